// Stand-in for XBanner 1.2.x (com.stx.xhb.androidx, not served): page transitions. Default moves pages
// side by side; Scale shrinks the pages beside the current one to 85%; Alpha fades them to 50%.
// Written from the app's callers.
package com.stx.xhb.androidx.transformers;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public enum Transformer {
    Default, Alpha, Scale;

    /** position: 0 for the current page, -1 / 1 for its neighbours. */
    public ViewPager.PageTransformer create() {
        switch (this) {
            case Scale:
                return (View page, float position) -> {
                    float s = 1f - 0.15f * Math.min(1f, Math.abs(position));
                    page.setScaleX(s);
                    page.setScaleY(s);
                };
            case Alpha:
                return (View page, float position) -> page.setAlpha(1f - 0.5f * Math.min(1f, Math.abs(position)));
            default:
                return null;
        }
    }
}
