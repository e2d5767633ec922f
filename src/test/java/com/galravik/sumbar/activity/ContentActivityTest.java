/*
 * Tests ContentActivity against the server's articles. The tests cover an article's fields and its
 * two lists, the reload image, swipes to neighbouring articles, the category drawer and the
 * screens its entries open, the photo pop-up, sharing and analytics. Each test starts the screen
 * with a "pst" array of id, category and keyword, and waits for the title before it checks
 * anything. Because every step waits on the main looper, the checks run only after Volley has
 * delivered.
 */
package com.galravik.sumbar.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.galravik.sumbar.R;
import com.galravik.sumbar.Screens;
import com.galravik.sumbar.app.MyApps;
import com.galravik.sumbar.fragment.CategoryFragment;
import com.galravik.sumbar.fragment.FotoFragment;
import com.galravik.sumbar.fragment.HomeFragment;
import com.galravik.sumbar.fragment.ListFragment;
import com.galravik.sumbar.fragment.NewsListFragment;
import com.galravik.sumbar.fragment.VideoFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class ContentActivityTest extends Screens {

    /**
     * A non-empty title shows that the article's response has been delivered and bound to the
     * views.
     */
    private static ContentActivity article(String id, String cate, String keyword) throws InterruptedException {
        ContentActivity activity = start(ContentActivity.class, "pst", id, cate, keyword);
        waitFor(() -> text(activity.findViewById(R.id.textTitle)).length() > 0);
        return activity;
    }

    @Test
    public void readsAnArticleWithItsListsAndOpensAListedOne() throws Exception {
        ContentActivity activity = article("112", "Daerah", "jembatan");
        ListView pilihan = activity.findViewById(R.id.listPilihan);
        ListView terkait = activity.findViewById(R.id.listTerkait);
        // Both lists must hold five rows before any row is tapped, since their requests finish
        // separately from the article's.
        waitFor(() -> pilihan.getAdapter().getCount() == 5 && terkait.getAdapter().getCount() == 5);

        assertEquals("Jembatan Baru Padang Pariaman Diresmikan", text(activity.findViewById(R.id.textTitle)));
        assertEquals("Jembatan sepanjang 120 meter itu menghubungkan dua nagari.", text(activity.findViewById(R.id.textCaption)));
        assertEquals("16 Desember 2026 09:10 | 340 Views", text(activity.findViewById(R.id.textDateTime)));
        assertEquals("Pewarta : Rina Yusuf", text(activity.findViewById(R.id.textByline)));
        assertEquals("Editor : Andi", text(activity.findViewById(R.id.textUserEditor)));
        assertTrue(text(activity.findViewById(R.id.textContent)).startsWith("Jembatan baru di Padang Pariaman diresmikan pagi ini."));
        // Article 112 has a photo, so the image view must be shown.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtImageNews).getVisibility());
        assertEquals("Berita Pilihan", text(activity.findViewById(R.id.textViewPilihan)));
        assertEquals("Berita Terkait", text(activity.findViewById(R.id.textViewTerkait)));

        // Tapping row 0 of either list must start another ContentActivity with that row's id,
        // category and keyword.
        tap(terkait, 0);
        assertArrayEquals(new String[]{"110", "Daerah", "banjir"}, started(activity, ContentActivity.class).getStringArrayExtra("pst"));
        tap(pilihan, 0);
        assertArrayEquals(new String[]{"109", "Olahraga", "sepakbola"}, started(activity, ContentActivity.class).getStringArrayExtra("pst"));
    }

    @Test
    public void anArticleWithoutViewsOrPhotoShowsTheDateAloneAndNoImage() throws Exception {
        // Article 110 has no view count and no photo, so the date line has no "| Views" part and
        // the image view is gone.
        ContentActivity activity = article("110", "Daerah", "banjir");
        assertEquals("15 Desember 2026 16:45", text(activity.findViewById(R.id.textDateTime)));
        assertEquals(View.GONE, activity.findViewById(R.id.txtImageNews).getVisibility());
    }

    @Test
    public void theReloadImageLoadsTheArticleAgain() throws Exception {
        // Starts while the server can't be reached, then taps reload; the title must still arrive
        // from the second attempt.
        ContentActivity activity = startAndReload(ContentActivity.class, "112", "Daerah", "jembatan");
        waitFor(() -> text(activity.findViewById(R.id.textTitle)).equals("Jembatan Baru Padang Pariaman Diresmikan"));
    }

    /**
     * Sends down, move and up at the same y, 10 ms apart. A 230 px move in 20 ms is about 11500
     * px/s, far above both 100 thresholds of OnSwipeTouchListener.
     */
    private static void fling(View view, float fromX, float toX) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void swipingOpensTheNeighbourInTheCategory() throws Exception {
        ContentActivity activity = article("110", "Daerah", "banjir");
        View content = activity.findViewById(R.id.relAllContent);

        // A right-to-left fling from article 110 must open article 108, and the left-to-right
        // fling below must open article 112.
        fling(content, 250, 20);
        // The next screen may start only after a request answers, so the test waits for it before
        // reading it.
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("108", started(activity, ContentActivity.class).getStringArrayExtra("pst")[0]);

        fling(content, 20, 250);
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        assertEquals("112", started(activity, ContentActivity.class).getStringArrayExtra("pst")[0]);
    }

    /**
     * Reads a row's background colour, which DrawerListAdapter sets on every getView call.
     */
    private static int rowColour(ListView list, int position) {
        return ((ColorDrawable) list.getAdapter().getView(position, null, list).getBackground()).getColor();
    }

    @Test
    public void theDrawerListsTheCategoriesAndEachEntryShowsItsOwnList() throws Exception {
        ContentActivity activity = article("112", "Daerah", "jembatan");
        ListView drawer = activity.findViewById(R.id.navList);
        waitFor(() -> drawer.getAdapter().getCount() == 7);
        // Row 1 starts with the highlight colour and row 2 stays transparent.
        assertEquals(Color.parseColor("#FFCDD2"), rowColour(drawer, 1));
        assertEquals(Color.TRANSPARENT, rowColour(drawer, 2));

        // Each entry holds the drawer position, the expected title, the fragment class, the screen
        // a tapped row opens and the id of that list's first row. Positions 1 and 3 are not tapped
        // here.
        Object[][] entries = {
                {0, "Home", HomeFragment.class, ContentActivity.class, "112"},
                {2, "Ekonomi", CategoryFragment.class, ContentActivity.class, "111"},
                {4, "Terpopuler", ListFragment.class, ContentActivity.class, "109"},
                {5, "Foto", FotoFragment.class, ContentFotoActivity.class, "201"},
                {6, "Video", VideoFragment.class, ContentVideoActivity.class, "301"}};
        for (Object[] entry : entries) {
            tap(drawer, (Integer) entry[0]);
            // Waits until the new fragment type is shown and its list has loaded, because both the
            // replace and the request finish after the tap.
            waitFor(() -> {
                Fragment shown = activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
                return shown != null && shown.getClass() == entry[2] && ((NewsListFragment) shown).getListAdapter().getCount() > 0;
            });
            assertEquals(entry[1], activity.getSupportActionBar().getTitle());
            // The article's scroll area must have no children while a list is shown in its place.
            assertEquals(0, ((ViewGroup) activity.findViewById(R.id.mainScroll)).getChildCount());

            NewsListFragment list = (NewsListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.mainContent);
            tap(list.getListView(), 0);
            // The cast is needed because the table is an Object[][].
            Intent next = started(activity, (Class<? extends Activity>) entry[3]);
            assertEquals(entry[4], next.getStringArrayExtra("pst")[0]);
        }
    }

    @Test
    public void tappingThePhotoOpensItInThePopUp() throws Exception {
        ContentActivity activity = article("112", "Daerah", "jembatan");
        activity.findViewById(R.id.txtImageNews).performClick();
        // The "pop" array carries the image URL at index 0 and the caption at index 2.
        Intent pop = started(activity, DialogActivity.class);
        String[] extra = pop.getStringArrayExtra("pop");
        assertEquals("http://news.example/images/112.jpg", extra[0]);
        assertEquals("Warga melintasi jembatan baru.", extra[2]);

        ViewGroup popUp = follow(pop).findViewById(R.id.relImgPop);
        assertTrue(popUp.getChildAt(0) instanceof android.widget.ImageView);
        assertEquals("Warga melintasi jembatan baru.", text(popUp.getChildAt(1)));
        assertEquals(2, popUp.getChildCount());
        // getRule returns 0 when no BELOW rule is set, so the check needs both a rule and that
        // rule naming the image's id.
        int below = ((RelativeLayout.LayoutParams) popUp.getChildAt(1).getLayoutParams()).getRule(RelativeLayout.BELOW);
        assertTrue(below != 0 && below == popUp.getChildAt(0).getId());
    }

    @Test
    public void shareOffersTheTitleAndTheLink() throws Exception {
        Intent shared = share(article("112", "Daerah", "jembatan"));
        assertEquals("Jembatan Baru Padang Pariaman Diresmikan", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("http://news.example/berita/112", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void eachResumeSendsAScreenViewNamedByTheLink() throws Exception {
        ActivityController<ContentActivity> controller = Robolectric.buildActivity(ContentActivity.class,
                new Intent().putExtra("pst", new String[]{"112", "Daerah", "jembatan"})).setup();
        waitFor(() -> text(controller.get().findViewById(R.id.textTitle)).length() > 0);
        // Pausing and resuming must send a screen view again; the tracker's "&cd" field holds the
        // last screen name sent, which is the article's link.
        controller.pause().resume();
        MyApps app = (MyApps) controller.get().getApplication();
        assertEquals("http://news.example/berita/112", app.getDefaultTracker().get("&cd"));
    }
}
