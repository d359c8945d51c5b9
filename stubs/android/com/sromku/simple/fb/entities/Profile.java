// Stands in for Simple Facebook's Profile (com.sromku.simple.fb.entities), which no registry
// serves. Only the getters the app reads.
package com.sromku.simple.fb.entities;

/**
 * A Facebook account's profile.
 */
public class Profile {

    private final String id;
    private final String firstName;
    private final String lastName;
    private final String email;
    private final String gender;

    public Profile(String id, String firstName, String lastName, String email, String gender) {
        this.id = id;
        this.firstName = firstName;
        this.lastName = lastName;
        this.email = email;
        this.gender = gender;
    }

    public String getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getEmail() {
        return email;
    }

    /**
     * "male" or "female".
     */
    public String getGender() {
        return gender;
    }
}
