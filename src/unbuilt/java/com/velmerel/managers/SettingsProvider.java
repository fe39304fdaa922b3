/*
 * Keeps the Context given at construction and, each time invoke runs, returns App.getSettings for
 * that context.
 */
package com.velmerel.managers;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class SettingsProvider implements Function0{
public final Context context;
public SettingsProvider(Context context){
  this.context = context;
}
public final Object invoke(){
  return App.getSettings(context);
  }
}
