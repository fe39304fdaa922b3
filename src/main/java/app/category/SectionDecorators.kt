/*
 * Folds a section list through the decorators in list order, with each one getting the previous
 * result; an empty list returns the receiver unchanged.
 */
package app.category

import app.model.misc.Section

fun List<Section>.applyDecorators(decorator: List<SectionDecorator>): List<Section> {
    var current = this
    for (item in decorator) {
        current = item.decorate(current)
    }
    return current
}
