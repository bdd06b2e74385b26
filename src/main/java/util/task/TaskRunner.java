package util.task;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs work off the main thread on one worker thread per name: tasks given the same name run one
 * after another in the order given, tasks of different names side by side.
 */
public class TaskRunner {

    private static final Map<String, ExecutorService> WORKERS = new HashMap<>();

    public static void execute(String name, Runnable task) {
        worker(name).execute(task);
    }

    private static synchronized ExecutorService worker(String name) {
        ExecutorService worker = WORKERS.get(name);
        if (worker == null) {
            worker = Executors.newSingleThreadExecutor(r -> {
                Thread t = new Thread(r, "TaskRunner-" + name);
                t.setDaemon(true);
                return t;
            });
            WORKERS.put(name, worker);
        }
        return worker;
    }
}
