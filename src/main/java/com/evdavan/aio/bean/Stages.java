package com.evdavan.aio.bean;

/**
 * A sleep stage of a sample or a chart bar.
 */
public enum Stages {
    AWAKE,
    DEEP,
    LIGHT,
    EMPTY
}
