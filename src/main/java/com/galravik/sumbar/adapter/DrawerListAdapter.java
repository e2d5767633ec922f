/*
 * Builds the drawer rows from NavItems, each with its icon loaded by URL through the shared
 * ImageLoader and its title. selectedItem is the only state the adapter keeps. setSelectedItem
 * stores it and redraws the list, and getView paints that row with the highlight colour while
 * every other row is transparent.
 */
package com.galravik.sumbar.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.galravik.sumbar.R;
import com.galravik.sumbar.app.AppController;
import com.galravik.sumbar.model.NavItem;

import java.util.ArrayList;

/** The drawer's rows: each category's icon and name, the selected one marked. */
public class DrawerListAdapter extends BaseAdapter {
    private Context mContext;
    private ArrayList<NavItem> mNavItems;
    /**
     * -1 matches no position, so no row is highlighted until setSelectedItem is called.
     */
    private int selectedItem = -1;
    ImageLoader imageLoader = AppController.getInstance().getImageLoader();

    public DrawerListAdapter(Context context, ArrayList<NavItem> navItems) {
        mContext = context;
        mNavItems = navItems;
    }

    public void setSelectedItem(int position) {
        selectedItem = position;
        // The redraw clears the highlight from the old row and paints it on the new one.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mNavItems.size();
    }

    @Override
    public Object getItem(int position) {
        return mNavItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.drawer_item, parent, false);
        }
        NavItem item = mNavItems.get(position);
        ((NetworkImageView) convertView.findViewById(R.id.icon)).setImageUrl(item.getmIcon(), imageLoader);
        ((TextView) convertView.findViewById(R.id.title)).setText(item.getmTitle());
        // The background is set on every call, transparent included, because a recycled view may
        // still carry the highlight from the position it showed before.
        convertView.setBackgroundColor(position == selectedItem ? Color.parseColor("#FFCDD2") : Color.TRANSPARENT);
        return convertView;
    }
}
