package app.model.misc

/**
 * The actions the share sheet offers for a quote: the social apps it shares to, saving it as an
 * image or a video, copying its text, and the quote's own options.
 */
enum class ActionType {
    Instagram,
    InstagramStories,
    InstagramReels,
    Facebook,
    FacebookStories,
    FacebookReels,
    FacebookMessenger,
    Whatsapp,
    Tiktok,
    Messages,
    More,
    SaveImage,
    SaveVideo,
    CopyText,
    Watermark,
    Background,
    PinWidget,
    Dislike,
    Report
}
