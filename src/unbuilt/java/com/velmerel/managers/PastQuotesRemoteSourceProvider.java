/*
 * Defers PastQuotesManager.getRemoteSource until invoke runs, returning its result on every call.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class PastQuotesRemoteSourceProvider implements Function0{
public final Object invoke(){
  return PastQuotesManager.getRemoteSource();
  }
}
