/*
 * Builds the pipeline for each new connection: frames are split on a delimiter, then run through
 * the protocol codecs and an idle-state watch before reaching the manager's ChannelEventHandler.
 */
package com.lornelio.ehome.sdk;

import com.lornelio.ehome.sdk.protocol.RequestEncoder;
import com.lornelio.ehome.sdk.protocol.ResponseDecoder;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelPipeline;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;

class PipelineInitializer extends ChannelInitializer<Channel> {

    final ConnectionManager manager;

    PipelineInitializer(ConnectionManager connectionManager) {
        super();
        manager = connectionManager;
    }

    @Override
    protected void initChannel(Channel channel) throws Exception {
        // IdleStateHandler(120, 60, 180) fires reader-idle after 120 s and writer-idle after 60 s.
        // ChannelEventHandler turns these into a reconnect and a heartbeat.
        ChannelPipeline pipeline = channel.pipeline();
        //解决接受消息错乱的问题  ##_**
        ByteBuf delimiter = Unpooled.copiedBuffer("##_**".getBytes());
        // Added at the front so raw bytes are cut into frames ending in ##_** before decoding. The
        // delimiter is stripped, and Integer.MAX_VALUE leaves frame length unbounded.
        pipeline.addFirst(new DelimiterBasedFrameDecoder(Integer.MAX_VALUE, delimiter));
        //编解码
        pipeline.addLast(new RequestEncoder(), new ResponseDecoder());
        //心跳包发送
        pipeline.addLast(new IdleStateHandler(120, 60, 180, TimeUnit.SECONDS), manager.new ChannelEventHandler());
    }
}
