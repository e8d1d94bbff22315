/*
 * Resource record that parse fills from JSON, or that the three-argument constructor builds from
 * type, media type and content.
 */
package com.lornelio.ehome.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.lornelio.ehome.sdk.protocol.ProtocolUtils;

public class ResourceInfo extends BaseModel implements JsonParsable {
	public int status;
	public String resourceId;
	public String params;// json串
	
	public String type;
	public String mediaType;
	public String content;
	public ResourceInfo(String type, String mediaType, String content){
		this.type=type;
		this.mediaType=mediaType;
		this.content=content;
	}
	
	public ResourceInfo() {
		super();
	}

	@Override
	public void parse(JSONObject json) {
		// Each key is read only when present, so absent keys leave the field unchanged. Status is
		// read as a string and then converted by ProtocolUtils.parseInt.
		try {
			if (json.has("status")) {
				status = ProtocolUtils.parseInt(json.getString("status"));
			}
			if (json.has("resourceId")) {
				resourceId = json.getString("resourceId");
			}
			if (json.has("params")) {
				params = json.getString("params");
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Lists only status, resourceId and params.
	 */
	@Override
	public String toString() {		
		return "RecourceInfo [status=" + status + ", resourceId=" + resourceId
				+ ", params=" + params + "]";
	}
}
