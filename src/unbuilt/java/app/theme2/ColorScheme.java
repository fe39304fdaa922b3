/*
 * Defines a colour palette in which every implementation must supply the abstract entries, while
 * the default methods derive the rest from those entries, from other defaults, or from fixed
 * colour expressions. Defaults call one another through the implementing object, so overriding an
 * intermediate entry such as cardBackground or buttonBackground also changes every entry that
 * falls back to it. Each fallback chain is a few steps long and ends at an abstract method or a
 * constant expression, and none loops back on itself. The interface holds no state, so every value
 * is computed again on each call.
 */
package app.theme2;

/**
 * Theme palette. Colours are packed ARGB longs; many entries fall back to
 * another entry of the palette or to a fixed colour.
 */
public interface ColorScheme {
    /**
     * Shares defaultContent with dialogContent and sheetContent, so overriding defaultContent
     * changes all three unless they are overridden themselves.
     */
    default long cardContent() {
        return defaultContent();
    }

    /**
     * Goes through defaultBackground rather than backgroundPrimary, as screenBackground does, so
     * supplying backgroundPrimary alone leaves both unchanged.
     */
    default long pageBackground() {
        return defaultBackground();
    }

    default long outlineStrong() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    /**
     * Follows dividerDefault, not dividerPrimary, so it is unaffected by the dividerPrimary value
     * that listDivider and menuDivider use.
     */
    default long dividerStrong() {
        return dividerDefault();
    }

    default long toolbarShadow() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long tabShadow() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    /**
     * Resolves in two steps, first buttonBackground and then accent, so overriding either one
     * changes this entry.
     */
    default long fabBackground() {
        return buttonBackground();
    }

    default long bannerBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    /**
     * Reads the abstract rippleDark directly, so each implementation's ripple value also sets its
     * pressed overlay.
     */
    default long pressedOverlay() {
        return rippleDark();
    }

    default long chipBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    /**
     * One of the named fixed colours built by androidx.compose.ui.graphics.ColorKt.Color from a literal; these read no other
     * palette entry, so they stay the same across implementations unless overridden.
     */
    default long vermilion() {
        return androidx.compose.ui.graphics.ColorKt.Color(4294201659L);
    }

    default long bodyText() {
        return primaryContent();
    }

    default long inputUnderline() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long toolbarIcon() {
        return iconPrimary();
    }

    /**
     * Has the same call shape as the other computed tints: a base colour, one float that differs
     * per entry (0.18F here), three zero floats, 14 and null.
     */
    default long lightShadow() {
        return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.a(), 0.18F, 0.0F, 0.0F, 0.0F, 14, null);
    }

    /**
     * Takes three steps (dialogBackground, cardBackground, containerBackground), so an override at
     * any of those levels also redirects this one.
     */
    default long bottomSheetBackground() {
        return dialogBackground();
    }

    default long shadowAmbient() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    default long headerDivider() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    /**
     * Returns the same expression as modalScrim, but they are separate methods, so overriding one
     * leaves the other as it is.
     */
    default long dimOverlay() {
        return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.a(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null);
    }

    default long titleText() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    default long labelText() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    default long paleSage() {
        return androidx.compose.ui.graphics.ColorKt.Color(4291287504L);
    }

    /**
     * Reaches iconPrimary through toolbarIcon, which it shares with menuIcon and overflowIcon;
     * overriding toolbarIcon moves all three.
     */
    default long navigationIcon() {
        return toolbarIcon();
    }

    default long listDivider() {
        return dividerPrimary();
    }

    default long buttonText() {
        return textOnAccent();
    }

    default long fabIcon() {
        return androidx.compose.ui.graphics.Color.Companion.i();
    }

    /**
     * Feeds bottomSheetBackground, while popupBackground skips this level and reads cardBackground
     * directly, so overriding only this entry leaves popups unchanged.
     */
    default long dialogBackground() {
        return cardBackground();
    }

    default long midnight() {
        return androidx.compose.ui.graphics.ColorKt.Color(4279573284L);
    }

    default long badgeText() {
        return androidx.compose.ui.graphics.Color.Companion.i();
    }

    /**
     * Reaches highlight through selectionBackground; searchHighlight reads highlight directly, so
     * overriding selectionBackground does not affect search highlighting.
     */
    default long selectedItemBackground() {
        return selectionBackground();
    }

    default long iconDefault() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    default long tabIconDefault() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    default long switchThumbChecked() {
        return buttonBackground();
    }

    default long footerDivider() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long disabledOnDark() {
        return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.i(), 0.38F, 0.0F, 0.0F, 0.0F, 14, null);
    }

    default long onPrimaryText() {
        return androidx.compose.ui.graphics.Color.Companion.i();
    }

    default long menuItemText() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    default long avatarInitials() {
        return avatarContent();
    }

    default long mediaOverlay() {
        return imageOverlay();
    }

    default long onImageText() {
        return androidx.compose.ui.graphics.Color.Companion.i();
    }

    default long cardBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long dialogBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    /**
     * Same expression as imageCaptionBackground and glassHighlight; the three are independent
     * overrides despite matching defaults.
     */
    default long frostedOverlay() {
        return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.i(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null);
    }

    default long menuIcon() {
        return toolbarIcon();
    }

    default long dialogTitle() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    default long menuBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    /**
     * Resolves through groupAvatarBackground to avatarBackground, whereas avatarFallback reads
     * avatarBackground directly.
     */
    default long channelAvatarBackground() {
        return groupAvatarBackground();
    }

    /**
     * Shared by dialogBackground, popupBackground and, through dialogBackground,
     * bottomSheetBackground, so overriding it changes every surface built on cards.
     */
    default long cardBackground() {
        return containerBackground();
    }

    /**
     * Derives from accent rather than buttonPrimary, and is the parent of fabBackground,
     * switchThumbChecked and, through that, checkboxChecked.
     */
    default long buttonBackground() {
        return accent();
    }

    default long inputPlaceholder() {
        return placeholder();
    }

    default long onMediaIcon() {
        return androidx.compose.ui.graphics.Color.Companion.i();
    }

    default long avatarFallback() {
        return avatarBackground();
    }

    default long dialogContent() {
        return defaultContent();
    }

    default long searchPlaceholder() {
        return placeholder();
    }

    default long tooltipBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long toolbarCaption() {
        return toolbarSubtitle();
    }

    default long headerTitle() {
        return headerContent();
    }

    default long modalScrim() {
        return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.a(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null);
    }

    default long emptyStateText() {
        return placeholder();
    }

    default long warmGray() {
        return androidx.compose.ui.graphics.ColorKt.Color(4288913561L);
    }

    default long badgeBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long avatarBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long mediaBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long screenBackground() {
        return defaultBackground();
    }

    default long quoteBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long codeBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long snackbarBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long onErrorText() {
        return androidx.compose.ui.graphics.Color.Companion.i();
    }

    default long listItemTitle() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    default long secondaryButtonBackground() {
        return accentSecondary();
    }

    default long popupBackground() {
        return cardBackground();
    }

    default long notificationBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long defaultContent() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    default long sectionDivider() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    /**
     * Two steps: sheetContent, then defaultContent.
     */
    default long sheetHandle() {
        return sheetContent();
    }

    default long listItemDivider() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long selectionOverlay() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long salmon() {
        return androidx.compose.ui.graphics.ColorKt.Color(4293890432L);
    }

    default long focusOverlay() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long imageCaptionBackground() {
        return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.i(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null);
    }

    /**
     * Resolves through mediaOverlay to the abstract imageOverlay, so a scheme that only supplies
     * imageOverlay still gets video control colours.
     */
    default long videoControls() {
        return mediaOverlay();
    }

    default long captionText() {
        return placeholder();
    }

    default long hoverOverlay() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long timestampText() {
        return placeholder();
    }

    default long amber() {
        return androidx.compose.ui.graphics.ColorKt.Color(4293440844L);
    }

    /**
     * Uses the same base colour as disabledOnDark, primaryOnDark and dividerOnDark, which differ
     * only in the float they pass (0.38F, 0.7F, 0.2F, and 0.45F here).
     */
    default long secondaryOnDark() {
        return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.i(), 0.45F, 0.0F, 0.0F, 0.0F, 14, null);
    }

    /**
     * The longest icon chain: menuIcon, then toolbarIcon, then iconPrimary.
     */
    default long overflowIcon() {
        return menuIcon();
    }

    default long chipText() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    default long draggedOverlay() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long primaryOnDark() {
        return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.i(), 0.7F, 0.0F, 0.0F, 0.0F, 14, null);
    }

    default long disabledOverlay() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    /**
     * Follows titleText, which is a fixed expression rather than textPrimary, so supplying
     * textPrimary does not change headlines.
     */
    default long headlineText() {
        return titleText();
    }

    default long menuDivider() {
        return dividerPrimary();
    }

    default long bannerTitle() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    default long warningBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long subtleShadow() {
        return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.a(), 0.1F, 0.0F, 0.0F, 0.0F, 14, null);
    }

    default long headerIcon() {
        return headerContent();
    }

    default long onSuccessText() {
        return androidx.compose.ui.graphics.Color.Companion.i();
    }

    default long taupe() {
        return androidx.compose.ui.graphics.ColorKt.Color(4285886826L);
    }

    default long defaultBackground() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long cardTitle() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    default long successBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long onWarningText() {
        return androidx.compose.ui.graphics.Color.Companion.i();
    }

    default long brightBlue() {
        return androidx.compose.ui.graphics.ColorKt.Color(4280191205L);
    }

    default long darkBrown() {
        return androidx.compose.ui.graphics.ColorKt.Color(4282660404L);
    }

    default long linen() {
        return androidx.compose.ui.graphics.ColorKt.Color(4293321176L);
    }

    default long sectionTitle() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    default long selectionBackground() {
        return highlight();
    }

    default long glassHighlight() {
        return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.i(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null);
    }

    /**
     * Takes three steps (switchThumbChecked, buttonBackground, accent), so checkbox and switch
     * stay matched unless one of them is overridden.
     */
    default long checkboxChecked() {
        return switchThumbChecked();
    }

    default long infoBorder() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long progressBackground() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long subtitleText() {
        return placeholder();
    }

    default long hyperlink() {
        return textLink();
    }

    default long dividerOnDark() {
        return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.i(), 0.2F, 0.0F, 0.0F, 0.0F, 14, null);
    }

    default long inputLabel() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    default long groupAvatarBackground() {
        return avatarBackground();
    }

    default long darkSlate() {
        return androidx.compose.ui.graphics.ColorKt.Color(4280495419L);
    }

    /**
     * A default, not abstract, so dividerStrong has a value even when an implementation supplies
     * only dividerPrimary.
     */
    default long dividerDefault() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long searchHighlight() {
        return highlight();
    }

    default long slateGray() {
        return androidx.compose.ui.graphics.ColorKt.Color(4282863970L);
    }

    default long sheetContent() {
        return defaultContent();
    }

    default long headerAction() {
        return headerContent();
    }

    default long steelBlue() {
        return androidx.compose.ui.graphics.ColorKt.Color(4285498273L);
    }

    default long sliderTickMark() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    default long headerSubtitle() {
        return headerContent();
    }

    /**
     * Reaches placeholder through subtitleText, so overriding subtitleText moves this entry too.
     */
    default long secondaryLabel() {
        return subtitleText();
    }

    default long charcoal() {
        return androidx.compose.ui.graphics.ColorKt.Color(4282598211L);
    }

    default long scrollbarTrack() {
        return androidx.compose.ui.graphics.Color.Companion.h();
    }

    /**
     * Thumb and track use different fixed expressions, so the thumb stays distinct from the track
     * by default.
     */
    default long scrollbarThumb() {
        return androidx.compose.ui.graphics.Color.Companion.a();
    }

    /**
     * Read by secondaryButtonBackground; every abstract entry from here on must be supplied by
     * each implementation.
     */
    long accentSecondary();

    long backgroundPrimary();

    long backgroundSecondary();

    long backgroundTertiary();

    long backgroundElevated();

    long backgroundInverse();

    long surfacePrimary();

    long surfaceSecondary();

    long surfaceVariant();

    long surfaceInverse();

    long surfacePressed();

    /**
     * End of the toolbarIcon chain that navigationIcon, menuIcon and overflowIcon share.
     */
    long iconPrimary();

    long iconSecondary();

    long iconTertiary();

    long iconDisabled();

    long iconInverse();

    long iconAccent();

    long textPrimary();

    long textSecondary();

    long textTertiary();

    long textDisabled();

    long textInverse();

    long textAccent();

    /**
     * Read by hyperlink.
     */
    long textLink();

    long textError();

    long textSuccess();

    long textWarning();

    /**
     * Read by buttonText.
     */
    long textOnAccent();

    /**
     * Read by listDivider and menuDivider only.
     */
    long dividerPrimary();

    long dividerSecondary();

    long borderPrimary();

    long borderSecondary();

    long borderFocused();

    long borderError();

    long borderDisabled();

    long errorBackground();

    long errorContent();

    long warningBackground();

    long warningContent();

    long successBackground();

    long successContent();

    long infoBackground();

    long infoContent();

    long overlayLight();

    long overlayDark();

    long scrim();

    /**
     * Shared by selectionBackground (and so selectedItemBackground) and searchHighlight.
     */
    long highlight();

    long shadow();

    /**
     * Root of the card chain behind cardBackground, dialogBackground, popupBackground and
     * bottomSheetBackground.
     */
    long containerBackground();

    long containerBorder();

    long inputBackground();

    long inputText();

    /**
     * Backs inputPlaceholder, searchPlaceholder, emptyStateText, captionText, timestampText and
     * subtitleText, and through subtitleText also secondaryLabel.
     */
    long placeholder();

    long inputBorder();

    long inputCursor();

    long inputSelection();

    long toolbarBackground();

    long toolbarTitle();

    /**
     * Read by toolbarCaption.
     */
    long toolbarSubtitle();

    long statusBar();

    long navigationBar();

    long tabBackground();

    long tabSelected();

    long tabUnselected();

    long tabIndicator();

    /**
     * buttonBackground does not read this entry, so supplying buttonPrimary alone does not change
     * buttonBackground or the entries that derive from it.
     */
    long buttonPrimary();

    long buttonPrimaryPressed();

    long buttonSecondary();

    long buttonSecondaryPressed();

    long buttonDisabled();

    long buttonContent();

    long buttonContentDisabled();

    long chipBackground();

    long chipContent();

    /**
     * Root of buttonBackground, fabBackground, switchThumbChecked and checkboxChecked.
     */
    long accent();

    long badgeBackground();

    long badgeContent();

    long switchTrack();

    long switchTrackChecked();

    long switchThumb();

    long checkboxBorder();

    long checkboxMark();

    long radioBorder();

    long radioSelected();

    long sliderTrack();

    long sliderThumb();

    long progressTrack();

    long progressIndicator();

    long snackbarBackground();

    long snackbarContent();

    long snackbarAction();

    long tooltipBackground();

    long tooltipContent();

    long menuBackground();

    long menuItemPressed();

    long dialogScrim();

    long rippleLight();

    long rippleDark();

    long focusRing();

    /**
     * Read directly by avatarFallback and groupAvatarBackground, and through groupAvatarBackground
     * by channelAvatarBackground.
     */
    long avatarBackground();

    /**
     * Read by avatarInitials.
     */
    long avatarContent();

    long onlineIndicator();

    long offlineIndicator();

    long unreadIndicator();

    long mentionBackground();

    long mentionText();

    long quoteBar();

    long quoteBackground();

    long codeBackground();

    long codeText();

    long headerBackground();

    /**
     * Shared by headerTitle, headerIcon, headerAction and headerSubtitle.
     */
    long headerContent();

    long footerBackground();

    long footerContent();

    long listItemBackground();

    long listItemPressed();

    long listItemSelected();

    long sectionHeader();

    long sectionBackground();

    long emptyStateIcon();

    long loadingSkeleton();

    long loadingShimmer();

    long bannerBackground();

    long bannerContent();

    long notificationBackground();

    long notificationContent();

    /**
     * Read by bodyText.
     */
    long primaryContent();

    long secondaryContent();

    /**
     * Read by mediaOverlay, and through it by videoControls.
     */
    long imageOverlay();

    long imagePlaceholder();

    long mediaBackground();

    long mediaContent();
}
