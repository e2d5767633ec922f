/*
 * Holds one drawer entry's title, id and icon URL for DrawerListAdapter; all three are set once,
 * in the constructor.
 */
package com.galravik.sumbar.model;

/** A drawer entry: the category's name, its id and the URL of its icon. */
public class NavItem {
    public String mTitle;
    private String mId;
    private String mIcon;

    public NavItem(String title, String id, String icon) {
        mTitle = title;
        mId = id;
        mIcon = icon;
    }

    public String getmTitle() {
        return mTitle;
    }

    public String getmId() {
        return mId;
    }

    public String getmIcon() {
        return mIcon;
    }
}
