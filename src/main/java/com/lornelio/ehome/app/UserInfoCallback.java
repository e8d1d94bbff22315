/*
 * Handles the reply to a user base-info request by parsing it and saving the user to
 * KnownUserStore; a failed request is ignored.
 */
package com.lornelio.ehome.app;

import com.lornelio.ehome.sdk.db.KnownUserStore;
import com.lornelio.ehome.sdk.callback.EventCallback;
import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;
import com.lornelio.ehome.sdk.protocol.response.GetUserBaseInfoResponse;

final class UserInfoCallback extends EventCallback
{

    @Override
    public void onSuccess(int eventId, AbstractResponse response)
    {
        // The cast holds only while this callback is passed to getUserBaseInfo requests.
        GetUserBaseInfoResponse userResponse = (GetUserBaseInfoResponse) response;
        userResponse.parseEverySelf();
        KnownUserStore.saveKnownUser(userResponse.userBaseInfo);
    }

    @Override
    public void onFailed(int eventId, int status, AbstractResponse response)
    {

    }

}
