/*
 * Builds a configurable tip dialog from one inflated layout whose child views are looked up once
 * as fields. Callers chain the set methods, each of which returns the dialog, to fill in title,
 * icon, content, buttons and an optional checkbox, and then call show. The title, icon, button and
 * checkbox setters also make their views visible. show picks the spacer visibility from whether
 * the cancel button is visible at that moment, so setCancelButton has to run before show. The
 * checkbox state is mirrored into the public checked field, which a dismiss callback can read from
 * the dialog it receives.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.Space
import android.widget.TextView
import androidx.appcompat.widget.AppCompatCheckBox
import app.common.DensityUtils
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper
import com.evdavan.aio.R
import util.android.widget.RoundRectLayout

class GeneralTipsDialog(context: Context) : Dialog(context, R.style.join_dialog) {
    private val rootView = (context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater)
            .inflate(R.layout.general_tips_dialog_layout, null, false)

    private val cancelButton = rootView.findViewById<RoundRectLayout>(R.id.cancel)
    private val cancelTitle = rootView.findViewById<TextView>(R.id.cancel_title)
    private val okButton = rootView.findViewById<RoundRectLayout>(R.id.ok)
    private val okTitle = rootView.findViewById<TextView>(R.id.ok_title)
    private val contentView = rootView.findViewById<TextView>(R.id.content)
    private val titleView = rootView.findViewById<TextView>(R.id.title)
    private val titleIcon = rootView.findViewById<ImageView>(R.id.title_icon)
    private val spaceFirst = rootView.findViewById<Space>(R.id.space1)
    private val spaceSecond = rootView.findViewById<Space>(R.id.space2)
    private val checkBox = rootView.findViewById<AppCompatCheckBox>(R.id.checkbox)

    /**
     * Mirrors the checkbox state. It only changes through setCheckBox and the listener that method
     * installs, so it stays false when no checkbox is set.
     */
    var checked = false

    init {
        // The content is 320 dp wide, converted to pixels with DensityUtils.dpToPx, and fills
        // whatever height the window allows.
        setContentView(rootView,
                ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 320f),
                        ViewGroup.LayoutParams.MATCH_PARENT))
        // These default handlers only dismiss, so both buttons close the dialog even without
        // setCancelButton or setOkButton. Those setters replace these listeners.
        cancelButton.setOnClickListener { view ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        okButton.setOnClickListener { view ->
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
    }

    fun setContentRes(resId: Int): GeneralTipsDialog {
        contentView.setText(resId)
        return this
    }

    fun setContentText(contentStr: String): GeneralTipsDialog {
        contentView.text = contentStr
        return this
    }

    fun setContentGravity(gravity: Int): GeneralTipsDialog {
        contentView.gravity = gravity
        return this
    }

    /**
     * fontSize goes to TextView.textSize, so it is in scaled pixels. The default colour is white
     * with alpha 0x80.
     */
    fun setContentStyle(fontSize: Float = 16f,
                        color: Int = Color.parseColor("#80ffffff")): GeneralTipsDialog {
        contentView.textSize = fontSize
        contentView.setTextColor(color)
        return this
    }

    fun setTitleRes(resId: Int = R.string.autorun_guide_title): GeneralTipsDialog {
        titleView.setText(resId)
        titleView.visibility = View.VISIBLE
        return this
    }

    fun setTitleText(str: String = ""): GeneralTipsDialog {
        titleView.text = str
        titleView.visibility = View.VISIBLE
        return this
    }

    fun setTitleIconRes(resId: Int = R.mipmap.ic_caution): GeneralTipsDialog {
        titleIcon.setImageResource(resId)
        titleIcon.visibility = View.VISIBLE
        return this
    }

    /**
     * Replaces the default cancel handler. The caller's listener runs before dismiss, so it still
     * runs while the dialog is showing. The clicked view then goes to trackViewOnClick.
     */
    fun setCancelButton(resId: Int = R.string.sleeping_time_dlg_cancel,
                        listener: () -> Unit = { }): GeneralTipsDialog {
        cancelButton.setOnClickListener { view ->
            listener.invoke()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        cancelButton.visibility = View.VISIBLE
        cancelTitle.setText(resId)
        return this
    }

    fun setCancelableOption(isVisible: Boolean): GeneralTipsDialog {
        super.setCancelable(isVisible)
        return this
    }

    /**
     * status needs a value in any call, positional or named, because resId after it has no
     * default. The listener keeps checked in step with every later toggle.
     */
    fun setCheckBox(status: Boolean = false, resId: Int): GeneralTipsDialog {
        checkBox.isChecked = status
        checked = status
        checkBox.visibility = View.VISIBLE
        checkBox.setText(resId)
        checkBox.setOnCheckedChangeListener { button, isChecked ->
            checked = isChecked
            SensorsDataAutoTrackHelper.trackViewOnClick(button)
        }
        return this
    }

    override fun show() {
        // The spacers are only shown when there is no cancel button
        if (cancelButton.visibility == View.VISIBLE) {
            spaceFirst.visibility = View.GONE
            spaceSecond.visibility = View.GONE
        } else {
            spaceFirst.visibility = View.VISIBLE
            spaceSecond.visibility = View.VISIBLE
        }
        super.show()
    }

    /**
     * Works like setCancelButton for the ok button: the listener runs, then dismiss. The ok
     * button's visibility plays no part in the spacer choice in show.
     */
    fun setOkButton(resId: Int = R.string.sleeping_dlg_max_positive,
                    listener: () -> Unit = { }): GeneralTipsDialog {
        okButton.setOnClickListener { view ->
            listener.invoke()
            dismiss()
            SensorsDataAutoTrackHelper.trackViewOnClick(view)
        }
        okTitle.setText(resId)
        okButton.visibility = View.VISIBLE
        return this
    }

    fun setDismissCallback(dismiss: (GeneralTipsDialog) -> Unit = { })
            : GeneralTipsDialog {
        // Dialog keeps a single dismiss listener, so a later call replaces this one. The callback
        // receives the dialog itself, for example to read checked after a tap on ok.
        setOnDismissListener { dismiss.invoke(this) }
        return this
    }

}
