/*
 * Runs the splash start-up work once per subscription and reports that it finished as a single
 * true value.
 */
package com.evdavan.aio.viewmodel;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.evdavan.aio.bean.MusicClockConfig;
import com.evdavan.aio.music.utils.ClockSongUtils;
import com.evdavan.aio.vip.VipManager;
import com.evdavan.aio.vip.VipStatusStore;

import util.Constant;
import util.GsonUtils;
import util.SPUtils;

/**
 * Holding the context keeps it reachable as long as this emitter is; subscribe does with it what
 * getUpgradeResult's own lambda does (reports the user, starts billing, stores the first-open
 * times, posts the VIP states, checks the sleep monitoring, applies the music config) and emits
 * true.
 */
public final class SplashDataEmitter implements io.reactivex.ObservableOnSubscribe {
    public final SplashViewModel viewModel;
    public final Context context;

    public SplashDataEmitter(SplashViewModel splashViewModel, Context context) {
        this.viewModel = splashViewModel;
        this.context = context;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter emitter) {
        this.viewModel.reportUserProperties(this.context);
        VipManager.INSTANCE.init(this.context);
        VipManager.INSTANCE.startConnection();
        // The first-open time lives both in the SharedPreferences2 file and in SPUtils' store;
        // each is written only while it still reads as the -1 default, so later launches keep the
        // earliest time.
        SharedPreferences sp2 = this.context.getSharedPreferences("SharedPreferences2", Context.MODE_PRIVATE);
        if (sp2.getLong("AppFirstOpenTime", -1L) == -1L) sp2.edit()
                .putLong("AppFirstOpenTime", System.currentTimeMillis()).apply();
        // Only the SPUtils step is guarded: an exception there is printed and start-up goes on,
        // while a throw anywhere else leaves subscribe before true is emitted.
        try {
            if (SPUtils.getLong("AppFirstOpenTime_v161", -1L) == -1L) {
                SPUtils.putLong("AppFirstOpenTime_v161", System.currentTimeMillis());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // VIP flags are stored as ints and only 1 counts as true; a missing key reads as 0, so
        // false is posted.
        VipStatusStore.vipLiveData.postValue(SPUtils.getInt("key_int_is_vip", 0) == 1);
        VipStatusStore.noiseVipLiveData.postValue(SPUtils.getInt("key_noise_is_vip", 0) == 1);
        this.viewModel.setSleepMonitoring(this.viewModel.checkSleepMonitoring(this.context));
        String musicConfigJson = SPUtils.getString("musicConfig", "");
        // An empty or missing musicConfig string yields a default MusicClockConfig; otherwise the
        // JSON is parsed with Gson into that class.
        Constant.musicConfig = TextUtils.isEmpty(musicConfigJson) ? new MusicClockConfig() :
                GsonUtils.gson.fromJson(musicConfigJson, MusicClockConfig.class);
        // These four setters read the config assigned just above, so they must stay after that
        // assignment.
        ClockSongUtils.INSTANCE.setTime(Constant.musicConfig.getTime());
        ClockSongUtils.INSTANCE.setClock(Constant.musicConfig.getClock());
        ClockSongUtils.INSTANCE.setCompletePlay(Constant.musicConfig.getCompletePlay());
        ClockSongUtils.INSTANCE.setSmartClock(Constant.musicConfig.getSmartClock());
        emitter.onNext(true);
        emitter.onComplete();
    }
}
