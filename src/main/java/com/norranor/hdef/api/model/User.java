/*
 * Carries a user both to and from the backend: login and register send it, and replies come back
 * as it. NON_NULL keeps unset reference fields out of the request, so a login sends only what the
 * caller filled. Unlike the other models it does not ignore unknown keys; the any-setter collects
 * them, and the any-getter writes them out again when serialized.
 */
package com.norranor.hdef.api.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * A user of the backend: login data, profile and the totals (energy, time, distance) of the user's
 * activities. Callers that send it as {"user": {...}} set the json name themselves. Any other
 * property of a reply, such as "error", lands in the additional properties.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class User extends ApiItem {

    @JsonProperty("id")
    private String id;
    @JsonProperty("email")
    private String email;
    /**
     * Sent only when set; because of NON_NULL a reply-built user without a password serializes
     * without one.
     */
    @JsonProperty("password")
    private String password;
    /**
     * Has a setter but no getter; Jackson still writes it from this annotated field when it is
     * non-null.
     */
    @JsonProperty("password_confirmation")
    private String passwordConfirmation;
    @JsonProperty("firstname")
    private String firstname;
    @JsonProperty("lastname")
    private String lastname;
    @JsonProperty("gender")
    private String gender;
    /**
     * A primitive int, so NON_NULL does not skip it: an unset user is sent with default_city 0.
     */
    @JsonProperty("default_city")
    private int default_city;
    @JsonProperty("fbuid")
    private String fbuid;
    /**
     * Energy, time and distance have only getters; they are filled from replies and are never set
     * by callers.
     */
    @JsonProperty("energy")
    private String energy;
    @JsonProperty("time")
    private String time;
    @JsonProperty("distance")
    private String distance;
    /**
     * Holds every key the reply had beyond the declared ones, for example an "error" message.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("id")
    public String getId() {
	return id;
    }

    @JsonProperty("id")
    public void setId(String id) {
	this.id = id;
    }

    @JsonProperty("email")
    public String getEmail() {
	return email;
    }

    @JsonProperty("email")
    public void setEmail(String email) {
	this.email = email;
    }

    @JsonProperty("password")
    public String getPassword() {
	return password;
    }

    @JsonProperty("password")
    public void setPassword(String password) {
	this.password = password;
    }

    @JsonProperty("password_confirmation")
    public void setPasswordConfirmation(String passwordConfirmation) {
	this.passwordConfirmation = passwordConfirmation;
    }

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

    @JsonProperty("gender")
    public String getGender() {
	return gender;
    }

    @JsonProperty("gender")
    public void setGender(String gender) {
	this.gender = gender;
    }

    @JsonProperty("default_city")
    public int getDefault_city() {
	return default_city;
    }

    @JsonProperty("default_city")
    public void setDefault_city(int default_city) {
	this.default_city = default_city;
    }

    @JsonProperty("fbuid")
    public String getFbuid() {
	return fbuid;
    }

    @JsonProperty("fbuid")
    public void setFbuid(String fbuid) {
	this.fbuid = fbuid;
    }

    @JsonProperty("energy")
    public String getEnergy() {
	return energy;
    }

    @JsonProperty("time")
    public String getTime() {
	return time;
    }

    @JsonProperty("distance")
    public String getDistance() {
	return distance;
    }

    /**
     * Any entries here are serialized next to the declared fields when the user is sent.
     */
    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
	return this.additionalProperties;
    }

    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
	this.additionalProperties.put(name, value);
    }

}
