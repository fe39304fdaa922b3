package util

import android.app.Activity
import androidx.activity.result.ActivityResult

/** Whether the started activity finished with RESULT_OK. */
fun ActivityResult.isResultOk(): Boolean = resultCode == Activity.RESULT_OK
