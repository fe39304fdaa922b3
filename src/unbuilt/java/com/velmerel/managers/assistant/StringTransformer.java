/*
 * Unary function that fixes a list, a ConsentKt source and an index at construction; invoke casts
 * its argument to String and passes all four to AssistantStringHandler.transform.
 */
package com.velmerel.managers.assistant;

import consent.ConsentKt;

import callbacks.UnaryFunction;

import java.util.List;

public final class StringTransformer implements UnaryFunction{
public final List items;
public final ConsentKt source;
public final int index;
public StringTransformer(List items, ConsentKt source, int index){
  this.items = items;
  this.source = source;
  this.index = index;
}
public final Object invoke(Object arg){
  return AssistantStringHandler.transform(items, source, index, (String)arg);
  }
}
