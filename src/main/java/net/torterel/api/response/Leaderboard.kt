package net.torterel.api.response

import kotlinx.serialization.Serializable

/**
 * Represents a leaderboard with a list of entries.
 */
@Serializable
data class Leaderboard(
    val id: String,
    val title: String,
    val entries: List<LeaderboardEntry>
)
