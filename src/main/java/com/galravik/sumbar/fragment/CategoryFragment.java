/*
 * A NewsListFragment for a category id whose rows open ContentActivity.
 */
package com.galravik.sumbar.fragment;

public class CategoryFragment extends NewsListFragment {

    public static CategoryFragment newInstance(String id) {
        return withId(new CategoryFragment(), id);
    }
}
