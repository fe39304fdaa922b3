package com.velmerel.rating

import kotlinx.coroutines.CoroutineDispatcher

/** The in-app rating state the registry keeps, read and written on [dispatcher]. */
class RatingStore(private val dispatcher: CoroutineDispatcher)
