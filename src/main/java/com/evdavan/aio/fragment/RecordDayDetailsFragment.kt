/*
 * Shows one day's sleep records: a calendar whose marked days come from RecordDayViewModel, a
 * horizontal strip of that day's sections, and a vertical stack of section views that all rebind
 * to the chosen section. createView builds the section views, limits the calendar to the current
 * week and observes loadCalendarMarks. handleSchemeMap then either shows sample records for an
 * empty map, or widens the range, marks the days and loads the selected day through onDaySelected.
 * EventBus events, a SharedPreferences listener and the share and delete callbacks re-enter these
 * same paths. showSection is the only place that sets currentSection, while isLoading, hasData and
 * firstLoad decide which calendar taps the interceptor lets through.
 */
package com.evdavan.aio.fragment

import android.content.SharedPreferences
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.haibin.calendarview.CalendarLayout
import com.haibin.calendarview.CalendarView
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.activity.AboutActivity
import com.evdavan.aio.activity.MainActivity
import com.evdavan.aio.adapter.RecordDayTimeAdapter
import com.evdavan.aio.bean.RecordChangDataCal
import com.evdavan.aio.bean.RecordChangShow
import com.evdavan.aio.bean.RecordTimeEvent
import com.evdavan.aio.bean.RemoveEvent
import com.evdavan.aio.bean.SectionModel
import com.evdavan.aio.bean.UpdateEvent
import com.evdavan.aio.record.model.AudioModelView
import com.evdavan.aio.record.model.DeleteModelView
import com.evdavan.aio.record.model.DreamModelView
import com.evdavan.aio.record.model.EditableNoteModelView
import com.evdavan.aio.record.model.FactorModelView
import com.evdavan.aio.record.model.SleepQualityModelView
import com.evdavan.aio.record.model.SnoringSectionView
import com.evdavan.aio.record.model.StayUpSleepInItem
import com.evdavan.aio.viewmodel.RecordDayViewModel
import com.evdavan.aio.vip.VipNavigator
import com.evdavan.aio.vip.VipStatusStore
import com.evdavan.control.play.AudioFileHelper
import com.evdavan.view.dialog.GeneralTipsDialog
import io.reactivex.Observable
import io.reactivex.ObservableEmitter
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.IOException
import java.util.Calendar
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import util.AppWidgetProviderUtils
import util.FirebaseUtil
import util.RecordReckonUtils
import util.SPUtils
import util.android.widget.RoundRectLayout
import util.android.widget.ToastUtils
import util.okhttp3.FileDownloader

class RecordDayDetailsFragment : CommonFragment() {

    private lateinit var calendarView: CalendarView

    private lateinit var calendarLayout: CalendarLayout

    private lateinit var loadingLayout: RelativeLayout

    private lateinit var progressContent: TextView

    private lateinit var scrollContainer: LinearLayoutCompat

    private lateinit var emptyMaskContainer: ConstraintLayout

    private lateinit var recycler: RecyclerView
    private lateinit var scroll: NestedScrollView

    /**
     * Holds the sections of the shown day. Its select position marks the section that share and
     * delete act on.
     */
    private val timeAdapter = RecordDayTimeAdapter(mutableListOf())

    /**
     * Registered in onCreate because registerForActivityResult has to be called before the
     * fragment is started.
     */
    private lateinit var permissionLauncher: ActivityResultLauncher<String>

    /**
     * The section views are created in initModelViews and are all rebound together by showSection.
     */
    private var backupModel: SleepQualityModelView? = null
    private var audioModel: AudioModelView? = null
    private var chartModel: SnoringSectionView? = null
    private var noteModel: EditableNoteModelView? = null
    private var sectionChartModel: StayUpSleepInItem? = null
    private var statisticsModel: FactorModelView? = null
    private var shareModel: DeleteModelView? = null
    /**
     * The running download subscription, disposed in onDestroyView so progress no longer reaches
     * the views.
     */
    private var loadDisposable: Disposable? = null

    /**
     * True from onDaySelected until that day's sections arrive. While true, the interceptor blocks
     * taps on marked days and onDeleteSection does nothing.
     */
    private var isLoading = false
    /**
     * True only after a non-empty mark map has been applied. Cleared before marks are reloaded, so
     * that after firstLoad ends the interceptor lets every tap through.
     */
    private var hasData = false
    /**
     * Compared by toString, so tapping the day that is already selected does not reload it.
     * onSchemeMapChanged also scrolls back to this day.
     */
    private var lastSelectedCalendar: com.haibin.calendarview.Calendar? = null
    /**
     * A local flag, separate from VipStatusStore.isVip(). onVipChanged sets it and
     * onSchemeMapChanged clears it. While it is set, handleSchemeMap returns early and tapped days
     * are not loaded.
     */
    private var isVip = false

    private var currentSection: SectionModel? = null

    /**
     * Stays true until the first non-empty mark map, and until then the interceptor blocks every
     * tap.
     */
    private var firstLoad = true

    private val viewModel: RecordDayViewModel by lazy {
        ViewModelProvider(this).get(RecordDayViewModel::class.java)
    }

    /**
     * Kept in a field so that onDestroy can unregister the same instance.
     */
    private val spListener =
        SharedPreferences.OnSharedPreferenceChangeListener { preferences, key ->
            onVipChanged(preferences, key)
        }


    override fun getContentViewLayoutRes(): Int =
        R.layout.record_day_details_fragment_layout

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A grant rebinds the audio view to the section on screen. A denial, or having no section
        // yet, does nothing.
        permissionLauncher =
            registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
                if (granted) {
                    val section = currentSection
                    if (section != null) {
                        audioModel?.bindSection(section)
                    }
                }
            }
    }

    override fun createView(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) {
        // The guard matters because createView can run again for the same instance while the
        // registration lasts until onDestroy, and EventBus throws when a subscriber registers
        // twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
        scrollContainer = findViewById(R.id.scroll_container)
        calendarView = findViewById(R.id.calendarView)
        emptyMaskContainer = findViewById(R.id.empty_mask_container)
        calendarLayout = findViewById(R.id.calendarLayout)
        loadingLayout = findViewById(R.id.loading_layout)
        progressContent = findViewById(R.id.progress_text)
        recycler = findViewById(R.id.recycler)
        // A horizontal strip with one item for each section of the selected day.
        recycler.layoutManager = LinearLayoutManager(requireActivity(), RecyclerView.HORIZONTAL, false)
        scroll = findViewById(R.id.scroll)

        // Builds the section views before any marks arrive, because handleSchemeMap may call
        // updateSections and showSection as soon as the observer fires.
        initModelViews()
        calendarView.run {
            setOnCalendarInterceptListener(object : CalendarView.OnCalendarInterceptListener {
                override fun onCalendarIntercept(calendar: com.haibin.calendarview.Calendar): Boolean {
                    if (firstLoad) {
                        return true
                    }

                    if (!hasData) {
                        return false
                    }
                    // Taps are gated here. Until the first non-empty scheme map arrives
                    // (firstLoad), this always returns true. While there is no data it returns
                    // false. After that it returns true while a day is loading or when
                    // calendar.hasScheme() is false.
                    return isLoading || !calendar.hasScheme()
                }

                override fun onCalendarInterceptClick(calendar: com.haibin.calendarview.Calendar, isClick: Boolean) {

                }
            })
            setOnCalendarSelectListener(object : CalendarView.OnCalendarSelectListener {
                // A user tap loads the day only if it differs from the last selection and isVip is
                // false. A selection that is not a click only records the day and loads nothing.
                override fun onCalendarSelect(calendar: com.haibin.calendarview.Calendar, isClick: Boolean) {
                    if (isClick) {
                        if (lastSelectedCalendar == null || calendar.toString() != lastSelectedCalendar.toString()) {
                            lastSelectedCalendar = calendar
                            if (!isVip)
                                onDaySelected(calendar)
                        }
                    } else {
                        lastSelectedCalendar = calendar
                    }
                }
                override fun onCalendarOutOfRange(calendar: com.haibin.calendarview.Calendar?) {

                }
            })
        }

        // Shared by every delivery of the observer below, so handleSchemeMap can compare each
        // delivery with the previous one. It starts at 0, so the first delivery always passes.
        val lastTime = Ref.LongRef()
        // Until data arrives, show the current week
        val calendar = Calendar.getInstance()
        // Moves to DAY_OF_WEEK 1 (Sunday) inside the current week as the locale defines it, and
        // the range then spans that day plus six. Months get +1 because Calendar months start at
        // 0, while setRange receives 1 to 12. A start on Sunday 29 December ends on 4 January of
        // the next year.
        calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMinimum(Calendar.DAY_OF_WEEK))
        val startYear = calendar[Calendar.YEAR]
        val startMonth = calendar[Calendar.MONTH] + 1
        val startDay = calendar[Calendar.DAY_OF_MONTH]
        calendar.add(Calendar.DAY_OF_MONTH, 6)
        val endYear = calendar[Calendar.YEAR]
        val endMonth = calendar[Calendar.MONTH] + 1
        val endDay = calendar[Calendar.DAY_OF_MONTH]
        try {
            // A failing setRange is printed and ignored, which leaves the calendar's earlier range
            // in place.
            calendarView.setRange(startYear, startMonth, startDay, endYear, endMonth, endDay)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        calendarView.update()
        // The observer is bound to the view lifecycle, so it stops receiving updates when the
        // view is destroyed.
        viewModel.loadCalendarMarks(requireContext()).observe(
            viewLifecycleOwner,
            Observer {
                handleSchemeMap(lastTime, it)
            }
        )

        // Expands the calendar for VIP users and shrinks it for the rest.
        refreshCalendarLayout()

        SPUtils.registerSpListener(spListener)

        val buttonContainer: RoundRectLayout = findViewById(R.id.button_container)
        // Switches the host MainActivity to its first tab.
        buttonContainer.setOnClickListener{navigateToHome(it)}
    }



    override fun onDestroy() {
        // Undoes the two registrations made in createView.
        super.onDestroy()
        SPUtils.unregisterSpListener(spListener)
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        // Disposes an unfinished download before the view goes away, so the progress and
        // completion callbacks stop touching its widgets.
        if(loadDisposable?.isDisposed==false)
        {
            loadDisposable?.dispose()
        }
        super.onDestroyView()
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: RecordChangDataCal) {
        // Expands or shrinks the calendar for VIP users, and opens the VIP page for everyone else.
        toggleCalendarExpand()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: RecordChangShow) {
        // Plays the demo animation on the sleep quality view, if it exists.
        backupModel?.playDemoAnimation()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(e: UpdateEvent) {
        if (e.isAudio) {
            // Captured now. If another section is shown before the wait ends, it was read afresh,
            // and this one is not redrawn over it.
            val mo = currentSection ?: return
            // The 300 ms wait runs on the IO dispatcher. The check and redraw switch to Main
            // because they touch views. lifecycleScope cancels the job if the fragment is
            // destroyed first.
            lifecycleScope.launch(Dispatchers.IO) {
                delay(300)
                withContext(Dispatchers.Main){
                    if (currentSection === mo) showSection(mo)
                }
            }
        } else if (e.report || e.isBackup) {
            // A report or backup change clears hasData and asks for fresh marks, then scrolls back
            // to the top.
            hasData = false
            viewModel.loadCalendarMarks(requireContext())

            refreshCalendarLayout()
            scroll.smoothScrollTo(0, 0)
        }
    }

    /**
     * Runs after a section has been removed. If the day has no sections left, its mark is removed,
     * the calendar returns to today and marks are reloaded. Otherwise the first remaining section
     * is selected and shown, and the strip is hidden when only one is left. Both branches clear
     * "record_vip_time".
     */
    private fun resetLoading(){
        if (timeAdapter.data.isEmpty()) {
            calendarView.removeSchemeDate(calendarView.selectedCalendar)
            calendarView.update()
            calendarView.scrollToCurrent()
            hasData=false
            viewModel.loadCalendarMarks(requireContext())
        } else {
            timeAdapter.setSelectPosition(0)
            val recordDayModel = timeAdapter.getItemOrNull(0)
            if (recordDayModel != null) {
                showSection(recordDayModel)
                scroll.smoothScrollTo(0, 0)
                timeAdapter.notifyItemChanged(0)
            }
            if(timeAdapter.data.size<=1){
                recycler.visibility= View.GONE
            }
        }
        SPUtils.putString("record_vip_time", "")
        scroll.smoothScrollTo(0, 0)
    }
    /**
     * Posts the day's time in millis as a RecordTimeEvent, then loads its sections. Only "service"
     * days show the overlay during the load. The observer is bound to the fragment, not its view,
     * and each call observes the LiveData returned for that call.
     */
    fun onDaySelected(calendar: com.haibin.calendarview.Calendar) {
        val time = calendar.timeInMillis
        EventBus.getDefault().post(RecordTimeEvent(time))
        isLoading = true
        // A "delete" day has nothing to load, so loading ends here.
        if ("delete" == calendar.scheme) {
            isLoading = false
            loadingLayout.visibility = View.GONE
            return
        }
        if ("service" == calendar.scheme) {
            loadingLayout.visibility = View.VISIBLE
        }
        viewModel.loadSectionsByDay(
            requireContext(),
            time
        ).observe(
           this,Observer{list->
               isLoading = false
               loadingLayout.visibility = View.GONE
               timeAdapter.setSelectPosition(0)
               // The adapter is set again and its click listener replaced on every load, so clicks
               // always refer to the current list.
               recycler.adapter = timeAdapter
               timeAdapter.setList(list)
               // With zero or one section there is nothing to choose, so the strip is hidden.
               if(timeAdapter.data.size<=1){
                   recycler.visibility= View.GONE
               }else{
                   recycler.visibility= View.VISIBLE
               }
               timeAdapter.setOnItemClickListener { _, _, position ->
                   val recordDayModel = timeAdapter.getItemOrNull(position)
                   if (recordDayModel != null) {
                       timeAdapter.setSelectPosition(position)
                       showSection(recordDayModel)
                       timeAdapter.notifyDataSetChanged()
                       scroll.smoothScrollTo(0, 0)
                   }
               }
               scroll.smoothScrollTo(0, 0)

               // An empty day clears "record_vip_time" and does not call showSection, so the
               // section views keep their previous binding.
               if(list.isEmpty()){
                   SPUtils.putString("record_vip_time", "")
               }else{
                   showSection(list[0])
               }
           }
        )
    }


    fun toggleCalendarExpand() {
        if (VipStatusStore.isVip()) {
            if (calendarLayout.isExpand()) {
                calendarLayout.shrink()
            } else {
                calendarLayout.expand()
            }
        } else {
            VipNavigator.startVipByConfig(requireActivity(), "cloud")
        }
    }


    /**
     * Requires the host to be a MainActivity, because any other activity fails the cast.
     */
    private fun navigateToHome(view: View) {
        (requireActivity() as MainActivity).selectTab(0)
        SensorsDataAutoTrackHelper.trackViewOnClick(view)

    }

    private fun confirmDelete( recordDayModel: SectionModel) {
        // Any exception while building or showing the dialog is swallowed, and then no dialog
        // appears. Yes deletes the section and No only sends an analytics event.
        try{
            GeneralTipsDialog(requireActivity())
                .setContentRes(R.string.record_fragment_delete_dlg_content)
                .setOkButton(R.string.record_fragment_delete_dlg_yes) {
                    deleteSection(recordDayModel)
                }
                .setCancelButton(R.string.record_fragment_delete_dlg_no) { onDeleteClickedNo() }.show()
        }catch (e:Exception){}

    }
    private fun deleteSection(recordDayModel: SectionModel) {
        // Observed with the activity as owner, so the result is still delivered after this
        // fragment's view is gone, as long as the activity lives.
        viewModel.deleteSectionLive(requireContext(), recordDayModel)
            .observe(requireActivity(), Observer { success -> onDeleteResult(success) })
    }

    private fun onDeleteResult(success: Boolean) {
        // Posted on both success and failure.
        EventBus.getDefault().post(RemoveEvent(0L))

        if (success) {
            // The selected item is removed before resetLoading runs, because resetLoading decides
            // what to do by checking whether the adapter is now empty.
            timeAdapter.removeAt(timeAdapter.getSelectPosition())
            AppWidgetProviderUtils.appWidgetUpdate(requireActivity())
            refreshCalendarLayout()
            resetLoading()
        } else {
            Toast.makeText(context, getString(R.string.sync_no_server), Toast.LENGTH_LONG).show()
        }
    }

    private fun onDeleteClickedNo() {
        FirebaseUtil.sendEvent(context, "Records_Delete_btnNo")
    }


    private fun downloadFile(url: String?, fileName: String) {
        // The overlay starts at "0%" before the first progress value arrives.
        progressContent.text = String.format(getString(R.string.downloading_title), "0%")
        loadingLayout.visibility = View.VISIBLE
        // Work runs on Schedulers.io() while progress updates land on the main thread. Values are
        // percentages, so 42 shows as "42%". Completion hides the overlay.
        loadDisposable = Observable.create<Int> { emitter -> requestDownload(url, fileName, emitter) }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeOn(Schedulers.io())
            .subscribe({ progress -> updateDownloadProgress(progress) },
                { throwable -> onDownloadError(throwable) },
                { resetLoadingView() })
    }

    private fun requestDownload(url: String?, filePath: String, emitter: ObservableEmitter<Int>) {
        // Runs on the io scheduler and saves the file under filePath inside the app's audio
        // directory. DownloadCallback turns the downloader's events into emissions on this
        // emitter.
        FileDownloader.getInstance().download(
            url,
            AudioFileHelper.getAudioDir(requireActivity()),
            filePath,
            DownloadCallback(this, emitter)
        )
    }

    private fun updateDownloadProgress(progress: Int) {
        progressContent.text = String.format(getString(R.string.downloading_title), "$progress%")
    }


    private fun onDownloadError(throwable: Throwable) {
        // Hides the overlay and restores the plain loading text, so the next day load does not
        // show a stale percentage.
        ToastUtils.show(requireActivity(), R.string.downloading_fail_title, 0)
        loadingLayout.visibility = View.GONE
        progressContent.setText(R.string.loading)
    }

    private fun resetLoadingView() {
        loadingLayout.visibility = View.GONE
        progressContent.setText(R.string.loading)
    }


    /**
     * Applies a section list the same way the observer in onDaySelected does. handleSchemeMap uses
     * it for the sample records.
     */
    private fun updateSections(list: List<SectionModel>) {
        isLoading = false
        loadingLayout.visibility = View.GONE
        timeAdapter.setSelectPosition(0)
        recycler.adapter = timeAdapter
        timeAdapter.setList(list)
        if(timeAdapter.data.size<=1){
            recycler.visibility= View.GONE
        }else{
            recycler.visibility= View.VISIBLE
        }
        timeAdapter.setOnItemClickListener { _, _, position ->
             val recordDayModel = timeAdapter.getItemOrNull(position)
             if (recordDayModel != null) {
                 timeAdapter.setSelectPosition(position)
                 showSection(recordDayModel)
                 timeAdapter.notifyDataSetChanged()
                 scroll.smoothScrollTo(0, 0)
             }
        }
        scroll.smoothScrollTo(0, 0)
        if(list.isEmpty()){
            SPUtils.putString("record_vip_time", "")
        }else{
            showSection(list[0])
        }
    }

    /**
     * currentSection is set before binding, so the UpdateEvent handler and the permission callback
     * see the new section. DreamModelView is not in this list and is never rebound.
     */
    private fun showSection(section: SectionModel) {
        currentSection = section
        backupModel?.bindSection(section)
        audioModel?.bindSection(section)
        chartModel?.bindSection(section)
        noteModel?.bindSection(section)
        sectionChartModel?.bindSection(section)
        statisticsModel?.bindSection(section)
        shareModel?.bindSection(section)
    }

    private fun initModelViews() {
        // Clearing first means a recreated view does not stack a second set of section views. The
        // order of the addView calls is the order shown on screen.
        scrollContainer.removeAllViews()
        backupModel = SleepQualityModelView(requireActivity())
        audioModel = AudioModelView(
            requireActivity(),
            permissionLauncher,
            { url, fileName -> downloadFile(url, fileName) },
            { }
        )
        // audioModel is assigned just above, so it is not null at this point.
        backupModel?.setAudioView(audioModel!!)

        scrollContainer.addView(backupModel?.contentView)
        scrollContainer.addView(audioModel?.contentView)

        sectionChartModel = StayUpSleepInItem(requireActivity())
        scrollContainer.addView(sectionChartModel?.contentView)

        chartModel = SnoringSectionView(requireActivity())
        scrollContainer.addView(chartModel?.contentView)
        statisticsModel = FactorModelView(requireActivity())
        scrollContainer.addView(statisticsModel?.contentView)
        noteModel = EditableNoteModelView(requireActivity())
        scrollContainer.addView(noteModel?.contentView)
        val dreamModel = DreamModelView(requireActivity())
        scrollContainer.addView(dreamModel.contentView)
        shareModel = DeleteModelView(
            requireActivity(),
            { onShareSection() },
            { onDeleteSection() }
        )
        scrollContainer.addView(shareModel?.contentView)
    }


    /**
     * An empty map shows the empty mask and the current week filled with sample records. A
     * non-empty map sets the range from RecordDayViewModel's start and end times, marks the days,
     * scrolls to the end day and loads the selected day.
     */
    private fun handleSchemeMap(
        lastTime: Ref.LongRef,
        schemeMap: Map<String, com.haibin.calendarview.Calendar>,
    ) {
        // Ignore results delivered again within 500 ms
        if (System.currentTimeMillis() - lastTime.element < 500) {
            return
        }
        lastTime.element = System.currentTimeMillis()

        // While the isVip flag is set, marks are handled by onSchemeMapChanged instead.
        if (isVip) return
        val calendar = Calendar.getInstance()
        if (schemeMap.isEmpty()) {
            emptyMaskContainer.visibility = View.VISIBLE
            Logger.e("空数据")
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMinimum(Calendar.DAY_OF_WEEK))
            val startYear = calendar[Calendar.YEAR]
            val startMonth = calendar[Calendar.MONTH] + 1
            val startDay = calendar[Calendar.DAY_OF_MONTH]
            calendar.add(Calendar.DATE, 6)
            val endYear = calendar[Calendar.YEAR]
            val endMonth = calendar[Calendar.MONTH] + 1
            val endDay = calendar[Calendar.DAY_OF_MONTH]
            try {
                calendarView.setRange(startYear, startMonth, startDay, endYear, endMonth, endDay)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            calendarView.update()
            hasData = false
            loadingLayout.visibility = View.GONE
            // No records yet: show simulated sample records
            val recordReckonModels = RecordReckonUtils.simulationRecord()
            updateSections(recordReckonModels)

            EventBus.getDefault().post(RecordTimeEvent(System.currentTimeMillis()))
        } else {
            emptyMaskContainer.visibility = View.GONE
            // Clearing firstLoad hands tap decisions to the hasData and isLoading checks.
            firstLoad = false
            val calendarRangeInfo = RecordDayViewModel.Companion
            calendar.timeInMillis = calendarRangeInfo.startTime
            val startYear = calendar[Calendar.YEAR]
            val startMonth = calendar[Calendar.MONTH] + 1
            val startDay = calendar[Calendar.DAY_OF_MONTH]
            calendar.timeInMillis = calendarRangeInfo.endTime
            val endYear = calendar[Calendar.YEAR]
            val endMonth = calendar[Calendar.MONTH] + 1
            val endDay = calendar[Calendar.DAY_OF_MONTH]
            try {
                calendarView.setRange(startYear, startMonth, startDay, endYear, endMonth, endDay)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            calendarView.setSchemeDate(schemeMap)
            calendarView.update()
            // Scrolls to the last day of the range, then loads the day the calendar reports as
            // selected. hasData is set only afterwards.
            calendarView.scrollToCalendar(endYear, endMonth, endDay, true)
            onDaySelected(calendarView.selectedCalendar)
            hasData = true
        }
    }




    private fun onShareSection() {
        // Demo sections and an empty day are skipped. A section already shared goes straight to
        // the share sheet. Otherwise it is synced first, and only a 200 result marks it shared and
        // opens the share sheet. Any other result shows a failure toast.
        if (timeAdapter.data.isEmpty()) {
            return
        }
        val recordDayModel = timeAdapter.getItemOrNull(timeAdapter.getSelectPosition())
        if (recordDayModel != null) {
           if(recordDayModel.demo){
               return
           }
            if (recordDayModel.share) {
                AboutActivity.shareText(context, getString(R.string.report_share_title), getString(R.string.report_share_second_title) + " https://reports.example/share/report-share.html?sid=" + recordDayModel.section_id)

            } else {
                try {
                    viewModel.syncHealth(
                        recordDayModel,
                        requireActivity()
                    ).observe(
                        this,Observer{
                            if (it != 200) {
                                ToastUtils.show(requireActivity(), R.string.share_toase_failure, 0)
                            } else {
                                recordDayModel.share = true
                                AboutActivity.shareText(context, getString(R.string.report_share_title), getString(R.string.report_share_second_title) + " https://reports.example/share/report-share.html?sid=" + recordDayModel.section_id)
                            }
                        }
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    private fun onDeleteSection() {
        if (timeAdapter.data.isEmpty()) {
            return
        }
        val recordDayModel = timeAdapter.getItemOrNull(timeAdapter.getSelectPosition())
        if (recordDayModel != null) {
            // Delete is refused for demo sections and while a day is loading. It is also refused
            // with a toast while the sleep quality view reports a backup in progress.
            if (recordDayModel.demo || isLoading) {
                return
            }
            if (backupModel?.isBackingUp == true) {
                ToastUtils.show(context, R.string.record_backing_up, 0)
                return
            }
            confirmDelete(recordDayModel)
        }
    }

    private fun onVipChanged(preferences: SharedPreferences?, key: String?) {
        // Only the "key_int_is_vip" key acts. Setting isVip stops handleSchemeMap, and marks come
        // instead from the local observer that calls onSchemeMapChanged. The calendar shrinks if
        // the store no longer reports VIP, and the current section is shown again.
        if ("key_int_is_vip" == key) {
            isVip = true
            if(!VipStatusStore.isVip()) {
                if (calendarLayout.isExpand()) {
                    calendarLayout.shrink()
                }
            }
            refreshCalendarLayout()
            viewModel.observeLocalCalendarMarks(requireContext())
                .observe(
                this,Observer{
                    onSchemeMapChanged(it)
                }
            )
            currentSection?.run { showSection(this) }
        }
    }

    /**
     * Works like handleSchemeMap without the 500 ms filter: it adds no sample records, loads no
     * day, and scrolls back to lastSelectedCalendar when one exists. It always clears isVip at the
     * end, which returns mark handling to handleSchemeMap.
     */
    private fun onSchemeMapChanged(schemeMap: Map<String, com.haibin.calendarview.Calendar>) {

        val calendar = Calendar.getInstance()
        if (schemeMap.isEmpty()) {
            emptyMaskContainer.visibility = View.VISIBLE
            Logger.e("空数据")
            calendar.set(Calendar.DAY_OF_WEEK, calendar.getActualMinimum(Calendar.DAY_OF_WEEK))
            val startYear = calendar[Calendar.YEAR]
            val startMonth = calendar[Calendar.MONTH] + 1
            val startDay = calendar[Calendar.DAY_OF_MONTH]
            calendar.add(Calendar.DATE, 6)
            val endYear = calendar[Calendar.YEAR]
            val endMonth = calendar[Calendar.MONTH] + 1
            val endDay = calendar[Calendar.DAY_OF_MONTH]
            try {
                calendarView.setRange(startYear, startMonth, startDay, endYear, endMonth, endDay)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            calendarView.update()
            hasData = false
            loadingLayout.visibility = View.GONE

            EventBus.getDefault().post(RecordTimeEvent(System.currentTimeMillis()))
        } else {
            emptyMaskContainer.visibility = View.GONE
            firstLoad = false
            val calendarRangeInfo = RecordDayViewModel.Companion
            calendar.timeInMillis = calendarRangeInfo.startTime
            val startYear = calendar[Calendar.YEAR]
            val startMonth = calendar[Calendar.MONTH] + 1
            val startDay = calendar[Calendar.DAY_OF_MONTH]
            calendar.timeInMillis = calendarRangeInfo.endTime
            val endYear = calendar[Calendar.YEAR]
            val endMonth = calendar[Calendar.MONTH] + 1
            val endDay = calendar[Calendar.DAY_OF_MONTH]
            try {
                calendarView.setRange(startYear, startMonth, startDay, endYear, endMonth, endDay)
            } catch (e: Exception) {
                e.printStackTrace()
            }
            calendarView.setSchemeDate(schemeMap)
            // Restore the day that was selected before the refresh
            val value = lastSelectedCalendar
            if(value!=null)
                calendarView.scrollToCalendar(value.year,value.month,value.day,true)
            hasData = true
        }

        isVip=false
    }



    private fun refreshCalendarLayout() {
        // The isAdded check keeps event and preference callbacks from touching the calendar or the
        // view model while the fragment is detached. Only VIP users get a backup-status observer.
        if (isAdded) {
            if(VipStatusStore.isVip()) {
                calendarLayout.expand()
            }else{
                calendarLayout.shrink()
            }
            if (VipStatusStore.isVip()) {
                viewModel.observeBackupStatusLive(requireActivity()).observe(this, Observer { backupPending ->
                    backupModel?.updateBackupState(backupPending)
                })
            }
        }
    }


    /**
     * Pairs a fragment with a section. invokeSuspend rebinds the audio view and asks the sleep
     * quality view to regenerate its audio. A null section does nothing.
     */
    private class SectionUpdateCoroutine(
        val fragment: RecordDayDetailsFragment,
        private val mo: SectionModel?
    ) {
        // Pushes the selected section to the audio views
        suspend fun invokeSuspend() {
            if (mo == null) return
            fragment.audioModel?.bindSection(mo)
            fragment.backupModel?.regenerateAudio(mo)
        }
    }

    /**
     * Turns FileDownloader callbacks into the Int emissions that downloadFile subscribes to.
     * Progress values pass through unchanged, completion ends the stream, and failure uses
     * tryOnError, which does not deliver the error once the subscription is disposed. Both
     * outcomes are also sent as analytics events.
     */
    class DownloadCallback(
        private val record: RecordDayDetailsFragment,
        private val emitter: ObservableEmitter<Int>
    ) : FileDownloader.DownloadListener {
        override fun onDetail(
            useStep: Int,
            totalStep: Int,
            speedStep: Int,
            isSuccess: Boolean,
            path: String,
            progress: Float
        ) {
            // Not used
        }

        override fun onFailure() {
            FirebaseUtil.sendEvent(record.context, "Server_Noise_Download_Fail")
            emitter.tryOnError(IOException("DownloadFailed"))
        }

        override fun onComplete(path: String) {
            FirebaseUtil.sendEvent(record.context, "Server_Noise_Download_Success")
            emitter.onComplete()
        }

        override fun onProgress(progress: Int) {
            emitter.onNext(progress)
        }
    }
}
