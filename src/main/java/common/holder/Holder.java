/*
 * Chains text, click and picture setters onto the view that id selected, each ignoring a view of
 * the wrong kind. Pictures load on one shared background thread, which checks a static memory
 * cache, then an optional file in the cache directory, then the network; the bitmap is posted back
 * to the main thread. All three static members are shared by every Holder.
 */
package common.holder;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Binds text, clicks and pictures to the view that id(int) selected. */
public class Holder extends AbstractHolder<Holder> {
    /**
     * One thread, so pictures load one at a time in the order requested.
     */
    private static final ExecutorService LOADER = Executors.newSingleThreadExecutor();
    /**
     * LruCache's default size counts entries, so at most 16 bitmaps are kept, keyed by URL.
     */
    private static final LruCache<String, Bitmap> MEMORY = new LruCache<>(16);
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public Holder(View root) {
        super(root);
    }

    public Holder text(CharSequence text) {
        // Also false for a null selection, so an id that was not found is skipped silently.
        if (view instanceof TextView) {
            ((TextView) view).setText(text);
        }
        return this;
    }

    public Holder clicked(View.OnClickListener listener) {
        if (view != null) {
            view.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * Loads the picture at url off the main thread and sets it on the selected ImageView on the
     * main thread; memCache keeps it in memory, fileCache in the app's cache dir.
     */
    public Holder image(final String url, final boolean memCache, final boolean fileCache) {
        if (!(view instanceof ImageView) || url == null || url.isEmpty()) {
            return this;
        }
        final ImageView imageView = (ImageView) view;
        LOADER.execute(new Runnable() {
            @Override
            public void run() {
                // The file name is the URL's hash in hex, so the same URL maps to the same file; a
                // negative hash gives eight hex digits rather than a minus sign.
                File cacheFile = fileCache ? new File(imageView.getContext().getCacheDir(), "img_" + Integer.toHexString(url.hashCode())) : null;
                final Bitmap bitmap = load(url, memCache, cacheFile);
                if (bitmap != null) {
                    MAIN.post(new Runnable() {
                        @Override
                        public void run() {
                            imageView.setImageBitmap(bitmap);
                        }
                    });
                }
            }
        });
        return this;
    }

    /** cacheFile is null when the picture is not to be kept on file. */
    private static Bitmap load(String url, boolean memCache, File cacheFile) {
        // The memory cache is read even when memCache is false; that flag only decides whether a
        // newly decoded picture is stored.
        Bitmap bitmap = MEMORY.get(url);
        if (bitmap != null) {
            return bitmap;
        }
        try {
            boolean cached = cacheFile != null && cacheFile.exists();
            byte[] bytes = read(cached ? cacheFile.toURI().toURL() : new URL(url));
            // The raw bytes are written before decoding, and only when the file did not already
            // exist.
            if (cacheFile != null && !cached) {
                try (FileOutputStream out = new FileOutputStream(cacheFile)) {
                    out.write(bytes);
                }
            }
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        if (memCache && bitmap != null) {
            MEMORY.put(url, bitmap);
        }
        return bitmap;
    }

    private static byte[] read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            // Copies until read returns -1 at end of stream, then hands back all bytes at once.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        }
    }
}
