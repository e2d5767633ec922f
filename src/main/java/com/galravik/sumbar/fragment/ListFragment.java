/*
 * A NewsListFragment that keeps the default row target, ContentActivity.
 */
package com.galravik.sumbar.fragment;

public class ListFragment extends NewsListFragment {

    public static ListFragment newInstance(String id) {
        return withId(new ListFragment(), id);
    }
}
