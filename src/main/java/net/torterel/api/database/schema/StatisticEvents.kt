package net.torterel.api.database.schema

import org.jetbrains.exposed.sql.Table

/**
 * Representation of the statistic events table; one row per statistic a player gained.
 */
object StatisticEvents : Table(name = "StatisticEvents") {
    /**
     * Each row is one event, and leaderboards sum these rows per player.
     */
    val eventId = integer(name = "event_id").autoIncrement()

    /**
     * Player id.
     */
    val playerId = reference(name = "player_id", refColumn = Players.playerId)

    /**
     * Experience gained in the event.
     */
    val experienceAmount = integer(name = "experience_amount")

    override val primaryKey = PrimaryKey(eventId)
}
