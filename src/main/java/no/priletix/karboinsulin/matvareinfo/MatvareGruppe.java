/*
 * Named group of foods, filled by Gson from the type and matvare keys, with a copy constructor
 * that the search filter uses.
 */
package no.priletix.karboinsulin.matvareinfo;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MatvareGruppe implements Cloneable {

    @SerializedName(TAG_TYPE)           private String name;
    @SerializedName(TAG_MATVARE)        private List<Matvare> matvarer;

    protected static final String TAG_MATVAREGRUPPE = "matvare-gruppe";
    private static final String TAG_TYPE = "type";
    private static final String TAG_MATVARE = "matvare";

    public MatvareGruppe() {
    }

    public MatvareGruppe(MatvareGruppe matvareGruppe) {
        this.name = matvareGruppe.name;
        // A new list holding the same Matvare objects, so changing the copy's list leaves the
        // source's list unchanged.
        this.matvarer = new ArrayList<Matvare>(matvareGruppe.matvarer);
    }

    public String getName() {
        return name;
    }

    public List<Matvare> getMatvarer() {
        return matvarer;
    }
}
