/*
 * Renders one food picture and its caption, picking the entry of MatbilderAdapter's shared list by
 * the host activity's "valgtMatbilde" intent extra rather than by fragment arguments, so every
 * instance in one activity shows the same picture.
 */
package no.priletix.karboinsulin.matbilder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import no.priletix.karboinsulin.R;

public class MatbildeDetaljerFragment extends Fragment{

    public MatbildeDetaljerFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.matbilde_detaljer_item, container, false);

        ImageView matbilde = (ImageView) view.findViewById(R.id.image);
        TextView matbildeBeskrivelse = (TextView) view.findViewById(R.id.text);

        Bundle extras = getActivity().getIntent().getExtras();
        Pair<Integer, Integer> valgtMatbilde = MatbilderAdapter.imagesList.get(extras.getInt("valgtMatbilde"));
        matbilde.setImageResource(valgtMatbilde.first);
        // Passes the string resource id directly, and TextView.setText(int) looks up the text
        // itself.
        matbildeBeskrivelse.setText(valgtMatbilde.second);

        return view;
    }
}
