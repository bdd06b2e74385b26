/*
 * Turns a one-argument function into a LiveData-style Observer that passes each changed value to
 * that function.
 */
package com.evdavan.aio.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserver(
    private val function: Function1<Any?, Unit>
) : Observer<Any?>, FunctionAdapter {
    public override fun onChanged(value: Any?) {
        function.invoke(value)
    }

    public override fun getFunctionDelegate(): Function<*> = function

    /**
     * Two adapters are equal when they wrap equal functions, so an observer built from the same
     * function matches this one.
     */
    public override fun equals(other: Any?): Boolean {
        val otherObserver = other as? Observer<*>
        val otherFunction = otherObserver?.let { it as? FunctionAdapter }
        return otherFunction != null && getFunctionDelegate() == otherFunction.getFunctionDelegate()
    }

    public override fun hashCode(): Int {
        return getFunctionDelegate().hashCode()
    }
}
