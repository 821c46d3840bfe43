package app.task;

/**
 * One page of a paged task: the items loaded and how many exist in all.
 */
public class TaskResult<T> {
    public T data;
    public int total;

    public TaskResult(T data, int total) {
        this.data = data;
        this.total = total;
    }
}
