package app.bookshop

import java.util.Comparator

/** Orders entries by the Float value each one holds. */
class FloatComparator : Comparator<Any> {

    /**
     * Both entries must be kotlin.Pair holding a Float, or ClassCastException; NaN sorts last.
     */
    override fun compare(o1: Any, o2: Any): Int {
        return compareValues(
        (o1 as kotlin.Pair<*, *>).first as Float,
        (o2 as kotlin.Pair<*, *>).first as Float
        )
    }

}
