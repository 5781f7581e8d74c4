package net.torterel.api.database.schema

import org.jetbrains.exposed.sql.Table

/**
 * Representation of the IP addresses table; one row per distinct address per player.
 */
object IpAddresses : Table(name = "IpAddresses") {
    /**
     * The player's id.
     */
    val playerId = reference(name = "player_id", refColumn = Players.playerId)

    /**
     * The player's IP addr, IPv4 or IPv6 text (up to 45 characters, an IPv4-mapped IPv6 address).
     */
    val address = varchar(name = "address", length = 45)

    /**
     * Recording an address already stored for this player violates the key, so repeated inserts
     * fail rather than duplicate.
     */
    override val primaryKey = PrimaryKey(playerId, address)
}
