/*
 * Result consumer that forwards each QuizResultItem it receives to HomeFragment.onRefresh,
 * together with the HomeFragment supplied at construction.
 */
package com.evdavan.aio.fragment;

public final class HomeRefreshListener implements refresh.ResultConsumer {

    public final HomeFragment homeFragment;

    public HomeRefreshListener(HomeFragment homeFragment) {
        this.homeFragment = homeFragment;
    }

    @Override
    public final void onRefresh(refreshcore.QuizResultItem quizResultItem) {
        HomeFragment.onRefresh(this.homeFragment, quizResultItem);
    }
}
