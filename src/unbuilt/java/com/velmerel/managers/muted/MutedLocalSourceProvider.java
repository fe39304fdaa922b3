/*
 * Defers MutedManager.getLocalSource until invoke runs, returning its result on every call.
 */
package com.velmerel.managers.muted;

import kotlin.jvm.functions.Function0;

public final class MutedLocalSourceProvider implements Function0{
public final Object invoke(){
  return MutedManager.getLocalSource();
  }
}
