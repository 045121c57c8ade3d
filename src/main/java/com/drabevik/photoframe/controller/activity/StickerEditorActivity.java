/*
 * Shared base for editor screens that routes colour, font, alignment, spacing, text, sticker, page
 * and preview callbacks onto the PreviewView returned by the subclass's getStickerView. Tool
 * panels are fragments added to R.id.content, which is shown while menuHolder is hidden.
 * onPageSelected slides the panel away, removes its fragment, restores the menu, and then either
 * adds or locks the current sticker. Stickers load from assets: SVG files are rendered to a
 * Picture with AndroidSVG, and other files are decoded as a Drawable. For text, onAddTextClick
 * places a placeholder TextSticker, a double tap opens the TextFragment or a TextInputDialog, and
 * onTextChanged applies the text and closes the dialog.
 */
package com.drabevik.photoframe.controller.activity;

import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PictureDrawable;
import android.text.Layout;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.caverock.androidsvg.SVGParseException;
import com.status.android.islamic_picture.R;
import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.controller.editor.OnPageSelectedListener;
import com.drabevik.photoframe.controller.editor.sticker.StickerBrowseFragment;
import com.drabevik.photoframe.controller.editor.text.OnAlignmentSelectedListener;
import com.drabevik.photoframe.controller.editor.text.OnOpacityChangedListener;
import com.drabevik.photoframe.controller.editor.text.OnShadowChangedListener;
import com.drabevik.photoframe.controller.editor.text.OnSpacingChangedListener;
import com.drabevik.photoframe.controller.editor.text.OnTextInputListener;
import com.drabevik.photoframe.controller.editor.text.TextFragment;
import com.drabevik.photoframe.controller.editor.text.TextInputDialog;
import com.drabevik.photoframe.controller.factory.FactoryActivity;
import com.drabevik.photoframe.controller.adapter.color.OnColorSelectedListener;
import com.drabevik.photoframe.controller.adapter.font.OnFontSelectedListener;
import com.drabevik.photoframe.model.pojo.Sticker;
import com.drabevik.photoframe.view.editing.PreviewView;
import com.drabevik.photoframe.view.sticker.StickerListener;

import java.io.IOException;
import java.io.InputStream;

public abstract class StickerEditorActivity extends FactoryActivity implements OnColorSelectedListener,
        OnFontSelectedListener, OnPageSelectedListener,
        OnAlignmentSelectedListener, OnOpacityChangedListener,
        OnShadowChangedListener, OnSpacingChangedListener,
        OnTextInputListener, StickerListener, PreviewView.Listener {

    /**
     * Every callback calls this, so the subclass must return a non-null view before any listener
     * fires.
     */
    public abstract PreviewView getStickerView();

    @Override
    public final void onAlignmentSelected(Layout.Alignment alignment) {
        getStickerView().setAlignment(alignment);
    }

    @Override
    public final void onStickerSelected(Sticker sticker) {
        String path = sticker.getFilePath();

        // an unlocked current sticker gets replaced, otherwise a new one is set
        if (getStickerView().getCurrentSticker() != null && !getStickerView().getCurrentSticker().isLocked()) {
            // The ".svg" extension check ignores case. A load or parse failure leaves the preview
            // unchanged.
            if (path.toLowerCase().endsWith(".svg")) {
                try {
                    Picture p = com.caverock.androidsvg.SVG.getFromAsset(getAssets(), path).renderToPicture();
                    Drawable drawable = new PictureDrawable(p);
                    com.xiaopo.flying.sticker.SvgSticker update = new com.xiaopo.flying.sticker.SvgSticker(drawable);
                    getStickerView().replaceSticker(update);
                } catch (IOException e) {
                } catch (SVGParseException ignored) {

                }
            } else {
                // try-with-resources closes the asset stream once the drawable is decoded.
                try (InputStream in = getAssets().open(path)) {
                    com.xiaopo.flying.sticker.DrawableSticker update = new com.xiaopo.flying.sticker.DrawableSticker(Drawable.createFromStream(in, null));
                    getStickerView().replaceSticker(update);
                } catch (IOException e) {
                }
            }
        } else {
            if (path.toLowerCase().endsWith(".svg")) {
                try {
                    Picture p = com.caverock.androidsvg.SVG.getFromAsset(getAssets(), path).renderToPicture();
                    Drawable drawable = new PictureDrawable(p);
                    com.xiaopo.flying.sticker.SvgSticker update = new com.xiaopo.flying.sticker.SvgSticker(drawable);
                    getStickerView().setCurrentSticker(update);
                } catch (SVGParseException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try (InputStream in = getAssets().open(path)) {
                    com.xiaopo.flying.sticker.DrawableSticker update = new com.xiaopo.flying.sticker.DrawableSticker(Drawable.createFromStream(in, null));
                    getStickerView().setCurrentSticker(update);
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Dialog opened by a double tap. It is set to null after dismissal, so the isVisible checks
     * only ever see a live dialog.
     */
    private TextInputDialog textInputDialog;

    @Override
    public final void onFontSelected(com.xiaopo.flying.sticker.ITypeface font) {
        getStickerView().setTypeface(font.getTypeface(this));
    }

    @Override
    public final void onStickerDoubleTapped(com.xiaopo.flying.sticker.Sticker sticker) {
        Log.wtf("xyz", "double tapped");
        // Only TextSticker reacts to a double tap. When the content panel is hidden, the tap opens
        // TextFragment. When the panel is already visible, it opens TextInputDialog prefilled with
        // the sticker's text and typeface.
        if (sticker instanceof com.xiaopo.flying.sticker.TextSticker) {
            if (findViewById(R.id.content).getVisibility() != View.VISIBLE) {
                getSupportFragmentManager().beginTransaction().add(R.id.content, new TextFragment()).commit();
                findViewById(R.id.content).setVisibility(View.VISIBLE);
                findViewById(com.status.android.islamic_picture.R.id.menuHolder).setVisibility(View.INVISIBLE);
            } else {
                com.xiaopo.flying.sticker.TextSticker textSticker = (com.xiaopo.flying.sticker.TextSticker) sticker;
                Log.wtf("xyz", textSticker.text);
                textInputDialog = TextInputDialog.show(getSupportFragmentManager(), textSticker.text, textSticker.textPaint.getTypeface());
            }
        }
    }


    @Override
    public final void onTextChanged(String text) {
        // Empty text is rejected with a toast, and the dialog stays open so the user can retry.
        if (text.isEmpty()) {
            Toast.makeText(this, "Empty text is not allowed", Toast.LENGTH_LONG).show();
        } else {
            getStickerView().setText(text);
            if (textInputDialog != null && textInputDialog.isVisible()) {
                textInputDialog.hideKeyboard();
                textInputDialog.dismissSafely(false, false);
                textInputDialog = null;
            }
        }
    }

    @Override
    public final void onColorSelected(int color) {
        getStickerView().setTextColor(color);
    }

    @Override
    public final void onPageSelected(int position) {
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content);
        // Nothing happens unless a fragment sits in R.id.content. The animation slides the panel
        // down by its own height over 400 ms.
        if (fragment != null) {
            final View view = findViewById(R.id.content);
            final View secondview = findViewById(com.status.android.islamic_picture.R.id.menuHolder);
            final TranslateAnimation animation = new TranslateAnimation(
                    0,
                    0,
                    0,
                    view.getHeight());
            animation.setDuration(400);
            animation.setFillBefore(true);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationRepeat(Animation animation) {
                }

                @Override
                public void onAnimationStart(Animation animation) {
                    // At the start of the slide the panel is hidden and the menu is shown. At the
                    // end the fragment is removed and the animation is cleared.
                    view.setVisibility(View.INVISIBLE);
                    secondview.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    getSupportFragmentManager().beginTransaction().remove(fragment).commit();
                    view.clearAnimation();
                }
            });
            view.startAnimation(animation);
            com.xiaopo.flying.sticker.Sticker currentSticker = getStickerView().getCurrentSticker();
            // Position 0 with an unlocked current sticker adds that sticker to the view. Any other
            // position, or a locked sticker, locks the current sticker instead. The partial lock
            // is cleared in every case.
            if (position == 0 && currentSticker != null && !currentSticker.isLocked()) {
                getStickerView().addSticker(currentSticker);
            } else if (currentSticker != null) {
                currentSticker.lock();

            }
            getStickerView().setPartialLocked(false);

        }
    }

    @Override
    public final void onOpacityChanged(int opacity) {
        getStickerView().setAlpha(opacity);
    }

    @Override
    public final void onShadowChanged(int shadow) {
        getStickerView().setShadow(shadow);
    }

    @Override
    public final void onLetterSpacingChanged(int spacing) {
        getStickerView().setLetterSpacing(spacing);
    }

    @Override
    public final void onLineSpacingChanged(int spacing) {
        getStickerView().setLineSpacing(spacing);
    }

    @Override
    public final void onTextDismissed() {

        if (textInputDialog != null && textInputDialog.isVisible()) {
            textInputDialog.hideKeyboard();
            textInputDialog.dismissSafely(false, false);
            textInputDialog = null;
        }
    }

    @Override
    public final void onPickStickerClick() {
        // Counts one action toward the threshold of 3 that ShareActivity checks before showing an
        // interstitial.
        GlobalApplication.getInstance().getAppPreferences().incrementActionCount();
        FragmentManager manager = getSupportFragmentManager();
        findViewById(com.status.android.islamic_picture.R.id.menuHolder).setVisibility(View.INVISIBLE);
        findViewById(R.id.content).setVisibility(View.VISIBLE);

        // The panel is made visible before the fragment is added, which is the state
        // onPageSelected later reverses.
        manager.beginTransaction().add(R.id.content, new StickerBrowseFragment()).commit();
    }

    @Override
    public final void onAddTextClick() {
        GlobalApplication.getInstance().getAppPreferences().incrementActionCount();
        FragmentManager manager = getSupportFragmentManager();
        findViewById(com.status.android.islamic_picture.R.id.menuHolder).setVisibility(View.INVISIBLE);
        findViewById(R.id.content).setVisibility(View.VISIBLE);

        manager.beginTransaction().add(R.id.content, new TextFragment()).commit();
        com.xiaopo.flying.sticker.TextSticker update = new com.xiaopo.flying.sticker.TextSticker(this);
        update.drawable = ContextCompat.getDrawable(this, com.status.android.islamic_picture.R.drawable.sticker_transparent_background);
        // Both the drawable bounds and the text bounds are set to the transparent background's
        // intrinsic size.
        update.drawableBounds.set(0, 0, update.drawable.getIntrinsicWidth(), update.drawable.getIntrinsicHeight());
        update.textBounds.set(0, 0, update.drawable.getIntrinsicWidth(), update.drawable.getIntrinsicHeight());
        update.text = "Double Tap Here";
        update.setTextColor(Color.BLACK);
        update.alignment = Layout.Alignment.ALIGN_CENTER;
        update.setTypeface(Typeface.DEFAULT_BOLD);
        // resizeText runs last, after the text, typeface and bounds are set, so it works from
        // their final values.
        update.resizeText();
        getStickerView().setCurrentSticker(update);
    }
}
