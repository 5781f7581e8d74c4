/*
 * Serves stored pack bytes over HTTP. Any request with a non-empty path is claimed, and the
 * response is written only when that path is 40 hex characters and matches a key stored through
 * add. Otherwise the buffer is returned with nothing written by this code. add and remove change
 * the shared map that intercept reads.
 */
package dev.andante.audience.resource

import io.netty.channel.ChannelHandlerContext
import net.torterel.inject.InjectorContext
import net.torterel.inject.http.HttpByteBuf
import net.torterel.inject.http.HttpInjector
import net.torterel.inject.http.HttpRequest
import net.torterel.inject.http.httpBuffer

/**
 * A handler for serving resource packs over HTTP, keyed by their SHA-1 hash.
 */
object ResourcePackHandler : HttpInjector() {
    override fun isRelevant(ctx: InjectorContext, request: HttpRequest): Boolean {
        val path = request.requestURI.removePrefix("/")
        return path.isNotEmpty()
    }

    override fun intercept(ctx: ChannelHandlerContext, request: HttpRequest): HttpByteBuf {
        val buf = ctx.httpBuffer()
        val path = request.requestURI.removePrefix("/")

        // The regex accepts either letter case, but the map lookup below is exact, so the case of
        // the path must match the stored hash.
        if (!path.matches(SHA1_REGEX)) {
            return buf
        }

        val pack = resourcePacks[path] ?: return buf

        buf.writeStatusLine("1.1", 200, "OK")
        buf.writeHeader("Content-Type", "application/zip")
        buf.writeBytes(pack)
        return buf
    }

    fun add(pack: ByteResourcePack) {
        // Adding a pack under a hash that is already present replaces the earlier bytes.
        resourcePacks[pack.hash] = pack.bytes
    }

    fun remove(pack: ByteResourcePack): Boolean {
        return remove(pack.hash)
    }

    fun remove(hash: String): Boolean {
        // This is true only when a pack was stored under that exact hash.
        return resourcePacks.remove(hash) != null
    }

    private val resourcePacks: MutableMap<String, ByteArray> = mutableMapOf()
    private val SHA1_REGEX = "^[a-fA-F0-9]{40}$".toRegex()
}
