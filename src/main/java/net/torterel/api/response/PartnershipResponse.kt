package net.torterel.api.response

import kotlinx.serialization.Serializable
import net.torterel.api.UUIDSerializer
import java.util.UUID

/**
 * Represents a partnership with its members.
 */
@Serializable
data class PartnershipResponse(
    val partnerName: String,
    val status: String,
    val createdDate: Long,
    val members: Set<Profile>,
    val discordId: String
) {
    /**
     * Represents a member of a partnership.
     */
    @Serializable
    data class Profile(
        val name: String,
        @Serializable(with = UUIDSerializer::class) val uuid: UUID,
        val discordId: String
    )
}
