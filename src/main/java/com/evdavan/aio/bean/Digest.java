package com.evdavan.aio.bean;

/**
 * A session digest as the server returns it (getDigests) and as the day list keeps it.
 */
public class Digest {
    public long section_id;
    public long section_start_date;
    public long section_end_date;
    public long appVcode;
}
