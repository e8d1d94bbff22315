/*
 * Reads a new chat group's id and name from chatGroupId and chatRoomName in the decoded map;
 * nothing is stored locally.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;

public class CreateGroupResponse extends AbstractResponse {

	/**
	 * Both default to "", so a key missing from the reply leaves an empty string.
	 */
	public String gid = "" , gname = "";
	
	public CreateGroupResponse(MsgHead head, ByteBuffer buffer) {
		super(head, buffer);
	}

	@Override
	public void parseEverySelf() {
		if(map.containsKey("chatGroupId"))
		{
			gid = map.get("chatGroupId");
		}
		if(map.containsKey("chatRoomName"))
		{
			gname = map.get("chatRoomName");
		}
	}

	@Override
	protected void doLocalSave() {

	}

	@Override
	public String toString() {
		return "CreateGroupResponse{" +
				"} " + super.toString();
	}
}
