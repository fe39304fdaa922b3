package com.velmerel.managers

/**
 * The process-wide service registry under the name the workers, feed loaders and screens import:
 * the stored context, the lazily built services and the Play clients of ServiceLocator.
 */
typealias AppContainer = ServiceLocator
