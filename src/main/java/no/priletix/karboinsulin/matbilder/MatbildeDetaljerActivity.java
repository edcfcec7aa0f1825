/*
 * Shows the food pictures as swipeable full pages, one page per entry of the shared picture list
 * in MatbilderAdapter, and opens at the index passed in the launching intent's "valgtMatbilde"
 * extra. The pager adapter builds one ArrayListFragment per position. Each fragment reads its
 * position back from its arguments and looks up the drawable and string resource pair in that same
 * list. The list order therefore sets both the page order and the meaning of the passed index.
 */
package no.priletix.karboinsulin.matbilder;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBarActivity;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import no.priletix.karboinsulin.R;

public class MatbildeDetaljerActivity extends ActionBarActivity{

    ViewPager viewPager = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.matbilde_detaljer_view);

        Bundle extras = getIntent().getExtras();

        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setAdapter(new MatbilderPagerAdapter(getSupportFragmentManager()));

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The adapter must be set first, because ViewPager ignores setCurrentItem while it has no
        // adapter. Bundle.getInt yields 0 when the key is absent, so a missing extra opens the
        // first picture.
        viewPager.setCurrentItem(extras.getInt("valgtMatbilde"));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return super.onOptionsItemSelected(item);
    }

    /**
     * FragmentStatePagerAdapter drops fragments that leave the screen and later calls getItem
     * again, so each page must be rebuilt from its position alone.
     */
    static class MatbilderPagerAdapter extends FragmentStatePagerAdapter {

        public MatbilderPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return ArrayListFragment.newInstance(position);
        }

        @Override
        public int getCount() {
            // The page count follows the shared list, so every list index is a valid page.
            return MatbilderAdapter.imagesList.size();
        }
    }

    public static class ArrayListFragment extends ListFragment {
        int position;

        /**
         * The position goes into the arguments bundle rather than only a field, because the
         * framework recreates fragments with the no-argument constructor and restores their
         * arguments, not their fields.
         */
        static ArrayListFragment newInstance(int position) {

            ArrayListFragment f = new ArrayListFragment();

            // Supply index input as an argument.
            Bundle args = new Bundle();
            args.putInt("position", position);
            f.setArguments(args);

            return f;
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Without arguments the fragment falls back to position 1, the second list entry.
            position = getArguments() != null ? getArguments().getInt("position") : 1;
        }

        public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
            View v = inflater.inflate(R.layout.matbilde_detaljer_item, container, false);

            ImageView matbilde = (ImageView) v.findViewById(R.id.image);
            TextView matbildeBeskrivelse = (TextView) v.findViewById(R.id.text);

            Pair<Integer, Integer> valgtMatbilde = MatbilderAdapter.imagesList.get(position);
            matbilde.setImageResource(valgtMatbilde.first);
            matbildeBeskrivelse.setText(getResources().getString(valgtMatbilde.second));

            return v;
        }
    }

}
