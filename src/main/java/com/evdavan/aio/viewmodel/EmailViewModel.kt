/*
 * Sends an email address to the server and reports the reply through the result LiveData.
 * submitEmail wraps the address in a JSON object and subscribes on the io scheduler. Any error
 * becomes a Result whose code is 404.
 */
package com.evdavan.aio.viewmodel

import androidx.lifecycle.MutableLiveData
import com.google.gson.JsonObject
import com.evdavan.aio.bean.Result
import com.evdavan.aio.network.ApiClient
import io.reactivex.schedulers.Schedulers

class EmailViewModel : BaseViewModel() {
    val result = MutableLiveData<Result<Map<String, String>>>()

    fun submitEmail(email: String) {
        val data = JsonObject().apply { addProperty("email", email) }
        val observable = ApiClient.getInstance().getApi().sendEmail(data)
        // Each call replaces the disposable held by BaseViewModel with the new subscription.
        disposable = observable.subscribeOn(Schedulers.io())
            .subscribe({ bean -> postResult(this, bean) }, { postNotFound(this) })
    }

    private fun postResult(model: EmailViewModel, bean: Result<Map<String, String>>) {
        model.result.postValue(bean)
    }

    private fun postNotFound(model: EmailViewModel) {
        val notFound = Result<Map<String, String>>().apply {
            code = 404
        }
        model.result.postValue(notFound)
    }
}
