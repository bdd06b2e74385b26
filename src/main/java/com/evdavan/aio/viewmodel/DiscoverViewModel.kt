/*
 * Fetches discover and article data from the remote service on an IO thread and publishes each
 * outcome into one of four LiveData fields. Each public fetch method builds a request, subscribes
 * without switching back to the main thread, and passes success or error to a private handler that
 * posts into a field. Failures post an empty Result, so observers always get a value. Every fetch
 * stores its subscription in the shared disposable field, replacing the previous reference.
 */
package com.evdavan.aio.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.evdavan.aio.bean.Discover
import com.evdavan.aio.bean.DiscoverArticleSleep
import com.evdavan.aio.bean.Result
import com.evdavan.aio.network.ApiClient
import io.reactivex.schedulers.Schedulers

class DiscoverViewModel : BaseViewModel() {

    val discoverList = MutableLiveData<Result<List<Discover>>>()
    val recommendList = MutableLiveData<Result<List<Discover>>>()
    val articleSleep: MutableLiveData<Result<DiscoverArticleSleep>> =
        MutableLiveData<Result<DiscoverArticleSleep>>()
    val articleSleepDetail: MutableLiveData<Result<DiscoverArticleSleep>> =
        MutableLiveData<Result<DiscoverArticleSleep>>()

    /**
     * Sends the type as the category property; the outcome is posted to articleSleepDetail.
     */
    fun fetchRecommendList(recommendType: String) {
        val params = JsonObject()
        params.addProperty("category", recommendType)
        disposable = ApiClient.getInstance().getService().getRecommendArticles(params)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result -> onArticleSleepDetailLoaded(result) },
                { throwable -> onArticleSleepDetailFailed(throwable) }
            )
    }

    /**
     * Takes no parameters; its outcome is posted to discoverList.
     */
    fun fetchArticleSleep() {
        disposable = ApiClient.getInstance().getService().getArticleSleepList()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result -> onDiscoverListLoaded(result) },
                { throwable -> onDiscoverListFailed(throwable) }
            )
    }

    /**
     * Builds the same category request as fetchRecommendList, but posts its outcome to
     * articleSleep.
     */
    fun fetchDiscoverList(discoverType: String) {
        val params = JsonObject()
        params.addProperty("category", discoverType)

        disposable = ApiClient.getInstance().getService().getDiscoverArticles(params)
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result -> onArticleSleepLoaded(result) },
                { throwable -> onArticleSleepFailed(throwable) }
            )
    }

    /**
     * Its outcome is posted to recommendList.
     */
    fun fetchFeaturedArticles() {
        disposable = ApiClient.getInstance().getService().getFeaturedArticles()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { result -> onRecommendListLoaded(result) },
                { throwable -> onRecommendListFailed(throwable) }
            )
    }

    /**
     * postValue is needed because these callbacks run on the IO scheduler thread, and setValue off
     * the main thread would throw.
     */
    private fun onRecommendListLoaded(result: Result<List<Discover>>) {
        recommendList.postValue(result)
    }

    /**
     * The throwable is dropped, so observers must tell a failure from a default Result by its
     * contents.
     */
    private fun onRecommendListFailed(throwable: Throwable) {
        recommendList.postValue(Result())
    }

    private fun onArticleSleepDetailLoaded(result: Result<DiscoverArticleSleep>) {
        articleSleepDetail.postValue(result)
    }

    private fun onArticleSleepDetailFailed(throwable: Throwable) {
        articleSleepDetail.postValue(Result())
    }

    private fun onDiscoverListLoaded(result: Result<List<Discover>>) {
        discoverList.postValue(result)
    }

    private fun onDiscoverListFailed(throwable: Throwable) {
        discoverList.postValue(Result())
    }

    private fun onArticleSleepLoaded(result: Result<DiscoverArticleSleep>) {
        articleSleep.postValue(result)
    }

    private fun onArticleSleepFailed(throwable: Throwable) {
        articleSleep.postValue(Result())
    }
}
