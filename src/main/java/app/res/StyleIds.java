package app.res;

import com.velmerel.vocabulary.R;

/**
 * Holder for style resource IDs, with high 16 bits 0x7F13 (base 2131951616).
 */
public abstract class StyleIds {
	/**
	 * Worked example: 2131951648 is 0x7F130020, i.e. entry 32.
	 */
	public static int style_2131951648 = 2131951648;
	public static int style_2131951941 = 2131951941;
	public static int style_2131951967 = 2131951967;

	// Named resources: each field points at the resource R names after it.
	public static int dialogTheme = R.style.dialog_theme;
}
