/*
 * Shows the info cards in one of two layouts, chosen by the inflated root view's tag. In the grid
 * layout every card is inflated at once into the column container its constant names. Otherwise a
 * list adapter shows the cards, and tapping one opens InfoDetaljerActivity for that card. A static
 * flag array, shared by all instances, makes each card's slide-in animation play once per process.
 */
package no.priletix.karboinsulin.info;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import no.priletix.karboinsulin.R;

public class InfoFragment extends Fragment {

    /**
     * Indexed by constant ordinal; stays true across fragment and activity recreation while the
     * process lives.
     */
    private static final boolean[] visteKort = new boolean[Infokort.values().length];

    private ListView listView;
    /**
     * Set in onCreateView and read in onActivityCreated; when true, listView stays null.
     */
    private boolean isGrid = false;

    /**
     * Inflates a standalone card with its title and HTML-parsed text, used only by the grid
     * layout.
     */
    private View lagInfokort(final Infokort infokort) {
        final View infokortView = getLayoutInflater(null).inflate(R.layout.info_card, null);
        ((TextView) infokortView.findViewById(R.id.infoTittel)).setText(infokort.tittelResId);
        ((TextView) infokortView.findViewById(R.id.infoTekst)).setText(Html.fromHtml(getString(infokort.tekstResId)));
        return infokortView;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.info_view, container, false);
        // Only a layout whose root tag equals the grid1080 string gets the grid. A missing tag
        // falls back to the list.
        if (root.getTag() != null && root.getTag().equals(getString(R.string.grid1080))) {
            isGrid = true;

            // Cards go into their containers in declaration order. Column1, for example, receives
            // JO_MER_KARBO, BLODSUKKER, HVOR_MYE_INSULIN and KONTAKT_OSS in that sequence.
            for (Infokort infokort : Infokort.values()) {
                final View infokortView = lagInfokort(infokort);
                ((TextView) infokortView.findViewById(R.id.infoTekst)).setMovementMethod(LinkMovementMethod.getInstance());
                ((LinearLayout) root.findViewById(infokort.viewResId)).addView(infokortView);
            }
        } else {
            listView = (ListView) root.findViewById(android.R.id.list);
            // The header is not selectable and takes list position 0. Card positions are therefore
            // shifted by one, and the click handler undoes that shift.
            listView.addHeaderView(getLayoutInflater(null).inflate(R.layout.empty_view, null), null, false);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                    if (position != 0) {
                        // A tap on list position 3 opens values()[2], HVA_ER_KARBO.
                        final Infokort valgtInfo = Infokort.values()[position - 1];
                        if (valgtInfo != null) {
                            final Bundle args = new Bundle();
                            // The key and the constant name must match what InfoDetaljerActivity
                            // reads back with valueOf.
                            args.putString(Infokort.class.getSimpleName(), valgtInfo.name());
                            final Intent infoDetaljer = new Intent(getActivity(), InfoDetaljerActivity.class);
                            infoDetaljer.putExtras(args);
                            startActivity(infoDetaljer);
                            getActivity().overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
                        }
                    }
                }
            });
        }
        return root;
    }

    /**
     * The adapter is set here, after the view exists. The grid check is needed because listView is
     * never assigned in the grid layout.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (!isGrid) {
            listView.setAdapter(new InfoAdapter());
        }
    }

    private class InfoAdapter extends BaseAdapter {

        private final LayoutInflater inflater = getLayoutInflater(null);

        @Override
        public int getCount() {
            return Infokort.values().length;
        }

        @Override
        public Infokort getItem(int position) {
            return Infokort.values()[position];
        }

        @Override
        public long getItemId(final int position) {
            return position;
        }

        /**
         * Reuses a recycled view only when it carries a ViewHolder tag; otherwise it inflates a
         * fresh card and attaches a holder.
         */
        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            final Infokort infokort = getItem(position);
            ViewHolder viewHolder;

            if (convertView != null && convertView.getTag() != null) {
                viewHolder = (ViewHolder) convertView.getTag();
            } else {
                convertView = inflater.inflate(R.layout.info_card, null);
                viewHolder = new ViewHolder();
                viewHolder.tittel = (TextView) convertView.findViewById(R.id.infoTittel);
                viewHolder.tekst = (TextView) convertView.findViewById(R.id.infoTekst);
                convertView.setTag(viewHolder);
            }

            viewHolder.tittel.setText(infokort.tittelResId);
            viewHolder.tekst.setText(Html.fromHtml(getString(infokort.tekstResId)));
            // Without the movement method, links in the HTML text would not respond to taps.
            viewHolder.tekst.setMovementMethod(LinkMovementMethod.getInstance());

            // Plays the slide-in only the first time a position is shown, so scrolling back does
            // not animate again.
            if (!visteKort[position]) {
                convertView.startAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.slide_up_left));
            }
            visteKort[position] = true;
            return convertView;
        }

        class ViewHolder {
            TextView tittel;
            TextView tekst;
        }
    }
}
