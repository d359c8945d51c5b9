/*
 * Empty public class whose only member is an explicit no-argument constructor, so it holds no
 * state.
 */
package com.norranor.hdef.events;

public class NoConnectionEvent {


    public NoConnectionEvent() {
    }
}
