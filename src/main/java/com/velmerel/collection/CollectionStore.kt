package com.velmerel.collection

/** The user's collections as the registry keeps them. */
class CollectionStore
