/*
 * Shows the saved sections recorded since a time passed in the launching intent, and lets the user
 * delete one or open its details. onCreate reads the time into sectionTime and shows it in the
 * title, then builds the list and asks RecordViewModel for the sections. Each list the view model
 * emits replaces the adapter's contents through submitList. A delete tap asks for confirmation,
 * calls the view model, and on success posts a RemoveEvent; a tap on the row opens
 * VipResultActivity for that section.
 */
package com.evdavan.aio.record;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.evdavan.aio.R;
import com.evdavan.aio.adapter.RecordAdapter;
import com.evdavan.aio.bean.RemoveEvent;
import com.evdavan.aio.bean.SectionModel;
import com.evdavan.aio.viewmodel.RecordViewModel;
import com.evdavan.view.dialog.GeneralTipsDialog;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

import util.DateUtils;
import util.FirebaseEvent;
import util.android.support.CommonActivity;

public class RecordActivity extends CommonActivity {

    public static final String TAG = "RecordActivity";

    public static final String EXTRA_SECTION_TIME = "extra_section_time";

    private static final int REQUEST_DETAILS = 1030;

    private RecyclerView recyclerView;

    RecordViewModel viewModel;
    private RecordAdapter adapter;
    /**
     * The adapter receives this list at construction; later data arrives through submitList.
     */
    private final List<SectionModel> sections = new ArrayList<>();

    private long sectionTime;

    protected int getTitleRes() {
        return R.string.record_details_activity_title;
    }

    @Override
    protected int getContentViewLayoutRes() {
        return R.layout.record_activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.setTitle(getTitleRes());
        super.onCreate(savedInstanceState);
        // initIntent must run before init, because init passes sectionTime to the view model.
        initIntent();
        init();
    }

    @Override
    protected String getTag() {
        return TAG;
    }

    @SuppressLint("StringFormatInvalid")
    private void initIntent() {
        if (getIntent() != null) {
            // When the extra is absent, sectionTime becomes -1, and that value is both formatted
            // into the title and used for loading.
            sectionTime = getIntent().getLongExtra(EXTRA_SECTION_TIME, -1);
            String title = String.format(getContext().getResources().getString(R.string.records_date),
                    DateUtils.DATE_FORMAT_YMD.format(sectionTime));
            TextView titleText = findViewById(R.id.title_text);
            titleText.setText(title);
        }
    }

    private void init() {
        recyclerView = findViewById(R.id.recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RecordAdapter(sections);
        recyclerView.setAdapter(adapter);

        viewModel = new ViewModelProvider(this).get(RecordViewModel.class);
        // The observer is tied to this activity's lifecycle, and each emitted list replaces the
        // whole adapter list.
        viewModel.loadSectionsSince(this, sectionTime).observe(this, this::submitList);
        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Calendar_Multireport_Show");

        // Only clicks on these two views reach the listener, so its else branch handles taps on
        // root_view.
        adapter.addChildClickViewIds(R.id.delete, R.id.root_view);

        adapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (view.getId() == R.id.delete) {
                try {
                    // The position captured here is also the one the OK action later passes to
                    // removeAt.
                    final SectionModel section = (SectionModel) adapter.getData().get(position);

                    new GeneralTipsDialog(getActivity())
                            .setContentRes(R.string.record_fragment_delete_dlg_content)
                            .setOkButton(R.string.record_fragment_delete_dlg_yes, () -> {
                                // The success flag decides between notifying other screens through
                                // EventBus and showing a no-server toast.
                                viewModel.deleteRecord(this, section).observe(this, success -> {
                                    if (success) {
                                        EventBus.getDefault().post(new RemoveEvent(section.section_id));
                                        FirebaseEvent.INSTANCE.sendDefault(getContext(), "Records_Delete_btnYes");
                                    } else {
                                        Toast.makeText(getContext(), getString(R.string.sync_no_server), Toast.LENGTH_LONG).show();

                                    }
                                });
                                // the row is removed right away, without waiting for the server result
                                adapter.removeAt(position);
                                return null;
                            }).setCancelButton(R.string.record_fragment_delete_dlg_no, () -> {
                        return null;
                    }).show();
                } catch (Throwable tr) {
                    tr.printStackTrace();
                }

            } else {
                SectionModel item = (SectionModel) adapter.getData().get(position);
                Intent intent = new Intent(getContext(), VipResultActivity.class);
                intent.putExtra(VipResultActivity.EXTRA_SECTION_END_ID, item.section_id);
                // The section id identifies the record that the details screen opens, and
                // REQUEST_DETAILS (1030) tags the result.
                startActivityForResult(intent, REQUEST_DETAILS);
            }
        });
    }

    private void submitList(List<SectionModel> objects) {
        // setList swaps in the new list instead of merging it with the rows already shown.
        adapter.setList(objects);
    }
}
