// Small working replacement, on Netty, for the HTTP-injection library that the audience library
// builds on: what an injector is told of the channel it reads from.
package net.torterel.inject

import io.netty.buffer.ByteBuf
import io.netty.channel.ChannelPipeline

/**
 * The pipeline a request arrived on and the bytes it came in.
 */
class InjectorContext(val pipeline: ChannelPipeline, val message: ByteBuf)
