/*
 * Declares an empty abstract class with no members of its own.
 */
package com.velmerel.managers;

public abstract class AbstractSupport {
}
