/*
 * Creates named ThreadPoolExecutors on first request and caches them in a static map by name.
 * Later requests with the same name return the cached pool whatever sizes they pass. Shutting a
 * pool down by name removes it from the map, so the next request builds a new one.
 */
package util;

import java.util.HashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {

  public static final String TAG = "ThreadPoolUtil";

  /**
   * With 4 processors, the core size is 5, the maximum 9 and the queue 18.
   */
  private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

  private static final int CORE_POOL_SIZE = CPU_COUNT + 1;

  private static final int MAX_POOL_SIZE = 2 * CPU_COUNT + 1;

  private static final int LINKED_BLOCKING_QUEUE_SIZE = MAX_POOL_SIZE * 2;

  private static final int KEEP_ALIVE_TIME = 1;

  public static HashMap<String, ThreadPoolExecutor> sThreadPoolMap =
      new HashMap<String, ThreadPoolExecutor>();

  /**
   * 创建单例线程池
   */
  public static ThreadPoolExecutor getSingleThreadPool(String threadPoolName) {
    // One thread and a queue of two. While one task runs and two wait, a further execute is
    // rejected by the executor's default policy.
    return getThreadPool(threadPoolName, 1, 1, 2, 1); // 单线程池
  }

  /**
   * 创建自定义线程池名称的线程池
   */
  public static ThreadPoolExecutor getThreadPool(String threadPoolName) {
    return getThreadPool(threadPoolName, CORE_POOL_SIZE, MAX_POOL_SIZE,
            LINKED_BLOCKING_QUEUE_SIZE, KEEP_ALIVE_TIME);
  }

  /**
   * 创建一个核心池线程数为corePoolSize的线程池
   */
  public static ThreadPoolExecutor getThreadPool(String threadPoolName, int corePoolSize) {
    // Threads beyond the core size start only once the queue is full. A core size of 4 gives a
    // queue of 6. A core size above 24 makes the executor constructor throw.
    int maxPoolSize = 24;
    int linkedBlockingQueueSize = (int) (1.5 * corePoolSize);
    return getThreadPool(threadPoolName, corePoolSize, maxPoolSize, linkedBlockingQueueSize,
            KEEP_ALIVE_TIME);
  }

  /**
   * 创建线程池
   */
  private static ThreadPoolExecutor getThreadPool(String threadPoolName, int corePoolSize,
                                                  int maxPoolSize, int linkedBlockingQueueSize, long keepAliveTime) {
    // The sizes apply only when the name is not yet cached.
    ThreadPoolExecutor threadPool = sThreadPoolMap.get(threadPoolName);
    if (null == threadPool) {
      LinkedBlockingQueue<Runnable> linkedBlockingQueue =
          new LinkedBlockingQueue<Runnable>(linkedBlockingQueueSize);
      threadPool =
          new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveTime, TimeUnit.SECONDS,
              linkedBlockingQueue);
      // Idle threads, core threads included, end after keepAliveTime seconds, which is 1 second
      // for every public entry point.
      threadPool.allowCoreThreadTimeOut(true);
      sThreadPoolMap.put(threadPoolName, threadPool);
    }
    return threadPool;
  }

  public static void shutdownThreadPool(String threadPoolName) {
    shutdownThreadPool(threadPoolName, sThreadPoolMap.get(threadPoolName));
  }

  /**
   * Running tasks are interrupted and queued ones dropped. The name is removed even when no pool
   * was found.
   */
  public static void shutdownThreadPool(String threadPoolName, ThreadPoolExecutor threadPool) {
    try {
      if (null != threadPool) {
        threadPool.shutdownNow();
      }

      if (sThreadPoolMap.containsKey(threadPoolName)) {
        threadPool = sThreadPoolMap.remove(threadPoolName);
      }
    } catch (Throwable throwable) {
      throwable.printStackTrace();
    }
  }

  /**
   * A rejected or failed submit is printed and not rethrown, so the task silently does not run.
   */
  public static void singleThreadPoolExecute(String TAG, final Runnable runnable) {
    try {
      ThreadPoolExecutor myPool = getSingleThreadPool(TAG);
      myPool.execute(runnable);
      myPool.getPoolSize();
    } catch (Exception e) {
      e.printStackTrace();
      e.toString();
    }
  }
}
