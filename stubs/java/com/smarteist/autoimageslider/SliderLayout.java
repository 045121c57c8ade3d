// Stand-in for the image slider library's slider view: written from this app's callers.
package com.smarteist.autoimageslider;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

// Shows its slides one at a time and moves on to the next one every few seconds.
public class SliderLayout extends FrameLayout {
    private static final long DELAY_MS = 4000;
    private final List<SliderView> slides = new ArrayList<>();
    private int current;
    // View.postDelayed holds it back while the view is detached, so the slides only turn while shown.
    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            show(current + 1);
            postDelayed(this, DELAY_MS);
        }
    };

    public SliderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    // Nothing to set up: each slider keeps its own slides.
    public static void setup() {
    }

    public void addSliderView(SliderView slide) {
        slides.add(slide);
        if (slides.size() == 1) {
            show(0);
        }
        removeCallbacks(next);
        postDelayed(next, DELAY_MS);
    }

    private void show(int index) {
        current = index % slides.size();
        removeAllViews();
        addView(slides.get(current).getView(), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }
}
