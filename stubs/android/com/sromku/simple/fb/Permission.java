// Stands in for Simple Facebook's Permission (com.sromku.simple.fb), which no registry serves.
// Only its Type, which the login listeners are told of, is used by the app.
package com.sromku.simple.fb;

/**
 * Facebook permissions.
 */
public class Permission {

    /**
     * The kind of a permission the user did not accept.
     */
    public enum Type {
        READ,
        PUBLISH
    }
}
