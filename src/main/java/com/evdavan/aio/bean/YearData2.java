package com.evdavan.aio.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * The year data as kept in a JSON file.
 */
public class YearData2 {
    public List<YearData> data = new ArrayList<>();

    public List<YearData> getData() {
        return data;
    }
}
