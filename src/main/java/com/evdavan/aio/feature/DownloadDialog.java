package com.evdavan.aio.feature;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.evdavan.aio.R;

/**
 * The download progress of a sound module: a text, a bar and a close button. Its owner fills the
 * bar and text from the install state and sets the listeners.
 */
public class DownloadDialog {

    public Activity activity;
    public Dialog dialog;
    public ProgressBar progressBar;
    public TextView contentText;
    public View closeButton;

    public DownloadDialog(Activity activity) {
        this.activity = activity;
        dialog = new Dialog(activity);
        dialog.setContentView(R.layout.df_sound_download_dialog);
        progressBar = dialog.findViewById(R.id.progress_bar);
        contentText = dialog.findViewById(R.id.content_text);
        closeButton = dialog.findViewById(R.id.close_button);
    }

    public void show() {
        if (activity != null && !activity.isFinishing()) {
            dialog.show();
        }
    }
}
