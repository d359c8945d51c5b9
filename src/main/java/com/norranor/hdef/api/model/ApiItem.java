/*
 * Base for request bodies that `JacksonConverter` can nest under a root key: `requiesJsonName`
 * turns nesting on and `jsonName` names the key. Every member is `@JsonIgnore`d so none of them
 * reaches the JSON. The defaults (`false`, `null`) leave bodies unwrapped.
 */
package com.norranor.hdef.api.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

public class ApiItem {

    @JsonIgnore
    private String jsonName;

    @JsonIgnore
    public boolean requiesJsonName = false;
    
    @JsonIgnore
    public void setRequiesJsonName(boolean requiesJsonName) {
        this.requiesJsonName = requiesJsonName;
    }
    
    @JsonIgnore
    public void setJsonName(String jsonName) {
        this.jsonName = jsonName;
    }
    
    @JsonIgnore
    public String getJsonName(){
	return jsonName;
    }
    
    @JsonIgnore
    public boolean isRequiesJsonName(){
	return requiesJsonName;
    }
}
