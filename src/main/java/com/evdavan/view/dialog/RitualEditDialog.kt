/*
 * Centered 320 dp dialog that asks for a ritual name and passes the trimmed text to saveName on
 * OK. The OK button stays disabled and drawn in the dimmer color until the field holds a non-blank
 * name, so OK never sends saveName an empty or all-space string. Cancel dismisses without calling
 * saveName.
 */
package com.evdavan.view.dialog

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import com.evdavan.aio.R
import util.android.widget.RoundRectLayout
import app.common.DensityUtils

class RitualEditDialog(
    context: Context,
    saveName: (String) -> Unit = {}
) : Dialog(context, R.style.join_dialog) {

    private lateinit var contentView: View
    private lateinit var nameEdit: EditText

    init {
        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        contentView = inflater.inflate(R.layout.add_ritual_edit_dialog, null, false)
        setContentView(contentView)
        contentView.findViewById<View>(R.id.dialog_cancel).setOnClickListener {
            dismiss()
        }
        nameEdit = contentView.findViewById(R.id.ritual_edit)
        val ok = contentView.findViewById<RoundRectLayout>(R.id.dialog_ok)
        ok.setOnClickListener() {
            // Trimmed here as well, so input such as "  Tea  " reaches saveName as "Tea".
            saveName.invoke(nameEdit.text.toString().trim())
            dismiss()
        }
        // Starts disabled because the field begins empty and the watcher runs only after the first
        // edit.
        ok.isEnabled = false
        ok.setPaintColor(Color.parseColor("#011468"))
        nameEdit.addTextChangedListener(object : TextWatcher {
            override fun afterTextChanged(s: Editable?) {
                s?.run {
                    // Whitespace-only input counts as empty, so typing only spaces keeps OK
                    // disabled and dim.
                    val valid = !TextUtils.isEmpty(s.toString().trim())
                    ok.isEnabled = valid
                    ok.setPaintColor(if (ok.isEnabled) {
                        Color.parseColor("#002CEC")
                    } else {
                        Color.parseColor("#011468")
                    })
                }
            }
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
        })

        window!!.setWindowAnimations(R.style.Anim_fade)
        val lp = window!!.getAttributes()
        lp.width = DensityUtils.dpToPx(context, 320f)
        lp.height = ViewGroup.LayoutParams.WRAP_CONTENT
        window!!.setAttributes(lp)
        // Outside touches are ignored, but setCancelable stays at its default, so back still
        // closes the dialog without saving.
        setCanceledOnTouchOutside(false)
    }



}
