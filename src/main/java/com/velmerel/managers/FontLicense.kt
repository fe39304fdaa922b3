package com.velmerel.managers

import kotlinx.serialization.Serializable

@Serializable
data class FontLicense(
    val name: String,
    val copyright: String,
    val licenseUrl: String,
    val fonts: List<String> = emptyList(),
    val uiFlavors: List<String> = emptyList(),
)
