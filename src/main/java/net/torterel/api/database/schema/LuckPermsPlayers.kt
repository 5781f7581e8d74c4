/*
 * Maps the luckperms_players table for Exposed, keyed by a 36-character UUID string.
 */
package net.torterel.api.database.schema

import org.jetbrains.exposed.sql.Table

object LuckPermsPlayers : Table(name = "luckperms_players") {
    val uuid = varchar("uuid", 36)
    /**
     * Indexed for lookup by name, but not unique.
     */
    val username = varchar("username", 16).index()
    val primaryGroup = varchar("primary_group", 36)

    override val primaryKey = PrimaryKey(uuid)
}
