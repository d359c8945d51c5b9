/*
 * Read-only holder for the Facebook sharing texts. Jackson fills every field through its
 * annotation, and unknown keys are ignored. Since there are no setters, the only way to change a
 * value is a new reply from the backend.
 */
package com.norranor.hdef.api.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

/**
 * The backend's templates for sharing an activity on Facebook. The descriptions are per activity
 * type (1 running, 2 nordic walking, 3 bike) and gender, with the markers <name>, <energy>,
 * <distance> and <speed> that ShareFragment replaces.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
@JsonIgnoreProperties(ignoreUnknown = true)
public class FbMessages {

    @JsonProperty("caption")
    private String caption;
    @JsonProperty("name")
    private String name;
    @JsonProperty("link")
    private String link;
    @JsonProperty("picture")
    private String picture;
    /**
     * The three man and three woman texts are chosen by gender and activity type, so a missing
     * type or gender means a null text for that combination.
     */
    @JsonProperty("description_man_1")
    private String descriptionMan1;
    @JsonProperty("description_man_2")
    private String descriptionMan2;
    @JsonProperty("description_man_3")
    private String descriptionMan3;
    @JsonProperty("description_woman_1")
    private String descriptionWoman1;
    @JsonProperty("description_woman_2")
    private String descriptionWoman2;
    @JsonProperty("description_woman_3")
    private String descriptionWoman3;

    /**
     * All getters return the raw template; the markers are still in it and must be replaced by the
     * caller before the text is shown.
     */
    @JsonProperty("caption")
    public String getCaption() {
	return caption;
    }

    @JsonProperty("name")
    public String getName() {
	return name;
    }

    @JsonProperty("link")
    public String getLink() {
	return link;
    }

    @JsonProperty("picture")
    public String getPicture() {
	return picture;
    }

    @JsonProperty("description_man_1")
    public String getDescriptionMan1() {
	return descriptionMan1;
    }

    @JsonProperty("description_man_2")
    public String getDescriptionMan2() {
	return descriptionMan2;
    }

    @JsonProperty("description_man_3")
    public String getDescriptionMan3() {
	return descriptionMan3;
    }

    @JsonProperty("description_woman_1")
    public String getDescriptionWoman1() {
	return descriptionWoman1;
    }

    @JsonProperty("description_woman_2")
    public String getDescriptionWoman2() {
	return descriptionWoman2;
    }

    @JsonProperty("description_woman_3")
    public String getDescriptionWoman3() {
	return descriptionWoman3;
    }

}
