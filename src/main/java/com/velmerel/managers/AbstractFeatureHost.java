/*
 * Declares an empty abstract base class with no fields or methods.
 */
package com.velmerel.managers;

public abstract class AbstractFeatureHost {
}
