/*
 * Plays a video page full screen in a WebView, given an id, player URL, share link and title in
 * the "vio" extra. onCreate enables JavaScript in the WebView, turns off saved form data and
 * caching, loads the player URL, and hides the spinner whenever a page finishes. Back and Up
 * rebuild the video detail screen from the id and finish this one, and onDestroy releases the
 * WebView. Submitting a search opens the video results screen, and the share item sends the stored
 * link with the title.
 */
package com.galravik.sumbar.activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.ShareActionProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.galravik.sumbar.R;
import com.galravik.sumbar.SearchResultsVideoActivity;

public class ContentFullVideoActivity extends AppCompatActivity {
    private static String TAG = ContentFullVideoActivity.class.getSimpleName();
    private ProgressBar progressBar;
    private WebView fullvideo;
    private String getID,getFULLURL,getFULLINK,titleShare;
    private ShareActionProvider mShareActionProvider;
    private Toolbar toolbar;



    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_full);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        Intent intent = getIntent();
        // Without the extra no WebView is set up and fullvideo stays null; the array needs four
        // entries: id, player URL, share link, title.
        if (intent.hasExtra("vio")) {
            String[] idGetFull = intent.getStringArrayExtra("vio");
            getID = idGetFull[0];
            getFULLURL = idGetFull[1];
            getFULLINK = idGetFull[2];
            titleShare = idGetFull[3];

            fullvideo = (WebView) findViewById(R.id.fullVideo);
            fullvideo.getSettings().setJavaScriptEnabled(true);
            fullvideo.getSettings().setSaveFormData(false);
            fullvideo.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            fullvideo.setWebChromeClient(new WebChromeClient());
            fullvideo.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {

                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    progressBar.setVisibility(View.GONE);
                    super.onPageFinished(view, url);
                }

                // Every navigation is loaded in this same WebView and reported as handled, so
                // links never leave the app.
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    // this also means that the event has been handled
                    return true;
                }

            });
            // The parameter is appended with "&", so getFULLURL must already carry a query string
            // for this to form a valid URL.
            fullvideo.loadUrl(getFULLURL + "&hg=100");
        }

        // init ActionBar with title
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle("Video");

    }

    @Override
    public void onBackPressed() {
        // Back starts a fresh ContentVideoActivity from the id, with the title "Video" and an
        // empty keyword, instead of returning to an earlier instance.
        Intent intent = new Intent(ContentFullVideoActivity.this, ContentVideoActivity.class);
        String[] idtitle = { getID, "Video","" };
        intent.putExtra("pst", idtitle);
        startActivity(intent);
        finish();
        super.onBackPressed();

    }

    @Override
    protected void onDestroy() {
        // The player goes with the screen, so the video stops once Back or Up has finished it.
        if (fullvideo != null) fullvideo.destroy();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // onBackPressed has already finished the activity, but these calls still run
                // before it is destroyed, pausing the page, blanking it and clearing history and
                // cache.
                onBackPressed();
                fullvideo.onPause();
                fullvideo.loadUrl("");
                fullvideo.clearHistory();
                fullvideo.clearCache(true);
                fullvideo.stopLoading();
                break;
            case R.id.menu_item_share:
                showShareDialog();
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }

        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        String hintVideo = getResources().getString(R.string.search_hint_video);

        searchView.setQueryHint(hintVideo);

        // Unlike the photo screen, the search here starts the results activity directly from the
        // listener.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                Intent intent = new Intent(ContentFullVideoActivity.this,SearchResultsVideoActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra(SearchManager.QUERY, query);
                startActivity(intent);
                return true;
            }
            @Override
            public boolean onQueryTextChange(String searchQuery) {
                // Returning true marks each text change as handled, so typing alone triggers
                // nothing.
                return true;
            }
        });

//        setting up share
        MenuItem menuItem = menu.findItem(R.id.menu_item_share);
        menuItem.setVisible(true);

        return true;
    }

    private void showShareDialog() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // The title and link come from the intent and are null if the extra was missing.
        intent.putExtra(Intent.EXTRA_SUBJECT, titleShare);
        intent.putExtra(Intent.EXTRA_TEXT,getFULLINK);
        startActivity(Intent.createChooser(intent, getString(R.string.menu_share)));
    }
}
