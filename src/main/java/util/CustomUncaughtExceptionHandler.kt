/*
 * Wraps an existing uncaught-exception handler. It silently drops crashes whose message mentions
 * OBSERVE_GRANT_REVOKE_PERMISSIONS or whose class is named CannotDeliverBroadcastException, and
 * hands every other throwable to the wrapped handler.
 */
package util

class CustomUncaughtExceptionHandler (
   private val uncaughtExceptionHandler : Thread.UncaughtExceptionHandler
) : Thread.UncaughtExceptionHandler {
   private fun shouldAbsorb(e: Throwable): Boolean {
      // The match uses the simple class name only, so a class of that name in any package is
      // absorbed.
      return e.javaClass.kotlin.simpleName == "CannotDeliverBroadcastException"
   }

   override fun uncaughtException(thread: Thread,exception: Throwable) {
      if (exception.message?.contains ("OBSERVE_GRANT_REVOKE_PERMISSIONS") == true ||
          shouldAbsorb(exception)
      ) {
         /** 将该异常吞掉，什么也不做  */
      } else {
         // 如果不需要捕获这个系统异常的话，则交给系统处理
         uncaughtExceptionHandler.uncaughtException(thread, exception)
      }
   }
}
