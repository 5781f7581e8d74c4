package net.torterel.api.database.schema

import org.jetbrains.exposed.sql.Table

/**
 * Representation of the sessions table; one row per time a player was online.
 */
object Sessions : Table(name = "Sessions") {
    /**
     * Player id.
     */
    val playerId = reference(name = "player_id", refColumn = Players.playerId)

    /**
     * When the session started, in epoch milliseconds.
     */
    val start = long(name = "start")

    /**
     * When the session ended, in epoch milliseconds.
     */
    val end = long(name = "end")

    /**
     * Keyed by player and start, so a player can't have two sessions that start in the same
     * millisecond.
     */
    override val primaryKey = PrimaryKey(playerId, start)
}
