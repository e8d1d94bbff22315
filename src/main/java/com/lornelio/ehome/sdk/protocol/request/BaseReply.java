/*
 * Concrete reply with no additions; it relies wholly on AbstractReply for its header and notyId
 * body.
 */
package com.lornelio.ehome.sdk.protocol.request;

import com.lornelio.ehome.sdk.protocol.response.AbstractResponse;

public class BaseReply extends AbstractReply {
    public BaseReply(AbstractResponse response) {
        super(response);
    }

    @Override
    public String toString() {
        return super.toString();
    }
}
