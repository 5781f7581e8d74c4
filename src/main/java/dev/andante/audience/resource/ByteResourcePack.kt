package dev.andante.audience.resource

import java.security.MessageDigest

/**
 * A resource pack held in memory.
 */
class ByteResourcePack(val bytes: ByteArray) {
    /**
     * The lowercase hex SHA-1 of the pack's bytes.
     */
    val hash: String = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
}
