/*
 * Holds every colour a storefront scene is painted with, as one immutable object whose fields all
 * come from the constructor, plus two ready-made instances, day and night, built in the companion.
 * Facade and Tone are data classes that pair a base colour with its shaded partner, so the facades
 * and books lists compare and hash by content. Equality, hashing and the text form are written out
 * by hand over all 44 constructor properties in the same declared order, so two palettes built
 * from identical colours are equal and hash alike. Adding, removing or renaming a property means
 * updating the constructor, equals, hashCode and toString together.
 */
package app.bookshop

import androidx.compose.ui.graphics.Color

/**
 * The colour palette the bookshop storefront paints with.
 *
 * [day] and [night] are the two fixed palettes.
 */
class BookshopPalette(
    /** True for the night palette. */
    val isNight: Boolean,
    // --- Sky -----------------------------------------------------------------
    val skyTop: Color,
    val skyLow: Color,
    val sun: Color,
    val star: Color,
    val glow: Color,
    val litPane: Color,
    val smoke: Color,
    val sunGlow: Color,
    /** Two-tone cloud fill and its shaded underside. */
    val cloud: Color,
    val cloudShade: Color,
    /** Neighbouring shopfronts. */
    val facades: List<Facade>,
    // --- Building ------------------------------------------------------------
    val shop: Facade,
    val plinth: Color,
    val roof: Color,
    val roofShade: Color,
    val trim: Color,
    val trimShade: Color,
    // --- Window --------------------------------------------------------------
    val pane: Color,
    val paneLow: Color,
    val displayGlow: Color,
    val displayBack: Color,
    // --- Door + awning -------------------------------------------------------
    val door: Color,
    val doorDeep: Color,
    val awning: Color,
    val awningDeep: Color,
    // --- Metal + wood --------------------------------------------------------
    val metal: Color,
    val wood: Color,
    val woodLight: Color,
    val woodDeep: Color,
    val chalkboard: Color,
    // --- Ground --------------------------------------------------------------
    val pavement: Color,
    val kerb: Color,
    val slab: Color,
    val slabLight: Color,
    val seam: Color,
    val leaf: Color,
    val leafDeep: Color,
    // --- Accent pairs (face · deep) ------------------------------------------
    val butter: Tone,
    val coral: Tone,
    val blossom: Tone,
    val sky: Tone,
    val sparrow: Tone,
    val books: List<Tone>,
) {
    /** A wall colour and its shade. */
    data class Facade(val wall: Color, val shade: Color)

    /** A small-part colour pair: the surface and its shaded line. */
    data class Tone(val face: Color, val deep: Color)

    /**
     * Value equality: two palettes are equal only when all 44 properties match. Color values
     * compare by their packed colour value, and the facades and books lists compare element by
     * element in order, so the same tones in a different order make two palettes unequal. A
     * property left out here but kept in hashCode would let two palettes count as equal while
     * hashing differently, which breaks the equals/hashCode contract that hash-based collections
     * rely on.
     */
    override fun equals(other: Any?): Boolean {
        /**
         * Identity shortcut: comparing day or night with itself returns at once, without the 44
         * field checks.
         */
        if (this === other) return true
        /**
         * The is check rejects null and every other type and smart-casts other so its properties
         * can be read below. BookshopPalette is not open, so no subclass instance can reach the
         * field checks.
         */
        if (other !is BookshopPalette) return false
        /**
         * The && chain stops at the first mismatch. Because isNight comes first, comparing day
         * with night ends at this check, since their flags are false and true.
         */
        return isNight == other.isNight &&
                skyTop == other.skyTop &&
                skyLow == other.skyLow &&
                sun == other.sun &&
                star == other.star &&
                glow == other.glow &&
                litPane == other.litPane &&
                smoke == other.smoke &&
                sunGlow == other.sunGlow &&
                cloud == other.cloud &&
                cloudShade == other.cloudShade &&
                facades == other.facades &&
                shop == other.shop &&
                plinth == other.plinth &&
                roof == other.roof &&
                roofShade == other.roofShade &&
                trim == other.trim &&
                trimShade == other.trimShade &&
                pane == other.pane &&
                paneLow == other.paneLow &&
                displayGlow == other.displayGlow &&
                displayBack == other.displayBack &&
                door == other.door &&
                doorDeep == other.doorDeep &&
                awning == other.awning &&
                awningDeep == other.awningDeep &&
                metal == other.metal &&
                wood == other.wood &&
                woodLight == other.woodLight &&
                woodDeep == other.woodDeep &&
                chalkboard == other.chalkboard &&
                pavement == other.pavement &&
                kerb == other.kerb &&
                slab == other.slab &&
                slabLight == other.slabLight &&
                seam == other.seam &&
                leaf == other.leaf &&
                leafDeep == other.leafDeep &&
                butter == other.butter &&
                coral == other.coral &&
                blossom == other.blossom &&
                sky == other.sky &&
                sparrow == other.sparrow &&
                books == other.books
    }

    /**
     * Folds the same 44 properties as equals, in the same order, with the usual multiply-by-31
     * step, so equal palettes always get equal hashes. Int arithmetic wraps on overflow, which
     * does no harm here. Reordering the steps changes the resulting numbers but keeps them
     * consistent with equals.
     */
    override fun hashCode(): Int {
        // Boolean hashes are 1231 for true and 1237 for false, so day starts at 1237 and night at
        // 1231.
        var result = isNight.hashCode()
        // Worked step for day: 31 × 1237 = 38347, plus skyTop's hash. Every later line repeats
        // this step on the running result.
        result = 31 * result + skyTop.hashCode()
        result = 31 * result + skyLow.hashCode()
        result = 31 * result + sun.hashCode()
        result = 31 * result + star.hashCode()
        result = 31 * result + glow.hashCode()
        result = 31 * result + litPane.hashCode()
        result = 31 * result + smoke.hashCode()
        result = 31 * result + sunGlow.hashCode()
        result = 31 * result + cloud.hashCode()
        result = 31 * result + cloudShade.hashCode()
        // The list hash combines each Facade's data-class hash, itself built from wall and shade,
        // in list order. This matches the element-by-element list equality used in equals.
        result = 31 * result + facades.hashCode()
        result = 31 * result + shop.hashCode()
        result = 31 * result + plinth.hashCode()
        result = 31 * result + roof.hashCode()
        result = 31 * result + roofShade.hashCode()
        result = 31 * result + trim.hashCode()
        result = 31 * result + trimShade.hashCode()
        result = 31 * result + pane.hashCode()
        result = 31 * result + paneLow.hashCode()
        result = 31 * result + displayGlow.hashCode()
        result = 31 * result + displayBack.hashCode()
        result = 31 * result + door.hashCode()
        result = 31 * result + doorDeep.hashCode()
        result = 31 * result + awning.hashCode()
        result = 31 * result + awningDeep.hashCode()
        result = 31 * result + metal.hashCode()
        result = 31 * result + wood.hashCode()
        result = 31 * result + woodLight.hashCode()
        result = 31 * result + woodDeep.hashCode()
        result = 31 * result + chalkboard.hashCode()
        result = 31 * result + pavement.hashCode()
        result = 31 * result + kerb.hashCode()
        result = 31 * result + slab.hashCode()
        result = 31 * result + slabLight.hashCode()
        result = 31 * result + seam.hashCode()
        result = 31 * result + leaf.hashCode()
        result = 31 * result + leafDeep.hashCode()
        // Tone is a data class, so its hash comes from face and deep. Day's butter and books[1]
        // hold the same pair of colours and therefore get the same hash.
        result = 31 * result + butter.hashCode()
        result = 31 * result + coral.hashCode()
        result = 31 * result + blossom.hashCode()
        result = 31 * result + sky.hashCode()
        result = 31 * result + sparrow.hashCode()
        // books hashes the same way as facades. Both palettes here hold six tones, but a list of
        // any length works, including an empty one.
        result = 31 * result + books.hashCode()
        // Nothing is cached, so each call recomputes all 44 steps from the current property
        // values.
        return result
    }

    /**
     * Builds the text by concatenating every property name and value in declared order. Colours
     * print through Color's own toString, and the lists and the Facade and Tone pairs print
     * through their list and data-class forms, so the result holds one entry per property. A
     * property added to the class appears here only if it is also added to this chain.
     */
    override fun toString(): String =
        "BookshopPalette(isNight=" + isNight +
                ", skyTop=" + skyTop +
                ", skyLow=" + skyLow +
                ", sun=" + sun +
                ", star=" + star +
                ", glow=" + glow +
                ", litPane=" + litPane +
                ", smoke=" + smoke +
                ", sunGlow=" + sunGlow + ", cloud=" + cloud +
                ", cloudShade=" + cloudShade + ", facades=" + facades +
                ", shop=" + shop + ", plinth=" + plinth +
                ", roof=" + roof + ", roofShade=" + roofShade +
                ", trim=" + trim + ", trimShade=" + trimShade +
                ", pane=" + pane + ", paneLow=" + paneLow +
                ", displayGlow=" + displayGlow +
                ", displayBack=" + displayBack +
                ", door=" + door + ", doorDeep=" + doorDeep +
                ", awning=" + awning +
                ", awningDeep=" + awningDeep +
                ", metal=" + metal + ", wood=" + wood +
                ", woodLight=" + woodLight +
                ", woodDeep=" + woodDeep +
                ", chalkboard=" + chalkboard +
                ", pavement=" + pavement + ", kerb=" + kerb +
                ", slab=" + slab + ", slabLight=" + slabLight +
                ", seam=" + seam + ", leaf=" + leaf +
                ", leafDeep=" + leafDeep + ", butter=" + butter +
                ", coral=" + coral + ", blossom=" + blossom + ", sky=" + sky +
                ", sparrow=" + sparrow + ", books=" + books +
                ")"

    /**
     * The two palettes live in the companion, so each is built once and shared. Every read of
     * BookshopPalette.day or BookshopPalette.night returns the same instance, which lets the
     * identity shortcut in equals apply. Both calls pass isNight by position, and night also
     * passes skyTop by position, before switching to named arguments. Kotlin accepts this only
     * while those leading values sit in constructor order. Moving isNight or skyTop in the
     * constructor would therefore either stop these calls from compiling or quietly hand a colour
     * to a different property.
     */
    companion object {
        // region Day
        /** Fixed day palette. */
        val day: BookshopPalette =
            BookshopPalette(
                false,
                skyTop = Color(0xFFA9DBF4),
                skyLow = Color(0xFFFFF2DD),
                sun = Color(0xFFFFE27A),
                star = Color.White,
                glow = Color(0xFFFFD27A),
                litPane = Color(0xFFFFE7B0),
                smoke = Color.White,
                sunGlow = Color(0xFFF9C846),
                cloud = Color.White,
                cloudShade = Color(0xFFD6ECF5),
                facades =
                    listOf(
                        Facade(Color(0xFFA9DCC4), Color(0xFF86C3A8)),
                        Facade(Color(0xFFF7B9A6), Color(0xFFE29A85)),
                    ),
                shop = Facade(Color(0xFFCFC0EC), Color(0xFFA996D6)),
                plinth = Color(0xFF9C88C8),
                roof = Color(0xFFE58B6E),
                roofShade = Color(0xFFC56B53),
                trim = Color(0xFFFFF8EC),
                trimShade = Color(0xFFE3CFAE),
                pane = Color(0xFFC4E8F6),
                paneLow = Color(0xFFE6F5FB),
                displayGlow = Color(0xFFFFF1CF),
                displayBack = Color(0xFFF1E1C6),
                door = Color(0xFF5FA79A),
                doorDeep = Color(0xFF468C80),
                awning = Color(0xFF62C4AB),
                awningDeep = Color(0xFF45A58D),
                metal = Color(0xFF3F4655),
                wood = Color(0xFFD3A47A),
                woodLight = Color(0xFFE8C29A),
                woodDeep = Color(0xFFA97A54),
                chalkboard = Color(0xFF3E5A52),
                pavement = Color(0xFFF6ECD8),
                kerb = Color(0xFFD8C6A6),
                slab = Color(0xFFEDE0C8),
                slabLight = Color(0xFFF4EAD7),
                seam = Color(0xFFD5C3A2),
                leaf = Color(0xFF86CF6F),
                leafDeep = Color(0xFF56A24F),
                butter = Tone(Color(0xFFFAD66E), Color(0xFFE5B444)),
                coral = Tone(Color(0xFFF27D67), Color(0xFFD45F4B)),
                blossom = Tone(Color(0xFFFF9BB4), Color(0xFFE5738F)),
                sky = Tone(Color(0xFF8FC9EB), Color(0xFF6AAAD3)),
                sparrow = Tone(Color(0xFFC99A6E), Color(0xFF9E7350)),
                books =
                    listOf(
                        Tone(Color(0xFF62C4AB), Color(0xFF45A58D)),
                        Tone(Color(0xFFFAD66E), Color(0xFFE5B444)),
                        Tone(Color(0xFFF27D67), Color(0xFFD45F4B)),
                        Tone(Color(0xFFB7A4E6), Color(0xFF9A86CF)),
                        Tone(Color(0xFF7EC0E6), Color(0xFF5EA3CC)),
                        Tone(Color(0xFFF7A6B8), Color(0xFFE0849A)),
                    ),
            )
        //endregion
        // region Night
        /** Fixed night palette. */
        val night: BookshopPalette =
            BookshopPalette(
                true,
                Color(0xFF161C47),
                skyLow = Color(0xFF3B3F86),
                sun = Color(0xFFFFF3C4),
                star = Color(0xFFFFF6D8),
                glow = Color(0xFFFFD27A),
                litPane = Color(0xFFFFE9B2),
                smoke = Color(0xFF8A8FC4),
                sunGlow = Color(0xFFE9D99A),
                cloud = Color(0xFF4A5196),
                cloudShade = Color(0xFF3A407F),
                facades =
                    listOf(
                        Facade(Color(0xFF4F7A78), Color(0xFF41625F)),
                        Facade(Color(0xFF8A5E6C), Color(0xFF6F4A58)),
                    ),
                shop = Facade(Color(0xFF6A5E94), Color(0xFF564C7C)),
                plinth = Color(0xFF463D68),
                roof = Color(0xFF6E3F4D),
                roofShade = Color(0xFF55303C),
                trim = Color(0xFFC9C2E0),
                trimShade = Color(0xFF8F88AE),
                pane = Color(0xFF2E3A6A),
                paneLow = Color(0xFF3B4878),
                displayGlow = Color(0xFFFFE7A8),
                displayBack = Color(0xFFF0C57A),
                door = Color(0xFF3F7A70),
                doorDeep = Color(0xFF2F5F57),
                awning = Color(0xFF3F8F7E),
                awningDeep = Color(0xFF2F6E61),
                metal = Color(0xFF262A38),
                wood = Color(0xFF8C6A55),
                woodLight = Color(0xFFA3806A),
                woodDeep = Color(0xFF6A4D3D),
                chalkboard = Color(0xFF24352F),
                pavement = Color(0xFF5A587F),
                kerb = Color(0xFF46446B),
                slab = Color(0xFF514F77),
                slabLight = Color(0xFF5C5A83),
                seam = Color(0xFF43416A),
                leaf = Color(0xFF4E8B5F),
                leafDeep = Color(0xFF3A6B4A),
                butter = Tone(Color(0xFFE8C25E), Color(0xFFC79F3C)),
                coral = Tone(Color(0xFFC96A5A), Color(0xFFA4503F)),
                blossom = Tone(Color(0xFFD9849B), Color(0xFFB86379)),
                sky = Tone(Color(0xFF6F9CC0), Color(0xFF547FA3)),
                sparrow = Tone(Color(0xFF9A7656), Color(0xFF765840)),
                books =
                    listOf(
                        Tone(Color(0xFF4E9E8B), Color(0xFF3B8070)),
                        Tone(Color(0xFFD9B85A), Color(0xFFB8963A)),
                        Tone(Color(0xFFC96A5A), Color(0xFFA4503F)),
                        Tone(Color(0xFF9686C4), Color(0xFF7A6BA8)),
                        Tone(Color(0xFF6A9EC2), Color(0xFF5283A6)),
                        Tone(Color(0xFFD48B9C), Color(0xFFB56E80)),
                    ),
            )
        // endregion
    }
}
