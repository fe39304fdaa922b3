package utils

/** Collection categories carry their collection's id, which starts with "collection_". */
const val COLLECTION_ID_PREFIX = "collection_"

fun isCollectionId(id: String?): Boolean = id != null && id.startsWith(COLLECTION_ID_PREFIX)

@JvmName("isCollectionIdExt")
fun String?.isCollectionId(): Boolean = isCollectionId(this)
