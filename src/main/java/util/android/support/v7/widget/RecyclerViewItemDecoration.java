/*
 * Builds a RecyclerView item decoration that paints a drawable as a divider under each laid-out
 * child except the last one. createDrawableDecoration loads the drawable from a resource and hands
 * it to LastItemIgnoreDecoration. That decoration's onDraw uses the drawable's intrinsic height to
 * size each divider strip.
 */
package util.android.support.v7.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.annotation.DrawableRes;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewItemDecoration {

    public static RecyclerView.ItemDecoration createDrawableDecoration(Context context, @DrawableRes int resource) {
        LastItemIgnoreDecoration decoration = new LastItemIgnoreDecoration();
        decoration.setDrawable(context.getResources().getDrawable(resource));
        return decoration;
    }


    /**
     * Draws a divider below every child except the last one.
     */
    public static class LastItemIgnoreDecoration extends RecyclerView.ItemDecoration {
        private Drawable mDivider;

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            final int left = parent.getPaddingLeft();
            final int right = parent.getWidth() - parent.getPaddingRight();

            final int childCount = parent.getChildCount();
            // The loop stops at childCount - 2, so the last attached child gets no divider. With
            // zero or one child the body never runs.
            for (int i = 0; i <= childCount - 2; i++) {
                final View child = parent.getChildAt(i);
                final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

                // Each divider starts just below the child's bottom margin and spans the parent's
                // width between its paddings.
                final int top = child.getBottom() + params.bottomMargin;
                final int bottom = top + mDivider.getIntrinsicHeight();

                mDivider.setBounds(left, top, right, bottom);
                mDivider.draw(c);
            }
        }

        /**
         * Must be called before the first draw, since onDraw reads mDivider without a null check.
         */
        public void setDrawable(Drawable drawable) {
            mDivider = drawable;
        }
    }
}
