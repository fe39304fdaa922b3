package com.velmerel.managers

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** A [SnackbarHostStateHolder] with its own host state, kept across recompositions. */
@Composable
fun rememberSnackbarHostStateHolder(): SnackbarHostStateHolder =
    remember { SnackbarHostStateHolder(SnackbarHostState()) }
