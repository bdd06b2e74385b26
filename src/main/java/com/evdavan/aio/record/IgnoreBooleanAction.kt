/*
 * Boolean callback that ignores its argument; calling it has no effect.
 */
package com.evdavan.aio.record

private object IgnoreBooleanAction : (Boolean) -> Unit {
    override fun invoke(value: Boolean) {
    }
}
