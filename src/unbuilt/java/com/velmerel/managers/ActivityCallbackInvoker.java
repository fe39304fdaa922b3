/*
 * Zero-argument function that keeps the callback and activity given at construction and, on each
 * invoke, passes both to MessageCollector.runAction and returns whatever that call returns.
 */
package com.velmerel.managers;

import android.app.Activity;

import callbacks.UnaryFunction;

import kotlin.jvm.functions.Function0;

/**
 * Zero-arg lambda wrapping a (callback, Activity) pair.
 */
public final class ActivityCallbackInvoker implements Function0 {
  public final UnaryFunction callback;
  public final Activity activity;
  public ActivityCallbackInvoker(UnaryFunction callback, Activity activity) {
    this.callback = callback; this.activity = activity;
  }
  public final Object invoke() { return MessageCollector.runAction(callback, activity); }
}
