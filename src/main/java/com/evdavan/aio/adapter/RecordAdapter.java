package com.evdavan.aio.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.evdavan.aio.R;
import com.evdavan.aio.bean.SectionModel;
import com.google.android.gms.ads.nativead.NativeAd;

import java.util.List;

import util.DateUtils;
import util.DurationFormatter;

/**
 * The older record list (record.RecordFragment, record.RecordActivity): one row per sleep section
 * with its date, its start and end and its length; a row of type 1 carries a native ad and has no
 * delete button. The hosts listen to the row (root_view) and its delete button.
 */
public class RecordAdapter extends BaseQuickAdapter<SectionModel, BaseViewHolder> {

    public RecordAdapter(List<SectionModel> data) {
        super(R.layout.record_adapter_item, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, SectionModel item) {
        if (item.type == 1) {
            NativeAd ad = (NativeAd) item.mAdModel;
            holder.setText(R.id.date_text, ad != null ? ad.getHeadline() : "")
                    .setText(R.id.time_text, "")
                    .setText(R.id.duration_text, "")
                    .setGone(R.id.delete, true);
            return;
        }
        holder.setText(R.id.date_text, DateUtils.DATE_FORMAT_YMD.format(item.sectionStartDate))
                .setText(R.id.time_text, DateUtils.buildHourFormatText(item.sectionStartDate) + " - "
                        + DateUtils.buildHourFormatText(item.sectionEndDate))
                .setText(R.id.duration_text, DurationFormatter.format(item.sectionEndDate - item.sectionStartDate))
                .setGone(R.id.delete, false);
    }
}
