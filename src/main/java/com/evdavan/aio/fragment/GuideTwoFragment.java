/*
 * Shows two endless horizontal strips of music images that drift in opposite directions while a
 * lullaby plays. Each strip's adapter reports Integer.MAX_VALUE items and maps positions back onto
 * its short list, and both strips start near the middle. A repeating ValueAnimator is used only as
 * a per-frame clock that nudges both strips. Touches on the strips are intercepted so the user
 * cannot drag them. onPause stops the motion and the music. Later resumes restart only the motion.
 */
package com.evdavan.aio.fragment;

import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdavan.aio.R;
import com.evdavan.aio.mp3.Mp3Player;

import java.util.ArrayList;
import java.util.List;

import util.FirebaseEvent;

public class GuideTwoFragment extends Fragment {

    ValueAnimator animator;
    private ViewGroup rootView;
    private boolean initialized = false;
    RecyclerView topRecycler;
    RecyclerView bottomRecycler;

    private void init() {
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "guide2_show");

        topRecycler = rootView.findViewById(R.id.recyclerTop);
        topRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        bottomRecycler = rootView.findViewById(R.id.recyclerBottom);
        // Returning true from onInterceptTouchEvent sends each gesture to the listener's
        // onTouchEvent, which does nothing. Item views never get touches and the list does not
        // scroll by drag.
        topRecycler.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // 拦截TouchEvent
                return true;
            }
        });
        bottomRecycler.setLayoutManager(new LinearLayoutManager(requireContext(), LinearLayoutManager.HORIZONTAL, false));
        bottomRecycler.addOnItemTouchListener(new RecyclerView.SimpleOnItemTouchListener() {
            @Override
            public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
                // 拦截TouchEvent
                return true;
            }
        });

        List<Integer> list = new ArrayList<>();
        list.add(R.mipmap.guide_music_image1);
        list.add(R.mipmap.guide_music_image2);
        list.add(R.mipmap.guide_music_image3);
        list.add(R.mipmap.guide_music_image4);
        list.add(R.mipmap.guide_music_image5);
        list.add(R.mipmap.guide_music_image6);
        list.add(R.mipmap.guide_music_image8);

        List<Integer> list1 = new ArrayList<>();
        list1.add(R.mipmap.guide_music_image9);
        list1.add(R.mipmap.guide_music_image10);
        list1.add(R.mipmap.guide_music_image11);
        list1.add(R.mipmap.guide_music_image12);
        list1.add(R.mipmap.guide_music_image13);
        list1.add(R.mipmap.guide_music_image7);

        topRecycler.setAdapter(new GuideRecyclerAdapter(list));
        bottomRecycler.setAdapter(new GuideRecyclerAdapter(list1));
        // Starting in the middle leaves room to scroll either way. Integer.MAX_VALUE / 2 is
        // 1073741823. That is 0 modulo 7, so the top strip starts on its first image, and 3 modulo
        // 6, so the bottom strip starts on its fourth image.
        topRecycler.scrollToPosition((Integer.MAX_VALUE / 2));
        bottomRecycler.scrollToPosition((Integer.MAX_VALUE / 2));

        // The music starts only here, in the one-time setup. The resume path restarts the animator
        // but does not replay the lullaby.
        Mp3Player.get().playAsset(getContext(), "Lullaby.mp3", true);

        new Handler().postDelayed(this::startAnimator, 200);
    }

    /**
     * Runs on every animation frame and ignores the animated value. The bottom strip moves +3 px
     * and the top strip moves -3 px, so they drift in opposite directions. At 60 frames per second
     * that is about 180 px per second.
     */
    private void scrollRecyclers(ValueAnimator animation) {
        bottomRecycler.scrollBy(3, 0);
        topRecycler.scrollBy(-3, 0);
    }

    private void startAnimator() {
        stopAnimator();
        // Duration and interpolator have no effect on speed. With INFINITE repeats the animator
        // only supplies frame callbacks until it is cancelled.
        animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration((long) (1000));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(this::scrollRecyclers);
        animator.start();
    }

    private void stopAnimator() {
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = (ViewGroup) inflater.inflate(R.layout.guide_two_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        stopAnimator();
        Mp3Player.get().stop();
    }

    /**
     * The first resume runs the full setup. Each later resume restarts only the scrolling that
     * onPause stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (!initialized) {
            initialized = true;
            init();
        } else {
            startAnimator();
        }
    }

    public class GuideRecyclerAdapter extends BaseQuickAdapter<Integer, BaseViewHolder> {

        public GuideRecyclerAdapter(List<Integer> data) {
            super(R.layout.guide_recycler_music_item, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, Integer item) {
            helper.setImageResource(R.id.image, item);
        }

        /**
         * A count of Integer.MAX_VALUE makes the strip effectively endless. The modulo in getItem
         * maps each position to a real image.
         */
        @Override
        public int getItemCount() {
            return Integer.MAX_VALUE;
        }

        @Nullable
        @Override
        public Integer getItem(int position) {
            // Position 8 in the seven-image top list returns index 1, the second image. An empty
            // list would divide by zero here.
            return getData().get(position % getData().size());
        }

        @Override
        public int getItemViewType(int position) {
            // The position is reduced modulo the header count plus the data size, with 1 used if
            // that sum is 0, so the base class is only asked about a small position. With no
            // headers and 7 items, position 1073741823 becomes 0.
            int headerViewCount = getHeaderLayoutCount() + getData().size();
            int viewType = super.getItemViewType(position % (headerViewCount > 0 ? headerViewCount : 1));
            return viewType;
        }
    }
}
