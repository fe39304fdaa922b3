package app.theme

/**
 * The theme a screen is drawn in, as the chat and share code name it: the app's theme model.
 */
typealias Theme2 = com.velmerel.model.Theme
