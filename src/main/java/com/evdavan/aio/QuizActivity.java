/*
 * Shows a web quiz in a WebView and lets the page call back into this activity through a
 * JavaScript bridge named "android". onCreate loads the quiz URL tagged with the device's Android
 * ID. The page can then close the screen, record completion in default shared preferences, or open
 * a share chooser with the quiz link.
 */
package com.evdavan.aio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import util.SettingsUtil;
import common.tools.log.Logger;
import util.common.ui.base.activity.BaseActivity;

/**
 * Quiz界面
 */
public class QuizActivity extends BaseActivity {

    private WebView webView;
    @Override
    protected boolean isToolbarShown() {
        return false;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.activity_quiz;
    }
    @Override
    protected String getToolbarTitle() {
        return null;
    }
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        webView = findViewById(R.id.webView);
        WebSettings webSettings = webView.getSettings();
        // Without JavaScript the page's scripts never run, so the bridge methods could not be
        // called.
        webSettings.setJavaScriptEnabled(true);
        // Exposes completed(), exit() and share() to the page's JavaScript
        webView.addJavascriptInterface(this,"android");
        // The Android ID is appended as the aid query value without URL encoding.
        String url = "https://quiz-host.example/quiz/?t=android&aid=" + SettingsUtil.getAndroidId(getApplicationContext());
        webView.loadUrl(url);
    }

    /**
     * Only methods with this annotation are reachable from page JavaScript.
     */
    @JavascriptInterface
    public void exit() {
        finish();
    }

    @JavascriptInterface
    public void completed() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        // apply() writes asynchronously, and repeated calls just store true again.
        prefs.edit().putBoolean("key_quiz_completed",true).apply();
    }

    @JavascriptInterface
    public void share() {

        Log.e("dev","share");
        try {
            Context context = getApplicationContext();
            Intent intent = new Intent(android.content.Intent.ACTION_SEND);
            intent.setType("text/plain");
            intent.putExtra(android.content.Intent.EXTRA_SUBJECT, "");
            String text = "https://quiz-host.example/quiz/";
            intent.putExtra(android.content.Intent.EXTRA_TEXT, text);
            // The application context is not an Activity, so starting an activity from it needs
            // FLAG_ACTIVITY_NEW_TASK.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chooser = Intent.createChooser(intent, "");
            // The chooser is the intent actually started, so it needs the flag as well.
            chooser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Exception e) {
            // Failures are logged and swallowed, so the JavaScript call still returns normally.
            Logger.error("dev","share",e);
        }
    }
}
