// Small working replacement, on Netty, for the HTTP-injection library that the audience library
// builds on: an inbound handler that answers the HTTP requests it is interested in.
package net.torterel.inject.http

import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelFutureListener
import io.netty.channel.ChannelHandler
import io.netty.channel.ChannelHandlerContext
import io.netty.channel.ChannelInboundHandlerAdapter
import net.torterel.inject.InjectorContext

/**
 * The request line of an HTTP request.
 */
class HttpRequest(val requestURI: String)

/**
 * A response written straight into a Netty buffer.
 */
class HttpByteBuf(val buf: ByteBuf) {
    fun writeStatusLine(version: String, code: Int, message: String) = writeLine("HTTP/$version $code $message")

    fun writeHeader(name: String, value: String) = writeLine("$name: $value")

    /**
     * Ends the headers and writes the body.
     */
    fun writeBytes(bytes: ByteArray) {
        writeHeader("Content-Length", bytes.size.toString())
        writeLine("")
        buf.writeBytes(bytes)
    }

    private fun writeLine(line: String) {
        buf.writeCharSequence("$line\r\n", Charsets.US_ASCII)
    }
}

fun ChannelHandlerContext.httpBuffer() = HttpByteBuf(alloc().buffer())

/**
 * Reads an HTTP request from the channel; a relevant one is answered with the buffer that
 * [intercept] returns and the connection is closed, anything else is passed on untouched.
 */
@ChannelHandler.Sharable
abstract class HttpInjector : ChannelInboundHandlerAdapter() {
    abstract fun isRelevant(ctx: InjectorContext, request: HttpRequest): Boolean

    abstract fun intercept(ctx: ChannelHandlerContext, request: HttpRequest): HttpByteBuf

    override fun channelRead(ctx: ChannelHandlerContext, msg: Any) {
        val request = (msg as? ByteBuf)?.let { parse(it) }
        if (request == null || !isRelevant(InjectorContext(), request)) {
            ctx.fireChannelRead(msg)
            return
        }

        (msg as ByteBuf).release()
        ctx.writeAndFlush(intercept(ctx, request).buf).addListener(ChannelFutureListener.CLOSE)
    }

    private fun parse(buf: ByteBuf): HttpRequest? {
        val requestLine = buf.toString(Charsets.ISO_8859_1).substringBefore("\r\n")
        val match = REQUEST_LINE.matchEntire(requestLine) ?: return null
        return HttpRequest(match.groupValues[1])
    }

    private companion object {
        val REQUEST_LINE = "[A-Z]+ (\\S+) HTTP/1\\.[01]".toRegex()
    }
}
