package util;

import android.app.Activity;
import android.content.DialogInterface;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Material dialogs the older pages show: a title, a content text and up to three buttons; a
 * resource id of -1 (or a null text) leaves that part out. Button presses go to the callback.
 */
public class DialogHelper {

    public static MaterialDialog showDialog(Activity activity, int title, int content, int positive, int negative,
                                            MaterialDialog.ButtonCallback callback) {
        return showDialog(activity, title, content, positive, negative, -1, -1, -1, true, callback, null);
    }

    public static MaterialDialog showDialog(Activity activity, int title, int content, int positive, int negative,
                                            int positiveColor, int negativeColor, int neutral, boolean cancelable,
                                            MaterialDialog.ButtonCallback callback,
                                            DialogInterface.OnDismissListener dismissListener) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity).cancelable(cancelable);
        if (title != -1) builder.title(title);
        if (content != -1) builder.content(content);
        if (positive != -1) builder.positiveText(positive);
        if (negative != -1) builder.negativeText(negative);
        if (neutral != -1) builder.neutralText(neutral);
        if (positiveColor != -1) builder.positiveColorRes(positiveColor);
        if (negativeColor != -1) builder.negativeColorRes(negativeColor);
        if (callback != null) builder.callback(callback);
        if (dismissListener != null) builder.dismissListener(dismissListener);
        return builder.show();
    }

    /** With texts; autoDismiss false keeps the dialog up after a button press. */
    public static MaterialDialog showDialog(Activity activity, String title, String content, String positive,
                                            String negative, boolean cancelable, boolean autoDismiss,
                                            MaterialDialog.ButtonCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return null;
        }
        MaterialDialog.Builder builder = new MaterialDialog.Builder(activity)
                .cancelable(cancelable)
                .autoDismiss(autoDismiss);
        if (title != null) builder.title(title);
        if (content != null) builder.content(content);
        if (positive != null) builder.positiveText(positive);
        if (negative != null) builder.negativeText(negative);
        if (callback != null) builder.callback(callback);
        return builder.show();
    }
}
