package app.voice.scheduler;

import com.mivivel.common.task.TaskStatus;

import java.util.ArrayDeque;

/**
 * Runs queued tasks one after another, each started when the one before has ended.
 */
public class TaskManager {
    private static final TaskManager INSTANCE = new TaskManager();
    private final ArrayDeque<TaskStatus> queue = new ArrayDeque<>();
    private TaskStatus current;

    private final Runnable onEnd = new Runnable() {
        @Override
        public void run() {
            next(true);
        }
    };

    public static TaskManager getInstance() {
        return INSTANCE;
    }

    public void addTask(TaskStatus task) {
        synchronized (this) {
            queue.add(task);
        }
        next(false);
    }

    private void next(boolean ended) {
        TaskStatus task;
        synchronized (this) {
            if (ended) {
                current = null;
            }
            if (current != null) {
                return;
            }
            task = current = queue.poll();
        }
        if (task != null) {
            task.start(onEnd);
        }
    }
}
