/*
 * Holds the file paths for a share-video render: video, overlay image and optional audio.
 */
package com.velmerel.managers

data class RenderVideoParams(val pathVideo: String, val pathImage: String, val pathAudio: String?)
