package com.evdavan.aio.bean;

/**
 * A bedtime-ritual item the user added: its name and id.
 */
public class CustomRitualEntity {
    public String name = "";
    public String id = "";

    public CustomRitualEntity() {
    }

    public CustomRitualEntity(String name, String id) {
        this.name = name;
        this.id = id;
    }
}
