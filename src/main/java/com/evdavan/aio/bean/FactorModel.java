package com.evdavan.aio.bean;

/**
 * A sleep factor tile: its id (-1 for the add tile), icon, text and state flags.
 */
public class FactorModel {
    public long id;
    public int imageRes;
    public String text;
    public boolean isChecked;
    public float proportion;
    public boolean isCustom;
    public boolean isGuide;
    public boolean isDeleting;
    public boolean isAdd;
    public String event;
}
