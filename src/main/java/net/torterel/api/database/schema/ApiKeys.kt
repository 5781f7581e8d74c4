package net.torterel.api.database.schema

import org.jetbrains.exposed.sql.Table

/**
 * Representation of the api keys table; a player signs in with its id and key.
 */
object ApiKeys : Table(name = "ApiKeys") {
    val playerId = reference(name = "player_id", refColumn = Players.playerId)
    /**
     * Keys are up to 64 characters.
     */
    val apiKey = varchar(name = "api_key", length = 64)

    /**
     * The key is playerId, so each player holds at most one API key.
     */
    override val primaryKey = PrimaryKey(playerId)
}
