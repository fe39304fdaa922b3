/*
 * Holds font resource identifiers as static int fields; the numbered fields store the literal
 * their name ends with, while the named fields copy their values from the generated R class when
 * this class is first initialised.
 */
package app.res;

import com.velmerel.vocabulary.R;

public abstract class FontIds {
	public static int font_2131296256 = 2131296256;
	public static int font_2131296257 = 2131296257;
	public static int font_2131296258 = 2131296258;
	public static int font_2131296259 = 2131296259;
	public static int font_2131296260 = 2131296260;
	public static int font_2131296261 = 2131296261;
	public static int font_2131296263 = 2131296263;
	public static int font_2131296266 = 2131296266;

	// Named resources: each field points at the resource R names after it.
	public static int captionFont = R.font.caption_font;
	public static int primaryHeadingFont = R.font.primary_heading_font;
	public static int secondaryHeadingFont = R.font.secondary_heading_font;
	public static int tertiaryHeadingFont = R.font.tertiary_heading_font;
}
