package extensions

import android.app.Activity
import android.os.Bundle
import androidx.activity.result.ActivityResult
import app.model.misc.ActionType
import com.velmerel.managers.PremiumManager
import utils.BooleanStrings

/** The share action named by the string argument [key] (an [ActionType] name); null when absent or unknown. */
fun Bundle.readShareAction(key: String): ActionType? =
    getString(key)?.let { name -> ActionType.entries.firstOrNull { it.name.equals(name, ignoreCase = true) } }

/** The screen returned OK and the stored purchase state is premium now. */
fun ActivityResult.isPremiumResult(): Boolean =
    resultCode == Activity.RESULT_OK && PremiumManager.isPremium()

/** The flag as an event value: "Yes" / "No" when [asWord], else the Boolean itself. */
fun Boolean.toFlag(asWord: Boolean): Any = if (asWord) BooleanStrings.format(this) else this
