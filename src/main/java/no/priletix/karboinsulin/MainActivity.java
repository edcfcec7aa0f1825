/*
 * Hosts the app's five main screens in a swipeable ViewPager kept in step with action-bar tabs.
 * Selecting a tab moves the pager, and a swipe selects the matching tab in turn. KarboPageAdapter
 * builds the fragments once per activity, in the same order the tabs are added, so tab position
 * and page index must line up. On each start the activity counts launches in shared preferences
 * and may open straight on the last page, depending on that count and the days since the last
 * launch. It also serves click handlers for store and partner links and forwards food-group picks
 * to the table's food list.
 */
package no.priletix.karboinsulin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import no.priletix.karboinsulin.info.InfoFragment;
import no.priletix.karboinsulin.matbilder.MatbilderFragment;
import no.priletix.karboinsulin.matvareinfo.MatvareFragment;
import no.priletix.karboinsulin.matvareinfo.MatvaregruppeFragment;
import no.priletix.karboinsulin.matvareinfo.TabellFragment;
import no.priletix.karboinsulin.matvareinfo.TabellFragment2;
import no.priletix.karboinsulin.nyversjon.NyVersjonFragment;
import no.priletix.karboinsulin.partnere.PartnerFragment;
import no.priletix.karboinsulin.partnere.Partnere;

public class MainActivity extends ActionBarActivity implements ActionBar.TabListener, MatvaregruppeFragment.OnMatvaregruppeSelectedListener {

    private ViewPager viewPager;
    private KarboPageAdapter karboPageAdapter;
    private int valgtTab = 0;
    private ActionBar supportActionBar;
    /**
     * Runs on swipes and on programmatic page changes alike, so the tab bar always marks the page
     * in view.
     */
    private final ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(final int position) {
            supportActionBar.setSelectedNavigationItem(position);
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main);

        karboPageAdapter = new KarboPageAdapter(getSupportFragmentManager(), getApplicationContext());
        viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setAdapter(karboPageAdapter);

        supportActionBar = getSupportActionBar();
        // Tab order must match the fragment order in KarboPageAdapter, because onTabSelected
        // passes the tab position straight to the pager.
        supportActionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        supportActionBar.addTab(supportActionBar.newTab().setText(R.string.tab_info).setTabListener(this));
        supportActionBar.addTab(supportActionBar.newTab().setText(R.string.tab_10g).setTabListener(this));
        supportActionBar.addTab(supportActionBar.newTab().setText(R.string.tab_tabell).setTabListener(this));
        supportActionBar.addTab(supportActionBar.newTab().setText(R.string.tab_partnere).setTabListener(this));
        supportActionBar.addTab(supportActionBar.newTab().setText(R.string.ny_versjon).setTabListener(this));

        final SharedPreferences prefs = getSharedPreferences("no.priletix.karboinsulin", MODE_PRIVATE);
        // Both values are read before the update below, so the first launch sees a count of 0.
        final int antallGangerAaapnet = prefs.getInt("antallGangerAaapnet", 0);
        final long sistAapnet = prefs.getLong("sistAaapnet", 0);

        // Stays on the first page only if the app was opened more than 3 times before, the count
        // is not a multiple of 5, and the last launch was at most 15 days ago. Otherwise it opens
        // page 4. Counts 0 to 3, 5 and 10 all jump, while a count of 7 with the last launch 2 days
        // ago stays.
        if (antallGangerAaapnet > 3 && (antallGangerAaapnet % 5 != 0) && antallDagerSiden(sistAapnet) <= 15) {
        } else {
            viewPager.setCurrentItem(4);
        }

        // The next launch sees the count plus one and the current time in milliseconds.
        prefs.edit().putInt("antallGangerAaapnet", antallGangerAaapnet + 1)
                .putLong("sistAaapnet", new Date().getTime())
                .apply();

    }

    /**
     * Counts whole days since a millisecond timestamp, truncated by integer division: 36 hours
     * gives 1 and 23 hours gives 0.
     */
    private int antallDagerSiden(final long tidspunkt) {
        return (int) (((((new Date().getTime() - tidspunkt) / 1000) / 60) / 60) / 24);
    }

    @Override
    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        viewPager.setCurrentItem(tab.getPosition());
    }

    @Override
    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    @Override
    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {

    }

    /**
     * Creates its fragments eagerly in the constructor and keeps them by page index, so getCount
     * is always the list size and getItem is a plain lookup.
     */
    public static class KarboPageAdapter extends FragmentPagerAdapter {

        /**
         * Each adapter, and so each activity, makes its own fragments.
         */
        private final List<Fragment> fragments = new ArrayList<>();
        private final int matvareInfoListe;
        private final int matvareInfoSideBySide;
        private final Context context;

        public KarboPageAdapter(FragmentManager fm, Context context) {
            super(fm);
            this.context = context;
            matvareInfoListe = context.getResources().getInteger(R.integer.matvare_info_liste);
            matvareInfoSideBySide = context.getResources().getInteger(R.integer.matvare_info_side_by_side);
            fragments.add(new InfoFragment());
            fragments.add(new MatbilderFragment());
            fragments.add(getRiktigTabellFragmentForLayout());
            fragments.add(new PartnerFragment());
            fragments.add(new NyVersjonFragment());
        }

        /**
         * The current configuration's tabell_type_int resource decides the layout: if it equals
         * the side-by-side value, the page gets TabellFragment2, otherwise TabellFragment.
         */
        private Fragment getRiktigTabellFragmentForLayout() {
            if (context.getResources().getInteger(R.integer.tabell_type_int) == matvareInfoSideBySide) {
                return new TabellFragment2();
            }
            return new TabellFragment();
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // After the screen turns, the fragment manager hands back the fragments it restored,
            // and getItem then returns those.
            fragments.set(position, (Fragment) super.instantiateItem(container, position));
            return fragments.get(position);
        }

        @Override
        public Fragment getItem(int i) {
            return fragments.get(i);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }
    }

    /**
     * Called when a food group is picked. It finds the food list by its simple class name tag
     * under page 2 and tells it to refresh.
     */
    @Override
    public void onMatvaregruppeSelected(final int position) {
        // TabellFragment2 (index 2) holds MatvareFragment in its child fragment manager.
        MatvareFragment matvarerFragment = (MatvareFragment) karboPageAdapter.getItem(2).getChildFragmentManager()
                .findFragmentByTag(MatvareFragment.class.getSimpleName());
        matvarerFragment.notifyDatasetChanged();
    }

    /**
     * Has the View parameter a layout onClick handler needs, and opens the fixed store page
     * through ACTION_VIEW.
     */
    public void lastNedNyVersjon(final View view) {
        Intent loadUrlIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=no.priletix.karbopremium"));
        startActivity(loadUrlIntent);
    }

    public void loadUrl(final View view) {
        // Maps the clicked view's id to a partner. An id with no match gives null, and the click
        // then does nothing.
        final Partnere valgtPartner = Partnere.partnerFraViewId(view.getId());
        if (valgtPartner != null) {
            Intent loadUrlIntent = new Intent(Intent.ACTION_VIEW, valgtPartner.url());
            startActivity(loadUrlIntent);
        }
    }
}
