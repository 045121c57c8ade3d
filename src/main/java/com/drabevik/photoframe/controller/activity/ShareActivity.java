/*
 * Shows one saved image and lets the user send it to another app, delete it, or copy it into the
 * public Downloads directory. onCreate reads the image path and flags from the launching intent or
 * from saved state, builds a ShareView presenter, and may show an interstitial once the stored
 * action count reaches 3. onStart pushes the image and download option to the presenter and
 * registers this activity as its listener, and onStop unregisters it, so Share callbacks arrive
 * only between those two calls. Deleting goes through a DeleteDialog kept in loader, and its
 * confirmation removes the file and closes the screen.
 */
package com.drabevik.photoframe.controller.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.controller.ads.AdManager;
import com.drabevik.photoframe.controller.factory.AppContext;
import com.drabevik.photoframe.controller.factory.FactoryActivity;
import com.drabevik.photoframe.controller.factory.ViewFactory;
import com.drabevik.photoframe.util.DeviceUtils;
import com.drabevik.photoframe.view.base.DialogController;
import com.drabevik.photoframe.view.dialog.DeleteDialog;
import com.drabevik.photoframe.view.share.Share;
import com.drabevik.photoframe.view.share.ShareView;
import com.status.android.islamic_picture.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ShareActivity extends FactoryActivity implements DeleteDialog.Callback, Share.ShareListener {

    /**
     * Path of the image being shown. onDelete overwrites it with the path the presenter reports,
     * so onDeleteConfirmed deletes that file.
     */
    private String imagePath;
    private boolean fromMyWorks, downloadEnabled;
    private DialogController loader;
    private Share presenter;

    /**
     * Leaving with back counts as one user action toward the interstitial threshold checked in
     * onCreate.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        GlobalApplication.getInstance().getAppPreferences().incrementActionCount();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // when user clicks on a work that needs to share
        if (bundle == null) {
            imagePath = getIntent().getStringExtra("_image_location_");
            fromMyWorks = getIntent().getBooleanExtra("_from_my_works_", false);
        } else {
            imagePath = bundle.getString("_image_location_");
            fromMyWorks = bundle.getBoolean("_from_my_works_", false);
        }

        // Always read from the launching intent, and true when the extra is absent.
        downloadEnabled = getIntent().getBooleanExtra("_enable_download_", true);

        AppContext ac = getFactory().getAppContext();
        presenter = new ShareView(ac.context);
        setContentView(presenter.getRootView());
        try {
            // With a threshold of 3, the third counted action makes the next creation of this
            // screen show the ad and restart the count at zero. Any exception from the ad or the
            // preferences is swallowed, so the screen still opens.
            if (GlobalApplication.getInstance().getAppPreferences().getActionCount() >= 3) {
                AdManager.getInstance().showInterstitial(this);
                GlobalApplication.getInstance().getAppPreferences().resetActionCount();
            }
        }
        catch (Exception ex) {}
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loader stays null until onDelete has run at least once.
        if (loader != null) {
            loader.release();
        }
    }

    @Override
    public final void onDeleteConfirmed() {
        try {
            File image = new File(imagePath);
            image.delete();
            Toast.makeText(ShareActivity.this, getResources().getString(R.string.toast_image_deleted), Toast.LENGTH_LONG).show();
        } catch (Exception ignored) {
        } finally {
            // Runs in finally, so the screen closes even when deleting or showing the toast
            // throws.
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putString("_image_location_", imagePath);
        outState.putBoolean("_from_my_works_", fromMyWorks);
        outState.putBoolean("_enable_download_", downloadEnabled);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Repeated on every start so the presenter reflects the current imagePath and download
        // flag.
        presenter.showImage(imagePath, fromMyWorks);
        presenter.showDownloadOption(imagePath, downloadEnabled);
        presenter.registerListener(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        presenter.unregisterListener(this);
    }

    @Override
    public final void onShareTarget(String packageName) {
        String image = imagePath;

        // Create the URI from the media
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".provider", new File(image));

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType(getResources().getString(R.string.image_type));// for all kind of image formats
        intent.putExtra(Intent.EXTRA_STREAM, uri);

        // ****** added support for facebook lite ****
        String pkgName = packageName;
        // For this one target package, if no activity in it can handle the intent, pkgName
        // switches to the alternate package named in R.string.pkg_fb_lite. packageName keeps the
        // requested value for the "all" check below.
        if (packageName.equalsIgnoreCase("com.facebook.katana")) {
            //check facebook
            if (!DeviceUtils.canResolve(this, intent, packageName)) {
                pkgName = getResources().getString(R.string.pkg_fb_lite);
            }
        }
        // ******* end support ********

        if (pkgName.length() > 0) {
            if (DeviceUtils.canResolve(this, intent, pkgName)) {
                intent.setPackage(pkgName);
                startActivity(intent);
            } else {
                // The value "all" goes to the chooser silently. Any other target that can't be
                // resolved first shows an app-not-found toast, then falls back to the chooser.
                if (!packageName.equalsIgnoreCase("all")) {
                    Toast.makeText(ShareActivity.this, getResources().getString(R.string.app_not_found), Toast.LENGTH_LONG).show();
                }
                startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_image_title)));
            }
        } else {
            startActivity(Intent.createChooser(intent, getResources().getString(R.string.share_image_title)));
        }
    }

    @Override
    public final void onDelete(String str) {
        imagePath = str;
        // Any dialog already showing is dismissed before a new one replaces it, so only one
        // DeleteDialog is open at a time.
        if (loader != null) {
            loader.dismiss();
        }
        ViewFactory vf = getFactory().getViewFactory();
        loader = new DeleteDialog(vf.context, this);
        loader.show();
    }

    @Override
    public final void onDownload(final String imgPath) {

        // The copy runs off the main thread, and onPostExecute reports the boolean result with a
        // toast on the main thread.
        new AsyncTask<Void, Void, Boolean>() {
            @Override
            protected Boolean doInBackground(Void... params) {

                File f = new File(imgPath);
                String finalImagePath = f.getName();
                // The copy keeps the source file's name, and FileOutputStream overwrites a file of
                // that name already in Downloads.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), finalImagePath);
                try {
                    InputStream in = null;
                    OutputStream out = null;
                    try {

                        in = new FileInputStream(new File(imgPath));
                        out = new FileOutputStream(file);

                        // Transfer bytes from in to out
                        byte[] buf = new byte[1024];
                        int len;
                        // Copies in 1024-byte chunks. read returns -1 at end of stream, which ends
                        // the loop.
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }

                    } finally {
                        // Both streams are closed in finally. An IOException from opening,
                        // reading, writing or closing makes the task return false.
                        if (in != null) {
                            in.close();
                        }
                        if (out != null) {
                            out.close();
                        }
                    }
                } catch (IOException e) {
                    return false;
                }

                return true;
            }

            @Override
            protected void onPostExecute(Boolean aBoolean) {
                super.onPostExecute(aBoolean);
                if (aBoolean) {
                    Toast.makeText(ShareActivity.this, "Image saved to downloads folder", Toast.LENGTH_LONG).show();
                } else {
                    Toast.makeText(ShareActivity.this, "Image download failed!", Toast.LENGTH_LONG).show();
                }
            }
        }.execute();
    }

}
