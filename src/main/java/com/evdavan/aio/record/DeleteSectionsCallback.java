package com.evdavan.aio.record;

import com.evdavan.aio.result.Mp3Item;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * The answer to RecordDetailsActivity's delete request for a removed clip: once the server has
 * answered, the clip's uploaded copy is deleted too (RecordDetailsActivity.requestNoiseDelete).
 */
public class DeleteSectionsCallback implements Callback {

    private final RecordDetailsActivity activity;
    private final Mp3Item mp3Item;

    public DeleteSectionsCallback(RecordDetailsActivity activity, Mp3Item mp3Item) {
        this.activity = activity;
        this.mp3Item = mp3Item;
    }

    @Override
    public void onFailure(Call call, IOException e) {
        e.printStackTrace();
    }

    @Override
    public void onResponse(Call call, Response response) {
        response.close();
        activity.requestNoiseDelete(mp3Item);
    }
}
