/*
 * Pairs each partner entry with a logo drawable, the id of the image view that shows it, and a web
 * address; callers can map a view id back to its entry and get that address as a Uri.
 */
package no.priletix.karboinsulin.partnere;

import android.net.Uri;

import no.priletix.karboinsulin.R;

public enum Partnere {
    RUBIN_MEDICAL(R.drawable.rubinmedical, R.id.partner_rubinmedic, "http://rubinmedical.no"),
    ACCUCHEK(R.drawable.accuchek2, R.id.partner_accu_check, "http://accu-chek.no/"),
    MYLIFE(R.drawable.mylife, R.id.partner_my_life, "http://www.mylife-diabetescare.no/"),
    NORSK_DIABETIKERSENTER(R.drawable.nds3, R.id.partnere_norsk_diabetikersenter, "http://www.diabetikersenter.no/");

    final int logoResId;
    final int logoImageViewResId;
    final String url;

    private Partnere(int logoResId, int logoImageViewResId, String url) {
        this.logoResId = logoResId;
        this.logoImageViewResId = logoImageViewResId;
        this.url = url;
    }

    /**
     * Parses the stored string again on every call rather than keeping a Uri.
     */
    public Uri url() {
        return Uri.parse(url);
    }

    /**
     * Scans every entry in declaration order and returns the first whose image-view id matches, or
     * null when none does, so callers must check for null.
     */
    public static Partnere partnerFraViewId(int partnerViewId) {
        for (Partnere partnere : Partnere.values()) {
            if (partnere.logoImageViewResId == partnerViewId) {
                return partnere;
            }
        }
        return null;
    }
}
