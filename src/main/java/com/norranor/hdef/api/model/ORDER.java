/*
 * Sort direction for list queries. Each constant keeps its lowercase text in the package-private
 * `name` field.
 */
package com.norranor.hdef.api.model;

public enum ORDER {

    ASC("asc"),
    DESC("desc");

    String name;

    ORDER(String name) {
        this.name = name;
    }
}
