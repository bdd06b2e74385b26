package com.evdavan.aio.feature;

import android.content.Context;

import com.google.android.play.core.splitinstall.SplitInstallManagerFactory;

/**
 * Whether a dynamic feature module (a sound of SoundSettingChooseActivity) is installed.
 */
public class DynamicFeatures {

    public static boolean isInstalled(Context context, String moduleName) {
        try {
            return SplitInstallManagerFactory.create(context).getInstalledModules().contains(moduleName);
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        }
    }
}
