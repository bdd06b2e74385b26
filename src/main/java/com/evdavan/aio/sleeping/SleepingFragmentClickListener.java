/*
 * Routes each view click to SleepingFragment.dispatchNoiseHelpClick, passing the fragment given at
 * construction and the clicked view unchanged.
 */
package com.evdavan.aio.sleeping;

import android.view.View;

public final class SleepingFragmentClickListener implements View.OnClickListener {
  public final SleepingFragment fragment;

  public SleepingFragmentClickListener(SleepingFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public final void onClick(View view) {
    SleepingFragment.dispatchNoiseHelpClick(fragment, view);
  }
}
