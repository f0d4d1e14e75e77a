/*
 * Builds one non-songs pager page as a list under a placeholder header. The position in the
 * arguments selects a video, gallery, cast or social adapter, and scrolling is wired up through
 * the parent list fragment. Videos come from two parallel string arrays, while gallery and cast
 * rows are drawable ids. On the gallery page an item click forwards the clicked image to the
 * hosting activity, which must implement OnEventListener, as the social adapter also requires.
 */
package in.nortavan.aaamovie.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.desmond.parallaxviewpager.ListViewFragment;

import in.nortavan.aaamovie.R;
import in.nortavan.aaamovie.activity.MainActivity;
import in.nortavan.aaamovie.adapter.CastAdapter;
import in.nortavan.aaamovie.adapter.GalleryAdapter;
import in.nortavan.aaamovie.adapter.SocialAdapter;
import in.nortavan.aaamovie.adapter.VideoAdapter;
import in.nortavan.aaamovie.dto.Video;
import in.nortavan.aaamovie.interfaces.OnEventListener;
import in.nortavan.aaamovie.utils.Constants;

import java.util.ArrayList;
import java.util.List;

/**
 * The pager's videos, gallery, cast or social page, by position; its events go to the activity.
 */
public class PageListViewFragment extends ListViewFragment implements AdapterView.OnItemClickListener {

    private static final Integer[] GALLERY_IMAGES = {R.drawable.gallery_1, R.drawable.gallery_2, R.drawable.gallery_3};
    private static final Integer[] CAST_IMAGES = {R.drawable.cast};
    // the social buttons show in the first row; the rows after it only pad the list
    private static final Integer[] SOCIAL_ROWS = {0, 0, 0};

    /**
     * The position goes into the arguments so that a fragment recreated by the system rebuilds the
     * same page.
     */
    public static Fragment newInstance(int position) {
        Fragment pageListViewFragment = new PageListViewFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        pageListViewFragment.setArguments(bundle);

        return pageListViewFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // mPosition and mListView are fields of the parent ListViewFragment; they are set here so
        // that createAdapter and setListViewOnScrollListener below can use them.
        mPosition = getArguments().getInt("position");
        View view = inflater.inflate(R.layout.fragment_list_view, container, false);
        mListView = (ListView) view.findViewById(R.id.listview);
        // The header shifts every item down by one: list position 0 is the header, so the first
        // gallery image is clicked at position 1.
        mListView.addHeaderView(inflater.inflate(R.layout.header_placeholder, mListView, false));
        mListView.setAdapter(createAdapter());
        mListView.setOnItemClickListener(this);
        setListViewOnScrollListener();
        return view;
    }

    private ListAdapter createAdapter() {
        switch (mPosition) {
            case MainActivity.PAGE_VIDEOS:
                return new VideoAdapter(getActivity(), 0, getVideos());
            case MainActivity.PAGE_GALLERY:
                return new GalleryAdapter(getActivity(), 0, GALLERY_IMAGES);
            case MainActivity.PAGE_CAST:
                return new CastAdapter(getActivity(), 0, CAST_IMAGES);
            default:
                // Every position not matched above lands here, including the social page at 4; the
                // cast to OnEventListener throws if the activity does not implement it.
                return new SocialAdapter(getActivity(), (OnEventListener) getActivity(), 0, SOCIAL_ROWS);
        }
    }

    /**
     * Pairs ids[i] with titles[i]. titles must be at least as long as ids or this throws
     * ArrayIndexOutOfBoundsException, and any extra titles are ignored.
     */
    private List<Video> getVideos() {
        String[] ids = getResources().getStringArray(R.array.video_ids);
        String[] titles = getResources().getStringArray(R.array.video_titles);
        List<Video> videos = new ArrayList<Video>();
        for (int i = 0; i < ids.length; i++) {
            videos.add(new Video(ids[i], titles[i]));
        }
        return videos;
    }

    /**
     * A gallery image is chosen as wallpaper; the header placeholder has no item.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object image = parent.getItemAtPosition(position);
        // Clicks on every other page are ignored, even when they carry an item.
        if (mPosition == MainActivity.PAGE_GALLERY && image != null) {
            ((OnEventListener) getActivity()).onEvent(Constants.SET_WALL, image);
        }
    }
}
