package com.evdavan.aio.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of sounds (a row of the sound-scape screen).
 */
public class SoundBean2 {
    public int id;
    public int groupIndex;
    public String name;
    public List<SoundBean> sounds = new ArrayList<>();

    public int getId() {
        return id;
    }

    public int getGroupIndex() {
        return groupIndex;
    }

    public List<SoundBean> getSounds() {
        return sounds;
    }
}
