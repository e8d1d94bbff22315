/*
 * Sends CHECK_STATUS and leaves everything else to how EmptyRequest handles that command.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.sdk.protocol.ServerConfig;

public class CheckStatusRequest extends EmptyRequest {
	
	public CheckStatusRequest() {
		super(ServerConfig.CommandType.CHECK_STATUS);
	}

}
