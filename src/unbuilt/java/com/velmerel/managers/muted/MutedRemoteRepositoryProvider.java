/*
 * Each invoke makes a new MutedManager.createRemoteRepositoryInstance call and returns its result.
 */
package com.velmerel.managers.muted;

import kotlin.jvm.functions.Function0;

public final class MutedRemoteRepositoryProvider implements Function0{
public final Object invoke(){
  return MutedManager.createRemoteRepositoryInstance();
  }
}
