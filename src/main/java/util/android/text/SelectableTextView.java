/*
 * A selectable AppCompat text view that resets the selection to the start of the text when the
 * framework reports a selection edge of -1. In that case it does not pass the -1 on. Every
 * constructor calls init, so selection is turned on however the view is created.
 */
package util.android.text;

import android.content.Context;
import android.text.Selection;
import android.text.Spannable;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class SelectableTextView extends AppCompatTextView {
    public SelectableTextView(Context context) {
        super(context);
        init();
    }

    private void init() {
        setTextIsSelectable(true);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        if (selStart == -1 || selEnd == -1) {
            // Reset an invalid selection to the start of the text
            CharSequence text = getText();
            // Text that is not Spannable is left as it is, and super is not called for it either.
            if (text instanceof Spannable) {
                Selection.setSelection((Spannable) text, 0, 0);
            }
        } else {
            super.onSelectionChanged(selStart, selEnd);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasWindowFocus) {
        super.onWindowFocusChanged(hasWindowFocus);
    }

    public SelectableTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SelectableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
}
