/*
 * Same bean for a new recording sent to the backend, for history entries and for activity types.
 * NON_NULL leaves out whatever the caller did not set, so an activity type carries only id and
 * name. Unknown keys in replies are ignored. clone gives a copy for editing one activity without
 * changing the other.
 */
package com.norranor.hdef.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

/**
 * One activity of a user, as recorded and sent to the backend or read from the history. Also used
 * for the activity types (id and name only). Numbers are kept as strings: distance in metres, time
 * in whole seconds, energy in Wh, tempo in km/h.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserActivity implements Cloneable {

    @JsonProperty("id")
    private String id;
    @JsonProperty("name")
    private String name;
    @JsonProperty("user_id")
    private String user_id;
    @JsonProperty("activity_type_id")
    private String activity_type_id;
    @JsonProperty("city_id")
    private String city_id;
    @JsonProperty("energy")
    private String energy;
    @JsonProperty("distance")
    private String distance;
    @JsonProperty("time")
    private String time;
    /**
     * A string such as "12.5" for km/h; it is parsed where it is shown.
     */
    @JsonProperty("tempo")
    private String tempo;
    /**
     * Only filled from replies; there is no setter, so a newly recorded activity leaves it null
     * and NON_NULL omits it.
     */
    @JsonProperty("created_at")
    private String created_at;
    @JsonProperty("client")
    private String client;
    /**
     * The track in recording order; null when the reply has no path.
     */
    @JsonProperty("path")
    private List<Path> path;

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
     * Has no getter; Jackson still writes the field on upload when it is set.
     */
    @JsonProperty("user_id")
    public void setUser_id(String user_id) {
	this.user_id = user_id;
    }

    @JsonProperty("activity_type_id")
    public String getActivity_type_id() {
	return activity_type_id;
    }

    @JsonProperty("activity_type_id")
    public void setActivity_type_id(String activity_type_id) {
	this.activity_type_id = activity_type_id;
    }

    @JsonProperty("city_id")
    public void setCity_id(String city_id) {
	this.city_id = city_id;
    }

    @JsonProperty("energy")
    public String getEnergy() {
	return energy;
    }

    @JsonProperty("energy")
    public void setEnergy(String energy) {
	this.energy = energy;
    }

    @JsonProperty("distance")
    public String getDistance() {
	return distance;
    }

    @JsonProperty("distance")
    public void setDistance(String distance) {
	this.distance = distance;
    }

    @JsonProperty("time")
    public String getTime() {
	return time;
    }

    @JsonProperty("time")
    public void setTime(String time) {
	this.time = time;
    }

    @JsonProperty("tempo")
    public String getTempo() {
	return tempo;
    }

    @JsonProperty("tempo")
    public void setTempo(String tempo) {
	this.tempo = tempo;
    }

    @JsonProperty("created_at")
    public String getCreated_at() {
	return created_at;
    }

    @JsonProperty("client")
    public void setClient(String client) {
	this.client = client;
    }

    @JsonProperty("path")
    public List<Path> getPath() {
	return path;
    }

    @JsonProperty("path")
    public void setPath(List<Path> path) {
	this.path = path;
    }

    /**
     * A shallow copy: the path list is shared with the original.
     */
    @Override
    public UserActivity clone() {
	try {
	    // The string fields are immutable, so sharing them is harmless.
	    return (UserActivity) super.clone();
	} catch (CloneNotSupportedException e) {
	    // Cannot happen, since the class implements Cloneable.
	    throw new AssertionError(e);
	}
    }

}
