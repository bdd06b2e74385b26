package com.evdavan.aio.record;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The answer to RecordDetailsActivity's sleep-report request when the page closes: once the report
 * server has answered, the night's backup state is pushed (RecordDetailsActivity.pushSectionStateNow).
 */
public class SectionReportCallback implements Callback {

    private final RecordDetailsActivity activity;

    public SectionReportCallback(RecordDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
        activity.pushSectionStateNow();
    }
}
