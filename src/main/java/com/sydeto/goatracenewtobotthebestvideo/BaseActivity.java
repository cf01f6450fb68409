/*
 * Base activity with shared helpers for its subclasses. It keeps a process-wide SharedPreferences
 * store for strings and the cached JSON config, and sends a form POST that fetches that config
 * from an Apps Script endpoint. It scrapes YouTube playlists on a background thread and delivers
 * the results on the UI thread. It also builds intents to play videos, open Play Store pages and
 * share the app. The preferences object is created in onCreate, so the storage methods need
 * super.onCreate to have run.
 */
package com.sydeto.goatracenewtobotthebestvideo;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;

import com.google.gson.Gson;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public abstract class BaseActivity extends AppCompatActivity {
    /**
     * One HTTP client shared by every instance.
     */
    private static final AsyncHttpClient http = new AsyncHttpClient();

    /**
     * Static, so the first activity's onCreate creates it and later activities reuse it.
     */
    private static SharedPreferences pref;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (pref == null)
            pref = getApplication().getSharedPreferences(getPackageName(), MODE_PRIVATE);
    }

    @SuppressLint("ApplySharedPref")
    public boolean putData(String key, String data) {
        return pref.edit().putString(key, data).commit();
    }

    /**
     * Parses the string stored under "config" with Gson; the result is null when nothing has been
     * stored yet.
     */
    public DataSet.Config getData() {
        return new Gson().fromJson(getData("config"), DataSet.Config.class);
    }

    public String getData(String key) {
        return pref.getString(key, null);
    }

    /**
     * Posts the Base64-encoded package name as pak and the stored neo flag, which defaults to "1"
     * until another value is saved, then passes the response to callback. The endpoint path is
     * built from the app_key string resource.
     */
    public void getData(AsyncHttpResponseHandler callback) {
        RequestParams params = new RequestParams();
        // NO_WRAP keeps a trailing newline out of the encoded package name.
        params.put("pak", Base64.encodeToString(getPackageName().getBytes(), Base64.NO_WRAP));
        params.put("neo", pref.getString("neo", "1"));

        http.setEnableRedirects(true);
        http.post("https://script.google.com/a/sample-domain.example/macros/s/"
                + getString(R.string.app_key) + "/exec", params, callback);
    }

    /**
     * Downloads the playlist page for id off the main thread. It adds a Video for each row of
     * class pl-video whose duration cell has text, so rows without a time are skipped. On an
     * IOException the list stays empty. In both cases handler receives the list.
     */
    public void getVideos(String id, final JsoupHandler handler) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<DataSet.Video> videos = new ArrayList<>();
                try {
                    Document doc = Jsoup.connect("https://www.youtube.com/playlist?list="
                            + id + "&disable_polymer=true").get();
                    Elements elements = doc.select("tr.pl-video");
                    if (elements.size() > 0) {
                        for (Element v : elements) {
                            if (!v.select("td.pl-video-time").text().equals("")) {
                                videos.add(new DataSet().new Video(
                                        v.attr("data-video-id"),
                                        v.attr("data-title")));
                            }
                        }
                    }
                } catch (IOException e) {
                    Log.e("PARSE", "parsing error");
                }

                // Posted to the UI thread so the handler can update views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onResult(videos);
                    }
                });
            }
        }).start();
    }

    /**
     * Tries the YouTube app through the vnd.youtube scheme first; if no activity handles it, the
     * watch page URL is opened instead.
     */
    public void playVideo(String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("vnd.youtube:" + id));
        intent.putExtra("VIDEO_ID", id);
        intent.putExtra("force_fullscreen", true);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=" + id)));
        }
    }

    /**
     * A null fragment pops the back stack instead of replacing. The returned fragment is whatever
     * now sits in R.id.holder, which can still be the old one because commit runs asynchronously.
     */
    public Fragment openFragment(Fragment fragment) {
        if (fragment == null)
            getSupportFragmentManager().popBackStack();
        else getSupportFragmentManager().beginTransaction().replace(R.id.holder, fragment).commit();
        return getSupportFragmentManager().findFragmentById(R.id.holder);
    }

    /**
     * Ids containing "pb:" are used as a Play Store search query and other ids as a package id.
     * Each tries the market scheme first and falls back to the web store page when no app handles
     * it.
     */
    public void openStore(String id) {
        if (id.contains("pb:")) {
            try {
                Uri uri = Uri.parse("market://search?q=" + id);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("https://play.google.com/store/search?q=" + id);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        } else {
            try {
                Uri uri = Uri.parse("market://details?id=" + id);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=" + id);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        }
    }

    public void shareApp() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name));
        sendIntent.putExtra(Intent.EXTRA_TEXT, "Check out " + getString(R.string.app_name)
                + " on Google Play! https://play.google.com/store/apps/details?id=" + getPackageName());
        startActivity(Intent.createChooser(sendIntent, "Share With"));
    }

    /**
     * Callback for getVideos, which passes it the scraped list of DataSet.Video.
     */
    interface JsoupHandler {
        void onResult(ArrayList<?> values);
    }
}
