package dev.andante.audience.sound

import net.minecraft.class_2960
import net.minecraft.class_3419

/**
 * A basic, copyable sound object.
 */
data class Sound(
    override val id: class_2960,
    override val category: class_3419 = class_3419.field_15246,
    override val volume: Float = 1f,
    override val pitch: Float = 1f
) : ISound {
    /**
     * Copies this sound with the new category specified.
     */
    fun category(category: class_3419) = copy(category = category)

    /**
     * Copies this sound with the specified volume.
     */
    fun volume(volume: Float) = copy(volume = volume)

    /**
     * Copies this sound with the specified pitch.
     */
    fun pitch(pitch: Float) = copy(pitch = pitch)

    /**
     * Copies this sound with the music category.
     */
    fun asMusic() = category(class_3419.field_15247)
}
