/*
 * Manages a welcomekit folder inside the app's internal files directory: it builds paths in it,
 * creates it, checks that it exists and deletes it with everything inside. It copies assets into
 * files, reads assets or files as UTF-8 text through Okio, writes text to a file and decodes an
 * image file into an ImageView. The folder path is computed once, when the class is first
 * initialised, from the application context, so that context must be available before any method
 * here runs. Read and write failures are printed and swallowed, and the read methods return null.
 * copyFileFromAssets instead passes its exceptions to the caller.
 */
package com.renmerex.mycosta.utils;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.renmerex.mycosta.CostaApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okio.Buffer;
import okio.BufferedSink;
import okio.BufferedSource;
import okio.Okio;
import okio.Source;

/**
 * Utility that provide utility method for IO operations
 */
public class IOUtils {

    private static final String WELCOMEKIT = "/welcomekit/";
    /**
     * Computed once at class initialisation and ends with "/", so callers can append a bare file
     * name, e.g. files dir plus "/welcomekit/" plus "intro".
     */
    private static final String WELCOMEKIT_FOLDER = CostaApplication.Companion.getContext().getFilesDir() + WELCOMEKIT;

    public static void clearFolder() {
        IOUtils.deleteRecursive(new File(getFolderWelcomeKit()));
    }
    /**
     * Depth-first: the children are removed before their directory, because File.delete only
     * removes an empty directory. The starting folder itself is deleted too, so clearFolder leaves
     * no welcomekit folder behind.
     */
    private static void deleteRecursive(File fileOrDirectory)
    {
        if (fileOrDirectory.isDirectory())
        {
            for (File child : fileOrDirectory.listFiles())
                deleteRecursive(child);
        }
        // The boolean result is ignored, so a failed delete goes unreported.
        fileOrDirectory.delete();
    }

    public static String getFilePath(String filename) {
        // Plain concatenation with no separator added; it depends on WELCOMEKIT_FOLDER ending with
        // "/".
        return WELCOMEKIT_FOLDER + filename;
    }



    public static String getFolderWelcomeKit() {
        return WELCOMEKIT_FOLDER;
    }

    /**
     * Returns the extension with its dot, e.g. "intro.mp4" gives ".mp4". With no dot, lastIndexOf
     * is -1 and substring throws StringIndexOutOfBoundsException.
     */
    public static String getFileExtension(String filename) {
        return filename.substring(filename.lastIndexOf("."));
    }

    /**
     * Builds a per-page path, e.g. ("guide", 3) gives "<welcomekit folder>guide_3".
     */
    public static String file(String filename, int idxPage) {
        StringBuilder builder = new StringBuilder();
        builder.append(WELCOMEKIT_FOLDER).
                append(filename).
                append("_").
                append(idxPage);
        return builder.toString();
    }

    /**
     * Streams the asset in 1 KB chunks; an exception while copying is passed on to the caller,
     * and a partial target file can remain.
     */
    public static void copyFileFromAssets(String assetPath, String filePath) throws Throwable {
        int size;
        byte[] buffer;
        AssetManager assetManager = CostaApplication.Companion.getContext().getAssets();
        InputStream in = null;
        OutputStream out = null;
        try  {
            in = assetManager.open(assetPath);
            // FileOutputStream truncates an existing file and throws if the parent folder is
            // missing, so checkOrCreateFolderWelcomekit should run first for paths inside the kit
            // folder.
            out = new FileOutputStream(filePath);

            buffer = new byte[1024];
            while ((size = in.read(buffer)) != -1) {
                out.write(buffer, 0, size);
            }
            in.close();            
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }

        }

    }

    public static String getMoviePathFromWelcomekitFolder(String moviePath) {
        // Returns its argument unchanged.
        return moviePath;
    }

    public static boolean existFolder() {
        File folder = new File(WELCOMEKIT_FOLDER);
        return folder.exists();
    }

    public static void checkOrCreateFolderWelcomekit() {
        File folder = new File(WELCOMEKIT_FOLDER);
        if (!folder.exists()) {
            // mkdirs also creates missing parents; its result is ignored.
            folder.mkdirs();
        }
    }

    /**
     * image is a full file path. If the file is missing, the view keeps its current drawable, and
     * the bitmap is decoded at full size on the calling thread.
     */
    public static void getImageFromWelcomekitFolder(String image, ImageView imageView) {
        File imgFile = new File(image);

        if(imgFile.exists()){
            Bitmap src = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            imageView.setImageBitmap(src);
        }
    }

    /***
     * Read a json from assets
     *
     * @return a json string representation of the file
     */
    public static String loadJSONFromAsset(String filePath) {
        // Returns null when the asset cannot be opened or read.
        String json = null;
        try {
            InputStream inputStream =  CostaApplication.Companion.getContext().getAssets().open(filePath);
            json = readFromInputStream(inputStream);
            return json;
        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
    }

    @NonNull
    private static String readFromInputStream(InputStream inputStream) throws IOException {
        Source source = Okio.source(inputStream);
        // The asset is read to its end into the buffer.
        Buffer buffer  = new Buffer();
        buffer.writeAll(source);
        // Reading exactly size() bytes drains the whole buffer, giving the full asset as one UTF-8
        // string.
        return buffer.readUtf8(buffer.size());
    }

    /**
     * Returns the whole file as UTF-8, or null if it is missing or unreadable, because json is
     * still null when the catch runs.
     */
    public static String readFile(String path) {
        File file = new File(path);
        return readFile(file);
    }

    private static String readFile(File file) {
        String json = null;
        try {
            BufferedSource buffer = Okio.buffer(Okio.source(file));
            json = buffer.readUtf8();
            return json;
        } catch (IOException ex) {
            ex.printStackTrace();
            return json;
        }
    }


    /**
     * Okio.sink(File) replaces any existing content. An IOException is only printed, so the caller
     * cannot tell that the write failed.
     */
    public static void writeFile(String logs, String path) {
        File logFile = new File(path);
        BufferedSink sink = null;
        try {
            sink = Okio.buffer(Okio.sink(logFile));
            sink.writeUtf8(logs);
            sink.close();

        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
