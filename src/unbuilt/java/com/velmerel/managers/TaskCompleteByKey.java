package com.velmerel.managers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Passes the completed task together with its key to the keyed handler. */
public final class TaskCompleteByKey implements OnCompleteListener {
  public final String key;
  public TaskCompleteByKey(String key) { this.key = key; }
  /**
   * Runs when the task finishes, whether it succeeded or not; the key is fixed at construction.
   */
  @Override public final void onComplete(Task task) { TaskResultHandler.handleKeyedComplete(key, task); }
}
