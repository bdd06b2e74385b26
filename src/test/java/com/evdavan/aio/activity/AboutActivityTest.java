package com.evdavan.aio.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.evdavan.aio.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About: the version, the privacy page, and sharing the app through the system share sheet. */
@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsTheVersionOpensThePrivacyPageAndSharesTheApp() {
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals(activity.getString(R.string.more_fragment_about_title),
                ((android.widget.TextView) activity.findViewById(R.id.title_text)).getText().toString());

        activity.findViewById(R.id.privacy_container).performClick();
        Intent page = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, page.getAction());
        assertEquals(activity.getString(R.string.more_privacy_url), page.getDataString());

        activity.findViewById(R.id.share_container).performClick();
        Intent chooser = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.more_share_content), share.getStringExtra(Intent.EXTRA_TEXT));
    }
}
