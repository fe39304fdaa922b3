package theme

/** Whether a theme with [style] draws controls on a card background: the toon themes (raised look) do. */
fun hasCardBackground(style: AppStyle): Boolean = style.isToon()
