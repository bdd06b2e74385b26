package com.evdavan.aio.bean;

/**
 * Posted when the record calendar must be expanded or folded.
 */
public class RecordChangDataCal {
}
