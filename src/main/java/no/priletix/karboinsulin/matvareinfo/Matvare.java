/*
 * Holds one food item read from JSON by Gson, with each field's key taken from the TAG constants,
 * and turns it into a one-line description of portion, weight or volume and carbohydrate content.
 * The food list adapter calls getNavn for the row title and getInfo, with the app's Resources, for
 * the detail text.
 */
package no.priletix.karboinsulin.matvareinfo;

import android.content.res.Resources;

import com.google.gson.annotations.SerializedName;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import no.priletix.karboinsulin.R;

public class Matvare {

    /**
     * Shared formatter with at most two decimals and no trailing zeros: 2.0 prints as 2 and 0.333
     * as 0.33, and the decimal separator follows the default locale.
     */
    private static final NumberFormat nf = new DecimalFormat("##.##");

    @SerializedName(Matvare.TAG_NAVN)               private String navn;
    @SerializedName(Matvare.TAG_MENGDE)             private double mengde;
    @SerializedName(Matvare.TAG_MENGDE_TYPE)        private String mengdeType;
    @SerializedName(Matvare.TAG_VEKT_VOLUM)         private double vektVolum;
    @SerializedName(Matvare.TAG_VEKT_VOLUM_TYPE)    private String vektVolumType;
    /**
     * Kept as text, so only the exact string 0 counts as zero carbohydrates in getInfo, while a
     * value such as 0.0 gets the full description.
     */
    @SerializedName(Matvare.TAG_KARBOHYDRATER)      private String karbohydrater;

    private static final String TAG_NAVN = "navn";
    private static final String TAG_MENGDE = "mengde";
    private static final String TAG_MENGDE_TYPE = "mengdeType";
    private static final String TAG_VEKT_VOLUM = "vektVolum";
    private static final String TAG_VEKT_VOLUM_TYPE = "vektVolumType";
    private static final String TAG_KARBOHYDRATER = "karbohydrater";

    public String getNavn() {
        return this.navn;
    }

    public String getInfo(Resources resources) {
        StringBuilder infoBuilder;

        if (karbohydrater.equalsIgnoreCase("0")) {
            infoBuilder = new StringBuilder(resources.getString(R.string.info_null_gram_karbohydrater));
        } else {
            infoBuilder = new StringBuilder();

            if (null != this.mengdeType && !this.mengdeType.isEmpty()) {
                infoBuilder.append(resources.getString(R.string.info_mengde, nf.format(this.mengde), this.mengdeType));
            }

            // When there is no amount part, the result starts with this space.
            if (null != this.vektVolumType && !this.vektVolumType.isEmpty()) {
                infoBuilder.append(" ").append(resources.getString(R.string.info_vekt, nf.format(vektVolum), vektVolumType));
            }

            infoBuilder.append(" ").append(resources.getString(R.string.info_karbohydrater, this.karbohydrater));
        }

        return infoBuilder.toString();
    }
}
