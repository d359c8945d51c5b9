/*
 * Declares an empty public class with no fields, methods or declared constructor.
 */
package com.norranor.hdef.events;

public class SearchingForGps {



}
