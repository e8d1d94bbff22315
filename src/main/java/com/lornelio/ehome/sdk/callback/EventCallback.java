/*
 * Base callback for one sent request. Its tag is held in a static map keyed by the request object
 * from onPrepareEvent until onComplete. Subclasses supply onSuccess and onFailed, and isTheSame
 * matches a reply by command and session id.
 */
package com.lornelio.ehome.sdk.callback;

import com.lornelio.ehome.sdk.protocol.request.AbstractRequest;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;

import java.io.Serializable;
import java.util.HashMap;

/**用于标记SendEvent所对应的命令字
 * 
 *
 */
public abstract class EventCallback implements Serializable {
	private static HashMap<Object, Serializable> map = new HashMap<Object, Serializable>();
	private boolean mainThread;
	private Serializable tag;
	private AbstractRequest request;
	public EventCallback setTag(Serializable tag) {
		this.tag = tag;
		return this;
	}

	/**
	 * Returns null until onPrepareEvent has stored the tag under the request, and again after
	 * onComplete removes it.
	 */
	public Serializable getTag() {
		return map.get(request);
	}

	public void onPrepareEvent(AbstractRequest request) {
		this.request = request;
		map.put(this.request, tag);
		
	}

	public void onBackGroundReceive(AbstractResponse response) {}

	public abstract void onSuccess(int command, AbstractResponse response);

	public abstract void onFailed(int command, int resultCode, AbstractResponse response);

	public void onComplete(AbstractResponse response) {
		map.remove(request);
	}

	public AbstractRequest getRequest() {
		return request;
	}
	
	/**
	 * Requires onPrepareEvent to have set the request, whose head supplies both compared values.
	 */
	public boolean isTheSame(int command, long sessionId){
		return command == request.head.command && sessionId == request.head.sessionId;
	}
	
	public boolean needMainThread(){
		
		return mainThread ;
	}
	
	public void setNeedMainThread(boolean main) {
		this.mainThread = main;
	}
	
}
