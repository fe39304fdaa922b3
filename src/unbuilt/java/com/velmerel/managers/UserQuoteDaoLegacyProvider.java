/*
 * Defers App.getUserQuoteDaoLegacy until invoke runs, returning its result on every call.
 */
package com.velmerel.managers;

import kotlin.jvm.functions.Function0;

public final class UserQuoteDaoLegacyProvider implements Function0{
public final Object invoke(){
  return App.getUserQuoteDaoLegacy();
  }
}
