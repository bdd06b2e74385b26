/*
 * Adapts MainViewModel.emitData to ObservableOnSubscribe. An Observable built from it runs
 * emitData with the stored Ref.IntRef and context each time it is subscribed.
 */
package com.evdavan.aio.viewmodel

import android.content.Context
import io.reactivex.ObservableEmitter
import io.reactivex.ObservableOnSubscribe
import java.io.IOException
import kotlin.jvm.internal.Ref

class TrendSubscriptionEmitter(val dispose: Ref.IntRef, val context: Context) :
    ObservableOnSubscribe<Any> {

    @Throws(IOException::class)
    override fun subscribe(emitter: ObservableEmitter<Any>) {
        MainViewModel.emitData(dispose, context, emitter)
    }
}
