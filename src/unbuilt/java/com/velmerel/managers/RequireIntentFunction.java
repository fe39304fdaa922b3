/*
 * Casts its argument to Intent and returns NotificationIntents.requireIntent's result, so a
 * non-Intent argument throws ClassCastException.
 */
package com.velmerel.managers;

import android.content.Intent;

import callbacks.UnaryFunction;

public final class RequireIntentFunction implements UnaryFunction{
public final Object invoke(Object arg){
  return NotificationIntents.requireIntent((Intent)arg);
}
}
