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

import jp.co.cyberagent.android.gpuimage.a.a_2;
import jp.co.cyberagent.android.gpuimage.a.aa;
import jp.co.cyberagent.android.gpuimage.a.ab;
import jp.co.cyberagent.android.gpuimage.a.ac;
import jp.co.cyberagent.android.gpuimage.a.ad;
import jp.co.cyberagent.android.gpuimage.a.ae;
import jp.co.cyberagent.android.gpuimage.a.af;
import jp.co.cyberagent.android.gpuimage.a.ag;
import jp.co.cyberagent.android.gpuimage.a.ah;
import jp.co.cyberagent.android.gpuimage.a.ai;
import jp.co.cyberagent.android.gpuimage.a.aj;
import jp.co.cyberagent.android.gpuimage.a.ak;
import jp.co.cyberagent.android.gpuimage.a.al;
import jp.co.cyberagent.android.gpuimage.a.am;
import jp.co.cyberagent.android.gpuimage.a.an;
import jp.co.cyberagent.android.gpuimage.a.ao;
import jp.co.cyberagent.android.gpuimage.a.ap;
import jp.co.cyberagent.android.gpuimage.a.aq;
import jp.co.cyberagent.android.gpuimage.a.ar;
import jp.co.cyberagent.android.gpuimage.a.at;
import jp.co.cyberagent.android.gpuimage.a.au;
import jp.co.cyberagent.android.gpuimage.a.av;
import jp.co.cyberagent.android.gpuimage.a.aw;
import jp.co.cyberagent.android.gpuimage.a.ax;
import jp.co.cyberagent.android.gpuimage.a.ay;
import jp.co.cyberagent.android.gpuimage.a.bb;
import jp.co.cyberagent.android.gpuimage.a.bc;
import jp.co.cyberagent.android.gpuimage.a.bd;
import jp.co.cyberagent.android.gpuimage.a.be;
import jp.co.cyberagent.android.gpuimage.a.c;
import jp.co.cyberagent.android.gpuimage.a.d;
import jp.co.cyberagent.android.gpuimage.a.e;
import jp.co.cyberagent.android.gpuimage.a.f;
import jp.co.cyberagent.android.gpuimage.a.g;
import jp.co.cyberagent.android.gpuimage.a.h;
import jp.co.cyberagent.android.gpuimage.a.i;
import jp.co.cyberagent.android.gpuimage.a.k;
import jp.co.cyberagent.android.gpuimage.a.l;
import jp.co.cyberagent.android.gpuimage.a.m;
import jp.co.cyberagent.android.gpuimage.a.n;
import jp.co.cyberagent.android.gpuimage.a.o;
import jp.co.cyberagent.android.gpuimage.a.p;
import jp.co.cyberagent.android.gpuimage.a.q;
import jp.co.cyberagent.android.gpuimage.a.r;
import jp.co.cyberagent.android.gpuimage.a.s;
import jp.co.cyberagent.android.gpuimage.a.t;
import jp.co.cyberagent.android.gpuimage.a.u;
import jp.co.cyberagent.android.gpuimage.a.v;
import jp.co.cyberagent.android.gpuimage.a.w;
import jp.co.cyberagent.android.gpuimage.a.x;
import jp.co.cyberagent.android.gpuimage.a.y;
import jp.co.cyberagent.android.gpuimage.a.z;
import jp.co.cyberagent.android.gpuimage.b_2;

/**
 * Builds small filtered previews of one image, one Frame per FILTER_NAMES entry, and applies a
 * chosen filter to full bitmaps.
 */
public class FilterTask extends ObservableTask<FilterTask.Listener> {

    /**
     * An index in this array is the position passed to getFilter and the gpuFlag of each preview
     * Frame. The 51 names cover positions 0 to 50, and 0 means no filter.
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

    private Context context;
    private String mCurrentRes;
    private List<Frame> mFilterList;
    private b_2 mGpuImage;
    private boolean mFIlteredPreviewLoaded = false;
    private Thread mCurrentThread;
    private Map<Integer, Bitmap> mHashMap;
    private Handler mHandler;

    /**
     * Returns a new filter for positions 1 to 50. Position 0 and any other value return null.
     */
    public static r getFilter(int position) {
        r filter = null;
        switch (position) {
            case 1:
                filter = new k(2.0f);
                break;
            case 2:
                filter = new t(2.0f);
                break;
            case 3:
                filter = new i();
                break;
            case 4:
                filter = new ai();
                break;
            case 5:
                filter = new aa((byte) 0);
                break;
            case 6:
                filter = new e(0.39f);
                break;
            case 7:
                filter = new w();
                break;
            case 8:
                filter = new an();
                break;
            case 9:
                filter = new ao();
                break;
            case 10:
                filter = new ar();
                break;
            case 11:
                filter = new aw();
                break;

            case 12:
                filter = new a_2();
                break;
            case 13:
                filter = new o();
                break;
            case 14:
                filter = new aj();
                break;
            case 15:
                s group = new s(Arrays.asList((r) new k(),
                        (r) new n(), (r) new w()));
                filter = group;
                break;
            case 16:
                filter = new am((byte) 0);
                break;

            case 17:
                filter = new p(0.0f);
                break;
            case 18:
                filter = new z((byte) 0);
                break;
            case 19:
                filter = new af(new float[]{0.6f, 0.45f, 0.3f, 1.0f});
                break;
            case 20:
                filter = new ah((byte) 0);
                break;
            case 21:
                filter = new al((byte) 0);
                break;
            case 22:
                filter = new be((byte) 0);
                break;
            case 23:
                filter = new bc(new PointF(0.5f, 0.5f), new
                        float[]{0.0f, 0.0f, 0.0f});
                break;

            case 24:
                filter = new ae((byte) 0);
                break;
            case 25:
                filter = new u();
                break;
            case 26:
                filter = new l();
                break;
            case 27:
                filter = new d();
                break;
            case 28:
                filter = new g();
                break;
            case 29:
                filter = new m();
                break;
            case 30:
                filter = new ab();
                break;

            case 31:
                filter = new ak();
                break;
            case 32:
                filter = new ap();
                break;
            case 33:
                filter = new ax();
                break;
            case 34:
                filter = new aq();
                break;
            case 35:
                filter = new f();
                break;
            case 36:
                filter = new v();
                break;
            case 37:
                filter = new y();
                break;

            case 38:
                filter = new ac();
                break;
            case 39:
                filter = new ag();
                break;
            case 40:
                filter = new au();
                break;
            case 41:
                filter = new av();
                break;
            case 42:
                filter = new bd();
                break;
            case 43:
                filter = new q();
                break;
            case 44:
                filter = new h();
                break;

            case 45:
                filter = new ad();
                break;
            case 46:
                filter = new x();
                break;
            case 47:
                filter = new c();
                break;
            case 48:
                filter = new ay();
                break;
            case 49:
                filter = new at();
                break;
            case 50:
                filter = new bb();
                break;

        }
        return filter;
    }

    /**
     * Throws ArrayIndexOutOfBoundsException outside 0 to 50.
     */
    public static String getFilterName(int position) {
        return FILTER_NAMES[position];
    }

    public List<Frame> getFilterList() {
        return mFilterList;
    }

    /**
     * Waits on the caller's thread for any earlier preview job. A new job starts only if
     * currentRes differs from the last finished resource. The first call always starts one.
     */
    public void loadFilteredPreviews(final Bitmap bmp, final String currentRes) {
        if (mCurrentThread != null) {
            try {
                mCurrentThread.join();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } finally {
                // Runs after the join even when it was interrupted.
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
            mCurrentThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    loadFilteredImages(bmp, currentRes);
                }
            });
            mCurrentThread.start();
        }
    }

    public String getmCurrentImageResource() {
        return mCurrentRes;
    }

    /**
     * True only after a full preview run for this resource has finished, since the flag and
     * mCurrentRes are set at the end of loadFilteredImages.
     */
    public boolean isFIlteredPreviewLoaded(String resource) {
        return (mFIlteredPreviewLoaded && mCurrentRes != null) && mCurrentRes.equals(resource);
    }

    /**
     * Must be constructed on a thread with a Looper, because the Handler is bound to it.
     */
    public FilterTask() {
        context = GlobalApplication.getContext();
        mHandler = new Handler(Looper.myLooper());
    }

    public Bitmap getFilteredBitmap(Frame frame, Bitmap original) {
        // gpuFlag 0 returns the same bitmap object, not a filtered one.
        if (frame.getGpuFlag() == 0) {
            return original;
        } else {
            if (mGpuImage == null) {
                mGpuImage = new b_2(context.getApplicationContext());
                mGpuImage.a(b_2.a_2.a);
            }
            // The shared instance must be given the filter before it is applied, so these two
            // calls must stay in this order.
            mGpuImage.a(getFilter(frame.getGpuFlag()));
            return mGpuImage.a(original);
        }
    }

    /**
     * Synchronized so preview jobs run one at a time. A repeat request for the finished resource
     * returns at once.
     */
    private synchronized void loadFilteredImages(Bitmap original, String currentRes) {
        if (mFIlteredPreviewLoaded && (mCurrentRes != null) && mCurrentRes.equals(currentRes)) {
            return;
        }
        // Cleared first so isFIlteredPreviewLoaded reports false while previews are rebuilt.
        mFIlteredPreviewLoaded = false;

        if (mHashMap == null) {
            mHashMap = new ConcurrentHashMap<Integer, Bitmap>();
        } else {
            // Each stored bitmap is recycled before the map is emptied. A failure on one entry is
            // ignored so the rest are still recycled.
            for (Integer key : mHashMap.keySet()) {
                try {
                    mHashMap.get(key).recycle();
                } catch (Exception e) {
                } catch (OutOfMemoryError e) {
                }
            }
            mHashMap.clear();
        }

        // The frame list is built once. id, gpuFlag and the name index are all i, and type is 4
        // for every entry.
        if (mFilterList == null || mFilterList.size() == 0) {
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
            // Bitmaps from the previous run are recycled before new ones replace them. A frame
            // with no bitmap yet throws, and that exception is caught.
            for (Frame frm : mFilterList) {
                try {
                    frm.getBitmap().recycle();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Bitmap bmp = null;
        if (mGpuImage == null) {
            mGpuImage = new b_2(context.getApplicationContext());
            mGpuImage.a(b_2.a_2.a);
        }

        try {
            // If scaling throws, bmp stays null and is passed on as is.
            bmp = BitmapScaler.scaleBitmap(original, 256);
        } catch (Exception e) {
        }

        for (Frame frm : mFilterList) {
            // Frame 0 holds the scaled bitmap itself, so the next run's recycle loop also recycles
            // it.
            if (frm.getGpuFlag() == 0) {
                frm.setBitmap(bmp);
            } else {
                // The filter is set before it is applied, the same order as in getFilteredBitmap.
                mGpuImage.a(getFilter(frm.getGpuFlag()));
                frm.setBitmap(mGpuImage.a(bmp));
            }
        }

        // Set last, together with mCurrentRes, so readers see the resource only once every frame
        // has its bitmap.
        mFIlteredPreviewLoaded = mFilterList.size() > 0;
        mCurrentRes = currentRes;
    }

    interface Listener {
    }
}
