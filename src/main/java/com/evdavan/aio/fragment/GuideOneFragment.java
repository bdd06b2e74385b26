/*
 * Plays a scripted sleep-timeline demo in a five-row list, moving a highlight from row to row. A
 * repeating one-second ValueAnimator and PlayerManager's completion callback take turns advancing
 * the shared step index. The first tick moves to row 1, the second starts the snoring clip, and
 * that clip's end starts the dream clip. The dream clip's end restarts the ticks, which carry the
 * highlight to row 4 and stop. Setup runs once, on the first onResume. onPause forces the last
 * row, stops playback and unhooks the listener, and nothing restarts it afterwards.
 */
package com.evdavan.aio.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdavan.aio.R;
import com.evdavan.control.play.PlayerManager;

import java.util.ArrayList;
import java.util.List;

import app.common.DensityUtils;
import util.FirebaseEvent;

public class GuideOneFragment extends Fragment {

    ValueAnimator animator;
    GuideRecyclerAdapter adapter;
    private ViewGroup rootView;
    private boolean initialized = false;
    /**
     * Index of the highlighted row, 0 to 4. It is read by convert and changed by both the animator
     * and the play listener.
     */
    int step = 0;
    /**
     * Wall-clock time at which the dream clip was started. The 1500 ms completion guard measures
     * against it.
     */
    long lastPlayTime = 0;

    private void init() {
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "guide1_show");

        RecyclerView recyclerView = rootView.findViewById(R.id.recycler);
        // Vertical scrolling is turned off so the five rows stay fixed while the highlight moves
        // through them.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        // Positions matter. The step values 1 and 2 trigger audio, so these rows line up with the
        // snoring and dream clips.
        List<GuideStep> data = new ArrayList<>();
        data.add(new GuideStep("11:30 pm", "Fell asleep"));
        data.add(new GuideStep("01:20 am", "Snoring detected"));
        data.add(new GuideStep("03:15 am", "Dream talking"));
        data.add(new GuideStep("05:20 am", "Turn detected"));
        data.add(new GuideStep("07:00 am", "Woke up"));
        recyclerView.setAdapter(adapter = new GuideRecyclerAdapter(data));

        // The animator starts before the listener is registered. No clip is started until the
        // second tick, so no completion can be missed.
        startAnimator();
        PlayerManager.getInstance().listeners.add(progressListener);
    }

    /**
     * At step 1 a clip has just ended: the dream clip is played, and step moves to 2. Ends
     * within 1500 ms (500 * 3) of that are ignored. A later end at step 2 resumes the one-second
     * stepping.
     */
    private final PlayerManager.PlayListener progressListener = new PlayerManager.PlayListener() {

        @Override
        public void onComplete() {
            // For step 3 or 4, an end that comes after the guard window falls through both checks
            // and does nothing.
            if (step == 1) {
                lastPlayTime = System.currentTimeMillis();
                PlayerManager.getInstance().play(getContext(), "dream_new_guide.mp3");
                step += 1;
                adapter.notifyDataSetChanged();
            } else {
                long time = System.currentTimeMillis();
                if (time - lastPlayTime < 500 * 3) {
                    return;
                }
                if (step == 2) {
                    startAnimator();
                }
            }
        }

        @Override
        public void onProgress(int currentPosition, int duration) {

        }

        @Override
        public void stop() {
        }
    };

    /**
     * Any running animator is cancelled first, so only one ticker drives step at a time. The
     * animated 0 to 1 value is unused; only the repeat callback, once a second, matters.
     */
    private void startAnimator() {
        stopAnimator();
        animator = ValueAnimator.ofFloat(0, 1f);
        animator.setDuration((long) (1000));
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.setInterpolator(new LinearInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                // Step is not advanced here. The snoring clip's completion moves it from 1 to 2.
                // The field is nulled after cancel so that a later stopAnimator does not cancel it
                // twice.
                if (step == 1) {
                    // 音频开始播放
                    animator.cancel();
                    animator = null;
                    PlayerManager.getInstance().play(getContext(), "snoring_new_guide.mp3");
                    adapter.notifyDataSetChanged();
                } else if (step >= 4) {
                    // 暂停
                    animator.cancel();
                    animator = null;
                } else {
                    step += 1;
                    adapter.notifyDataSetChanged();
                }
            }
        });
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
        rootView = (ViewGroup) inflater.inflate(R.layout.guide_one_fragment_layout, null);
        return rootView;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Setting step to 4 highlights the last row, "Woke up". Because initialized is already
        // true, onResume will not restart the sequence.
        stopAnimator();
        step = 4;
        PlayerManager.getInstance().stop();
        PlayerManager.getInstance().listeners.remove(progressListener);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onResume() {
        super.onResume();
        // init runs only on the first resume. Later resumes leave the list in whatever state
        // onPause left it.
        if (!initialized) {
            initialized = true;
            init();
        }
    }

    public class GuideRecyclerAdapter extends BaseQuickAdapter<GuideStep, BaseViewHolder> {

        public GuideRecyclerAdapter(List<GuideStep> data) {
            super(R.layout.guide_recycler_item, data);
        }

        @Override
        protected void convert(@NonNull BaseViewHolder helper, GuideStep item) {
            helper.setText(R.id.title, item.title)
                    .setText(R.id.content, item.content);

            TextView dot = helper.getView(R.id.tvDot);
            RelativeLayout.LayoutParams mParams = (RelativeLayout.LayoutParams) dot.getLayoutParams();

            // The current row is set disabled rather than enabled, and its dot grows from 10 dp to
            // 12 dp. Each notifyDataSetChanged call rebinds all rows against the new step.
            if (step == helper.getAdapterPosition()) {
                helper.setEnabled(R.id.title, false)
                        .setEnabled(R.id.content, false)
                        .setEnabled(R.id.tvDot, false);

                mParams.width = DensityUtils.dpToPx(getContext(), 12);
                mParams.height = DensityUtils.dpToPx(getContext(), 12);
            } else {
                helper.setEnabled(R.id.title, true)
                        .setEnabled(R.id.content, true)
                        .setEnabled(R.id.tvDot, true);

                mParams.width = DensityUtils.dpToPx(getContext(), 10);
                mParams.height = DensityUtils.dpToPx(getContext(), 10);
            }
            dot.setLayoutParams(mParams);

            // The connector line above the first row and the one below the last row are hidden, so
            // the timeline has open ends.
            helper.setVisible(R.id.tvTopLine, helper.getAdapterPosition() != 0);
            helper.setVisible(R.id.tvBottomLine, helper.getAdapterPosition() != getData().size() - 1);
        }

    }

    /**
     * A plain pair: title holds the clock time shown and content holds the event label.
     */
    public class GuideStep {
        public String title;
        public String content;

        public GuideStep(String title, String content) {
            this.title = title;
            this.content = content;
        }
    }
}
