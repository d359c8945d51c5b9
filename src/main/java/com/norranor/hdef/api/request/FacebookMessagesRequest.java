/*
 * Fetches FbMessages from the service's fbMessages call and returns them unchanged; the request
 * takes no parameters.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.model.FbMessages;

public class FacebookMessagesRequest extends BaseRequest<FbMessages>
{
    public FacebookMessagesRequest() {
        super(FbMessages.class);
    }

    @Override
    public FbMessages loadDataFromNetwork() throws Exception {
        return getService().fbMessages();
    }
}
