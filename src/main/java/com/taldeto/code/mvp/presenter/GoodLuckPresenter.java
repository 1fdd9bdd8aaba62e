/*
 * Handles the lucky-draw screen: it credits points to a user through the UserUpdate API and keeps
 * a per-user daily record of the draw in a file. loadLuckData reads that record from a file named
 * after the current user id. If the file is missing, it seeds the record from the value stored in
 * MMKV or creates a new one, and it resets the count and flag when the stored day is not today.
 * updateLuckyData overwrites the same file with a new record built from its arguments. All work
 * runs on the IO scheduler with results delivered on the main thread, and every subscription goes
 * to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import android.app.Activity;

import com.taldeto.code.MyApp;
import com.taldeto.code.data.LuckyCountData;
import com.taldeto.code.mvp.GoodLuckContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserUpdate;
import com.taldeto.code.net.dto.SignTodayDto;
import com.taldeto.code.net.vo.AddPointVo;
import com.tencent.mmkv.MMKV;

import app.base.BasePresenter;
import app.util.FileStorageHelper;
import app.util.UserManager;
import app.util.ImagePicker;
import app.util.JsonUtils;
import app.util.TimeUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Objects;

public final class GoodLuckPresenter extends BasePresenter<GoodLuckContract.View>
        implements GoodLuckContract.Presenter {

    @Override
    public void addUserPoints(final int uid, final int newTotalCount) {
        GoodLuckContract.View mvpView = this.getMRootView();
        if (mvpView != null) {
            mvpView.showLoading("");
        }
        // The value sent is 20 above newTotalCount; for example 50 sends 70, while the view is
        // later given the original 50.
        AddPointVo vo = new AddPointVo(uid, newTotalCount + 20, "抽奖送积分", "");

        Disposable disposable = RetrofitCreateHelper.createApi(UserUpdate.class).addPoints(vo).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    GoodLuckContract.View mvpView1 = GoodLuckPresenter.this.getMRootView();
                    if (mvpView1 != null) {
                        mvpView1.hideLoading();
                    }
                    if (response.isResult()) {
                        GoodLuckContract.View mvpView2 = GoodLuckPresenter.this.getMRootView();
                        if (mvpView2 != null) {
                            // getObj() is cast to SignTodayDto and handed to the view together
                            // with the count passed in, not the value sent to the server.
                            SignTodayDto signToday = (SignTodayDto)response.getObj();
                            mvpView2.uploadSuccess(newTotalCount, signToday);
                        }
                    } else {
                        GoodLuckContract.View mvpView3 = GoodLuckPresenter.this.getMRootView();
                        if (mvpView3 != null) {
                            mvpView3.showError(response.getErrorMsg());
                        }
                    }
                }, (e) -> {
                    // On an exception the loading state is cleared before the message is shown,
                    // the same order as the reply path.
                    GoodLuckContract.View mvpView4 = GoodLuckPresenter.this.getMRootView();
                    if (mvpView4 != null) {
                        mvpView4.hideLoading();
                    }

                    GoodLuckContract.View mvpView5 = GoodLuckPresenter.this.getMRootView();
                    if (mvpView5 != null) {
                        mvpView5.showError(e.getMessage());
                    }

                });

        addSubscription(disposable);
    }

    @Override
    public void loadLuckData( Activity activity) {

        // The block runs on the IO thread, so file and MMKV reads stay off the main thread; it
        // emits a single record and then completes.
        Disposable disposable = Observable.<LuckyCountData>unsafeCreate(it -> {
                File path = FileStorageHelper.getDir();
                // The user id is part of the name, so each user has a separate record in the same
                // directory.
                String fileName = UserManager.INSTANCE.getUserId() + "_luck.gc";
                File file = new File(path, fileName);
                LuckyCountData app;
                String json;
                if (!file.exists()) {
                    // No file yet: take the count kept in MMKV, or start a new one, and store it in the file
                    String luckyCountStr = MMKV.defaultMMKV().decodeString("KEY_TODAY_LUCK_VIDEO_COUNT");

                    // A null or empty MMKV value is treated as no saved record, and a fresh record
                    // is built for today instead.
                    if (luckyCountStr != null && luckyCountStr.length() != 0) {
                        app = JsonUtils.fromJson(luckyCountStr, LuckyCountData.class);
                        // A record from another day is reset to a count of 0 with hadLucky false,
                        // so the daily state starts over; a record dated today is used unchanged.
                        if (!Objects.equals(TimeUtils.getToday(), app.getDay())) {
                            app.setDay(TimeUtils.getToday());
                            app.setTotalCount(0);
                            app.setHadLucky(false);
                        }
                        json = luckyCountStr;
                    } else {
                        app = new LuckyCountData(TimeUtils.getToday(), false, 0);
                        json = JsonUtils.toJson(app);
                    }
                    FileStorageHelper.writeText(file, json);
                } else {
                    // The file takes priority: once it exists, the MMKV value is not read again.
                    String fileContent = FileStorageHelper.readText(file);

                    // An empty file is treated like a missing record and is overwritten with a
                    // fresh record for today.
                    if (fileContent.length() != 0) {
                        app = JsonUtils.fromJson(fileContent, LuckyCountData.class);
                        if (!Objects.equals(TimeUtils.getToday(), app.getDay())) {
                            app.setDay(TimeUtils.getToday());
                            app.setTotalCount(0);
                            app.setHadLucky(false);
                        }
                    } else {
                        app = new LuckyCountData(TimeUtils.getToday(), false, 0);
                        json = JsonUtils.toJson(app);
                        FileStorageHelper.writeText(file, json);
                    }
                }

                it.onNext(app);
                it.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((data) -> {
            GoodLuckContract.View mvpView = GoodLuckPresenter.this.getMRootView();
            if (mvpView != null) {
                // The view receives only the flag and the count, not the day stored with them.
                mvpView.showLuckyAndCount(data.getHadLucky(), data.getTotalCount());
            }

        }, (e) -> {
        });
        addSubscription(disposable);


    }


    @Override
    public void updateLuckyData( Activity activity, boolean hadLucky, int totalCount) {
        Disposable disposable = Observable.<Boolean>unsafeCreate(it -> {
                // The stored count is derived from the argument: totalCount 3 stores 7, and
                // totalCount 0 or any negative value stores 10.
                LuckyCountData appData = new LuckyCountData(TimeUtils.getToday(), hadLucky,
                        totalCount > 0 ? 10 - totalCount : 10
                );

                // This writes to FileStorageHelper.getDir(), the directory loadLuckData reads
                // from; both use the same file name.
                File dir = FileStorageHelper.getDir();
                String fileName = UserManager.INSTANCE.getUserId() + "_luck.gc";
                File file = new File(dir, fileName);
                String content = JsonUtils.toJson(appData);
                // createNewFile is only called when the file is absent; its IOException is
                // rethrown through sneakyThrow from inside the lambda.
                if (!file.exists()) {
                    try {
                        file.createNewFile();
                    } catch (IOException createError) {
                        throw sneakyThrow(createError);
                    }
                }

                FileWriter writer = null;

                try {
                    // Passing false opens the writer in overwrite mode, so the file holds only the
                    // new JSON and none of the previous record.
                    FileWriter newWriter = new FileWriter(file, false);
                    writer = newWriter;
                    newWriter.write(content);
                } catch (IOException writeError) {
                    // A write failure is printed and not rethrown, so the stream still emits true
                    // below.
                    writeError.printStackTrace();
                } finally {
                    // writer stays null when the FileWriter constructor throws, so close is
                    // attempted only for a writer that was opened.
                    if (writer != null) {
                        try {
                            writer.close();
                        } catch (IOException closeError) {
                            closeError.printStackTrace();
                        }
                    }

                }

                it.onNext(true);
                it.onComplete();
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((it) -> {
        }, (it) -> {
        });
        addSubscription(disposable);
    }

    // Rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original exception is thrown unchanged; the
        // RuntimeException return type lets callers write throw sneakyThrow(e) so the compiler
        // treats that path as ending.
        throw (T) thrown;
    }

}
