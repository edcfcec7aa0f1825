/*
 * Lists the info cards in display order. Each constant ties a title string, an HTML body string
 * and the container view the grid layout puts it in. List positions and the shown-flags array use
 * the ordinals, so reordering constants changes what every position shows.
 */
package no.priletix.karboinsulin.info;

import no.priletix.karboinsulin.R;

enum Infokort {
    APP_INTRO(R.string.karbohydrater_og_insulin_tittel, R.string.karbohydrater_og_insulin_tekst, R.id.infoCard1),
    JO_MER_KARBO(R.string.jo_mer_karbohydrater_tittel, R.string.jo_mer_karbohydrater_tekst, R.id.column1),
    HVA_ER_KARBO(R.string.hva_er_karbohydrater_tittel, R.string.hva_er_karbohydrater_tekst, R.id.column2),
    HVOR_FINNES_KARBO(R.string.hvor_finnes_karbohydrater_tittel, R.string.hvor_finnes_karbohydrater_tekst, R.id.column2),
    BLODSUKKER(R.string.blodsukker_tittel, R.string.blodsukker_tekst, R.id.column1),
    SOETSAKER(R.string.soetsaker_tittel, R.string.soetsaker_tekst, R.id.column2),
    HVOR_MYE_INSULIN(R.string.hvor_mye_insulin_tittel, R.string.hvor_mye_insulin_tekst, R.id.column1),
    ALKOHOL(R.string.alkohol_tittel, R.string.alkohol_tekst, R.id.column2),
    FOTO_OG_TABELLER(R.string.foto_og_tabeller_tittel, R.string.foto_og_tabeller_tekst, R.id.column2),
    KONTAKT_OSS(R.string.kontakt_oss_tittel, R.string.kontakt_oss_tekst, R.id.column1);

    final Integer tittelResId;
    final Integer tekstResId;
    /**
     * Used only by the grid layout; several constants share column1 or column2 and stack there in
     * declaration order.
     */
    final Integer viewResId;

    Infokort(final Integer tittelResId, final Integer tekstResId, final Integer viewResId) {
        this.tittelResId = tittelResId;
        this.tekstResId = tekstResId;
        this.viewResId = viewResId;
    }
}
