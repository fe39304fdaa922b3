package com.velmerel.managers;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

/** Passes the completed task together with its key to the keyed result handler. */
public final class TaskResultByKey implements OnCompleteListener {
  public final String key;
  public TaskResultByKey(String key) { this.key = key; }
  /**
   * Invoked when the task finishes in any state; the key is set once at construction.
   */
  @Override public final void onComplete(Task task) { TaskResultHandler.handleKeyedResult(key, task); }
}
