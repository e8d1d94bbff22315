/*
 * Chat message variant whose constructors fill SelfChatMessage with fixed "0" trailing arguments.
 */
package com.lornelio.ehome.model;

public class TimedRecord extends SelfChatMessage{


	/**
	 * Stamps the current system time in milliseconds and passes "0" for both trailing arguments.
	 */
	public TimedRecord(String sender, int senderType, String content, int contentType, int state,
			int sendState) {
		super(sender, senderType,content, contentType, System.currentTimeMillis(), state,sendState,"0","0");
	}
	
	public TimedRecord(String sender, int senderType, String content, int contentType,
			long time, int state, int sendState,String extra) {
		super(sender, senderType, content, contentType, time, state,sendState,extra,"0");
	}
	
	

}
