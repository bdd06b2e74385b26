/*
 * Shows one month of sleep diary rows in a RecyclerView whose header holds twelve month tabs, with
 * a year picker, and can save the whole list as one image in the gallery. onCreate sets
 * currentMonth and currentYear from today, builds the adapter and header, and loads data. Month
 * tab clicks and picker choices change these two fields and then call loadData again. The save
 * button renders every adapter item, header included, into one tall bitmap on the main thread, and
 * the gallery insert then runs on Dispatchers.IO.
 */
package com.evdavan.aio.activity

import android.content.ContentValues
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.os.Build
import android.os.Bundle
import android.provider.MediaStore
import android.text.TextUtils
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
import com.evdavan.aio.R
import com.evdavan.aio.viewmodel.SleepDiaryViewModel
import com.evdavan.view.dialog.NoiseAudioDialog
import com.evdavan.view.dialog.YearPickerDialog
import com.evdavan.view.widget.TableSleepHeadView
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.android.support.CommonActivity
import util.android.widget.ToastUtils

class SleepDiary2Activity : CommonActivity() {

    /**
     * Zero-based month as returned by Calendar.MONTH (January = 0), matching the index of the
     * month tab array; onCreate replaces this value before any load.
     */
    private var currentMonth = 10

    private var currentYear = 2022

    private val viewModel: SleepDiaryViewModel by lazy {
        ViewModelProvider(this)[SleepDiaryViewModel::class.java]
    }

    /**
     * item is the epoch-millis time of the first record. The picker list gets every year from that
     * record's year to currentYear inclusive, e.g. a first record in 2020 with currentYear 2022
     * appends "2020", "2021", "2022".
     */
    private fun updateYearRange(list: MutableList<String>, view: ImageView, yearChange: LinearLayoutCompat, year: TextView, adapter: SleepDiary2Adapter, item: Long) {
        // Earliest year that has a record
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = item
        val startTime = calendar.get(Calendar.YEAR)
        // When the first record falls in the current year or later, the icon keeps its layout
        // visibility and the year row gets no click handler.
        if (currentYear - startTime > 0) {
            view.visibility = View.VISIBLE
            for (i in startTime..currentYear) {
                list.add("$i")
            }
            yearChange.setOnClickListener {
                // The chosen string is parsed back to an Int, so the list must hold only year
                // numbers; currentMonth is kept and only the year changes before reloading.
                val yearPickerDialog = YearPickerDialog(getActivity(), list) {
                    currentYear = it.toInt()
                    year.text = currentYear.toString()
                    loadData(adapter)
                }
                yearPickerDialog.show()
            }
        }
    }

    private fun loadData(adapter: SleepDiary2Adapter) {
        // Each call asks the view model for the current month/year pair and replaces the adapter's
        // list with whatever the returned LiveData emits while this activity is active.
        viewModel.loadMonthData(this, currentMonth, currentYear).observe(this) {
            adapter.setList(it)
        }
    }

    override fun getContentViewLayoutRes(): Int = R.layout.activity_sleep_diary

    override fun onCreate(savedInstanceState: Bundle?) {
        super.setTitle(R.string.sleep_log)
        super.onCreate(savedInstanceState)

        val yearChange = findViewById<LinearLayoutCompat>(R.id.year_change)
        val year = findViewById<TextView>(R.id.year)
        val all = findViewById<ImageView>(R.id.all)
        val calendar = Calendar.getInstance()
        currentMonth = calendar.get(Calendar.MONTH)
        currentYear = calendar.get(Calendar.YEAR)
        year.text = currentYear.toString()
        val recyclerView = findViewById<RecyclerView>(R.id.recycler)
        recyclerView.layoutManager = LinearLayoutManager(this)

        // Setup Adapter and Add Header
        val adapter = SleepDiary2Adapter(mutableListOf())
        // Inflated with no parent and added as an adapter header, so it counts in the adapter's
        // itemCount and is drawn as the first row of the saved image.
        val headerView = LayoutInflater.from(this).inflate(R.layout.sleep_diary2_heard_layout, null, false)
        headerView.findViewById<TableSleepHeadView>(R.id.head_tab).setHour(true)
        adapter.addHeaderView(headerView)
        recyclerView.adapter = adapter

        val save = findViewById<TextView>(R.id.save)
        save.setOnClickListener {
            // The storage permission is only checked up to API 29 (Q); newer versions save
            // directly. When permission is requested, nothing is saved, so the user must tap save
            // again after granting it.
            if (!hasStoragePermission(getActivity()) && Build.VERSION.SDK_INT <= Build.VERSION_CODES.Q)
                ActivityCompat.requestPermissions(this, NoiseAudioDialog.STORAGE_PERMISSIONS, 0x020F)
            else viewSaveToImage(findViewById(R.id.recycler))
        }

        // Array position equals the zero-based month, so month1 is index 0 (January), matching
        // Calendar.MONTH and currentMonth.
        val views = arrayOf<TextView>(
            headerView.findViewById(R.id.month1),
            headerView.findViewById(R.id.month2),
            headerView.findViewById(R.id.month3),
            headerView.findViewById(R.id.month4),
            headerView.findViewById(R.id.month5),
            headerView.findViewById(R.id.month6),
            headerView.findViewById(R.id.month7),
            headerView.findViewById(R.id.month8),
            headerView.findViewById(R.id.month9),
            headerView.findViewById(R.id.month10),
            headerView.findViewById(R.id.month11),
            headerView.findViewById(R.id.month12)
        )
        highlightMonth(currentMonth, views)

        // A tab click moves the highlight and reloads that month for the year that is currently
        // selected.
        views.forEachIndexed { index, textView ->
            textView.setOnClickListener {
                currentMonth = index
                highlightMonth(index, views)
                loadData(adapter)
            }
        }
        // The first load uses today's month and year, while the year range is filled later when
        // the first record time is emitted.
        loadData(adapter)
        val timeList = mutableListOf<String>()
        viewModel.loadFirstRecordTime(this).observe(this) { updateYearRange(timeList, all, yearChange, year, adapter, it) }
    }

    /**
     * Exactly one tab gets the purple background when index is 0..11; any other index leaves all
     * twelve transparent.
     */
    private fun highlightMonth(index: Int, months: Array<TextView>) {
        months.forEachIndexed { idx, textView ->
            textView.setBackgroundColor(if (idx == index) Color.parseColor("#FFBB86FC") else Color.TRANSPARENT)
        }
    }

    private fun hasStoragePermission(context: Context): Boolean {
        return (PermissionChecker.checkSelfPermission(
            context,
            "android.permission.WRITE_EXTERNAL_STORAGE"
        ) == PermissionChecker.PERMISSION_GRANTED)
    }

    /**
     * Rendering builds fresh views from the adapter on the main thread, because it creates, binds
     * and lays out views. Only the gallery insert is moved to the IO dispatcher.
     */
    private fun viewSaveToImage(view: View) {
        view.isDrawingCacheEnabled = true
        view.drawingCacheQuality = View.DRAWING_CACHE_QUALITY_HIGH
        view.setDrawingCacheBackgroundColor(Color.WHITE)

        val bitmap = try {
            // The cast makes any non-RecyclerView argument throw, which the catch turns into the
            // failure toast.
            renderAdapterToBitmap(view as RecyclerView)
        } catch (e: Exception) {
            ToastUtils.showText(getActivity(), getString(R.string.sleep_log_toast_save_fail))
            return
        }

        lifecycleScope.launch(Dispatchers.IO) {
            // renderAdapterToBitmap returns null when the RecyclerView has no adapter.
            if (bitmap == null) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showText(getActivity(), getString(R.string.sleep_log_toast_save_fail))
                }
                return@launch
            }
            var saveSate = false
            try {
                // insertImage returns the new entry's URI string or null, so non-null counts as
                // success; the title is "sleep_diary_" plus the current millis.
                saveSate = MediaStore.Images.Media.insertImage(
                    contentResolver,
                    bitmap,
                    "sleep_diary_" + System.currentTimeMillis(),
                    null
                ) != null
            } catch (e: Exception) {
                withContext(Dispatchers.Main) {
                    ToastUtils.showText(getActivity(), getString(R.string.sleep_log_toast_save_fail))
                }
                return@launch
            }
            // Show whether saving to the gallery succeeded
            withContext(Dispatchers.Main) {
                if (saveSate) ToastUtils.showText(getActivity(), getString(R.string.sleep_log_toast_succ))
                else ToastUtils.showText(getActivity(), getString(R.string.sleep_log_toast_save_fail))
            }
        }

        // This runs right after the coroutine is launched, not after the save finishes; the saved
        // bitmap is separate from this view's drawing cache.
        view.destroyDrawingCache()
    }

    /** 将RecyclerView适配的Adapter内容渲染到一个长Bitmap里 */
    fun renderAdapterToBitmap(recyclerView: RecyclerView): Bitmap? {
        // 1.获取适配器
        val adapter = recyclerView.adapter ?: return null

        // 2. 获取适配器的Item数量
        val count = adapter.itemCount

        val mPaint = Paint()
        // 3. 计算整个长Bitmap需要的高度
        var totalHeight = 0

        // 4. 分配缓存空间
        val maxMemory = (Runtime.getRuntime().maxMemory() / 1024).toInt()
        // 取内存的八分之一当缓存
        val cacheSize = maxMemory / 8
        // With LruCache's default sizeOf, each entry counts as 1, so cacheSize is a number of
        // entries, not kilobytes; a 512 MB heap gives 524288 / 8 = 65536 entries.
        val itemBitmaps = LruCache<String, Bitmap>(cacheSize)

        // 5.把每个Item绘制到Bitmap上
        for (i in 0 until count) {
            // 5.1 创建ViewHolder，viewType也是根据position获取到的
            val holder = adapter.createViewHolder(recyclerView, adapter.getItemViewType(i))
            // 5.2 绑定数据，这个对应RecyclerView里的使用方式
            adapter.onBindViewHolder(holder, i)
            // 5.3 测量，先构造出来宽高的MeasureSpec
            val widthSpec =
                View.MeasureSpec.makeMeasureSpec(recyclerView.width, View.MeasureSpec.EXACTLY)
            // The width is fixed to the list's width and the height is UNSPECIFIED, so each row
            // takes its natural height.
            val heightSpec =
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            holder.itemView.measure(widthSpec, heightSpec)
            // 5.4 布局ViewHolder
            holder.itemView.layout(
                0,
                0,
                holder.itemView.measuredWidth,
                holder.itemView.measuredHeight
            )
            // 5.5 使用drawingCache把itemView绘制到一个Bitmap上
            holder.itemView.isDrawingCacheEnabled = true
            holder.itemView.buildDrawingCache()

            // 5.6 取出绘制好的bitmap，把bitmap缓存到内存里
            val drawingCache = holder.itemView.drawingCache
            if (drawingCache != null) {
                // The key is the adapter position as a string, read back by the drawing loop
                // below.
                itemBitmaps.put(i.toString() + "", drawingCache)
            }
            // 5.7 把每个Item的高度累加起来
            totalHeight += holder.itemView.measuredHeight
        }
        // Extra space at the bottom of the image
        totalHeight += 100

        // RGB_565 uses 2 bytes per pixel and has no alpha, e.g. 1080 × 5000 px is about 10.8 MB.
        val longBitmap =
            Bitmap.createBitmap(recyclerView.measuredWidth, totalHeight, Bitmap.Config.RGB_565)
        val bigCanvas = Canvas(longBitmap)
        // A white fill keeps transparent parts of the rows and the 100 px bottom margin white.
        bigCanvas.drawColor(Color.WHITE)
        var iHeight = 0f
        for (i in 0 until count) {
            // A position that has no cached bitmap returns null here, and the non-null type then
            // throws; viewSaveToImage catches this and shows the failure toast.
            val bmp: Bitmap = itemBitmaps[i.toString() + ""]
            bigCanvas.drawBitmap(bmp, 0f, iHeight, mPaint)
            // Rows stack top to bottom, e.g. heights 120 and 80 place the third row at y = 200.
            iHeight += bmp.height.toFloat()
            // Each row's cache bitmap is freed right after it is copied, because its holder is
            // discarded.
            bmp.recycle()
        }
        return longBitmap
    }

    override fun getTag(): String {
        return SleepDiary2Activity::class.java.name
    }


    /**
     * Writes a PNG through a new MediaStore images entry with empty ContentValues, then reports
     * the result with a toast on the main thread. Callers must be in a coroutine.
     */
    private suspend fun saveToImage(cachebmp: Bitmap?) {
        if (null == cachebmp) {
            withContext(Dispatchers.Main) {
                saveFailToast()
            }
            return
        }
        var isSuccess = false
        try {
            contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, ContentValues())
                .let {
                    // A null URI becomes the string "null", which is not empty, so it!! throws;
                    // the catch prints it and the toast then reports failure.
                    if (!TextUtils.isEmpty(it.toString())) {
                        contentResolver.openOutputStream(it!!).also {
                            if (it != null) {
                                // PNG is lossless, so the quality value 90 has no effect;
                                // isSuccess is whatever compress returns.
                                isSuccess = cachebmp.compress(Bitmap.CompressFormat.PNG, 90, it)
                            }
                        }.let {
                            // The stream is flushed and closed whether or not compress succeeded,
                            // and skipped only when openOutputStream gave null.
                            it?.flush()
                            it?.close()
                        }
                    } else {
                        withContext(Dispatchers.Main) {
                            saveFailToastAlt()
                        }
                        return
                    }
                }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        withContext(Dispatchers.Main) {
            saveResultToast(isSuccess)
        }
    }

    private fun saveFailToast() {
        ToastUtils.showText(getActivity(), getString(R.string.sleep_log_toast_save_fail))
    }

    private fun saveFailToastAlt() {
        ToastUtils.showText(getActivity(), getString(R.string.sleep_log_toast_save_fail))
    }

    /**
     * Toasts must be shown on the main thread, which is why saveToImage switches to
     * Dispatchers.Main before calling these helpers.
     */
    private fun saveResultToast(isSuccess: Boolean) {
        if (isSuccess) ToastUtils.showText(getActivity(), getString(R.string.sleep_log_toast_succ))
        else ToastUtils.showText(getActivity(), getString(R.string.sleep_log_toast_save_fail))
    }
}
