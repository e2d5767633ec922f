/*
 * Covers the video screen and its full-screen companion. Opening a video loads a player page into
 * a WebView, and the related-video list and the search box start new screens. The zoom menu item
 * moves to ContentFullVideoActivity and back, and share offers title and link on both screens.
 * Activities are followed from the intents they start, so each test walks the same path a user's
 * taps would take.
 */
package com.galravik.sumbar.activity;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.galravik.sumbar.R;
import com.galravik.sumbar.Screens;
import com.galravik.sumbar.SearchResultsVideoActivity;
import com.galravik.sumbar.app.AppController;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;

public class ContentVideoActivityTest extends Screens {
    /**
     * Built the way NewsServer's video rows are: video-<id> names the file and
     * images/video-<id>.jpg the poster. The full-screen test expects this same URL with &hg=100
     * appended.
     */
    private static final String PLAYER = "http://sumbar.galravik.com/android/android_video.php?video=video-301"
            + "&img=http://sumbar.galravik.com/images/video-301.jpg";

    private static ContentVideoActivity video(String id, String keyword) throws InterruptedException {
        ContentVideoActivity activity = start(ContentVideoActivity.class, "pst", id, "Video", keyword);
        // The label turning visible marks that the related-video answer has been handled, so the
        // list and player can be read.
        waitFor(() -> activity.findViewById(R.id.textViewTerkait).getVisibility() == View.VISIBLE);
        return activity;
    }

    @Test
    public void opensAVideoInThePlayerWithTheOtherVideos() throws Exception {
        ContentVideoActivity activity = video("301", "budaya");
        assertEquals("Tari Piring di Festival Budaya", text(activity.findViewById(R.id.textTitle)));
        assertEquals("16 Desember 2026 07:00", text(activity.findViewById(R.id.textDateTime)));
        assertEquals(PLAYER, shadowOf((WebView) activity.findViewById(R.id.txtVideo)).getLastLoadedUrl());

        assertEquals("Video Lainnya", text(activity.findViewById(R.id.textViewTerkait)));
        ListView others = activity.findViewById(R.id.list);
        // Two rows, because content_video_terkait keeps videos that match the keyword "budaya" but
        // are not id 301. "budaya" matches three videos in all, as the search test shows: 3 minus
        // the open one gives 2.
        assertEquals(2, others.getAdapter().getCount());
        tap(others, 1);
        assertArrayEquals(new String[]{"303", "Video", "budaya"}, started(activity, ContentVideoActivity.class).getStringArrayExtra("pst"));
        // After a restart, the WebView's last loaded URL must still be the player page for 301.
        getInstrumentation().callActivityOnRestart(activity);
        assertEquals(PLAYER, shadowOf((WebView) activity.findViewById(R.id.txtVideo)).getLastLoadedUrl());
    }

    @Test
    public void zoomPlaysFullScreenAndBackReturnsToTheVideo() throws Exception {
        ContentVideoActivity activity = video("301", "budaya");
        shadowOf(activity).clickMenuItem(R.id.menu_zoom_video);
        Activity full = follow(started(activity, ContentFullVideoActivity.class));
        assertEquals(PLAYER + "&hg=100", shadowOf((WebView) full.findViewById(R.id.fullVideo)).getLastLoadedUrl());

        full.onBackPressed();
        // Going back carries the id and category but an empty keyword, unlike the "budaya" the
        // video was opened with.
        assertArrayEquals(new String[]{"301", "Video", ""}, started(full, ContentVideoActivity.class).getStringArrayExtra("pst"));
        getInstrumentation().callActivityOnDestroy(full);
        // Destroying the full-screen activity must also destroy its WebView.
        assertTrue(shadowOf((WebView) full.findViewById(R.id.fullVideo)).wasDestroyCalled());
    }

    private static ListView search(Activity from, String query) throws Exception {
        SearchView box = (SearchView) ((Toolbar) from.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search).getActionView();
        box.setQuery(query, true);
        Intent searching = started(from, SearchResultsVideoActivity.class);
        assertEquals(Intent.ACTION_SEARCH, searching.getAction());
        assertEquals(query, searching.getStringExtra(SearchManager.QUERY));

        // Counts answered search requests. The listener is registered before the results activity
        // is followed, so a response that arrives during its startup is still counted, and the
        // list is read only after at least one.
        AtomicInteger answered = new AtomicInteger();
        AppController.getInstance().getRequestQueue().addRequestFinishedListener(request -> {
            if (request.getUrl().contains("search_video.php")) answered.incrementAndGet();
        });
        Activity results = follow(searching);
        waitFor(() -> answered.get() > 0);
        // The results activity puts its ListView as the first child of mainContent.
        return (ListView) ((FrameLayout) results.findViewById(R.id.mainContent)).getChildAt(0);
    }

    @Test
    public void searchingFromEitherVideoScreenListsTheMatchingVideos() throws Exception {
        ContentVideoActivity activity = video("301", "budaya");
        ListView found = search(activity, "Danau");
        assertEquals(1, found.getAdapter().getCount());
        tap(found, 0);
        assertArrayEquals(new String[]{"305", "Video", "wisata"},
                started((Activity) found.getContext(), ContentVideoActivity.class).getStringArrayExtra("pst"));

        shadowOf(activity).clickMenuItem(R.id.menu_zoom_video);
        Activity full = follow(started(activity, ContentFullVideoActivity.class));
        // The match is a case-insensitive substring test on title or keyword, so "budaya" finds
        // three videos here and "kuliner" none.
        assertEquals(3, search(full, "budaya").getAdapter().getCount());
        assertEquals(0, search(full, "kuliner").getAdapter().getCount());
    }

    @Test
    public void theReloadImageLoadsTheVideoAgain() throws Exception {
        ContentVideoActivity activity = startAndReload(ContentVideoActivity.class, "301", "Video", "budaya");
        waitFor(() -> text(activity.findViewById(R.id.textTitle)).equals("Tari Piring di Festival Budaya"));
    }

    @Test
    public void shareOnBothVideoScreensOffersTheTitleAndLink() throws Exception {
        ContentVideoActivity activity = video("301", "budaya");
        shadowOf(activity).clickMenuItem(R.id.menu_zoom_video);
        Activity full = follow(started(activity, ContentFullVideoActivity.class));
        for (Activity screen : new Activity[]{activity, full}) {
            Intent shared = share(screen);
            assertEquals("Tari Piring di Festival Budaya", shared.getStringExtra(Intent.EXTRA_SUBJECT));
            assertEquals("http://sumbar.galravik.com/video/301", shared.getStringExtra(Intent.EXTRA_TEXT));
        }
    }
}
