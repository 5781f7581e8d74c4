package net.torterel.api.response

import kotlinx.serialization.Serializable

/**
 * Represents a response holding local and filtered message counts.
 */
@Serializable
data class MessageCountResponse(
    val local: Long,
    val filtered: Long
)
