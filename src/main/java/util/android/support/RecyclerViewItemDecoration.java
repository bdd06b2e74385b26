/*
 * Builds a RecyclerView decoration that draws a drawable divider under each visible child except
 * the last. The divider spans the list width inside its padding and is as tall as the drawable's
 * intrinsic height.
 */
package util.android.support;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemDecoration {


    public static RecyclerView.ItemDecoration createDecoration(Context context, int drawableId) {

        LastItemIgnoreDecoration decoration = new LastItemIgnoreDecoration();
        decoration.setDrawable(context.getResources().getDrawable(drawableId));
        return decoration;
    }

    public static class LastItemIgnoreDecoration extends RecyclerView.ItemDecoration {
        private Drawable drawable;

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            // With 3 visible children, dividers are drawn under children 0 and 1; with 0 or 1
            // child, nothing is drawn. "Last" here means the last visible child, not the last
            // adapter item.
            final int childCount = parent.getChildCount();
            //循环绘制不是最后一项的分割线
            for (int i = 0; i <= childCount - 2; i++) {
                final View child = parent.getChildAt(i);
                RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
                // For example, a child with bottom 200, a bottom margin of 8 and a 2 px drawable
                // gets a divider from 208 to 210.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + drawable.getIntrinsicHeight();
                drawable.setBounds(left, top, right, bottom);
                drawable.draw(c);
            }
        }

        public void setDrawable(Drawable drawable) {
            this.drawable = drawable;
        }

    }

}
