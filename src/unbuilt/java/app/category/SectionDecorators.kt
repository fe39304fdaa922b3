package app.category

fun List<Any>.applyDecorators(decorator: List<SectionDecorator>): List<Any> {
    var current = this
    for (item in decorator) {
        current = item.decorate(current)
    }
    return current
}
