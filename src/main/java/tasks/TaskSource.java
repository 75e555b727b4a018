package tasks;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * Completes the Task that getTask() gives.
 */
public class TaskSource extends TaskCompletionSource<Object> {
}
