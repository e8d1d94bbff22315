/*
 * Response whose decoded key/value pairs stay only in the inherited map; its parse and local-save
 * steps do nothing.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.io.Serializable;
import java.nio.ByteBuffer;

public class CheckCodeResponse extends AbstractResponse implements Serializable {

	private static final long serialVersionUID = -9141556944320955058L;

	public CheckCodeResponse(MsgHead head, ByteBuffer buffer) {
		super(head, buffer);
	}

	@Override
	public void parseEverySelf() {
	}

	@Override
	protected void doLocalSave() {
	}

	@Override
	public String toString() {
		return "CheckCodeResponse{" + "} " + super.toString();
	}
}
