/*
 * Keeps a local welcome-kit configuration (index.json plus its slide files) and publishes that
 * configuration's items for the current language to subscribers of loadWelcomeKit. The constructor
 * loads oldConfig from the stored copy, or from the bundled asset when the welcome-kit folder does
 * not exist. Each subscription fetches the remote configuration. If its version is higher, the
 * slides it lists, after WelcomeKitCompare filters them, are downloaded in parallel. When every
 * download succeeds, the new configuration is written to disk and its items are emitted; the
 * failure paths emit oldConfig's items instead.
 */
package com.renmerex.mycosta.repository;

import android.text.TextUtils;

import com.renmerex.mycosta.attractloop.repository.WelcomeKitCompare;
import com.renmerex.mycosta.network.MoshiCosta;
import com.renmerex.mycosta.network.NetworkClient;
import com.renmerex.mycosta.network.attractloop.DataWelcomeKit;
import com.renmerex.mycosta.network.attractloop.ItemWelcomeKit;
import com.renmerex.mycosta.network.attractloop.SlideAsset;
import com.renmerex.mycosta.network.service.AttractLoopService;
import com.renmerex.mycosta.storage.PreferenceStorageManager;
import com.renmerex.mycosta.utils.IOUtils;
import com.squareup.moshi.Moshi;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import okio.BufferedSink;
import okio.Okio;

import retrofit2.Response;

public class AttractLoopRepository {

    /**
     * Used both as the bundled asset name and as the file name inside the welcome-kit folder.
     */
    private static final String FILE_NAME = "index.json";

    /**
     * A PublishSubject does not replay, so a list emitted while nobody is subscribed is lost.
     */
    private final Subject<List<ItemWelcomeKit>> welcomeKitsSubject = PublishSubject.create();
    private final Moshi moshi = MoshiCosta.INSTANCE.getMoshi();
    private final AttractLoopService attractLoopService;
    private final WelcomeKitCompare welcomeKitCompare;
    /**
     * Set in the network map step just before updateConfiguration reads it; written to disk only
     * after all downloads succeed.
     */
    private DataWelcomeKit newConfig;
    /**
     * Fallback list for the failure paths; stays null only if both the stored copy and the bundled
     * asset fail to parse.
     */
    private DataWelcomeKit oldConfig;
    /**
     * Written from the download threads and read in onComplete once the zip finishes; nothing in
     * this class sets it back to false.
     */
    private boolean fileDownloadError;

    /**
     * getEmbeddedList runs before the service is obtained because it only needs moshi, which is
     * initialised as a field before the constructor body runs.
     */
    AttractLoopRepository() {
        getEmbeddedList();
        attractLoopService = NetworkClient.Companion.get().getAttractLoopService();
        welcomeKitCompare = new WelcomeKitCompare();
    }

    /**
     * Each new subscription starts its own network load, and every current subscriber receives
     * each list any load emits.
     */
    public Observable<List<ItemWelcomeKit>> loadWelcomeKit() {
        return welcomeKitsSubject.doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(@NonNull Disposable disposable) throws Exception {
                load();
            }
        });
    }

    private void getEmbeddedList() {
        String configRaw;
        // When the folder exists the stored index.json is read; otherwise the bundled asset is
        // read and the folder is created so that files can be saved into it later.
        if (IOUtils.existFolder()) {
            configRaw = IOUtils.readFile(IOUtils.getFilePath(FILE_NAME));
        } else {
            configRaw = IOUtils.loadJSONFromAsset(FILE_NAME);
            IOUtils.checkOrCreateFolderWelcomekit();
        }
        // A copy that fails to parse is replaced by the bundled asset; only if that also fails
        // does oldConfig stay null.
        try {
            oldConfig = moshi.adapter(DataWelcomeKit.class).fromJson(configRaw);
            // Evaluated only so that a configuration whose items can't be read for the current
            // language throws and reaches the asset fallback.
            oldConfig.getItems(getLanguage());
        } catch (Exception e) {
            try {
                oldConfig = moshi.adapter(DataWelcomeKit.class).fromJson(IOUtils.loadJSONFromAsset(FILE_NAME));
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Because observeOn(mainThread) comes before the map, the map and updateConfiguration run on
     * the main thread, while the request itself is subscribed on the io scheduler.
     */
    private void getListFromNetwork() {
        attractLoopService.attractLoop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(@NonNull Disposable disposable) throws Exception {
                        // When the folder has no index.json, the bundled slides and index.json are
                        // copied in before the network reply is handled.
                        if (!new File(IOUtils.getFolderWelcomeKit() + FILE_NAME).exists() && oldConfig != null)
                            copyFilesFromAssets(oldConfig.getItems(getLanguage()));
                    }
                })
                .map(new Function<DataWelcomeKit, DataWelcomeKit>() {
                    @Override
                    public DataWelcomeKit apply(@NonNull DataWelcomeKit dataWelcomeKit) throws Exception {
                        if (dataWelcomeKit != null) {
                            newConfig = dataWelcomeKit;
                            updateConfiguration();
                        }
                        return dataWelcomeKit;
                    }
                })
                .subscribeWith(new DisposableObserver<DataWelcomeKit>() {
                    @Override
                    public void onNext(DataWelcomeKit dataWelcomeKit) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        try {
                            // On a network error the cached items are emitted; if oldConfig is
                            // null the exception is swallowed and nothing is emitted.
                            welcomeKitsSubject.onNext(oldConfig.getItems(getLanguage()));
                        } catch (Exception ex) {

                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void load() {
        getListFromNetwork();
    }

    private void updateConfiguration() {
        // For example, remote version 5 against stored version 4 starts downloads, while 4 against
        // 4 re-emits the stored list.
        if (newConfig.getVersion() > oldConfig.getVersion()) {
            downloadNewAssets(welcomeKitCompare.fetchConfig(newConfig.getItems(getLanguage())));
        } else {
            welcomeKitsSubject.onNext(oldConfig.getItems(getLanguage()));
        }
    }

    /**
     * Each file is named id_version plus the extension getFileExtension takes from its path, so id
     * a1 with version 3 gives a1_3 followed by that extension.
     */
    private void downloadNewAssets(List<ItemWelcomeKit> onlineAssets) {
        List<Observable<File>> downloads = new ArrayList<>();
        String path;
        for (ItemWelcomeKit item : onlineAssets) {
            SlideAsset slideAsset = item.getSlideAsset();
            path = slideAsset.getPath();
            downloads.add(getFileObservable(
                    slideAsset.getId() + "_" + slideAsset.getVersion(),
                    path));

            // videos also need their fallback image
            if (item.isVideo()) {
                slideAsset = item.getSlideAsset().getFallbackImage();
                path = slideAsset.getPath();
                downloads.add(getFileObservable(
                        slideAsset.getId() + "_" + slideAsset.getVersion(),
                        path));
            }
        }
        downloadAndSaveAll(downloads);
    }

    private void downloadAndSaveAll(List<Observable<File>> downloads) {
        // zip waits for every download; an empty list completes at once, so that case goes
        // straight to onComplete and saves newConfig.
        Observable.zip(
                downloads, new Function<Object[], Object>() {
                    @Override
                    public Object apply(@NonNull Object[] objects) throws Exception {
                        return true;
                    }
                }
        )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribeWith(new DisposableObserver<Object>() {
                    @Override
                    public void onNext(Object object) {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Download failures are turned into fileDownloadError by
                        // getFileObservable, so they end in onComplete rather than here.
                        getLanguage();
                        welcomeKitsSubject.onNext(oldConfig.getItems(getLanguage()));
                    }

                    @Override
                    public void onComplete() {
                        // The new configuration is saved only when no download failed; otherwise
                        // subscribers keep the old list.
                        if (!fileDownloadError) {
                            try {
                                // The file is written before newConfig's items are emitted, so a
                                // failed write falls back to the old list instead.
                                IOUtils.writeFile(moshi.adapter(DataWelcomeKit.class).toJson(newConfig), IOUtils.getFilePath(FILE_NAME));
                                welcomeKitsSubject.onNext(newConfig.getItems(getLanguage()));
                            } catch (Exception e) {
                                welcomeKitsSubject.onNext(oldConfig.getItems(getLanguage()));
                            }
                        }else{
                            welcomeKitsSubject.onNext(oldConfig.getItems(getLanguage()));
                        }
                    }
                });
    }

    /**
     * Uses the stored selected language; when it is empty, the device language is stored as the
     * current language and returned.
     */
    private String getLanguage() {
        if (TextUtils.isEmpty(PreferenceStorageManager.getInstance().getSelectedLanguage())) {
            String language = LanguageRepository.getInstance().getDeviceLanguage();
            PreferenceStorageManager.getInstance().setCurrentLanguage(language);
            return language;
        } else {
            return PreferenceStorageManager.getInstance().getSelectedLanguage();
        }
    }

    /**
     * Copies each bundled slide, named by its id plus extension, to its local path, along with any
     * fallback image. index.json is copied last, so a failure part-way leaves it missing and the
     * copy is attempted again on the next load.
     */
    private void copyFilesFromAssets(List<ItemWelcomeKit> itemsWelcomeKit) {
        try {
            String fileName, fileExt, fileNamePath;
            for (ItemWelcomeKit itemWelcomeKit : itemsWelcomeKit) {
                fileName = itemWelcomeKit.getSlideAsset().getId();
                fileNamePath = itemWelcomeKit.getSlideAsset().getLocalPath();
                fileExt = IOUtils.getFileExtension(itemWelcomeKit.getSlideAsset().getPath());
                IOUtils.copyFileFromAssets(fileName + fileExt, fileNamePath);
                if (itemWelcomeKit.getSlideAsset().getFallbackImage() != null) {
                    SlideAsset fallbackImage = itemWelcomeKit.getSlideAsset().getFallbackImage();
                    fileName = fallbackImage.getId();
                    fileNamePath = fallbackImage.getLocalPath();
                    fileExt = IOUtils.getFileExtension(fallbackImage.getPath());
                    IOUtils.copyFileFromAssets(fileName + fileExt, fileNamePath);
                }
            }
            IOUtils.copyFileFromAssets(FILE_NAME, IOUtils.getFilePath(FILE_NAME));
        } catch (Throwable e) {
        }
    }

    /**
     * Streams one download to a file in the welcome-kit folder. An IOException or an upstream
     * error sets fileDownloadError and yields a file named error instead of failing, which keeps
     * zip from aborting the other downloads. subscribeOn(newThread) gives each download its own
     * thread.
     */
    private Observable<File> getFileObservable(final String id, String path) {
        final String fileName = id + IOUtils.getFileExtension(path);
        return attractLoopService.downloadFile(path)
                .map(new Function<Response<ResponseBody>, File>() {
                    @Override
                    public File apply(@NonNull Response<ResponseBody> responseBodyResponse) throws Exception {
                        String targetPath = IOUtils.getFilePath(fileName);
                        File file = new File(targetPath);
                        BufferedSink bufferedSink = null;
                        try {
                            bufferedSink = Okio.buffer(Okio.sink(file));
                            bufferedSink.writeAll(responseBodyResponse.body().source());
                            return file;
                        } catch (IOException e) {
                            e.printStackTrace();
                            fileDownloadError = true;
                            file = new File(IOUtils.getFilePath("error"));
                            return file;
                        } finally {
                            // The sink is closed in finally on both the success and the
                            // IOException path.
                            if (bufferedSink != null) {
                                bufferedSink.close();
                            }
                        }
                    }
                })
                .onErrorResumeNext(new Function<Throwable, ObservableSource<? extends File>>() {
                    @Override
                    public ObservableSource<? extends File> apply(@NonNull Throwable throwable) throws Exception {
                        fileDownloadError = true;
                        return Observable.just(new File(IOUtils.getFilePath("error")));
                    }
                }).subscribeOn(Schedulers.newThread());
    }
}
