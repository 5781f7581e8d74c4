package net.torterel.api.response

import kotlinx.serialization.Serializable
import net.torterel.api.UUIDSerializer
import java.util.UUID

/**
 * Represents a player's session with the number of games played within it.
 */
@Serializable
data class Session(
    @Serializable(with = UUIDSerializer::class) val uuid: UUID,
    val start: Long,
    val end: Long,
    val gamesPlayed: Long
)
