/*
 * Shows a sleep diary list for one month and year, with twelve month buttons in a list header and
 * an optional year picker, and exports the list as a JPEG. initViews reads the current month and
 * year into selectedMonth and selectedYear, which are shared state. Each month or year change
 * updates them and calls observeDiaryData, which asks the view model for that month's entries and
 * feeds them to the adapter. Export runs from the save button through SleepLogDialog, exportDiary
 * and viewSaveToImage, which renders every adapter item into one bitmap on the main thread.
 * saveImageCoroutine then writes that bitmap on the IO dispatcher and posts the result toast back
 * on Main.
 */
package com.evdavan.aio.activity

import android.Manifest
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.util.LruCache
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.app.ActivityCompat
import androidx.core.content.PermissionChecker
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.bean.SleepDiaryEntity
import com.evdavan.aio.viewmodel.SleepDiaryViewModel
import com.evdavan.view.dialog.NoiseAudioDialog
import com.evdavan.view.dialog.SleepLogDialog
import com.evdavan.view.dialog.YearPickerDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.FirebaseUtil
import util.android.support.CommonActivity
import util.android.widget.ToastUtils
import java.io.File
import java.io.FileOutputStream
import java.util.Calendar

class SleepDiaryActivity : CommonActivity() {

    /**
     * Lazy, so ViewModelProvider is first reached from initViews, after super.onCreate has run.
     */
    private val viewModel by lazy { createViewModel(this@SleepDiaryActivity) }
    /**
     * initViews overwrites both fields from Calendar before any query reads them.
     */
    private var selectedMonth = 10  // 默认选中月份 (0=Jan, 1=Feb, ..., 11=Dec)
    private var selectedYear = 2022
    override fun getContentViewLayoutRes(): Int {
        return R.layout.activity_sleep_diary
    }


    override fun getTag(): String = SleepDiaryActivity::class.java.name

    override fun onCreate(savedInstanceState: Bundle?) {
        super.setTitle(R.string.sleep_log)
        super.onCreate(savedInstanceState)
        initViews()
    }

    /**
     * Returns true only when WRITE_EXTERNAL_STORAGE is granted; the save handler also skips this
     * check on API levels above Q.
     */
    private fun hasStoragePermission(context: Context): Boolean {
        return PermissionChecker.checkSelfPermission(
            context,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
        ) == PermissionChecker.PERMISSION_GRANTED
    }
    /**
     * zh 初始化界面
     */
    private fun initViews() {
        FirebaseUtil.sendEvent(this@SleepDiaryActivity, "log_pageshow")

        // The arrow icon starts in its layout state and is made visible only by applyYearRange,
        // together with the click listener on this row.
        val sloectLayout = findViewById<LinearLayoutCompat>(R.id.year_change)
        val sloectYear = findViewById<TextView>(R.id.year)
        val sloect = findViewById<ImageView>(R.id.all)

        val calendar = Calendar.getInstance()
        selectedMonth = calendar.get(Calendar.MONTH)
        selectedYear = calendar.get(Calendar.YEAR)
        sloectYear.text = selectedYear.toString()

        val recycler = findViewById<RecyclerView>(R.id.recycler)
        recycler.layoutManager = LinearLayoutManager(this)

        // 初始化适配器和头部视图
        val adapter = SleepDiaryAdapter(ArrayList())
        val headerView = LayoutInflater.from(this).inflate(R.layout.sleep_diary_heard_layout, null)
        adapter.addHeaderView(headerView)
        recycler.adapter = adapter

        findViewById<TextView>(R.id.save).setOnClickListener {
            // If neither condition holds, this click only requests the permissions and does not
            // open the export dialog.
            if (hasStoragePermission(getActivity()) || Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                SleepLogDialog(this)
                    .setListener { showTime ->
                        exportDiary(this@SleepDiaryActivity, adapter, showTime)
                    }
                    .show()
            } else {
                ActivityCompat.requestPermissions(
                    this,
                    NoiseAudioDialog.STORAGE_PERMISSIONS,
                    527
                )
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        // Array index equals the Calendar.MONTH value, so month1 is 0 (January) and selectMonth
        // stores the index directly.
        val buttons = arrayOf(
            headerView.findViewById<TextView>(R.id.month1),
            headerView.findViewById<TextView>(R.id.month2),
            headerView.findViewById<TextView>(R.id.month3),
            headerView.findViewById<TextView>(R.id.month4),
            headerView.findViewById<TextView>(R.id.month5),
            headerView.findViewById<TextView>(R.id.month6),
            headerView.findViewById<TextView>(R.id.month7),
            headerView.findViewById<TextView>(R.id.month8),
            headerView.findViewById<TextView>(R.id.month9),
            headerView.findViewById<TextView>(R.id.month10),
            headerView.findViewById<TextView>(R.id.month11),
            headerView.findViewById<TextView>(R.id.month12)
        )
        highlightMonth(selectedMonth, buttons)

        for (i in buttons.indices) {
            buttons[i].setOnClickListener { selectMonth(i, buttons, adapter, it) }
        }

        // 获取睡眠数据
        observeDiaryData(adapter)

        // Filled by applyYearRange and then handed to the year picker.
        val yArray = ArrayList<String>()

        // The first record's timestamp sets the lower bound of the selectable years.
        viewModel.loadFirstRecordTime(this@SleepDiaryActivity)
            .observe(this@SleepDiaryActivity) { l ->
                applyYearRange(calendar, sloect, yArray, sloectLayout, sloectYear, adapter, l)
            }
    }

    /**
     * zh 选中按钮背景色
     */
    private fun highlightMonth(selected: Int, buttons: Array<TextView>) {
        // Every button is repainted, so the previously highlighted month is cleared in the same
        // pass.
        for ((index, button) in buttons.withIndex()) {
            button.setBackgroundColor(if (index == selected) Color.parseColor("#FFBB86FC") else Color.TRANSPARENT)
        }
    }

    /**
     * zh 保存View到图片
     */
    private fun viewSaveToImage(
        recyclerView: View,
        adapter: SleepDiaryAdapter,
        showTime: Boolean
    ) {
        // The adapter hides times during capture when showTime is false. It is reset to true on
        // both the failure and success paths, so the on-screen list shows times again.
        adapter.showTimes = showTime


        recyclerView.isDrawingCacheEnabled = true
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH)
        recyclerView.setDrawingCacheBackgroundColor(Color.WHITE)
        var bitmap: Bitmap?
        try {
            // The cast holds because exportDiary passes the view with id recycler.
            bitmap = drawAdapterToBitmap(recyclerView as RecyclerView)
        } catch (e: java.lang.Exception) {
            saveFailToastOne()
            adapter.showTimes = true
            return
        }
        adapter.showTimes = true
        // Only the file write leaves the main thread; rendering has already finished above.
        lifecycleScope.launch(Dispatchers.IO) {
            saveImageCoroutine(bitmap)
        }
        // Runs right after the launch, not after the save. The exported bitmap is a separate one
        // from createBitmap, so releasing this cache does not affect it.
        recyclerView.destroyDrawingCache()
    }

    /**
     * Writes the bitmap to Pictures/sleep_monitor and reports the result on the main thread.
     */
    private suspend fun saveImageCoroutine(bitmap: Bitmap?) {
        // Null comes from drawAdapterToBitmap when the RecyclerView has no adapter.
        if (bitmap == null) {
            withContext(Dispatchers.Main) { saveFailToastOne() }
            return
        }
        val dir = File(
            Environment.getExternalStorageDirectory().path + "/"
                    + Environment.DIRECTORY_PICTURES + "/sleep_monitor"
        )
        // Fails only if the folder is missing and mkdirs cannot create it.
        if (!dir.exists() && !dir.mkdirs()) {
            withContext(Dispatchers.Main) { saveFailToastTwo() }
            return
        }
        // A millisecond timestamp keeps repeated exports from overwriting each other.
        val fileName = "sleep_log_" + System.currentTimeMillis() + ".jpg"
        var saveSate = false
        try {
            // use closes the stream even if compress throws. A false return from compress reaches
            // saveResultToast as a failure.
            FileOutputStream(File(dir, fileName)).use { out ->
                saveSate = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)
            }
        } catch (e: Exception) {
            withContext(Dispatchers.Main) { saveFailToastThree() }
            return
        }
        withContext(Dispatchers.Main) { saveResultToast(saveSate, fileName) }
    }

    /**
     * zh  Toast ONE
     */
    fun saveFailToastOne() {
        ToastUtils.showText(getActivity(), getString(R.string.sleep_log_toast_save_fail))
    }

    /**
     * zh  Toast TOW
     */
    fun saveFailToastTwo() {
        ToastUtils.showText(getActivity(), getString(R.string.sleep_log_toast_save_fail))
    }

    /**
     * zh  Toast FAIL
     */
    fun saveFailToastThree() {
        ToastUtils.showText(getActivity(), getString(R.string.sleep_log_toast_save_fail))
    }

    /**
     * zh  Toast SUCCESSFUL
     */
    fun saveResultToast(saveState: Boolean, fileName: String) {
        // On success, the toast shows the same directory path that saveImageCoroutine built, plus
        // the file name.
        if (saveState) ToastUtils.showText(
            getActivity(),
            getString(R.string.sleep_log_toast_succ) + " "
                    + Environment.getExternalStorageDirectory().path + "/"
                    + Environment.DIRECTORY_PICTURES + "/sleep_monitor/"
                    + fileName
        )
        else ToastUtils.showText(getActivity(), getString(R.string.sleep_log_toast_save_fail))
    }

    /**
     * zh 生成图片
     */
    fun drawAdapterToBitmap(recyclerView: RecyclerView): Bitmap? {
        // Returns null when no adapter is set; viewSaveToImage then passes it on and
        // saveImageCoroutine shows the failure toast.
        val adapter = recyclerView.getAdapter() ?: return null

        var totalHeight = 0
        val itemCount: Int = adapter.itemCount

        val paint = Paint()

        // Init LruCache
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        val cacheSize = maxMemory / 8
        val itemBitmaps = LruCache<String, Bitmap>(cacheSize)

        // Calculate totalHeight
        for (i in 0..<itemCount) {
            // Create and bind a view holder for the item
            val holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i))
            adapter.onBindViewHolder(holder, i)
            // Measure item
            holder.itemView.measure(
                View.MeasureSpec.makeMeasureSpec(
                    recyclerView.width,
                    View.MeasureSpec.EXACTLY
                ),
                View.MeasureSpec.makeMeasureSpec(
                    0,
                    View.MeasureSpec.UNSPECIFIED
                )
            )
            holder.itemView.layout(
                0, 0, holder.itemView.measuredWidth,
                holder.itemView.measuredHeight
            )

            // A row whose drawing cache comes back null is not stored, but its height still counts
            // toward totalHeight.
            holder.itemView.isDrawingCacheEnabled = true
            holder.itemView.buildDrawingCache()
            val drawingCache = holder.itemView.drawingCache
            if (drawingCache != null) {
                itemBitmaps.put(i.toString(), drawingCache)
            }

            // Add height
            totalHeight += holder.itemView.measuredHeight
        }
        // Adds 100 pixels of blank white space below the last row.
        totalHeight += 100

        // Create the result bitmap (width according to recyclerView width)
        val bigBitmap = Bitmap.createBitmap(
            recyclerView.measuredWidth, totalHeight,
            Bitmap.Config.RGB_565
        )
        val bigCanvas = Canvas(bigBitmap)
        // Background color
        bigCanvas.drawColor(Color.WHITE)

        // Running top offset; each row is drawn directly below the previous one at its own bitmap
        // height.
        var iHeight = 0f

        for (i in 0..<itemCount) {
            val bitmap = itemBitmaps[i.toString()]
            bigCanvas.drawBitmap(bitmap, 0f, iHeight, paint)
            iHeight += bitmap.height
            // Each row's cache is recycled once it has been copied into the combined bitmap.
            bitmap.recycle()
        }

        return bigBitmap
    }

    private fun observeDiaryData(adapter: SleepDiaryAdapter) {
        // Called at start and on every month or year change. Each call observes the LiveData
        // returned for the current selectedMonth and selectedYear and replaces the adapter's list
        // with it.
        viewModel.loadMonthData(this@SleepDiaryActivity, selectedMonth, selectedYear)
            .observe(this@SleepDiaryActivity) { setDiaryItems(adapter, it) }
    }

    private fun selectYear(yearText: TextView, adapter: SleepDiaryAdapter, year: String) {
        // The string comes from yArray, which holds only integer years, so toInt parses it.
        selectedYear = year.toInt()
        yearText.text = selectedYear.toString()
        observeDiaryData(adapter)
    }

    private fun openYearPicker(
        years: MutableList<String>,
        yearText: TextView,
        adapter: SleepDiaryAdapter,
        sloect: View
    ) {
        YearPickerDialog(getActivity(), years) { year ->
            selectYear(yearText, adapter, year)
        }.show()
    }

    companion object{
        /**
         * Scoped to the activity, so every lookup from this activity returns the same
         * SleepDiaryViewModel.
         */
        private fun createViewModel(activity: SleepDiaryActivity) = ViewModelProvider(activity)[SleepDiaryViewModel::class.java]
        private fun setDiaryItems(adapter: SleepDiaryAdapter, list: List<SleepDiaryEntity>){
            adapter.setList(list)
        }
        /**
         * Renders and saves first, then logs an event whose name depends on whether times were
         * included.
         */
        private fun exportDiary(activity: SleepDiaryActivity, adapter: SleepDiaryAdapter, showTime: Boolean) {
            val recyclerView = activity.findViewById<View>(R.id.recycler)
            activity.viewSaveToImage(recyclerView, adapter, showTime)
            FirebaseUtil.sendEvent(
                activity,
                if (showTime) "log_fildwld" else "log_blkdwld"
            )
        }
        /**
         * As an extension on the activity, it can update selectedMonth and call the private
         * highlightMonth and observeDiaryData.
         */
        private fun SleepDiaryActivity.selectMonth(month: Int, views: Array<TextView>, adapter: SleepDiaryAdapter, view: View) {
            selectedMonth = month
            highlightMonth(month, views)
            observeDiaryData(adapter)

            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        /**
         * Reuses the Calendar from initViews and overwrites its time. endY is selectedYear at the
         * moment the observer fires, which is the current year unless the user has already changed
         * it.
         */
        private fun SleepDiaryActivity.applyYearRange(calendar: Calendar,
                                                   sloect: ImageView,
                                                   yArray: MutableList<String>,
                                                   sloectLayout: LinearLayoutCompat,
                                                   sloectYear: TextView,
                                                   adapter: SleepDiaryAdapter,
                                                   timestamp: Long) {
            calendar.timeInMillis = timestamp
            val startY = calendar[Calendar.YEAR]
            val endY = selectedYear
            val diff = endY - startY
            // If the first record is in year Y-2 and endY is Y, diff is 2: the list becomes Y-2,
            // Y-1, Y and the picker is enabled. A diff of 0 or less adds no years, leaves the icon
            // as it was and sets no click listener.
            if (diff > 0) {
                sloect.visibility = View.VISIBLE
                for (year in startY..endY) {
                    yArray.add(year.toString())
                }
                sloectLayout.setOnClickListener {
                    openYearPicker(yArray, sloectYear, adapter, it)
                }
            }
        }
    }
}
