/*
 * Lists the food group names from the shared TabellFragment2.matvarer and reports which one the
 * user taps. A tap stores the position locally, sets it as TabellFragment2's selected group and
 * then tells the hosting activity, which must implement OnMatvaregruppeSelectedListener. The host
 * is checked in onAttach, which runs before the click listener set in onViewCreated can fire.
 */
package no.priletix.karboinsulin.matvareinfo;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import no.priletix.karboinsulin.R;

public class MatvaregruppeFragment extends ListFragment {

    private OnMatvaregruppeSelectedListener callback;
    private int selected = 0;

    /**
     * Static, so notifyDatasetChanged refreshes the adapter of whichever instance ran onCreate
     * last.
     */
    private static MatvaregruppeAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adapter = new MatvaregruppeAdapter();
        setListAdapter(adapter);
    }

    void notifyDatasetChanged() {
        adapter.notifyDataSetChanged();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.tabell_matvaregruppe, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set here because the list view exists only once the view has been created.
        getListView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, final int position, long id) {
                MatvaregruppeFragment.this.selected = position;
                // The shared selection is updated before the callback, so code run by the listener
                // already reads the new group index from TabellFragment2.
                TabellFragment2.setValgtMatvaregruppe(position);
                MatvaregruppeFragment.this.callback.onMatvaregruppeSelected(position);
            }
        });
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // A host that does not implement the interface fails at attach time, with a message
            // naming that host.
            this.callback = (OnMatvaregruppeSelectedListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnMatvaregruppeSelectedListener");
        }
    }

    public interface OnMatvaregruppeSelectedListener {
        void onMatvaregruppeSelected(int position);
    }

    private class MatvaregruppeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Positions map one to one onto indices in the shared group list.
            return TabellFragment2.matvarer.size();
        }

        @Override
        public MatvareGruppe getItem(int i) {
            return TabellFragment2.matvarer.get(i);
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final MatvareGruppe matvareGruppe = this.getItem(position);
            final ViewHolder holder;

            if (convertView == null) {
                holder = new ViewHolder();
                // Rows are reused through the holder tag, so inflating happens only for new rows.
                convertView = getLayoutInflater(null).inflate(R.layout.tabell_header, null);
                holder.matvaregruppe = (TextView)convertView.findViewById(R.id.tabellHeader);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            if (position == MatvaregruppeFragment.this.selected) {
            }
            holder.matvaregruppe.setText(matvareGruppe.getName());
            // Stores the position under its own key, apart from the holder kept in the plain tag.
            convertView.setTag(R.integer.valg_matvaregruppe_tag, position);
            return convertView;
        }

        private class ViewHolder {
            TextView matvaregruppe;
        }
    }
}
