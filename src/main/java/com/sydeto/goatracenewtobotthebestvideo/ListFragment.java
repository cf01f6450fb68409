/*
 * Nothing is cached between calls. Each stored list is read from the activity's string data as
 * JSON through Gson, and each change writes the whole list back. Videos are matched by id, since
 * every read builds new objects. onViewCreated sets the activity reference, and show, read, write
 * and the tap handler all use it, so the view must be created before any of them runs.
 */
package com.sydeto.goatracenewtobotthebestvideo;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of videos: "home" is the saved config's playlist, any other key names a list that the app
 * keeps ("Recent", "Favorite"). A tap plays the video after an interstitial and puts it at the front
 * of "Recent"; the checkbox marks it as a favourite.
 */
public class ListFragment extends android.support.v4.app.ListFragment {
    private BaseActivity activity;

    /**
     * The key goes into the arguments Bundle, which the framework keeps when it recreates the
     * fragment; onViewCreated reads it back from there.
     */
    public static ListFragment newInstance(String key) {
        Bundle args = new Bundle();
        args.putString("key", key);
        ListFragment fragment = new ListFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** The list is read again each time the view is made, since viazaaazjmc reuses fragments. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        activity = (BaseActivity) getActivity();
        String key = getArguments().getString("key");
        // key must not be null. A fragment made without newInstance has no arguments, so it fails
        // here.
        if (key.equals("home")) {
            activity.getVideos(activity.getData().pl, new BaseActivity.JsoupHandler() {
                @Override
                @SuppressWarnings("unchecked")
                public void onResult(ArrayList<?> values) {
                    // The callback's list is untyped and this cast is unchecked. A wrong element
                    // type would only surface when getView reads an item. An empty list simply
                    // shows no rows.
                    show((List<DataSet.Video>) values);
                }
            });
        } else show(read(key));
    }

    private void show(List<DataSet.Video> videos) {
        setListAdapter(new ArrayAdapter<DataSet.Video>(activity, R.layout.item_video, videos) {
            @Override
            public View getView(int position, View row, ViewGroup parent) {
                // Recycled rows are reused. Every view in them is reset below, so nothing from the
                // previous item stays.
                if (row == null)
                    row = activity.getLayoutInflater().inflate(R.layout.item_video, parent, false);
                final DataSet.Video video = getItem(position);
                ((TextView) row.findViewById(R.id.title)).setText(video.title);
                CompoundButton favo = row.findViewById(R.id.favo);
                // The old listener is cleared before setChecked. Otherwise restoring a recycled
                // row's state would fire it and write that state into Favorite as if the user had
                // changed it.
                favo.setOnCheckedChangeListener(null);
                favo.setChecked(indexOf(read("Favorite"), video) >= 0);
                favo.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton button, boolean checked) {
                        // Favorite is read again at the moment of the change, so edits made since
                        // this row was drawn, for example from another row, are kept.
                        List<DataSet.Video> favorites = read("Favorite");
                        if (checked)
                            favorites.add(video);
                        else favorites.remove(indexOf(favorites, video));
                        write("Favorite", favorites);
                    }
                });
                return row;
            }
        });
    }

    @Override
    public void onListItemClick(ListView list, View row, int position, long id) {
        final DataSet.Video video = (DataSet.Video) list.getItemAtPosition(position);
        List<DataSet.Video> recent = read("Recent");
        // The video moves to the front, and any earlier entry is removed first so each id appears
        // once. Example: plays of rows 2, 0, 2 give [R], then [F, R], then R is taken from index 1
        // and put back at 0, giving [R, F].
        int old = indexOf(recent, video);
        if (old >= 0)
            recent.remove(old);
        recent.add(0, video);
        // Recent is written before the ad is shown, so the play is recorded even though playback
        // waits for the ad.
        write("Recent", recent);

        // playVideo runs from the callback that the ad helper calls afterwards, not straight away.
        // AdTest shows the callback runs even when the ad is not displayed.
        AdHelper.showInters(activity, new Runnable() {
            @Override
            public void run() {
                activity.playVideo(video.id);
            }
        });
    }

    private List<DataSet.Video> read(String key) {
        // Gson gives null for a null or empty string, and that becomes a new empty list, so a key
        // never saved reads as []. The TypeToken keeps the element type, so items come back as
        // DataSet.Video rather than maps.
        List<DataSet.Video> videos = new Gson().fromJson(activity.getData(key),
                new TypeToken<ArrayList<DataSet.Video>>() {
                }.getType());
        return videos == null ? new ArrayList<DataSet.Video>() : videos;
    }

    private void write(String key, List<DataSet.Video> videos) {
        // The whole list replaces whatever was stored under the key.
        activity.putData(key, new Gson().toJson(videos));
    }

    /**
     * Linear search comparing ids with equals; returns -1 when the id is absent.
     */
    private static int indexOf(List<DataSet.Video> videos, DataSet.Video video) {
        for (int i = 0; i < videos.size(); i++)
            if (videos.get(i).id.equals(video.id))
                return i;
        return -1;
    }
}
