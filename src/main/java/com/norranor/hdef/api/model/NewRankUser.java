package com.norranor.hdef.api.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * The user's own place in a ranking, with energy (Wh) and distance (m) in that scope. Where the
 * user has no place the backend sends an entry with "error", kept in the additional properties.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class NewRankUser {

    @JsonProperty("rank")
    private String rank;
    @JsonProperty("energy")
    private String energy;
    @JsonProperty("distance")
    private String distance;
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("rank")
    public String getRank() {
	return rank;
    }

    @JsonProperty("energy")
    public String getEnergy() {
	return energy;
    }

    @JsonProperty("distance")
    public String getDistance() {
	return distance;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
	return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
	this.additionalProperties.put(name, value);
    }

}
