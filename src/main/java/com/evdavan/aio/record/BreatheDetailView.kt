package com.evdavan.aio.record

import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import com.github.mikephil.charting.charts.BarChart
import com.github.mikephil.charting.data.BarEntry
import com.github.mikephil.charting.data.Entry
import com.evdavan.aio.R
import com.evdavan.aio.bean.ManageAudioEntity
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.bean.UpdateEvent
import com.evdavan.aio.sync.ServerSyncManager
import com.evdavan.aio.viewmodel.AudioItemViewModel
import com.evdavan.aio.viewmodel.VipRecordDetailsViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipUtils
import com.evdavan.control.play.AudioFileHelper
import com.evdavan.control.play.PlayerManager
import com.evdavan.model.Mp3DbHelper
import com.evdavan.view.chart.MyMarkerView
import com.evdavan.view.dialog.NoiseAudioDialog
import app.fileutil.FileUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import util.ChartUtils
import util.DateUtils
import util.GsonUtils
import java.io.File

/**
 * The snoring and breathing part of the snoring section: a bar chart of the night's per-minute
 * snore peaks (SectionModel.snoringJson, one value per sample minute, 0 when no snore was heard),
 * the night's start and end times, a tip for the snoring level, and the night's recordings labelled
 * snoring: a row plays its clip; edit ticks rows, to delete them or share one. Its views live in the
 * section's rootView. Like the noise chart beside it, the content is for noise VIP users and demo
 * sections; everyone else sees the pro prompt.
 */
class BreatheDetailView(private val activity: FragmentActivity, rootView: View) {
    private val container: View = rootView.findViewById(R.id.breathe_container)
    private val proView: View = rootView.findViewById(R.id.breathe_pro)
    private val chartLayout: View = rootView.findViewById(R.id.breathe_chart_layout)
    private val barChart: BarChart = rootView.findViewById(R.id.breathe_bar_chart)
    private val startText: TextView = rootView.findViewById(R.id.breathe_start_text)
    private val endText: TextView = rootView.findViewById(R.id.breathe_end_text)
    private val tipsText: TextView = rootView.findViewById(R.id.breathe_tips)
    private val clipsLayout: View = rootView.findViewById(R.id.breathe_clips)
    private val clipList: LinearLayout = rootView.findViewById(R.id.breathe_clip_list)
    private val editText: TextView = rootView.findViewById(R.id.breathe_edit)
    private val deleteView: View = rootView.findViewById(R.id.breathe_delete)

    /** The night's snoring clips the list shows, and those ticked while editing. */
    @Suppress("UNCHECKED_CAST")
    private val clips by lazy(RecordDefaultProvider() as () -> MutableList<ManageAudioEntity.AudioEntity>)
    @Suppress("UNCHECKED_CAST")
    private val selection by lazy(RecordSelectionProvider() as () -> MutableSet<ManageAudioEntity.AudioEntity>)
    private var editing = false
    /** The clip last played: share takes it when no row is ticked. */
    private var played: ManageAudioEntity.AudioEntity? = null
    private var section: SectionModel? = null

    /** Sample minutes that one bar stands for; set by each bind. */
    private var minutesPerBar = 1

    init {
        ChartUtils.initBarChart(barChart)
        // initBarChart turns touch off; the marker needs it to show a bar's time and level.
        barChart.setTouchEnabled(true)
        barChart.setScaleEnabled(false)
        barChart.xAxis.setDrawLabels(false)
        editText.setOnClickListener(RecordEditClickListener(this))
        deleteView.setOnClickListener(RecordDeleteClickListener(this))
        rootView.findViewById<View>(R.id.breathe_share).setOnClickListener(RecordShareClickListener(this))
    }

    /**
     * alreadyUploaded: the night's snoring stats were sent before, so they are not sent again.
     */
    fun bindSection(section: SectionModel, alreadyUploaded: Boolean, viewModel: VipRecordDetailsViewModel) {
        container.visibility = View.VISIBLE
        val snores: List<Float> = if (section.snoringJson.isNullOrEmpty()) emptyList()
        else GsonUtils.gson.fromJson<ArrayList<Float>>(section.snoringJson, FloatListTypeToken().type)
            ?: emptyList()
        val snoreMinutes = snores.count { it > 0f }
        val risk = snoringRisk(snoreMinutes, snores.size)

        if (!alreadyUploaded && !section.demo && snoreMinutes > 0) {
            viewModel.uploadSnoringStats(
                section.section_id, section.snoringTime.toLong(),
                section.maxSnoring, section.aveSnoring, risk
            )
        }

        if (VipUtils.isNoiseVip() || section.demo) {
            proView.visibility = View.GONE
            if (snoreMinutes == 0) {
                // A night without snoring has nothing to chart, so the part is hidden.
                container.visibility = View.GONE
                return
            }
            chartLayout.visibility = View.VISIBLE
            // Each bar holds the loudest minute of its group, so a long night fits in about 60 bars.
            minutesPerBar = maxOf(1, snores.size / 60)
            val bars = snores.chunked(minutesPerBar).mapIndexed { i, group ->
                BarEntry(i.toFloat(), group.maxOrNull() ?: 0f)
            }
            @Suppress("UNCHECKED_CAST")
            barChart.marker = MyMarkerView(activity, SectionEntryMapper(this, section) as (Entry) -> String)
            ChartUtils.setBarChartData(barChart, bars, Color.parseColor("#FF5B8CFF"), Color.parseColor("#FFE94E77"))
            startText.text = DateUtils.buildHourFormatText(section.sectionStartDate)
            endText.text = DateUtils.buildHourFormatText(section.sectionEndDate)
            tipsText.setText(
                when (risk) {
                    0 -> R.string.snoring_level_light_tips
                    1 -> R.string.snoring_level_medium_tips
                    else -> R.string.snoring_level_hight_tips
                }
            )
            this.section = section
            loadClips()
        } else {
            chartLayout.visibility = View.GONE
            proView.visibility = View.VISIBLE
            // VIP is checked again at click time, as for the noise prompt.
            proView.setOnClickListener {
                if (!VipUtils.isNoiseVip()) VipNavigator.showNoiseVip(activity, "snoring")
            }
        }
    }

    /** Reads the recordings stored for the night that are labelled snoring (label 2). */
    private fun loadClips() {
        val night = section ?: return
        clips.clear()
        clips.addAll(Mp3DbHelper.getInstance(activity).getSectionAudios(night.section_id, true, night.appVcode)
            .filter { it.labelIndex == 2 }.sortedBy { it.createDate })
        editing = false
        selection.clear()
        played = null
        showClips()
    }

    private fun showClips() {
        clipsLayout.visibility = if (clips.isEmpty()) View.GONE else View.VISIBLE
        editText.setText(if (editing) R.string.breathe_clips_done else R.string.breathe_clips_edit)
        deleteView.visibility = if (editing) View.VISIBLE else View.GONE
        clipList.removeAllViews()
        for (clip in clips) {
            val row = CheckBox(activity)
            row.text = activity.getString(R.string.breathe_clip_row, DateUtils.buildHourFormatText(clip.createDate), clip.totalDur / 1000)
            row.setTextColor(Color.WHITE)
            row.setPadding(16, 16, 16, 16)
            // The tick box shows only while editing.
            if (!editing) row.buttonDrawable = null
            row.isChecked = clip in selection
            row.tag = clip
            row.setOnClickListener(RecordItemClickListener(this))
            clipList.addView(row)
        }
    }

    /**
     * Snoring level by the share of sample minutes with a snore: below 10% light (0), below 25%
     * medium (1), otherwise high (2). This is the risk sent with the snoring stats.
     */
    private fun snoringRisk(snoreMinutes: Int, minutes: Int): Int {
        if (minutes == 0) return 0
        val share = snoreMinutes.toFloat() / minutes
        return when {
            share < 0.10f -> 0
            share < 0.25f -> 1
            else -> 2
        }
    }

    companion object {
        /** A row: while editing it is ticked or unticked; else its clip plays. */
        @JvmStatic
        fun onItemClick(view: BreatheDetailView, row: View) {
            val clip = row.tag as ManageAudioEntity.AudioEntity
            if (view.editing) {
                if (!view.selection.remove(clip)) view.selection.add(clip)
            } else {
                view.played = clip
                PlayerManager.getInstance().play(view.activity, AudioFileHelper.getFilePath(view.activity, clip.fileName))
            }
            (row as CheckBox).isChecked = clip in view.selection
        }

        /** Edit starts ticking rows; done ends it and unticks them. */
        @JvmStatic
        fun onEditClick(view: BreatheDetailView, v: View) {
            view.editing = !view.editing
            view.selection.clear()
            view.showClips()
        }

        /** Deletes the ticked clips as the clip lists do: the server's copy, the file, then the row. */
        @JvmStatic
        fun onDeleteClick(view: BreatheDetailView, v: View) {
            val ticked = view.selection.toList()
            if (ticked.isEmpty()) return
            PlayerManager.getInstance().stop()
            val activity = view.activity
            activity.lifecycleScope.launch(Dispatchers.IO) {
                for (clip in ticked) {
                    ServerSyncManager.onAudioDeleted(activity, clip.fileName)
                    val path = AudioFileHelper.getFilePath(activity, clip.fileName)
                    if (!FileUtil.exists2(path) || File(path).delete()) Mp3DbHelper.getInstance(activity).deleteAudio(clip.mp3Id)
                }
                withContext(Dispatchers.Main) {
                    view.loadClips()
                    EventBus.getDefault().post(UpdateEvent().apply { isAudio = true; secId = view.section!!.section_id.toString() })
                }
            }
        }

        /** Shares the ticked clip, else the one last played, as the clip dialog does: uploaded, then its link. */
        @JvmStatic
        fun onShareClick(view: BreatheDetailView, v: View) {
            val clip = view.selection.firstOrNull() ?: view.played ?: return
            AudioItemViewModel().exportAudioInBackground(clip, view.activity) { fid ->
                if (fid.isEmpty()) Toast.makeText(view.activity, R.string.result_activity_share_fail, Toast.LENGTH_LONG).show()
                else NoiseAudioDialog.shareAudio(view.activity, clip, fid)
            }
        }

        @JvmStatic
        fun createDefault(): MutableList<ManageAudioEntity.AudioEntity> = ArrayList()

        @JvmStatic
        fun createSelection(): MutableSet<ManageAudioEntity.AudioEntity> = LinkedHashSet()

        /** The chart marker's text: the bar's start time (minutes from the section start) and its snore peak in dB. */
        @JvmStatic
        fun mapSectionEntry(view: BreatheDetailView, section: SectionModel, entry: Entry): String {
            val time = section.sectionStartDate + entry.x.toLong() * view.minutesPerBar * 60_000L
            return view.activity.getString(R.string.breathe_marker, DateUtils.buildHourFormatText(time), entry.y.toInt())
        }
    }
}
