/*
 * Creates CancellationException objects linked to a cause; the two private helpers differ only in
 * where the message comes from, and accessor has no body.
 */
package app.coroutines;

import java.util.concurrent.CancellationException;

public final class CancellationExceptions {
    public static void accessor() {

    }

    private static final CancellationException newCancellationException(String str, Throwable th) {
        CancellationException cancellationException = new CancellationException(str);
        // Allowed once, because the message-only constructor leaves the cause unset.
        cancellationException.initCause(th);
        return cancellationException;

    }

    private static final CancellationException cancellationExceptionOf(Throwable th) {
        String message;
        CancellationException cancellationException;
        // A null cause yields a null message and no cause.
        if (th == null) {
            message = null;
        } else {
            message = th.toString();
        }
        cancellationException = new CancellationException(message);
        cancellationException.initCause(th);
        return cancellationException;
    }
}
