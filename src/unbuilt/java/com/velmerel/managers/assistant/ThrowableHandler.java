/*
 * Keeps a ConsentKt source and, on invoke, casts the argument to Throwable and returns
 * AssistantManager.handleError for that source and error.
 */
package com.velmerel.managers.assistant;

import consent.ConsentKt;

import callbacks.UnaryFunction;

public final class ThrowableHandler implements UnaryFunction{
public final ConsentKt source;
public ThrowableHandler(ConsentKt source){
  this.source = source;
}
public final Object invoke(Object arg){
  return AssistantManager.handleError(source, (Throwable)arg);
  }
}
