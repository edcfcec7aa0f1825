/*
 * Shows food groups loaded from the "matvarer" asset as an expandable list, with a search box that
 * narrows it as the user types. onCreate fills the static list matvarer, which the adapter reads,
 * and keeps a second list, matvarerOrginal, that every filter pass reads from. Each query change
 * runs MatFilter, whose results replace the contents of matvarer, expand all groups when the query
 * is non-empty, and notify the adapter. onCreateView must have run before any query arrives, since
 * filtering and expanding use the adapter and list view it creates.
 */
package no.priletix.karboinsulin.matvareinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import no.priletix.karboinsulin.R;

public class TabellFragment extends Fragment implements SearchView.OnQueryTextListener {
    private static final String matvareAssetFil = "matvarer";
    /**
     * Static and final, so it is cleared and refilled in place and never reassigned; the adapter
     * reads it on every call.
     */
    private static final List<MatvareGruppe> matvarer = new ArrayList<MatvareGruppe>();
    /**
     * A shallow copy holding the same group objects as matvarer right after loading; filtering
     * builds its output from this list so that narrowing a query never loses foods for the next
     * one.
     */
    private static List<MatvareGruppe> matvarerOrginal = new ArrayList<MatvareGruppe>();
    private ExpandableListView expandableListView;
    private TabellAdapter expandableAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MatvareParser matvareParser = new MatvareParser(getActivity());

        // Without this the fragment's onCreateOptionsMenu is never called and the search box never
        // appears.
        setHasOptionsMenu(true);

        // Vi bruker en egen instans av matvarelisten fordi vi endrer den
        matvarer.clear();
        // Clearing first keeps a recreated fragment from appending a second copy of the data to
        // the static list.
        matvarer.addAll(matvareParser.getJSONFromAsset(matvareAssetFil));
        matvarerOrginal = new ArrayList<MatvareGruppe>(matvarer);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.matvareinfo_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The support SearchView is fetched through MenuItemCompat; this fragment becomes its
        // listener, so each keystroke reaches onQueryTextChange.
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.tabell_view, container, false);

        expandableAdapter = new TabellAdapter();

        expandableListView = (ExpandableListView)root.findViewById(android.R.id.list);
        expandableListView.setAdapter(expandableAdapter);

        return root;
    }

    /**
     * Expands each group without animation so that every matching food is visible after a search.
     */
    private void aapneAlleMatvaregrupper() {
        int antallMatvaregrupper = expandableAdapter.getGroupCount();

        for (int position = 0; position < antallMatvaregrupper; position++)
            expandableListView.expandGroup(position, false);
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Returns false so the SearchView handles submit itself; filtering has already happened on
        // each change.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        // Filter.filter is asynchronous: performFiltering runs on a worker thread and
        // publishResults later on the UI thread.
        expandableAdapter.getFilter().filter(s);
        return true;
    }

    private class ViewHolderMatvare {
        TextView matvareNavn;
        TextView matvareInfo;
    }

    private class ViewHolderSeksjon {
        TextView seksjonTittel;
    }



    /**
     * performFiltering only reads matvarerOrginal and builds a new list; publishResults is the one
     * step that changes matvarer.
     */
    private class MatFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults filterResults = new FilterResults();
            List<MatvareGruppe> filtrertListe = new ArrayList<MatvareGruppe>();

            filterResults.values = filtrertListe;

            // An empty or all-space query yields every original group.
            if (constraint != null && constraint.toString().trim().length() > 0) {
                // Each space-separated word must appear in the name, in the given order. Example:
                // "Brun Ost" gives the pattern .*\Qbrun\E.*\Qost\E.*, which matches "brunost,
                // mager" but not "ost, brun". Double spaces leave empty words, which only add
                // another .*.
                String[] splittedQuery = constraint.toString().trim().toLowerCase().split(" ");

                // Skriv om spørringen til et regex format
                StringBuilder regexPattern = new StringBuilder();
                for (String s : splittedQuery)
                    regexPattern.append(".*").append(Pattern.quote(s));
                regexPattern.append(".*");

                // matches() must cover the whole name, which is why the pattern starts and ends
                // with .*.
                Pattern pattern = Pattern.compile(regexPattern.toString());

                for (MatvareGruppe matvareGruppe : matvarerOrginal) {
                    // The copy keeps the group's own data; its food list is emptied and refilled
                    // with only the matching foods.
                    MatvareGruppe filtrertMatvaregruppe = new MatvareGruppe(matvareGruppe);
                    //noinspection ConstantConditions
                    filtrertMatvaregruppe.getMatvarer().clear();
                    for (Matvare matvare : matvareGruppe.getMatvarer()) {
                        if (pattern.matcher(matvare.getNavn().toLowerCase()).matches()) {
                            //noinspection ConstantConditions
                            filtrertMatvaregruppe.getMatvarer().add(matvare);
                        }
                    }

                    // Groups with no matching food are left out, so no empty headers are shown.
                    if (!filtrertMatvaregruppe.getMatvarer().isEmpty())
                        filtrertListe.add(filtrertMatvaregruppe);
                }
            } else {
                filtrertListe.addAll(matvarerOrginal);
            }

            return filterResults;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread, so the list the adapter reads changes only here.
            matvarer.clear();
            matvarer.addAll((List<MatvareGruppe>) results.values);

            // Groups are expanded only for a real query; clearing the search leaves them as they
            // are.
            if (constraint != null && constraint.length() > 0) {
                aapneAlleMatvaregrupper();
            }

            expandableAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Groups are MatvareGruppe and children are Matvare, both read from matvarer at call time, so
     * a filter result shows up after notifyDataSetChanged.
     */
    private class TabellAdapter extends BaseExpandableListAdapter implements Filterable {
        private static final int TYPE_MATVARE = R.integer.tabell_matvare;
        private static final int TYPE_SEKSJON = R.integer.tabell_header;
        private MatFilter matFilter;

        @Override
        public int getGroupCount() {
            return matvarer.size();
        }

        @Override
        public int getChildrenCount(int groupPosition) {
            return matvarer.get(groupPosition).getMatvarer().size();
        }

        @Override
        public MatvareGruppe getGroup(int groupPosition) {
            return matvarer.get(groupPosition);
        }

        @Override
        public Matvare getChild(int groupPosition, int childPosition) {
            return matvarer.get(groupPosition).getMatvarer().get(childPosition);
        }

        @Override
        public long getGroupId(int groupPosition) {
            // Ids are plain positions and hasStableIds is false, since positions point to
            // different items after every filter.
            return groupPosition;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public boolean hasStableIds() {
            return false;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
            MatvareGruppe matvareGruppe = getGroup(groupPosition);
            ViewHolderSeksjon viewHolder;

            // The view holder is stored under a key per row type; a recycled view without the
            // header key is replaced by a freshly inflated one.
            if (convertView != null && convertView.getTag(R.integer.tabell_header) != null) {
                viewHolder = (ViewHolderSeksjon)convertView.getTag(R.integer.tabell_header);
            } else {
                viewHolder = new ViewHolderSeksjon();

                convertView = TabellFragment.this.getActivity().getLayoutInflater().inflate(R.layout.tabell_header, null);
                //noinspection ConstantConditions
                viewHolder.seksjonTittel = (TextView)convertView.findViewById(R.id.tabellHeader);

                convertView.setTag(R.integer.tabell_header, viewHolder);
            }

            viewHolder.seksjonTittel.setText(matvareGruppe.getName());

            return convertView;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
            Matvare matvare = getChild(groupPosition, childPosition);
            ViewHolderMatvare viewHolder;

            if (convertView != null && convertView.getTag(R.integer.tabell_matvare) != null) {
                viewHolder = (ViewHolderMatvare)convertView.getTag(R.integer.tabell_matvare);
            } else {
                viewHolder = new ViewHolderMatvare();

                convertView = TabellFragment.this.getActivity().getLayoutInflater().inflate(R.layout.tabell_item, null);
                //noinspection ConstantConditions
                viewHolder.matvareNavn = (TextView)convertView.findViewById(R.id.tabellItemTittel);
                //noinspection ConstantConditions
                viewHolder.matvareInfo = (TextView)convertView.findViewById(R.id.tabellItemInfo);

                convertView.setTag(R.integer.tabell_matvare, viewHolder);
            }

            viewHolder.matvareNavn.setText(matvare.getNavn());
            // The info text is built from the fragment's resources.
            viewHolder.matvareInfo.setText(matvare.getInfo(getResources()));

            // The fade-in starts every time a food row is bound, recycled rows on scroll included.
            convertView.startAnimation(AnimationUtils.loadAnimation(TabellFragment.this.getActivity(), android.R.anim.fade_in));
            return convertView;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            return true;
        }

        @Override
        public Filter getFilter() {
            // Created on first use and reused for every later query.
            if (matFilter == null) {
                matFilter = new MatFilter();
            }

            return matFilter;
        }
    }
}
