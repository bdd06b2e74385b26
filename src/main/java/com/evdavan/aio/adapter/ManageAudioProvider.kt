/*
 * Binds one recorded-audio child row of a node adapter: favorite icon, time, duration, unread dot,
 * optional label, checkbox and a noise waveform. convert fills the row from a
 * ManageAudioEntity.AudioEntity and decodes the entity's JSON noise series into a float array
 * once, caching it on the entity. Each bind attaches a fresh AudioCheckListener, and
 * dispatchCheckChanged flips the entity's check flag and notifies the registered
 * OnItemCheckListener only for user presses.
 */
package com.evdavan.aio.adapter

import android.text.TextUtils
import android.widget.CompoundButton
import androidx.appcompat.widget.AppCompatCheckBox
import com.chad.library.adapter.base.entity.node.BaseNode
import com.chad.library.adapter.base.provider.BaseNodeProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.google.gson.reflect.TypeToken
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.ManageAudioEntity
import com.evdavan.view.widget.RecordVoiceProgress
import util.DateUtils
import util.GsonUtils
import util.ManagerAudioLabelUtils
import util.Util
import java.util.ArrayList

class ManageAudioProvider : BaseNodeProvider() {

    /**
     * Receives the checkbox state after a user press and the row's layout position at that moment.
     */
    interface OnItemCheckListener {
        fun onCheck(check: Boolean, position: Int)
    }

    private var listener: OnItemCheckListener? = null

    fun setListener(listener: OnItemCheckListener?) {
        this.listener = listener
    }

    override val itemViewType: Int
        get() = ManageAudioAdapter.TYPE_CHILD

    override val layoutId: Int
        get() = R.layout.manage_audio_item

    override fun convert(
        helper: BaseViewHolder,
        item: BaseNode,
    ) {
        // A node of any other class throws ClassCastException here.
        val data = item as ManageAudioEntity.AudioEntity
        val checkbox = helper.getView<AppCompatCheckBox>(R.id.checkbox)
        helper.setGone(R.id.favorite_iv, !data.isFavorite)
        helper.setText(R.id.date_text, DateUtils.buildHourFormatText(data.createDate))
        helper.setText(R.id.dur_text, Util.formatDuration(data.totalDur))
        helper.setGone(R.id.reddot_container, data.isClicked)
        // Labels start at index 1; an index of 0 or below hides the label view.
        if (data.labelIndex > 0) {
            helper.setGone(R.id.label, false)
            helper.setText(
                R.id.label,
                ManagerAudioLabelUtils.getLabel(
                    context,
                    data.labelIndex,
                )
            )
        } else {
            helper.setGone(R.id.label, true)
        }
        // Set before the new listener is attached, so this bind does not reach the listener
        // created for this item.
        checkbox.isChecked = data.check
        val progressView = helper.getView<RecordVoiceProgress>(R.id.progress_view)
        // Decodes only when there is JSON and no cached array, so later binds of the same entity
        // skip parsing; e.g. "[1.5,2.0]" becomes a two-element float array.
        if (!TextUtils.isEmpty(data.realTimeNoise) && data.reals == null) {
            val reals: ArrayList<Float> =
                GsonUtils.gson
                    .fromJson<ArrayList<Float>>(data.realTimeNoise, FloatListTypeToken().type)
            val tmp = FloatArray(reals.size)
            var i = 0
            for (tm in reals) {
                tmp[i++] = tm
            }
            data.reals = tmp
        }
        progressView.setVoice(data.reals)
        progressView.max = data.max.toFloat()
        progressView.setProgress(data.progress.toFloat())
        checkbox.setOnCheckedChangeListener(
            AudioCheckListener(data, this, helper),
        )
    }

    /**
     * Subclassing keeps the generic list type at runtime so Gson knows to build a list of Float.
     */
    internal class FloatListTypeToken : TypeToken<ArrayList<Float?>?>()

    companion object {
        @JvmStatic
        fun dispatchCheckChanged(
            data: ManageAudioEntity.AudioEntity,
            provider: ManageAudioProvider,
            helper: BaseViewHolder,
            buttonView: CompoundButton,
            isChecked: Boolean,
        ) {
            // Only user presses count; programmatic isChecked changes made while binding leave the
            // entity untouched.
            if (buttonView.isPressed) {
                data.check = !data.check
                if (provider.listener != null) {
                    provider.listener!!.onCheck(isChecked, helper.layoutPosition)
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(buttonView)
        }
    }
}
