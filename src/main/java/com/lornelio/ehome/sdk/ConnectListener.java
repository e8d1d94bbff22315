package com.lornelio.ehome.sdk;

import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelFutureListener;
import io.netty.util.concurrent.Future;

import com.lornelio.ehome.util.Logger;

class ConnectListener implements ChannelFutureListener {

    final ConnectionManager manager;

    ConnectListener(ConnectionManager connectionManager) {
        manager = connectionManager;
    }

    @Override
    public void operationComplete(Future future) throws Exception {
        handleConnectResult((ChannelFuture) future);
    }

    public void handleConnectResult(ChannelFuture channelFuture) throws Exception {
        if (channelFuture.isSuccess()) {
            Logger.info(this, "init success");
        } else {
            Logger.warn(this, "init fail");
            manager.connecting = false;
            manager.reconnecting = false;
            manager.reconnect();
        }
    }
}
