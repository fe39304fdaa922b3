package com.velmerel.managers

/**
 * The kind of plan a purchase is: none, the free trial of a subscription, or the yearly
 * subscription. Its name is what the premium tier setting stores ("trial", ...).
 */
enum class Plan {
    none,
    trial,
    yearly
}
