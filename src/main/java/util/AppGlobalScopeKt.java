/*
 * Lazily creates one app-wide coroutine scope on the main immediate dispatcher and shares it
 * through an atomic reference, so concurrent callers all get the same instance.
 */
package util;

import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Dispatchers;

public final class AppGlobalScopeKt {
    private static AtomicReference<Object> scopeRef = new AtomicReference<>();

    public static final CoroutineScope getAppGlobalScope() {
        while (true) {
            CoroutineScope currentScope = (CoroutineScope) scopeRef.get();
            if (currentScope != null) {
                return currentScope;
            }
            SafeCoroutineScope newScope = new SafeCoroutineScope(Dispatchers.getMain().getImmediate());
            // If another thread stored a scope first, the compare-and-set fails, this candidate is
            // dropped, and the next loop pass returns the winner.
            if (scopeRef.compareAndSet(null, newScope)) {
                return newScope;
            }
        }
    }
}
