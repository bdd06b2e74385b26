package util

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlin.coroutines.CoroutineContext

/**
 * A scope whose jobs fail alone: a supervisor job, and an uncaught exception is printed instead
 * of taking the process down.
 */
class SafeCoroutineScope(context: CoroutineContext) : CoroutineScope {
    override val coroutineContext: CoroutineContext =
        SupervisorJob() + context + CoroutineExceptionHandler { _, e -> e.printStackTrace() }
}

/** The process-wide scope (see AppGlobalScopeKt). */
val appGlobalScope: CoroutineScope
    get() = AppGlobalScopeKt.getAppGlobalScope()
