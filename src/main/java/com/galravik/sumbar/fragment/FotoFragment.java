/*
 * A NewsListFragment whose tapped rows open ContentFotoActivity instead of the default screen.
 */
package com.galravik.sumbar.fragment;

import com.galravik.sumbar.activity.ContentFotoActivity;

public class FotoFragment extends NewsListFragment {

    public static FotoFragment newInstance(String id) {
        return withId(new FotoFragment(), id);
    }

    @Override
    protected Class<?> contentScreen() {
        return ContentFotoActivity.class;
    }
}
