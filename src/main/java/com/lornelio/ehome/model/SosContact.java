/*
 * Emergency contact parsed from JSON; parse throws JSONException when headImage, name or
 * phoneNumber is missing.
 */
package com.lornelio.ehome.model;

import org.json.JSONException;
import org.json.JSONObject;

import com.lornelio.ehome.sdk.protocol.ServerConfig;

public class SosContact extends BaseModel {

	private static final long serialVersionUID = 1087137013713696419L;
	public String icon = "";
	public String name = "";
	public String phone = "";
	public boolean sos;
	public void parse(JSONObject json) throws JSONException{
		icon = json.getString("headImage");
		name = json.getString("name");
		phone = json.getString("phoneNumber");
		// When isSos is absent, sos keeps its previous value; a value that cannot be read as an
		// int falls back to converting 0.
		if (json.has("isSos")) {
			try {
				sos = ServerConfig.BoolIntConverter.toBoolean(json.getInt("isSos"));
			} catch (Exception e) {
				sos = ServerConfig.BoolIntConverter.toBoolean(0);
			}
		}
		
	}

	
}
