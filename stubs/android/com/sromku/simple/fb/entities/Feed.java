// Stands in for Simple Facebook's Feed (com.sromku.simple.fb.entities), which no registry serves.
// Only the Builder setters the app calls.
package com.sromku.simple.fb.entities;

/**
 * A post to publish on the wall.
 */
public class Feed {

    private String message;
    private String name;
    private String caption;
    private String description;
    private String picture;
    private String link;

    private Feed() {
    }

    @Override
    public String toString() {
        return "message=" + message + ", name=" + name + ", caption=" + caption + ", description="
                + description + ", picture=" + picture + ", link=" + link;
    }

    /**
     * Builds a {@link Feed}.
     */
    public static class Builder {

        private final Feed feed = new Feed();

        public Builder setMessage(String message) {
            feed.message = message;
            return this;
        }

        public Builder setName(String name) {
            feed.name = name;
            return this;
        }

        public Builder setCaption(String caption) {
            feed.caption = caption;
            return this;
        }

        public Builder setDescription(String description) {
            feed.description = description;
            return this;
        }

        public Builder setPicture(String picture) {
            feed.picture = picture;
            return this;
        }

        public Builder setLink(String link) {
            feed.link = link;
            return this;
        }

        public Feed build() {
            return feed;
        }
    }
}
