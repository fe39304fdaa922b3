/*
 * Lists view ids as literal ints, followed by four ids copied from R.id when the class
 * initializes. The literal block is ordered neither by name nor by value: most of it alternates
 * between a lower and a higher run of values, with one ascending stretch in between. Every field
 * is a non-final static int, so none is a compile-time constant, and a reassignment is visible to
 * every reader.
 */
package app.resources;

import com.velmerel.vocabulary.R;

public abstract class ViewIds {
    /**
     * 0x7f0a00d7 equals 2131362007: 0x7f0a0000 is 2131361792 and 0xd7 adds 215.
     */
    public static int view_7f0a00d7 = 2131362007;
    /**
     * This entry starts the higher run; lines now alternate between the low run 0x7f0a00d7 to
     * 0x7f0a00fc and the high run 0x7f0a02f8 to 0x7f0a0320.
     */
    public static int view_7f0a02f8 = 2131362552;
    public static int view_7f0a00d9 = 2131362009;
    public static int view_7f0a02fa = 2131362554;
    public static int view_7f0a00da = 2131362010;
    public static int view_7f0a0314 = 2131362580;
    public static int view_7f0a00dc = 2131362012;
    public static int view_7f0a031e = 2131362590;
    public static int view_7f0a00dd = 2131362013;
    public static int view_7f0a031f = 2131362591;
    public static int view_7f0a00fb = 2131362043;
    public static int view_7f0a0320 = 2131362592;
    public static int view_7f0a00fc = 2131362044;
    /**
     * From here to 0x7f0a01b6 the values rise one after another, with no alternation.
     */
    public static int view_7f0a0104 = 2131362052;
    public static int view_7f0a0176 = 2131362166;
    public static int view_7f0a017e = 2131362174;
    public static int view_7f0a0184 = 2131362180;
    public static int view_7f0a0185 = 2131362181;
    public static int view_7f0a0186 = 2131362182;
    public static int view_7f0a0188 = 2131362184;
    public static int view_7f0a018b = 2131362187;
    public static int view_7f0a018c = 2131362188;
    public static int view_7f0a018d = 2131362189;
    public static int view_7f0a018f = 2131362191;
    public static int view_7f0a0190 = 2131362192;
    public static int view_7f0a0194 = 2131362196;
    public static int view_7f0a01a1 = 2131362209;
    public static int view_7f0a01a2 = 2131362210;
    public static int view_7f0a01a3 = 2131362211;
    public static int view_7f0a01b0 = 2131362224;
    public static int view_7f0a01b4 = 2131362228;
    public static int view_7f0a01b6 = 2131362230;
    /**
     * Alternation resumes, with a new low run starting at 0x7f0a0048 (2131361864) paired against a
     * high run from 0x7f0a01b9 to 0x7f0a02f7.
     */
    public static int view_7f0a0048 = 2131361864;
    public static int view_7f0a01b9 = 2131362233;
    public static int view_7f0a0049 = 2131361865;
    public static int view_7f0a01bb = 2131362235;
    public static int view_7f0a004a = 2131361866;
    public static int view_7f0a01bd = 2131362237;
    public static int view_7f0a004b = 2131361867;
    public static int view_7f0a0204 = 2131362308;
    public static int view_7f0a004c = 2131361868;
    public static int view_7f0a0245 = 2131362373;
    public static int view_7f0a004d = 2131361869;
    public static int view_7f0a024c = 2131362380;
    public static int view_7f0a004e = 2131361870;
    public static int view_7f0a024d = 2131362381;
    public static int view_7f0a004f = 2131361871;
    public static int view_7f0a024e = 2131362382;
    public static int view_7f0a0053 = 2131361875;
    public static int view_7f0a024f = 2131362383;
    public static int view_7f0a0083 = 2131361923;
    public static int view_7f0a0255 = 2131362389;
    public static int view_7f0a0084 = 2131361924;
    public static int view_7f0a0258 = 2131362392;
    public static int view_7f0a0085 = 2131361925;
    public static int view_7f0a025a = 2131362394;
    public static int view_7f0a0086 = 2131361926;
    public static int view_7f0a02ab = 2131362475;
    public static int view_7f0a0087 = 2131361927;
    public static int view_7f0a02d2 = 2131362514;
    public static int view_7f0a0088 = 2131361928;
    public static int view_7f0a02e8 = 2131362536;
    public static int view_7f0a0091 = 2131361937;
    public static int view_7f0a02e9 = 2131362537;
    public static int view_7f0a00b2 = 2131361970;
    public static int view_7f0a02ea = 2131362538;
    public static int view_7f0a00ca = 2131361994;
    public static int view_7f0a02eb = 2131362539;
    public static int view_7f0a00cb = 2131361995;
    public static int view_7f0a02ec = 2131362540;
    public static int view_7f0a00cd = 2131361997;
    public static int view_7f0a02ef = 2131362543;
    public static int view_7f0a00ce = 2131361998;
    public static int view_7f0a02f0 = 2131362544;
    public static int view_7f0a00d0 = 2131362000;
    public static int view_7f0a02f2 = 2131362546;
    public static int view_7f0a00d1 = 2131362001;
    public static int view_7f0a02f3 = 2131362547;
    public static int view_7f0a00d3 = 2131362003;
    public static int view_7f0a02f4 = 2131362548;
    public static int view_7f0a00d4 = 2131362004;
    public static int view_7f0a02f6 = 2131362550;
    public static int view_7f0a00d6 = 2131362006;
    /**
     * This last literal, 0x7f0a02f7 (2131362551), sits one below 0x7f0a02f8 at the top of the
     * list, and the low run here ends at 0x7f0a00d6, one below where the first low run begins.
     */
    public static int view_7f0a02f7 = 2131362551;

    // Named resources: each field points at the resource R names after it.
    public static int actionButton = R.id.action_button;
    /**
     * These named fields take their ids from the imported R class at initialization, so they
     * follow R rather than a fixed literal.
     */
    public static int favoriteButton = R.id.favorite_button;
    public static int headerView = R.id.header_view;
    public static int rootView = R.id.root_view;
}
