/*
 * A NewsListFragment whose tapped rows open ContentVideoActivity instead of the default screen.
 */
package com.galravik.sumbar.fragment;

import com.galravik.sumbar.activity.ContentVideoActivity;

public class VideoFragment extends NewsListFragment {

    public static VideoFragment newInstance(String id) {
        return withId(new VideoFragment(), id);
    }

    @Override
    protected Class<?> contentScreen() {
        return ContentVideoActivity.class;
    }
}
