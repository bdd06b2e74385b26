/*
 * Static helpers that build Android intents, start activities or services, and read system
 * services and package data from a Context. Most launch methods wrap their work in a try block
 * that swallows the failure silently, so a missing handler or a null argument does nothing rather
 * than crash. The attachment email path instead hands failures to Lg, and startServiceCompat
 * prints them. The startActivity variants all funnel into startActivityWithFlagsAndBundle, which
 * applies flags and extras, then calls startActivitySafely.
 */
package app.common;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.storage.StorageManager;

import androidx.core.content.FileProvider;
import androidx.fragment.app.Fragment;

import com.evdavan.aio.R;

import java.io.File;

import util.Lg;

public class ContextUtil {

    private static final String tag = "ContextUtil";

    /**
     * Each of these three getters returns null for a null context instead of throwing, so callers
     * must check the result.
     */
    public static ActivityManager getActivityManager(Context context) {
        if (context != null) {
            return (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        }
        return null;
    }

    public static PackageManager getPackageManager(Context context) {
        if (context != null) {
            return context.getPackageManager();
        }
        return null;
    }

    public static StorageManager getStorageManager(Context context) {
        if (context != null) {
            return (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        }
        return null;
    }

    public static int getVersionCode(Context mContext){
        // 200 is returned when the package lookup throws NameNotFoundException; that is the only
        // exception caught, so a null context throws NullPointerException out of this method.
        int versionCode = 200;
        try {
            PackageManager manager = mContext.getPackageManager();
            PackageInfo info = manager.getPackageInfo(mContext.getPackageName(), 0);
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * getString runs outside any try block, so a null context or unknown resource id throws here
     * even though openUrl swallows its own failures.
     */
    public static void openUrlByResId(Context context, int resId) {
        openUrl(context, context.getString(resId));
    }

    public static void openUrl(Context context, CharSequence url) {
        try {
            Intent urlIntent = new Intent("android.intent.action.VIEW");
            // NEW_TASK lets startActivity work from a non-Activity context such as the application
            // context.
            urlIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // A null url throws NullPointerException on toString, which the catch below swallows
            // just like a missing browser.
            urlIntent.setData(Uri.parse(url.toString()));
            context.startActivity(urlIntent);
        } catch (Exception e) {
        }
    }

    public static void sendEmail(Context context, String email, String title, String content) {
        try {
            Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setType("plain/text");
            intent.putExtra(Intent.EXTRA_EMAIL, new String[] {email});
            intent.putExtra(Intent.EXTRA_SUBJECT, title);
            intent.putExtra(Intent.EXTRA_TEXT, content);
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    public static void sendEmailWithStream(Context context, String email, String title, String content, Uri data) {
        try {
            Lg.i(tag, "sendEmailOctetStream, " + data);
            final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
            emailIntent.setType("application/octet-stream");
            emailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { email });
            emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
            emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, content);
            emailIntent.putExtra(Intent.EXTRA_STREAM, data);
            // The send intent is wrapped in a chooser so the user picks the app; the chooser also
            // gets NEW_TASK because it is the intent actually started.
            Intent chooser = Intent.createChooser(emailIntent, context.getString(R.string.more_fragment_feedback_choose_email));
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(chooser);
        } catch (Throwable e) {
            Lg.d(tag, "sendEmailOctetStream", e);
        }
    }

    public static void sendEmailWithFile(Context context, String email, String title, String content, String path) {
        try {
            Lg.i(tag, "sendEmailWithFiles, " + path);
            // The authority is the package name plus ".provider"; getUriForFile throws unless a
            // FileProvider under that authority has paths covering the file, and that failure is
            // caught, so no email is sent.
            String authority = context.getApplicationContext().getPackageName() + ".provider";
            Uri data = FileProvider.getUriForFile(context, authority, new File(path));
            sendEmailWithStream(context, email, title, content, data);
        } catch (Throwable e) {
            Lg.d(tag, "sendEmailWithFiles, ", e);
        }
    }

    public static void sendSms(Context context, String email, String content) {
        try {
            Intent smsIntent = new Intent("android.intent.action.SENDTO");
            smsIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The email argument is both the smsto: recipient and a suffix of the body: content
            // "Hi" with email "5551234" gives body "Hi 5551234".
            smsIntent.putExtra("sms_body", content + " " + email);
            smsIntent.setType("vnd.android-dir/mms-sms");
            smsIntent.setData(Uri.parse("smsto:" + email));
            context.startActivity(smsIntent);
        } catch (Exception e) {
        }
    }

    public static void startActivitySafely(Context context, Intent intent) {
        try {
            context.startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Defaults to NEW_TASK so it can be called with a non-Activity context.
     */
    public static void startActivity(Context context, Class _class) {
        startActivityWithFlags(context, _class, Intent.FLAG_ACTIVITY_NEW_TASK);
    }

    public static void startActivityWithFlags(Context context, Class _class, int flags) {
        startActivityWithFlagsAndBundle(context, _class, flags, null);
    }

    public static void startActivityWithFlagsAndBundle(Context context, Class _class, int flags, Bundle extras) {
        try {
            Intent intent = new Intent(context, _class);
            // -1 means leave the intent's flags untouched; any other value, including 0, replaces
            // them all through setFlags.
            if (flags != -1) {
                intent.setFlags(flags);
            }
            if (extras != null) {
                intent.putExtras(extras);
            }
            startActivitySafely(context, intent);
        } catch (Exception e) {
        }
    }

    public static void startActivityWithBundle(Context context, Class _class, Bundle extras) {
        startActivityWithFlagsAndBundle(context, _class, Intent.FLAG_ACTIVITY_NEW_TASK,extras);
    }

    public static void startActivityForResult(Activity activity, Class _class, int requestCode) {
        startActivityForResultWithBundle(activity, _class, requestCode, null);
    }

    public static void startActivityForResultWithBundle(Activity activity, Class _class, int requestCode, Bundle extras) {
        try {
            // The Bundle goes to the three-argument startActivityForResult as launch options, not
            // into the Intent's extras as startActivityWithFlagsAndBundle does.
            activity.startActivityForResult(new Intent(activity,
                    _class), requestCode, extras);
        } catch (Exception e) {
        }
    }

    public static void startFragmentActivityForResult(Fragment fragment, Class _class, int requestCode) {
        startFragmentActivityForResultWithBundle(fragment, _class, requestCode, null);
    }

    public static void startFragmentActivityForResultWithBundle(Fragment fragment, Class _class, int requestCode, Bundle extras) {
        try {
            // A detached fragment gives a null context, the Intent constructor then throws, and
            // the catch turns the call into a no-op.
            fragment.startActivityForResult(new Intent(fragment.getContext(), _class), requestCode, extras);
        } catch (Exception e) {
        }
    }

    /**
     * 启动一个后台服务
     * 适配O版本
     */
    public static void startServiceCompat(Context context, Intent service, String source) {
        try {
            // From API 26, startForegroundService is required for starting a service from the
            // background, and the service must then call startForeground promptly; any failure
            // here is only printed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(service);
            } else {
                context.startService(service);
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }
}
