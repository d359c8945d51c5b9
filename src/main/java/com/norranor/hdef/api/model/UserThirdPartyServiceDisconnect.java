/*
 * Request body carrying just a user id, sent to the disconnect and status calls. Its overrides
 * make `JacksonConverter` always nest it under "user", e.g. {"user":{"user_id":"7"}}. Unknown keys
 * are kept in `additionalProperties` and written back beside `user_id`.
 */
package com.norranor.hdef.api.model;

import com.fasterxml.jackson.annotation.JsonAnyGetter;
import com.fasterxml.jackson.annotation.JsonAnySetter;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.HashMap;
import java.util.Map;

/**
 * `NON_NULL` drops a null `user_id`, so a body built with null becomes {"user":{}}.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserThirdPartyServiceDisconnect  extends ApiItem{

    /**
     * Because the getter is overridden, calling `setRequiesJsonName(false)` or `setJsonName` has
     * no effect on how this type is converted.
     */
    @Override
    public boolean isRequiesJsonName() {
	return true;
    }

    @Override
    public String getJsonName() {
	return "user";
    }

    @JsonProperty("user_id")
    private String user_id;
    private Map<String, Object> additionalProperties = new HashMap<>();

    @JsonProperty("user_id")
    public void setUser_id(String user_id) {
	this.user_id = user_id;
    }

    @JsonProperty("user_id")
    public String getUser_id() {
	return user_id;
    }

    @JsonAnyGetter
    public Map<String, Object> getAdditionalProperties() {
	return this.additionalProperties;
    }

    /**
     * The any-setter stores each unrecognised property by name. The any-getter returns the live
     * map, which is serialized flat alongside `user_id`.
     */
    @JsonAnySetter
    public void setAdditionalProperty(String name, Object value) {
	this.additionalProperties.put(name, value);
    }

    public UserThirdPartyServiceDisconnect(String user_id){
	this.user_id = user_id;
    }

}
