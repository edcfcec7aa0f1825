/*
 * Fixed set of portion units, each tied to a string resource for its display text, with parseJson
 * turning a JSON unit value into a constant. Short forms used in the data are mapped to constant
 * names first. Any other value must equal a constant name, ignoring case.
 */
package no.priletix.karboinsulin.matvareinfo;

import com.google.gson.JsonElement;

import java.util.Locale;

import no.priletix.karboinsulin.R;

public enum MengdeType {
    SKIVE(R.string.mengde_type_skive),
    STK(R.string.mengde_type_stk),
    DESILITER(R.string.mengde_type_desiliter),
    PORSJON(R.string.mengde_type_porsjon),
    LITEN_PORSJON(R.string.mengde_type_liten_porsjon),
    BOKS(R.string.mengde_type_boks),
    TESKJE(R.string.mengde_type_teskje),
    BARNESKJE(R.string.mengde_type_barneskje),
    SPISESKJE(R.string.mengde_type_spiseskje),
    KARTONG(R.string.mengde_type_kartong),
    GLASS(R.string.mengde_type_glass),
    POSE(R.string.mengde_type_pose),
    BEGER(R.string.mengde_type_beger),
    FLASKE(R.string.mengde_type_flaske),
    PAKKE(R.string.mengde_type_pakke),
    GRAM(R.string.mengde_type_gram),
    PIZZA(R.string.mengde_type_pizza),
    TREKANT(R.string.mengde_type_trekant),
    RING(R.string.mengde_type_ring),
    BAER(R.string.mengde_type_baer),
    LITEN_ESKE(R.string.mengde_type_liten_eske),
    ESKE(R.string.mengde_type_eske),
    BIT(R.string.mengde_type_bit),
    BITER(R.string.mengde_type_biter),
    I_EN_PAKKE(R.string.mengde_type_i_en_pakke),
    KUBBER(R.string.mengde_type_kubber),
    PLATE(R.string.mengde_type_plate),
    KAKE(R.string.mengde_type_kake);

    /**
     * String resource id for the unit's display text.
     */
    public final int resId;

    private MengdeType(int resId) {
        this.resId = resId;
    }

    public static MengdeType parseJson(JsonElement element) {
        // Upper-casing with Locale.ROOT keeps the result independent of the device language, so a
        // direct name such as skive becomes SKIVE.
        String jsonValue = element.getAsString().toUpperCase(Locale.ROOT);

        // Abbreviations, and names with spaces or non-ASCII letters, are mapped here because
        // valueOf could not match them: dl becomes DESILITER and liten eske becomes LITEN_ESKE.
        if (jsonValue.equalsIgnoreCase("dl")) {
            jsonValue = DESILITER.name();
        } else if (jsonValue.equalsIgnoreCase("p")) {
            jsonValue = PORSJON.name();
        } else if (jsonValue.equalsIgnoreCase("liten p")) {
            jsonValue = LITEN_PORSJON.name();
        } else if (jsonValue.equalsIgnoreCase("bs")) {
            jsonValue = BARNESKJE.name();
        } else if (jsonValue.equalsIgnoreCase("ss")) {
            jsonValue = SPISESKJE.name();
        } else if (jsonValue.equalsIgnoreCase("ts")) {
            jsonValue = TESKJE.name();
        } else if (jsonValue.equalsIgnoreCase("pk")) {
            jsonValue = PAKKE.name();
        } else if (jsonValue.equalsIgnoreCase("g")) {
            jsonValue = GRAM.name();
        } else if (jsonValue.equalsIgnoreCase("bær")) {
            jsonValue = BAER.name();
        } else if (jsonValue.equalsIgnoreCase("liten eske")) {
            jsonValue = LITEN_ESKE.name();
        } else if (jsonValue.equalsIgnoreCase("i én pk")) {
            jsonValue = I_EN_PAKKE.name();
        }
        // Throws IllegalArgumentException for a value that is neither a known short form nor a
        // constant name.
        return MengdeType.valueOf(jsonValue);
    }
}
