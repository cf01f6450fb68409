/*
 * Main screen. It sets up the share and more-apps buttons, a bottom navigation bar with a centre
 * home button and two items, and a request for the remote config. Each navigation choice opens a
 * ListFragment that is created once per slot and then cached in fragments. When the config arrives
 * it is saved, interstitials start loading and home is selected. Back from a non-home tab shows an
 * interstitial and returns to home, while back on home opens a quit dialog that carries a banner.
 */
package com.sydeto.goatracenewtobotthebestvideo;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.ads.AdSize;
import com.google.gson.Gson;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.luseen.spacenavigation.SpaceItem;
import com.luseen.spacenavigation.SpaceNavigationView;
import com.luseen.spacenavigation.SpaceOnClickListener;

import cz.msebera.android.httpclient.Header;

import java.util.Random;

import org.json.JSONObject;

public class viazaaazjmc extends BaseActivity {
    private SpaceNavigationView navi;
    /**
     * Slot 0 holds the home list; slots 1 and 2 hold navigation items 0 and 1.
     */
    private Fragment[] fragments = new Fragment[3];
    /**
     * -1 means home is selected; otherwise it is the navigation item index, so navIndex + 1 is the
     * slot in fragments.
     */
    private int navIndex = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Has to run before any other AdHelper call, since those read its shared instance.
        AdHelper.init();

        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareApp();
            }
        });

        findViewById(R.id.more).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final DataSet.Config cfg = getData();
                // When the config lists promoted apps, one is picked at random and shown in a
                // dialog, with each entry read as store id, image URL and text. With none listed,
                // the store opens on the config's pb value.
                if (cfg.apps.length > 0) {
                    final int i = new Random().nextInt(cfg.apps.length);
                    DialogView dialog = new DialogView(viazaaazjmc.this, R.layout.dialog_app,
                            R.style.AppTheme_TransDialog, true, null);
                    // Closing the dialog in any way triggers an interstitial.
                    dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialogInterface) {
                            AdHelper.showInters(viazaaazjmc.this);
                        }
                    });
                    dialog.setOnClick(R.id.install, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            openStore(cfg.apps[i][0]);
                        }
                    });

                    // Image loading errors are swallowed so the dialog still shows.
                    try {
                        Glide.with(dialog.getContext()).load(cfg.apps[i][1])
                                .apply(new RequestOptions().centerCrop())
                                .into((ImageView) dialog.getView(R.id.image));
                    } catch (Exception ignored) {

                    }
                    dialog.setText(R.id.sub, cfg.apps[i][2]);
                    dialog.show();
                } else {
                    openStore(getData().pb);
                }
            }
        });

        navi = findViewById(R.id.navi);
        navi.initWithSaveInstanceState(savedInstanceState);
        navi.changeCurrentItem(-1);
        navi.setCentreButtonSelectable(true);
        navi.addSpaceItem(new SpaceItem("Recent", R.drawable.ic_replay));
        navi.addSpaceItem(new SpaceItem("Favorite", R.drawable.ic_favo));
        navi.showIconOnly();
        navi.setSpaceOnClickListener(new SpaceOnClickListener() {
            @Override
            public void onCentreButtonClick() {
                // Home sets navIndex to -1 and uses slot 0; for example, item 1, "Favorite", sets
                // navIndex to 1 and uses slot 2.
                navIndex = -1;
                if (fragments[navIndex + 1] != null)
                    openFragment(fragments[navIndex + 1]);
                else openFragment(fragments[navIndex + 1] =
                        ListFragment.newInstance("home"));
            }

            @Override
            public void onItemClick(int i, String itemName) {
                navIndex = i;
                if (fragments[navIndex + 1] != null)
                    openFragment(fragments[navIndex + 1]);
                else openFragment(fragments[navIndex + 1] =
                        ListFragment.newInstance(itemName));
            }

            @Override
            public void onItemReselected(int i, String itemName) {

            }
        });

        getData(new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject res) {
                super.onSuccess(statusCode, headers, res);
                Log.e("DATA", String.valueOf(res));

                // neo is set to "0" only after the config was committed, so later requests send 0
                // instead of the default 1.
                if (putData("config", String.valueOf(res)))
                    putData("neo", "0");

                DataSet.Config cnf = new Gson().fromJson(String.valueOf(res), DataSet.Config.class);
                // The config passed here is the one that later reloads and showBanner use.
                AdHelper.loadInters(viazaaazjmc.this, cnf);
                // Selecting the centre button opens the home list; the progress view is hidden
                // only on success.
                navi.setCentreButtonSelected();
                findViewById(R.id.progress).setVisibility(View.GONE);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                super.onFailure(statusCode, headers, throwable, errorResponse);
                Toast.makeText(viazaaazjmc.this,
                        "Error while connecting to server!", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the navigation bar's state so initWithSaveInstanceState can restore it when the
        // activity is recreated.
        navi.onSaveInstanceState(outState);
    }

    @Override
    public void onBackPressed() {
        // Back on a non-home tab shows an interstitial and switches to home instead of leaving.
        if (navIndex != -1) {
            AdHelper.showInters(this);
            navi.setCentreButtonSelected();
        } else {
            DialogView dialog = new DialogView(this, R.layout.dialog_quit,
                    R.style.AppTheme_TransDialog, true, null);
            dialog.setOnClick(R.id.quit, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    // Leaves through the superclass back handling, skipping this override.
                    viazaaazjmc.super.onBackPressed();
                }
            });
            dialog.setOnClick(R.id.rate, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openStore(getPackageName());
                }
            });

            // The banner goes into the dialog's banner view, which must be a ViewGroup.
            AdHelper.showBanner(this, AdSize.MEDIUM_RECTANGLE, dialog.getView(R.id.banner));
            dialog.show();
        }
    }
}
