package com.evdavan.aio.bean;

/**
 * Posted when the first pay dialog is closed.
 */
public class Pay1CloseEvent {
}
