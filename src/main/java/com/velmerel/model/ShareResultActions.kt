package com.velmerel.model

import android.content.Context
import app.model.misc.ActionType
import app.model.misc.ActionTypeMapper
import com.velmerel.managers.SnackbarMessage

/** The message that confirms this action once done (a dislike, a report, a copy, a save); null for the others. */
fun ActionType.resolveShareResult(context: Context): SnackbarMessage? = ActionTypeMapper.toSnackbarValue(this, context)
