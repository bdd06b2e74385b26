package com.evdavan.aio.bean;

/**
 * An album of sounds in the sound-scape catalogue, with the download progress of the sound being fetched.
 */
public class Album extends SoundBean {
    public Float progress;

    public void setProgress(Float value) {
        this.progress = value;
    }
}
