package dev.andante.audience.sound

import net.minecraft.class_243
import net.minecraft.class_2767
import net.minecraft.class_2960
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_5819
import net.minecraft.class_6880

/**
 * Represents a sound.
 */
interface ISound {
    /**
     * The identifier of the sound.
     */
    val id: class_2960

    /**
     * The category of the sound.
     */
    val category: class_3419
        get() = class_3419.field_15246

    /**
     * The entry of the sound.
     */
    val entry: class_6880<class_3414>
        get() = class_6880.method_40223(class_3414.method_47908(id))

    /**
     * The volume of the sound.
     */
    val volume: Float

    /**
     * The pitch of the sound.
     */
    val pitch: Float

    /**
     * Converts to a **client-bound** packet.
     *
     * @param pos the sound origin
     */
    fun createPacket(pos: class_243 = class_243.field_1353): class_2767 = class_2767(
        entry,
        category,
        pos.field_1352,
        pos.field_1351,
        pos.field_1350,
        volume,
        pitch,
        random.method_43055()
    )

    companion object {
        // Created once and shared by every ISound implementation, so each createPacket call draws
        // its last packet argument from this same generator rather than a new one per sound.
        private val random: class_5819 = class_5819.method_43047()
    }
}
