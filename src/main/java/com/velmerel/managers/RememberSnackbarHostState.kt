package com.velmerel.managers

import androidx.compose.material3.SnackbarHostState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

/** The screen's snackbar host with its dialog state, kept across recompositions. */
@Composable
fun rememberSnackbarHostState(): HostDialogController = remember { HostDialogController(SnackbarHostState()) }
