package com.evdavan.aio.result;

/** Posted on the EventBus each time the older result screen finishes. */
public class ResultFinishedEvent {
}
