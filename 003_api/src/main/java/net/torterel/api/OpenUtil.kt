package net.torterel.api

import java.io.File
import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async

/**
 * Starts the block on GlobalScope and returns at once. The Deferred is dropped, so no caller waits
 * for the block or sees its result.
 */
inline fun runAsync(crossinline block: suspend CoroutineScope.() -> Unit) {
    GlobalScope.async {
        block()
    }
}

fun file(path: String): File {
    return Path.of(path).toFile()
}

/**
 * Example: ["a", "b"] gives enum('a', 'b'), since joinToString separates items with ", ".
 */
fun generateEnumSqlType(ids: Collection<String>): String {
    return "enum(" + ids.joinToString { "'$it'" } + ")"
}
