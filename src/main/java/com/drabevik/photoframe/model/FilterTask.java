/*
 * Builds a small filtered preview of one bitmap for each of the fifty-one named GPUImage filters,
 * and applies a chosen filter to full images. loadFilteredPreviews waits for any earlier preview
 * thread, then starts a worker that runs loadFilteredImages. That method scales the source, fills
 * one Frame per filter with its preview and records which resource the set belongs to.
 * getFilteredBitmap applies the filter picked by a Frame's gpu flag. Both synchronized methods
 * share one lazily created GPUImage, so they never run at once. A filter's index in FILTER_NAMES
 * is its number in getFilter.
 */
package com.drabevik.photoframe.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;

import com.drabevik.photoframe.application.GlobalApplication;
import com.drabevik.photoframe.model.pojo.Frame;
import com.drabevik.photoframe.util.BitmapScaler;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jp.co.cyberagent.android.gpuimage.filter.GPUImage3x3ConvolutionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHueFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageKuwaharaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLaplacianFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLevelsFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageLuminanceThresholdFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageMonochromeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageNonMaximumSuppressionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageOpacityFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePixelationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImagePosterizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageRGBFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSepiaToneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSharpenFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSketchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSmoothToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSolarizeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSphereRefractionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageSwirlFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageThresholdEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageToonFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageTransformFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVibranceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageVignetteFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWeakPixelInclusionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageWhiteBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBilateralBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBoxBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageBulgeDistortionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCGAColorspaceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorBalanceFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageColorInvertFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageCrosshatchFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDilationFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageDirectionalSobelEdgeDetectionFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageEmbossFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageExposureFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFalseColorFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGammaFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGaussianBlurFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGlassSphereFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageGrayscaleFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHalftoneFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHazeFilter;
import jp.co.cyberagent.android.gpuimage.filter.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImage;

public class FilterTask extends ObservableTask<FilterTask.Listener> {

    /**
     * Display names indexed by filter number: entry i labels the filter that getFilter(i) builds.
     * The 51 entries cover 0 to 50, and entry 0 has no filter. A new filter needs a name here and
     * a case in getFilter at the same index.
     */
    public static final String FILTER_NAMES[] = {
            "None",
            "Contrast",
            "Gamma",
            "Invert",
            "Pixelation",
            "Hue",
            "Brightness",
            "B&W",
            "Sepia",
            "Sharpen",
            "Sobel",

            "Thresh",
            "Three",
            "Emboss",
            "Poster",
            "Group",

            "Saturation",
            "Exposure",
            "Shadow",
            "Monochrome",
            "Opacity",
            "RGB",
            "White Balance",

            "Vignette",
            "Luminance",
            "Gaussian",
            "Crosshatch",
            "Box",
            "CGA",
            "Dilation",

            "Kuwahara",
            "RGB Dilation",
            "Sketch",
            "Toon",
            "Smooth Toon",
            "Bulge",
            "Glass",

            "Haze",
            "Laplacian",
            "Non",
            "Sphere",
            "Swirl",
            "Weak Pixel",
            "False",

            "Balance",
            "Level",
            "Halftone",
            "Bilateral",
            "Transform",
            "Solarize",
            "Vibrance"
    };

    /**
     * Application context taken from GlobalApplication and used to create the GPUImage.
     */
    private Context context;
    /**
     * Resource key of the last finished preview set, written only at the end of
     * loadFilteredImages.
     */
    private volatile String mCurrentRes;
    /**
     * One Frame per FILTER_NAMES entry. It is built on the first preview run and reused, with new
     * bitmaps, by later runs.
     */
    private List<Frame> mFilterList;
    /**
     * Created on first use by either synchronized method and shared by both. Its current filter is
     * replaced before every apply.
     */
    private GPUImage mGpuImage;
    /**
     * False while previews are being rebuilt, true once a run finishes.
     */
    private volatile boolean mFilteredPreviewLoaded = false;
    /**
     * Last preview worker; loadFilteredPreviews joins it before deciding whether to start another.
     */
    private Thread mCurrentThread;
    /**
     * The bitmaps in it are recycled and the map cleared at the start of each rebuild.
     */
    private Map<Integer, Bitmap> mHashMap;
    /**
     * Bound to the looper of the thread that constructs the task.
     */
    private Handler mHandler;

    /**
     * Makes a new filter object on every call, so a caller can hand it to a GPUImage without
     * sharing state with earlier calls. Position 0, and any number outside 1 to 50, falls through
     * the switch and returns null.
     */
    public static GPUImageFilter getFilter(int position) {
        GPUImageFilter filter = null;
        switch (position) {
            case 1:
                filter = new GPUImageContrastFilter(2.0f);
                break;
            case 2:
                filter = new GPUImageGammaFilter(2.0f);
                break;
            case 3:
                filter = new GPUImageColorInvertFilter();
                break;
            case 4:
                filter = new GPUImagePixelationFilter();
                break;
            case 5:
                filter = new GPUImageHueFilter();
                break;
            case 6:
                filter = new GPUImageBrightnessFilter(0.39f);
                break;
            case 7:
                filter = new GPUImageGrayscaleFilter();
                break;
            case 8:
                filter = new GPUImageSepiaToneFilter();
                break;
            case 9:
                filter = new GPUImageSharpenFilter();
                break;
            case 10:
                filter = new GPUImageSobelEdgeDetectionFilter();
                break;
            case 11:
                filter = new GPUImageThresholdEdgeDetectionFilter();
                break;

            case 12:
                filter = new GPUImage3x3ConvolutionFilter();
                break;
            case 13:
                filter = new GPUImageEmbossFilter();
                break;
            case 14:
                filter = new GPUImagePosterizeFilter();
                break;
            case 15:
                // The group applies its filters in list order: contrast, then directional Sobel
                // edges, then grayscale.
                GPUImageFilterGroup group = new GPUImageFilterGroup(Arrays.asList((GPUImageFilter) new GPUImageContrastFilter(),
                        (GPUImageFilter) new GPUImageDirectionalSobelEdgeDetectionFilter(), (GPUImageFilter) new GPUImageGrayscaleFilter()));
                filter = group;
                break;
            case 16:
                filter = new GPUImageSaturationFilter();
                break;

            case 17:
                filter = new GPUImageExposureFilter(0.0f);
                break;
            case 18:
                filter = new GPUImageHighlightShadowFilter();
                break;
            case 19:
                // Full intensity, tinted toward the given RGBA color.
                filter = new GPUImageMonochromeFilter(1.0f, new float[]{0.6f, 0.45f, 0.3f, 1.0f});
                break;
            case 20:
                filter = new GPUImageOpacityFilter();
                break;
            case 21:
                filter = new GPUImageRGBFilter();
                break;
            case 22:
                filter = new GPUImageWhiteBalanceFilter();
                break;
            case 23:
                // Centred at the middle of the image, black, starting at 0.3 and ending at 0.75.
                filter = new GPUImageVignetteFilter(new PointF(0.5f, 0.5f), new
                        float[]{0.0f, 0.0f, 0.0f}, 0.3f, 0.75f);
                break;

            case 24:
                filter = new GPUImageLuminanceThresholdFilter();
                break;
            case 25:
                filter = new GPUImageGaussianBlurFilter();
                break;
            case 26:
                filter = new GPUImageCrosshatchFilter();
                break;
            case 27:
                filter = new GPUImageBoxBlurFilter();
                break;
            case 28:
                filter = new GPUImageCGAColorspaceFilter();
                break;
            case 29:
                filter = new GPUImageDilationFilter();
                break;
            case 30:
                filter = new GPUImageKuwaharaFilter();
                break;

            case 31:
                filter = new GPUImageRGBDilationFilter();
                break;
            case 32:
                filter = new GPUImageSketchFilter();
                break;
            case 33:
                filter = new GPUImageToonFilter();
                break;
            case 34:
                filter = new GPUImageSmoothToonFilter();
                break;
            case 35:
                filter = new GPUImageBulgeDistortionFilter();
                break;
            case 36:
                filter = new GPUImageGlassSphereFilter();
                break;
            case 37:
                filter = new GPUImageHazeFilter();
                break;

            case 38:
                filter = new GPUImageLaplacianFilter();
                break;
            case 39:
                filter = new GPUImageNonMaximumSuppressionFilter();
                break;
            case 40:
                filter = new GPUImageSphereRefractionFilter();
                break;
            case 41:
                filter = new GPUImageSwirlFilter();
                break;
            case 42:
                filter = new GPUImageWeakPixelInclusionFilter();
                break;
            case 43:
                filter = new GPUImageFalseColorFilter();
                break;
            case 44:
                filter = new GPUImageColorBalanceFilter();
                break;

            case 45:
                filter = new GPUImageLevelsFilter();
                break;
            case 46:
                filter = new GPUImageHalftoneFilter();
                break;
            case 47:
                filter = new GPUImageBilateralBlurFilter();
                break;
            case 48:
                filter = new GPUImageTransformFilter();
                break;
            case 49:
                filter = new GPUImageSolarizeFilter();
                break;
            case 50:
                filter = new GPUImageVibranceFilter();
                break;

        }
        return filter;
    }

    public static String getFilterName(int position) {
        // Throws ArrayIndexOutOfBoundsException for a position outside 0 to 50, unlike getFilter,
        // which returns null.
        return FILTER_NAMES[position];
    }

    public List<Frame> getFilterList() {
        // This is the same list the preview job fills, and it is null before the first run. Its
        // bitmaps are recycled and replaced on each rebuild; isFilteredPreviewLoaded tells whether
        // they belong to a given resource.
        return mFilterList;
    }

    public void loadFilteredPreviews(final Bitmap bmp, final String currentRes) {
        // With an earlier thread, the caller blocks until it ends, then starts another only when
        // the finished set is for a different resource. Example: a first call with "a" starts a
        // run, a second with "a" waits and starts nothing, and one with "b" waits and then starts
        // a run for "b".
        if (mCurrentThread != null) {
            try {
                mCurrentThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // After an interrupt the earlier run may still be going and mCurrentRes may be
                // stale. The new worker then waits on the lock, and loadFilteredImages repeats the
                // resource check itself.
                if (mCurrentRes == null || !mCurrentRes.equals(currentRes)) {
                    mCurrentThread = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            loadFilteredImages(bmp, currentRes);
                        }
                    });
                    mCurrentThread.start();
                }
            }
        } else {
            // No earlier thread, so a run starts at once with no resource check here.
            mCurrentThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    loadFilteredImages(bmp, currentRes);
                }
            });
            mCurrentThread.start();
        }
    }

    public String getCurrentImageResource() {
        return mCurrentRes;
    }

    public boolean isFilteredPreviewLoaded(String resource) {
        // Checks the flag as well as the key because mCurrentRes still holds the old resource
        // while a rebuild for a new one is under way.
        return (mFilteredPreviewLoaded && mCurrentRes != null) && mCurrentRes.equals(resource);
    }

    public FilterTask() {
        // The GPUImage is not created here but on first use by either synchronized method.
        context = GlobalApplication.getContext();
        mHandler = new Handler(Looper.myLooper());
    }

    /**
     * Synchronized with the preview job, which shares the GPUImage instance and its filter.
     */
    public synchronized Bitmap getFilteredBitmap(Frame frame, Bitmap original) {
        // Flag 0 is the "None" entry: the original bitmap object itself comes back unfiltered.
        if (frame.getGpuFlag() == 0) {
            return original;
        } else {
            // Created here or by the preview job, whichever runs first; the shared lock keeps the
            // two from racing.
            if (mGpuImage == null) {
                mGpuImage = new GPUImage(context.getApplicationContext());
                mGpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
            }
            // A fresh filter replaces whatever the preview job left set.
            mGpuImage.setFilter(getFilter(frame.getGpuFlag()));
            return mGpuImage.getBitmapWithFilterApplied(original);
        }
    }

    /**
     * Synchronized so preview jobs run one at a time, and never while getFilteredBitmap runs. A
     * repeat request for the finished resource returns at once.
     */
    private synchronized void loadFilteredImages(Bitmap original, String currentRes) {
        // Same resource and a finished set, so the existing previews are kept.
        if (mFilteredPreviewLoaded && (mCurrentRes != null) && mCurrentRes.equals(currentRes)) {
            return;
        }
        // Cleared first so isFilteredPreviewLoaded reports false while previews are rebuilt.
        mFilteredPreviewLoaded = false;

        if (mHashMap == null) {
            mHashMap = new ConcurrentHashMap<Integer, Bitmap>();
        } else {
            // Each recycle is guarded on its own, so one failing bitmap does not stop the rest;
            // the map is emptied afterwards.
            for (Integer key : mHashMap.keySet()) {
                try {
                    mHashMap.get(key).recycle();
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }
            mHashMap.clear();
        }

        if (mFilterList == null || mFilterList.size() == 0) {
            // First run: one Frame per name, with id and gpu flag both equal to the index. Frame
            // 7, for instance, carries "B&W" and the grayscale filter.
            mFilterList = new ArrayList<Frame>();
            for (int i = 0; i < FILTER_NAMES.length; i++) {
                Frame frm = new Frame();
                frm.setId(i);
                frm.setGpuFlag(i);
                frm.setType(4);
                frm.setName(getFilterName(i));
                mFilterList.add(frm);
            }
        } else {
            for (Frame frm : mFilterList) {
                try {
                    // Old previews are recycled before replacement, and a frame with no bitmap
                    // throws, is printed and skipped. Frame 0 holds the earlier scaled copy, so
                    // that copy is recycled here too.
                    frm.getBitmap().recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Bitmap bmp = null;
        if (mGpuImage == null) {
            mGpuImage = new GPUImage(context.getApplicationContext());
            mGpuImage.setScaleType(GPUImage.ScaleType.CENTER_INSIDE);
        }

        try {
            // If scaling throws, bmp stays null and the loop below runs with it.
            bmp = BitmapScaler.scaleBitmap(original, 256);
        } catch (Exception e) {
        }

        for (Frame frm : mFilterList) {
            if (frm.getGpuFlag() == 0) {
                // Frame 0 shares the scaled bitmap itself rather than a filtered copy.
                frm.setBitmap(bmp);
            } else {
                // Each frame gets a new filter on the shared GPUImage before its preview is drawn.
                // The lock keeps getFilteredBitmap from swapping the filter in between.
                mGpuImage.setFilter(getFilter(frm.getGpuFlag()));
                frm.setBitmap(mGpuImage.getBitmapWithFilterApplied(bmp));
            }
        }

        // The list is non-empty here on every path, so the flag becomes true. mCurrentRes is
        // written after it, so the set matches the new resource only once it is complete.
        mFilteredPreviewLoaded = mFilterList.size() > 0;
        mCurrentRes = currentRes;
    }

    /**
     * Declares no callbacks; it only fills the type parameter of ObservableTask.
     */
    interface Listener {
    }
}
