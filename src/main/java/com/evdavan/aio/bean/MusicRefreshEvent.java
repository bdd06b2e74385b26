package com.evdavan.aio.bean;

/**
 * Posted when the music lists must be redrawn (free songs or defaults changed).
 */
public class MusicRefreshEvent {
}
