/*
 * Completion listener that forwards every finished task, with no key, to
 * TaskResultHandler.handleResult.
 */
package com.velmerel.managers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class TaskResultListener implements OnCompleteListener {
  @Override public final void onComplete(Task task) { TaskResultHandler.handleResult(task); }
}
