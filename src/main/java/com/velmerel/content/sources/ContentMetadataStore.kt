package com.velmerel.content.sources

/**
 * Analytics params that the content source keeps for a quote (where it came from, how it was
 * chosen), looked up by the quote's id; the service registry supplies the implementation.
 */
interface ContentMetadataStore {
    /** The params for [quoteId], empty when the store has none for it. */
    fun metadataFor(quoteId: String): Map<String, Any?>
}
