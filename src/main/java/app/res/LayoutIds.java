/*
 * Holds layout identifiers as public static int fields in ascending order, each set to the number
 * its name ends with; none are final, so any code may reassign them.
 */
package app.res;

public abstract class LayoutIds {
	public static int layout_2131558430 = 2131558430;
	public static int layout_2131558431 = 2131558431;
	public static int layout_2131558433 = 2131558433;
	public static int layout_2131558461 = 2131558461;
	public static int layout_2131558462 = 2131558462;
	public static int layout_2131558585 = 2131558585;
	public static int layout_2131558587 = 2131558587;
	public static int layout_2131558588 = 2131558588;
	public static int layout_2131558594 = 2131558594;
	public static int layout_2131558598 = 2131558598;
	public static int layout_2131558599 = 2131558599;
	public static int layout_2131558605 = 2131558605;
}
