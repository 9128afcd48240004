package com.lantavel.common.imageloader.module;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.nostra13.universalimageloader.cache.memory.MemoryCache;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * The app's image loading over Universal Image Loader: memory and disk caches, and the
 * android.resource://package/id URLs that LocalResUtils builds for this and other installed
 * packages.
 */
public class ImageLoaderWrapper {
    /**
     * Compared with Uri.getScheme; every other scheme is handed on to the base downloader.
     */
    private static final String SCHEME_ANDROID_RESOURCE = "android.resource";

    /**
     * memoryCacheSize is the LruMemoryCache limit, maxWidth and maxHeight cap the bitmaps kept in
     * memory, and config sets the bitmap format for every display or load that passes no options
     * of its own.
     */
    public static void init(Context context, int memoryCacheSize, int maxWidth, int maxHeight,
            Bitmap.Config config) {
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .bitmapConfig(config)
                .build();
        ImageLoaderConfiguration configuration = new ImageLoaderConfiguration.Builder(context)
                .memoryCacheExtraOptions(maxWidth, maxHeight)
                .memoryCache(new LruMemoryCache(memoryCacheSize))
                .imageDownloader(new ResourceImageDownloader(context))
                .defaultDisplayImageOptions(options)
                .build();
        // A second init (a new Application, as in tests) replaces the first configuration.
        if (ImageLoader.getInstance().isInited()) {
            // ImageLoader.init keeps an existing configuration in place, so the running one is
            // destroyed first.
            ImageLoader.getInstance().destroy();
        }
        ImageLoader.getInstance().init(configuration);
    }

    public static void postDisplayTask(String url, ImageView imageView) {
        ImageLoader.getInstance().displayImage(url, imageView);
    }

    public static void postDisplayTask(String url, ImageView imageView,
            ImageLoadingListener listener, ImageLoadingProgressListener progressListener) {
        // Null options make the loader use the defaults set in init, so this load is cached in
        // memory and on disk too.
        ImageLoader.getInstance().displayImage(url, imageView, null, listener, progressListener);
    }

    /**
     * Loads the image into the caches without showing it.
     */
    public static void postLoadTask(String url) {
        ImageLoader.getInstance().loadImage(url, null);
    }

    public static MemoryCache getMemoryCache() {
        return ImageLoader.getInstance().isInited() ? ImageLoader.getInstance().getMemoryCache() : null;
    }

    /**
     * The path of the image's disk cache file, "" while it is not cached.
     */
    public static String getDiskCacheFile(String url) {
        File file = ImageLoader.getInstance().isInited()
                ? ImageLoader.getInstance().getDiskCache().get(url) : null;
        // Empty in three cases: the loader is not inited, the disk cache has no entry for the URL,
        // or the entry's file no longer exists.
        return file != null && file.exists() ? file.getAbsolutePath() : "";
    }

    public static boolean isUrlFromDiskCache(String url) {
        return getDiskCacheFile(url).length() > 0;
    }

    public static void pauseImageLoader() {
        ImageLoader.getInstance().pause();
    }

    public static void resumeImageLoader() {
        ImageLoader.getInstance().resume();
    }

    private static class ResourceImageDownloader extends BaseImageDownloader {

        ResourceImageDownloader(Context context) {
            super(context);
        }

        @Override
        protected InputStream getStreamFromOtherSource(String imageUri, Object extra) throws IOException {
            Uri uri = Uri.parse(imageUri);
            if (!SCHEME_ANDROID_RESOURCE.equals(uri.getScheme())) {
                return super.getStreamFromOtherSource(imageUri, extra);
            }
            String pkgName = uri.getAuthority();
            try {
                // This app's own package reads its resources directly; any other package needs the
                // PackageManager, which throws when the package is not installed.
                Resources res = pkgName.equals(context.getPackageName()) ? context.getResources()
                        : context.getPackageManager().getResourcesForApplication(pkgName);
                return res.openRawResource(Integer.parseInt(uri.getLastPathSegment()));
            } catch (Exception e) {
                throw new IOException("no image " + imageUri, e);
            }
        }
    }
}
