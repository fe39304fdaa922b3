package com.velmerel.managers

import com.velmerel.model.UserQuote
import resources.Resource
import com.velmerel.model.Theme

/**
 * Groups the share type, resource, theme and quote passed together when sharing.
 */
data class ShareSocialParams(
    val shareType: String,
    val resource: Resource,
    val theme: Theme,
    val quote: UserQuote
) {
    /**
     * A share of a picture drawn by a screen: [fileNamePrefix] names the app it goes to,
     * [textToShare] goes with it. [fontResId] is the app font the picture was drawn in, the
     * current theme's (which these params carry).
     */
    constructor(fileNamePrefix: String, currentResource: Resource, fontResId: Int, textToShare: String) : this(
        shareType = fileNamePrefix,
        resource = currentResource,
        theme = ThemeManager.getCurrentTheme(),
        quote = UserQuote(quote = textToShare),
    )
}
