/*
 * Checks the photo-gallery screen end to end. Each test opens a gallery by id and waits for its
 * data, then asserts on the rendered title, date, photo table and related-gallery grid. It also
 * checks the DialogActivity and ContentFotoActivity intents that taps start, and the share intent.
 * The expected strings and URLs are the ones NewsServer derives for galleries 201 and 202.
 */
package com.galravik.sumbar.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.TableLayout;
import android.widget.TableRow;

import com.galravik.sumbar.R;
import com.galravik.sumbar.Screens;

import org.junit.Test;

public class ContentFotoActivityTest extends Screens {

    /**
     * Returns only once the related-gallery grid has an adapter, which the tests take as the sign
     * that the page has loaded. The extras passed here have the same id, "Foto", keyword shape
     * that the grid later sends to the next gallery.
     */
    private static ContentFotoActivity gallery(String id) throws InterruptedException {
        ContentFotoActivity activity = start(ContentFotoActivity.class, "pst", id, "Foto", "wisata");
        GridView grid = activity.findViewById(R.id.gridList);
        waitFor(() -> grid.getAdapter() != null);
        return activity;
    }

    @Test
    public void opensAGalleryWithEachPhotoAndItsCaption() throws Exception {
        ContentFotoActivity activity = gallery("201");
        assertEquals("Pesona Danau Maninjau", text(activity.findViewById(R.id.textTitle)));
        assertEquals("15 Desember 2026 10:00", text(activity.findViewById(R.id.textDateTime)));
        assertEquals("Danau Maninjau dari Kelok 44.", text(activity.findViewById(R.id.textContent)));
        TableLayout table = activity.findViewById(R.id.tableImg);
        assertEquals(4, table.getChildCount());
        assertEquals("Senja di Maninjau.", text(((TableRow) table.getChildAt(3)).getChildAt(0)));
    }

    @Test
    public void tappingAnyPhotoOpensItInThePopUp() throws Exception {
        ContentFotoActivity activity = gallery("201");
        activity.findViewById(R.id.txtImageNews).performClick();
        String[] header = started(activity, DialogActivity.class).getStringArrayExtra("pop");
        // The URL follows NewsServer.photoUrl, images/foto-<gallery id>-<index + 1>.jpg, so
        // foto-201-1 is the first photo of gallery 201.
        assertEquals("http://sumbar.galravik.com/images/foto-201-1.jpg", header[0]);
        assertEquals("Kelok 44", header[2]);

        TableLayout table = activity.findViewById(R.id.tableImg);
        ((TableRow) table.getChildAt(2)).getChildAt(0).performClick();
        String[] third = started(activity, DialogActivity.class).getStringArrayExtra("pop");
        assertEquals("http://sumbar.galravik.com/images/foto-201-3.jpg", third[0]);
        assertEquals("Senja", third[2]);
    }

    @Test
    public void theOtherGalleriesOpenFromTheGrid() throws Exception {
        ContentFotoActivity activity = gallery("201");
        assertEquals("Foto Lainnya", text(activity.findViewById(R.id.textViewTerkait)));
        GridView grid = activity.findViewById(R.id.gridList);
        // Two cells, because content_foto_terkait leaves the open gallery, 201, out of the related
        // list.
        assertEquals(2, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Pasar Tradisional Bukittinggi", text(cell.findViewById(R.id.name)));

        tap(grid, 0);
        Intent next = started(activity, ContentFotoActivity.class);
        assertArrayEquals(new String[]{"202", "Foto", "pasar"}, next.getStringArrayExtra("pst"));
    }

    @Test
    public void theReloadImageLoadsTheGalleryAgain() throws Exception {
        ContentFotoActivity activity = startAndReload(ContentFotoActivity.class, "201", "Foto", "wisata");
        waitFor(() -> text(activity.findViewById(R.id.textTitle)).equals("Pesona Danau Maninjau"));
    }

    @Test
    public void shareOffersTheGallerysTitleAndLink() throws Exception {
        Intent shared = share(gallery("202"));
        assertEquals("Pasar Tradisional Bukittinggi", shared.getStringExtra(Intent.EXTRA_SUBJECT));
        // This link is the full_link NewsServer gives each photo of a gallery: foto/ followed by
        // the gallery id.
        assertEquals("http://sumbar.galravik.com/foto/202", shared.getStringExtra(Intent.EXTRA_TEXT));
    }
}
