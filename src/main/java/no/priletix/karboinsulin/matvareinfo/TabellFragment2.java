/*
 * Splits the food table into two child fragments, one for groups and one for foods, around the
 * static list matvarer and the static selected-group index. Search queries go to a MatvareFilter
 * built with this fragment as its callback; it answers through publishResults with the filtered
 * groups or resetMatvareliste to restore them all. Either way the list is replaced in place, the
 * selection is clamped to the new size and both children are refreshed. onCreateView adds the
 * children only when the child fragment manager does not already hold them.
 */
package no.priletix.karboinsulin.matvareinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import no.priletix.karboinsulin.R;

public class TabellFragment2 extends Fragment implements
        SearchView.OnQueryTextListener,
        MatvareFilter.OnMatvareFilterChanged,
        Filterable {

    private static final String matvareAssetFil = "matvarer";
    static final List<MatvareGruppe> matvarer = new ArrayList<MatvareGruppe>();
    /**
     * Kept within 0 to size−1 by setValgtMatvaregruppe whenever the list changes, and 0 while the
     * list is empty.
     */
    private static int valgtMatvaregruppe = 0;

    List<MatvareGruppe> matvarerOrginal;

    private MatvaregruppeFragment matvaregruppeFragment;
    private MatvareFragment matvareFragment;
    private MatvareFilter matvareFilter;
    private LinearLayout root;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        MatvareParser matvareParser = new MatvareParser(getActivity());

        // Vi bruker en egen instans av matvarelisten fordi vi endrer den
        matvarer.clear();
        matvarer.addAll(matvareParser.getJSONFromAsset(matvareAssetFil));
        // The full list; getAlleMatvarer hands it to the filter as the source for every query.
        matvarerOrginal = new ArrayList<MatvareGruppe>(matvarer);
        matvareFilter = new MatvareFilter(this);

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        inflater.inflate(R.menu.matvareinfo_menu, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        SearchView searchView = (SearchView) MenuItemCompat.getActionView(searchItem);
        searchView.setOnQueryTextListener(this);

        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        root = (LinearLayout) inflater.inflate(R.layout.tabell_sliding, container, false);

        // Children that the child fragment manager still holds, after the tab was left or the
        // screen turned, put their own views back into the new container.
        matvaregruppeFragment = (MatvaregruppeFragment) getChildFragmentManager().findFragmentByTag(MatvareGruppe.class.getSimpleName());
        // The group fragment is tagged with MatvareGruppe's simple name, not its own class name,
        // so lookup and add must use that same tag.
        matvareFragment = (MatvareFragment) getChildFragmentManager().findFragmentByTag(MatvareFragment.class.getSimpleName());
        if (matvaregruppeFragment != null) {
            return root;
        }
        matvaregruppeFragment = new MatvaregruppeFragment();
        matvareFragment = new MatvareFragment();

        FragmentTransaction fragmentTransaction = getChildFragmentManager().beginTransaction();
        // Each add is committed in its own transaction, the group fragment first.
        fragmentTransaction.add(R.id.fragment_container, matvaregruppeFragment, MatvareGruppe.class.getSimpleName()).commit();

        fragmentTransaction = getChildFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, matvareFragment, MatvareFragment.class.getSimpleName()).commit();

        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Detaches the child views from the old root, since a view can have only one parent and
        // they are put into a new container when the view is rebuilt.
        root.removeAllViews();
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        // Submit and change both filter, and both return true to mark the query handled.
        getFilter().filter(s);

        return true;
    }

    @Override
    public boolean onQueryTextChange(String s) {
        getFilter().filter(s);

        return true;
    }

    /**
     * Clamps into range. With 5 groups, 7 becomes 4 and −2 becomes 0; with no groups, size−1 is
     * −1, which also becomes 0.
     */
    static void setValgtMatvaregruppe(int valgtMatvaregruppe) {
        if (valgtMatvaregruppe >= matvarer.size()) {
            valgtMatvaregruppe = matvarer.size() - 1;
        }

        TabellFragment2.valgtMatvaregruppe = valgtMatvaregruppe < 0 ? 0 : valgtMatvaregruppe;
    }

    static int getValgtMatvaregruppe() {
        return valgtMatvaregruppe;
    }

    @Override
    public void resetMatvareliste() {
        matvarer.clear();
        matvarer.addAll(matvarerOrginal);
        setValgtMatvaregruppe(0);
        notifyDatasetChanged();
    }

    public void notifyDatasetChanged() {
        // Both children are set in onCreateView, which must have run before this is called.
        matvareFragment.notifyDatasetChanged();
        matvaregruppeFragment.notifyDatasetChanged();
    }

    @Override
    public void publishResults(Collection<? extends MatvareGruppe> matvarer) {
        TabellFragment2.matvarer.clear();
        TabellFragment2.matvarer.addAll(matvarer);
        // Brings the selection back into range of the filtered groups.
        setValgtMatvaregruppe(valgtMatvaregruppe);
        notifyDatasetChanged();
    }

    @Override
    public Collection<? extends MatvareGruppe> getAlleMatvarer() {
        // Returns the unfiltered list, not matvarer, so every query starts from all groups.
        return matvarerOrginal;
    }

    @Override
    public Filter getFilter() {
        return matvareFilter;
    }
}
