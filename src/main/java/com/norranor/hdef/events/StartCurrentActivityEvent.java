package com.norranor.hdef.events;

class StartCurrentActivityEvent {

}
