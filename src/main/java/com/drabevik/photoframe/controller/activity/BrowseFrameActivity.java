/*
 * Lists the children of one frame and decides what each tap does. Locked frames open a premium
 * dialog. Non-editable unlocked frames open a deeper copy of this screen. Editable frames open the
 * editor once their image is on the device, or a download dialog if it is not. onStart registers
 * the view and FrameTask as listeners and starts a load whose result arrives in onFramesLoaded,
 * and onStop unregisters them. Reward-ad callbacks act on frameClicked, so a tap must set that
 * field before a reward can arrive. Navigation bumps an action counter in preferences, and
 * onCreate shows an interstitial once that counter reaches 3.
 */
package com.drabevik.photoframe.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Pair;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.ActionBar;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.controller.ads.AdConfig;
import com.drabevik.photoframe.controller.ads.AdController;
import com.drabevik.photoframe.controller.ads.RewardAdController;
import com.drabevik.photoframe.controller.factory.AppContext;
import com.drabevik.photoframe.controller.factory.FactoryActivity;
import com.drabevik.photoframe.controller.factory.PresenterFactory;
import com.drabevik.photoframe.glide.AppRequestManager;
import com.drabevik.photoframe.model.FrameTask;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.util.BitmapScaler;
import com.drabevik.photoframe.util.FileCache;
import com.drabevik.photoframe.util.FrameStore;
import com.drabevik.photoframe.view.base.DialogController;
import com.drabevik.photoframe.view.dialog.DownloadDialog;
import com.drabevik.photoframe.view.dialog.PremiumDialog;
import com.drabevik.photoframe.view.browse.BrowseFrameView;
import com.drabevik.photoframe.view.browse.BrowseFrameContract;
import com.status.android.islamic_picture.R;

import java.io.File;
import java.util.List;

/**
 * Shows one level of the frame tree. parentFrame is the parent whose children are listed. Tapping a child
 * either opens a new instance of this activity one level deeper or opens the editor.
 */
public class BrowseFrameActivity extends FactoryActivity implements FrameTask.Listener, DownloadDialog.Callback,
        PremiumDialog.Callback, BrowseFrameContract.Listener,RewardAdController.Listener {

    /**
     * Taken from the saved state first, then from the "frame" extra, else a new root with id 0 and
     * parent id 0. It is written back in onSaveInstanceState so a recreated screen lists the same
     * level.
     */
    private Frame parentFrame;

    private BrowseFrameContract frameView;
    private FrameTask frameTask;
    private DialogController activeDialog;
    /**
     * The last frame tapped or passed back by a dialog. onRewardEarned unlocks this frame, so it
     * must be set before the premium dialog can lead to a reward.
     */
    private Frame frameClicked;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A saved state takes precedence over the launching intent, so recreation keeps the level
        // the user was on.
        parentFrame = savedInstanceState == null ? getIntent().getParcelableExtra("frame") :
                savedInstanceState.getParcelable("frame");

        // create a root frame when none was passed
        if (parentFrame == null) {
            parentFrame = new Frame();
            parentFrame.setParentId(0);
            parentFrame.setId(0);
        }


        // Builds the reward controller with this screen as its listener, then asks it to start
        // loading an ad so one can be ready when a locked frame is tapped.
        RewardAdController.Builder rewardAdBuilder = new RewardAdController.Builder(this);
        rewardAdBuilder.unitIds = AdConfig.getInstance().rewardUnitIds;
        rewardAdBuilder.listener = this;
        rewardAdBuilder.build();
        try {
            RewardAdController.getInstance().loadAd();
        } catch (Exception e) {
        }



        // create presenters
        AppContext appContext = getFactory().getAppContext();
        PresenterFactory presenterFactory = getFactory().getPresenterFactory();
        frameView = new BrowseFrameView(appContext.context, presenterFactory, appContext);
        // FrameTask is handed a handler on the main looper, the thread the view has to be touched
        // from.
        frameTask = new FrameTask(new Handler(Looper.getMainLooper()));

        // create views
        setContentView(frameView.getRootView());
        setSupportActionBar(frameView.getToolbar());

        // The toolbar was just set as the support action bar. Its up arrow is routed to
        // onBackPressed in onOptionsItemSelected.
        ActionBar ab = getDelegate().getSupportActionBar();
        ab.setDisplayShowHomeEnabled(true);
        ab.setDisplayHomeAsUpEnabled(true);
        ab.setTitle(getResources().getString(R.string.menu_frame));

        try {
            // openFrameEditor and selectedFrame bump this counter. When it has reached 3 or more,
            // creating this screen shows an interstitial and resets the counter. For example,
            // counts 0, 1 and 2 show nothing, and 3 shows the ad and resets.
            int actionCount = GlobalApplication.getInstance().getAppPreferences().getActionCount();

            if (actionCount >= 3) {
                AdController.getInstance().showAd(this);
                GlobalApplication.getInstance().getAppPreferences().resetActionCount();
            }

        } catch (Exception e) {
        }
    }

    /**
     * Schedules a grid refresh 250 ms later on the main thread, then asks the controller to load
     * the next reward ad.
     */
    @Override
    public final void onRewardAdClosed() {
        Handler handler   = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            public void run() {
                frameView.refreshFrames();
            }
        };

        handler.postDelayed(runnable, 250);
        try {
            RewardAdController.getInstance().loadAd();
        } catch (Exception e) {
        }
    }

    /**
     * Unlocks frameClicked in three places: the unlocked-frame record in preferences, the frame's
     * own settings and FrameTask's data. It then refreshes the grid 250 ms later so the list shows
     * the new state.
     */
    @Override
    public final void onRewardEarned() {
        GlobalApplication.getInstance().getAppPreferences().saveUnlockedFrame(frameClicked);

        frameClicked.getSettings().setLocked(false); // unlock frame
        frameTask.unlockFrameItem(frameClicked);

        Handler handler   = new Handler(Looper.getMainLooper());
        Runnable runnable = new Runnable() {
            public void run() {
                frameView.refreshFrames();
            }
        };

        handler.postDelayed(runnable, 250);
    }

    /**
     * Handles three cases. A loaded ad is shown. After a failed load, a new load starts and a "not
     * loaded" toast appears. Otherwise a load is still under way and a "loading" toast appears.
     */
    @Override
    public final void onWatchAdClicked() {
        try {
            if (RewardAdController.getInstance().isAdLoaded()) {
                RewardAdController.getInstance().showAd();
            } else {

                if (RewardAdController.getInstance().hasLoadFailed()) {
                    RewardAdController.getInstance().loadAd();
                    Toast.makeText(BrowseFrameActivity.this, getResources().getString(R.string.toast_reward_ad_not_loaded), Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(BrowseFrameActivity.this, getResources().getString(R.string.toast_reward_ad_loading), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //noinspection SimplifiableIfStatement
        switch (item.getItemId()) {
            // The toolbar's up arrow behaves like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Listeners are registered before loadFrames is called so that its result reaches
        // onFramesLoaded. Every start reloads the list.
        frameView.registerListener(this);
        frameTask.registerListener(this);

        try {
            RewardAdController rewardAdController = RewardAdController.getInstance();
            // Both listener slots of the shared controller point at this screen. A deeper
            // BrowseFrameActivity takes them over in its own onStart, and this screen takes them
            // back when it starts again.
            rewardAdController.listener = rewardAdController.closeListener = this;
        } catch (Exception e) {

        }

        frameView.showProgress();
        frameTask.loadFrames(parentFrame, -1);
    }

    @Override
    public void onStop() {
        super.onStop();
        // After this, load results and view events no longer reach the screen until the next
        // onStart.
        frameView.unregisterListener(this);
        frameTask.unregisterListener(this);


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only the dialog currently held in activeDialog is released.
        if (activeDialog != null) activeDialog.release();
        // The shared reward controller lets go of this screen, unless another one has taken it.
        RewardAdController.getInstance().release(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Saving parentFrame lets onCreate restore the same level after recreation.
        outState.putParcelable("frame", parentFrame);
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onFrameSelected(Frame item) {
        selectedFrame(item);
    }

    /**
     * Checks run in a fixed order: locked first, then asset frames, then encrypted frames (cached
     * opens the editor, otherwise the download dialog), then remote images.
     */
    @Override
    public void onFrameCollectionItemClicked(final Frame item) {
        frameClicked = item;
        if (item.getSettings() != null && item.getSettings().isLocked()) {
            // The previous dialog is dismissed before a new one replaces it, so only one dialog is
            // held at a time.
            if (activeDialog != null) activeDialog.dismiss();
            activeDialog = getFactory().getViewFactory().createPremiumDialog(this, item);
            activeDialog.show();
            return;
        }
        if (item.isAssetFile()) {
            openFrameEditor(item);
            return;
        }
        if (item.isEncrypted()) {
            if (FileCache.isCached(item)) {
                openFrameEditor(item);
                return;
            }
            showFrameDialog(item);
            return;
        }

        String imageUrl = item.getImageUrl();
        // For thumbnail items the URL checked comes from preferences for that frame; for other
        // items it is the item's own image URL.
        String url = item.isThumb() ? GlobalApplication.getInstance().getAppPreferences().getFrameImageUrl(item) : imageUrl;

        // open the editor only when the downloaded file is a readable image, else offer the download dialog
        ((AppRequestManager) Glide.with((Context) this)).asFile().load(url).skipMemoryCache(true).setCacheOnly(true)
                .listener(new RequestListener<File>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, final Target<File> target,
                                                boolean isFirstResource) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // cleared, or the activity's next start would run this check again
                                Glide.with(BrowseFrameActivity.this).clear(target);
                                showFrameDialog(item);
                            }
                        });
                        // Returning true marks the failure as handled, so Glide does not also pass
                        // it to the target.
                        return true;
                    }

                    @Override
                    public boolean onResourceReady(File resource, Object model, Target<File> target,
                                                   DataSource dataSource, boolean isFirstResource) {
                        // Both width and height must be positive. A file that reads as (0, 0) is
                        // treated as missing, and the download dialog is shown instead.
                        Pair<Integer, Integer> size = BitmapScaler.readImageSize(BrowseFrameActivity.this, resource);
                        if (size.first > 0 && size.second > 0) {
                            openFrameEditor(item);
                        } else {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    showFrameDialog(item);
                                }
                            });
                        }
                        // Returning true keeps Glide from also handing the file to the target.
                        return true;
                    }
                }).submit();
    }

    /**
     * Editable frames go through the same checks as a collection tap. Other frames are folders:
     * locked ones open the premium dialog, and unlocked ones open a deeper level.
     */
    private void selectedFrame(Frame item) {
        frameClicked = item;
        if (frameClicked.isEditable()) {
            onFrameCollectionItemClicked(frameClicked);
        }
        else {
            // Here getSettings() is used without the null check that onFrameCollectionItemClicked
            // makes.
            if (frameClicked.getSettings().isLocked()) {
                if (activeDialog != null) activeDialog.dismiss();
                activeDialog = getFactory().getViewFactory().createPremiumDialog(BrowseFrameActivity.this, frameClicked);
                activeDialog.show();
            } else {

                // Opening a deeper level counts toward the interstitial that onCreate checks.
                GlobalApplication.getInstance().getAppPreferences().incrementActionCount();
                Intent intent = new Intent(this, BrowseFrameActivity.class);
                // The tapped frame becomes parentFrame of the new instance.
                intent.putExtra("frame", item);
                startActivity(intent);
            }
        }
    }

    /**
     * Replaces any open dialog with a download dialog for this frame. Its result comes back
     * through onDownloadResult.
     */
    private void showFrameDialog(Frame item) {
        if (activeDialog != null) activeDialog.dismiss();
        activeDialog = getFactory().getViewFactory().createDownloadDialog(item, this);
        activeDialog.show();
    }

    @Override
    public void onFramesLoaded(List<Frame> items) {
        frameView.showFrames(items);
    }

    @Override
    public void onFramesEmpty() {

    }

    final void openFrameEditor(Frame frame) {
        // Opening the editor counts toward the interstitial threshold checked in onCreate.
        GlobalApplication.getInstance().getAppPreferences().incrementActionCount();

        frameClicked = frame;
        // The frame reaches the editor through FrameStore.currentFrame, not an intent extra, so
        // it must be set before startActivity.
        FrameStore.currentFrame = frame;

        Intent intent = new Intent(this, FrameEditingActivity.class);
        startActivity(intent);
    }

    /**
     * Only button code 2 opens the editor. Any other code just records the frame in frameClicked.
     */
    @Override
    public final void onDownloadResult(Frame frame, int button) {
        frameClicked = frame;

        switch (button) {
            case 2:
                openFrameEditor(frame);
                break;
        }
    }
}
