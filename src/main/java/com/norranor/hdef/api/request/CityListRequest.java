/*
 * Fetches the city list from the service and wraps it in a new CityListResponse through
 * setCityList before returning it.
 */
package com.norranor.hdef.api.request;

import com.norranor.hdef.api.response.CityListResponse;

public class CityListRequest extends BaseRequest<CityListResponse>{

    public CityListRequest() {
        super(CityListResponse.class);
    }

    @Override
    public CityListResponse loadDataFromNetwork() throws Exception {

        CityListResponse response = new CityListResponse();
        response.setCityList(getService().cityList());
        return response;

    }
}
