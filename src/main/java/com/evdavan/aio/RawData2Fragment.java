/*
 * Debug screen that shows device and build identifiers and lets the user tune sleep-detection
 * parameters by typing numbers into text fields. bindViews fills the identity text and shows each
 * parameter's current value as a field hint. It also attaches a TextWatcher to each field that
 * parses the text after every edit. The base level goes straight into the static
 * VolumeHelper.remCond1, while the two deltas, the sample count and the max-data limit are saved
 * to the default SharedPreferences. createView then starts an AsyncTask that shows a progress
 * container, runs loadData off the main thread and switches to the content container when done;
 * onDestroy cancels it. Helpers map stage numbers to names and one-letter codes, and append
 * formatted lines to logText.
 */
package com.evdavan.aio;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evdavan.model.VolumeHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import util.TimeZoneUtil;
import util.android.support.v4.app.CommonFragment;
import util.helper.device.id.DeviceIdHelper;

public class RawData2Fragment  extends CommonFragment {

    private TextView aidText;
    private TextView baseDbText;
    private TextView deltaDeepText;
    private TextView deltaLightText;
    private TextView sampleIntervalText;
    private TextView debugText;
    private View progressContainer;
    private View contentContainer;
    private RawDataLoadTask loadTask;

    /**
     * Swaps the two containers around the loadData call. progressContainer and contentContainer
     * must be bound before execute is called, which createView ensures by calling bindViews first.
     */
    class RawDataLoadTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Any Throwable is caught here, so onPostExecute still runs and the content
                // container is shown even when loading throws.
                loadData();
            } catch (Throwable ignored) {}
            return null;
        }

        @Override
        protected void onPostExecute(Void paramVoid) {
            super.onPostExecute(paramVoid);
            progressContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);
            // Cleared on the main thread before the background work starts, so each load begins
            // with an empty log.
            logText = "";
        }
    }

    // Returns 2 for deep, 1 for light and 0 for awake.
    private int classifyLevel(float value) {
        // The deep test runs first, so a value at or below both thresholds is classed as deep. For
        // example, a value equal to the deep threshold returns 2, not 1.
        if (value <= VolumeHelper.deepThreshold(25)) {
            return 2;
        }
        if (value <= VolumeHelper.lightThreshold(25)) {
            return 1;
        }
        return 0;
    }


    /**
     * Grown by appendLogLine and emptied at the start of each load.
     */
    private String logText = "";

    private VolumeHelper volumeHelper;

    public static final String SAMPLE_COUNT_KEY = "sample_count";
    public static final String MAX_DATA_KEY = "max_data";

    private TextView maxDataText;

    /**
     * Asks PackageManager about this app's own package name, and returns true only for
     * PERMISSION_GRANTED.
     */
    public static boolean hasPermission(Context context, String permission) {
        return (context.getPackageManager().checkPermission(permission, context.getPackageName())
                == PackageManager.PERMISSION_GRANTED);
    }


    private void bindViews() {

        aidText = (TextView) findViewById(R.id.aid_text);
        // Built once when the views are bound, so the time zone shown is the one in effect at that
        // moment.
        aidText.setText("aid: " + DeviceIdHelper.getAid(getContext()) + "\n"
                + "aid Base64: " + DeviceIdHelper.getAidBase64(getContext()) + "\n"
                + "res: " + getContext().getString(R.string.res)
                + "\nMANUFACTURER: " + Build.MANUFACTURER
                + "\nMODEL: " + Build.MODEL
                + "\nTimeZone: " + TimeZoneUtil.getTimeZone()
                + "\n" );
        debugText = (TextView) findViewById(R.id.debug_text);

        baseDbText = (TextView) findViewById(R.id.debug_text_base_db);
        baseDbText.addTextChangedListener(baseDbWatcher);
        // Each hint shows the value currently in effect, so an empty field still tells the user
        // what is being used.
        baseDbText.setHint("rem_cond1 = " + VolumeHelper.remCond1);

        deltaDeepText = (TextView) findViewById(R.id.debug_text_delta_deep);
        deltaDeepText.addTextChangedListener(deltaDeepWatcher);
        deltaDeepText.setHint("delta_deep = " + VolumeHelper.deltaDeep);

        deltaLightText = (TextView) findViewById(R.id.debug_text_delta_light);
        deltaLightText.addTextChangedListener(deltaLightWatcher);
        deltaLightText.setHint("delta_light = " + VolumeHelper.deltaLight);

        sampleIntervalText = (TextView) findViewById(R.id.debug_text_sample_interval);
        sampleIntervalText.addTextChangedListener(sampleIntervalWatcher);

        // The hint falls back to 60 when nothing has been saved yet. The sample-interval watcher
        // writes under the same key.
        int sampleCount = PreferenceManager.getDefaultSharedPreferences(getContext()).
                getInt(SAMPLE_COUNT_KEY, 60);

        sampleIntervalText.setHint("sample_count = " + sampleCount);

        maxDataText = (TextView) findViewById(R.id.debug_text_max_data);
        maxDataText.addTextChangedListener(maxDataWatcher);

        // Same pattern as the sample count, with 25000 as the default when no value is stored.
        int maxData = PreferenceManager.getDefaultSharedPreferences(getContext()).
                getInt(MAX_DATA_KEY, 25000);

        maxDataText.setHint("max_data = " + maxData);

        progressContainer = findViewById(R.id.progress_container);
        contentContainer = findViewById(R.id.content_container);
    }

    private final TextWatcher baseDbWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Parses after every edit. Empty or non-numeric text throws NumberFormatException,
                // which is caught, so the previous value stays in place. This value goes only into
                // a static field and is gone when the process ends, unlike the other settings,
                // which are written to preferences.
                int baseDb = Integer.parseInt(baseDbText.getText().toString());
                VolumeHelper.remCond1 = baseDb;
            } catch (Throwable t) {
                String msg = "Throwable = " + t;
            }
        }
    };

    private final TextWatcher deltaDeepWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                int deltaDeep = Integer.parseInt(deltaDeepText.getText().toString());
                // The int is widened to a float for storage, so typing 12 saves 12.0 under
                // key_delta_deep. apply() writes to disk asynchronously.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putFloat("key_delta_deep", deltaDeep).apply();
            } catch (Throwable t) {
                String msg = "Throwable = " + t;
            }
        }
    };


    private final TextWatcher deltaLightWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                int deltaLight = Integer.parseInt(deltaLightText.getText().toString());
                // Same as the deep delta, stored under key_delta_light.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putFloat("key_delta_light", deltaLight).apply();
            } catch (Throwable t) {
                String msg = "Throwable = " + t;
            }
        }
    };

    private final TextWatcher sampleIntervalWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                int deltaLight = Integer.parseInt(sampleIntervalText.getText().toString());
                // Stored as an int under SAMPLE_COUNT_KEY, the key bindViews reads for the hint.
                // The hint itself is not refreshed here.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt(SAMPLE_COUNT_KEY, deltaLight).apply();
            } catch (Throwable t) {
                String msg = "Throwable = " + t;
            }
        }
    };

    private final TextWatcher maxDataWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                int deltaLight = Integer.parseInt(maxDataText.getText().toString());
                // Stored under MAX_DATA_KEY; as with the sample count, the hint keeps the value
                // read at bind time.
                PreferenceManager.getDefaultSharedPreferences(getContext()).edit().putInt(MAX_DATA_KEY, deltaLight).apply();
            } catch (Throwable t) {
                String msg = "Throwable = " + t;
            }
        }
    };

    String stageName(int stage) {
        // Stage numbers other than 0 to 3 fall back to AWAKE, the same as 0.
        switch (stage) {
            case 0:
                return "AWAKE";
            case 1:
                return "LIGHT";
            case 2:
                return "DEEP";
            case 3:
                return "REM";
            default:
                return "AWAKE";
        }
    }

    String stageCode(int stage) {
        // Mirrors stageName with one letter per stage, and falls back to A in the same way.
        switch (stage) {
            case 0:
                return "A";
            case 1:
                return "L";
            case 2:
                return "D";
            case 3:
                return "R";
            default:
                return "A";
        }
    }

    private void appendLogLine(long timestamp, long timeSec, float avgVolume, String tag, float potion) {
        // Columns are separated by four spaces: the formatted clock time, the seconds, the volume
        // padded to two integer and two fraction digits (3.5 becomes 03.50), the tag, and the
        // potion value. Each line ends with a newline.
        String line = SleepFragment.TIME_FORMAT.format(timestamp)
                .concat("    ")
                .concat(String.valueOf(timeSec))
                .concat("    ")
                .concat(new DecimalFormat("#00.00").format(avgVolume))
                .concat("    ").concat(tag)
                .concat("    ").concat(String.valueOf(potion)).concat("\n");

        logText = logText.concat(line);
    }

    private void loadData() {

    }

    public class FloatListHolder {
        List<Float> values = new ArrayList<>();

        float[] toArray() {
            // Unboxes the list into a primitive array of the same length and order. An empty list
            // gives an empty array.
            float[] arr = new float[ values.size() ];
            for (int i = 0 ; values != null && i < values.size(); i++) {
                arr[i] = values.get(i);
            }
            return arr;
        }
    }

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the load task starts, so loadData can use it from the background thread.
        volumeHelper = new VolumeHelper(getContext());
        bindViews();

        loadTask = new RawDataLoadTask();
        // Started only after bindViews, because onPreExecute immediately changes the visibility of
        // the progress and content containers.
        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (loadTask != null) {
            // cancel(true) interrupts the background thread if the task is running, and makes
            // onCancelled run instead of onPostExecute, so the finished task does not switch the
            // containers after destruction.
            loadTask.cancel(true);
        }
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.fragment_raw_data_2;
    }
}
