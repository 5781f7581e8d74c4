package net.torterel.api.database.schema

import org.jetbrains.exposed.sql.Table

/**
 * Representation of the players table in the database.
 */
object Players : Table(name = "Players") {
    /**
     * Player id: the player's UUID as text.
     */
    val playerId = varchar(name = "player_id", length = 36)

    /**
     * Other tables reference this column for their player_id.
     */
    override val primaryKey = PrimaryKey(playerId)
}
