/*
 * Copies a family's id, name and code out of the decoded map into public fields, leaving nothing
 * saved locally.
 */
package com.lornelio.ehome.sdk.protocol.response;

import com.lornelio.ehome.sdk.protocol.MsgHead;

import java.nio.ByteBuffer;

public class FamilyResponse extends AbstractResponse {
	
	/**
	 * Each defaults to "" and is overwritten only when its key (familyId, familyCode, familyName)
	 * is present.
	 */
	public String   fid = "" , fCode = "" ,fName = "";
	
	public FamilyResponse(MsgHead head, ByteBuffer buffer) {
		super(head, buffer);
	}

	@Override
	public void parseEverySelf() {
		if(map.containsKey("familyId"))
		{
			fid = map.get("familyId"); 
		}

		if(map.containsKey("familyName"))
		{
			fName = map.get("familyName");
		}
		if(map.containsKey("familyCode"))
		{
			fCode = map.get("familyCode");
		}
	}

	@Override
	protected void doLocalSave() {

	}

	@Override
	public String toString() {
		return "FamilyResponse{" +
				"} " + super.toString();
	}
}
