package com.evdavan.aio.bean;

/**
 * Posted when the server confirmed a purchase (verifyPurchases status 1).
 */
public class VipEvent {
}
