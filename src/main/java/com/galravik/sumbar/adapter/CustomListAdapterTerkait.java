/*
 * Turns a list of News into list_row views, each with the photo loaded through the app's shared
 * ImageLoader, the title and the newsid text. The adapter keeps the caller's list itself, so the
 * caller adds items and then calls notifyDataSetChanged to show them.
 */
package com.galravik.sumbar.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galravik.sumbar.R;
import com.galravik.sumbar.app.AppController;
import com.galravik.sumbar.model.News;

import java.util.List;

/** List rows of posts: the photo, the title and the date text (newsid). */
public class CustomListAdapterTerkait extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * The wildcard type lets this adapter take a List of News or a List of NewsTerkait.
     */
    private List<? extends News> newsItems;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public CustomListAdapterTerkait(Activity activity, List<? extends News> newsItems) {
        this.inflater = LayoutInflater.from(activity);
        this.newsItems = newsItems;
    }

    @Override
    public int getCount() {
        return newsItems.size();
    }

    @Override
    public Object getItem(int position) {
        return newsItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position also serves as the row id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; the image, title and date are set again below, so
        // no content from an earlier position stays in the row.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_row, parent, false);
        }
        News news = newsItems.get(position);
        ((NetworkImageView) convertView.findViewById(R.id.thumbnail)).setImageUrl(news.getPhoto(), imageLoader);
        ((TextView) convertView.findViewById(R.id.title)).setText(news.getTitle());
        ((TextView) convertView.findViewById(R.id.date)).setText(news.getNewsid());
        return convertView;
    }
}
