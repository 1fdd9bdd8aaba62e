/*
 * Manages locally stored JPEG images and a persisted compression-quality setting. New image paths
 * live under acme/images in the app files directory or in the external cache directory, which
 * falls back to the internal cache when the external one is unavailable. A third folder,
 * acme/b/images in the files directory, is only checked and pruned. The quality value is a static
 * field that init loads from MMKV and setImageQuality2 writes back, and getLevel maps it to a
 * level. isOverSize, clearImgs and cleanUpFolder walk these folders to report on, remove or trim
 * the stored files.
 */
package com.taldeto.code.mvp.model;

import com.taldeto.code.MyApp;
import com.tencent.mmkv.MMKV;

import app.ads.helper.ViewExtKt;

import kotlin.collections.CollectionsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public final class ImageModel {
    /**
     * Single shared instance for the non-static methods; all state is static, so every caller sees
     * the same quality value.
     */
    public static final ImageModel INSTANCE = new ImageModel();
    private static final String ICQ = "image_compress_quality";
    /**
     * The default of 90 holds until init or setImageQuality2 replaces it.
     */
    private static int imageQuality = 90;

    private ImageModel() {
    }

    public static void init() {
        MMKV mmkv = MMKV.defaultMMKV();
        // Must run before getLevel for the stored value to take effect; with no stored key,
        // decodeInt yields 90.
        imageQuality = mmkv.decodeInt(ICQ, 90);
    }

    public final void setImageQuality2(int imageQuality) {
        // Updates the in-memory value first, then persists it under the same key that init reads,
        // so the next launch restores it.
        ImageModel.imageQuality = imageQuality;
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.encode(ICQ, imageQuality);
    }

    /**
     * 内部存储中的图片路径,目录不存在时创建
     */
    public static String getImgPath(String uuid) {
        String str= MyApp.Companion.getContext().getFilesDir().getAbsolutePath() + "/acme/images";

        File f=new File(str);
        if(!f.exists()){
            // The mkdirs result is ignored; the path is returned the same way whether or not
            // creation succeeded.
            f.mkdirs();
        }

        // For example, uuid abc gives <files>/acme/images/abc.jpg; only the folder is created,
        // never the file.
        return str + "/" + uuid + ".jpg";
    }
    /**
     * 缓存目录中的图片路径,优先外部缓存,目录不存在时创建
     */
    public static String getImgPath2(String uuid){
        File externalCacheDir = MyApp.Companion.getContext().getExternalCacheDir();
        // getExternalCacheDir can return null, and then the internal cache directory is used
        // instead.
        String str= externalCacheDir!=null?externalCacheDir.getAbsolutePath(): MyApp.Companion.getContext().getCacheDir().getAbsolutePath();
        str += "/acme/images";
        File f=new File(str);
        if(!f.exists()){
            f.mkdirs();
        }

        return str + "/" + uuid + ".jpg";
    }

    /**
     * Checks the three image folders in turn and stops at the first for which hasFiles reports
     * true, so later folders are not inspected.
     */
    public final boolean isOverSize() {
        boolean overSize = ViewExtKt.hasFiles(MyApp.Companion.getContext().getFilesDir().getAbsolutePath() + "/acme/b/images");
        if(!overSize){
            overSize = ViewExtKt.hasFiles(MyApp.Companion.getContext().getFilesDir().getAbsolutePath() + "/acme/images");
        }
        if(!overSize){
            File externalCacheDir = MyApp.Companion.getContext().getExternalCacheDir();
            String str2= (externalCacheDir!=null?externalCacheDir.getAbsolutePath(): MyApp.Companion.getContext().getCacheDir().getAbsolutePath())+"/acme/images";
            overSize = ViewExtKt.hasFiles(str2);
        }
        return overSize;

    }

    /**
     * Deletes the acme/images folders in the cache and files directories but leaves acme/b/images.
     * Missing folders are skipped, and true is returned whatever deleteRecursively reports.
     */
    public final boolean clearImgs() {
        File externalCacheDir = MyApp.Companion.getContext().getExternalCacheDir();
        String str2= externalCacheDir!=null?externalCacheDir.getAbsolutePath(): MyApp.Companion.getContext().getCacheDir().getAbsolutePath();

        String str1 = str2 + "/acme/images";
        File file1 = new File(str1);
        if (file1.exists()) {
            FilesKt.deleteRecursively(file1);
        }
        String str=MyApp.Companion.getContext().getFilesDir().getAbsolutePath() + "/acme/images";
        File file = new File(str);
        if (file.exists()) {
            FilesKt.deleteRecursively(file);
        }

        return true;
    }

    public final int getLevel() {
        // Lower quality values give higher levels: below 200 gives 2, 200 to 349 gives 1, and 350
        // or more gives 0. The default of 90 gives 2.
        if(imageQuality<200){
            return 2;
        }else if(imageQuality<350){
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * 获取原始的uuid
     */
    public static String getUuid(String path){
        // Takes the text after the last slash, so a/b/abc.jpg gives abc.jpg, then drops a trailing
        // .jpg to get abc; a name without that suffix is returned unchanged.
        String str2 = CollectionsKt.last(StringsKt.split(path,new String[]{"/"},false,0));

        String suffix = ".jpg";
        return StringsKt.removeSuffix(str2, suffix);
    }

    /**
     * 清理过多占用的文件,只保留最新修改的maxFileCount个
     */
    public final void cleanUpFolder(int maxFileCount) {
        File folder = new File(MyApp.Companion.getContext().getFilesDir().getAbsolutePath() + "/acme/b/images");

        File folder2 = new File(MyApp.Companion.getContext().getFilesDir().getAbsolutePath() + "/acme/images");//个人目录图片目录

        File externalCacheDir = MyApp.Companion.getContext().getExternalCacheDir();
        File folder3 = new File((externalCacheDir!=null
                ?externalCacheDir.getAbsolutePath()
                : MyApp.Companion.getContext().getCacheDir().getAbsolutePath())
                + "/acme/images");//外部缓存图片目录

        // Collects only regular files, not subfolders, from all three folders into one list. A
        // folder that is missing, is not a directory, or whose listFiles returns null adds
        // nothing.
        List<File> files = new ArrayList <File>();

        if (folder.exists() && folder.isDirectory()) {
            Collection collection = null;
            File[] fileArr = folder.listFiles();
            if (fileArr != null) {
                Collection collection2 = new ArrayList();
                for (File file : fileArr) {
                    if (file.isFile()) {
                        collection2.add(file);
                    }
                }
                collection = (List) collection2;
            }
            if (!(collection == null || collection.isEmpty())) {
                files.addAll(CollectionsKt.toList(collection));
            }
        }

        if (folder2.exists() && folder2.isDirectory()) {
            Collection collection = null;
            File[] fileArr = folder2.listFiles();
            if (fileArr != null) {
                Collection collection2 = new ArrayList();
                for (File file : fileArr) {
                    if (file.isFile()) {
                        collection2.add(file);
                    }
                }
                collection = (List) collection2;
            }
            if (!(collection == null ||collection.isEmpty())) {
                files.addAll(CollectionsKt.toList(collection));
            }
        }

        if (folder3.exists() && folder3.isDirectory()) {
            Collection collection = null;
            File[] fileArr = folder3.listFiles();
            if (fileArr != null) {
                Collection collection2 = new ArrayList();
                for (File file : fileArr) {
                    if (file.isFile()) {
                        collection2.add(file);
                    }
                }
                collection = (List) collection2;
            }
            if (!(collection == null ||collection.isEmpty())) {
                files.addAll(CollectionsKt.toList(collection));
            }
        }

        // Nothing is deleted while the total is within the limit, for example 10 files with
        // maxFileCount 10.
        if (files.size() <= maxFileCount) {
            return;
        }
        // Orders the files by lastModified using compareInts; the files at the front of this order
        // are the ones removed.
        List sortedWith = CollectionsKt.sortedWith(files, new Comparator() {
            @Override
            public final int compare(Object obj, Object obj2) {
                File file = (File) obj;
                File file2 = (File) obj2;
                return ViewExtKt.compareInts(file.lastModified(), file2.lastModified());
            }
        });


        // This count is always positive here because size exceeds maxFileCount. For example, 12
        // files with maxFileCount 10 removes the first 2 in sorted order, and maxFileCount 0
        // removes all of them.
        int filesToDeleteCount = sortedWith.size() - maxFileCount;
        List list = CollectionsKt.take(sortedWith, filesToDeleteCount);

        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            File toRemove = (File) iterator.next();
            // The boolean result of delete is ignored, so a file that cannot be removed stays, and
            // no other file is deleted in its place.
            toRemove.delete();
        }
    }
}
