/*
 * Declares an empty abstract class; it holds no state and defines no methods.
 */
package com.velmerel.managers;

public abstract class AbstractManager {
}
