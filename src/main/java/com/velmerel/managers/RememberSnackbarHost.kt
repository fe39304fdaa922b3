package com.velmerel.managers

import androidx.compose.runtime.Composable

/** The screen's snackbar host, kept across recompositions; show a message with [HostDialogController.showSnackbar]. */
@Composable
fun rememberSnackbarHost(): HostDialogController = rememberSnackbarHostState()
