package net.torterel.api

import java.io.File
import java.nio.file.Path

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

/**
 * Starts the block on GlobalScope and returns at once. No caller waits for the block; an exception
 * it throws goes to the uncaught exception handler.
 */
inline fun runAsync(crossinline block: suspend CoroutineScope.() -> Unit) {
    GlobalScope.launch {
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
