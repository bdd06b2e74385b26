package util.ui.common.base.decoration;

import android.content.Context;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A vertical list's divider drawn with the given drawable between rows.
 */
public class DividerDecorations {

    public static RecyclerView.ItemDecoration create(Context context, int drawableRes) {
        DividerItemDecoration decoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        decoration.setDrawable(ContextCompat.getDrawable(context, drawableRes));
        return decoration;
    }
}
