/*
 * Zero-argument callback; calling it has no effect.
 */
package com.evdavan.aio.record

private object NoOpAction : () -> Unit {
    override fun invoke() {}
}
