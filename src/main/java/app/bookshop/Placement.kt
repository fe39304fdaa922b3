/*
 * Holds a position packed into one Long together with a width and height.
 */
package app.bookshop

class Placement(val packedPosition: Long, val width: Double, val height: Double)
