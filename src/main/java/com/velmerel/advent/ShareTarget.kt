package com.velmerel.advent

/** Where an advent day is shared to; [id] names the target in share links and test tags. */
enum class ShareTarget(val id: String) {
    InstagramStories("instagram-stories"),
    WhatsApp("whatsapp"),
    Messages("messages"),
    Save("save"),
    More("more");

    /** The target's name in analytics events. */
    val analyticsName: String
        get() = when (this) {
            InstagramStories -> "Instagram Stories"
            WhatsApp -> "WhatsApp"
            Messages -> "Messages"
            Save -> "Save"
            More -> "More"
        }
}
