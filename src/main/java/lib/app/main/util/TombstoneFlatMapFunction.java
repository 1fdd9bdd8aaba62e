package lib.app.main.util;

import android.content.Context;
import android.os.Build;

import com.taldeto.code.MyApp;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.CrashUpload;
import com.taldeto.code.net.vo.AppCrashVo;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import app.util.DeviceUtils;
import app.util.UserManager;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Crash-log handling, step 4: each log is sent to the server (CrashUpload); a log the server took
 * is passed on to be removed, one it refused stays for the next start.
 */
public final class TombstoneFlatMapFunction implements Function<Tombstone, ObservableSource<File>> {
    public static final TombstoneFlatMapFunction INSTANCE = new TombstoneFlatMapFunction();

    private TombstoneFlatMapFunction() {
    }

    @Override
    public ObservableSource<File> apply(Tombstone tombstone) throws Exception {
        Context context = MyApp.provider.getContext();
        // Reads the whole log into memory as UTF-8; an unreadable file throws and fails the chain.
        String log = new String(Files.readAllBytes(tombstone.file.toPath()), StandardCharsets.UTF_8);
        String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        // versionName can be null in the package info, so it is sent as "" instead.
        AppCrashVo vo = new AppCrashVo(context.getPackageName(), versionName == null ? "" : versionName,
                UserManager.INSTANCE.getUserId(), log, DeviceUtils.getDeviceId(context), Build.MODEL);
        // A response whose result is false is filtered out, so that file is never passed on to be
        // deleted.
        return RetrofitCreateHelper.createApi(CrashUpload.class).upload(vo)
                .filter(response -> response.isResult()).map(response -> tombstone.file);
    }
}
