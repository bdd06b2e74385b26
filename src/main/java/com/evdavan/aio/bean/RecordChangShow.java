package com.evdavan.aio.bean;

/**
 * Posted when the backup state of the records must be shown again.
 */
public class RecordChangShow {
}
