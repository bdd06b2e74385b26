/*
 * Builds a bottom-anchored dialog where the user names a mix and picks a cover, then hands both to
 * the caller. The name field is prefilled as "Mix N", where N is a counter stored in SPUtils. On a
 * non-empty Done, the counter advances only if the kept name still ends in N, and doneCallback
 * receives the trimmed title and the cover URL. The chosen cover lives in
 * mixCoverAdapter.selectedPosition, and both taps and gallery snapping update it. A row of tinted
 * icons shows the current MixPlayerUtils.mixPlayers.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.content.res.ColorStateList
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.orhanobut.logger.Logger
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import com.evdavan.aio.adapter.MixCoverAdapter
import com.evdavan.aio.adapter.MixCoverItem
import com.evdavan.view.widget.GalleryLayoutManager

import app.common.DensityUtils

import kotlin.math.abs

import util.MixPlayerUtils
import util.SPUtils
import util.android.widget.ToastUtils

/**
 * doneCallback receives the dialog itself because Done never calls dismiss, so closing is left to
 * the caller.
 */
class MixSaveDialog(
    context: Context,
    var doneCallback: (MixSaveDialog, String, String) -> Unit
) : Dialog(context, R.style.join_dialog) {

    var rootView: View

    init {
        val layoutInflater: LayoutInflater =
            context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        // The view is inflated with no parent, so the window attributes set below decide its width
        // and height.
        rootView = layoutInflater.inflate(R.layout.mix_save_dialog, null, false)

        setContentView(rootView)

        val window = window
        window?.apply {
            setGravity(Gravity.BOTTOM)
            setWindowAnimations(R.style.dialog_Anim_fade)
            attributes = attributes.apply {
                width = ViewGroup.LayoutParams.MATCH_PARENT
                height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
        }
        // Taps outside the dialog are ignored, so the cancel icon or the back key are the ways
        // out.
        setCanceledOnTouchOutside(false)

        // The order of this list fixes each cover's adapter position, which selectedPosition
        // indexes when Done reads the cover URL.
        val mixCoverList = arrayListOf(
            MixCoverItem(
                R.mipmap.mix_cover1,
                "https://covers.example/mixed_backgroud01.png"
            ),
            MixCoverItem(
                R.mipmap.mix_cover2,
                "https://covers.example/mixed_backgroud02.png"
            ),
            MixCoverItem(
                R.mipmap.mix_cover3,
                "https://covers.example/mixed_backgroud03.png"
            ),
            MixCoverItem(
                R.mipmap.mix_cover4,
                "https://covers.example/mixed_backgroud04.png"
            ),
            MixCoverItem(
                R.mipmap.mix_cover5,
                "https://covers.example/mixed_backgroud05.png"
            )
        )
        val mixCoverAdapter = MixCoverAdapter(mixCoverList)

        // The counter defaults to 1 when it was never stored, so the first suggestion is "Mix 1".
        val nameIndex: Int = SPUtils.getInt("mix_save_name", 1)
        val name: EditText = findViewById(R.id.mix_name)
        name.setText("Mix $nameIndex")
        rootView.findViewById<ImageView>(R.id.cancel).setOnClickListener {
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }
        rootView.findViewById<TextView>(R.id.done).setOnClickListener {
            val title = name.text.toString().trim()
            if (title.isEmpty()) {
                ToastUtils.postText(context, context.getString(R.string.mix_title_empty))
                SensorsDataAutoTrackHelper.trackViewOnClick(it)
                return@setOnClickListener
            }
            // Advance the default name counter only when the suggested name was kept
            val titleArr = title.split(" ")
            // Example: with nameIndex 3, keeping "Mix 3" has last token "3", so the counter
            // becomes 4, while "Road trip" leaves it at 3.
            if (titleArr.isNotEmpty()) {
                if (titleArr.last() == nameIndex.toString()) {
                    SPUtils.putInt("mix_save_name", nameIndex + 1)
                }
            }
            // The dialog stays open after this call.
            doneCallback(
                this,
                title,
                mixCoverAdapter.data[mixCoverAdapter.selectedPosition].coverUrl
            )
            SensorsDataAutoTrackHelper.trackViewOnClick(it)
        }

        val mixPlayerNavLayout = rootView.findViewById<LinearLayoutCompat>(R.id.icon_layout)
        // Each player gets a 44dp circular icon tinted with its color and 12dp margins on every
        // side, so each takes 68dp of width.
        for (item in MixPlayerUtils.mixPlayers) {
            val iconView = ImageView(context).apply {
                setBackgroundResource(R.drawable.mix_circular_small_bg)
                backgroundTintList = ColorStateList.valueOf(item.color)
                Glide.with(context)
                    .load(item.icon)
                    .circleCrop()
                    .into(this)
            }
            val params = LinearLayoutCompat.LayoutParams(
                DensityUtils.dpToPx(context, 44.0f),
                DensityUtils.dpToPx(context, 44.0f)
            )
            val margin = DensityUtils.dpToPx(context, 12.0f)
            params.setMargins(margin, margin, margin, margin)
            mixPlayerNavLayout.addView(iconView, params)
        }

        val mixCoverRecycler = rootView.findViewById<RecyclerView>(R.id.cover_recycler)
        // A tap on the already selected cover does nothing; otherwise the cover is selected,
        // scrolled to the center and the whole list is redrawn to move the highlight.
        mixCoverAdapter.setOnItemClickListener { baseAdapter, view, position ->
            if (mixCoverAdapter.selectedPosition == position) {
                return@setOnItemClickListener
            } else {
                mixCoverAdapter.selectedPosition = position
                mixCoverRecycler.smoothScrollToPosition(position)
                mixCoverAdapter.notifyDataSetChanged()
            }
        }
        val galleryLayoutManager = GalleryLayoutManager(RecyclerView.HORIZONTAL)
        galleryLayoutManager.attach(mixCoverRecycler)
        // Shrink covers the further they are from the center
        galleryLayoutManager.setItemTransformer { layoutManager, child, value ->
            child.pivotX = child.width / 2.0f
            child.pivotY = child.height / 2.0f
            // abs makes the shrink the same on both sides: value 0 gives scale 1.0, value ±1 gives
            // 0.7 and value 2 gives 0.4.
            val scale = 1 - 0.3f * abs(value)
            child.scaleX = scale
            child.scaleY = scale
        }
        mixCoverRecycler.adapter = mixCoverAdapter
        galleryLayoutManager.setOnItemSelectedListener { recyclerView, item, position ->
            Logger.e("position>>$position")
            // RecyclerView throws if notifyDataSetChanged runs during a layout pass, so a
            // selection reported mid-layout is skipped.
            if (!mixCoverRecycler.isComputingLayout) {
                if (mixCoverAdapter.selectedPosition != position) {
                    mixCoverAdapter.selectedPosition = position
                    mixCoverAdapter.notifyDataSetChanged()
                }
            }
        }
    }

}
