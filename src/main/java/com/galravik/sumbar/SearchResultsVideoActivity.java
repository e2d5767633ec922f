/*
 * Shows the videos that match a search. onCreate builds a ListView in code, adds it to the
 * mainContent frame of activity_main and binds it to an adapter over newsList. When the screen was
 * started with ACTION_SEARCH, it puts the query in the toolbar title and requests matching videos.
 * The Volley response appends to the shared newsList and notifies the adapter, so rows appear only
 * after the request returns. A tapped row opens ContentVideoActivity, and the toolbar's up arrow
 * finishes the screen.
 */
package com.galravik.sumbar;

import android.app.SearchManager;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.galravik.sumbar.activity.ContentVideoActivity;
import com.galravik.sumbar.adapter.CustomListAdapterTerkait;
import com.galravik.sumbar.app.AppController;
import com.galravik.sumbar.model.News;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** The videos that match the query of an Intent.ACTION_SEARCH. */
public class SearchResultsVideoActivity extends AppCompatActivity {
    private static String TAG = SearchResultsVideoActivity.class.getSimpleName();
    private CustomListAdapterTerkait adapter;
    /**
     * The adapter reads this list directly rather than a copy, so onResponse only appends to it
     * and then calls notifyDataSetChanged.
     */
    private List<News> newsList = new ArrayList<News>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // The list is made in code and added to the frame, so this screen reuses MainActivity's
        // layout instead of having its own.
        ListView listView = new ListView(this);
        ((FrameLayout) findViewById(R.id.mainContent)).addView(listView);
        adapter = new CustomListAdapterTerkait(this, newsList);
        listView.setAdapter(adapter);

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        Intent intent = getIntent();
        // Without ACTION_SEARCH no request is sent, and the list stays empty with the default
        // title.
        if (Intent.ACTION_SEARCH.equals(intent.getAction())) {
            String query = intent.getStringExtra(SearchManager.QUERY);
            getSupportActionBar().setTitle(query);
            loadServerSearch(query);
        }

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                News news = (News) parent.getAdapter().getItem(position);
                Intent intent = new Intent(SearchResultsVideoActivity.this, ContentVideoActivity.class);
                // "pst" is a three-slot array of id, category and keyword; this screen fills the
                // category slot with the fixed text "Video".
                String[] idtitle = {news.getId(), "Video", news.getKeyword()};
                intent.putExtra("pst", idtitle);
                startActivity(intent);
            }
        });
    }

    private void loadServerSearch(String query) {
        // Uri.encode escapes the query so that spaces or '&' can't break the q parameter; for
        // example "banjir bandang" is sent as "banjir%20bandang".
        String url = "http://sumbar.galravik.com/android/search_video.php?q=" + Uri.encode(query);
        JsonArrayRequest SearchReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            // An element that lacks any of the five keys is skipped and its stack
                            // trace printed; the elements before and after it are still added.
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                News news = new News();
                                news.setId(obj.getString("id"));
                                // The vid value goes into newsid, which is the text the row shows
                                // under the title.
                                news.setNewsid(obj.getString("vid"));
                                news.setTitle(obj.getString("title"));
                                news.setPhoto(obj.getString("imagefile"));
                                news.setKeyword(obj.getString("keyword"));
                                newsList.add(news);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a failed request only a debug log is written, and the list keeps whatever it
                // already held.
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(SearchReq);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
