/*
 * Fills grid_item cells from two parallel lists. images holds the image URLs, which are loaded
 * through the shared ImageLoader, and names holds the caption at the same position.
 */
package com.galravik.sumbar.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galravik.sumbar.R;
import com.galravik.sumbar.app.AppController;

import java.util.ArrayList;

/** Grid cells of photo galleries: the image from its URL and the name below it. */
public class GridViewAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<String> images;
    private ArrayList<String> names;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public GridViewAdapter(Context context, ArrayList<String> images, ArrayList<String> names) {
        this.context = context;
        this.images = images;
        this.names = names;
    }

    @Override
    public int getCount() {
        // The count comes from images alone, so names must be at least as long, or getView throws
        // IndexOutOfBoundsException.
        return images.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem returns the image URL, not the name.
        return images.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.grid_item, parent, false);
        }
        ((NetworkImageView) convertView.findViewById(R.id.image)).setImageUrl(images.get(position), imageLoader);
        ((TextView) convertView.findViewById(R.id.name)).setText(names.get(position));
        return convertView;
    }
}
