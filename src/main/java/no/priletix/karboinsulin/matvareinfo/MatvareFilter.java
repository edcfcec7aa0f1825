/*
 * Filters the food groups by the typed search text. performFiltering builds a regex from the
 * query, copies each group, keeps the foods whose lower-cased name matches and drops any group
 * left empty. publishResults then passes the filtered list to the callback, or asks the callback
 * to reset the list when the query is blank. The full set of groups is fetched from the callback
 * once, at construction, and every later pass filters that same collection.
 */
package no.priletix.karboinsulin.matvareinfo;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.regex.Pattern;

public class MatvareFilter extends Filter {

    private final OnMatvareFilterChanged callback;
    private final Collection<? extends MatvareGruppe> matvarerOrginal;

    /**
     * Implemented by the owner of the food data, which supplies the full collection and receives
     * either a reset or the filtered groups.
     */
    interface OnMatvareFilterChanged {
        void resetMatvareliste();

        Collection<? extends MatvareGruppe> getAlleMatvarer();

        void publishResults(Collection<? extends MatvareGruppe> matvaregrupper);
    }

    public MatvareFilter(OnMatvareFilterChanged callback) {
        this.callback = callback;
        this.matvarerOrginal = callback.getAlleMatvarer();
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {
        FilterResults filterResults = new FilterResults();
        List<MatvareGruppe> filtrertListe = new ArrayList<MatvareGruppe>();
        filterResults.values = filtrertListe;
        // A blank or whitespace-only query yields null, which publishResults reads as a request to
        // show the unfiltered list.
        if (null == constraint || constraint.toString().trim().isEmpty()) {
            filterResults = null;
        } else {
            // Words must appear in the name in the typed order, each quoted as plain text: "ost
            // brød" matches as ".*ost.*brød.*" would.
            final String[] splittedQuery = constraint.toString().trim().toLowerCase().split(" ");

            final StringBuilder regexPattern = new StringBuilder();
            // Repeated spaces produce empty words, which add only an extra .* and so change
            // nothing.
            for (String s : splittedQuery) {
                regexPattern.append(".*").append(Pattern.quote(s));
            }
            regexPattern.append(".*");

            final Pattern pattern = Pattern.compile(regexPattern.toString());

            for (MatvareGruppe matvareGruppe : matvarerOrginal) {
                // The copy gets its own list, so clearing and refilling it leaves the original
                // group's foods intact.
                MatvareGruppe filtrertMatvaregruppe = new MatvareGruppe(matvareGruppe);
                filtrertMatvaregruppe.getMatvarer().clear();
                for (Matvare matvare : matvareGruppe.getMatvarer()) {
                    if (pattern.matcher(matvare.getNavn().toLowerCase()).matches()) {
                        filtrertMatvaregruppe.getMatvarer().add(matvare);
                    }
                }
                if (!filtrertMatvaregruppe.getMatvarer().isEmpty()) {
                    filtrertListe.add(filtrertMatvaregruppe);
                }
            }
        }
        return filterResults;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        if (null == results) {
            this.callback.resetMatvareliste();
        } else {
            this.callback.publishResults((Collection<? extends MatvareGruppe>) results.values);
        }
    }
}
