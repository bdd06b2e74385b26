package com.evdavan.aio.result;

/** Posted on the EventBus once the older result screen has filled its views from the section. */
public class ResultLoadedEvent {
}
