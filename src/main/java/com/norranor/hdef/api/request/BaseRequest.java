/*
 * Ties its subclasses to the Retrofit Api.Service interface; each passes its result class here and
 * calls getService() inside loadDataFromNetwork.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.Api;
import com.octo.android.robospice.request.retrofit.RetrofitSpiceRequest;

public abstract class BaseRequest<T> extends RetrofitSpiceRequest<T, Api.Service>
{
    public BaseRequest(Class<T> clazz) {
        super(clazz, Api.Service.class);
    }
}
