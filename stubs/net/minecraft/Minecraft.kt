// Stand-in for the Minecraft game, the host that the audience library runs in (not rebuilt here):
// only the classes and members that the library calls, under the names it calls them by.
package net.minecraft

import java.util.Random

/**
 * Identifier: a namespace and a path.
 */
data class class_2960(val namespace: String, val path: String)

/**
 * Sound category.
 */
enum class class_3419 {
    field_15246,
    field_15247
}

/**
 * Sound event, named by its identifier.
 */
data class class_3414(val id: class_2960) {
    companion object {
        fun method_47908(id: class_2960) = class_3414(id)
    }
}

/**
 * Registry entry that holds its value directly.
 */
data class class_6880<T>(val value: T) {
    companion object {
        fun <T> method_40223(value: T) = class_6880(value)
    }
}

/**
 * Position: x, y and z.
 */
data class class_243(val field_1352: Double, val field_1351: Double, val field_1350: Double) {
    companion object {
        val field_1353 = class_243(0.0, 0.0, 0.0)
    }
}

/**
 * Client-bound play-sound packet; it keeps what it is given.
 */
data class class_2767(
    val sound: class_6880<class_3414>,
    val category: class_3419,
    val x: Double,
    val y: Double,
    val z: Double,
    val volume: Float,
    val pitch: Float,
    val seed: Long
)

/**
 * Random source.
 */
class class_5819(private val random: Random) {
    fun method_43055(): Long = random.nextLong()

    companion object {
        fun method_43047() = class_5819(Random())
    }
}

/**
 * Text shown to a player.
 */
data class class_2561(val string: String)
