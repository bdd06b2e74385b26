/*
 * Shows a per-section note screen: a list of five action rows, each with a count the user raises
 * or lowers between 0 and 9, plus a free-text note capped at 200 characters. Section id comes from
 * the launching intent and keys every read and write through NoteRepository. onCreate reads the
 * intent first, then builds the models, loading each count and the saved text. Each plus/minus tap
 * updates its model, refreshes that row and stores the new count. Each text edit stores the note
 * and updates the "n/200" counter, and onDestroy stores the latest text once more.
 */
package com.evdavan.aio.sleeping;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.math.MathUtils;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.evdavan.aio.R;
import com.evdavan.model.NoteRepository;

import java.util.ArrayList;
import java.util.List;

import util.Lg;
import util.android.support.CommonRecyclerActivity;

public class NoteActivity extends CommonRecyclerActivity {
    public static final String TAG = "NoteActivity";

    public static final String EXTRA_SECTION_ID = "extra_section_id";

    /**
     * Stable codes passed to NoteRepository as the action key, so changing them would detach rows
     * from counts already stored.
     */
    public static final int ACTION_BATH = 1;
    public static final int ACTION_WATER = 2;
    public static final int ACTION_LOVE = 3;
    public static final int ACTION_DREAM = 4;
    public static final int ACTION_BABY = 5;
    public static final int INT_MAX_COUNT = 200;
    /**
     * Suffix for the length counter, e.g. a 12-character note shows "12/200"; keep it matching
     * INT_MAX_COUNT.
     */
    public static final String STR_MAX_COUNT = "/200";

    /**
     * ACTION_CODES, ACTION_ORDERS, ActionNoteImageRes and the note_activity_names array are
     * parallel: index i of each describes the same row.
     */
    public static final int[] ACTION_CODES = new int[] {
            ACTION_BATH,
            ACTION_WATER,
            ACTION_LOVE,
            ACTION_DREAM,
            ACTION_BABY
    };

    public static final int[] ACTION_ORDERS = new int[] {
            0, 1, 2, 3, 4
    };

    /**
     * Static cache shared by all instances; filled lazily by ACTION_NAMES(context) and overwritten
     * unconditionally by initModels.
     */
    public static String[] ACTION_NAMES;

    public static String[] ACTION_NAMES(Context context) {
        if (ACTION_NAMES == null) {
            ACTION_NAMES = context.getResources().getStringArray(R.array.note_activity_names);
        }
        return ACTION_NAMES;
    }

    int[] ActionNoteImageRes = new int[] {
            R.drawable.vip_sleeping_fragment_note_bathroom,
            R.drawable.vip_sleeping_fragment_note_drink,
            R.drawable.vip_sleeping_fragment_note_sex,
            R.drawable.vip_sleeping_fragment_note_dream,
            R.drawable.vip_sleeping_fragment_note_baby
    };

    /**
     * One list row: its code, display name, order, icon and the current count, which clicks keep
     * within 0..9.
     */
    public static class ActionModel extends Item {
        public int mCode;
        public String mName;
        public int mOrder;
        public int mImageRes;
        public int mCount;

        public ActionModel(int code, String name, int order, int imageRes) {
            mCode = code;
            mName = name;
            mOrder = order;
            mImageRes = imageRes;
        }
    }

    private final List<ActionModel> mModels = new ArrayList<>();
    /**
     * Stays -1 when the intent has no EXTRA_SECTION_ID, and that value is then used as the
     * repository key.
     */
    private long mSectionId = -1;
    private EditText mTextNoteEdit;
    private TextView mTextNoteCount;
    /**
     * Latest text seen by the watcher; onDestroy saves this, not the EditText content directly.
     */
    private String mCurrentText = "";
    /**
     * Note as loaded at start, used to decide whether the user changed it.
     */
    private String mLastTextNote = "";
    private boolean mIsTextNoteEdited;

    @Override
    protected String getTag() {
        return TAG;
    }

    @Override
    protected boolean isRecyclerItemClickable() {
        // Rows themselves take no clicks; only their plus and minus images respond, through
        // mOnItemClick.
        return false;
    }

    @Override
    protected int getRecyclerViewIdRes() {
        return R.id.recycler;
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.note_activity;
    }

    @Override
    protected int getItemViewLayoutRes() {
        return R.layout.note_activity_recycler_item;
    }

    @Override
    protected RecyclerAdapter newRecyclerAdapter() {
        return new MyRecyclerAdapter(mModels);
    }

    @Override
    protected LinearLayoutManager getLayoutManager() {
        return new LinearLayoutManager(getContext());
    }

    @Override
    protected void onRecyclerViewItemClick(View view, int index) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initIntent runs before initModels so that counts and the note are loaded for the right
        // mSectionId.
        setTitle(R.string.note_activity_title);
        super.onCreate(savedInstanceState);
        initIntent();
        initModels();
    }

    private void initIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            mSectionId = intent.getLongExtra(EXTRA_SECTION_ID, -1);
            Lg.i(TAG, "initIntent, mSectionId = " + mSectionId);
        }
    }

    private void initModels() {
        ACTION_NAMES = getContext().getResources().getStringArray(R.array.note_activity_names);
        // Build one model per action, stopping at the shortest of the parallel arrays
        for (int i = 0;
             i < ACTION_CODES.length
                     && i < ACTION_ORDERS.length
                     && i < ActionNoteImageRes.length;
             i++) {
            ActionModel model = new ActionModel(ACTION_CODES[i], ACTION_NAMES[i],
                    ACTION_ORDERS[i], ActionNoteImageRes[i]);
            model.mCount = NoteRepository.getInstance(getContext()).getActionCount(mSectionId, model.mCode);
            mModels.add(model);
            // Each row is announced to the adapter as it is appended, keeping the adapter's view
            // of mModels in step.
            getRecyclerAdapter().notifyItemInserted(i);
        }

        mTextNoteEdit = findViewById(R.id.text_note_edit);
        // The watcher is attached before setText below, so loading the saved note also fires
        // afterTextChanged, setting mCurrentText to it; otherwise onDestroy would save the initial
        // empty string over the note.
        mTextNoteEdit.addTextChangedListener(mTextChange);
        // Input beyond 200 characters is rejected by the filter, so the counter never exceeds
        // "200/200".
        mTextNoteEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(INT_MAX_COUNT)});
        mLastTextNote = NoteRepository.getInstance(getContext()).getTextNote(mSectionId);
        mTextNoteEdit.setText(mLastTextNote);
        Lg.i(TAG, "initModels, mLastTextNote = " + mLastTextNote);

        String count = mLastTextNote.length() + STR_MAX_COUNT;
        mTextNoteCount = findViewById(R.id.text_note_count);
        mTextNoteCount.setText(count);

        disableRecyclerChangeAnimations(getRecyclerView());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        NoteRepository.getInstance(getContext()).saveTextNote(mSectionId, mCurrentText);
    }

    private class MyRecyclerAdapter extends RecyclerAdapter {

        MyRecyclerAdapter(List<? extends Item> list) {
            super(list);
        }

        @Override
        public int getItemCount() {
            return getList().size();
        }

        @Override
        public void bindViewHolder(int position, Item m, ViewHolder vh) {

        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
            super.onBindViewHolder(viewHolder, position);
            final ActionModel model = (ActionModel) getList().get(position);
            synchronized (model) {
                final ActionViewHolder holder = (ActionViewHolder) viewHolder;
                holder.mNameText.setText(model.mName);
                holder.mCountText.setText(String.valueOf(model.mCount));
                // The tag carries the row position so the shared listener can find the model in
                // mModels.
                holder.mPlusImage.setTag(position);
                holder.mPlusImage.setOnClickListener(mOnItemClick);
                // Images dim to half opacity at the bounds: plus at 9, minus at 0, where a tap
                // leaves the count unchanged.
                holder.mPlusImage.setAlpha(model.mCount == 9 ? 0.5f : 1f);
                holder.mMinusImage.setTag(position);
                holder.mMinusImage.setOnClickListener(mOnItemClick);
                holder.mMinusImage.setAlpha(model.mCount == 0 ? 0.5f : 1f);
            }
        }

        @Override
        public ViewHolder getViewHolder(View itemView) {
            return new ActionViewHolder(itemView);
        }
    }

    private class ActionViewHolder extends ViewHolder {
        TextView mNameText;
        TextView mCountText;
        ImageView mMinusImage;
        ImageView mPlusImage;

        ActionViewHolder(View itemView) {
            super(itemView);

            mNameText = itemView.findViewById(R.id.name_text);
            mCountText = findViewById(R.id.count_text);
            mMinusImage = itemView.findViewById(R.id.minus_image);
            mPlusImage = itemView.findViewById(R.id.plus_image);
        }
    }

    private final View.OnClickListener mOnItemClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // A view without a position tag is only reported to analytics and changes no count.
            Integer index = (Integer) v.getTag();
            if (index == null) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            final ActionModel model = mModels.get(index);
            if (v.getId() == R.id.plus_image) {
                model.mCount++;
                // Clamping keeps the count in 0..9: at 9, a plus gives 10, clamped back to 9, and
                // that value is still stored.
                model.mCount = MathUtils.clamp(model.mCount, 0, 9);
                getRecyclerAdapter().notifyItemChanged(index);
                NoteRepository.getInstance(getContext()).setActionCount(mSectionId, model.mCode, model.mCount);
            } else if (v.getId() == R.id.minus_image) {
                model.mCount--;
                // Same bound on the way down: at 0, a minus gives -1, clamped to 0.
                model.mCount = MathUtils.clamp(model.mCount, 0, 9);
                getRecyclerAdapter().notifyItemChanged(index);
                NoteRepository.getInstance(getContext()).setActionCount(mSectionId, model.mCode, model.mCount);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private final TextWatcher mTextChange = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Lg.i(TAG, "beforeTextChanged");
        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            Lg.i(TAG, "onTextChanged");
        }

        @Override
        public void afterTextChanged(Editable editable) {
            Lg.i(TAG, "afterTextChanged, s = " + editable);
            // Edits arriving with no context or editable are ignored, leaving mCurrentText
            // unchanged.
            if (getContext() == null || editable == null) {
                return;
            }
            mCurrentText = editable.toString();
            // Saving on every change means the note persists even if onDestroy is never reached.
            NoteRepository.getInstance(getContext()).saveTextNote(mSectionId, mCurrentText);
            if (mTextNoteCount != null) {
                String count = mCurrentText.length() + STR_MAX_COUNT;
                mTextNoteCount.setText(count);
            }
            // Only marks the note as edited; it is never cleared, so typing the original text back
            // keeps it true.
            if (!editable.toString().equals(mLastTextNote)) {
                mIsTextNoteEdited = true;
            }
        }
    };
}
