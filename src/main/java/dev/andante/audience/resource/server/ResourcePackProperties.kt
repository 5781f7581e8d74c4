/*
 * Describes a server resource pack by url, hash, required flag and optional prompt; equality and
 * hashing compare only the hash, so packs with equal hashes match.
 */
package dev.andante.audience.resource.server

import net.minecraft.class_2561

/**
 * Singular model listing the requirements for a server resource pack.
 */
data class ResourcePackProperties(
    val url: String,
    val hash: String,
    val required: Boolean,
    val prompt: class_2561? = null,
) {
    override fun hashCode(): Int = hash.hashCode()

    override fun equals(other: Any?): Boolean = when {
        other === this -> true
        // An exact class check rejects null and any other type, so the cast below cannot fail.
        other?.javaClass != this.javaClass -> false
        else -> (other as ResourcePackProperties).hash == this.hash
    }
}
