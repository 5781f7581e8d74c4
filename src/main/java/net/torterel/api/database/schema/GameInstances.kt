package net.torterel.api.database.schema

import org.jetbrains.exposed.sql.Table

/**
 * Representation of the game instances table; one row per game played.
 */
object GameInstances : Table(name = "GameInstances") {
    /**
     * UUID of the game instance.
     */
    val uuid = varchar(name = "uuid", length = 36)

    /**
     * When the game started, in epoch milliseconds.
     */
    val startedAt = long(name = "started_at")

    /**
     * When the game ended, in epoch milliseconds.
     */
    val endedAt = long(name = "ended_at")

    /**
     * Keyed by the game's UUID text, 36 characters in dashed form.
     */
    override val primaryKey = PrimaryKey(uuid)
}
