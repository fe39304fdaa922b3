/*
 * Declares a final checked Throwable subclass with no fields or methods of its own.
 */
package com.velmerel.managers;

public final class ManagerFault extends Throwable {
}
