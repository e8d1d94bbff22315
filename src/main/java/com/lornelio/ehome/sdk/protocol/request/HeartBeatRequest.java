/*
 * Heartbeat request that only hands the HEART_BEAT command to EmptyRequest's constructor.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.sdk.protocol.ServerConfig;

/**
 * Description : 心跳
 */

public class HeartBeatRequest extends EmptyRequest {

    public HeartBeatRequest() {
        super(ServerConfig.CommandType.HEART_BEAT);
    }
}
