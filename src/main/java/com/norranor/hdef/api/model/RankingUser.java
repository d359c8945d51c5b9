/*
 * Single ranking row. Names and totals are kept as the raw strings of the reply, and keys the
 * class does not know are dropped.
 */
package com.norranor.hdef.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * One row of a ranking: the user's name and summed energy (Wh) and distance (m) in that scope.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RankingUser {

    @JsonProperty("firstname")
    private String firstname;
    @JsonProperty("lastname")
    private String lastname;
    /**
     * A string such as "1234" for the Wh total; it is parsed only where it is shown or compared.
     */
    @JsonProperty("total_energy")
    private String total_energy;
    @JsonProperty("total_distance")
    private String total_distance;

    /**
     * A null name stays null; callers that join first and last name must handle that.
     */
    @JsonProperty("firstname")
    public String getFirstname() {
	return firstname;
    }

    @JsonProperty("firstname")
    public void setFirstname(String firstname) {
	this.firstname = firstname;
    }

    @JsonProperty("lastname")
    public String getLastname() {
	return lastname;
    }

    @JsonProperty("lastname")
    public void setLastname(String lastname) {
	this.lastname = lastname;
    }

    @JsonProperty("total_energy")
    public String getTotal_energy() {
	return total_energy;
    }

    @JsonProperty("total_energy")
    public void setTotal_energy(String total_energy) {
	this.total_energy = total_energy;
    }

    @JsonProperty("total_distance")
    public String getTotal_distance() {
	return total_distance;
    }

    @JsonProperty("total_distance")
    public void setTotal_distance(String total_distance) {
	this.total_distance = total_distance;
    }

}
