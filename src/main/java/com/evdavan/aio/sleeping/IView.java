/*
 * Contract for a screen to show or hide progress and report errors.
 */
package com.evdavan.aio.sleeping;

public interface IView {

    void showProgress(String content);

    void hideProgress();

    void onError(int status, String msg);
}
