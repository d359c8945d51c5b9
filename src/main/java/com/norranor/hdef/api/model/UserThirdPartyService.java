/*
 * Write-only bean for linking Strava or RunKeeper: callers set user_id and the token in code, and
 * the class is serialized inside a "user" wrapper.
 */
package com.norranor.hdef.api.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * A third-party service (Strava, RunKeeper) access token for a user, sent as {"user": {...}} like
 * UserThirdPartyServiceDisconnect.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class UserThirdPartyService extends ApiItem {

    /**
     * True makes the wrapper name from getJsonName be used when the body is built.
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
    @JsonProperty("code")
    private String code;

    @JsonProperty("user_id")
    public void setUser_id(String user_id) {
	this.user_id = user_id;
    }

    @JsonProperty("code")
    public void setCode(String code) {
	this.code = code;
    }

}
