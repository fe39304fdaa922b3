/*
 * Holds three mutable static int ids, each equal to the hex in its name.
 */
package app.res3;

public abstract class StringIds {

    public static int string7f1302fb = 2131952379;
    public static int string7f130307 = 2131952391;
    public static int string7f130308 = 2131952392;
}
