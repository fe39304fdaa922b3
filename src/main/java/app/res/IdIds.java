/*
 * Keeps view identifiers as public static int fields, each holding the number its name ends with,
 * listed in ascending order. Nothing here computes or checks them; other code reads them by class
 * name, and since no field is final, each read fetches the current value.
 */
package app.res;

/**
 * Declared abstract so it cannot be created with new; it serves only as a holder for the static
 * fields below, which are set when the class is first used.
 */
public abstract class IdIds {
	/**
	 * Keep each name's suffix equal to the value assigned; changing one without the other leaves a
	 * field whose name no longer states its value.
	 */
	public static int id_2131361864 = 2131361864;
	public static int id_2131361865 = 2131361865;
	public static int id_2131361866 = 2131361866;
	public static int id_2131361867 = 2131361867;
	public static int id_2131361868 = 2131361868;
	public static int id_2131361869 = 2131361869;
	public static int id_2131361870 = 2131361870;
	public static int id_2131361871 = 2131361871;
	public static int id_2131361875 = 2131361875;
	public static int id_2131361923 = 2131361923;
	public static int id_2131361924 = 2131361924;
	public static int id_2131361925 = 2131361925;
	public static int id_2131361926 = 2131361926;
	public static int id_2131361927 = 2131361927;
	public static int id_2131361928 = 2131361928;
	public static int id_2131361937 = 2131361937;
	/**
	 * Because these fields are not final they are not constant expressions, so they cannot be case
	 * labels in a switch; compare them with if and == instead.
	 */
	public static int id_2131361970 = 2131361970;
	public static int id_2131361994 = 2131361994;
	public static int id_2131361995 = 2131361995;
	public static int id_2131361997 = 2131361997;
	public static int id_2131361998 = 2131361998;
	public static int id_2131362000 = 2131362000;
	public static int id_2131362001 = 2131362001;
	public static int id_2131362003 = 2131362003;
	public static int id_2131362004 = 2131362004;
	public static int id_2131362006 = 2131362006;
	public static int id_2131362007 = 2131362007;
	public static int id_2131362009 = 2131362009;
	public static int id_2131362010 = 2131362010;
	public static int id_2131362012 = 2131362012;
	public static int id_2131362013 = 2131362013;
	public static int id_2131362043 = 2131362043;
	public static int id_2131362044 = 2131362044;
	public static int id_2131362052 = 2131362052;
	/**
	 * The jump from 2131362052 to 2131362166 just above only means no field exists for the numbers
	 * between; to keep the ascending order, insert a new field between its neighbours.
	 */
	public static int id_2131362166 = 2131362166;
	public static int id_2131362174 = 2131362174;
	public static int id_2131362180 = 2131362180;
	public static int id_2131362181 = 2131362181;
	public static int id_2131362182 = 2131362182;
	public static int id_2131362184 = 2131362184;
	public static int id_2131362187 = 2131362187;
	public static int id_2131362188 = 2131362188;
	public static int id_2131362189 = 2131362189;
	public static int id_2131362191 = 2131362191;
	public static int id_2131362195 = 2131362195;
	public static int id_2131362208 = 2131362208;
	public static int id_2131362209 = 2131362209;
	public static int id_2131362210 = 2131362210;
	public static int id_2131362223 = 2131362223;
	public static int id_2131362227 = 2131362227;
	public static int id_2131362229 = 2131362229;
	public static int id_2131362232 = 2131362232;
	public static int id_2131362234 = 2131362234;
	public static int id_2131362236 = 2131362236;
	public static int id_2131362307 = 2131362307;
	public static int id_2131362372 = 2131362372;
	public static int id_2131362379 = 2131362379;
	public static int id_2131362380 = 2131362380;
	public static int id_2131362381 = 2131362381;
	public static int id_2131362382 = 2131362382;
	public static int id_2131362388 = 2131362388;
	public static int id_2131362391 = 2131362391;
	public static int id_2131362393 = 2131362393;
	public static int id_2131362474 = 2131362474;
	public static int id_2131362513 = 2131362513;
	public static int id_2131362535 = 2131362535;
	public static int id_2131362536 = 2131362536;
	public static int id_2131362537 = 2131362537;
	public static int id_2131362538 = 2131362538;
	public static int id_2131362539 = 2131362539;
	public static int id_2131362542 = 2131362542;
	public static int id_2131362543 = 2131362543;
	public static int id_2131362545 = 2131362545;
	public static int id_2131362546 = 2131362546;
	public static int id_2131362547 = 2131362547;
	public static int id_2131362549 = 2131362549;
	public static int id_2131362550 = 2131362550;
	public static int id_2131362551 = 2131362551;
	public static int id_2131362553 = 2131362553;
	public static int id_2131362579 = 2131362579;
	public static int id_2131362589 = 2131362589;
	public static int id_2131362590 = 2131362590;
	/**
	 * Any code can assign a new value to this or any other field here at run time, and every later
	 * reader sees that value.
	 */
	public static int id_2131362591 = 2131362591;
}
