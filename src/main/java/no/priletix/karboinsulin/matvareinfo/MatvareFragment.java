/*
 * Shows the foods of the currently selected food group in a grid. The adapter holds no list of its
 * own: it reads TabellFragment2.matvarer at the index from
 * TabellFragment2.getValgtMatvaregruppe(). After the data or the selection changes, the owner must
 * call notifyDatasetChanged for the grid to redraw. Search filtering goes through a MatvareFilter
 * whose callback is the parent fragment.
 */
package no.priletix.karboinsulin.matvareinfo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.GridView;
import android.widget.TextView;

import no.priletix.karboinsulin.R;

public class MatvareFragment extends Fragment {

    /**
     * Created together with the fragment, so notifyDatasetChanged has an adapter to notify even
     * before the view exists.
     */
    private final MatvareAdapter adapter = new MatvareAdapter();

    // Called once the fragment has been created in order for it to create its user interface.
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the Fragment's UI and return it.
        View root = inflater.inflate(R.layout.tabell_matvare_liste, container, false);
        GridView gridView = (GridView) root.findViewById(android.R.id.list);
        gridView.setAdapter(this.adapter);
        return root;
    }

    public void notifyDatasetChanged() {
        this.adapter.notifyDataSetChanged();
    }

    private class MatvareAdapter extends BaseAdapter implements Filterable {

        private MatvareFilter matFilter;

        @Override
        public int getCount() {
            int count = 0;
            // Reports zero items when there are no groups or when the selected index finds no
            // group, so the grid then stays empty.
            if (!TabellFragment2.matvarer.isEmpty()) {
                MatvareGruppe matvareGruppe = TabellFragment2.matvarer.get(TabellFragment2.getValgtMatvaregruppe());
                if (null != matvareGruppe) {
                    count = matvareGruppe.getMatvarer().size();
                }
            }
            return count;
        }

        @Override
        public Matvare getItem(int i) {
            // The grid asks only for positions below getCount, which reads the same selected
            // group.
            return TabellFragment2.matvarer.get(TabellFragment2.getValgtMatvaregruppe()).getMatvarer().get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final Matvare matvare = this.getItem(position);
            final ViewHolder holder;

            // Recycled rows keep their two TextViews in the tag, so inflating and view lookups
            // happen only for new rows.
            if (null == convertView) {
                holder = new ViewHolder();

                convertView = getLayoutInflater(null).inflate(R.layout.tabell_item, null);
                holder.matvarenavn = (TextView) convertView.findViewById(R.id.tabellItemTittel);
                holder.matvareinfo = (TextView) convertView.findViewById(R.id.tabellItemInfo);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.matvarenavn.setText(matvare.getNavn());
            holder.matvareinfo.setText(matvare.getInfo(MatvareFragment.this.getResources()));

            return convertView;
        }

        @Override
        public Filter getFilter() {
            if (null == this.matFilter) {
                // Built once, on the first request. The parent must be a TabellFragment2, which
                // serves both as the filter's data source and as its result receiver.
                matFilter = new MatvareFilter((TabellFragment2) getParentFragment());
            }
            return this.matFilter;
        }

        private class ViewHolder {
            TextView matvarenavn;
            TextView matvareinfo;
        }
    }
}
