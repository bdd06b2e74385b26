/*
 * Slides a FloatingActionButton out of view while nested content scrolls one way and back in while
 * it scrolls the other. CoordinatorLayout calls onStartNestedScroll first. A scroll reaches
 * onNestedScroll only if that call returns true, which happens only for a purely vertical scroll.
 * onNestedScroll then calls hideFab or showFab based on the sign of dyConsumed.
 */
package util.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

import com.google.android.material.floatingactionbutton.FloatingActionButton;


public class FabScrollBehavior extends FloatingActionButton.Behavior {

	/**
	 * The (Context, AttributeSet) constructor is the form CoordinatorLayout needs to create the
	 * behavior when it is named in layout XML.
	 */
	public FabScrollBehavior(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	private void showFab(FloatingActionButton fab) {
		fab.animate().translationY(0).setInterpolator(new LinearInterpolator()).start();
	}

	private void hideFab(FloatingActionButton fab) {
		// The cast requires the button's layout params to be CoordinatorLayout ones; any other
		// parent throws ClassCastException here.
		int fabBottomMargin = ((CoordinatorLayout.LayoutParams) fab.getLayoutParams()).bottomMargin;
		// The button moves down by its own height plus its bottom margin, e.g. a 56 px button with
		// a 16 px margin shifts 72 px.
		fab.animate().translationY(fab.getHeight() + fabBottomMargin).setInterpolator(new LinearInterpolator()).start();
	}
	
	/** 滚动效果联动*/
	@Override
	public void onNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type, @NonNull int[] consumed) {
		super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type, consumed);
		// A zero dyConsumed matches neither branch, so the button stays where it is.
		if (dyConsumed > 0) {
			//当父view在滑动时，通过将fab隐藏
			hideFab(child);
		} else if (dyConsumed < 0) {
			//应反
			showFab(child);
		}
	}

	@Override
	public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull FloatingActionButton child, @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
		// This is exact equality, so an axes mask that also includes the horizontal axis returns
		// false.
		return (axes == ViewCompat.SCROLL_AXIS_VERTICAL);
	}
}
