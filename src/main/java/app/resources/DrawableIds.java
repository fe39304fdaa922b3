/*
 * Collects drawable ids in two forms: a long run of literal ints named by their hex value, then a
 * block of readable names copied from R.drawable when the class initializes. Every field is a
 * non-final static int, so none can be a switch case label, and a reassignment anywhere is seen by
 * every later reader. The literal block is not sorted by value, so code that scans or searches it
 * by position must not assume numeric order.
 */
package app.resources;

import com.velmerel.vocabulary.R;

/**
 * Declared abstract, so it cannot be instantiated; its members are read only as static fields.
 */
public abstract class DrawableIds {
    /**
     * 0x7f080147 in this name equals 2131231047: 0x7f080000 is 2131230720 and 0x147 adds 327.
     */
    public static int drawable_7f080147 = 2131231047;
    public static int drawable_7f080216 = 2131231254;
    public static int drawable_7f08026c = 2131231340;
    public static int drawable_7f0802c7 = 2131231431;
    public static int drawable_7f08032b = 2131231531;
    public static int drawable_7f080380 = 2131231616;
    public static int drawable_7f0803de = 2131231710;
    /**
     * Values climb across the seven entries above, from 0x7f080147 to 0x7f0803de, then drop back
     * here to 0x7f08014d; the following runs of seven have the same shape up to the 0x7f080097
     * entry, so declaration order is not value order.
     */
    public static int drawable_7f08014d = 2131231053;
    public static int drawable_7f080217 = 2131231255;
    public static int drawable_7f08026d = 2131231341;
    public static int drawable_7f0802c8 = 2131231432;
    public static int drawable_7f08032c = 2131231532;
    public static int drawable_7f080382 = 2131231618;
    public static int drawable_7f0803e2 = 2131231714;
    public static int drawable_7f08015a = 2131231066;
    public static int drawable_7f080218 = 2131231256;
    public static int drawable_7f08026e = 2131231342;
    public static int drawable_7f0802c9 = 2131231433;
    public static int drawable_7f08032d = 2131231533;
    public static int drawable_7f080384 = 2131231620;
    public static int drawable_7f0803e3 = 2131231715;
    public static int drawable_7f0801b1 = 2131231153;
    public static int drawable_7f080219 = 2131231257;
    public static int drawable_7f080270 = 2131231344;
    public static int drawable_7f0802ca = 2131231434;
    public static int drawable_7f08032e = 2131231534;
    public static int drawable_7f080385 = 2131231621;
    public static int drawable_7f0803e4 = 2131231716;
    public static int drawable_7f0801c1 = 2131231169;
    public static int drawable_7f08021b = 2131231259;
    public static int drawable_7f080271 = 2131231345;
    public static int drawable_7f0802cb = 2131231435;
    public static int drawable_7f080330 = 2131231536;
    public static int drawable_7f080388 = 2131231624;
    public static int drawable_7f0803e5 = 2131231717;
    public static int drawable_7f0801c2 = 2131231170;
    public static int drawable_7f08021c = 2131231260;
    public static int drawable_7f080272 = 2131231346;
    public static int drawable_7f0802cc = 2131231436;
    public static int drawable_7f080331 = 2131231537;
    public static int drawable_7f08038b = 2131231627;
    public static int drawable_7f0803e6 = 2131231718;
    public static int drawable_7f0801c3 = 2131231171;
    public static int drawable_7f08021d = 2131231261;
    public static int drawable_7f080273 = 2131231347;
    public static int drawable_7f0802ce = 2131231438;
    public static int drawable_7f080332 = 2131231538;
    public static int drawable_7f08038c = 2131231628;
    public static int drawable_7f0803e7 = 2131231719;
    public static int drawable_7f0801c4 = 2131231172;
    public static int drawable_7f08021e = 2131231262;
    public static int drawable_7f080274 = 2131231348;
    public static int drawable_7f0802cf = 2131231439;
    public static int drawable_7f080333 = 2131231539;
    public static int drawable_7f08038d = 2131231629;
    public static int drawable_7f0803e8 = 2131231720;
    public static int drawable_7f0801c5 = 2131231173;
    public static int drawable_7f08021f = 2131231263;
    public static int drawable_7f080275 = 2131231349;
    public static int drawable_7f0802d1 = 2131231441;
    public static int drawable_7f080334 = 2131231540;
    public static int drawable_7f08038e = 2131231630;
    public static int drawable_7f0803e9 = 2131231721;
    public static int drawable_7f0801ca = 2131231178;
    public static int drawable_7f080221 = 2131231265;
    public static int drawable_7f080276 = 2131231350;
    public static int drawable_7f0802d2 = 2131231442;
    public static int drawable_7f080335 = 2131231541;
    public static int drawable_7f08038f = 2131231631;
    public static int drawable_7f0803ea = 2131231722;
    public static int drawable_7f0801cf = 2131231183;
    public static int drawable_7f080223 = 2131231267;
    public static int drawable_7f080277 = 2131231351;
    public static int drawable_7f0802d3 = 2131231443;
    public static int drawable_7f080336 = 2131231542;
    public static int drawable_7f080392 = 2131231634;
    public static int drawable_7f0803ef = 2131231727;
    public static int drawable_7f0801d0 = 2131231184;
    public static int drawable_7f080227 = 2131231271;
    public static int drawable_7f080278 = 2131231352;
    public static int drawable_7f0802d8 = 2131231448;
    public static int drawable_7f080339 = 2131231545;
    public static int drawable_7f080393 = 2131231635;
    public static int drawable_7f0803f4 = 2131231732;
    public static int drawable_7f0801d1 = 2131231185;
    public static int drawable_7f080229 = 2131231273;
    public static int drawable_7f080279 = 2131231353;
    public static int drawable_7f0802da = 2131231450;
    public static int drawable_7f08033d = 2131231549;
    public static int drawable_7f080394 = 2131231636;
    public static int drawable_7f0803f5 = 2131231733;
    public static int drawable_7f0801d2 = 2131231186;
    public static int drawable_7f08022b = 2131231275;
    public static int drawable_7f08027b = 2131231355;
    public static int drawable_7f0802db = 2131231451;
    public static int drawable_7f08033e = 2131231550;
    public static int drawable_7f080395 = 2131231637;
    public static int drawable_7f0803f8 = 2131231736;
    public static int drawable_7f0801d4 = 2131231188;
    public static int drawable_7f08022c = 2131231276;
    public static int drawable_7f08027c = 2131231356;
    public static int drawable_7f0802e8 = 2131231464;
    public static int drawable_7f080342 = 2131231554;
    public static int drawable_7f080396 = 2131231638;
    public static int drawable_7f0803fb = 2131231739;
    public static int drawable_7f0801d6 = 2131231190;
    public static int drawable_7f08022d = 2131231277;
    public static int drawable_7f08027d = 2131231357;
    public static int drawable_7f0802e9 = 2131231465;
    public static int drawable_7f080344 = 2131231556;
    public static int drawable_7f080398 = 2131231640;
    public static int drawable_7f080400 = 2131231744;
    public static int drawable_7f0801d7 = 2131231191;
    public static int drawable_7f08022e = 2131231278;
    public static int drawable_7f08027e = 2131231358;
    public static int drawable_7f0802eb = 2131231467;
    public static int drawable_7f080347 = 2131231559;
    public static int drawable_7f08039a = 2131231642;
    public static int drawable_7f080402 = 2131231746;
    public static int drawable_7f0801da = 2131231194;
    public static int drawable_7f08022f = 2131231279;
    public static int drawable_7f080282 = 2131231362;
    public static int drawable_7f0802f8 = 2131231480;
    public static int drawable_7f080348 = 2131231560;
    public static int drawable_7f08039e = 2131231646;
    /**
     * 0x7f0804b6 is the first literal above 0x7f080402 in the list; it equals 2131231926, as 0x4b6
     * adds 1206 to 2131230720.
     */
    public static int drawable_7f0804b6 = 2131231926;
    public static int drawable_7f0801db = 2131231195;
    public static int drawable_7f080230 = 2131231280;
    public static int drawable_7f080283 = 2131231363;
    public static int drawable_7f0802f9 = 2131231481;
    public static int drawable_7f080349 = 2131231561;
    public static int drawable_7f08039f = 2131231647;
    public static int drawable_7f0804d1 = 2131231953;
    public static int drawable_7f0801dc = 2131231196;
    public static int drawable_7f080232 = 2131231282;
    public static int drawable_7f080284 = 2131231364;
    public static int drawable_7f0802fd = 2131231485;
    public static int drawable_7f08034c = 2131231564;
    public static int drawable_7f0803a0 = 2131231648;
    public static int drawable_7f0804e5 = 2131231973;
    public static int drawable_7f0801dd = 2131231197;
    public static int drawable_7f080233 = 2131231283;
    public static int drawable_7f080286 = 2131231366;
    public static int drawable_7f0802fe = 2131231486;
    public static int drawable_7f08034f = 2131231567;
    public static int drawable_7f0803a1 = 2131231649;
    public static int drawable_7f0804fb = 2131231995;
    public static int drawable_7f0801df = 2131231199;
    public static int drawable_7f080235 = 2131231285;
    public static int drawable_7f080287 = 2131231367;
    public static int drawable_7f080301 = 2131231489;
    public static int drawable_7f080352 = 2131231570;
    public static int drawable_7f0803a5 = 2131231653;
    public static int drawable_7f0804fc = 2131231996;
    public static int drawable_7f0801e0 = 2131231200;
    public static int drawable_7f080236 = 2131231286;
    public static int drawable_7f080291 = 2131231377;
    public static int drawable_7f080303 = 2131231491;
    public static int drawable_7f080353 = 2131231571;
    public static int drawable_7f0803a6 = 2131231654;
    public static int drawable_7f0804fd = 2131231997;
    public static int drawable_7f0801e1 = 2131231201;
    public static int drawable_7f080237 = 2131231287;
    public static int drawable_7f080294 = 2131231380;
    public static int drawable_7f080304 = 2131231492;
    public static int drawable_7f080354 = 2131231572;
    public static int drawable_7f0803a7 = 2131231655;
    public static int drawable_7f0804fe = 2131231998;
    public static int drawable_7f0801e2 = 2131231202;
    public static int drawable_7f080239 = 2131231289;
    public static int drawable_7f080295 = 2131231381;
    public static int drawable_7f080305 = 2131231493;
    public static int drawable_7f080355 = 2131231573;
    public static int drawable_7f0803a8 = 2131231656;
    public static int drawable_7f0804ff = 2131231999;
    public static int drawable_7f0801e5 = 2131231205;
    public static int drawable_7f08023e = 2131231294;
    public static int drawable_7f080296 = 2131231382;
    public static int drawable_7f080306 = 2131231494;
    public static int drawable_7f080356 = 2131231574;
    public static int drawable_7f0803a9 = 2131231657;
    /**
     * 0x7f080500 gives 2131232000, since 0x500 is 1280 over 2131230720.
     */
    public static int drawable_7f080500 = 2131232000;
    /**
     * From this entry each run holds eight values instead of seven and gains a top entry in the
     * 0x7f0805xx range: this run starts at 0x7f080097 (2131230871) and ends at 0x7f08051a.
     */
    public static int drawable_7f080097 = 2131230871;
    public static int drawable_7f0801e9 = 2131231209;
    public static int drawable_7f08023f = 2131231295;
    public static int drawable_7f080297 = 2131231383;
    public static int drawable_7f080307 = 2131231495;
    public static int drawable_7f080357 = 2131231575;
    public static int drawable_7f0803aa = 2131231658;
    public static int drawable_7f08051a = 2131232026;
    public static int drawable_7f080099 = 2131230873;
    public static int drawable_7f0801ea = 2131231210;
    public static int drawable_7f080241 = 2131231297;
    public static int drawable_7f080298 = 2131231384;
    public static int drawable_7f080308 = 2131231496;
    public static int drawable_7f080358 = 2131231576;
    public static int drawable_7f0803ab = 2131231659;
    public static int drawable_7f08051e = 2131232030;
    public static int drawable_7f08009b = 2131230875;
    public static int drawable_7f0801eb = 2131231211;
    public static int drawable_7f080251 = 2131231313;
    public static int drawable_7f08029a = 2131231386;
    public static int drawable_7f08030a = 2131231498;
    public static int drawable_7f080359 = 2131231577;
    public static int drawable_7f0803ad = 2131231661;
    public static int drawable_7f080520 = 2131232032;
    public static int drawable_7f08009d = 2131230877;
    public static int drawable_7f0801ed = 2131231213;
    public static int drawable_7f080252 = 2131231314;
    public static int drawable_7f08029b = 2131231387;
    public static int drawable_7f08030c = 2131231500;
    public static int drawable_7f08035b = 2131231579;
    public static int drawable_7f0803ae = 2131231662;
    public static int drawable_7f080523 = 2131232035;
    public static int drawable_7f08009f = 2131230879;
    public static int drawable_7f0801f1 = 2131231217;
    public static int drawable_7f080253 = 2131231315;
    public static int drawable_7f08029c = 2131231388;
    public static int drawable_7f08030d = 2131231501;
    public static int drawable_7f08035d = 2131231581;
    public static int drawable_7f0803b1 = 2131231665;
    public static int drawable_7f080525 = 2131232037;
    public static int drawable_7f0800a1 = 2131230881;
    public static int drawable_7f0801f3 = 2131231219;
    public static int drawable_7f080254 = 2131231316;
    public static int drawable_7f08029d = 2131231389;
    public static int drawable_7f08030e = 2131231502;
    public static int drawable_7f08035e = 2131231582;
    public static int drawable_7f0803b3 = 2131231667;
    public static int drawable_7f080526 = 2131232038;
    public static int drawable_7f0800a3 = 2131230883;
    public static int drawable_7f0801f5 = 2131231221;
    public static int drawable_7f080255 = 2131231317;
    public static int drawable_7f08029e = 2131231390;
    public static int drawable_7f08030f = 2131231503;
    public static int drawable_7f08035f = 2131231583;
    public static int drawable_7f0803b4 = 2131231668;
    public static int drawable_7f080527 = 2131232039;
    public static int drawable_7f0800a5 = 2131230885;
    public static int drawable_7f0801f6 = 2131231222;
    public static int drawable_7f080256 = 2131231318;
    public static int drawable_7f08029f = 2131231391;
    public static int drawable_7f080311 = 2131231505;
    public static int drawable_7f080360 = 2131231584;
    public static int drawable_7f0803b5 = 2131231669;
    public static int drawable_7f080528 = 2131232040;
    public static int drawable_7f0800a7 = 2131230887;
    public static int drawable_7f0801fd = 2131231229;
    public static int drawable_7f080257 = 2131231319;
    public static int drawable_7f0802a0 = 2131231392;
    public static int drawable_7f080312 = 2131231506;
    public static int drawable_7f080361 = 2131231585;
    public static int drawable_7f0803b6 = 2131231670;
    public static int drawable_7f080529 = 2131232041;
    public static int drawable_7f0800a9 = 2131230889;
    public static int drawable_7f0801ff = 2131231231;
    public static int drawable_7f080258 = 2131231320;
    public static int drawable_7f0802a1 = 2131231393;
    public static int drawable_7f080314 = 2131231508;
    public static int drawable_7f080362 = 2131231586;
    public static int drawable_7f0803ba = 2131231674;
    public static int drawable_7f08052b = 2131232043;
    /**
     * Runs drop back to seven entries here, with no 0x7f0805xx value, and keep that shape to the
     * end of the literal block.
     */
    public static int drawable_7f0800ab = 2131230891;
    public static int drawable_7f080202 = 2131231234;
    public static int drawable_7f08025a = 2131231322;
    public static int drawable_7f0802a2 = 2131231394;
    public static int drawable_7f080315 = 2131231509;
    public static int drawable_7f080363 = 2131231587;
    public static int drawable_7f0803be = 2131231678;
    public static int drawable_7f0800ad = 2131230893;
    public static int drawable_7f080203 = 2131231235;
    public static int drawable_7f08025b = 2131231323;
    public static int drawable_7f0802a4 = 2131231396;
    public static int drawable_7f080317 = 2131231511;
    public static int drawable_7f080366 = 2131231590;
    public static int drawable_7f0803bf = 2131231679;
    public static int drawable_7f0800ae = 2131230894;
    public static int drawable_7f080204 = 2131231236;
    public static int drawable_7f08025c = 2131231324;
    public static int drawable_7f0802a5 = 2131231397;
    public static int drawable_7f080318 = 2131231512;
    public static int drawable_7f080367 = 2131231591;
    public static int drawable_7f0803c1 = 2131231681;
    public static int drawable_7f0800af = 2131230895;
    public static int drawable_7f080205 = 2131231237;
    public static int drawable_7f08025d = 2131231325;
    public static int drawable_7f0802aa = 2131231402;
    public static int drawable_7f08031a = 2131231514;
    public static int drawable_7f080368 = 2131231592;
    public static int drawable_7f0803c2 = 2131231682;
    public static int drawable_7f0800b0 = 2131230896;
    public static int drawable_7f080206 = 2131231238;
    public static int drawable_7f08025e = 2131231326;
    public static int drawable_7f0802ac = 2131231404;
    public static int drawable_7f08031b = 2131231515;
    public static int drawable_7f080369 = 2131231593;
    public static int drawable_7f0803c3 = 2131231683;
    public static int drawable_7f0800b1 = 2131230897;
    public static int drawable_7f080207 = 2131231239;
    public static int drawable_7f080260 = 2131231328;
    public static int drawable_7f0802ad = 2131231405;
    public static int drawable_7f08031c = 2131231516;
    public static int drawable_7f08036a = 2131231594;
    public static int drawable_7f0803c4 = 2131231684;
    public static int drawable_7f0800b3 = 2131230899;
    public static int drawable_7f080208 = 2131231240;
    public static int drawable_7f080261 = 2131231329;
    public static int drawable_7f0802af = 2131231407;
    public static int drawable_7f08031d = 2131231517;
    public static int drawable_7f08036c = 2131231596;
    public static int drawable_7f0803c8 = 2131231688;
    public static int drawable_7f0800b5 = 2131230901;
    public static int drawable_7f080209 = 2131231241;
    public static int drawable_7f080262 = 2131231330;
    public static int drawable_7f0802b0 = 2131231408;
    public static int drawable_7f08031e = 2131231518;
    public static int drawable_7f08036d = 2131231597;
    public static int drawable_7f0803c9 = 2131231689;
    public static int drawable_7f0800b7 = 2131230903;
    public static int drawable_7f08020a = 2131231242;
    public static int drawable_7f080264 = 2131231332;
    public static int drawable_7f0802b1 = 2131231409;
    public static int drawable_7f08031f = 2131231519;
    public static int drawable_7f080370 = 2131231600;
    public static int drawable_7f0803ca = 2131231690;
    public static int drawable_7f0800b9 = 2131230905;
    public static int drawable_7f08020c = 2131231244;
    public static int drawable_7f080265 = 2131231333;
    public static int drawable_7f0802b4 = 2131231412;
    public static int drawable_7f080321 = 2131231521;
    public static int drawable_7f080371 = 2131231601;
    public static int drawable_7f0803cb = 2131231691;
    public static int drawable_7f0800bb = 2131230907;
    public static int drawable_7f08020d = 2131231245;
    public static int drawable_7f080266 = 2131231334;
    public static int drawable_7f0802b6 = 2131231414;
    public static int drawable_7f080322 = 2131231522;
    public static int drawable_7f080375 = 2131231605;
    public static int drawable_7f0803cc = 2131231692;
    public static int drawable_7f0800bd = 2131230909;
    public static int drawable_7f08020e = 2131231246;
    public static int drawable_7f080267 = 2131231335;
    public static int drawable_7f0802bd = 2131231421;
    public static int drawable_7f080323 = 2131231523;
    public static int drawable_7f080377 = 2131231607;
    public static int drawable_7f0803cd = 2131231693;
    public static int drawable_7f0800bf = 2131230911;
    public static int drawable_7f08020f = 2131231247;
    public static int drawable_7f080268 = 2131231336;
    public static int drawable_7f0802be = 2131231422;
    public static int drawable_7f080324 = 2131231524;
    public static int drawable_7f080379 = 2131231609;
    public static int drawable_7f0803d1 = 2131231697;
    public static int drawable_7f0800c1 = 2131230913;
    public static int drawable_7f080211 = 2131231249;
    public static int drawable_7f080269 = 2131231337;
    public static int drawable_7f0802bf = 2131231423;
    public static int drawable_7f080327 = 2131231527;
    public static int drawable_7f08037a = 2131231610;
    public static int drawable_7f0803d3 = 2131231699;
    /**
     * 0x7f0800d4 is 2131230932: 212 added to 2131230720.
     */
    public static int drawable_7f0800d4 = 2131230932;
    public static int drawable_7f080212 = 2131231250;
    public static int drawable_7f08026a = 2131231338;
    public static int drawable_7f0802c0 = 2131231424;
    public static int drawable_7f080328 = 2131231528;
    public static int drawable_7f08037d = 2131231613;
    public static int drawable_7f0803d7 = 2131231703;
    public static int drawable_7f080145 = 2131231045;
    public static int drawable_7f080213 = 2131231251;
    public static int drawable_7f08026b = 2131231339;
    public static int drawable_7f0802c2 = 2131231426;
    public static int drawable_7f08032a = 2131231530;
    public static int drawable_7f08037f = 2131231615;
    public static int drawable_7f0803d9 = 2131231705;

    // Named resources: each field points at the resource R names after it.
    public static int actionIcon = R.drawable.action_icon;
    /**
     * Unlike the literals above, which stay fixed until edited by hand, each named field takes the
     * id that the imported R class holds for that drawable, copied once when this class
     * initializes.
     */
    public static int checkmark = R.drawable.checkmark;
    /**
     * Names in this block are mixed: most are camelCase, but chip_icon and the img_journey and
     * journey_badge fields keep R's underscored spelling, so search for both forms.
     */
    public static int chip_icon = R.drawable.chip_icon;
    public static int favoriteFilled = R.drawable.favorite_filled;
    public static int favoriteOutline = R.drawable.favorite_outline;
    public static int heartEmpty = R.drawable.heart_empty;
    public static int heartFull = R.drawable.heart_full;
    public static int icAccount = R.drawable.ic_account;
    public static int icAge = R.drawable.ic_age;
    public static int icBackground = R.drawable.ic_background;
    public static int icBible = R.drawable.ic_bible;
    public static int icCopyText = R.drawable.ic_copy_text;
    public static int icDislike = R.drawable.ic_dislike;
    public static int icFacebook = R.drawable.ic_facebook;
    public static int icFacebookMessenger = R.drawable.ic_facebook_messenger;
    public static int icFacebookReels = R.drawable.ic_facebook_reels;
    public static int icFacebookStories = R.drawable.ic_facebook_stories;
    public static int icFacts = R.drawable.ic_facts;
    public static int icFeedback = R.drawable.ic_feedback;
    public static int icFollowFacebook = R.drawable.ic_follow_facebook;
    public static int icFollowInstagram = R.drawable.ic_follow_instagram;
    public static int icFollowTiktok = R.drawable.ic_follow_tiktok;
    public static int icFollowTwitter = R.drawable.ic_follow_twitter;
    public static int icGender = R.drawable.ic_gender;
    public static int icHelp = R.drawable.ic_help;
    public static int icIam = R.drawable.ic_iam;
    public static int icInstagram = R.drawable.ic_instagram;
    public static int icInstagramReels = R.drawable.ic_instagram_reels;
    public static int icInstagramStories = R.drawable.ic_instagram_stories;
    public static int icLanguage = R.drawable.ic_language;
    public static int icLevel = R.drawable.ic_level;
    public static int icManageSubscription = R.drawable.ic_manage_subscription;
    public static int icMode = R.drawable.ic_mode;
    public static int icMoodlight = R.drawable.ic_moodlight;
    public static int icMore = R.drawable.ic_more;
    public static int icMotivation = R.drawable.ic_motivation;
    public static int icMute = R.drawable.ic_mute;
    public static int icOtherApps = R.drawable.ic_other_apps;
    public static int icPinWidget = R.drawable.ic_pin_widget;
    public static int icReport = R.drawable.ic_report;
    public static int icReview = R.drawable.ic_review;
    public static int icSave = R.drawable.ic_save;
    public static int icSaveAlt = R.drawable.ic_save_alt;
    public static int icShare = R.drawable.ic_share;
    public static int icShareApp = R.drawable.ic_share_app;
    public static int icSlack = R.drawable.ic_slack;
    public static int icSounds = R.drawable.ic_sounds;
    public static int icTiktok = R.drawable.ic_tiktok;
    public static int icUsername = R.drawable.ic_username;
    public static int icWatermark = R.drawable.ic_watermark;
    public static int icWatermarkDisabled = R.drawable.ic_watermark_disabled;
    public static int icWhatsapp = R.drawable.ic_whatsapp;
    /**
     * The six img_journey fields and the five journey_badge fields after them use the same names
     * as their R entries.
     */
    public static int img_journey_boss = R.drawable.img_journey_boss;
    public static int img_journey_complete_word = R.drawable.img_journey_complete_word;
    public static int img_journey_fill_gap = R.drawable.img_journey_fill_gap;
    public static int img_journey_guess_word = R.drawable.img_journey_guess_word;
    public static int img_journey_meaning_match = R.drawable.img_journey_meaning_match;
    public static int img_journey_synonym_match = R.drawable.img_journey_synonym_match;
    public static int journey_badge_blue = R.drawable.journey_badge_blue;
    public static int journey_badge_gold = R.drawable.journey_badge_gold;
    public static int journey_badge_pink = R.drawable.journey_badge_pink;
    public static int journey_badge_purple = R.drawable.journey_badge_purple;
    public static int journey_badge_success = R.drawable.journey_badge_success;
    public static int saveFilled = R.drawable.save_filled;
    public static int saveOutline = R.drawable.save_outline;
    public static int share = R.drawable.share;
    public static int shareEventPreview = R.drawable.share_event_preview;
}
