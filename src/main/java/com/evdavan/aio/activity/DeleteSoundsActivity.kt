/*
 * Lets the user choose how long recorded sleep sounds are kept, saving the list index under
 * "delete_audio_type". Non-VIP users see no selected row, a fixed 7-day tip and an upgrade button.
 * VIP users see their stored choice. refreshVipState runs once from onCreate and again on each
 * vipLiveData change. A tap checks VIP status, ignores a reselect, logs an event, and asks for
 * confirmation only when the new period is shorter.
 */
package com.evdavan.aio.activity

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.evdavan.aio.R
import com.evdavan.aio.adapter.DeleteSoundSettingAdapter
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.view.dialog.GeneralTipsDialog
import constants.strings.AudioResources
import util.FirebaseUtil
import util.SPUtils
import util.android.support.CommonActivity
import util.android.support.RecyclerViewItemDecoration
import util.android.widget.RoundRectLayout

class DeleteSoundsActivity : CommonActivity() {
    private lateinit var tipsView: TextView
    private lateinit var vipTipsView: TextView
    private lateinit var upgradeLayout: RoundRectLayout
    private var soundAdapter: DeleteSoundSettingAdapter? = null
    private lateinit var recyclerView: RecyclerView
    private var tipText = "20"
    /**
     * Also stores the result in tipText. For non-VIP users the position is ignored and the
     * day-count string is filled with "7".
     */
    private fun getTipText(selectedPosition: Int): String {
        if (!VipStatusStore.isVipBypassed()) {
            tipText = String.format(getString(R.string.delete_sound_record_day), "7")
        } else {
            // Positions 1 to 4 map to the 10, 20, 30 and 100 strings. Every other value, including
            // 0 and -1, gets the lifetime string.
            when (selectedPosition) {
                1 -> tipText = getString(R.string.save_sleep_sounds_10)
                2 -> tipText = getString(R.string.save_sleep_sounds_20)
                3 -> tipText = getString(R.string.save_sleep_sounds_30)
                4 -> tipText = getString(R.string.save_sleep_sounds_100)
                else -> tipText = getString(R.string.save_sleep_sounds_lifetime)
            }
        }
        return tipText
    }

    private fun refreshVipState(status: Boolean?) {
        // The default of 0 makes a user who never chose a period start on the lifetime entry.
        val position = SPUtils.getInt("delete_audio_type", 0)
        // A null status leaves the adapter and views alone but still refreshes the tip text below.
        if (status != null) {
            if (status) {
                soundAdapter?.selectedPosition = position
                vipTipsView.setText(R.string.delete_sounds_vip)
                upgradeLayout.setVisibility(View.GONE)
            } else {
                // -1 is not a list index, so no row matches the selection.
                soundAdapter?.selectedPosition = -1
                vipTipsView.setText(R.string.save_sounds_longer)
                upgradeLayout.setVisibility(View.VISIBLE)
            }
            soundAdapter?.notifyDataSetChanged()
        }
        showTips(position)
    }

    private fun showTips(position: Int) {
        tipsView.setText(getTipText(position))
    }

    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_delete_sounds
    }

    override fun getTag(): String {
        return DeleteSoundsActivity::class.java.name
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        setTitle(R.string.more_delete_sounds_title)
        super.onCreate(savedInstanceState)
        tipsView = findViewById(R.id.tips)
        vipTipsView = findViewById(R.id.vip_tips)
        upgradeLayout = findViewById(R.id.upgrade)
        recyclerView = findViewById<RecyclerView>(R.id.recycler)
        recyclerView.setLayoutManager(LinearLayoutManager(this))
        val tips = resources.getStringArray(R.array.delete_sounds_arr)
        soundAdapter = DeleteSoundSettingAdapter(tips.toMutableList())
        recyclerView.addItemDecoration(RecyclerViewItemDecoration.createDecoration(this, R.drawable.base_horizontal_line))
        recyclerView.setAdapter(soundAdapter)
        refreshVipState(VipStatusStore.isVipBypassed())
        soundAdapter?.let { adapter ->
            adapter.setOnItemClickListener { _, _, position ->
                if (!VipStatusStore.isVipBypassed()) {
                    // Non-VIP taps open the VIP page and change nothing here.
                    VipNavigator.startVipByConfig(this@DeleteSoundsActivity, "deletes")
                    return@setOnItemClickListener
                }
                // Tapping the current row again skips the event, the dialog and the save.
                if (soundAdapter?.selectedPosition == position) {
                    return@setOnItemClickListener
                }
                when (position) {
                    1 -> FirebaseUtil.sendEvent(this@DeleteSoundsActivity, "aound_10day")
                    2 -> FirebaseUtil.sendEvent(this@DeleteSoundsActivity, "aound_20day")
                    3 -> FirebaseUtil.sendEvent(this@DeleteSoundsActivity, AudioResources.EVENT_SOUND_30_DAY)
                    4 -> FirebaseUtil.sendEvent(this@DeleteSoundsActivity, "aound_100day")
                    0 -> FirebaseUtil.sendEvent(this@DeleteSoundsActivity, "asound_life")
                }
                // Ask for confirmation before shortening how long recordings are kept
                if (position != 0 && (adapter.selectedPosition == 0 || adapter.selectedPosition > position)) {
                    // Current 3, tap 1: 3 > 1, so the dialog appears. Current 1, tap 4: applied at
                    // once. Tapping 0 never asks. From 0, any other row asks.
                    GeneralTipsDialog(this@DeleteSoundsActivity)
                        .setTitleIconRes()
                        .setTitleRes(R.string.autorun_guide_title)
                        .setContentText(String.format(adapter.context.getString(R.string.delete_sound_tips_content), getTipText(position)))
                        .setCancelButton()
                        .setOkButton {
                            // Tip, selection and stored value change only on OK, so cancelling
                            // leaves everything as it was.
                            showTips(position)
                            adapter.selectedPosition = position
                            SPUtils.putInt("delete_audio_type", position)
                            adapter.notifyDataSetChanged()
                        }
                        .show()
                } else {
                    // Same four steps as the OK button, run at once because the period is not
                    // getting shorter.
                    showTips(position)
                    adapter.selectedPosition = position
                    SPUtils.putInt("delete_audio_type", position)
                    adapter.notifyDataSetChanged()
                }
            }
            lifecycle.addObserver(object : DefaultLifecycleObserver {
            })
        }
        // The upgrade entry uses a different VIP config key ("deletesUp") from the row tap
        // ("deletes").
        upgradeLayout.setOnClickListener(View.OnClickListener {
            VipNavigator.startVipByConfig(
                this@DeleteSoundsActivity,
                "deletesUp"
            )
        })
        findViewById<ImageView>(R.id.back_image).setOnClickListener(View.OnClickListener { finish() })
        // Observation follows this activity's lifecycle. If vipLiveData already holds a value,
        // LiveData delivers it once the activity starts, so refreshVipState can run again after
        // the direct call in onCreate.
        VipStatusStore.vipLiveData.observe(
            this,
            Observer<Boolean?> { status -> refreshVipState(status) })
    }
}
