/*
 * Checks the audience library from outside: sound values and the packets they build, pack hashing,
 * and ResourcePackHandler answering for added packs, both over a real socket opened by serve and
 * through an in-memory channel. ResourcePackHandler is one shared object, so a pack added in any
 * test stays registered for the rest. Each test gives its pack distinct bytes, and so its own
 * hash, to keep tests apart.
 */
package dev.andante.audience

import dev.andante.audience.example.serve
import dev.andante.audience.resource.ByteResourcePack
import dev.andante.audience.resource.ResourcePackHandler
import dev.andante.audience.resource.server.ResourcePackProperties
import dev.andante.audience.sound.Sound
import io.netty.buffer.ByteBuf
import io.netty.buffer.Unpooled
import io.netty.channel.embedded.EmbeddedChannel
import net.minecraft.class_243
import net.minecraft.class_2960
import net.minecraft.class_3414
import net.minecraft.class_3419
import net.minecraft.class_6880
import org.junit.jupiter.api.Assertions.assertArrayEquals
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import java.net.InetSocketAddress
import java.net.URI
import java.net.http.HttpClient
import java.net.http.HttpRequest
import java.net.http.HttpResponse

class AudienceTest {
    @Test
    fun `a sound's packet carries its fields and copies change only what they name`() {
        val sound = Sound(class_2960("minecraft", "block.note_block.harp"))
        val packet = sound.createPacket(class_243(1.0, 2.0, 3.0))
        assertEquals(class_6880.method_40223(class_3414(sound.id)), packet.sound)
        // With nothing set, the packet gets category field_15246 and a volume and pitch of 1.
        assertEquals(class_3419.field_15246, packet.category)
        assertEquals(listOf(1.0, 2.0, 3.0), listOf(packet.x, packet.y, packet.z))
        assertEquals(1f to 1f, packet.volume to packet.pitch)

        val music = sound.asMusic().volume(0.5f).pitch(2f)
        // asMusic switches the category to field_15247; volume and pitch then change only their
        // own field.
        assertEquals(Sound(sound.id, class_3419.field_15247, 0.5f, 2f), music)
        assertEquals(sound, sound.pitch(1f))
        // With no position given, the packet is placed at the origin.
        assertEquals(0.0, music.createPacket().x)
    }

    @Test
    fun `an added pack is served over HTTP`() {
        // Each byte is its index cut to 8 bits, so a dropped, truncated or reordered byte fails
        // the array comparison below.
        val pack = ByteResourcePack(ByteArray(100_000) { it.toByte() })
        ResourcePackHandler.add(pack)
        // Port 0 makes the system pick a free port, which is read back from the bound channel.
        val channel = serve(0)
        try {
            val port = (channel.localAddress() as InetSocketAddress).port
            val request = HttpRequest.newBuilder(URI("http://localhost:$port/${pack.hash}")).build()
            val response = HttpClient.newHttpClient().send(request, HttpResponse.BodyHandlers.ofByteArray())
            assertEquals(200, response.statusCode())
            assertEquals("application/zip", response.headers().firstValue("Content-Type").get())
            assertArrayEquals(pack.bytes, response.body())
        } finally {
            // Closing in finally frees the port even when an assertion fails.
            channel.close().sync()
        }
    }

    @Test
    fun `properties are equal and hash alike by pack hash alone`() {
        val properties = ResourcePackProperties("http://a/pack", "abc", true)
        val sameHash = ResourcePackProperties("http://b/pack", "abc", false)
        // Different URLs and flags still compare equal because only the hash counts; a one-letter
        // change in the hash breaks equality.
        assertEquals(properties, sameHash)
        assertEquals(properties.hashCode(), sameHash.hashCode())
        assertNotEquals(properties, ResourcePackProperties("http://a/pack", "abd", true))
    }

    @Test
    fun `a pack's hash is the lowercase hex SHA-1 of its bytes`() {
        assertEquals("a9993e364706816aba3e25717850c26c9cd0d89d", ByteResourcePack("abc".toByteArray()).hash)
    }

    @Test
    fun `only the exact hash of an added pack gets an answer`() {
        val pack = ByteResourcePack("only exact".toByteArray())
        ResourcePackHandler.add(pack)
        assertTrue(answer("/${pack.hash}").startsWith("HTTP/1.1 200 OK\r\n"))
        // A file name, another 40-digit hash and the right hash in uppercase all get no reply
        // text, so matching is exact and case-sensitive.
        assertEquals("", answer("/pack.zip"))
        assertEquals("", answer("/${"0".repeat(40)}"))
        assertEquals("", answer("/${pack.hash.uppercase()}"))
    }

    @Test
    fun `a removed pack is no longer served until added again`() {
        val pack = ByteResourcePack("removed".toByteArray())
        ResourcePackHandler.add(pack)
        // remove takes either the pack or its hash; the second call returns false because the
        // first already took the pack out.
        assertTrue(ResourcePackHandler.remove(pack))
        assertFalse(ResourcePackHandler.remove(pack.hash))
        assertEquals("", answer("/${pack.hash}"))

        ResourcePackHandler.add(pack)
        // Once added again, the reply ends with the blank line after the headers, followed by the
        // pack's raw bytes.
        assertTrue(answer("/${pack.hash}").endsWith("\r\n\r\nremoved"))
    }

    private fun answer(path: String): String {
        // The handler runs without a socket: the raw request is written inbound, and whatever the
        // handler writes back is read as one buffer.
        val channel = EmbeddedChannel(ResourcePackHandler)
        channel.writeInbound(Unpooled.copiedBuffer("GET $path HTTP/1.1\r\nHost: localhost\r\n\r\n", Charsets.US_ASCII))
        val response = channel.readOutbound<ByteBuf>()
        // The buffer is reference counted, so it is released once turned into text.
        return response.toString(Charsets.US_ASCII).also { response.release() }
    }
}
