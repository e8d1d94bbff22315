/*
 * Response with no body fields: parsing and local save do nothing, so callers rely only on what
 * the base class keeps from the head and data.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;

public class SimpleResponse extends AbstractResponse {

    public SimpleResponse(MsgHead headInfo, ByteBuffer data) {
        super(headInfo, data);
    }

    @Override
    public void parseEverySelf() {

    }

    @Override
    protected void doLocalSave() {

    }

    @Override
    public String toString() {
        return "SimpleResponse{" + "} " + super.toString();
    }

}
