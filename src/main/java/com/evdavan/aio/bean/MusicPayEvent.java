package com.evdavan.aio.bean;

/**
 * Posted when a purchase was made from a music page.
 */
public class MusicPayEvent {
}
