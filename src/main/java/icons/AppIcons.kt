package icons

import androidx.annotation.DrawableRes
import com.velmerel.vocabulary.R

/** The pictures the app's messages show above their text. */
object AppIcons {
    @DrawableRes
    val Error: Int = R.drawable.ic_warning
}
