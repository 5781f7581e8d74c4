package net.torterel.api.response

import kotlinx.serialization.Serializable
import net.torterel.api.UUIDSerializer
import java.util.UUID

/**
 * Represents an entry in a leaderboard.
 */
@Serializable
data class LeaderboardEntry(
    @Serializable(with = UUIDSerializer::class) val uuid: UUID,
    val position: Int,
    val value: Long
)
