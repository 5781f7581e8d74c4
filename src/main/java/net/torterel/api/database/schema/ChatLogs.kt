package net.torterel.api.database.schema

import net.torterel.api.generateEnumSqlType
import org.jetbrains.exposed.sql.Table

/**
 * The chat a message was sent in.
 */
enum class DbChatMode {
    /**
     * Constants are stored by name, so renaming one makes valueOf throw on rows already stored.
     */
    LOCAL,
    GLOBAL
}

/**
 * What became of a sent message.
 */
enum class ChatResult {
    SUCCESS,
    FILTERED_PROFANITY
}

/**
 * Representation of the chat logs table; one row per message sent.
 */
object ChatLogs : Table(name = "ChatLogs") {
    val logId = integer(name = "log_id").autoIncrement()

    /**
     * Player id of the sender.
     */
    val playerId = reference(name = "player_id", refColumn = Players.playerId)

    /**
     * The column type comes out as enum('LOCAL', 'GLOBAL'), built from the constant names in
     * declaration order.
     */
    val chatMode = customEnumeration(
        name = "chat_mode",
        sql = generateEnumSqlType(DbChatMode.entries.map { it.name }),
        fromDb = { DbChatMode.valueOf(it as String) },
        toDb = { it.name }
    )

    /**
     * Adding a ChatResult constant changes this SQL type. Tables that already exist are not
     * altered by create.
     */
    val chatResult = customEnumeration(
        name = "chat_result",
        sql = generateEnumSqlType(ChatResult.entries.map { it.name }),
        fromDb = { ChatResult.valueOf(it as String) },
        toDb = { it.name }
    )

    override val primaryKey = PrimaryKey(logId)
}
