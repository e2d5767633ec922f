/*
 * Shows one video in a WebView with a list of related videos under it, both fetched as JSON arrays
 * through the shared Volley queue from AppController. onCreate reads an id, category and keyword
 * from the "pst" extra and calls loadServerContent. Its success callback sets up the player and
 * title, then chains into loadServerTerkait, which appends rows to newsList for the adapter.
 * Tapping a related item or the zoom menu item blanks the player and sets blanked, so onRestart
 * reloads UrlVideo on return. The share and zoom actions read UrlVideo, fulLINK and titleShare,
 * which only the first response writes.
 */
package com.galravik.sumbar.activity;

import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.galravik.sumbar.R;
import com.galravik.sumbar.SearchResultsVideoActivity;
import com.galravik.sumbar.adapter.CustomListAdapterTerkait;
import com.galravik.sumbar.app.AppController;
import com.galravik.sumbar.model.News;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentVideoActivity  extends AppCompatActivity {
    /**
     * Log tag, used only by VolleyLog in the related-list error listener.
     */
    private static String TAG = ContentVideoActivity.class.getSimpleName();
    private ProgressBar progressBar;
    private TextView textTerkait;
    private ImageView progressReload;
    private ListView listView;
    private CustomListAdapterTerkait adapter;
    /**
     * Backing list shared with the adapter; it is only appended to, never cleared, so each related
     * response adds rows after the existing ones.
     */
    private List<News> newsList = new ArrayList<News>();
    private News news;
    private WebView video;
    /**
     * getID, getCATE and keyWORD come from the intent; UrlVideo, fulLINK and titleShare stay null
     * until the content request succeeds, and the share and zoom actions send whatever they hold
     * at the time.
     */
    private String UrlVideo,getID,getCATE,keyWORD,fulLINK,titleShare;
    private Toolbar toolbar;
    private AdView mAdView;
    /**
     * Set whenever the player is cleared before another screen opens on top; onRestart consumes it
     * to reload the page once.
     */
    private boolean blanked;
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressReload = (ImageView) findViewById(R.id.progressReload);
        video= (WebView) findViewById(R.id.txtVideo);
        video.setBackgroundColor(Color.parseColor("#EEEEEE"));
        textTerkait= (TextView) findViewById(R.id.textViewTerkait);
        listView = (ListView) findViewById(R.id.list);
        // The adapter holds newsList itself, so rows added to the list appear after
        // notifyDataSetChanged.
        adapter = new CustomListAdapterTerkait(this, newsList);
        listView.setAdapter(adapter);
        news = new News();
        Intent intent= getIntent();
        // "pst" carries three strings: id, category (the toolbar title) and keyword (the
        // related-video search); without the extra nothing is requested and the title is set to
        // null.
        if (intent.hasExtra("pst")){
            String[] idANDcate = intent.getStringArrayExtra("pst");
            getID = idANDcate[0];
            getCATE=idANDcate[1];
            keyWORD=idANDcate[2];
            // The request is asynchronous, so the toolbar below is set up before any response
            // arrives.
            loadServerContent(getID);
        }
        toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setTitle(getCATE);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Replaces the news field with the tapped row read back from the adapter.
                news = (News) parent.getAdapter().getItem(position);
                String fid = news.getId();
                String ky=news.getKeyword();
                // The player is paused, emptied and stopped so playback ends before a new instance
                // of this screen is stacked on top; this instance stays in the back stack.
                video.onPause();
                video.loadUrl("");
                video.clearHistory();
                video.clearCache(true);
                video.stopLoading();
                blanked = true;
                Intent intent = new Intent(ContentVideoActivity.this, ContentVideoActivity.class);
                // The category is fixed to "Video", so the new screen's title is "Video" whatever
                // getCATE held here.
                String[] idtitle = {fid,"Video",ky};
                intent.putExtra("pst", idtitle);
                startActivity(intent);
            }
        });
        // The reload icon becomes visible only after a timeout or no-connection error in
        // loadServerContent; tapping retries with the same id and hides it again.
        progressReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadServerContent(getID);
                progressReload.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Fetches the content array for one id; every element reconfigures and reloads the WebView and
     * sets the title views, so with several elements the last one wins, and the related list is
     * requested after the loop even for an empty array.
     */
    private void loadServerContent(String id) {
        final String url ="http://sumbar.galravik.com/android/content_video.php?id="+id;
        JsonArrayRequest ReqVideo = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        int Jml = response.length();
                        for (int i = 0; i < Jml; i++) {
                            try {
                                JSONObject obj = response
                                        .getJSONObject(i);
                                // The results of the "id", "keyword" and "views" reads are
                                // discarded, but a missing key still throws, so the rest of that
                                // element is skipped.
                                obj.getString("id");
                                String newsid = obj.getString("vid");
                                String title = obj.getString("title");
                                String videofile= obj.getString("videofile");
                                String imagefile = obj.getString("imagefile");
                                obj.getString("keyword");
                                obj.getString("views");
                                // Overwritten on every element; the share and zoom actions see the
                                // values from the last element parsed.
                                fulLINK= obj.getString("full_link");
                                titleShare=title;

                                video.getSettings().setJavaScriptEnabled(true);
                                video.getSettings().setSaveFormData(false);
                                video.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
                                video.setWebChromeClient(new WebChromeClient());
                                video.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public void onPageStarted(WebView view, String url, Bitmap favicon) {
                                    }
                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        super.onPageFinished(view, url);
                                    }
                                    // Returning true after loading the link in the same view keeps
                                    // navigation inside this WebView instead of handing it to
                                    // another app.
                                    @Override
                                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                        view.loadUrl(url);
                                        return true;
                                    }
                                });
                                // Kept in UrlVideo so onRestart and the zoom action can load the
                                // same player page again.
                                UrlVideo="http://sumbar.galravik.com/android/android_video.php?video="+videofile+"&img="+imagefile+"";
                                video.loadUrl(UrlVideo);

                                TextView textTitle = (TextView) findViewById(R.id.textTitle);
                                TextView textDateTime = (TextView) findViewById(R.id.textDateTime);
                                textTitle.setText(title);
                                // The date-time view is filled with the "vid" value.
                                textDateTime.setText(newsid);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Runs only on a successful content response, always page 0 with the
                        // intent's id and keyword; a failed content request never fills the
                        // related list.
                        loadServerTerkait(0,getID,keyWORD);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only timeouts and missing connections show the reload icon and hide the spinner;
                // other errors change nothing on screen.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    progressReload.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });
        // Adding request to request queue
        AppController.getInstance().addToRequestQueue(ReqVideo);
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Another video or the full-screen player blanked this one; load it again on return.
        if (blanked) {
            blanked = false;
            video.onResume();
            video.loadUrl(UrlVideo);
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super so its resources are released while the activity
        // is torn down.
        video.destroy();
        super.onDestroy();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean menuHandled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                // onBackPressed finishes the activity first; the player is then emptied and
                // stopped so audio doesn't keep playing during the exit.
                onBackPressed();
                video.onPause();
                video.loadUrl("");
                video.clearHistory();
                video.clearCache(true);
                video.stopLoading();
                return menuHandled;
            case R.id.menu_item_share:
                showShareDialog();
                return menuHandled;
            // Blanks this player, marks it for reload in onRestart, and passes id, player page
            // URL, full link and title as the "vio" array to ContentFullVideoActivity.
            case R.id.menu_zoom_video:
                video.onPause();
                video.loadUrl("");
                video.clearHistory();
                video.clearCache(true);
                video.stopLoading();
                blanked = true;
                String[] getFullVideo = {getID,UrlVideo,fulLINK,titleShare};
                Intent intent = new Intent(ContentVideoActivity.this, ContentFullVideoActivity.class);
                intent.putExtra("vio", getFullVideo);
                startActivity(intent);
                return menuHandled;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
    /**
     * Shows the spinner and requests one page of related videos; each well-formed element becomes
     * a News with category "Video" and is appended, malformed ones are skipped, and the header is
     * restyled only after the list refreshes.
     */
    private void loadServerTerkait(int page,String id,String key) {
        progressBar.setVisibility(View.VISIBLE);
        // Only the keyword is encoded; e.g. page 0, id "12" and key "a b" give
        // p=0&id=12&key=a%20b.
        String url = "http://sumbar.galravik.com/android/content_video_terkait.php?p="+page+"&id="+id+"&key="+Uri.encode(key);
        JsonArrayRequest movieReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        textTerkait.setVisibility(View.VISIBLE);
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                News news = new News();
                                news.setId(obj.getString("id"));
                                news.setNewsid(obj.getString("vid"));
                                news.setTitle(obj.getString("title"));
                                news.setPhoto(obj.getString("imagefile"));
                                news.setKeyword(obj.getString("keyword"));
                                news.setCate("Video");
                                newsList.add(news);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                        textTerkait.setText("Video Lainnya");
                        textTerkait.setBackgroundColor(Color.parseColor("#CC0000"));
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Any error hides the spinner and is logged; the header stays hidden and nothing
                // retries.
                progressBar.setVisibility(View.GONE);
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(movieReq);
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        MenuItem itemZOOM = menu.findItem(R.id.menu_zoom_video);
        // The zoom and share items are made visible for this screen.
        itemZOOM.setVisible(true);

        final SearchView searchView = (SearchView) menu.findItem(R.id.action_search).getActionView();
        String hintVideo=getResources().getString(R.string.search_hint_video);
        searchView.setQueryHint(hintVideo);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            // Override Query Text Submit option
            @Override
            public boolean onQueryTextSubmit(String query) {

                // A submitted query opens SearchResultsVideoActivity with ACTION_SEARCH and the
                // query under SearchManager.QUERY, the same shape as a system search intent.
                Intent intent = new Intent(ContentVideoActivity.this, SearchResultsVideoActivity.class);
                intent.setAction(Intent.ACTION_SEARCH);
                intent.putExtra(SearchManager.QUERY, query);
                startActivity(intent);

                return true;
            }

            @Override
            public boolean onQueryTextChange(String searchQuery) {
                // Returning true consumes each text change, so typing does nothing until submit.
                return true;
            }
        });
        MenuItem menuItem = menu.findItem(R.id.menu_item_share);
        menuItem.setVisible(true);
        return true;
    }
    /**
     * Shares the title as subject and the full link as text, wrapped in a chooser so the user
     * picks the receiving app every time.
     */
    private void showShareDialog() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Add data to the intent, the receiving app will decide
        // what to do with it.
        intent.putExtra(Intent.EXTRA_SUBJECT, titleShare);
        intent.putExtra(Intent.EXTRA_TEXT, fulLINK);
        startActivity(Intent.createChooser(intent, getString(R.string.menu_share)));
    }
}
