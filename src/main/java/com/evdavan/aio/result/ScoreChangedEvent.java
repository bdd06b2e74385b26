package com.evdavan.aio.result;

/** Posted on the EventBus after the older result screen stores a new score for its section. */
public class ScoreChangedEvent {
}
