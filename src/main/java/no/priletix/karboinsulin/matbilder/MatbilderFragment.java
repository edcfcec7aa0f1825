/*
 * Builds the grid of food images for the 10g tab and turns a tap on a cell into a start of
 * MatbildeDetaljerActivity, with the tapped position passed in the intent.
 */
package no.priletix.karboinsulin.matbilder;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import no.priletix.karboinsulin.R;

/**
 * The 10g tab: the food images in a grid. A tap opens the detail pager at the tapped image.
 */
public class MatbilderFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // The view is inflated without attaching it, because the fragment manager adds the
        // returned view itself. The layout's root must be a GridView or this cast throws.
        final GridView gridView = (GridView) inflater.inflate(R.layout.matbilder_view, container, false);
        gridView.setAdapter(new MatbilderAdapter(getActivity()));
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(final AdapterView<?> adapterView, final View view, final int position, final long id) {
                final Intent matbildeDetaljer = new Intent(getActivity(), MatbildeDetaljerActivity.class);
                // The value is the 0-based adapter position. The detail activity reads it under
                // the same key, so both spellings must match.
                matbildeDetaljer.putExtra("valgtMatbilde", position);
                startActivity(matbildeDetaljer);
            }
        });
        return gridView;
    }
}
