package net.torterel.api.database.schema

import org.jetbrains.exposed.sql.Table

/**
 * Representation of the partnerships table. Members are kept as three comma lists paired by
 * position: their names, player ids and Discord ids.
 */
object Partnerships : Table(name = "Partnerships") {
    val partnerName = varchar(name = "partner_name", length = 64)
    val status = varchar(name = "status", length = 32)

    /**
     * When the partnership was made, in epoch milliseconds.
     */
    val createdDate = long(name = "created_date")
    val discordId = varchar(name = "discord_id", length = 32)
    /**
     * Names are paired by position with the next two columns. For example, "a,b" with ids "x,y"
     * pairs a with x.
     */
    val partneredUsers = text(name = "partnered_users")
    val partneredPlayerIds = text(name = "partnered_player_ids")
    val partneredUserIds = text(name = "partnered_user_ids")

    /**
     * Keyed by name, so two partnerships cannot share a partner name.
     */
    override val primaryKey = PrimaryKey(partnerName)
}
