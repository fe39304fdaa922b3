/*
 * Declares a final checked Throwable subclass that adds no fields or methods.
 */
package com.velmerel.managers;

public final class ManagerException extends Throwable {
}
