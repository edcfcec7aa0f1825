/*
 * Robolectric tests of the Tabell tab in both layouts, of the unit parser and of the food parser
 * given a missing asset. On a normal screen the tab is an expandable list with one group per food
 * group. On a w1080dp screen, TabellFragment2 shows a group list beside a grid of foods, and both
 * are found as child fragments by tag. Searches go through the action bar's SearchView and their
 * results arrive later, so each check waits with TestHjelp.ventTil.
 */
package no.priletix.karboinsulin.matvareinfo;

import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonPrimitive;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import no.priletix.karboinsulin.MainActivity;
import no.priletix.karboinsulin.R;
import no.priletix.karboinsulin.TestHjelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class TabellTest {

    private ActivityController<MainActivity> controller;

    @After
    public void avslutt() {
        if (controller != null) {
            controller.destroy();
        }
    }

    private static String tekst(final View view, final int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    private static String matvare(final GridView matvarer, final int posisjon) {
        return ((Matvare) matvarer.getAdapter().getItem(posisjon)).getNavn();
    }

    @Test
    public void tabellenViserGruppeneOgSoekFiltrerer() throws Exception {
        controller = TestHjelp.startMainActivity();
        final ExpandableListView liste = (ExpandableListView) TestHjelp.velgTab(controller.get(), 2).findViewById(android.R.id.list);
        final ExpandableListAdapter adapter = liste.getExpandableListAdapter();

        // The unfiltered data has four groups, and group 0 is bread and grain.
        assertEquals(4, adapter.getGroupCount());
        assertEquals("Brød og kornvarer", tekst(adapter.getGroupView(0, false, null, liste), R.id.tabellHeader));
        final View grovbroed = adapter.getChildView(0, 0, false, null, liste);
        assertEquals("Grovbrød", tekst(grovbroed, R.id.tabellItemTittel));
        assertEquals("1 skive (40 g) gir 15 g karbohydrater", tekst(grovbroed, R.id.tabellItemInfo));
        // Other foods give shorter lines. Group 1, item 2 shows only its carbohydrates, and group
        // 2, item 2 starts with a space and its weight, with no amount or unit before it.
        assertEquals("0 g karbohydrater", tekst(adapter.getChildView(1, 2, false, null, liste), R.id.tabellItemInfo));
        assertEquals(" (100 g) gir 7 g karbohydrater", tekst(adapter.getChildView(2, 2, false, null, liste), R.id.tabellItemInfo));

        final SearchView sok = (SearchView) controller.get().findViewById(R.id.action_search);
        // Both words, in the typed order: Knekkebrød and the other groups drop out.
        sok.setQuery("grov brød", false);
        // The filter finishes after setQuery returns, so the test polls until one group is left.
        // That group must be expanded so its match shows.
        TestHjelp.ventTil(() -> adapter.getGroupCount() == 1);
        assertEquals(1, adapter.getChildrenCount(0));
        assertEquals("Grovbrød", ((Matvare) adapter.getChild(0, 0)).getNavn());
        assertTrue(liste.isGroupExpanded(0));

        // The same words in the opposite order match nothing and leave no groups.
        sok.setQuery("brød grov", false);
        TestHjelp.ventTil(() -> adapter.getGroupCount() == 0);

        // An empty query brings all four groups back.
        sok.setQuery("", false);
        TestHjelp.ventTil(() -> adapter.getGroupCount() == 4);
    }

    @Test
    @Config(qualifiers = "w1080dp")
    public void bredSkjermViserGruppeOgMatvarerSideOmSide() throws Exception {
        controller = TestHjelp.startMainActivity();
        TestHjelp.velgTab(controller.get(), 2);
        // The pager adapter's item for tab 2 is the fragment on screen, and the wide layout makes
        // it a TabellFragment2.
        final Fragment tabell = ((MainActivity.KarboPageAdapter) ((ViewPager) controller.get().findViewById(R.id.pager)).getAdapter()).getItem(2);
        assertTrue(tabell instanceof TabellFragment2);
        // Both panes are found by tag, so these tags must match the ones the panes are added
        // under.
        final ListView grupper = ((ListFragment) tabell.getChildFragmentManager().findFragmentByTag("MatvareGruppe")).getListView();
        final GridView matvarer = (GridView) tabell.getChildFragmentManager().findFragmentByTag("MatvareFragment").getView();

        assertEquals(4, grupper.getAdapter().getCount());
        // Position 2 is the third group, and its grid then holds three foods with Eple first.
        grupper.performItemClick(null, 2, 0);
        assertEquals(3, matvarer.getAdapter().getCount());
        assertEquals("Eple", matvare(matvarer, 0));

        // A search after a group further down was picked brings the selection into range.
        final SearchView sok = (SearchView) controller.get().findViewById(R.id.action_search);
        sok.setQuery("cola", false);
        // Only one group is left, so the grid must show that group's foods even though position 2
        // was picked before the search.
        TestHjelp.ventTil(() -> grupper.getAdapter().getCount() == 1);
        assertEquals(1, matvarer.getAdapter().getCount());
        assertEquals("Cola", matvare(matvarer, 0));
        // A bracket is searched as text, and no name holds one.
        sok.setQuery("cola (", false);
        // The query gives zero groups, not an error and not the full four.
        TestHjelp.ventTil(() -> grupper.getAdapter().getCount() == 0);

        // Clearing the search restores all groups, and the grid falls back to the first group,
        // which starts with Grovbrød.
        sok.setQuery("", false);
        TestHjelp.ventTil(() -> grupper.getAdapter().getCount() == 4);
        assertEquals("Grovbrød", matvare(matvarer, 0));

        // Back from another tab, the two panes are shown once; after the screen turns, a tap on
        // a group still shows its foods.
        TestHjelp.velgTab(controller.get(), 4);
        // A count of 2 means one group list and one grid in the container.
        assertEquals(2, ((ViewGroup) TestHjelp.velgTab(controller.get(), 2).findViewById(R.id.fragment_container)).getChildCount());
        // recreate() destroys and rebuilds the activity as a configuration change does. The
        // container is then looked up again, because the old views are gone.
        controller.recreate();
        TestHjelp.velgTab(controller.get(), 2);
        // The container's children are taken by index: 0 is the group list and 1 is the grid.
        final ViewGroup ruter = (ViewGroup) controller.get().findViewById(R.id.fragment_container);
        ((ListView) ruter.getChildAt(0)).performItemClick(null, 2, 0);
        assertEquals("Eple", matvare((GridView) ruter.getChildAt(1), 0));
    }

    @Test
    public void mengdeTypeFraKortkodeOgNavn() {
        // Short codes such as dl and liten p, and whole words such as Bær and skive, must each map
        // to a constant.
        assertEquals(MengdeType.DESILITER, MengdeType.parseJson(new JsonPrimitive("dl")));
        assertEquals(MengdeType.LITEN_PORSJON, MengdeType.parseJson(new JsonPrimitive("liten p")));
        assertEquals(MengdeType.BAER, MengdeType.parseJson(new JsonPrimitive("Bær")));
        assertEquals(MengdeType.SKIVE, MengdeType.parseJson(new JsonPrimitive("skive")));
        try {
            // kopp is unknown and must throw IllegalArgumentException; reaching fail() means it
            // did not.
            MengdeType.parseJson(new JsonPrimitive("kopp"));
            fail();
        } catch (IllegalArgumentException e) {
            // An unknown unit throws.
        }
    }

    @Test
    public void manglendeFilGirIngenGrupper() {
        // A missing asset must give an empty result rather than an exception.
        assertTrue(new MatvareParser(RuntimeEnvironment.getApplication()).getJSONFromAsset("finnes_ikke").isEmpty());
    }
}
