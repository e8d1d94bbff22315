/*
 * Netty outbound encoder that writes each request's prepared byte buffer unchanged into the
 * outgoing ByteBuf. Every outbound message must be an AbstractRequest, or the cast in encode
 * throws.
 */
package com.lornelio.ehome.sdk.protocol;

import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.util.Logger;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.MessageToByteEncoder;

public class RequestEncoder extends MessageToByteEncoder{
	
	@Override
	protected void encode(ChannelHandlerContext ctx, Object msg, ByteBuf out)
			throws Exception {
	 encodeRequest(ctx, (AbstractRequest) msg, out);	
	}

	@SuppressWarnings("rawtypes")
	protected void encodeRequest(ChannelHandlerContext ctx, AbstractRequest msg, ByteBuf out) throws Exception{
		Logger.error(this, "encode");
		out.writeBytes(msg.getBuffer());
	}
}
