package em

import androidx.annotation.StringRes
import com.velmerel.vocabulary.R

/** The app's help pages that screens open in the browser, each with its address's resource. */
enum class HelpTarget(@StringRes val urlRes: Int) {
    Help(R.string.help_url),
}
