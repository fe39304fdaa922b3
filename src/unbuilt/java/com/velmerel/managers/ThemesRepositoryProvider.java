/*
 * Keeps the Context given at construction and, each time invoke runs, returns
 * App.getThemesRepository for that context.
 */
package com.velmerel.managers;

import android.content.Context;

import kotlin.jvm.functions.Function0;

public final class ThemesRepositoryProvider implements Function0{
public final Context context;
public ThemesRepositoryProvider(Context context){
  this.context = context;
}
public final Object invoke(){
  return App.getThemesRepository(context);
  }
}
