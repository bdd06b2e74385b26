package com.evdavan.aio.bean;

/**
 * Posted when a VIP page is closed without buying.
 */
public class VipClose {
}
