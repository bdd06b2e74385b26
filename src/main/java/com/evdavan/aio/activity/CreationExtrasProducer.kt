/*
 * Supplies view-model creation extras: it prefers the optional caller-given producer and falls
 * back to the activity's default extras when that producer is missing or returns null.
 */
package com.evdavan.aio.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.viewmodel.CreationExtras

class CreationExtrasProducer(
    private val extrasProducer: Function0<CreationExtras?>?,
    private val activity: ComponentActivity
) : Function0<CreationExtras> {
    public override fun invoke(): CreationExtras {
        val defaultViewModelCreationExtras: CreationExtras? = extrasProducer?.invoke()
        if (defaultViewModelCreationExtras != null) {
            return defaultViewModelCreationExtras
        }
        return activity.defaultViewModelCreationExtras
    }
}
