package com.velmerel.managers

/**
 * Sets a profile attribute of the user (by its [ProfileAttribute.key]) as a user property on every
 * analytics handler.
 */
object UserProperties {

    fun setProperty(property: Pair<ProfileAttribute, Any>) {
        Analytics.broadcastUserProperties(property.first.key to property.second)
    }
}
