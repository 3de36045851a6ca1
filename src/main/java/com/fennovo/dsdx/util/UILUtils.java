/*
 * Loads images into ImageViews through two libraries: Universal Image Loader, which
 * initImageLoader configures once, and Glide. For each call the UIL helpers build a
 * DisplayImageOptions that sets the placeholder drawables, caching, bitmap format, scaling and
 * rounded corners, then pass the URI, the view and the options to the loader. The first group of
 * display methods rebuilds the shared static options field just before each call. The later group
 * passes fresh options from the getOption helpers and uses the imageLoader field, which only
 * getImageLoader sets. The Glide helpers set thumbnails, cross-fades, disk caching and corner
 * rounding on each request.
 */
package com.fennovo.dsdx.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.request.RequestOptions;
import com.fennovo.dsdx.GlideApp;
import com.fennovo.dsdx.GlideRequest;
import com.fennovo.dsdx.R;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class UILUtils {
    /**
     * 52,428,800 bytes (50 MB) of disk cache for downloaded images.
     */
    private static final int MAX_DISK_CACHE = 50 * 1024 * 1024;
    /**
     * 10,485,760 bytes (10 MB), used both as the memory cache size and as the LruMemoryCache
     * limit.
     */
    private static final int MAX_MEMORY_CACHE = 10 * 1024 * 1024;

    /**
     * initOptions or initOptionsLogo overwrites this just before the display call that reads it,
     * so each value holds only for that call.
     */
    private static DisplayImageOptions options;
    private static ImageLoader imageLoader;
    private static boolean isShowLog = false;

    private UILUtils() {
    }

    public static ImageLoader getImageLoader() {
        if (imageLoader == null) {
            synchronized (UILUtils.class) {
                // Keeps the library singleton in imageLoader; the methods below that read
                // imageLoader directly need this to have run, normally through initImageLoader.
                imageLoader = ImageLoader.getInstance();
            }
        }
        return imageLoader;
    }
    /**
     * 显示图片
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayImage(Context context, String url,
                                    ImageView imageView) {
        // A radius of 0 gives square corners, and loading_200x200 serves as the loading, empty-URI
        // and failure image.
        initOptions(0);
        ImageLoader.getInstance().displayImage(url, imageView, options,
                null);
    }
    /**
     * 自动加载图片
     * @param context
     * @param url
     * @param imageView
     * @param defaultImage
     */
    public static void displayAutoLoadImage(Context context, String url,
                                            ImageView imageView, int defaultImage) {
        // defaultImage replaces the fixed loading drawable for all three placeholder states, and
        // the radius is 0.
        initOptions(0, defaultImage);
        ImageLoader.getInstance().displayImage(url, imageView, options,
                null);
    }
    /**
     * 自动加载图片
     * @param context
     * @param url
     * @param imageView
     * @param defaultImage
     */
    public static void displayAutoLoadImage(Context context, String url,
                                            ImageView imageView, int cornerRadius, int defaultImage) {
        // cornerRadius goes to RoundedBitmapDisplayer in pixels; 0 gives square corners.
        initOptions(cornerRadius, defaultImage);
        ImageLoader.getInstance().displayImage(url, imageView, options,
                null);
    }

    /**
     * 显示圆角图片
     * @param context
     * @param url
     * @param imageView
     * @param cornerRadius
     */
    public static void displayImage(Context context, String url,
                                    ImageView imageView, int cornerRadius) {
        initOptions(cornerRadius);
        ImageLoader.getInstance().displayImage(url, imageView, options,
                null);
    }

    /**
     * 显示圆角图片
     * @param url
     * @param imageView
     * @param cornerRadius
     */
    public static void displayImage(String url, ImageView imageView,
                                    int cornerRadius) {
        initOptions(cornerRadius);
        ImageLoader.getInstance().displayImage(url, imageView, options,
                null);
    }

    /**
     * 显示图片logo
     * @param context
     * @param url
     * @param imageView
     */
    public static void displayImageLogo(Context context, String url,
                                        ImageView imageView, int defaultLogo) {
        // The logo options set no displayer, so the image is shown without rounding.
        initOptionsLogo(defaultLogo);
        ImageLoader.getInstance().displayImage(url, imageView, options,
                null);
    }

    /**
     * 初始化options
     */
    private static void initOptions(int cornerRadius) {
        // Each display call rebuilds this object; between calls of this overload only the corner
        // radius changes.
        options = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(R.drawable.loading_200x200)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(R.drawable.loading_200x200)
                .showImageOnFail(R.drawable.loading_200x200)
                // 设置图片加载/解码过程中错误时候显示的图片
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .considerExifParams(true)
                // 是否设置为圆角
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                // 创建配置过得DisplayImageOption对象
                .build();
    }
    /**
     * 初始化options
     */
    private static void initOptions(int cornerRadius, int defaultImage) {
        options = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(defaultImage)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(defaultImage)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(defaultImage)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .considerExifParams(true)
                // 是否设置为圆角
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                // 创建配置过得DisplayImageOption对象
                .build();
    }

    /**
     * 初始化options
     */
    private static void initOptionsLogo(int defaultLogo) {
        options = new DisplayImageOptions.Builder()
                // 设置图片在下载期间显示的图片
                .showImageOnLoading(defaultLogo)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageForEmptyUri(defaultLogo)
                // 设置图片加载/解码过程中错误时候显示的图片
                .showImageOnFail(defaultLogo)
                // 设置下载的图片是否缓存在内存中
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在SD卡中
                .cacheOnDisk(true)
                .considerExifParams(true)
                // 创建配置过得DisplayImageOption对象
                .build();
    }

    /**
     * 初始化Universal ImageLoader
     */
    @SuppressWarnings("deprecation")
    public static void initImageLoader(Context context) {
        // This configuration tuning is custom. You can tune every option, you
        // may tune some of them,

        ImageLoaderConfiguration.Builder config = new ImageLoaderConfiguration.Builder(
                context);
        // LIFO starts the most recently queued load tasks first.
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCacheSize(MAX_DISK_CACHE); // 50 Mb
        config.memoryCacheSize(MAX_MEMORY_CACHE);
        // LRU cache bounded by the same 10 MB; when full, it evicts the least recently used
        // bitmaps first.
        config.memoryCache(new LruMemoryCache(MAX_MEMORY_CACHE));

        // Initialize ImageLoader with configuration.
        getImageLoader().init(config.build());
    }

    /**
     * 加载图片
     *
     * @param uri
     *            图片的uri，网络我URL，或者SD卡中的path
     * @param imageView
     *            所加载的图片需要显示在的ImageView
     * @param options
     *            配置好的options
     */
    public static void displayImage(String uri, ImageView imageView,
                                    DisplayImageOptions options) {
        // Uses the caller's options as given and leaves the shared options field as it is.
        imageLoader.displayImage(uri, imageView, options);
    }

    /**
     * 加载头像图片
     *
	 */
    public static void displayHeadIcon(String uri, ImageView imageView) {
        // The header options use detail_loading for all three placeholder states and do not reset
        // the view before loading.
        imageLoader.displayImage(uri, imageView, getOptions4Header());
    }

    /**
     * 显示图片（详情页用）
	 */
    public static void displayImage4Detail(String uri, ImageView imageView,
                                           SimpleImageLoadingListener imageLoadingLisenter) {
        // The listener receives the load callbacks; the options give exact-size RGB_565 decoding
        // with no placeholder drawable.
        imageLoader.displayImage(uri, imageView, getOption4ExactlyType(),
                imageLoadingLisenter);
    }

    /**
     * 显示图片（详情页用，默认图）
     */
    public static void displayImage4Detail(String uri, ImageView imageView,
                                           SimpleImageLoadingListener imageLoadingLisenter, int defaultImage) {
        imageLoader.displayImage(uri, imageView,
                getOption4ExactlyType(defaultImage), imageLoadingLisenter);
    }

    /**
     * 显示图片（列表用）
     */
    @SuppressWarnings("deprecation")
    public static void displayImageList(String uri, ImageView imageView,
                                        int defaultImage,
                                        SimpleImageLoadingListener imageLoadingLisenter,
                                        ImageLoadingProgressListener imageLoadingProgressListener) {
        imageLoader.displayImage(uri, imageView,
                getOptions4PictureList(defaultImage), imageLoadingLisenter,
                imageLoadingProgressListener);
    }

    /**
     * 显示图片（列表用，圆弧角）
     */
    @SuppressWarnings("deprecation")
    public static void displayImageList(String uri, ImageView imageView,
                                        int defaultImage,
                                        SimpleImageLoadingListener imageLoadingLisenter,
                                        ImageLoadingProgressListener imageLoadingProgressListener,
                                        int defaultImageId) {
        // The last argument, defaultImageId, is passed to getOptions4PictureList as the corner
        // radius.
        imageLoader.displayImage(uri, imageView,
                getOptions4PictureList(defaultImage, defaultImageId),
                imageLoadingLisenter, imageLoadingProgressListener);
    }

    /**
     * 显示图片（列表用）
     */
    @SuppressWarnings("deprecation")
    public static void displayImageList1(String uri, ImageView imageView,
                                         int defaultImage,
                                         SimpleImageLoadingListener imageLoadingLisenter,
                                         ImageLoadingProgressListener imageLoadingProgressListener,
                                         int defaultImageId) {
        // defaultImageId becomes the corner radius of the exact-size options, and defaultImage
        // becomes their placeholder.
        imageLoader.displayImage(uri, imageView,
                getOption4ExactlyType(defaultImage, defaultImageId),
                imageLoadingLisenter, imageLoadingProgressListener);
    }

    /**
     * 显示图片（显示loading图）
	 */
    public static void displayImageWithLoadingPicture(String uri,
                                                      ImageView imageView, int defaultImage) {
        // The list options set neither EXACTLY scaling nor EXIF handling, unlike those used by
        // displayImageWithLoadingPicture1.
        imageLoader.displayImage(uri, imageView,
                getOptions4PictureList(defaultImage));
    }

    /**
     * 显示图片（显示loading图）
	 */
    public static void displayImageWithLoadingPicture1(String uri,
                                                       ImageView imageView, int defaultImage) {
        imageLoader.displayImage(uri, imageView,
                getOption4ExactlyType(defaultImage));
    }

    /**
     * 加载图片并回调监听器
	 */
    public static void loadImageFromLocalCache(String uri,
                                               SimpleImageLoadingListener imageLoadingLisenter) {
        // loadImage decodes without a target view and delivers the bitmap through the listener;
        // these options turn on the memory and disk caches, so a cached copy can be returned.
        imageLoader.loadImage(uri, getOption4ExactlyType(),
                imageLoadingLisenter);
    }

    /**
     * 获取options
     */
    public static DisplayImageOptions getOption4ExactlyType() {
        // RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, which halves a bitmap's
        // memory. resetViewBeforeLoading clears the view so that a reused view does not show its
        // previous image. EXACTLY scales the decoded bitmap down to the target size.
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                // 设置图片在下载前是否重置，复位
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                // Method for image ImageLoader.loadImage() and
                // ImageLoader.displayImage()

                .build();
    }

    /**
     * Same as the no-argument version, plus defaultImage for the loading, empty-URI and failure
     * states.
     */
    public static DisplayImageOptions getOption4ExactlyType(int defaultImage) {
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                // 设置图片在下载前是否重置，复位
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                // Method for image ImageLoader.loadImage() and
                // ImageLoader.displayImage()
                .showImageOnLoading(defaultImage)
                // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(defaultImage)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(defaultImage) // 设置图片加载/解码过程中错误时候显示的图片
                .build();
    }

    /**
     * 圆弧角图片
     */
    public static DisplayImageOptions getOption4ExactlyType(int defaultImage,
                                                            int cornerRadius) {
        // Adds a RoundedBitmapDisplayer with cornerRadius to the exact-size options that have
        // placeholders.
        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                // 设置下载的图片是否缓存在SD卡中
                .displayer(new RoundedBitmapDisplayer(cornerRadius))
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                // 设置图片在下载前是否重置，复位
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY)
                // Method for image ImageLoader.loadImage() and
                // ImageLoader.displayImage()
                .showImageOnLoading(defaultImage)
                // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(defaultImage)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(defaultImage).build();
    }

    /**
     * 详情页头部图片
     */
    public static DisplayImageOptions getOptions4Header() {
        // No resetViewBeforeLoading or scale type is set, so the library defaults apply to both.
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                // 设置下载的图片是否缓存在SD卡中

                .bitmapConfig(Bitmap.Config.RGB_565)
                .showImageForEmptyUri(R.drawable.detail_loading)
                .showImageOnFail(R.drawable.detail_loading)
                .showImageOnLoading(R.drawable.detail_loading)
                .build();
    }

    /**
     * 列表图片
     */
    public static DisplayImageOptions getOptions4PictureList(int defaultImage) {

        // Like getOption4ExactlyType(int), but without EXACTLY scaling or EXIF handling.
        return new DisplayImageOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true)
                // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                // 设置图片在下载前是否重置，复位
                .showImageOnLoading(defaultImage)
                // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(defaultImage)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(defaultImage)
                // 设置图片加载/解码过程中错误时候显示的图片

                .build();
    }

    /**
     * 列表图片（圆弧角）
     */
    public static DisplayImageOptions getOptions4PictureList(int defaultImage,
                                                             int cornerRadius) {

        return new DisplayImageOptions.Builder()
                .cacheInMemory(true)
                // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                // 设置下载的图片是否缓存在SD卡中
                .bitmapConfig(Bitmap.Config.RGB_565).resetViewBeforeLoading(true)
                // 设置图片在下载前是否重置，复位
                .showImageOnLoading(defaultImage)
                // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(defaultImage)
                // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(defaultImage)
                // 设置图片加载/解码过程中错误时候显示的图片
                .displayer(new RoundedBitmapDisplayer(cornerRadius)).build();
    }

    /**
     * 从sdcard中加载图片
	 */
    public static void displayFromSDCard(String path, ImageView imageView) {
        imageLoader.displayImage("file://" + path, imageView);
    }

    /**
     * 加载动画图片
	 */
    public static void displayGlideImage(Context mContext, String url,
                                         ImageView view) {
        // thumbnail(0.1f) first shows a copy at 10% of the target size while the full image loads.
        Glide.with(mContext).load(url).thumbnail(0.1f).into(view);
    }

    public static void displayGlideImagev4(Context mContext, String url,
                                           ImageView view) {
        // Caches both the source and the transformed result on disk, keeps the memory cache on,
        // and loads at high priority with a cross-fade from a 10% thumbnail.
        GlideApp.with(mContext)
                .load(url)
                .fitCenter() // scale to fit entire image within ImageView
                .transition(
                        DrawableTransitionOptions.withCrossFade())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH).thumbnail(0.1f).into(view);
    }

    public static void displayGlideImageRounded(Context mContext, String url,
                                                ImageView view, int cornerRadius) {
        // cornerRadius is in pixels. Both the request and these options fix the size
        // at 300x300 px; apply merges these options last, so the rounding transform is used.
        RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(cornerRadius))
                .override(300, 300);  //圆角半径
        GlideApp.with(mContext).load(url).thumbnail(0.1f).override(300, 300)
                .transition(DrawableTransitionOptions.withCrossFade())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .apply(options)
                .into(view);

    }


    /**
     * 根据手机分辨率从DP转成PX
     *
	 */
    public static int dip2px(Context context, float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds to the nearest pixel before the cast truncates: 15 dp at density 1.5
        // gives 22.5 + 0.5 = 23 px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static void displayGlideImage(Context mContext, String url,
                                         ImageView view, int resourceId) {
        // resourceId is passed to load() as a resource, and that drawable is shown while url loads.
        GlideRequest<Drawable> thumbnailRequest = GlideApp.with(mContext)
                .load(resourceId);
        Glide.with(mContext).load(url).thumbnail(thumbnailRequest).into(view);
    }


    public static void displayGlideImagev4(Context mContext, String url, ImageView view, int resourceId) {

        GlideRequest<Drawable> thumbnailRequest = GlideApp.with(mContext)
                .load(resourceId);

        // resourceId is shown as the placeholder until the 20% thumbnail or the full image
        // arrives.
        GlideApp.with(mContext)
                .load(url)
                .placeholder(resourceId)
                .thumbnail(0.2f)
                .transition(
                        DrawableTransitionOptions.withCrossFade())
                .skipMemoryCache(false)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .priority(Priority.HIGH)
                .into(view);


    }

}
