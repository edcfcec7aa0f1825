/*
 * Fills in the partner tab by putting each Partnere constant's logo drawable into the ImageView
 * that the constant names. A new partner needs a constant and a matching view in partner_view.
 */
package no.priletix.karboinsulin.partnere;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import no.priletix.karboinsulin.R;

/**
 * Shows each partner's logo. A tap reaches MainActivity.loadUrl through android:onClick.
 */
public class PartnerFragment extends Fragment {

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final View root = inflater.inflate(R.layout.partner_view, container, false);
        // Each constant's view id must exist in partner_view, or findViewById returns null and the
        // cast call throws.
        for (Partnere partner : Partnere.values()) {
            ((ImageView) root.findViewById(partner.logoImageViewResId)).setImageResource(partner.logoResId);
        }
        return root;
    }
}
