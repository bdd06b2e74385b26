/*
 * Wraps a plain function as a LiveData observer that forwards each new value to it.
 */
package com.evdavan.aio.activity

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

class LiveDataFunctionObserver(private val function: (Any?) -> Unit) : Observer<Any?>, FunctionAdapter {
    /**
     * Observers wrapping the same function compare equal and hash alike, so a fresh wrapper
     * matches a registered one.
     */
    override fun equals(other: Any?): Boolean {
        return if (other is Observer<*> && other is FunctionAdapter) {
            (functionDelegate == other.functionDelegate)
        } else {
            false
        }
    }
    override fun getFunctionDelegate(): Function<*> = function
    override fun hashCode(): Int {
        return functionDelegate.hashCode()
    }
    override fun onChanged(value: Any?) {
        function.invoke(value)
    }
}
