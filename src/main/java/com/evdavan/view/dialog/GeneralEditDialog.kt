/*
 * A reusable text-entry dialog configured through setters that each return the dialog, so calls
 * can be chained before show(). Init inflates the layout at 320 dp wide, looks up the views, and
 * wires both buttons to a plain dismiss. setCancelButton and setOkButton replace those click
 * handlers and make their buttons visible. The title and icon setters likewise make their views
 * visible when called.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatEditText
import app.common.DensityUtils
import com.evdavan.aio.R
import util.android.widget.RoundRectLayout

class GeneralEditDialog(context: Context) : Dialog(context, R.style.join_dialog) {

    private val rootView: View
    var keepOpen = false

    private val cancelButton: RoundRectLayout
    private val cancelTitle: TextView
    private val okButton: RoundRectLayout
    private val okTitle: TextView

    private val contentEdit: AppCompatEditText
    private val titleView: TextView
    private val titleIcon: ImageView

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        rootView = inflater.inflate(R.layout.general_edit_dialog_layout, null, false)
        // 320 dp wide, converted to pixels for the current density.
        setContentView(rootView, ViewGroup.LayoutParams(DensityUtils.dpToPx(context, 320f), ViewGroup.LayoutParams.MATCH_PARENT))
        cancelButton = rootView.findViewById(R.id.cancel)
        cancelTitle = rootView.findViewById(R.id.cancel_title)
        okButton = rootView.findViewById(R.id.ok)
        okTitle = rootView.findViewById(R.id.ok_title)
        contentEdit = rootView.findViewById(R.id.content)
        titleView = rootView.findViewById(R.id.title)
        titleIcon = rootView.findViewById(R.id.title_icon)
        // These are only fallbacks until setCancelButton or setOkButton installs its own handler.
        cancelButton.setOnClickListener {
            dismiss()
        }
        okButton.setOnClickListener {
            dismiss()
        }
    }

    /**
     * Takes literal text, whereas setContentTextAndHint takes a string resource. Both default the
     * hint to the same resource.
     */
    fun setContent(contentStr: String = "", hintRes: Int = R.string.error_record_content): GeneralEditDialog {
        contentEdit.setText(contentStr)
        contentEdit.setHint(hintRes)
        return this
    }

    fun setContentTextAndHint(textRes: Int, hintRes: Int = R.string.error_record_content): GeneralEditDialog {
        contentEdit.setText(textRes)
        contentEdit.setHint(hintRes)
        return this
    }

    fun setContentLines(lines: Int = 1): GeneralEditDialog {
        // setLines fixes the edit box at exactly this many lines tall.
        contentEdit.setLines(lines)
        return this
    }

    fun setTitleRes(titleRes: Int = R.string.autorun_guide_title): GeneralEditDialog {
        titleView.setText(titleRes)
        titleView.visibility = View.VISIBLE
        return this
    }

    fun setTitleText(str: String = ""): GeneralEditDialog {
        titleView.text = str
        titleView.visibility = View.VISIBLE
        return this
    }

    fun setTitleIcon(iconRes: Int = R.mipmap.ic_caution): GeneralEditDialog {
        titleIcon.setImageResource(iconRes)
        titleIcon.visibility = View.VISIBLE
        return this
    }

    /**
     * The caller's listener runs before the dialog is dismissed.
     */
    fun setCancelButton(textRes: Int = R.string.sleeping_time_dlg_cancel, listener: () -> Unit = {}): GeneralEditDialog {
        cancelButton.setOnClickListener {
            listener()
            dismiss()
        }
        cancelButton.visibility = View.VISIBLE
        cancelTitle.setText(textRes)
        return this
    }

    fun setDialogCancelable(cancelable: Boolean): GeneralEditDialog {
        // Passes straight to Dialog.setCancelable, which governs closing by the back key.
        super.setCancelable(cancelable)
        return this
    }

    fun setOkButton(textRes: Int = R.string.sleeping_dlg_max_positive, listener: (String) -> Boolean = { _ -> true }): GeneralEditDialog {
        okButton.setOnClickListener {
            // The listener receives the current text. Returning false keeps the dialog open, which
            // allows input validation, while the default listener always closes it.
            if (listener(contentEdit.text.toString())) {
                dismiss()
            }
        }
        okTitle.setText(textRes)
        okButton.visibility = View.VISIBLE
        return this
    }

    fun setDismissCallback(dismiss: (GeneralEditDialog) -> Unit = {}): GeneralEditDialog {
        // This replaces any earlier dismiss listener, and it fires for every way of closing,
        // including both buttons.
        setOnDismissListener {
            dismiss(this@GeneralEditDialog)
        }
        return this
    }

}
