package com.evdavan.aio.bean;

/**
 * Posted when the second pay page is closed.
 */
public class Pay2CloseEvent {
}
