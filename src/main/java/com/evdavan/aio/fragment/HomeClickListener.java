package com.evdavan.aio.fragment;

import android.view.View;

public final class HomeClickListener implements View.OnClickListener {
    public final HomeFragment fragment;

    public HomeClickListener(HomeFragment homeFragment) {
        this.fragment = homeFragment;
    }

    @Override
    public final void onClick(View view) {
        // Forwards the clicked view with the fragment captured at construction.
        HomeFragment.onViewClick(this.fragment, view);
    }
}
