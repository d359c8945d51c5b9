/*
 * Single track point. Both coordinates travel as strings and must be parsed to numbers before they
 * are drawn or measured.
 */
package com.norranor.hdef.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One point of an activity's track, in degrees written as strings.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class Path {

    /**
     * Stays null if the reply leaves it out; NON_NULL then omits it when written again.
     */
    @JsonProperty("latitude")
    private String latitude;
    @JsonProperty("longitude")
    private String longitude;

    @JsonProperty("latitude")
    public String getLatitude() {
	return latitude;
    }

    @JsonProperty("latitude")
    public void setLatitude(String latitude) {
	this.latitude = latitude;
    }

    @JsonProperty("longitude")
    public String getLongitude() {
	return longitude;
    }

    @JsonProperty("longitude")
    public void setLongitude(String longitude) {
	this.longitude = longitude;
    }

}
