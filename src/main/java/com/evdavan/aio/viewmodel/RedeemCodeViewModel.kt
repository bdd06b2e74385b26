/*
 * Loads the current gift code and redeems coupon codes against the server. Each result comes back
 * through a SingleLiveData that the caller gets at once and that is filled later from an io
 * thread. Failures become values rather than errors: an empty GiftCode, or the status -200 in
 * place of the server's result code.
 */
package com.evdavan.aio.viewmodel

import com.google.gson.JsonObject
import com.evdavan.aio.bean.GiftCode
import com.evdavan.aio.bean.Result
import com.evdavan.aio.network.ApiClient
import io.reactivex.schedulers.Schedulers

class RedeemCodeViewModel : BaseViewModel() {
    private val giftCode = SingleLiveData<GiftCode>()
    private val redeemStatus = SingleLiveData<Int>()

    fun fetchGiftCode(): SingleLiveData<GiftCode> {
        val observable = ApiClient.getInstance().getApi().getGiftCode()
        disposable = observable.subscribeOn(Schedulers.io())
            .subscribe({ result -> postGiftCode(this, result) }, { postEmptyGiftCode(this) })
        return giftCode
    }

    fun redeemCode(code: String): SingleLiveData<Int> {
        val jsonObject = JsonObject()
        jsonObject.addProperty("coupon", code)
        val observable = ApiClient.getInstance().getApi().redeemCoupon(jsonObject)
        // Both methods write to the one disposable field, so starting a redeem replaces the
        // reference to a gift code request that may still be running.
        disposable = observable.subscribeOn(Schedulers.io())
            .subscribe({ result -> postStatus(this, result) }, { postFailureStatus(this) })
        return redeemStatus
    }

    fun postGiftCode(model: RedeemCodeViewModel, result: Result<GiftCode>) {
        model.giftCode.postValue(result.data)
    }

    fun postEmptyGiftCode(model: RedeemCodeViewModel) {
        model.giftCode.postValue(GiftCode())
    }

    private fun postStatus(model: RedeemCodeViewModel, result: Result<*>) {
        model.redeemStatus.postValue(result.code)
    }

    private fun postFailureStatus(model: RedeemCodeViewModel) {
        model.redeemStatus.postValue(-200)
    }
}
