package com.taldeto.code.ui;

import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.fjg.android.scan.R;
import com.google.gson.JsonObject;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserLogin;
import com.taldeto.code.net.vo.CodeReqVo;
import com.taldeto.code.net.vo.RegisterReqVo;
import com.taldeto.code.ui.activity.HomeActivity;
import com.taldeto.code.ui.activity.LoginActivity;
import com.taldeto.code.ui.adapter.HomeItemAdapter;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.List;
import java.util.Scanner;
import java.util.zip.ZipFile;

import app.ads.helper.ViewExtKt;
import app.util.event.EventBus;
import stubs.server.StandInServer;

/** Test helper: the stand-in server on this machine, and a user who registers and logs in from LoginActivity. */
public final class AppSession {
    /**
     * Public so a test can point scan.host elsewhere and then restore it to this server's base
     * URL.
     */
    public final StandInServer server;

    public AppSession() throws Exception {
        server = StandInServer.start(0, Files.createTempDirectory("standin").toFile());
        // The API client takes its host from scan.host, so this must be set before any request is
        // made.
        System.setProperty("scan.host", server.baseUrl());
        // as at a new app start, the screens earlier test classes left open no longer hear the bus
        Field receivers = EventBus.class.getDeclaredField("receivers");
        // The bus's receivers field is not public, so reading it needs setAccessible; renaming
        // that field makes this constructor throw NoSuchFieldException.
        receivers.setAccessible(true);
        ((List<?>) receivers.get(EventBus.getDefault())).clear();
    }

    /** Registers the phone with the SMS code the server sent (inside a test: the API client needs the app). */
    public void register(String phone, String password) {
        UserLogin api = RetrofitCreateHelper.createApi(UserLogin.class);
        // A code has to be requested first, so that the server has one to return from smsCode for
        // this phone.
        api.getCode(new CodeReqVo(phone, 1)).blockingFirst();
        // The password is passed through ViewExtKt.encodeToString before it is sent; registration
        // must succeed, or the assertion fails.
        assertTrue(api.register(new RegisterReqVo(phone, ViewExtKt.encodeToString(password), server.smsCode(phone))).blockingFirst().isResult());
    }

    /** Logs in through LoginActivity and builds the HomeActivity it starts. */
    public HomeActivity login(String phone, String password) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("PARAM_FROM_SPLASH", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) login.findViewById(R.id.et_pwd)).setText(password);
        // The click only sends the login request, and HomeActivity is started after the answer
        // arrives, so next() has to poll for it.
        login.findViewById(R.id.tv_login).performClick();
        return next(HomeActivity.class);
    }

    /** Builds the activity the app started last, once it has started one of this type. */
    public static <T extends Activity> T next(Class<T> type) throws Exception {
        // Each started intent can be taken only once, and the oldest one comes first, so an intent
        // left over from an earlier step fails the check below.
        Intent intent = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Robolectric records started activities without creating them, so the screen is built
        // here from its intent.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Taps the home grid item with this HomeItem id and builds the screen it opens. */
    public static <T extends Activity> T grid(HomeActivity home, int id, Class<T> type) throws Exception {
        RecyclerView rv = home.findViewById(R.id.recyclerView);
        HomeItemAdapter adapter = (HomeItemAdapter) rv.getAdapter();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Matching is by item id, not position, so reordering the grid does not break callers.
            if (adapter.getItem(i).getId() == id) {
                row(rv, i).performClick();
                return next(type);
            }
        }
        throw new AssertionError("no grid item " + id);
    }

    /** The list's row at this position, with the whole list laid out. */
    public static View row(RecyclerView rv, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Only rows inside the laid-out area get view holders, so a 720 x 5000 px area gives
        // far-down rows a view; a row below 5000 px still yields null.
        rv.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 720, 5000);
        RecyclerView.ViewHolder holder = rv.findViewHolderForAdapterPosition(position);
        assertNotNull("no row " + position, holder);
        return holder.itemView;
    }

    /** The stand-in server's record of the user with this phone. */
    public JsonObject user(String phone) {
        // Returns the first record with this phone, or null when there is none.
        for (JsonObject u : server.records("users")) if (phone.equals(u.get("phone").getAsString())) return u;
        return null;
    }

    /** The strings of an .xlsx file (its shared strings), to check what an export holds. */
    public static String sheetText(File xlsx) throws Exception {
        try (ZipFile zip = new ZipFile(xlsx)) {
            // The \A delimiter makes next() return the whole entry as one token.
            return new Scanner(zip.getInputStream(zip.getEntry("xl/sharedStrings.xml")), "UTF-8").useDelimiter("\\A").next();
        }
    }

    public void stop() {
        server.stop();
    }
}
