/*
 * Contract for running a Task and returning the value its execute method produces.
 */
package app.task;

public interface Runner {
    <T> T runTask(Task<T> task);

    interface Task<T> {
        T execute();
    }
}
