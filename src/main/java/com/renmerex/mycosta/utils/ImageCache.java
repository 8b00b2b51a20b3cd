/*
 * Keeps one lazily built Picasso instance, with an OkHttp downloader and an LRU memory cache, and
 * exposes loaders that put remote, resource or content-URI images into ImageViews or BlurredViews.
 * The loaders add placeholders, error drawables, resizing and rounded or circular shape
 * transforms. Loads that use a Picasso Target store it in the view's tag, because Picasso keeps
 * targets only through weak references. A separate HashMap keeps bitmaps for
 * loadAsymmetricImageWithNoView and is never evicted. Bitmaps loaded from a Uri can be rotated to
 * match the photo's EXIF orientation.
 */
package com.renmerex.mycosta.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.support.media.ExifInterface;
import android.text.TextUtils;
import android.widget.ImageView;

import com.renmerex.mycosta.CostaApplication;
import com.renmerex.mycosta.R;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.utils.rx.RetryWithDelay;
import com.renmerex.mycosta.utils.transformation.AsymmetricTopBottomImageTransform;
import com.renmerex.mycosta.utils.transformation.AsymmetricTopImageTransform;
import com.renmerex.mycosta.utils.transformation.CircleTransform;
import com.jakewharton.picasso.OkHttp3Downloader;
import com.qiushui.blurredview.BlurredView;
import com.squareup.picasso.Callback;
import com.squareup.picasso.LruCache;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Target;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.InputStream;
import java.util.HashMap;

import timber.log.Timber;

public class ImageCache {

    /**
     * Created by the first getInstance call; there is no locking around it.
     */
    private static ImageCache instance;

    private final Picasso picasso;

    private final LruCache cache;
    /**
     * 0 means not yet computed; the first getMaxMemoryCacheSize call fills it in.
     */
    private int MAX_CACHE_SIZE = 0;

    private final AsymmetricTopBottomImageTransform asymmetricTopBottomImageTransform;
    private final BitmapDrawable excursionPlaceholder;
    private final BitmapDrawable diaryPlaceholder;


    private ImageCache() {
        Picasso.Builder builder = new Picasso.Builder(CostaApplication.Companion.getContext());

        // Downloads go through the OkHttp client that NetworkClient supplies.
        builder.downloader(new OkHttp3Downloader(NetworkClient.Companion.get().getOkHttpClientForIsAlive()));

        builder.listener(new Picasso.Listener() {
            @Override
            public void onImageLoadFailed(Picasso picasso, Uri uri, Exception exception) {
                Timber.e(exception, "Failed for " + uri.toString());
            }
        });

        // The same LruCache is given to Picasso and kept in a field, so clear() empties the cache
        // Picasso actually reads.
        cache = new LruCache(getMaxMemoryCacheSize());
        builder.memoryCache(cache);
        picasso = builder.build();

        Resources res = CostaApplication.Companion.getContext().getResources();
        // This single instance shapes the excursion placeholder and every excursion and diary list
        // image.
        asymmetricTopBottomImageTransform = new AsymmetricTopBottomImageTransform(res.getDimensionPixelSize(R.dimen.asymmetric_excursions_radius_shape), 0);

        Bitmap placeholderExcursionBitmap = BitmapFactory.decodeResource(res, R.drawable.placeholder_excursions_list);
        // Placeholders are shaped once here, so each list item reuses one drawable instead of
        // decoding and transforming again.
        excursionPlaceholder = new BitmapDrawable(res, asymmetricTopBottomImageTransform.transform(placeholderExcursionBitmap));
        Bitmap diaryPlaceholderExcursionBitmap = BitmapFactory.decodeResource(res, R.drawable.placeholder_event_list);

        // The diary placeholder uses its own radius dimension, while diary network images still
        // use asymmetricTopBottomImageTransform.
        AsymmetricTopBottomImageTransform topBottomImageTransform = new AsymmetricTopBottomImageTransform(res.getDimensionPixelSize(R.dimen.asymmetric_excursions_radius_shape_fake), 0);
        diaryPlaceholder = new BitmapDrawable(res, topBottomImageTransform.transform(diaryPlaceholderExcursionBitmap));
    }


    public static ImageCache getInstance() {
        if (null == instance) {
            instance = new ImageCache();
        }

        return instance;
    }

    /**
     * Budget is an eighth of the heap class in MB, as bytes: e.g. memoryClass 192 gives
     * 1024*1024*192/8 = 25,165,824 bytes (24 MB). The large class is used when the manifest sets
     * largeHeap.
     */
    private int getMaxMemoryCacheSize() {
        if (MAX_CACHE_SIZE == 0) {
            ActivityManager am = ((ActivityManager) CostaApplication.Companion.getContext().getSystemService(Context.ACTIVITY_SERVICE));
            boolean largeHeap = (CostaApplication.Companion.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_LARGE_HEAP) != 0;
            int memoryClass = largeHeap ? am.getLargeMemoryClass() : am.getMemoryClass();
            MAX_CACHE_SIZE = 1024 * 1024 * memoryClass / 8;
        }

        return MAX_CACHE_SIZE;
    }

    /**
     * The view's current drawable becomes the placeholder, so the old image stays until the new
     * one arrives. An empty path starts no request, and the callback is never called.
     */
    public void loadImage(ImageView imageView, String imagePath, @Nullable final Callback callback) {
        Drawable imageDrawable = imageView.getDrawable();

        if (!TextUtils.isEmpty(imagePath)) {
            RequestCreator requestCreator = picasso.load(imagePath);

            if (null != imageDrawable) {
                requestCreator.placeholder(imageDrawable);
            }
            requestCreator.into(imageView, callback);
        }
    }

    /**
     * Keyed by image path and used only by loadAsymmetricImageWithNoView. Entries are never
     * removed, and clear() does not touch them.
     */
    private HashMap<String, Bitmap> mHashmap = new HashMap<>();

    /**
     * The resize uses the view's current width and height, so it depends on the view having been
     * laid out. The loaded bitmap is rotated by getOrientation before it is shown.
     */
    public void loadImage(final ImageView imageView, final Uri imgPath, @Nullable final Callback callback) {
        if (imgPath != null && !TextUtils.isEmpty(imgPath.toString())) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    imageView.setImageBitmap(getOrientation(imgPath, bitmap));
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    if (callback != null) {
                        callback.onError();
                    }
                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {
                }
            };
            // The tag keeps a strong reference to the anonymous Target; otherwise it could be
            // collected before Picasso calls back.
            imageView.setTag(target);
            picasso.load(imgPath).resize(imageView.getWidth(), imageView.getHeight()).into(target);
        }
    }


    public void loadImage(ImageView imageView, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            loadImage(imageView, imagePath, null);
        }
    }

    public void loadImageWithPlaceholderGallery(ImageView imageView, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            // Always shows the fixed gallery placeholder resource while loading.
            picasso.load(imagePath).placeholder(R.drawable.pop_up_join_costa_club_placeholder).into(imageView);
        }

    }

    public void loadImage(ImageView imageView, Uri imagePath) {
        if (null != imagePath && !TextUtils.isEmpty(imagePath.toString())) {
            picasso.load(imagePath).into(imageView);
        }
    }


    public void loadImageWithPlaceholder(ImageView imageView, String imagePath, Drawable placeholder) {
        if (!TextUtils.isEmpty(imagePath)) {
            picasso.load(imagePath).placeholder(placeholder).into(imageView);
        } else {
            // With no path, no request is made and the placeholder is shown directly.
            imageView.setImageDrawable(placeholder);
        }
    }

    /**
     * onPrepareLoad ignores the placeholder, so the blurred view shows it only when the path is
     * empty. On a failed load the view is left unchanged.
     */
    public void loadImageWithPlaceholderIntoBlurredView(final BlurredView blurredView, String imagePath, Drawable placeholder) {
        if (!TextUtils.isEmpty(imagePath)) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    blurredView.setBlurredImg(bitmap);
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            // Strong reference for the Target, as in the Uri loader.
            blurredView.setTag(target);
            picasso.load(imagePath).placeholder(placeholder).into(target);
        } else {
            blurredView.setBlurredImg(placeholder);
        }
    }

    public void loadImageWithPlaceholderAndError(ImageView imageView, String imagePath, Drawable placeholder, Drawable error) {
        if (!TextUtils.isEmpty(imagePath)) {
            picasso.load(imagePath).placeholder(placeholder).error(error).into(imageView);
        } else {
            imageView.setImageDrawable(error);
        }
    }

    /**
     * The callback reports success or failure. onBitmapFailed ignores the error drawable, so it
     * reaches the blurred view only when the path is empty.
     */
    public void loadImageWithPlaceholderAndErrorBlurredView(final BlurredView blurredView, String imagePath, Drawable placeholder, final Drawable error, @Nullable final Callback callback) {
        if (!TextUtils.isEmpty(imagePath)) {
            Target target = new Target() {
                @Override
                public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                    blurredView.setBlurredImg(bitmap);
                    if (callback!=null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onBitmapFailed(Drawable errorDrawable) {
                    if (callback!=null) {
                        callback.onError();
                    }

                }

                @Override
                public void onPrepareLoad(Drawable placeHolderDrawable) {

                }
            };
            blurredView.setTag(target);
            picasso.load(imagePath).placeholder(placeholder).error(error).into(target);
        } else {
            blurredView.setBlurredImg(error);
        }
    }


    public void loadImageWithError(ImageView imageView, String imagePath, Drawable error) {
        if (!TextUtils.isEmpty(imagePath)) {
            picasso.load(imagePath).error(error).into(imageView);
        } else {
            imageView.setImageDrawable(error);
        }
    }

    public void loadImageWithPlaceholderAndResize(final ImageView imageView, String imagePath, Drawable placeholder) {
        if (!TextUtils.isEmpty(imagePath)) {
            // Behaves the same as loadImageWithPlaceholder.
            picasso.load(imagePath).placeholder(placeholder).into(imageView);
        } else {
            imageView.setImageDrawable(placeholder);
        }
    }


    /**
     * Static and built on the default Picasso.with(context) instance, so it skips this class's
     * downloader, cache and listener. The holder array keeps the current Target strongly reachable
     * for as long as the Observable lives. The work is subscribed on the main thread, where
     * Picasso's into must be called. Errors pass through RetryWithDelay(retryTimes, 1000), and
     * each resubscription builds a fresh Target and request. firstOrError turns the first drawable
     * into the Single's success.
     */
    public static Single<Drawable> loadBitmapSingle(final Context context, final String url, final int retryTimes) {
        final Target[] holder = new Target[1];
        return Observable.create(new ObservableOnSubscribe<Drawable>() {
            @Override
            public void subscribe(final ObservableEmitter<Drawable> emitter) {
                holder[0] = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        emitter.onNext(new BitmapDrawable(context.getResources(), bitmap));
                        emitter.onComplete();
                    }

                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {
                        // After disposal the error is dropped, so nothing is sent to a disposed
                        // emitter.
                        if (emitter.isDisposed()) return;
                        emitter.onError(new RuntimeException("something went wrong in image bitmap loading"));
                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };

                Picasso.with(context)
                        .load(url)
                        .into(holder[0]);
            }
        }).subscribeOn(AndroidSchedulers.mainThread())
                .retryWhen(new RetryWithDelay(retryTimes, 1000))
                .firstOrError();
    }


    /**
     * The circle is applied after resizing to the view's current size. EXIF is read from
     * Uri.parse(imgPath); if the content resolver cannot open that path, getOrientation catches
     * the exception and the bitmap is shown unrotated.
     */
    public void loadCircularImage(final ImageView profileImage, final String imgPath) {
        Target imageDownloadCallback = new Target() {
            @Override
            public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                profileImage.setImageBitmap(getOrientation(Uri.parse(imgPath), bitmap));
            }

            @Override
            public void onBitmapFailed(Drawable errorDrawable) {

            }

            @Override
            public void onPrepareLoad(Drawable placeHolderDrawable) {

            }
        };
        profileImage.setTag(imageDownloadCallback);
        picasso.load(imgPath).resize(profileImage.getWidth(), profileImage.getHeight()).transform(new CircleTransform()).into(imageDownloadCallback);
    }

    public void loadCircularImage(final ImageView profileImage, final Bitmap imgBitmap) {
        // Runs the transform synchronously on the calling thread.
        Bitmap bitmap = new CircleTransform().transform(imgBitmap);
        profileImage.setImageBitmap(bitmap);
    }

    public void loadAsymmetricImage(Context context, ImageView imageView, String imagePath) {
        if (!TextUtils.isEmpty(imagePath)) {
            picasso.load(imagePath).transform(new AsymmetricTopImageTransform(context.getResources().getDimensionPixelSize(R.dimen.asymmetric_radius), 0)).into(imageView);
        }
    }

    /**
     * The first call for a path downloads the image and stores it in mHashmap, and later calls
     * reuse the stored bitmap. A null imageView only fills the map. Calls made before the first
     * download finishes each start their own request.
     */
    public void loadAsymmetricImageWithNoView(final ImageView imageView, final String imgPath) {
        if (!TextUtils.isEmpty(imgPath)) {
            if (!mHashmap.containsKey(imgPath)) {
                Target imageDownloadCallback = new Target() {
                    @Override
                    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
                        mHashmap.put(imgPath, bitmap);
                        if (imageView != null) {
                            imageView.setImageBitmap(bitmap);
                        }
                    }


                    @Override
                    public void onBitmapFailed(Drawable errorDrawable) {

                    }

                    @Override
                    public void onPrepareLoad(Drawable placeHolderDrawable) {

                    }
                };
                picasso.load(imgPath).into(imageDownloadCallback);
                if (imageView != null) {
                    imageView.setTag(imageDownloadCallback);
                }
            } else {
                if (imageView != null) {
                    imageView.setImageBitmap(mHashmap.get(imgPath));
                }
            }
        }
    }


    public void loadAsymmetricImageForExcursionsWithPlaceHolder(Context context, ImageView imageView, String imagePath, int placeholder) {
        Resources r = context.getResources();
        int width = r.getDimensionPixelSize(R.dimen.excursions_item_width);
        int height = r.getDimensionPixelSize(R.dimen.excursions_item_height);

        String path = TextUtils.isEmpty(imagePath) ? "http://" : imagePath;
        picasso.load(path).placeholder(excursionPlaceholder).error(excursionPlaceholder).transform(asymmetricTopBottomImageTransform).resize(width, height).centerCrop().into(imageView);
    }

    public void loadAsymmetricImageForDiaryWithPlaceHolder(Context context, ImageView imageView, String imagePath, int placeholder) {
        Resources r = context.getResources();
        int width = r.getDimensionPixelSize(R.dimen.excursions_item_width);
        int height = r.getDimensionPixelSize(R.dimen.excursions_item_height);

        String path = TextUtils.isEmpty(imagePath) ? "http://" : imagePath;
        // Same as the excursion loader except for the placeholder; the transform is the shared
        // excursion one.
        picasso.load(path).placeholder(diaryPlaceholder).error(diaryPlaceholder).transform(asymmetricTopBottomImageTransform).resize(width, height).centerCrop().into(imageView);
    }


    public void loadAsymmetricImageForDiary(Context context, ImageView imageView, String fullPhoto, int placeholder) {
        Resources r = context.getResources();
        int width = r.getDimensionPixelSize(R.dimen.excursions_item_width);
        int height = r.getDimensionPixelSize(R.dimen.excursions_item_height);

        // fullPhoto must not be null; an empty string starts no request.
        if (!fullPhoto.isEmpty()) {
            picasso.load(fullPhoto).placeholder(placeholder).transform(new AsymmetricTopBottomImageTransform(r.getDimensionPixelSize(R.dimen.asymmetric_radius), 0)).resize(width, height).centerCrop().into(imageView);
        }
    }

    public void loadAsymmetricImage(ImageView imageView, String imagePath, int errorImage) {
        // There is no empty-path check, so imagePath goes straight to Picasso.
        picasso.load(imagePath).error(errorImage).transform(new AsymmetricTopImageTransform(imageView.getContext().getResources().getDimensionPixelSize(R.dimen.asymmetric_radius), 0)).into(imageView);
    }

    public void loadAsymmetricImage(ImageView imageView, String imagePath) {
        picasso.load(imagePath).transform(new AsymmetricTopImageTransform(imageView.getContext().getResources().getDimensionPixelSize(R.dimen.asymmetric_radius), 0)).into(imageView);
    }

    public void loadAsymmetricImage(ImageView imageView, int imageResource) {
        picasso.load(imageResource).transform(new AsymmetricTopImageTransform(imageView.getContext().getResources().getDimensionPixelSize(R.dimen.asymmetric_radius), 0)).into(imageView);
    }

    public void loadAsymmetricImage(Context context, ImageView imageView, int imageResource) {
        picasso.load(imageResource).transform(new AsymmetricTopImageTransform(context.getResources().getDimensionPixelSize(R.dimen.asymmetric_radius), 0)).into(imageView);
    }

    public void clear() {
        // Only the Picasso memory cache is emptied; mHashmap keeps its bitmaps.
        if (null != cache) {
            cache.clear();
        }
    }

    /**
     * Reads the EXIF orientation through the content resolver. Rotate 90, 180 and 270 return a new
     * rotated bitmap, e.g. 400x300 at 90 becomes 300x400. Any other value, including flips and
     * undefined, or any exception, returns the input bitmap.
     */
    private Bitmap getOrientation(Uri uri, Bitmap photoBitmap) {
        Matrix matrix = new Matrix();

        InputStream in = null;
        try {
            in = CostaApplication.Companion.getContext().getContentResolver().openInputStream(uri);

            ExifInterface ei = new ExifInterface(in);
            int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    matrix.preRotate(90);
                    return Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
                case ExifInterface.ORIENTATION_ROTATE_180:
                    matrix.preRotate(180);
                    return Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
                case ExifInterface.ORIENTATION_ROTATE_270:
                    matrix.preRotate(270);
                    return Bitmap.createBitmap(photoBitmap, 0, 0, photoBitmap.getWidth(), photoBitmap.getHeight(), matrix, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return photoBitmap;
    }
}
