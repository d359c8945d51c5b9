package com.norranor.hdef.events;

class StopCurrentActivityEvent {
}
