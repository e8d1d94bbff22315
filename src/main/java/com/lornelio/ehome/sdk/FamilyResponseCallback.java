/*
 * Callback for a family request: on success it parses the response and saves the family name and
 * code to the user session; failures are ignored.
 */
package com.lornelio.ehome.sdk;

import com.lornelio.ehome.account.UserSession;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.FamilyResponse;

class FamilyResponseCallback extends EventCallback {
	final EApplication application;

	FamilyResponseCallback(EApplication application){
		this.application = application;
	}
	
    @Override
    public void onSuccess(int coid, AbstractResponse response) {
    	// The cast assumes the answering request yields a FamilyResponse; any other type throws
    	// ClassCastException here.
    	FamilyResponse rsp = (FamilyResponse) response;
		rsp.parseEverySelf();
		UserSession.getInstance().saveFamilyName(rsp.fName);
		UserSession.getInstance().saveFamilyCode(rsp.fCode);
    }
    
    @Override
    public void onFailed(int ecode, int coid, AbstractResponse response) {
    	
    }
}
