/*
 * One literal id; 0x7f0f0078 from its name equals 2131689592.
 */
package app.resources;

public abstract class IntegerIds {
    public static int integer_7f0f0078 = 2131689592;
}
