/*
 * Groups package-visible references to the sleep screen's alarm, slide, goal and note views, the
 * note drawer, list and adapter, and the animators that show and hide the drawer indicator, with
 * no behavior of its own.
 */
package com.evdavan.aio.sleeping;

import android.animation.ValueAnimator;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

public class SleepViews {
        View mSleepAlarmContainer;
        View mSleepSlideContainer;
        ImageView mGoalImage;
        View mGoalClick;
        View mNoteDrawee;
        View mNoteDrawerIndicator;
        MyDrawerLayout mNoteDrawer;
        View mKillContainer;
        RelativeLayout mNoteContainer;
        RecyclerView mNoteRecycler;
        SleepingFragment.NoteAdapter mNoteAdapter;
        ValueAnimator mDrawerIndicatorShowAnimator;
        ValueAnimator mDrawerIndicatorHideAnimator;
    }
