package net.torterel.api.response

import kotlinx.serialization.Serializable

/**
 * Represents a player's rank, named by its LuckPerms group.
 */
@Serializable
enum class Rank(val id: String) {
    /**
     * The id must match the LuckPerms group name exactly, since fromId compares with ==.
     */
    DEFAULT("default");

    companion object {
        /**
         * The rank of a LuckPerms primary group, or null when no rank has that group.
         */
        fun fromId(id: String): Rank? = entries.firstOrNull { it.id == id }
    }
}
