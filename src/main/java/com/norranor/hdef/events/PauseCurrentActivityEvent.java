/*
 * Declares a package-private empty class with no fields or methods of its own.
 */
package com.norranor.hdef.events;

class PauseCurrentActivityEvent {
}
