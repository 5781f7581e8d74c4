package net.torterel.api.database.schema

import org.jetbrains.exposed.sql.Table

/**
 * Representation of the participants table in the database.
 */
object GameParticipants : Table(name = "GameParticipants") {

    /**
     * Player id.
     */
    val playerId = reference(name = "player_id", refColumn = Players.playerId)

    /**
     * UUID of the game instance.
     */
    val instanceUuid = reference(name = "instance_uuid", refColumn = GameInstances.uuid)

    /**
     * The composite key lets a player appear in many games and a game hold many players, but each
     * player only once per game instance.
     */
    override val primaryKey = PrimaryKey(playerId, instanceUuid)
}
