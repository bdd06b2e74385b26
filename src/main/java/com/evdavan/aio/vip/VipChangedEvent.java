package com.evdavan.aio.vip;

/** Posted on the EventBus when a purchase has changed the VIP state. */
public class VipChangedEvent {
}
