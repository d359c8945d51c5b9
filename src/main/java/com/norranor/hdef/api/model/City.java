/*
 * Backend city record with all four values as strings; getEnergy and getDistance have no setters,
 * so Jackson fills those two through the annotated fields, and NON_NULL leaves unset fields out
 * when it is written.
 */
package com.norranor.hdef.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A city of the backend's list, with the energy (Wh) and distance (m) its activities add up to.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class City {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("energy")
    private String energy;
    @JsonProperty("distance")
    private String distance;

    @JsonProperty("id")
    public String getId() {
	return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
	this.id = id;
    }

    @JsonProperty("name")
    public String getName() {
	return name;
    }

    @JsonProperty("name")
    public void setName(String name) {
	this.name = name;
    }

    /**
     * The raw string from the reply; the caller parses it before doing any arithmetic.
     */
    @JsonProperty("energy")
    public String getEnergy() {
	return energy;
    }

    @JsonProperty("distance")
    public String getDistance() {
	return distance;
    }

}
