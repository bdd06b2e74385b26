/*
 * Returns the activity's view-model store on each call, so the lookup waits until a store is
 * needed.
 */
package com.evdavan.aio.activity

import androidx.activity.ComponentActivity
import androidx.lifecycle.ViewModelStore

class ViewModelStoreProducer(
    private val activity: ComponentActivity
) : Function0<ViewModelStore> {
    public override fun invoke(): ViewModelStore = activity.viewModelStore
}
