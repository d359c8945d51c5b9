package com.norranor.hdef.api.response;

import com.norranor.hdef.api.model.City;

import java.util.List;

/**
 * City list from the backend. cityList stays null until setCityList is called.
 */
public class CityListResponse {
    public List<City> getCityList() {
        return cityList;
    }

    public void setCityList(List<City> cityList) {
        this.cityList = cityList;
    }

    List<City> cityList;


}
