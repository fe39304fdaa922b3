package utils

private val collectionIdPattern = Regex("^[0-9a-fA-F]{8}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{4}-[0-9a-fA-F]{12}$")

/**
 * Whether [id] names a user's collection rather than a category: collections get a random UUID
 * when they are made, categories have word slugs ("favorites", "general").
 */
@JvmName("isCollectionIdOf")
fun isCollectionId(id: String): Boolean = collectionIdPattern.matches(id)

fun String.isCollectionId(): Boolean = isCollectionId(this)

fun String.isCollectionsSlugs(): Boolean = isCollectionId(this)
