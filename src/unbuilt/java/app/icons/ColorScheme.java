/*
 * Declares the colour tokens a theme supplies, each returned as a long built by Compose colour
 * calls. Any concrete implementation must supply every abstract token; the default methods derive
 * the rest, either from a Color or Color.Companion value or by calling another token, sometimes
 * through several hops. Because a default reads its source token at call time, overriding one
 * token also changes every default that chains to it, unless that default is itself overridden.
 * Each chain in the shown defaults ends at an abstract token or a fixed value, so no default calls
 * back into itself.
 */
package app.icons;

// Theme colour tokens as packed colour longs; defaults fall back to fixed colours or to other tokens.
public interface ColorScheme {
   /**
    * cardShadow has no value of its own: it resolves through shadow, so a scheme that overrides
    * shadow also changes card shadows unless it overrides cardShadow as well.
    */
   default long cardShadow() {
      return shadow();
   }

   default long gradientStart() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long gradientEnd() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long gradientMiddle() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long headlineText() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   default long bannerAccent() {
      return bannerBackground();
   }

   default long backgroundTint() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   /**
    * Compose's Color(long) builds a colour from one packed ARGB literal; the literal is used as
    * is, so changing this token means replacing the constant or overriding the method.
    */
   default long destructive() {
      return androidx.compose.ui.graphics.ColorKt.Color(4294201659L);
   }

   default long borderHighlight() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   /**
    * carouselIndicatorActive follows the abstract pageIndicatorActive, so the two stay in step
    * unless a scheme overrides this one directly.
    */
   default long carouselIndicatorActive() {
      return pageIndicatorActive();
   }

   default long outlinedButtonText() {
      return buttonSecondaryText();
   }

   /**
    * pressedOverlay, dimOverlay, imageOverlay and subtleOverlay pass Color.Companion.a() to
    * Color.o with 0.18F, 0.5F, 0.5F and 0.1F; disabledContent and the inverse text and divider
    * tokens pass Color.Companion.i() with their own first float instead.
    */
   default long pressedOverlay() {
      return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.a(), 0.18F, 0.0F, 0.0F, 0.0F, 14, null);
   }

   /**
    * selectedTabIcon reaches accentStrong in three hops (selectedIcon, selectedAccent,
    * accentStrong), so overriding selectedIcon recolours the tab icon but not selectedText, which
    * goes straight to selectedAccent.
    */
   default long selectedTabIcon() {
      return selectedIcon();
   }

   default long buttonBorder() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long dimOverlay() {
      return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.a(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null);
   }

   default long contentColor() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   default long bodyText() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   default long labelText() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   default long mutedSurface() {
      return androidx.compose.ui.graphics.ColorKt.Color(4291287504L);
   }

   /**
    * outlinedButtonIcon and outlinedButtonBorder both go through outlinedButtonText, which
    * defaults to the abstract buttonSecondaryText; overriding outlinedButtonText moves all three
    * together.
    */
   default long outlinedButtonIcon() {
      return outlinedButtonText();
   }

   default long searchBarBorder() {
      return inputBorder();
   }

   default long headerSubtitle() {
      return headerText();
   }

   default long selectedIcon() {
      return selectedAccent();
   }

   default long primaryActionIcon() {
      return primaryAction();
   }

   default long inverseText() {
      return androidx.compose.ui.graphics.Color.Companion.i();
   }

   default long inverseIcon() {
      return androidx.compose.ui.graphics.Color.Companion.i();
   }

   /**
    * checkboxOn sits in the middle of a chain: radioOn calls it, and it calls toggleOn, which
    * calls switchTrackChecked. Overriding checkboxOn therefore changes radioOn but leaves
    * sliderActive, which calls toggleOn directly, unchanged.
    */
   default long checkboxOn() {
      return toggleOn();
   }

   default long nightBackground() {
      return androidx.compose.ui.graphics.ColorKt.Color(4279573284L);
   }

   default long titleText() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   default long subtitleText() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   /**
    * disabledContent derives from Color.Companion.i() rather than from the abstract textDisabled,
    * so a scheme's textDisabled value never reaches this token.
    */
   default long disabledContent() {
      return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.i(), 0.38F, 0.0F, 0.0F, 0.0F, 14, null);
   }

   default long chipBorder() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long actionText() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   default long dialogBorder() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long fabBorder() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   /**
    * premiumIcon feeds premiumBadgeIcon, so both follow the abstract premiumText until one of them
    * is overridden.
    */
   default long premiumIcon() {
      return premiumText();
   }

   default long inverseTitle() {
      return androidx.compose.ui.graphics.Color.Companion.i();
   }

   default long inverseTextSecondary() {
      return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.i(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null);
   }

   default long outlinedButtonBorder() {
      return outlinedButtonText();
   }

   default long tabBarBackground() {
      return bottomBarBackground();
   }

   default long headerGradient() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long bannerSubtitle() {
      return bannerTitle();
   }

   default long iconDefault() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   /**
    * toggleOn is the shared source for checkboxOn, radioOn and sliderActive; overriding it
    * recolours all three without touching switchTrackChecked itself.
    */
   default long toggleOn() {
      return switchTrackChecked();
   }

   default long inputOutline() {
      return outline();
   }

   /**
    * selectedAccent is read by selectedIcon and selectedText, and through selectedIcon by
    * selectedTabIcon; all of them end at the abstract accentStrong.
    */
   default long selectedAccent() {
      return accentStrong();
   }

   default long inverseActionIcon() {
      return androidx.compose.ui.graphics.Color.Companion.i();
   }

   default long cardForeground() {
      return foreground();
   }

   default long shimmerHighlight() {
      return shimmer();
   }

   default long collectionCardBackground() {
      return collectionBackground();
   }

   default long bannerLink() {
      return bannerText();
   }

   default long iconBackground() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long imageTint() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long listItemDivider() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   /**
    * inputOutline, cardOutline, chipOutline, dialogOutline, menuOutline and widgetOutline all
    * return outline, and widgetDivider adds one more hop through widgetOutline, so one override of
    * outline moves all seven.
    */
   default long cardOutline() {
      return outline();
   }

   default long chipOutline() {
      return outline();
   }

   default long neutralGrey() {
      return androidx.compose.ui.graphics.ColorKt.Color(4288913561L);
   }

   /**
    * selectedCardTint and selectedChipTint share selectionTint, whose default is
    * Color.Companion.h() rather than an abstract token, so neither depends on the scheme unless
    * selectionTint or the token itself is overridden.
    */
   default long selectedCardTint() {
      return selectionTint();
   }

   default long imageOverlay() {
      return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.a(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null);
   }

   default long mascotShadow() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long menuBorder() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long navigationBarBorder() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long overlayTint() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long accentIcon() {
      return accent();
   }

   default long inverseBody() {
      return androidx.compose.ui.graphics.Color.Companion.i();
   }

   default long plainText() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   default long paywallGradientStart() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long selectedText() {
      return selectedAccent();
   }

   default long paywallGradientEnd() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long foreground() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   /**
    * toolbarIconForeground resolves via iconForeground and then foreground, ending at
    * Color.Companion.a(); foreground also feeds cardForeground and textForeground, and none of
    * these chains reaches an abstract token.
    */
   default long toolbarIconForeground() {
      return iconForeground();
   }

   default long quoteBackgroundTint() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long warmAccent() {
      return androidx.compose.ui.graphics.ColorKt.Color(4293890432L);
   }

   default long sheetBorder() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long snackbarBorder() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long premiumBadgeIcon() {
      return premiumIcon();
   }

   default long inverseTextMuted() {
      return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.i(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null);
   }

   default long inverseTextHint() {
      return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.i(), 0.45F, 0.0F, 0.0F, 0.0F, 14, null);
   }

   default long dialogOutline() {
      return outline();
   }

   default long menuOutline() {
      return outline();
   }

   default long goldAccent() {
      return androidx.compose.ui.graphics.ColorKt.Color(4293440844L);
   }

   default long streakGlow() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long tabBorder() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   /**
    * secondaryButtonBorder takes three hops: outlinedButtonBorder, then outlinedButtonText, then
    * the abstract buttonSecondaryText.
    */
   default long secondaryButtonBorder() {
      return outlinedButtonBorder();
   }

   default long inverseTextMedium() {
      return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.i(), 0.7F, 0.0F, 0.0F, 0.0F, 14, null);
   }

   default long plainIcon() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   default long tagBorder() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long contentIcon() {
      return contentColor();
   }

   default long dropdownBorder() {
      return inputBorder();
   }

   default long toolbarBorder() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long subtleOverlay() {
      return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.a(), 0.1F, 0.0F, 0.0F, 0.0F, 14, null);
   }

   default long collectionHeaderBackground() {
      return collectionBackground();
   }

   default long inverseLabel() {
      return androidx.compose.ui.graphics.Color.Companion.i();
   }

   default long inverseCaption() {
      return androidx.compose.ui.graphics.Color.Companion.i();
   }

   default long selectionTint() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long plainTitle() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   default long tooltipBorder() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long warmGrey() {
      return androidx.compose.ui.graphics.ColorKt.Color(4285886826L);
   }

   default long deepBrown() {
      return androidx.compose.ui.graphics.ColorKt.Color(4282660404L);
   }

   default long primaryAction() {
      return primary();
   }

   default long infoBlue() {
      return androidx.compose.ui.graphics.ColorKt.Color(4280191205L);
   }

   default long lightBeige() {
      return androidx.compose.ui.graphics.ColorKt.Color(4293321176L);
   }

   default long plainSubtitle() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   default long radioOn() {
      return checkboxOn();
   }

   default long widgetOutline() {
      return outline();
   }

   default long inverseDisabled() {
      return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.i(), 0.5F, 0.0F, 0.0F, 0.0F, 14, null);
   }

   default long widgetGlow() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long onboardingGradientStart() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long inverseDivider() {
      return androidx.compose.ui.graphics.Color.o(androidx.compose.ui.graphics.Color.Companion.i(), 0.2F, 0.0F, 0.0F, 0.0F, 14, null);
   }

   default long plainBody() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   default long headerContainer() {
      return headerBackground();
   }

   default long darkSlate() {
      return androidx.compose.ui.graphics.ColorKt.Color(4280495419L);
   }

   /**
    * bannerTitle and bannerLink both read bannerText, and bannerSubtitle reads bannerTitle, so
    * overriding bannerTitle changes subtitles but not links.
    */
   default long bannerTitle() {
      return bannerText();
   }

   default long shadow() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   /**
    * primaryContainer and primaryAction both return primary; primaryActionIcon goes one step
    * further through primaryAction.
    */
   default long primaryContainer() {
      return primary();
   }

   /**
    * collectionCardBackground, collectionHeaderBackground, collectionFooterBackground and
    * collectionItemBackground all return the abstract collectionBackground.
    */
   default long collectionFooterBackground() {
      return collectionBackground();
   }

   default long slateGrey() {
      return androidx.compose.ui.graphics.ColorKt.Color(4282863970L);
   }

   default long iconForeground() {
      return foreground();
   }

   default long collectionItemBackground() {
      return collectionBackground();
   }

   default long onboardingGradientEnd() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long plainCaption() {
      return androidx.compose.ui.graphics.Color.Companion.a();
   }

   default long mutedBlue() {
      return androidx.compose.ui.graphics.ColorKt.Color(4285498273L);
   }

   default long charcoal() {
      return androidx.compose.ui.graphics.ColorKt.Color(4282598211L);
   }

   default long borderSubtle() {
      return androidx.compose.ui.graphics.Color.Companion.h();
   }

   default long widgetDivider() {
      return widgetOutline();
   }

   default long textForeground() {
      return foreground();
   }

   default long selectedChipTint() {
      return selectionTint();
   }

   default long sliderActive() {
      return toggleOn();
   }

   /**
    * From here on the tokens have no default, so every concrete scheme must return a value for
    * each; many defaults above read them, for example accent feeds accentIcon.
    */
   long accent();

   long background();

   long backgroundElevated();

   long backgroundSecondary();

   long buttonPrimary();

   long buttonPrimaryText();

   long buttonSecondary();

   long buttonSecondaryText();

   long cardBackground();

   long cardBorder();

   long cardText();

   long chipBackground();

   long chipSelectedBackground();

   long chipText();

   long chipSelectedText();

   long dialogBackground();

   long dialogText();

   long divider();

   long error();

   long fabBackground();

   long fabIcon();

   /**
    * headerBackground also backs headerContainer by default, and headerText backs headerSubtitle.
    */
   long headerBackground();

   long headerText();

   long iconPrimary();

   long iconSecondary();

   long inputBackground();

   /**
    * inputBorder also backs searchBarBorder and dropdownBorder by default.
    */
   long inputBorder();

   long inputText();

   long inputHint();

   long link();

   long listItemBackground();

   long listItemText();

   long navigationBarBackground();

   long navigationBarIcon();

   long navigationBarSelectedIcon();

   long onAccent();

   long onBackground();

   long onBackgroundSecondary();

   long onCard();

   long onSurface();

   long onSurfaceVariant();

   long overlay();

   long paywallBackground();

   long paywallText();

   long primary();

   long primaryVariant();

   long accentStrong();

   long progressTrack();

   long outline();

   long quoteText();

   long quoteAuthorText();

   long ripple();

   long scrim();

   long searchBarBackground();

   long searchBarText();

   long secondary();

   long secondaryVariant();

   long sheetBackground();

   long sheetHandle();

   long shimmer();

   long sliderThumb();

   long sliderTrack();

   long sliderTrackInactive();

   long snackbarBackground();

   long snackbarText();

   long streakActive();

   long streakInactive();

   long surface();

   long surfaceVariant();

   long switchThumb();

   /**
    * switchTrackChecked ends the toggle chain: toggleOn, sliderActive, checkboxOn and radioOn all
    * inherit it unless overridden.
    */
   long switchTrackChecked();

   long switchTrackUnchecked();

   long tabIndicator();

   long tabSelectedText();

   long tabText();

   long tagBackground();

   long tagText();

   long textPrimary();

   long textSecondary();

   long textTertiary();

   long textDisabled();

   long toolbarBackground();

   long toolbarIcon();

   long toolbarTitle();

   long tooltipBackground();

   long tooltipText();

   long topicBackground();

   long topicText();

   long topicSelectedBackground();

   long topicSelectedText();

   long widgetBackground();

   long widgetText();

   long mascotBackground();

   long mascotAccent();

   long badgeBackground();

   long badgeText();

   /**
    * bannerBackground also supplies the default for bannerAccent.
    */
   long bannerBackground();

   long bannerText();

   /**
    * bottomBarBackground also backs tabBarBackground by default.
    */
   long bottomBarBackground();

   long bottomBarIcon();

   long bottomBarSelectedIcon();

   long calendarDay();

   long calendarSelectedDay();

   long calendarToday();

   long checkboxBorder();

   long checkboxUnchecked();

   long checkmark();

   long collectionBackground();

   long collectionText();

   long counterText();

   long emptyStateIcon();

   long emptyStateText();

   long favoriteIcon();

   long favoriteIconActive();

   long highlight();

   long likeIcon();

   long menuBackground();

   long menuText();

   long notificationDot();

   long onboardingBackground();

   long onboardingText();

   long pageIndicator();

   long pageIndicatorActive();

   long placeholder();

   long premiumBadge();

   long premiumText();

   long radioBorder();

   long radioUnselected();

   long ratingStar();

   long selectionBackground();

   long shareButton();

   long statusBar();
}
