/*
 * Lists the user's saved images. MyWorkTask loads them and answers with onWorkItemLoaded or
 * onEmptyWorks, and MyWorksView shows the result. A tap reaches onItemSelected, which opens
 * ShareActivity for that image. Each onStart registers both listeners, shows the loading state and
 * starts a fresh load, so returning to the screen refreshes the list; onStop removes only the
 * task's listener.
 */
package com.drabevik.photoframe.controller.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;

import com.status.android.islamic_picture.R;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.controller.factory.AppContext;
import com.drabevik.photoframe.controller.factory.FactoryActivity;
import com.drabevik.photoframe.controller.factory.PresenterFactory;
import com.drabevik.photoframe.model.MyWorkTask;
import com.drabevik.photoframe.view.myworks.MyWorks;
import com.drabevik.photoframe.view.myworks.MyWorksView;

import java.util.List;

public class MyWorksActivity extends FactoryActivity implements MyWorkTask.Listener, MyWorks.MyWorksListener {

    private MyWorks worksView;
    private MyWorkTask myWorkTask;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // create presenters
        AppContext appContext = getFactory().getAppContext();
        PresenterFactory presenterFactory = getFactory().getPresenterFactory();
        worksView = new MyWorksView(appContext.context, presenterFactory, appContext);
        // The task gets the app name and the saved-image name and format strings from resources,
        // with callbacks bound to a main-looper handler.
        myWorkTask = new MyWorkTask(new Handler(Looper.getMainLooper()),
                getResources().getString(R.string.app_name),
                getResources().getString(com.status.android.islamic_picture.R.string.saved_image_format),
                getResources().getString(com.status.android.islamic_picture.R.string.format_png),
                getResources().getString(com.status.android.islamic_picture.R.string.format_jpeg));

        // create views
        setContentView(worksView.getRootView());
        setSupportActionBar(worksView.getToolbar());

        // Adds an up arrow that onOptionsItemSelected routes to onBackPressed.
        ActionBar ab = getDelegate().getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setDisplayShowHomeEnabled(true);
        ab.setTitle(getResources().getString(com.status.android.islamic_picture.R.string.menu_my_work));
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(com.status.android.islamic_picture.R.menu.menu_my_works, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                return true;

            // Opens the store page in the store app, falling back to the web page when no store
            // app is installed.
            case com.status.android.islamic_picture.R.id.menuRateUs:
                try {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("market://details?id=com.status.android.islamic_picture")));
                } catch (ActivityNotFoundException anfe) {
                    startActivity(new Intent("android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/details?id=com.status.android.islamic_picture")));

                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Back only finishes this screen; nothing is saved or confirmed first.
        finish();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both listeners are attached before the load starts so that its result can reach this
        // screen.
        worksView.registerListener(this);
        myWorkTask.registerListener(this);

        worksView.showLoading();
        myWorkTask.loadWorks();
    }

    @Override
    public void onStop() {
        super.onStop();
        myWorkTask.unregisterListener(this);
    }

    @Override
    public final void onItemSelected(String uri) {
        // Opening an image counts toward the interstitial threshold that BrowseFrameActivity
        // checks.
        GlobalApplication.getInstance().getAppPreferences().incrementActionCount();

        Intent intent = new Intent(this, ShareActivity.class);
        // Marks the image as coming from saved works and turns the download option off for
        // ShareActivity.
        intent.putExtra("_image_location_", uri);
        intent.putExtra("_from_my_works_", true);
        intent.putExtra("_enable_download_", false);
        startActivity(intent);
    }

    @Override
    public void onWorkItemLoaded(List<String> items) {
        worksView.showItems(items);
    }

    @Override
    public void onEmptyWorks() {
        // With no saved images, the view switches from loading to its empty state.
        worksView.showEmpty();
    }
}
