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
)
