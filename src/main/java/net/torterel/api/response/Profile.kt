package net.torterel.api.response

import kotlinx.serialization.Serializable
import net.torterel.api.UUIDSerializer
import java.util.UUID

/**
 * Represents a player's profile.
 */
@Serializable
data class Profile(
    @Serializable(with = UUIDSerializer::class) val uuid: UUID,
    val rank: Rank,
    val experience: Int
)
