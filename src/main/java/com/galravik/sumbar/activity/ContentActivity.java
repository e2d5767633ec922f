/*
 * Shows one news article fetched by id and lets the reader move to other articles and to drawer
 * sections. onCreate reads the [id, category, keyword] array from the "pst" extra and starts
 * loadServerContent. Its response fills the article views, then fires loadServerPilihan and
 * loadServerTerkait, which each append up to five rows to their adapter-backed lists. Tapping a
 * list row, swiping, or a swipe response all restart this same activity with a new "pst" array and
 * finish the current one. The drawer is filled by loadServerCate and, on selection, replaces the
 * article with a fragment. isInFront and missedContent let a response that arrives while paused be
 * fetched again in onResume.
 */
package com.galravik.sumbar.activity;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.NoConnectionError;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.NetworkImageView;
import com.galravik.sumbar.R;
import com.galravik.sumbar.adapter.CustomListAdapterPilihan;
import com.galravik.sumbar.adapter.CustomListAdapterTerkait;
import com.galravik.sumbar.adapter.DrawerListAdapter;
import com.galravik.sumbar.app.AppController;
import com.galravik.sumbar.app.MyApps;
import com.galravik.sumbar.app.OnSwipeTouchListener;
import com.galravik.sumbar.fragment.CategoryFragment;
import com.galravik.sumbar.fragment.FotoFragment;
import com.galravik.sumbar.fragment.HomeFragment;
import com.galravik.sumbar.fragment.ListFragment;
import com.galravik.sumbar.fragment.VideoFragment;
import com.galravik.sumbar.model.NavItem;
import com.galravik.sumbar.model.News;
import com.galravik.sumbar.model.NewsTerkait;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContentActivity extends AppCompatActivity {

    /**
     * Used only as the VolleyLog tag in the error listeners below.
     */
    private static String TAG = ContentActivity.class.getSimpleName();
    private FrameLayout MainScroll;
    private RelativeLayout relAllContent;
    private TextView textTerkait;
    private TextView textViewPilihan;
    /**
     * Category id from the last applied content response; loadSwipeContent sends it as cate, so a
     * swipe before the first response concatenates the text null.
     */
    private String getIDCate;
    /**
     * True from onResume until onPause; content responses are written to the views only while it
     * holds.
     */
    private boolean isInFront;
    /**
     * Set when a content response arrived while paused; onResume clears it and repeats the
     * request.
     */
    private boolean missedContent;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();
    private ProgressBar progressBar;
    private ProgressBar progressBarSwipe;
    private ImageView progressReload;
    private AdView mAdView;
    private Tracker mTracker;
    private ListView listView;
    private CustomListAdapterTerkait adapter;
    /**
     * Scratch holder: the related-list click handler overwrites it with the tapped row before
     * reading its id, category and keyword.
     */
    private News news = null;
    private List<News> newsList = new ArrayList<News>();
    /**
     * Article id from the launching intent; reused by the reload icon, by swipes and as the id
     * sent with both side-list requests.
     */
    private String getID;

    private ListView listViewPilihan;
    private CustomListAdapterPilihan adapterpil;
    private NewsTerkait newsTer;
    private List<NewsTerkait> newsListPil = new ArrayList<NewsTerkait>();

    /**
     * Category name from the intent, used as the toolbar title and to pick the highlighted drawer
     * row.
     */
    private String getCATE;
    /**
     * titleShare and fulLINK feed the share intent, while getCAP, urlImage and getWID feed the
     * image popup; all are filled by the content response.
     */
    private String titleShare;
    private String fulLINK;
    private String getCAP;
    private String keyWORD;
    private String urlImage;
    private String getWID;

    private NavItem navitem;
    /**
     * Backing list for navadapter, appended to by loadServerCate, so its indices match drawer row
     * positions.
     */
    ArrayList<NavItem> mNavItems = new ArrayList<NavItem>();
    private DrawerListAdapter navadapter;
    private DrawerLayout mDrawerLayout;
    private ListView mDrawerList;
    private RelativeLayout mDrawerPane;

    private Toolbar toolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_content);

        MainScroll = (FrameLayout) findViewById(R.id.mainScroll);
        relAllContent = (RelativeLayout) findViewById(R.id.relAllContent);

        progressBar = (ProgressBar) findViewById(R.id.progressBar);
        progressReload = (ImageView) findViewById(R.id.progressReload);
        progressBarSwipe = (ProgressBar) findViewById(R.id.progressBarSwipe);

        textTerkait = (TextView) findViewById(R.id.textViewTerkait);
        textViewPilihan = (TextView) findViewById(R.id.textViewPilihan);

        listView = (ListView) findViewById(R.id.listTerkait);
        listViewPilihan = (ListView) findViewById(R.id.listPilihan);
        // The lists are handed to the adapters once; the load methods append to these same lists
        // and then call notifyDataSetChanged.
        adapter = new CustomListAdapterTerkait(this, newsList);
        listView.setAdapter(adapter);
        news = new News();

        adapterpil = new CustomListAdapterPilihan(this, newsListPil);
        listViewPilihan.setAdapter(adapterpil);
        newsTer = new NewsTerkait();

        Intent intent = getIntent();
        // Without the "pst" extra no content request is made and getCATE stays null.
        if (intent.hasExtra("pst")) {
            // Expected layout is [0] article id, [1] category name, [2] keyword; a shorter array
            // throws ArrayIndexOutOfBoundsException here.
            String idANDcate[] = intent.getStringArrayExtra("pst");
            getID = idANDcate[0];
            getCATE = idANDcate[1];
            keyWORD = idANDcate[2];

            // The response comes back later; whether it fills the views depends on isInFront at
            // that moment.
            loadServerContent(getID);
        }

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        // The title is the category name, not the article title.
        getSupportActionBar().setTitle(getCATE);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // All three launchers follow this pattern: build a new "pst" array from the chosen
                // item and replace this activity with a fresh ContentActivity.
                news = (News) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ContentActivity.this, ContentActivity.class);
                String idtitle[] = {news.getId(), news.getCate(), news.getKeyword()};
                intent.putExtra("pst", idtitle);
                startActivity(intent);
                // finish removes this article, so Back from the new one skips past it.
                finish();
            }
        });

        listViewPilihan.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Pilihan rows carry the _ter fields but are packed into the same "pst" layout as
                // related rows.
                newsTer = (NewsTerkait) parent.getAdapter().getItem(position);
                Intent intent = new Intent(ContentActivity.this, ContentActivity.class);
                String idtitle_pil[] = {newsTer.getId_ter(), newsTer.getCate_ter(), newsTer.getKeyword_ter()};
                intent.putExtra("pst", idtitle_pil);
                startActivity(intent);
                finish();
            }
        });

        progressReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries the article after a timeout or no-connection error; progressBar is
                // hidden again by whichever side-list response returns first, not by the content
                // response.
                loadServerContent(getID);

                progressReload.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
            }
        });

        // swipe listener
        relAllContent.setOnTouchListener(new OnSwipeTouchListener(ContentActivity.this) {
            @Override
            public void onSwipeLeft() {
                // progressBarSwipe is hidden by the swipe response or its error; with an empty
                // response nothing else changes.
                progressBarSwipe.setVisibility(View.VISIBLE);
                loadSwipeContent(getID, "left");
            }

            @Override
            public void onSwipeRight() {
                progressBarSwipe.setVisibility(View.VISIBLE);
                loadSwipeContent(getID, "right");
            }
        });


        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
        mDrawerPane = (RelativeLayout) findViewById(R.id.drawerPane);
        mDrawerList = (ListView) findViewById(R.id.navList);

        navadapter = new DrawerListAdapter(this, mNavItems);
        mDrawerList.setAdapter(navadapter);
        // Requests the first page of categories; rows appear once its response calls
        // notifyDataSetChanged.
        loadServerCate(0);

        // Drawer Item click listeners
        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                navitem = (NavItem) parent.getAdapter().getItem(position);
                String idCate = navitem.getmId();
                String nameTitle = navitem.getmTitle();

                // selectItemFromDrawer also checks the row, sets the activity title and closes the
                // drawer; the toolbar title is then overridden with nameTitle below.
                selectItemFromDrawer(position, idCate);
                navadapter.setSelectedItem(position);

                // Removes the article views from mainScroll; the chosen fragment is placed in
                // mainContent.
                MainScroll.removeAllViews();
                getSupportActionBar().setTitle(nameTitle);
            }
        });

    }

    @Override
    public void onStart() {
        super.onStart();

        // google analystic
        GoogleAnalytics.getInstance(this).reportActivityStart(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Content responses arriving from now until onResume are deferred through missedContent.
        isInFront = false;
    }

    /**
     * Fetches the article by id; while in front it writes every field into the views and starts
     * both side-list requests, otherwise it marks the article for reload.
     */
    private void loadServerContent(String id) {

        final String url = "http://news.example/android/content.php?id=" + id;
        JsonArrayRequest ContentReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        // Hides the swipe spinner even when the request was not started by a
                        // swipe; this has no effect if it is already gone.
                        progressBarSwipe.setVisibility(View.GONE);
                        // A response during pause is dropped here and requested again from
                        // onResume.
                        if (isInFront) {

                            // looping through all content
                            for (int i = 0; i < response.length(); i++) {

                                try {
                                    JSONObject obj = response.getJSONObject(i);

                                    // A missing key makes getString throw JSONException before any
                                    // view is touched, so that object changes nothing on screen.
                                    String newsid = obj.getString("newsid");
                                    String idcate = obj.getString("cate");
                                    String title = obj.getString("title");
                                    String photo = obj.getString("photo");
                                    String caption = obj.getString("caption");
                                    String caption_mid = obj.getString("caption_mid");
                                    String quote = obj.getString("quote");
                                    String content = obj.getString("content");
                                    String byline = obj.getString("byline");
                                    String user = obj.getString("user");
                                    String keyword = obj.getString("keyword");
                                    String views = obj.getString("views");
                                    fulLINK = obj.getString("full_link");

                                    // These fields outlive the callback: the share dialog, the
                                    // image popup and swipe requests read them later.
                                    titleShare = title;
                                    getCAP = caption;
                                    getIDCate = idcate;

                                    TextView textTitle = (TextView) findViewById(R.id.textTitle);
                                    TextView textCaption = (TextView) findViewById(R.id.textCaption);
                                    TextView textDateTime = (TextView) findViewById(R.id.textDateTime);
                                    TextView textByline = (TextView) findViewById(R.id.textByline);
                                    TextView textUserEditor = (TextView) findViewById(R.id.textUserEditor);
                                    TextView textContent = (TextView) findViewById(R.id.textContent);

                                    textCaption.setText(caption_mid);
                                    textTitle.setText(title);
                                    // views is compared as text: "0" shows only newsid, while "12"
                                    // shows "newsid | 12 Views".
                                    if (views.equals("0")) {
                                        textDateTime.setText(newsid);
                                    } else {
                                        textDateTime.setText(newsid + " | " + views + " Views");
                                    }
                                    textByline.setText("Pewarta : " + byline);
                                    textUserEditor.setText("Editor : " + user);

                                    // image News
                                    imageLoader = AppController.getInstance().getImageLoader();
                                    NetworkImageView txtImageNews = (NetworkImageView) findViewById(R.id.txtImageNews);
                                    // An empty photo string hides the image and no click listener
                                    // is attached.
                                    if (photo.isEmpty()) {
                                        txtImageNews.setVisibility(View.GONE);
                                    } else {
                                        urlImage = photo;
                                        txtImageNews.setImageUrl(urlImage, imageLoader);

                                        // Read when the response arrives; getWidth returns 0 if
                                        // the view has not been laid out yet.
                                        getWID = Integer.toString(txtImageNews.getWidth());


                                        // The listener reads urlImage, getWID and getCAP when
                                        // clicked, so it sends their latest values; the popup gets
                                        // caption while the page shows caption_mid.
                                        txtImageNews.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                String imgPOP[] = {urlImage, getWID, getCAP};
                                                Intent intent = new Intent(ContentActivity.this, DialogActivity.class);
                                                intent.putExtra("pop", imgPOP);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                    // Renders the server's HTML body as styled text.
                                    textContent.setText(Html.fromHtml(content));

                                    // Both side lists use the article id from the intent, not
                                    // newsid, together with the category id just parsed.
                                    loadServerPilihan(0, getID, idcate);
                                    loadServerTerkait(0, getID, idcate);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            missedContent = true; // loaded again in onResume
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Only timeouts and lost connections bring up the reload icon; other errors leave
                // the views as they are.
                if (error instanceof TimeoutError || error instanceof NoConnectionError) {
                    progressReload.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                }
            }
        });

        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(ContentReq);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before the refetch so the new response passes the isInFront check.
        isInFront = true;
        if (missedContent) {
            missedContent = false;
            loadServerContent(getID);
        }

        // fulLINK serves as both screen name and campaign URL; before the first content response
        // is applied it is still null.
        Tracker t = ((MyApps) this.getApplication()).getDefaultTracker();
        t.setScreenName(fulLINK);
        t.send(new HitBuilders.ScreenViewBuilder()
                        .setCampaignParamsFromUrl(fulLINK)
                        .build()
        );
    }


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                // Up behaves exactly like Back: this activity finishes without navigating to a
                // parent.
                onBackPressed();
                return true;
            case R.id.menu_item_share:
                showShareDialog();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }


    /**
     * Requests related articles for id and cate, appends up to five News rows to newsList and
     * refreshes the adapter; page is sent as p.
     */
    private void loadServerTerkait(int page, String id, String cate) {
        // progressBar is shared with loadServerPilihan, and each response hides it, so it
        // disappears when the first of the two finishes.
        progressBar.setVisibility(View.VISIBLE);
        final String url = "http://news.example/android/content_terkait.php?p="
                + page + "&id=" + id + "&cate=" + cate;

        // Creating volley request obj
        JsonArrayRequest TerReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        textTerkait.setVisibility(View.VISIBLE);
                        // Parsing json
                        for (int i = 0; i < 5; i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);

                                News news = new News();
                                news.setId(obj.getString("id"));
                                news.setNewsid(obj.getString("newsid"));
                                news.setTitle(obj.getString("title"));
                                news.setPhoto(obj.getString("photo"));
                                news.setCate(obj.getString("nama_cate"));
                                news.setKeyword(obj.getString("keyword"));

                                // Rows are appended and never cleared, so each call adds to what
                                // is already listed.
                                newsList.add(news);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        textTerkait.setText("Berita Terkait");
                        // The header is shown and styled only on success; on error it keeps the
                        // state set by the layout.
                        textTerkait.setBackgroundColor(Color.parseColor("#CC0000"));

                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On error the spinner is hidden and the message logged; the list stays as it is.
                progressBar.setVisibility(View.GONE);
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(TerReq);
    }

    /**
     * Same flow as loadServerTerkait, but fills newsListPil with NewsTerkait rows from
     * content_pilihan.php.
     */
    private void loadServerPilihan(int page, String id, String cate) {
        progressBar.setVisibility(View.VISIBLE);
        final String url = "http://news.example/android/content_pilihan.php?p="
                + page + "&id=" + id + "&cate=" + cate;

        // Creating volley request obj
        JsonArrayRequest PilReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBar.setVisibility(View.GONE);
                        textViewPilihan.setVisibility(View.VISIBLE);
                        // Parsing json
                        for (int i = 0; i < 5; i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);

                                NewsTerkait newsTer = new NewsTerkait();
                                newsTer.setId_ter(obj.getString("id"));
                                newsTer.setNewsid_ter(obj.getString("newsid"));
                                newsTer.setTitle_ter(obj.getString("title"));
                                newsTer.setPhoto_ter(obj.getString("photo"));
                                newsTer.setCate_ter(obj.getString("nama_cate"));
                                newsTer.setKeyword_ter(obj.getString("keyword"));

                                newsListPil.add(newsTer);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                        textViewPilihan.setText("Berita Pilihan");
                        textViewPilihan.setBackgroundColor(Color.parseColor("#CC0000"));

                        // notifying list adapter about data changes
                        // so that it renders the list view with updated data
                        adapterpil.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBar.setVisibility(View.GONE);
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(PilReq);
    }

    /**
     * nav is "left" or "right" from the swipe listener and is sent as is.
     */
    private void loadSwipeContent(String id, final String nav) {
        final String url = "http://news.example/android/content_swipe.php?id="
                + id + "&cate=" + getIDCate + "&nav=" + nav;

        JsonArrayRequest SwipeReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        progressBarSwipe.setVisibility(View.GONE);
                        // Parsing json
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);

                                Intent intent = new Intent(ContentActivity.this, ContentActivity.class);
                                // Built in the same [id, category name, keyword] layout as "pst",
                                // here from the id, nama_cate and keyword keys.
                                String idtitle_swip[] = {obj.getString("id"), obj.getString("nama_cate"), obj.getString("keyword")};
                                intent.putExtra("pst", idtitle_swip);

                                startActivity(intent);
                                finish();

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                progressBarSwipe.setVisibility(View.GONE);
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });

        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(SwipeReq);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // The searchable configuration is looked up for this activity's own component;
        // getSearchableInfo returns null when none is declared.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        SearchView searchView = (SearchView) menu.findItem(R.id.action_search)
                .getActionView();
        searchView.setSearchableInfo(searchManager
                .getSearchableInfo(getComponentName()));

        MenuItem menuItem = menu.findItem(R.id.menu_item_share);
        // The share item is made visible on this screen.
        menuItem.setVisible(true);

        return true;
    }

    /**
     * Shares the article title as subject and full_link as text through a system chooser; both are
     * null until a content response has been applied.
     */
    private void showShareDialog() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, titleShare);
        intent.putExtra(Intent.EXTRA_TEXT, fulLINK);

        startActivity(Intent.createChooser(intent, getString(R.string.menu_share)));
    }

    /** Swaps fragments in the main content view */
    private void selectItemFromDrawer(int position, String idCate) {
        Fragment fragment;

        // Exact matches are checked before the substring test, so "Home", "Foto" and "Video" never
        // reach it; any other id containing "List" anywhere, such as "TopList", goes to
        // ListFragment, and the rest go to CategoryFragment.
        if (idCate.equals("Home")) {
            // Home receives an empty argument, unlike the other fragments, which receive idCate.
            fragment = HomeFragment.newInstance("");
        } else if (idCate.equals("Foto")) {
            fragment = FotoFragment.newInstance(idCate);
        } else if (idCate.equals("Video")) {
            fragment = VideoFragment.newInstance(idCate);
        } else if (idCate.contains("List")) {
            fragment = ListFragment.newInstance(idCate);
        } else {
            fragment = CategoryFragment.newInstance(idCate);
        }

        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();
        fragmentTransaction.replace(R.id.mainContent, fragment);
        // commit schedules the replacement, and the fragment is attached on a later pass of the
        // main thread.
        fragmentTransaction.commit();

        // update selected item and title, then close the drawer
        mDrawerList.setItemChecked(position, true);
        // Sets the activity title from the row at position; the drawer click handler then sets the
        // toolbar title again from the same row.
        setTitle(mNavItems.get(position).mTitle);
        mDrawerLayout.closeDrawer(mDrawerPane);
    }

    /**
     * Appends one page of categories to mNavItems as NavItem(name, id, icon) and highlights the
     * row that matches getCATE.
     */
    private void loadServerCate(int offset) {

        final String url = "http://news.example/android/cate_list.php?p=" + offset;
        JsonArrayRequest ReqData = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        // looping through all content
                        for (int i = 0; i < response.length(); i++) {

                            try {
                                JSONObject obj = response.getJSONObject(i);

                                String nameCate = obj.getString("name");
                                String id = obj.getString("id");
                                String icon = obj.getString("icon");

                                mNavItems.add(new NavItem(nameCate, id, icon));

                                // setSelectedItem may be called more than once in one response,
                                // and the last call stands.
                                if (getCATE.equals(nameCate)) {
                                    navadapter.setSelectedItem(i);
                                } else if (getCATE.equals("Berita Nasional")) {
                                    navadapter.setSelectedItem(i);
                                }

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // A single notify after the loop renders all appended rows at once.
                        navadapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });
        // Adding request to volley request queue
        AppController.getInstance().addToRequestQueue(ReqData);
    }
}
