// Example for the audience library: it plays the host's part, a server whose Netty pipeline holds
// ResourcePackHandler, serves the pack file named on the command line and prints sound packets.
package dev.andante.audience.example

import dev.andante.audience.resource.ByteResourcePack
import dev.andante.audience.resource.ResourcePackHandler
import dev.andante.audience.resource.server.ResourcePackProperties
import dev.andante.audience.sound.Sound
import io.netty.bootstrap.ServerBootstrap
import io.netty.channel.Channel
import io.netty.channel.ChannelInitializer
import io.netty.channel.nio.NioEventLoopGroup
import io.netty.channel.socket.SocketChannel
import io.netty.channel.socket.nio.NioServerSocketChannel
import net.minecraft.class_243
import net.minecraft.class_2561
import net.minecraft.class_2960
import java.io.File

/**
 * Binds a server on the port with ResourcePackHandler at the front of each connection's pipeline.
 */
fun serve(port: Int): Channel = ServerBootstrap()
    .group(NioEventLoopGroup())
    .channel(NioServerSocketChannel::class.java)
    .childHandler(object : ChannelInitializer<SocketChannel>() {
        override fun initChannel(channel: SocketChannel) {
            // ChannelInitializer takes itself out of the pipeline once initChannel returns, so
            // ResourcePackHandler is left as the first handler.
            channel.pipeline().addLast(ResourcePackHandler)
        }
    })
    .bind(port).sync().channel()

/**
 * Arguments: the pack file, then the port (8000 when left out).
 */
fun main(args: Array<String>) {
    // A missing first argument throws before the server binds. The whole file is read into memory.
    val pack = ByteResourcePack(File(args[0]).readBytes())
    // A port that isn't numeric throws NumberFormatException.
    val port = args.getOrNull(1)?.toInt() ?: 8000
    val channel = serve(port)
    ResourcePackHandler.add(pack)

    // The path is the pack's 40-character lowercase SHA-1 hex, the same value given as the hash
    // below.
    val url = "http://localhost:$port/${pack.hash}"
    println(url)
    println(ResourcePackProperties(url, pack.hash, true, class_2561("Download the example pack?")))

    val sound = Sound(class_2960("minecraft", "block.note_block.harp"))
    println(sound.createPacket())
    println(sound.asMusic().volume(0.5f).pitch(2f).createPacket(class_243(1.0, 64.0, -3.0)))

    // Blocks main until the server channel closes, so the process keeps serving.
    channel.closeFuture().sync()
}
