/*
 * Reads all heart-rate rows from the local database on an IO coroutine and delivers them through a
 * LiveData returned to the caller.
 */
package com.evdavan.aio.viewmodel

import android.content.Context
import com.orhanobut.logger.Logger
import com.evdavan.aio.bean.HeartRateEntity
import com.evdavan.control.sleepdb.BiologyDb
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import util.GsonUtils

class HeartRateViewModel : BaseViewModel() {
    private val heartRates = SingleLiveData<List<HeartRateEntity>>()

    fun loadHeartRates(context: Context): SingleLiveData<List<HeartRateEntity>> {
        // The same LiveData is returned at once and filled later, so callers must observe it
        // rather than read its value right away.
        job = CoroutineScope(Dispatchers.IO).launch {
            try {
                val heartRateList = BiologyDb.getInstance(context).heartRateDao().getAll()
                Logger.e(GsonUtils.gson.toJson(heartRateList))
                heartRates.postValue(heartRateList)
            } catch (ex: Exception) {
                // On failure, observers receive an empty list
                heartRates.postValue(ArrayList())
            }
        }
        return heartRates
    }
}
