package com.desmond.parallaxviewpager;

import android.support.v4.app.Fragment;
import android.widget.ListView;

/**
 * Stand-in for the parallax view pager library's ListViewFragment, which no registry serves: a page
 * with its position in the pager and its list. In this app the header above the pager stays in
 * place, so there is no parallax to drive and the page's scrolling is not followed.
 */
public class ListViewFragment extends Fragment {

    protected int mPosition;
    protected ListView mListView;

    protected void setListViewOnScrollListener() {
        // the fixed header needs no scroll listener
    }
}
