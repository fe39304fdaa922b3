/*
 * One non-final static int, read afresh wherever it is used.
 */
package dimens;

public abstract class DimenIds {
    public static int dimenId                = 0x7f0a031a;
}
