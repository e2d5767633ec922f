/*
 * Starts the app the way the launcher does, through the package's launch intent. It checks that
 * MainActivity shows HomeFragment's list of latest posts, and that tapping the first one opens
 * ContentActivity with its id, category and keyword.
 */
package com.galravik.sumbar.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.galravik.sumbar.R;
import com.galravik.sumbar.Screens;
import com.galravik.sumbar.fragment.HomeFragment;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class MainActivityTest extends Screens {

    @Test
    public void theAppStartsOnTheLatestPostsAndOpensATappedOne() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        MainActivity main = (MainActivity) follow(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.mainContent) != null);
        ListView list = ((HomeFragment) main.getSupportFragmentManager().findFragmentById(R.id.mainContent)).getListView();
        // Ten rows is one full page, the PAGE_SIZE that NewsServer uses to cut every list answer.
        waitFor(() -> list.getAdapter().getCount() == 10);

        TextView title = list.getAdapter().getView(0, null, list).findViewById(R.id.title);
        assertEquals("Jembatan Baru Padang Pariaman Diresmikan", title.getText().toString());
        // The click passes position 0, so the first post, id 112, is the one opened.
        list.performItemClick(title, 0, 0);
        Intent next = started(main, ContentActivity.class);
        assertArrayEquals(new String[]{"112", "Daerah", "jembatan"}, next.getStringArrayExtra("pst"));
    }
}
