/*
 * Lists, renames and deletes the Excel exports in the folder returned by
 * ExcelExporter.getTargetDir. It also moves or copies older .xls and .xlsx files into that folder
 * from several legacy folders, from files picked in the system document picker, or from a picked
 * folder tree. Each public action does its file work inside an Observable subscribed on the io
 * scheduler, reports to the view on the main thread, and hands its Disposable to addSubscription.
 * A boolean in the default MMKV store records that legacy files were brought over: the startup
 * migration reads it, and the migration and both imports can set it. Every view call goes through
 * getMRootView and is skipped when that returns null.
 */
package com.taldeto.code.mvp.presenter;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.FileManagerContract;
import com.tencent.mmkv.MMKV;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.io.ByteStreamsKt;
import kotlin.io.FilesKt;
import kotlin.text.StringsKt;

import app.base.BasePresenter;
import app.util.ExcelExporter;
import lib.scan.common.util.FileComparator;
import app.util.ImagePicker;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class FileManagerPresenter extends BasePresenter<FileManagerContract.View> implements FileManagerContract.Presenter {

    /**
     * Log tag shared by every migration, import and copy message written here.
     */
    private static final String TAG = "FileManagerActivity";
    /**
     * MMKV key for the string form of the last tree URI chosen in importLegacyFilesFromTree;
     * requestImportOldFolder reads it back as the picker's starting location.
     */
    private static final String KEY_LAST_IMPORT_TREE_URI =
            "file_manager_last_import_tree_uri";
    /**
     * MMKV key for the boolean that shouldRunLegacyMigration reads; while it is false, every call
     * to loadFilesWithLegacyMigration runs the legacy migration again.
     */
    private static final String KEY_FILE_MANAGER_LEGACY_MIGRATED =
            "file_manager_legacy_export_migrated";

    /**
     * Outcome of bringing one file into the target folder; the import paths count IMPORTED and
     * SKIPPED_DUPLICATE separately and add FAILED to neither count.
     */
    public enum LegacyImportResult {
        IMPORTED,
        SKIPPED_DUPLICATE,
        FAILED
    }

    /**
     * 请求码：通过系统文件选择器导入旧版导出文件（可多选）。
     */
    public static final int REQUEST_IMPORT_OLD_FILES = 8706;

    /**
     * 请求码：通过系统文件夹选择器导入旧版导出目录。
     */
    public static final int REQUEST_IMPORT_OLD_FOLDER = 8707;

    /**
     * Runs the migration check, and the migration itself when needed, off the main thread, then
     * loads the file list. loadFiles is wired to both the success and the error consumer, so the
     * list is loaded whichever of the two is signalled.
     */
    @Override
    public void loadFilesWithLegacyMigration() {
        Disposable s = Observable.<Unit>unsafeCreate(observableEmitter -> {
            if (shouldRunLegacyMigration()) {
                migrateLegacyExportFiles();
            }
            observableEmitter.onNext(Unit.INSTANCE);
            observableEmitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(unused -> loadFiles(), throwable -> loadFiles());
        addSubscription(s);
    }

    @Override
    public void loadFiles() {
        // Scans only the top level of the target folder, not subfolders. A missing folder, an
        // unreadable one (listFiles returns null) or an empty one still emits an empty list, so
        // the view is told to show nothing rather than left stale.
        Disposable s = Observable.<List<String>>unsafeCreate(observableEmitter -> {
            List<String> fileNames = new ArrayList<>();
            File dir = ExcelExporter.INSTANCE.getTargetDir();
            if (dir.isDirectory()) {
                File[] files = dir.listFiles();
                if (files != null && files.length != 0) {
                    // Entries are walked in the order FileComparator gives and filtered
                    // afterwards, so the listing keeps that order minus folders and non-Excel
                    // files.
                    for (File file : ArraysKt.sortedWith(files, new FileComparator<>())) {
                        // The suffix check ignores case, so a file named REPORT.XLSX that was
                        // imported or migrated is listed here too.
                        if (file.isFile() && (StringsKt.endsWith(file.getName(), ".xls", true) || StringsKt.endsWith(file.getName(), ".xlsx", true))) {
                            String name = file.getName();
                            fileNames.add(name);
                        }
                    }
                }
            }
            observableEmitter.onNext(fileNames);
            observableEmitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    FileManagerContract.View rootView = getMRootView();
                    if (rootView != null) {
                        // The view gets a new mutable copy rather than the list built on the io
                        // thread.
                        rootView.showFiles(CollectionsKt.toMutableList(x));
                    }
                }, throwable -> {
                    //nothing
                });
        addSubscription(s);
    }

    /**
     * Renames a file while keeping everything from its first dot onward. For fileName
     * "sales.q1.xlsx" and newFileName "north", the new name is "north.q1.xlsx", because indexOf
     * finds the first dot, not the last. The boolean from ExcelExporter.renameFile chooses between
     * updateFileNameSuccess and the update_error message; an error signal shows its own message
     * instead. The loading indicator is hidden on both paths.
     */
    @Override
    public void updateFileName(String newFileName, String fileName, int position) {
        FileManagerContract.View rootView = getMRootView();
        if (rootView != null) {
            rootView.showLoading(MyApp.provider.getContext().getString(R.string.update_loading));
        }
        Disposable s = Observable.<Boolean>unsafeCreate(observableEmitter -> {
            ExcelExporter excelExporter = ExcelExporter.INSTANCE;
            // renameFile receives the new full name first and the old name second.
            String sb = newFileName + fileName.substring(StringsKt.indexOf(fileName, ".", 0, false));
            observableEmitter.onNext(excelExporter.renameFile(sb, fileName));
            observableEmitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    FileManagerContract.View rootView2 = getMRootView();
                    if (rootView2 != null) {
                        rootView2.hideLoading();
                    }
                    boolean booleanValue = x.booleanValue();
                    FileManagerContract.View rootView3 = getMRootView();
                    if (booleanValue) {
                        if (rootView3 != null) {
                            // Rebuilt from the same two inputs, so the view receives the exact
                            // string that was passed to renameFile, together with the list
                            // position.
                            String sb2 = newFileName + fileName.substring(StringsKt.indexOf(fileName, ".", 0, false));
                            rootView3.updateFileNameSuccess(position, sb2);
                        }
                    } else if (rootView3 != null) {
                        String string = MyApp.provider.getContext().getString(R.string.update_error);
                        rootView3.showError(string);
                    }
                }, x -> {
                    FileManagerContract.View rootView4 = getMRootView();
                    if (rootView4 != null) {
                        rootView4.hideLoading();
                    }
                    FileManagerContract.View rootView5 = getMRootView();
                    if (rootView5 != null) {
                        rootView5.showError(x.getMessage());
                    }
                });
        addSubscription(s);
    }

    /**
     * Deletes one file by name through ExcelExporter.deleteFile. A false result shows the
     * delete_failed string, while an error signal shows its own message; the loading indicator is
     * hidden first in both cases.
     */
    @Override
    public void deleteFile(String name) {
        FileManagerContract.View rootView = getMRootView();
        if (rootView != null) {
            rootView.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading));
        }
        Disposable s = Observable.<Boolean>unsafeCreate(observableEmitter -> {
            observableEmitter.onNext(ExcelExporter.INSTANCE.deleteFile(name));
            observableEmitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    FileManagerContract.View rootView2 = getMRootView();
                    if (rootView2 != null) {
                        rootView2.hideLoading();
                    }
                    boolean booleanValue = x.booleanValue();
                    FileManagerContract.View rootView3 = getMRootView();
                    if (booleanValue) {
                        if (rootView3 != null) {
                            rootView3.deleteSuccess();
                        }
                    } else if (rootView3 != null) {
                        String string = MyApp.provider.getContext().getString(R.string.delete_failed);
                        rootView3.showError(string);
                    }
                }, x -> {
                    FileManagerContract.View rootView4 = getMRootView();
                    if (rootView4 != null) {
                        rootView4.hideLoading();
                    }
                    FileManagerContract.View rootView5 = getMRootView();
                    if (rootView5 != null) {
                        rootView5.showError(x.getMessage());
                    }
                });
        addSubscription(s);
    }

    /**
     * Deletes every named file and counts the deletions that return true; success is reported only
     * when that count equals the list size. For three names where one delete returns false, ans is
     * 2 and 2 != 3, so part_file_delete_failed is shown and clearSuccess is not called. An empty
     * list gives 0 == 0 and counts as success.
     */
    @Override
    public void clearFiles(ArrayList<String> files) {
        FileManagerContract.View rootView = getMRootView();
        if (rootView != null) {
            rootView.showLoading(MyApp.provider.getContext().getString(R.string.clear_loading));
        }
        Disposable s = Observable.<Integer>unsafeCreate(observableEmitter -> {
            Iterator<String> it = files.iterator();
            int ans = 0;
            while (it.hasNext()) {
                String next = it.next();
                ExcelExporter excelExporter = ExcelExporter.INSTANCE;
                if (excelExporter.deleteFile(next)) {
                    ans++;
                }
            }
            observableEmitter.onNext(ans);
            observableEmitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    FileManagerContract.View rootView2 = getMRootView();
                    if (rootView2 != null) {
                        rootView2.hideLoading();
                    }
                    int size = files.size();
                    // A null count is treated like a partial failure, so the Integer is never
                    // unboxed when null.
                    if (x == null || x.intValue() != size) {
                        FileManagerContract.View rootView3 = getMRootView();
                        if (rootView3 != null) {
                            String string = MyApp.provider.getContext().getString(R.string.part_file_delete_failed);
                            rootView3.showError(string);
                            return;
                        }
                        return;
                    }
                    FileManagerContract.View rootView4 = getMRootView();
                    if (rootView4 != null) {
                        rootView4.clearSuccess();
                    }
                }, x -> {
                    FileManagerContract.View rootView5 = getMRootView();
                    if (rootView5 != null) {
                        rootView5.hideLoading();
                    }
                    FileManagerContract.View rootView6 = getMRootView();
                    if (rootView6 != null) {
                        rootView6.showError(x.getMessage());
                    }
                });
        addSubscription(s);
    }

    /**
     * Opens the system document picker for one or more spreadsheets and delivers the chooser under
     * REQUEST_IMPORT_OLD_FILES. The picker's result Intent, carrying getData for one pick or
     * ClipData for several, has the shape that importLegacyFilesFromPicker reads. Any exception
     * while building the intent or opening the chooser becomes an error message.
     */
    @Override
    public void requestImportOldFiles() {
        try {
            String[] mimeTypes = ImagePicker.INSTANCE.toMimeTypes(
                    CollectionsKt.listOf(
                            "xls",
                            "xlsx"
                    )
            );
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            // A broad base type lets the list in EXTRA_MIME_TYPES, mapped by ImagePicker from the
            // xls and xlsx extensions, decide which documents can be selected.
            intent.setType("*/*");
            intent.putExtra(Intent.EXTRA_MIME_TYPES, mimeTypes);
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            FileManagerContract.View rootView = getMRootView();
            if (rootView != null) {
                Intent chooser = Intent.createChooser(
                        intent,
                        MyApp.provider.getContext().getString(R.string.file_import)
                );
                rootView.openImportPicker(chooser, REQUEST_IMPORT_OLD_FILES);
            }
        } catch (Exception e) {
            FileManagerContract.View rootView2 = getMRootView();
            if (rootView2 != null) {
                rootView2.showError("打开文件选择器失败，请稍后重试");
            }
        }
    }

    /**
     * Opens the folder picker and delivers it under REQUEST_IMPORT_OLD_FOLDER. It starts at the
     * tree saved by importLegacyFilesFromTree when one exists; a null or blank saved value leaves
     * the picker at its default location.
     */
    @Override
    public void requestImportOldFolder() {
        try {
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
            String lastUri = MMKV.defaultMMKV().decodeString(KEY_LAST_IMPORT_TREE_URI);
            if (!(lastUri == null || StringsKt.isBlank(lastUri))) {
                try {
                    intent.putExtra(
                            DocumentsContract.EXTRA_INITIAL_URI,
                            Uri.parse(lastUri)
                    );
                } catch (Throwable th) {
                    // ignored: the picker opens without an initial location
                }
            }
            FileManagerContract.View rootView = getMRootView();
            if (rootView != null) {
                Intent chooser = Intent.createChooser(intent, "选择旧文件夹");
                rootView.openImportPicker(chooser, REQUEST_IMPORT_OLD_FOLDER);
            }
        } catch (Exception e) {
            FileManagerContract.View rootView2 = getMRootView();
            if (rootView2 != null) {
                rootView2.showError("打开文件夹选择器失败，请稍后重试");
            }
        }
    }

    /**
     * Imports files chosen in the document picker. A single pick arrives as getData and a multiple
     * pick as ClipData, so both are read, and each clip item's URI is appended after the data URI.
     * Each URI is resolved to a local File by ImagePicker.resolveFile, given the xls and xlsx
     * extensions, and then passed to moveLegacyFile. A null File, or a throw for one URI, skips
     * only that URI. With no URIs at all, the observable ends with an error instead of a pair of
     * counts.
     */
    @Override
    public void importLegacyFilesFromPicker(Intent intent) {
        Disposable s = Observable.<Pair<Integer, Integer>>unsafeCreate(observableEmitter -> {
            ArrayList<Uri> uris = new ArrayList<>();
            if (intent != null && intent.getData() != null) {
                uris.add(intent.getData());
            }
            if (intent != null) {
                ClipData clipData = intent.getClipData();
                if (clipData != null) {
                    int itemCount = clipData.getItemCount();
                    if (itemCount > 0) {
                        int i = 0;
                        // Walks indices 0 to itemCount - 1: for itemCount 2 it adds items 0 and 1,
                        // then i2 reaches 2 and the loop stops.
                        while (true) {
                            int i2 = i + 1;
                            uris.add(clipData.getItemAt(i).getUri());
                            if (i2 >= itemCount) {
                                break;
                            }
                            i = i2;
                        }
                    }
                }
            }
            if (uris.isEmpty()) {
                observableEmitter.onError(new RuntimeException("未选择有效文件"));
                return;
            }
            int imported = 0;
            int skipped = 0;
            File targetDir = ExcelExporter.INSTANCE.getTargetDir();
            Iterator<Uri> it = uris.iterator();
            while (it.hasNext()) {
                Uri uri = it.next();
                try {
                    File pickedFile = ImagePicker.INSTANCE.resolveFile(
                            MyApp.provider.getContext(),
                            uri,
                            CollectionsKt.listOf(
                                    "xls",
                                    "xlsx"
                            )
                    );
                    if (pickedFile != null) {
                        // FAILED results are neither counted nor reported to the user; they appear
                        // only in the log written by moveLegacyFile.
                        switch (moveLegacyFile(pickedFile, targetDir)) {
                            case IMPORTED:
                                imported++;
                                break;
                            case SKIPPED_DUPLICATE:
                                skipped++;
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Throwable th) {
                    Log.e(TAG, "manual import failed: uri=" + uri, th);
                }
            }
            // Once this flag is set, later startups skip the migration unless the target holds no
            // Excel file and a legacy folder still has one with an unmatched name.
            if (imported > 0) {
                MMKV.defaultMMKV().encode(KEY_FILE_MANAGER_LEGACY_MIGRATED, true);
            }
            observableEmitter.onNext(new Pair<>(imported, skipped));
            observableEmitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    int importedCount = x.getFirst().intValue();
                    handleImportResult(importedCount, x.getSecond().intValue());
                    // The list is reloaded only when something was imported; a run of only
                    // duplicates or failures leaves the listing as it was.
                    if (importedCount > 0) {
                        loadFiles();
                    }
                }, x -> {
                    FileManagerContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.showError(x.getMessage());
                    }
                });
        addSubscription(s);
    }

    /**
     * Imports every .xls and .xlsx document found anywhere under a picked folder tree. It tries to
     * keep the URI grant, saves the tree URI for the next picker launch, walks the tree with
     * collectExcelDocuments and copies each match through importDocumentFile. A missing URI, an
     * unreadable root or a tree without Excel files ends with an error message; otherwise the
     * imported and skipped counts go to handleImportResult.
     */
    @Override
    public void importLegacyFilesFromTree(Intent intent) {
        Disposable s = Observable.<Pair<Integer, Integer>>unsafeCreate(observableEmitter -> {
            Uri treeUri = intent == null ? null : intent.getData();
            if (treeUri == null) {
                observableEmitter.onError(new RuntimeException("未选择有效文件夹"));
                return;
            }
            // keep only the read and write grant flags
            int takeFlags = intent.getFlags() & 3;
            try {
                MyApp.provider.getContext().getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            } catch (Throwable th) {
                // ignored: the tree can still be read during this session
            }
            // The URI is saved before the tree is read, so even a folder that turns out unreadable
            // or empty becomes the next starting location.
            MMKV.defaultMMKV().encode(KEY_LAST_IMPORT_TREE_URI, treeUri.toString());
            DocumentFile root = DocumentFile.fromTreeUri(
                    MyApp.provider.getContext(),
                    treeUri
            );
            if (root == null || !root.isDirectory()) {
                observableEmitter.onError(new RuntimeException("无法读取所选文件夹"));
                return;
            }
            ArrayList<DocumentFile> files = new ArrayList<>();
            collectExcelDocuments(root, files);
            Log.i(TAG, "import tree selected: uri=" + treeUri + ", excelCount=" + files.size());
            if (files.isEmpty()) {
                observableEmitter.onError(new RuntimeException("所选文件夹中没有可导入的 Excel 文件"));
                return;
            }
            int imported = 0;
            int skipped = 0;
            File targetDir = ExcelExporter.INSTANCE.getTargetDir();
            Iterator<DocumentFile> it = files.iterator();
            while (it.hasNext()) {
                DocumentFile file = it.next();
                // Documents are copied, not moved, so the picked tree is left unchanged, unlike
                // the local migration, which renames or deletes the originals.
                switch (importDocumentFile(file, targetDir)) {
                    case IMPORTED:
                        imported++;
                        break;
                    case SKIPPED_DUPLICATE:
                        skipped++;
                        break;
                    default:
                        break;
                }
            }
            if (imported > 0) {
                MMKV.defaultMMKV().encode(KEY_FILE_MANAGER_LEGACY_MIGRATED, true);
            }
            observableEmitter.onNext(new Pair<>(imported, skipped));
            observableEmitter.onComplete();
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(x -> {
                    int importedCount = x.getFirst().intValue();
                    handleImportResult(importedCount, x.getSecond().intValue());
                    if (importedCount > 0) {
                        loadFiles();
                    }
                }, x -> {
                    FileManagerContract.View rootView = getMRootView();
                    if (rootView != null) {
                        rootView.showError(x.getMessage());
                    }
                });
        addSubscription(s);
    }

    /**
     * Copies one tree document into the target folder under its display name, or under "legacy_"
     * plus the current millisecond time and ".xls" when the provider reports no name. A file that
     * already has that name in the target is left alone, and the document counts as a duplicate
     * judged by name only. A null stream gives FAILED, as does any throw while opening or copying.
     */
    private LegacyImportResult importDocumentFile(DocumentFile sourceFile, File targetDir) {
        String name;
        String documentName = sourceFile.getName();
        if (documentName == null) {
            StringBuilder builder = new StringBuilder("legacy_");
            name = builder.append(System.currentTimeMillis()).append(".xls").toString();
        } else {
            name = documentName;
        }
        File targetFile = new File(targetDir, name);
        if (targetFile.exists()) {
            StringBuilder builder2 = new StringBuilder("tree file skipped due to duplicate name: source=");
            Uri uri = sourceFile.getUri();
            StringBuilder append = builder2.append(uri).append(", target="
            ).append(targetFile.getAbsolutePath());
            Log.i(TAG, append.toString());
            return LegacyImportResult.SKIPPED_DUPLICATE;
        }
        LegacyImportResult result;
        try {
            InputStream input = MyApp.provider.getContext().getContentResolver().openInputStream(sourceFile.getUri());
            if (input == null) {
                return LegacyImportResult.FAILED;
            }
            // try-with-resources closes both streams even when copyTo throws; data moves in
            // 8192-byte chunks.
            try (InputStream source = input; OutputStream output = new FileOutputStream(targetFile)) {
                ByteStreamsKt.copyTo(source, output, 8192);
                output.flush();
            }
            Log.i(TAG, "tree file imported: source=" + sourceFile.getUri() + ", target=" + targetFile.getAbsolutePath());
            result = LegacyImportResult.IMPORTED;
        } catch (Throwable th) {
            StringBuilder builder3 = new StringBuilder("tree import failed: uri=");
            Uri uri2 = sourceFile.getUri();
            StringBuilder append2 = builder3.append(uri2);
            Log.e(TAG, append2.toString(), th);
            result = LegacyImportResult.FAILED;
        }
        return result;
    }

    /**
     * Depth-first walk: each subfolder is searched fully at the point it appears in listFiles,
     * before its later siblings, and matches are appended to the caller's list in that visiting
     * order. Entries that are neither file nor folder are ignored.
     */
    private void collectExcelDocuments(DocumentFile dir, List<DocumentFile> list) {
        DocumentFile[] files = dir.listFiles();
        int length = files.length;
        int i = 0;
        while (i < length) {
            DocumentFile file = files[i];
            i++;
            if (file.isDirectory()) {
                collectExcelDocuments(file, list);
            } else if (file.isFile()) {
                // Matching here ignores case, as loadFiles does when listing .xls and .xlsx
                // names.
                if (isExcelDocument(file)) {
                    list.add(file);
                }
            }
        }
    }

    /**
     * A document without a name is tested as an empty string and so never matches.
     */
    private boolean isExcelDocument(DocumentFile document) {
        String name = document.getName() == null ? "" : document.getName();
        return StringsKt.endsWith(name, ".xls", true) || StringsKt.endsWith(name, ".xlsx", true);
    }

    /**
     * Maps the two counts to one message. Any import shows buildImportResultMessage; otherwise,
     * skipped duplicates alone show a skipped notice; zero of both shows an error. For example, 0
     * imported and 2 skipped shows the notice with 2, while a run of only failures shows the
     * error, since FAILED is not counted.
     */
    private void handleImportResult(int importedCount, int skippedCount) {
        if (importedCount > 0) {
            FileManagerContract.View rootView = getMRootView();
            if (rootView != null) {
                rootView.showMessage(buildImportResultMessage(importedCount, skippedCount));
            }
            return;
        }
        FileManagerContract.View rootView2 = getMRootView();
        if (skippedCount > 0) {
            if (rootView2 != null) {
                rootView2.showMessage("检测到 " + skippedCount + " 个同名文件，已跳过");
            }
        } else if (rootView2 != null) {
            rootView2.showError("未导入任何文件");
        }
    }

    /**
     * With 3 imported and 0 skipped, only the imported count appears; with 3 and 1, the skipped
     * count is appended. The caller reaches this only when importedCount > 0.
     */
    private String buildImportResultMessage(int importedCount, int skippedCount) {
        String out;
        if (skippedCount <= 0) {
            out = "已导入 " + importedCount + " 个文件";
        } else {
            out = "已导入 " + importedCount + " 个文件，跳过 " + skippedCount + " 个同名文件";
        }
        return out;
    }

    /**
     * Returns true whenever the migrated flag is unset. Once the flag is set, the migration runs
     * again only if the target folder holds no Excel file and at least one legacy Excel file has a
     * name not already in the target. For example, an emptied target with two unmatched legacy
     * files gives true, while one remaining export in the target gives false, whatever the legacy
     * folders hold.
     */
    private boolean shouldRunLegacyMigration() {
        MMKV kv = MMKV.defaultMMKV();
        boolean migrated = kv.decodeBool(KEY_FILE_MANAGER_LEGACY_MIGRATED, false);
        if (!migrated) {
            Log.i(TAG, "legacy migration required: migrated flag is false");
            return true;
        }
        File targetDir = ExcelExporter.INSTANCE.getTargetDir();
        boolean hasTargetFiles = hasExcelFiles(targetDir);
        int legacyPendingCount = countPendingLegacyExportFiles(targetDir);
        boolean shouldRun = !hasTargetFiles && legacyPendingCount > 0;
        Log.i(TAG, "legacy migration check: migrated=" + migrated
                + ", targetDir=" + targetDir.getAbsolutePath()
                + ", targetHasExports=" + hasTargetFiles
                + ", legacyCount=" + legacyPendingCount
                + ", shouldRun=" + shouldRun);
        return shouldRun;
    }

    /**
     * Moves Excel files from each existing legacy folder into the target folder. Folders that are
     * missing, are not directories, or share the target's absolute path are dropped first, so the
     * target is never scanned as its own source. Only each folder's top level is read, and
     * per-file results are ignored here. The flag is set only when a fresh count finds no legacy
     * file whose name is missing from the target, so duplicates left behind do not keep the flag
     * false, but failed moves do.
     */
    private void migrateLegacyExportFiles() {
        File targetDir = ExcelExporter.INSTANCE.getTargetDir();
        List<File> legacyDirs = legacyExportDirs();
        StringBuilder legacyDirLogBuilder = new StringBuilder("start legacy migration: targetDir=");
        StringBuilder innerBuilder = legacyDirLogBuilder.append(targetDir.getAbsolutePath())
                .append(", legacyDirs=");
        // These paths are gathered only for the log line.
        Collection<String> paths = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(legacyDirs, 10));
        for (File item : legacyDirs) {
            paths.add(item.getAbsolutePath());
        }
        Log.i(TAG, innerBuilder.append(paths).toString());
        List<File> validDirs = new ArrayList<File>();
        for (Iterator<File> it = legacyDirs.iterator(); it.hasNext(); ) {
            File dir = it.next();
            boolean valid = dir.exists() && dir.isDirectory()
                    && !dir.getAbsolutePath().equals(targetDir.getAbsolutePath());
            if (valid) {
                validDirs.add(dir);
            }
        }
        for (Iterator<File> it = validDirs.iterator(); it.hasNext(); ) {
            File dir = it.next();
            File[] rawFiles = dir.listFiles();
            List<File> files;
            if (rawFiles != null) {
                files = new ArrayList<>();
                for (File candidate : rawFiles) {
                    if (isExcelFile(candidate)) {
                        files.add(candidate);
                    }
                }
            } else {
                files = null;
            }
            // A null listing from an unreadable folder becomes an empty list, so the log line and
            // the move loop still run.
            if (files == null) {
                files = Collections.emptyList();
            }
            StringBuilder dirLogBuilder = new StringBuilder("scan legacy dir: dir=");
            StringBuilder dirLogInner = dirLogBuilder.append(dir.getAbsolutePath())
                    .append(", fileCount=").append(files.size())
                    .append(", files=");
            Collection<String> names = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(files, 10));
            for (File fileItem : files) {
                names.add(fileItem.getName());
            }
            Log.i(TAG, dirLogInner.append(names).toString());
            for (Iterator<File> fileIt = files.iterator(); fileIt.hasNext(); ) {
                File file = fileIt.next();
                moveLegacyFile(file, targetDir);
            }
        }
        int remaining = countPendingLegacyExportFiles(targetDir);
        Log.i(TAG, "finish legacy migration: remainLegacyCount=" + remaining);
        if (remaining == 0) {
            MMKV.defaultMMKV().encode(KEY_FILE_MANAGER_LEGACY_MIGRATED, true);
            Log.i(TAG, "legacy migration marker set to true");
        }
    }

    /**
     * Moves one file into the target folder under its own name. A rename is tried first; when it
     * returns false, as it can across file systems, the file is copied and the source deleted. An
     * existing target name gives SKIPPED_DUPLICATE before anything is touched, and any throw
     * during the copy gives FAILED.
     */
    private LegacyImportResult moveLegacyFile(File sourceFile, File targetDir) {
        File targetFile = new File(targetDir, sourceFile.getName());
        if (targetFile.exists()) {
            StringBuilder builder = new StringBuilder("legacy file skipped due to duplicate name: source=");
            StringBuilder line = builder.append(sourceFile.getAbsolutePath())
                    .append(", target=").append(targetFile.getAbsolutePath());
            Log.i(TAG, line.toString());
            return LegacyImportResult.SKIPPED_DUPLICATE;
        }
        LegacyImportResult msg;
        try {
            if (!sourceFile.renameTo(targetFile)) {
                StringBuilder builder2 = new StringBuilder("rename failed, fallback to copy: source=");
                builder2.append(sourceFile.getAbsolutePath())
                        .append(", target=").append(targetFile.getAbsolutePath());
                Log.i(TAG, builder2.toString());
                // Overwrite is off, so a target created after the exists check makes copyTo throw,
                // and the file counts as FAILED.
                FilesKt.copyTo(sourceFile, targetFile, false, 8192);
                sourceFile.delete();
            }
            StringBuilder builder3 = new StringBuilder("legacy file migrated: source=");
            builder3.append(sourceFile.getAbsolutePath())
                    .append(", target=").append(targetFile.getAbsolutePath());
            Log.i(TAG, builder3.toString());
            msg = LegacyImportResult.IMPORTED;
        } catch (Throwable th) {
            StringBuilder errBuilder = new StringBuilder("legacy file migration failed: source=");
            errBuilder.append(sourceFile.getAbsolutePath())
                    .append(", target=").append(targetFile.getAbsolutePath());
            Log.e(TAG, errBuilder.toString(), th);
            msg = LegacyImportResult.FAILED;
        }
        return msg;
    }

    /**
     * Counts Excel files at the top level of all legacy folders whose names are absent from
     * targetDir; a name already there counts as handled, whether it was moved or skipped as a
     * duplicate. If targetDir is itself among the legacy folders, its own files match themselves
     * and are not counted.
     */
    private int countPendingLegacyExportFiles(File targetDir) {
        int count = 0;
        for (File dir : legacyExportDirs()) {
            if (!dir.exists() || !dir.isDirectory()) {
                continue;
            }
            File[] files = dir.listFiles();
            if (files == null) {
                continue;
            }
            for (File file : files) {
                if (!isExcelFile(file)) {
                    continue;
                }
                String fileName = file.getName();
                if (!hasSameFileName(targetDir, fileName)) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * True as soon as one top-level entry is an Excel file; a null or empty listing returns false.
     */
    private boolean hasExcelFiles(File targetDir) {
        File[] files = targetDir.listFiles();
        boolean foundFile = false;
        if (files == null) {
            return foundFile;
        }
        int index = 0;
        int length = files.length;
        if (length <= 0) {
            return foundFile;
        }
        while (true) {
            int i = index + 1;
            File file = files[index];
            if (isExcelFile(file)) {
                return true;
            }
            if (i >= length) {
                return foundFile;
            }
            index = i;
        }
    }

    /**
     * Only the name is compared; sizes and contents are not.
     */
    private boolean hasSameFileName(File targetDir, String fileName) {
        File existsCheckFile = new File(targetDir, fileName);
        return existsCheckFile.exists();
    }

    /**
     * Unlike isExcelDocument, this also requires a regular file, so a folder named x.xls is
     * excluded.
     */
    private boolean isExcelFile(File file) {
        return file.isFile() && (StringsKt.endsWith(file.getName(), ".xls", true) || StringsKt.endsWith(file.getName(), ".xlsx", true));
    }

    /**
     * Builds up to seven candidate folders: gaocangs/files and qrcode/files under each of the
     * ImagePicker base folder, the external cache folder and the internal cache folder, plus
     * gaocangs/files under Environment's download cache folder. A null base or external cache
     * folder is skipped. The LinkedHashSet drops repeated paths while keeping this order, which is
     * the order the migration scans them in.
     */
    private List<File> legacyExportDirs() {
        File dataDir = ImagePicker.INSTANCE.getBaseDir(MyApp.provider.getContext());
        Set<File> dirs = new LinkedHashSet<>();
        if (dataDir != null) {
            dirs.add(new File(dataDir, "gaocangs/files"));
            dirs.add(new File(dataDir, "qrcode/files"));
        }
        File externalCacheDir = MyApp.provider.getContext().getExternalCacheDir();
        if (externalCacheDir != null) {
            dirs.add(new File(externalCacheDir, "gaocangs/files"));
            dirs.add(new File(externalCacheDir, "qrcode/files"));
        }
        dirs.add(new File(MyApp.provider.getContext().getCacheDir(), "gaocangs/files"));
        dirs.add(new File(MyApp.provider.getContext().getCacheDir(), "qrcode/files"));
        dirs.add(new File(Environment.getDownloadCacheDirectory(), "gaocangs/files"));
        return CollectionsKt.toList(dirs);
    }
}
