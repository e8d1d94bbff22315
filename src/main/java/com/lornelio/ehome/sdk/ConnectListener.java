/*
 * Receives the outcome of each connect attempt started by ConnectionManager.doConnect: success is
 * only logged, because the channel handler takes over from there, while failure starts another
 * reconnect.
 */
package com.lornelio.ehome.sdk;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;

import com.lornelio.ehome.util.Logger;

class ConnectListener implements ChannelFutureListener {

    final ConnectionManager manager;

    ConnectListener(ConnectionManager connectionManager) {
        manager = connectionManager;
    }

    @Override
    public void operationComplete(ChannelFuture future) throws Exception {
        handleConnectResult(future);
    }

    public void handleConnectResult(ChannelFuture channelFuture) throws Exception {
        if (channelFuture.isSuccess()) {
            Logger.info(this, "init success");
        } else {
            Logger.warn(this, "init fail");
            // Both flags are cleared first because reconnect returns at once while either is set.
            // The retry then runs on the thread that completed this future.
            manager.connecting = false;
            manager.reconnecting = false;
            manager.reconnect();
        }
    }
}
