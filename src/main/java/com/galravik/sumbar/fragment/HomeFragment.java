/*
 * A NewsListFragment for the home list; MainActivity creates it with an empty id.
 */
package com.galravik.sumbar.fragment;

public class HomeFragment extends NewsListFragment {

    public static HomeFragment newInstance(String id) {
        return withId(new HomeFragment(), id);
    }
}
