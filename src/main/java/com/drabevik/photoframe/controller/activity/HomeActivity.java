/*
 * Home screen. onCreate builds slideshow URLs from an asset folder, shows a ready interstitial or
 * requests one, and sets up HomeViewImpl. The view reports taps through HomeListener: they open
 * the frame browser, the saved works (after a storage permission check through Dexter) or store
 * pages. Back opens ExitDialog, and the activity finishes only when onExitConfirmed is called. A
 * single activeDialog field holds whichever dialog is up and is released in onDestroy.
 */
package com.drabevik.photoframe.controller.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;

import com.karumi.dexter.Dexter;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionDeniedResponse;
import com.karumi.dexter.listener.PermissionGrantedResponse;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.single.PermissionListener;
import com.drabevik.photoframe.controller.ads.AdConfig;
import com.drabevik.photoframe.controller.ads.AdController;
import com.drabevik.photoframe.controller.factory.AppContext;
import com.drabevik.photoframe.controller.factory.FactoryActivity;
import com.drabevik.photoframe.controller.factory.ViewFactory;
import com.drabevik.photoframe.util.DeviceUtils;
import com.drabevik.photoframe.view.base.DialogController;
import com.drabevik.photoframe.view.dialog.AppSettingsDialog;
import com.drabevik.photoframe.view.dialog.ExitDialog;
import com.drabevik.photoframe.view.home.HomeView;
import com.drabevik.photoframe.view.home.HomeViewImpl;
import com.status.android.islamic_picture.R;

import java.io.IOException;

public class HomeActivity extends FactoryActivity implements AppSettingsDialog.Callback, ExitDialog.Callback,
        HomeView.HomeListener {

    private HomeView homeView;
    private DialogController activeDialog;
    /**
     * Stays null when listing the asset folder throws, and in that case showSlides receives null
     * on every start.
     */
    private String[] slideUrls;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // read asset directory filenames
        try {
            String[] slides = getAssets().list(getResources().getString(R.string.assets_slide_folder));

            slideUrls = new String[slides.length];
            for (int i = 0; i < slides.length; i++) {
                slideUrls[i] = "file:///android_asset/"
                        + getResources().getString(R.string.assets_slide_folder) + "/" + slides[i];
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }

        // The interstitial controller is built with an empty close listener, so closing the ad
        // leads to nothing on this screen.
        AdController.Builder multipleAdBuilder = new AdController.Builder(this);
        multipleAdBuilder.unitIds = AdConfig.getInstance().interstitialUnitIds;
        multipleAdBuilder.listener = new AdController.Listener() {
            @Override
            public void onAdClosed() {

            }
        };
        AdController multipleAdController = multipleAdBuilder.build();

        // show an already loaded interstitial, otherwise request one
        if (multipleAdController.interstitial != null) {
            Boolean adShown = Boolean.FALSE;
            if (multipleAdController.interstitial != null && multipleAdController.interstitial.ad.isLoaded()) {
                multipleAdController.interstitial.ad.show();
                adShown = Boolean.TRUE;
            }
            if (!adShown) {
                multipleAdController.requestAd(this);
            }
        } else {
            multipleAdController.requestAd(this);
        }

        AppContext appContext = getFactory().getAppContext();
        homeView = new HomeViewImpl(appContext.context);

        setContentView(homeView.getRootView());
        setSupportActionBar(homeView.getToolbar());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu pMenu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main_menu, pMenu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_rate:
                onRateUsClick();
                return true;

            case R.id.action_privacy:
                DeviceUtils.showTextDialog(this,
                        getString(R.string.priv_policy,
                                getString(R.string.contact_email),
                                DeviceUtils.getAppName(this),
                                DeviceUtils.getAppVersion(this),
                                getString(R.string.contact_email)));
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        homeView.registerListener(this);
        // Slides are handed to the view on every start, after the listener is registered.
        homeView.showSlides(slideUrls);
    }

    @Override
    public void onStop() {
        super.onStop();
        homeView.unregisterListener(this);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly. ExitDialog calls onExitConfirmed, and the dialog is kept
        // in activeDialog so onDestroy can release it.
        ViewFactory vf = getFactory().getViewFactory();
        activeDialog = new ExitDialog(vf.context, HomeActivity.this);
        activeDialog.show();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (activeDialog != null)activeDialog.release();
    }

    // ##################################
    // HomeView.HomeListener methods
    // ##################################
    @Override
    public final void onMoreAppsClick() {
        try {
            // The market link needs a store app. If none is installed, the same search opens as a
            // web URL.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://search?q=pub:" + getResources().getString(R.string.store_name))));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("http://play.google.com/store/apps/developer?id=" + getResources().getString(R.string.store_name))));
        }
    }

    @Override
    public final void onFrameClick() {
        Intent intent = new Intent(this, BrowseFrameActivity.class);
        startActivity(intent);
    }

    @Override
    public final void onMyWorksClick() {
        // Checks the read-storage permission. If granted, MyWorksActivity opens. If permanently
        // denied, a settings dialog is shown. A plain denial does nothing.
        Dexter.withActivity(this)
                .withPermission(Manifest.permission.READ_EXTERNAL_STORAGE)
                .withListener(new PermissionListener() {
                    @Override
                    public void onPermissionGranted(PermissionGrantedResponse response) {
                        Intent intent = new Intent(HomeActivity.this, MyWorksActivity.class);
                        startActivity(intent);
                    }

                    @Override
                    public void onPermissionDenied(PermissionDeniedResponse response) {
                        if (response.isPermanentlyDenied()) {
                            if (activeDialog != null) activeDialog.dismiss();
                            activeDialog = getFactory().getViewFactory().createAppSettingsDialog(HomeActivity.this);
                            activeDialog.show();
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(PermissionRequest permission, final PermissionToken token) {
                        // The request simply continues, with no rationale shown first.
                        token.continuePermissionRequest();
                    }
                }).onSameThread().check();
    }

    @Override
    public final void onRateUsClick() {
        try {
            // Same fallback as onMoreAppsClick: store app first, then the web page.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=com.status.android.islamic_picture")));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=com.status.android.islamic_picture")));

        }
    }

    // ##################################
    // AppSettingsDialog.Callback methods
    // ##################################
    @Override
    public final void onOpenSettings() {
        // Opens this package's system details page, where a permanently denied permission can be
        // granted by hand.
        final Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.setData(Uri.fromParts("package", "com.status.android.islamic_picture", null));
        startActivity(i);
    }

    @Override
    public final void onExitConfirmed() {
        finish();
    }

}
