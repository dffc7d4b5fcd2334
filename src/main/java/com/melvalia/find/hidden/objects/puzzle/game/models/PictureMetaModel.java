/*
 * Describes one puzzle picture and finds its files, which sit either in the bundled assets
 * (isAssets) or in a private "resources" directory, under a folder named by id. downloadResource
 * fetches and unzips that folder when it is needed, and the other methods then read from it.
 * getPathsForViewport parses location.svg, itemNames and itemUrl cover the items subfolder, and
 * picture and pictureBitmap point at picture.png. isValidate also grants access whenever the
 * billing manager reports a subscription.
 */
package com.melvalia.find.hidden.objects.puzzle.game.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.support.annotation.NonNull;

import com.subs.billing.helper.BaseSubsApplication;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.BillingManager;
import unnamed.DownloadCallback;
import unnamed.DownloadException;
import unnamed.DownloadTask;
import unnamed.HttpManager;
import unnamed.ModelMarker;
import unnamed.SvgDocument;
import unnamed.SvgPath;
import unnamed.ZipUtils;

@SuppressWarnings("ResultOfMethodCallIgnored")
public class PictureMetaModel implements Serializable, ModelMarker {
    public static final String TAG = "PictureMetaModel";

    /**
     * Computed once when the class loads, so the application instance must already exist. The
     * value ends with a separator, so relative paths are appended to it directly.
     */
    public static final String RESOURCE_DIR = BaseSubsApplication.getInstance().getDir("resources", Context.MODE_PRIVATE) + File.separator;

    public String id;
    public int level;
    public String category;
    public String sourceUrl;
    public String type;
    public boolean isColor;
    public boolean isNew;
    public boolean isFixedForNew;
    public String title;
    public String imageurl;
    public String endimageurl;
    public boolean isValidate;
    public boolean isAssets;
    public int total;
    public int totaltime;
    public int startCount;
    public int currentCount;

    /**
     * Resolves with the unpacked folder's path, not the zip's. The steps run as guard, then cache
     * check, then download, and a non-positive count fails at once with a null error.
     */
    private DownloadTask downloadResourceWithRetryCount(int retryCount, @NonNull final DownloadCallback<String> callback) {
        if (retryCount <= 0) {
            callback.onError(null);
            return null;
        }
        final File targetFile = new File(RESOURCE_DIR + File.separator + id);
        final File resourceDirFile = new File(RESOURCE_DIR);
        // Asset pictures and an existing folder that is not empty count as already done, so no
        // task is returned. An empty leftover folder is removed so the download starts fresh.
        if (isAssets || (targetFile.exists() && targetFile.list().length > 0)) {
            callback.onSuccess(targetFile.getAbsolutePath());
            return null;
        } else {
            targetFile.delete();
        }
        // The same count is also passed to the downloader's retry setting, and the zip is saved as
        // id plus ".zip" in the resource directory.
        return HttpManager.download(sourceUrl)
                .savePath(RESOURCE_DIR)
                .fileName(id + ".zip")
                .retry(retryCount)
                .execute(new DownloadCallback<String>() {

                    @Override
                    public void onProgress(long done, long total, boolean isDone) {
                        callback.onProgress(done, total, isDone);
                    }

                    @Override
                    public void onStart() {
                        callback.onStart();
                    }

                    // The archive is unpacked into the resource directory itself, so it must hold
                    // a top-level folder named after id for targetFile to exist afterwards.
                    @Override
                    public void onSuccess(String fileName) {
                        try {
                            ZipUtils.unzip(new File(fileName), resourceDirFile);
                            callback.onSuccess(targetFile.getAbsolutePath());
                        } catch (Throwable e) {
                            e.printStackTrace();
                            // An unzip failure is still reported through onSuccess, but with null,
                            // so callers must check the path before using it. The zip is deleted
                            // afterwards in both cases.
                            callback.onSuccess(null);
                        }
                        // noinspection ResultOfMethodCallIgnored
                        new File(fileName).delete();
                    }

                    @Override
                    public void onError(DownloadException e) {
                        callback.onError(e);
                    }
                });
    }

    /**
     * These paths are relative to id, so they work as asset names and, with RESOURCE_DIR in front,
     * as file paths.
     */
    private String location() {
       return id + File.separator + "location.svg";
    }

    private String pictureFile() {
        return id + File.separator + "picture.png";
    }

    /**
     * Three is the attempt count used both for the early guard and for the downloader.
     */
    public DownloadTask downloadResource(DownloadCallback<String> callback) {
        return downloadResourceWithRetryCount(3, callback);
    }

    public String getCategory() {
        return category;
    }

    public String getEndimageurl() {
        return endimageurl;
    }

    public String getId() {
        return id;
    }

    public String getImageurl() {
        return imageurl;
    }

    public int getLevel() {
        return level;
    }

    /**
     * Uses the larger of the two axis ratios so the paths cover the whole viewport. For example, a
     * 1080 by 1920 view over a 540 by 480 image gives max(2, 4) = 4. A missing image size, or any
     * read or parse error, yields an empty list rather than an exception.
     */
    public List<SvgPath> getPathsForViewport(int width, int height) {
        List<SvgPath> paths = new ArrayList<>();
        try {
            SvgDocument svgDocument = SvgDocument.parse(isAssets ? BaseSubsApplication.getInstance().getAssets().open(location()) : new FileInputStream(RESOURCE_DIR + location()));
            if (svgDocument.getImageSize() != null) {
                float scale = Math.max(width / svgDocument.getImageSize().width(), height / svgDocument.getImageSize().height());
                paths.addAll(svgDocument.getPaths(scale));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return paths;
    }

    public String getSourceUrl() {
        return sourceUrl;
    }

    public String getTitle() {
        return title;
    }

    public int getTotal() {
        return total;
    }

    public int getTotaltime() {
        return totaltime;
    }

    public String getType() {
        return type;
    }

    public boolean isColor() {
        return isColor;
    }

    public boolean isFixedForNew() {
        return isFixedForNew;
    }

    public boolean isNew() {
        return isNew;
    }

    /**
     * An active subscription unlocks every picture, whatever the stored flag says.
     */
    public boolean isValidate() {
        return BillingManager.getInstance().isSubscribed() || isValidate;
    }

    /**
     * Asset pictures are listed through the AssetManager and downloaded ones from the items
     * folder. A missing folder, or an error while listing assets, gives an empty array.
     */
    public String[] itemNames() {
        if (isAssets) {
         try {
             return BaseSubsApplication.getInstance().getAssets().list(id + File.separator + "items");
         }catch (IOException e){
              e.printStackTrace();
              return new String[0];
         }
        }
        File file = new File(RESOURCE_DIR + id + File.separator + "items");
        if (file.exists() && file.isDirectory()) {
            return file.list();
        }
        return new String[0];
    }

    public String itemUrl(String name) {
        return (isAssets ? "file:///android_asset/" : RESOURCE_DIR) + id + File.separator + "items" + File.separator + name + ".png";
    }

    public String picture() {
        return (isAssets ? "file:///android_asset/" : RESOURCE_DIR) + pictureFile();
    }

    /**
     * Returns null if the picture cannot be opened or decoded.
     */
    public Bitmap pictureBitmap(){
        // The asset stream is closed after decoding; a file picture has none.
        try (InputStream in = isAssets ? BaseSubsApplication.getInstance().getAssets().open(pictureFile()) : null) {
            return isAssets ? BitmapFactory.decodeStream(in) : BitmapFactory.decodeFile(picture());
        }catch (IOException e){
            e.printStackTrace();
        }
        return null;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setColor(boolean isColor) {
        this.isColor = isColor;
    }

    public void setEndimageurl(String endimageurl) {
        this.endimageurl = endimageurl;
    }

    public void setFixedForNew(boolean isFixedForNew) {
        this.isFixedForNew = isFixedForNew;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setImageurl(String imageurl) {
        this.imageurl = imageurl;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void setNew(boolean aNew) {
        isNew = aNew;
    }

    public void setSourceUrl(String sourceUrl) {
        this.sourceUrl = sourceUrl;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setTotaltime(int totaltime) {
        this.totaltime = totaltime;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValidate(boolean validate) {
        isValidate = validate;
    }
}
