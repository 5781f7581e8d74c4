package net.torterel.api.database.schema

import org.jetbrains.exposed.sql.Table

/**
 * Representation of the ignored players table in the database.
 */
object IgnoredPlayers : Table(name = "IgnoredPlayers") {
    /**
     * Player whose ignore list will be affected.
     */
    val receiver = reference(name = "receiver", refColumn = Players.playerId)

    /**
     * Player to be ignored.
     */
    val target = reference(name = "target", refColumn = Players.playerId)

    /**
     * Keyed by the pair, so each receiver can ignore a given target at most once; the key alone
     * does not stop a player ignoring themselves.
     */
    override val primaryKey = PrimaryKey(receiver, target)
}
