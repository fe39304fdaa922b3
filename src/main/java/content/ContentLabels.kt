package content

import androidx.annotation.StringRes
import com.velmerel.vocabulary.R

/** The name of one item of the feed's content, in the plural when [plural]. */
@StringRes
fun contentLabelRes(plural: Boolean): Int = if (plural) R.string.content_label_plural else R.string.word

/** The name of the feed's content as a whole. */
@StringRes
fun contentNameRes(): Int = R.string.content_name
