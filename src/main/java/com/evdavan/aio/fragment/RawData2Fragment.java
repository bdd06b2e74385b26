/*
 * Debug screen that prints device and build details and offers text fields for tuning
 * sound-analysis values. Each field's TextWatcher parses the whole field as an integer after every
 * edit and writes it either to a static VolumeHelper field or to default shared preferences, and
 * the hints show the values in use at startup. createView builds the views and then starts
 * LoadDataTask, which shows a progress view, runs prepareData off the main thread and then reveals
 * the content; onDestroy cancels the task. appendRecord and the status-name helpers format records
 * into outputText, which the task clears before each load.
 */
package com.evdavan.aio.fragment;

import android.content.Context;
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

import com.evdavan.aio.R;
import com.evdavan.model.VolumeHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import util.SettingsUtil;
import util.android.support.v4.app.CommonFragment;

public class RawData2Fragment extends CommonFragment {

    private LoadDataTask loadTask;
    private TextView aidText;
    private TextView debugText;
    private TextView baseDbText;
    private VolumeHelper volumeHelper;

    private TextView deltaDeepText;
    private TextView deltaLightText;
    private TextView sampleIntervalText;
    private TextView maxDataText;

    private View progressContainer;
    private View contentContainer;

    /**
     * Built up line by line by appendRecord and reset to empty in LoadDataTask.onPreExecute.
     */
    private String outputText = "";

    /**
     * Preference keys read here with defaults of 60 and 25000 when unset.
     */
    public static final String SAMPLE_COUNT_KEY = "sample_count";
    public static final String MAX_DATA_KEY = "max_data";

    public static boolean hasPermission(Context context, String permission) {
        // A return value of 0 equals PackageManager.PERMISSION_GRANTED, so this is true only when
        // the package holds the permission.
        return context.getPackageManager().checkPermission(permission, context.getPackageName()) == 0;
    }

    private void initViews() {
        aidText = findViewById(R.id.aid_text);
        aidText.setText(
                "aid: " + SettingsUtil.getAndroidId(getContext())
                        + "\naid Base64: " + SettingsUtil.getAndroidIdBase64(getContext())
                        + "\nres: " + getContext().getString(R.string.res)
                        + "\nMANUFACTURER: " + Build.MANUFACTURER
                        + "\nMODEL: " + Build.MODEL
                        + "\nTimeZone: " + TimeZone.getDefault().getID()
                        + "\n");

        debugText = findViewById(R.id.debug_text);

        baseDbText = findViewById(R.id.debug_text_base_db);
        baseDbText.addTextChangedListener(baseDbWatcher);
        // The hints show the value in use when the view was created; they do not refresh after an
        // edit.
        baseDbText.setHint("rem_cond1 = " + VolumeHelper.remCond1);

        deltaDeepText = findViewById(R.id.debug_text_delta_deep);
        deltaDeepText.addTextChangedListener(deltaDeepWatcher);
        deltaDeepText.setHint("delta_deep = " + VolumeHelper.deltaDeep);

        deltaLightText = findViewById(R.id.debug_text_delta_light);
        deltaLightText.addTextChangedListener(deltaLightWatcher);
        deltaLightText.setHint("delta_light = " + VolumeHelper.deltaLight);

        sampleIntervalText = findViewById(R.id.debug_text_sample_interval);
        sampleIntervalText.addTextChangedListener(sampleCountWatcher);
        int sampleCount = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getInt(SAMPLE_COUNT_KEY, 60);
        sampleIntervalText.setHint("sample_count = " + sampleCount);

        maxDataText = findViewById(R.id.debug_text_max_data);
        maxDataText.addTextChangedListener(maxDataWatcher);
        int maxData = PreferenceManager.getDefaultSharedPreferences(getContext())
                .getInt(MAX_DATA_KEY, 25000);
        maxDataText.setHint("max_data = " + maxData);

        progressContainer = findViewById(R.id.progress_container);
        contentContainer = findViewById(R.id.content_container);
    }

    /**
     * Appends one line of five columns separated by four spaces; SPL is formatted with "#00.00",
     * at least two integer digits and two decimals, so 5.5 becomes "05.50" and 123.456 becomes
     * "123.46".
     */
    private void appendRecord(long cur, long counter, float SPL, String note, float base_db) {
        outputText = (outputText
                .concat(SleepFragment.DATE_FORMAT.format(cur))
                .concat("    ").concat(String.valueOf(counter))
                .concat("    ").concat(new DecimalFormat("#00.00").format(SPL))
                .concat("    ").concat(note)
                .concat("    ").concat(String.valueOf(base_db)))
                .concat("\n");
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
                // Writes straight to the static field, so the change lasts only for this process
                // and is not stored; empty or non-numeric text throws NumberFormatException, which
                // is caught, leaving the old value.
                VolumeHelper.remCond1 = Integer.parseInt(baseDbText.getText().toString());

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
                // The field only accepts integers, which are widened to float, so "3" stores 3.0f
                // and "2.5" fails to parse and stores nothing.
                float variable = Integer.parseInt(deltaDeepText.getText().toString());

                PreferenceManager.getDefaultSharedPreferences(getContext())
                        .edit()
                        .putFloat("key_delta_deep", variable)
                        .apply();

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
                float variable = Integer.parseInt(deltaLightText.getText().toString());

                PreferenceManager.getDefaultSharedPreferences(getContext())
                        .edit()
                        .putFloat("key_delta_light", variable)
                        .apply();

            } catch (Throwable t) {
                String msg = "Throwable = " + t;
            }
        }
    };

    private final TextWatcher sampleCountWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            try {
                // Every keystroke writes to preferences, so typing "120" stores 1, then 12, then
                // 120.
                int variable = Integer.parseInt(sampleIntervalText.getText().toString());

                PreferenceManager.getDefaultSharedPreferences(getContext())
                        .edit()
                        .putInt(SAMPLE_COUNT_KEY, variable)
                        .apply();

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
                int variable = Integer.parseInt(maxDataText.getText().toString());

                PreferenceManager.getDefaultSharedPreferences(getContext())
                        .edit()
                        .putInt(MAX_DATA_KEY, variable)
                        .apply();

            } catch (Throwable t) {
                String msg = "Throwable = " + t;
            }
        }
    };

    @Override
    protected void createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The helper is created before initViews, which sets the hints from VolumeHelper's static
        // fields.
        volumeHelper = new VolumeHelper(getContext());

        initViews();

        // Started only after initViews, because onPreExecute uses progressContainer and
        // contentContainer, which initViews assigns.
        loadTask = new LoadDataTask();
        loadTask.execute();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (loadTask != null) {
            // A cancelled AsyncTask skips onPostExecute, so the task will not touch views after
            // the fragment is destroyed.
            loadTask.cancel(true);
        }
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.fragment_raw_data_2;
    }

    /**
     * Codes 0 to 3 map to AWAKE, LIGHT, DEEP and REM, and any other code falls back to AWAKE.
     */
    String statusName(int status) {
        String value = "AWAKE";
        if (status == 0) {
            value = "AWAKE";
        } else if (status == 1) {
            value = "LIGHT";
        } else if (status == 2) {
            value = "DEEP";
        } else if (status == 3) {
            value = "REM";
        }
        return value;
    }

    /**
     * Single-letter form of statusName with the same mapping; unknown codes give "A".
     */
    String statusLetter(int status) {
        String value = "A";
        if (status == 0) {
            value = "A";
        } else if (status == 1) {
            value = "L";
        } else if (status == 2) {
            value = "D";
        } else if (status == 3) {
            value = "R";
        }

        return value;
    }

    public class ValueList {
        List<Float> values = new ArrayList<>();

        /**
         * Copies the values in list order, unboxing each Float, so a null element throws
         * NullPointerException.
         */
        float[] toFloatArray() {
            float[] values = new float[this.values.size()];
            for (int i = 0; this.values != null && i < this.values.size(); i++) {
                values[i] = this.values.get(i);
            }
            return values;
        }
    }

    private void prepareData() {

    }

    class LoadDataTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Any Throwable from prepareData is swallowed, so onPostExecute always runs and
            // reveals the content even when loading fails.
            try {
                prepareData();
            } catch (Throwable t) {

            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressContainer.setVisibility(View.VISIBLE);
            contentContainer.setVisibility(View.GONE);

            outputText = "";
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            progressContainer.setVisibility(View.GONE);
            contentContainer.setVisibility(View.VISIBLE);
        }
    }
}
