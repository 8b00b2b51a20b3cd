/*
 * Works out which welcome-kit items must be downloaded by comparing the file names already in the
 * local welcome-kit folder with the assets each network item lists. fetchConfig first records
 * every local file name. It then adds an item to the downloads list when its slide asset's file,
 * or its fallback image's file if it has one, is not among them. The list it returns is the same
 * one getDownloads exposes.
 */
package com.renmerex.mycosta.attractloop.repository;

import android.support.annotation.NonNull;

import com.renmerex.mycosta.network.attractloop.ItemWelcomeKit;
import com.renmerex.mycosta.network.attractloop.SlideAsset;
import com.renmerex.mycosta.utils.IOUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WelcomeKitCompare {
    private final List<String> localFile;
    private final List<ItemWelcomeKit> downloads;
    private final List<String> toDelete;

    public WelcomeKitCompare() {
        localFile = new ArrayList<>();
        downloads = new ArrayList<>();
        toDelete = new ArrayList<>();
    }

    public List<String> getToDelete() {
        return toDelete;
    }

    public List<ItemWelcomeKit> fetchConfig(final List<ItemWelcomeKit> networkItems) {
        final String folder = IOUtils.getFolderWelcomeKit();
        // listFiles returns null if the folder does not exist or cannot be read, in which case
        // no local files are recorded.
        final File[] files = new File(folder).listFiles();
        for (final File file : files != null ? files : new File[0]) {
            localFile.add(file.getName());
        }

        for (final ItemWelcomeKit asset : networkItems) {
            final SlideAsset slideAsset = asset.getSlideAsset();
            addItemToDownloadsIfNeeded(asset, slideAsset);

            final SlideAsset fallbackImage = slideAsset.getFallbackImage();
            if (fallbackImage != null) {
                addItemToDownloadsIfNeeded(asset, fallbackImage);
            }
        }
        return downloads;
    }

    @NonNull
    private void addItemToDownloadsIfNeeded(final ItemWelcomeKit asset, final SlideAsset slideAsset) {
        // Items are compared by equals, so each is added at most once. For example, with local
        // files {a.mp4} and an item whose slide is a.mp4 and whose fallback is b.jpg, the slide
        // check adds nothing and the fallback check adds the item.
        if (!localFile.contains(slideAsset.getFileName()) && !downloads.contains(asset)) {
            downloads.add(asset);
        }
    }

    public List<ItemWelcomeKit> getDownloads() {
        return downloads;
    }
}
