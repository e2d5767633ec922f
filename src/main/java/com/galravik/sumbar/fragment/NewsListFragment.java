/*
 * Loads a list of posts from the server and shows it. withId stores the id argument.
 * onActivityCreated binds the adapter to newsList and requests page 0 for that id. The Volley
 * response appends the parsed posts and notifies the adapter. A tapped row starts the screen that
 * contentScreen returns, carrying the post's id, category and keyword; subclasses override
 * contentScreen to route rows to photo or video screens.
 */
package com.galravik.sumbar.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.JsonArrayRequest;
import com.galravik.sumbar.activity.ContentActivity;
import com.galravik.sumbar.adapter.CustomListAdapterTerkait;
import com.galravik.sumbar.app.AppController;
import com.galravik.sumbar.model.News;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The list of posts for the drawer entry whose id is in the "id" argument. The drawer's fragments
 * differ only in that id and in the screen that a tapped row opens.
 */
public class NewsListFragment extends android.support.v4.app.ListFragment {
    private static String TAG = NewsListFragment.class.getSimpleName();
    private List<News> newsList = new ArrayList<News>();
    private CustomListAdapterTerkait adapter;

    /**
     * Every subclass factory goes through this method, so each fragment type carries its id the
     * same way, in arguments that survive recreation.
     */
    static <F extends NewsListFragment> F withId(F fragment, String id) {
        Bundle args = new Bundle();
        args.putString("id", id);
        fragment.setArguments(args);
        return fragment;
    }

    /** The screen that a tapped row opens. */
    protected Class<?> contentScreen() {
        return ContentActivity.class;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The adapter wraps newsList itself, so the response only needs to add to the list and
        // notify.
        adapter = new CustomListAdapterTerkait(getActivity(), newsList);
        setListAdapter(adapter);
        // getArguments is null unless the fragment was made through withId. The empty id that
        // MainActivity passes still sends a request, with an empty cate parameter.
        loadServerList(0, getArguments().getString("id"));
    }

    private void loadServerList(int page, String id) {
        // Example: page 0 and id "3" give the query string p=0&cate=3.
        String url = "http://sumbar.galravik.com/android/list.php?p=" + page + "&cate=" + id;
        JsonArrayRequest ListReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        for (int i = 0; i < response.length(); i++) {
                            // An element missing any of the six keys is skipped with its stack
                            // trace; the rest of the array is still added.
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                News news = new News();
                                news.setId(obj.getString("id"));
                                news.setNewsid(obj.getString("newsid"));
                                news.setTitle(obj.getString("title"));
                                news.setPhoto(obj.getString("photo"));
                                news.setCate(obj.getString("nama_cate"));
                                news.setKeyword(obj.getString("keyword"));
                                newsList.add(news);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The adapter is notified once after the loop, so the list redraws a
                        // single time per response.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d(TAG, "Error: " + error.getMessage());
            }
        });
        AppController.getInstance().addToRequestQueue(ListReq);
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // The post is read from the list's own adapter, so it matches the row that was shown.
        News news = (News) l.getAdapter().getItem(position);
        Intent intent = new Intent(getActivity(), contentScreen());
        // This is the same three-slot "pst" layout that the search screen sends: id, category name
        // and keyword.
        String idtitle[] = {news.getId(), news.getCate(), news.getKeyword()};
        intent.putExtra("pst", idtitle);
        startActivity(intent);
    }
}
