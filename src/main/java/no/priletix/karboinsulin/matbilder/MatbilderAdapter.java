/*
 * Supplies the rows of an adapter-backed view of food pictures, each showing a downscaled drawable
 * and its caption from a static, ordered list of drawable and string resource pairs that the
 * detail screens also index into. getView sets the caption at once and hands the image to
 * loadBitmap. loadBitmap either serves a cached bitmap directly or starts a BitmapWorkerTask,
 * which decodes off the main thread, stores the result in this adapter's LRU cache and sets it on
 * the view only if the view still waits for that task. The ImageView's tag holds that pending
 * task, while the row view's tag holds its ViewHolder.
 */
package no.priletix.karboinsulin.matbilder;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import no.priletix.karboinsulin.R;
import no.priletix.karboinsulin.bitmaps.BitmapUtils;

public class MatbilderAdapter extends BaseAdapter {

    /**
     * Index order is shared state: positions in this adapter, pager pages and the "valgtMatbilde"
     * extra all refer to this list, so inserting or reordering entries shifts which picture each
     * index shows. Each pair holds a drawable id first and a string id second, and being static it
     * is filled once when the class loads.
     */
    static final List<Pair<Integer, Integer>> imagesList = new ArrayList<>();

    private final Context context;
    private final LayoutInflater inflater;
    /**
     * Keys are the decimal string of a drawable resource id, and sizes are counted in kilobytes to
     * match the capacity set in the constructor.
     */
    private final LruCache<String, Bitmap> memoryCache;

    static {
        imagesList.add(new Pair<> ( R.drawable.halv_broedskive,        R.string.halv_broedskive ));
        imagesList.add(new Pair<> ( R.drawable.kornbroed,              R.string.korn_broed ));
        imagesList.add(new Pair<> ( R.drawable.rundstykke,             R.string.rundstykke ));
        imagesList.add(new Pair<> ( R.drawable.lompe,                  R.string.lompe ));
        imagesList.add(new Pair<> ( R.drawable.knekkebroed,            R.string.ett_knekkebroed ));
        imagesList.add(new Pair<> ( R.drawable.knekkebroed_2,          R.string.fiber_plus_ryvita ));
        imagesList.add(new Pair<> ( R.drawable.pitabroed,              R.string.pita_broed ));
        imagesList.add(new Pair<> ( R.drawable.tortilla_lefse,         R.string.tortilla_lefse ));

        imagesList.add(new Pair<> ( R.drawable.vaffel,                 R.string.vaffel ));
        imagesList.add(new Pair<> ( R.drawable.sjokoladekake,          R.string.sjokoladekake ));
        imagesList.add(new Pair<> ( R.drawable.mariekjeks,             R.string.mariekjeks ));

        imagesList.add(new Pair<> ( R.drawable.blaabaersyltetoey,      R.string.blaabaersyltetoey ));
        imagesList.add(new Pair<> ( R.drawable.bringebaersyltetoey,    R.string.bringebaersyltetoey ));
        imagesList.add(new Pair<> ( R.drawable.brunost,                R.string.brunost ));
        imagesList.add(new Pair<> ( R.drawable.prim,                   R.string.prim ));
        imagesList.add(new Pair<> ( R.drawable.honning,                R.string.honning ));
        imagesList.add(new Pair<> ( R.drawable.sjokoladepaalegg,       R.string.sjokoladepaalegg ));

        imagesList.add(new Pair<> ( R.drawable.cornflakes,             R.string.cornflakes ));
        imagesList.add(new Pair<> ( R.drawable.frokostblanding_m2,     R.string.frokostblanding_m2 ));
        imagesList.add(new Pair<> ( R.drawable.frokostblanding_b2,     R.string.frokostblanding_b2 ));
        imagesList.add(new Pair<> ( R.drawable.havregryn,              R.string.havregryn ));
        imagesList.add(new Pair<> ( R.drawable.rosiner,                R.string.rosiner ));
        imagesList.add(new Pair<> ( R.drawable.svisker,                R.string.svisker ));
        imagesList.add(new Pair<> ( R.drawable.melk,                   R.string.melk ));
        imagesList.add(new Pair<> ( R.drawable.glass_sjoko,            R.string.glass_sjoko ));
        imagesList.add(new Pair<> ( R.drawable.glass_sjoko_2,          R.string.glass_sjoko_2 ));
        imagesList.add(new Pair<> ( R.drawable.oboy_sjoko,             R.string.oboy_sjoko ));
        imagesList.add(new Pair<> ( R.drawable.yoplait,                R.string.yoplait ));
        imagesList.add(new Pair<> ( R.drawable.yoghurt_barn,           R.string.yoghurt_barn ));
        imagesList.add(new Pair<> ( R.drawable.cola,                   R.string.cola ));
        imagesList.add(new Pair<> ( R.drawable.juiceglass,             R.string.juiceglass ));
        imagesList.add(new Pair<> ( R.drawable.mozell,                 R.string.mozell ));
        imagesList.add(new Pair<> ( R.drawable.saftis_2,               R.string.saftis_2 ));
        imagesList.add(new Pair<> ( R.drawable.pinup_is,               R.string.pinup_is ));
        imagesList.add(new Pair<> ( R.drawable.kuleis,                 R.string.kuleis ));

        imagesList.add(new Pair<> ( R.drawable.potet,                  R.string.potet ));
        imagesList.add(new Pair<> ( R.drawable.potetmos,               R.string.potetmos ));
        imagesList.add(new Pair<> ( R.drawable.pasta,                  R.string.pasta ));
        imagesList.add(new Pair<> ( R.drawable.ris,                    R.string.ris ));
        imagesList.add(new Pair<> ( R.drawable.pommes_frites,          R.string.pommes_frites ));
        imagesList.add(new Pair<> ( R.drawable.mais,                   R.string.mais ));
        imagesList.add(new Pair<> ( R.drawable.pizza,                  R.string.pizza ));
        imagesList.add(new Pair<> ( R.drawable.nudler,                 R.string.nudler ));
        imagesList.add(new Pair<> ( R.drawable.hamburgerbroed,         R.string.hamburgerbroed ));
        imagesList.add(new Pair<> ( R.drawable.poelsebroed,            R.string.poelsebroed ));
        imagesList.add(new Pair<> ( R.drawable.pannekake,              R.string.pannekake ));
        imagesList.add(new Pair<> ( R.drawable.risgroet_kanel,         R.string.risgroet_kanel ));

        // Frukt/bær
        imagesList.add(new Pair<> ( R.drawable.eple,                   R.string.eple ));
        imagesList.add(new Pair<> ( R.drawable.paere,                  R.string.paere ));
        imagesList.add(new Pair<> ( R.drawable.mandariner,             R.string.mandariner ));
        imagesList.add(new Pair<> ( R.drawable.appelsin,               R.string.appelsin ));
        imagesList.add(new Pair<> ( R.drawable.banan,                  R.string.banan ));
        imagesList.add(new Pair<> ( R.drawable.kiwi,                   R.string.kiwi ));
        imagesList.add(new Pair<> ( R.drawable.annanas,                R.string.ananas ));
        imagesList.add(new Pair<> ( R.drawable.melon_gul,              R.string.melon_gul ));
        imagesList.add(new Pair<> ( R.drawable.jordbaer,               R.string.jordbaer ));
        imagesList.add(new Pair<> ( R.drawable.bringebaer_ny,          R.string.bringebaer_ny ));
        imagesList.add(new Pair<> ( R.drawable.druer,                  R.string.druer ));
        imagesList.add(new Pair<> ( R.drawable.blaabaer,               R.string.blaabaer ));

        imagesList.add(new Pair<> ( R.drawable.melkesjokolade,         R.string.melkesjokolade ));
        imagesList.add(new Pair<> ( R.drawable.maski_sjokolade,        R.string.maski_sjokolade ));
        imagesList.add(new Pair<> ( R.drawable.seigmenn,               R.string.seigmenn ));
        imagesList.add(new Pair<> ( R.drawable.marshmallow,            R.string.marshmallow ));
        imagesList.add(new Pair<> ( R.drawable.nonstop,                R.string.nonstop ));
        imagesList.add(new Pair<> ( R.drawable.kinderegg,              R.string.kinderegg ));

        imagesList.add(new Pair<> ( R.drawable.potetgull,              R.string.potetgull ));
        imagesList.add(new Pair<> ( R.drawable.tortilla_chips,         R.string.tortilla_chips ));
        imagesList.add(new Pair<> ( R.drawable.popcorn,                R.string.popcorn ));
        imagesList.add(new Pair<> ( R.drawable.ostepop,                R.string.ostepop ));
        imagesList.add(new Pair<> ( R.drawable.saltstenger,            R.string.saltstenger ));
        imagesList.add(new Pair<> ( R.drawable.peanoetter,             R.string.peanoetter ));
    }

    public MatbilderAdapter(Context context) {
        this.context = context;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Working in kilobytes keeps the int cast from overflowing and matches sizeOf. For
        // example, a 64 MB heap limit gives 65536 KB and a cache of 8192 KB, one eighth of it.
        final int maxMemory = (int) (Runtime.getRuntime().maxMemory() / 1024);
        final int cacheSize = maxMemory / 8;

        memoryCache = new LruCache<String, Bitmap>(cacheSize) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                // Bytes per row times rows gives the bitmap's pixel storage, truncated to whole
                // kilobytes; for example, 600 row bytes and 150 rows give 90000 bytes, or 87 KB. A
                // bitmap under 1 KB counts as 0 and uses no capacity.
                return bitmap.getRowBytes() * bitmap.getHeight() / 1024;
            }
        };
    }

    @Override
    public int getCount() {
        // The row count is the full static list, with no filtering.
        return imagesList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so callers read imagesList by position instead of using
        // getItem.
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;

        // A fresh row is inflated and its child views are looked up once and kept in a ViewHolder
        // tag. A recycled row reuses that holder, so only its content is rebound.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = inflater.inflate(R.layout.bilder_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.image);
            viewHolder.text = (TextView) convertView.findViewById(R.id.text);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        Pair<Integer, Integer> pair = imagesList.get(position);
        // setText(int) resolves the caption's string resource.
        viewHolder.text.setText(pair.second);
        // Going through loadBitmap replaces the view's pending task, so a decode started for this
        // view's previous position no longer sets its image.
        loadBitmap(pair.first, viewHolder.image);

        // The fade-in runs on every bind, including recycled rows and cache hits.
        Animation animationFadeIn = AnimationUtils.loadAnimation(context, android.R.anim.fade_in);
        convertView.startAnimation(animationFadeIn);

        return convertView;
    }

    /**
     * Called from the worker thread. The support LruCache synchronizes get and put, and the check
     * skips the put when the key is already cached.
     */
    void addBitmapToMemoryCache(String key, Bitmap bitmap) {
        if (getBitmapFromMemCache(key) == null) {
            memoryCache.put(key, bitmap);
        }
    }

    private Bitmap getBitmapFromMemCache(String key) {
        return memoryCache.get(key);
    }

    /**
     * Builds the key the same way the worker stores it, as String.valueOf of the resource id, so
     * lookups and stores use the same key.
     */
    void loadBitmap(int resId, ImageView imageView) {
        final String imageKey = String.valueOf(resId);

        final Bitmap bitmap = getBitmapFromMemCache(imageKey);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            // Clearing the tag detaches any task still running for this view, so that task's
            // onPostExecute fails its tag check and cannot overwrite the cached image set here.
            imageView.setTag(null);
        } else {
            // Each miss starts its own task. On API 11 and later, execute() queues tasks on
            // AsyncTask's serial executor, so decodes finish in the order they were started. The
            // view's tag names the task whose image it still waits for.
            BitmapWorkerTask bitmapTask = new BitmapWorkerTask(imageView);
            imageView.setTag(bitmapTask);
            bitmapTask.execute(resId);
        }
    }

    private class BitmapWorkerTask extends AsyncTask<Integer, Void, Bitmap> {
        /**
         * A weak reference keeps a pending task from holding a scrolled-away view alive, so the
         * view may be gone when the task finishes.
         */
        private final WeakReference<ImageView> imageViewReference;

        public BitmapWorkerTask(ImageView imageView) {
            imageViewReference = new WeakReference<>(imageView);
        }

        @Override
        protected Bitmap doInBackground(Integer... params) {
            // Only the first parameter is read, and loadBitmap passes exactly one id.
            final Integer resId = params[0];

            // Asks BitmapUtils for a bitmap sampled for 150 by 150 pixels; this runs on the
            // background thread, not the main thread.
            Bitmap bitmap = BitmapUtils.decodeSampledBitmapFromResource(context.getResources(), resId, 150, 150);

            // Caching here, before the result returns, lets later binds of the same resource hit
            // the cache even if this view no longer wants the image.
            addBitmapToMemoryCache(String.valueOf(resId), bitmap);

            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            // The view may have been collected or rebound while decoding ran; the image is set
            // only if both the view and the bitmap are still present and the view still waits
            // for this task.
            if (imageViewReference != null && bitmap != null) {
                final ImageView imageView = imageViewReference.get();
                if (imageView != null && imageView.getTag() == this) {
                    imageView.setImageBitmap(bitmap);
                }
            }
        }
    }

    /**
     * Holds the row's child views so that binding a recycled row skips findViewById.
     */
    private class ViewHolder {
        ImageView image;
        TextView text;
    }
}
