/*
 * Response body of the status call, with a `strava` and a `runkeeper` string. Any other keys in
 * the JSON land in `additionalProperties`. Unlike the disconnect body, it keeps `ApiItem`'s
 * defaults, so it is written unwrapped if it is ever sent.
 */
package com.norranor.hdef.api.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * `NON_NULL` leaves out a null `strava` or `runkeeper` when this object is written.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserThirdPartyServicesStatus extends ApiItem {

    @JsonProperty("strava")
    private String strava;
    @JsonProperty("runkeeper")
    private String runkeeper;
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("strava")
    public void setStrava(String strava) {
	this.strava = strava;
    }

    @JsonProperty("strava")
    public String getStrava() {
	return strava;
    }

    @JsonProperty("runkeeper")
    public void setRunkeeper(String runkeeper) {
	this.runkeeper = runkeeper;
    }

    @JsonProperty("runkeeper")
    public String getRunkeeper() {
	return runkeeper;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
	return this.additionalProperties;
    }

    /**
     * Example: {"strava":"a","runkeeper":"b","extra":1} fills the two fields and puts extra→1 in
     * the map. The map is a plain `HashMap`, and the getter returns it live, not copied.
     */
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
	this.additionalProperties.put(name, value);
    }

}
