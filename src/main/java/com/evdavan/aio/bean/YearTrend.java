package com.evdavan.aio.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The server reply to uploadSections: the year data of the sessions it holds.
 */
public class YearTrend {
    public int code;
    public String msg;
    public List<YearData> data = new ArrayList<>();

    public int getCode() {
        return code;
    }

    public List<YearData> getData() {
        return data;
    }
}
