/*
 * Drives the app's real activities, fragments and dialogs under Robolectric against one
 * AppSession, created in start and stopped in stop. All tests share that session and its server,
 * so each test uses its own phone numbers, and several tests put the openVip, uploadDevice and
 * version config back at their end. Tests register and log in through AppSession, then click
 * views, type into fields and confirm dialogs with the static helpers. They check the result both
 * on screen and in the server's records through app.server and app.user. Waits go through waitFor,
 * whose supplier answers null to keep waiting, and the main looper is idled after dialog clicks so
 * posted work runs.
 */
package com.taldeto.code.ui;

import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import androidx.appcompat.widget.Toolbar;

import com.fjg.android.scan.R;
import com.google.android.material.tabs.TabLayout;
import com.afollestad.materialdialogs.MaterialDialog;
import com.afollestad.materialdialogs.WhichButton;
import com.afollestad.materialdialogs.actions.DialogActionExtKt;
import com.google.gson.JsonObject;
import com.taldeto.code.MyApp;
import com.taldeto.code.db.model.RequestOffline;
import com.taldeto.code.data.CodeInfo;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.db.model.ScanNote;
import com.taldeto.code.mvp.model.ConfigModel;
import com.taldeto.code.ui.activity.EditFlowActivity;
import com.taldeto.code.ui.activity.ExportingActivity;
import com.taldeto.code.ui.activity.FlowLineActivity;
import com.taldeto.code.ui.activity.PayVipActivity;
import com.taldeto.code.ui.activity.SplashActivity;
import com.taldeto.code.ui.activity.ChildAccountActivity;
import com.taldeto.code.ui.activity.ChildAccountDetailActivity;
import com.taldeto.code.ui.activity.ChildScanHistoryActivity;
import com.taldeto.code.ui.activity.ChildScanNotesActivity;
import com.taldeto.code.ui.activity.ChildScanResultActivity;
import com.taldeto.code.ui.activity.PayAccountActivity;
import com.taldeto.code.ui.activity.PayChildVipActivity;
import com.taldeto.code.ui.activity.SelectMemberActivity;
import com.taldeto.code.ui.activity.SyncDataActivity;
import com.taldeto.code.ui.activity.ForgetPwdActivity;
import com.taldeto.code.ui.activity.HomeActivity;
import com.taldeto.code.ui.activity.LoginActivity;
import com.taldeto.code.ui.activity.ModifyPhoneActivity;
import com.taldeto.code.ui.activity.RegisterActivity;
import com.taldeto.code.ui.activity.RelatePhoneActivity;
import com.taldeto.code.ui.activity.UpdatePwdActivity;
import com.taldeto.code.ui.activity.UserCenterActivity;
import com.taldeto.code.ui.dialog.QuitAppDialog;
import com.taldeto.code.ui.dialog.ToVipDialog;
import com.taldeto.code.ui.dialog.VersionUpgradeDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import app.ads.helper.ViewExtKt;
import app.util.ActivityParamHolder;
import app.util.JsonUtils;
import app.util.RequestHelper;
import app.util.UserManager;
import lib.app.main.util.RequestTask;

/** Background work at start, account (register, password, profile, phone) and sub-accounts. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * Static, so accounts, config and Home activities from earlier tests are still there in later
     * ones; owner exists for that reason.
     */
    private static AppSession app;

    @BeforeClass
    public static void start() throws Exception {
        app = new AppSession();
    }

    /** View animations step 500 ms a frame, so the Me tab's points-icon shake ends in a few frames. */
    @Before
    public void shortFrames() {
        // Set before every test, because each test class starts with the default frame delay.
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(500));
    }

    @AfterClass
    public static void stop() {
        app.stop();
    }

    /** Lays the screen out, then clicks the view showing this text (or its clickable parent). */
    static void clickText(Activity a, String text) {
        View v = shows(a, text);
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable()) v = (View) v.getParent();
        v.performClick();
    }

    /** Lays the screen out (frames are paused), then the view showing this text, or null. */
    static View shows(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        // A RecyclerView only makes its row views during layout, so the screen is measured and
        // laid out at 720 by 1280 before searching.
        root.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 720, 1280);
        return find(root, text);
    }

    static View find(View v, String text) {
        // Depth-first, first match wins; the text must match exactly, and Buttons and EditTexts
        // match too since they are TextViews.
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            View f = find(((ViewGroup) v).getChildAt(i), text);
            if (f != null) return f;
        }
        return null;
    }

    /** Types into the text dialog shown last and confirms it. */
    static void answer(String text) {
        // Idled first, so a dialog posted by the click is showing before the latest one is taken.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog d = ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(android.R.id.edit)).setText(text);
        positive(d);
    }

    static void positive(Dialog d) {
        // Handles both the platform and the appcompat AlertDialog; afollestadOk handles
        // MaterialDialog instead.
        Button b = d instanceof android.app.AlertDialog ? ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((androidx.appcompat.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE);
        b.performClick();
        // Idled so the work posted by the button runs before the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent of the activity the app started last. */
    static Intent started() throws Exception {
        // getNextStartedActivity takes the intent off the queue, so a second call waits for
        // another start.
        return waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String toastAfter(Runnable click) throws Exception {
        // Reset first, so a toast from an earlier step cannot be taken as this click's answer.
        ShadowToast.reset();
        click.run();
        return waitFor(ShadowToast::getTextOfLatestToast);
    }

    /**
     * Clicks on the Me tab, then closes that tab's page before anything idles: its points icon
     * shakes again every 1.9 s while the page lives, so the looper would never be idle.
     */
    static void me(HomeActivity home, java.util.function.Consumer<HomeActivity> click) {
        TabLayout tabs = home.findViewById(R.id.tabs);
        // Tab 4 is the Me tab.
        tabs.getTabAt(4).select();
        // Run at once, so the tab's fragment exists before the click looks for its views.
        home.getSupportFragmentManager().executePendingTransactions();
        click.accept(home);
        for (androidx.fragment.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f instanceof com.taldeto.code.ui.fragment.MimeFragment) home.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        tabs.getTabAt(0).select();
        // Back on the first tab, which has no repeating animation.
        home.getSupportFragmentManager().executePendingTransactions();
    }

    @Test
    public void homeStartsBackgroundWorkAndAsksBeforeQuitting() throws Exception {
        // uploadDevice and the new version are put before the config is fetched, so Home reads
        // them.
        app.server.put("config", "app", "{\"uploadDevice\":true}");
        app.server.put("config", "version", "{\"versionCode\":99999,\"versionName\":\"9.9\",\"description\":\"新版本：更快的扫码\"}");
        // the config the app fetches at its start (Splash), before Home reads uploadDevice
        boolean[] loaded = {false};
        // The callback sets the flag once the config has loaded.
        ConfigModel.INSTANCE.getConfig(() -> loaded[0] = true);
        waitFor(() -> loaded[0] ? true : null);
        app.register("13900000060", "secret123");
        // VIP for one day from now (86,400,000 ms).
        app.server.setVip(app.user("13900000060").get("userId").getAsString(), System.currentTimeMillis() + 86_400_000L);

        HomeActivity home = loginRemembered("13900000060", "secret123");

        // Waits until the upgrade dialog is showing; its text must be the description put above.
        VersionUpgradeDialog upgrade = (VersionUpgradeDialog) shown(VersionUpgradeDialog.class);
        assertEquals("新版本：更快的扫码", ((TextView) upgrade.findViewById(R.id.tv_content)).getText().toString());
        // Home logs the remembered user in again, which gives a new token; the queue below is signed with it
        waitFor(() -> ShadowToast.showedToast(home.getString(R.string.auto_login_success)) ? true : null);

        // a code upload kept in the offline queue is sent again by the 60 s task
        String userId = UserManager.INSTANCE.getUserId();
        // A queued POST to the batch upload path, carrying one code whose content is checked on
        // the server below.
        RequestOffline row = new RequestOffline(0, "q1", userId, "post", app.server.baseUrl() + "/app/scan/uploadBatch/v2",
                "[{\"uuid\":\"off-1\",\"content\":\"6901234567892\",\"noteId\":\"n1\"}]", null, 2, 1L, 1L);
        // The insert and the send run on RequestHelper.executor and are awaited with get(), so the
        // checks below see the result; the task is run directly instead of waiting 60 s.
        RequestHelper.executor.submit(() -> {
            MyApp.db().requestOfflineDao().insert(row);
            new RequestTask(RequestHelper.getInstance()).run();
        }).get();
        // The queued code must now be among the server's code records.
        assertTrue(app.server.records("codes").stream().anyMatch(c -> "6901234567892".equals(c.get("content").getAsString())));
        // The queue is read on the same executor; an empty result means the sent row left the
        // queue.
        assertTrue(RequestHelper.executor.submit(() -> MyApp.db().requestOfflineDao().getPending(userId)).get().isEmpty());

        // Dismissed before Back, so the quit dialog becomes the latest dialog.
        upgrade.dismiss();
        home.onBackPressed();
        Dialog quit = ShadowDialog.getLatestDialog();
        assertTrue(quit instanceof QuitAppDialog && quit.isShowing());
        // Cancel closes the dialog and leaves Home running.
        quit.findViewById(R.id.tv_cancel).performClick();
        assertFalse(quit.isShowing());
        assertFalse(home.isFinishing());
        // uploadDevice is on: Home registered this phone with the server
        waitFor(() -> app.server.records("devices").stream().anyMatch(d -> home.getPackageName().equals(d.get("comm").getAsString())) ? true : null);
        // Config set back so later tests sharing the server see no upgrade and no device upload.
        app.server.put("config", "version", "{\"versionCode\":0}");
        app.server.put("config", "app", "{\"uploadDevice\":false}");
    }

    /** Logs in ticking "remember", so Home logs the user in again in the background. */
    static HomeActivity loginRemembered(String phone, String pwd) throws Exception {
        // PARAM_FROM_SPLASH is passed as the splash screen would.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("PARAM_FROM_SPLASH", true);
        // setup runs create, start and resume, so the views can be typed into.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.et_phone, phone);
        type(login, R.id.et_pwd, pwd);
        ((CheckBox) login.findViewById(R.id.cb_remember)).setChecked(true);
        login.findViewById(R.id.tv_login).performClick();
        return AppSession.next(HomeActivity.class);
    }

    static Dialog shown(Class<?> type) throws Exception {
        return waitFor(() -> {
            // All shown dialogs are searched, not only the latest, since others may open after it;
            // only one still showing matches.
            for (Dialog d : ShadowDialog.getShownDialogs()) if (type.isInstance(d) && d.isShowing()) return d;
            return null;
        });
    }

    @Test
    public void registerThenResetForgottenPasswordAndLogInWithIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("PARAM_FROM_SPLASH", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        login.findViewById(R.id.tv_register).performClick();
        RegisterActivity reg = AppSession.next(RegisterActivity.class);
        // With no phone typed, the code request is refused by a toast before any request.
        assertEquals(reg.getString(R.string.pls_edit_input_phone), toastAfter(() -> reg.findViewById(R.id.tv_getCode).performClick()));
        type(reg, R.id.et_phone, "13900000061");
        reg.findViewById(R.id.tv_getCode).performClick();
        // Waits until the server has made an SMS code for this phone.
        String code = waitFor(() -> app.server.smsCode("13900000061"));
        // The success toast shows the code request has finished.
        waitFor(() -> reg.getString(R.string.get_code_success).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        type(reg, R.id.et_pwd, "short");
        // A five-character password is refused by the 8-character rule.
        assertEquals(reg.getString(R.string.pls_input_8_char_pwd), toastAfter(() -> reg.findViewById(R.id.tv_ok).performClick()));
        type(reg, R.id.et_pwd, "firstpass1");
        type(reg, R.id.et_code, code);
        reg.findViewById(R.id.tv_ok).performClick();
        // The register screen finishes once registration succeeds.
        waitFor(() -> reg.isFinishing() ? true : null);
        assertNotNull(app.user("13900000061"));

        login.findViewById(R.id.tv_forget_pwd).performClick();
        ForgetPwdActivity forget = AppSession.next(ForgetPwdActivity.class);
        type(forget, R.id.et_phone, "13900000061");
        forget.findViewById(R.id.tv_getCode).performClick();
        // Waits for a code different from the first, so the reset uses the new one; a resent equal
        // code would keep it waiting.
        String code2 = waitFor(() -> code.equals(app.server.smsCode("13900000061")) ? null : app.server.smsCode("13900000061"));
        waitFor(() -> forget.getString(R.string.get_code_success).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        type(forget, R.id.et_code, code2);
        type(forget, R.id.et_pwd, "newpass22");
        forget.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> forget.isFinishing() ? true : null);

        HomeActivity home = app.login("13900000061", "newpass22");
        assertEquals("13900000061", UserManager.INSTANCE.getPhone());
        // Home is finished so the login screen built above is used for the last check.
        home.finish();

        // WeChat login: the stand-in has no WeChat app, the login screen says so and stays
        String wx = toastAfter(() -> login.findViewById(R.id.tv_wx_login).performClick());
        assertEquals("您没有安装微信哦～", wx);
        // null means the click started no activity.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void profileNameCompanyMomentAndAvatar() throws Exception {
        app.register("13900000062", "secret123");
        HomeActivity home = app.login("13900000062", "secret123");
        me(home, h -> h.findViewById(R.id.rl_user).performClick());
        UserCenterActivity center = AppSession.next(UserCenterActivity.class);
        center.findViewById(R.id.ll_name).performClick();
        answer("小王");
        // The name shown on screen changes only after the update has been made.
        waitFor(() -> "小王".equals(((TextView) center.findViewById(R.id.tv_name)).getText().toString()) ? true : null);
        center.findViewById(R.id.ll_company).performClick();
        answer("快扫公司");
        center.findViewById(R.id.ll_moment).performClick();
        answer("今天扫了很多码");
        waitFor(() -> "今天扫了很多码".equals(((TextView) center.findViewById(R.id.tv_moment)).getText().toString()) ? true : null);
        // The server's record must hold all three texts typed above.
        JsonObject u = app.user("13900000062");
        assertEquals("小王", u.get("name").getAsString());
        assertEquals("快扫公司", u.get("company").getAsString());
        assertEquals("今天扫了很多码", u.get("moment").getAsString());

        center.findViewById(R.id.ll_avator).performClick();
        Intent pick = started();
        // The avatar row asks for a file with ACTION_GET_CONTENT.
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File png = new File(center.getCacheDir(), "face.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // A 40 by 40 PNG written into the cache directory serves as the picked file.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picked file goes back to the profile screen as the pick's result.
        shadowOf(center).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        // Done once the server's avator field is no longer JSON null.
        waitFor(() -> app.user("13900000062").get("avator").isJsonNull() ? null : true);
    }

    @Test
    public void passwordPhoneLogoutAndDeleteAccount() throws Exception {
        app.register("13900000063", "secret123");
        HomeActivity home = app.login("13900000063", "secret123");
        me(home, h -> h.findViewById(R.id.rl_user).performClick());
        UserCenterActivity center = AppSession.next(UserCenterActivity.class);
        center.findViewById(R.id.ll_pwd).performClick();
        Intent toPwd = started();
        UpdatePwdActivity pwd = Robolectric.buildActivity(UpdatePwdActivity.class, toPwd).setup().get();
        type(pwd, R.id.et_old_pwd, "secret123");
        type(pwd, R.id.et_pwd, "changed123");
        type(pwd, R.id.et_pwd2, "changed124");
        // The two new passwords differ, so the toast refuses before any request.
        assertEquals(pwd.getString(R.string.update_pwd_not_same), toastAfter(() -> pwd.findViewById(R.id.tv_ok).performClick()));
        type(pwd, R.id.et_pwd2, "changed123");
        pwd.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> pwd.isFinishing() ? true : null);
        // The server keeps the new password encoded with ViewExtKt.encodeToString.
        assertEquals(ViewExtKt.encodeToString("changed123"), app.user("13900000063").get("pwd").getAsString());
        // The profile screen gets RESULT_OK from the password screen; it then logs out and opens
        // the login screen.
        shadowOf(center).receiveResult(toPwd, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());
        assertFalse(UserManager.INSTANCE.isLoggedIn());

        home = app.login("13900000063", "changed123");
        me(home, h -> h.findViewById(R.id.rl_user).performClick());
        UserCenterActivity center2 = AppSession.next(UserCenterActivity.class);
        center2.findViewById(R.id.ll_phone).performClick();
        Intent toModify = started();
        ModifyPhoneActivity modify = Robolectric.buildActivity(ModifyPhoneActivity.class, toModify).setup().get();
        type(modify, R.id.et_phone, "13900000064");
        modify.findViewById(R.id.tv_getCode).performClick();
        // The code is made for the new phone number.
        String code = waitFor(() -> app.server.smsCode("13900000064"));
        type(modify, R.id.et_pwd, "changed123");
        type(modify, R.id.et_code, code);
        modify.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> modify.isFinishing() ? true : null);
        // The account is now found under the new phone.
        assertNotNull(app.user("13900000064"));
        shadowOf(center2).receiveResult(toModify, Activity.RESULT_OK, null);
        assertEquals(LoginActivity.class.getName(), started().getComponent().getClassName());

        home = app.login("13900000064", "changed123");
        me(home, h -> h.findViewById(R.id.rl_user).performClick());
        UserCenterActivity center3 = AppSession.next(UserCenterActivity.class);
        center3.findViewById(R.id.tv_logout).performClick();
        waitFor(() -> center3.isFinishing() ? true : null);
        // Logging out clears the user from UserManager.
        assertFalse(UserManager.INSTANCE.isLoggedIn());

        home = app.login("13900000064", "changed123");
        me(home, h -> h.findViewById(R.id.rl_user).performClick());
        UserCenterActivity center4 = AppSession.next(UserCenterActivity.class);
        center4.findViewById(R.id.tv_off).performClick();
        // Confirms the delete question.
        positive(ShadowDialog.getLatestDialog());
        waitFor(() -> center4.isFinishing() ? true : null);
        // The account record is gone from the server.
        assertNull(app.user("13900000064"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("PARAM_FROM_SPLASH", true);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
        type(login, R.id.et_phone, "13900000064");
        type(login, R.id.et_pwd, "changed123");
        // Logging in to the deleted account shows the server's message for an unknown user.
        assertEquals("用户不存在", toastAfter(() -> login.findViewById(R.id.tv_login).performClick()));
    }

    @Test
    public void aWeChatUserLinksAPhoneWithItsSmsCode() throws Exception {
        app.register("13931000001", "secret123");
        // Gives the user a wechat id on the server, so the profile offers to link a phone instead
        // of changing it.
        app.server.put("users", app.user("13931000001").get("userId").getAsString(), "{\"wechat\":\"wx-open-13931\"}");
        HomeActivity home = app.login("13931000001", "secret123");
        me(home, h -> h.findViewById(R.id.rl_user).performClick());
        UserCenterActivity center = AppSession.next(UserCenterActivity.class);
        // The phone row shows the link label, not a number.
        assertEquals("关联手机号", ((TextView) center.findViewById(R.id.tv_phone)).getText().toString());
        center.findViewById(R.id.ll_phone).performClick();
        RelatePhoneActivity relate = AppSession.next(RelatePhoneActivity.class);
        type(relate, R.id.et_phone, "13931000002");
        relate.findViewById(R.id.tv_getCode).performClick();
        String code = waitFor(() -> app.server.smsCode("13931000002"));
        waitFor(() -> relate.getString(R.string.get_code_success).equals(ShadowToast.getTextOfLatestToast()) ? true : null);
        type(relate, R.id.et_pwd, "linked1234");
        // With the code field still empty, the screen refuses with the pls_input_code toast.
        assertEquals(relate.getString(R.string.pls_input_code), toastAfter(() -> relate.findViewById(R.id.tv_ok).performClick()));
        type(relate, R.id.et_code, code);
        relate.findViewById(R.id.tv_ok).performClick();
        waitFor(() -> relate.isFinishing() ? true : null);
        assertEquals("关联成功", ShadowToast.getTextOfLatestToast());
        JsonObject u = app.user("13931000002");
        // The record under the new phone keeps the wechat id and the new encoded password.
        assertEquals("wx-open-13931", u.get("wechat").getAsString());
        assertEquals(ViewExtKt.encodeToString("linked1234"), u.get("pwd").getAsString());
        // UserManager now holds the linked phone.
        assertEquals("13931000002", UserManager.INSTANCE.getPhone());
    }

    @Test
    public void mainAccountListsAndEditsItsChildren() throws Exception {
        app.register("13900000065", "secret123");
        String mainId = app.user("13900000065").get("userId").getAsString();
        // Two children are added on the server with an encoded password.
        app.server.addChild(mainId, "13900000066", ViewExtKt.encodeToString("child1234"));
        app.server.addChild(mainId, "13900000067", ViewExtKt.encodeToString("child1234"));
        app.server.put("config", "app", "{\"openVip\":true}");
        HomeActivity home = app.login("13900000065", "secret123");
        // The child account entry is found and clicked by its text.
        me(home, h -> clickText(h, h.getString(R.string.child_account_manager)));
        ChildAccountActivity list = AppSession.next(ChildAccountActivity.class);
        // Waiting for the second child shows the list has loaded.
        waitFor(() -> shows(list, "13900000067"));
        clickText(list, "13900000066");
        ChildAccountDetailActivity detail = AppSession.next(ChildAccountDetailActivity.class);
        detail.findViewById(R.id.ll_name).performClick();
        answer("仓库小李");
        waitFor(() -> "仓库小李".equals(((TextView) detail.findViewById(R.id.tv_name)).getText().toString()) ? true : null);
        detail.findViewById(R.id.ll_pwd).performClick();
        // A five-character password is refused on the device with a toast.
        assertEquals("密码太短，请输入至少8位", toastAfter(() -> answer("short")));
        detail.findViewById(R.id.ll_pwd).performClick();
        assertEquals(detail.getString(R.string.update_success), toastAfter(() -> answer("newchild99")));
        detail.findViewById(R.id.ll_company).performClick();
        answer("分仓二号");
        waitFor(() -> "分仓二号".equals(((TextView) detail.findViewById(R.id.tv_company)).getText().toString()) ? true : null);
        detail.findViewById(R.id.ll_phone).performClick();
        // The dash fails the screen's format check, so the phone is not changed.
        assertEquals("请输入字母+数字组合", toastAfter(() -> answer("1393-1000003")));
        detail.findViewById(R.id.ll_phone).performClick();
        answer("13931000003");
        waitFor(() -> "13931000003".equals(((TextView) detail.findViewById(R.id.tv_phone)).getText().toString()) ? true : null);
        // The child is now found under its new phone, with the company and password set above.
        JsonObject child = app.user("13931000003");
        assertEquals("分仓二号", child.get("company").getAsString());
        assertEquals(ViewExtKt.encodeToString("newchild99"), child.get("pwd").getAsString());
        detail.findViewById(R.id.tv_state).performClick();
        positive(ShadowDialog.getLatestDialog());
        // The state row disables the child once confirmed.
        waitFor(() -> app.user("13931000003").get("enable").getAsBoolean() ? null : true);
        assertEquals("仓库小李", app.user("13931000003").get("name").getAsString());
        // listed again, the disabled child shows so and is enabled again
        me(home, h -> clickText(h, h.getString(R.string.child_account_manager)));
        ChildAccountActivity again = AppSession.next(ChildAccountActivity.class);
        waitFor(() -> shows(again, "13931000003"));
        clickText(again, "13931000003");
        // the screen is recreated (turned): the child comes back from its saved state
        ActivityController<ChildAccountDetailActivity> turned = Robolectric.buildActivity(ChildAccountDetailActivity.class, started()).setup();
        turned.recreate();
        ChildAccountDetailActivity off = turned.get();
        assertEquals("13931000003", ((TextView) off.findViewById(R.id.tv_phone)).getText().toString());
        // After recreating, the state row offers to enable the child, so the disabled state
        // survived.
        assertEquals(off.getString(R.string.open_use), ((TextView) off.findViewById(R.id.tv_state)).getText().toString());
        // turned while a value is typed: the rebuilt dialog can't hand its text on, so it closes
        off.findViewById(R.id.ll_name).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        turned.recreate();
        shadowOf(Looper.getMainLooper()).idle();
        off = turned.get();
        // The input dialog fragment is looked up by the tag "KeyInputDailog"; null means it
        // closed.
        assertNull(off.getSupportFragmentManager().findFragmentByTag("KeyInputDailog"));
        off.findViewById(R.id.tv_state).performClick();
        positive(ShadowDialog.getLatestDialog());
        // Enabled again for the checks of later tests.
        waitFor(() -> app.user("13931000003").get("enable").getAsBoolean() ? true : null);
        app.server.put("config", "app", "{\"openVip\":false}");
    }

    @Test
    public void crashLogsLeftFromAnEarlierRunAreSentOnceConsentIsGiven() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "tombstones");
        // mkdirs is false when the folder already exists, so isDirectory covers that case.
        assertTrue(dir.mkdirs() || dir.isDirectory());
        // The log is named and placed as the app looks for logs left from an earlier run.
        File log = new File(dir, "tombstone_00001_java.xcrash");
        Files.write(log.toPath(), "java.lang.IllegalStateException: boom at start".getBytes(StandardCharsets.UTF_8));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The consent dialog fragment is found by the tag "user-pricy".
        DialogFragment consent = waitFor(() -> (DialogFragment) splash.getSupportFragmentManager().findFragmentByTag("user-pricy"));
        consent.requireView().findViewById(R.id.tv_agree).performClick();
        // The log's text must reach the server's log records.
        waitFor(() -> app.server.records("logs").stream().anyMatch(l -> l.get("log").getAsString().contains("boom at start")) ? true : null);
        // The file is deleted once sent.
        waitFor(() -> log.exists() ? null : true);
    }

    @Test
    public void codesScannedWhileLoggedOutAreUploadedAfterLogin() throws Exception {
        app.register("13930000001", "secret123");
        long now = System.currentTimeMillis();
        String[] codes = {"6901234500011", "6901234500028"};
        // The note and two EAN_13 codes are saved on RequestHelper.executor and awaited with
        // get(), so they are in the database before login.
        RequestHelper.executor.submit(() -> {
            MyApp.db().scanNoteDao().save(new ScanNote("sync-note", "未登录扫码", "", "0000", now, 0, false, "连续扫码", 0, false, 0, 0, 0));
            for (int i = 0; i < codes.length; i++)
                MyApp.db().scanCodeDao().save(new ScanCode("sync-" + i, "sync-note", "", JsonUtils.toJson(new CodeInfo(codes[i], "EAN_13")), "0000",
                        now + i, "", 1, 1, false, now + i, 0, 0, 0, null, 0));
            return null;
        }).get();
        app.server.put("config", "app", "{\"openVip\":true}");

        // not VIP: syncing offers VIP and sends nothing
        SyncDataActivity sync = syncPrompt(loginRemembered("13930000001", "secret123"));
        ((Toolbar) sync.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_ok, 0);
        shown(ToVipDialog.class);
        // The first code must not have reached the server.
        assertFalse(app.server.records("codes").stream().anyMatch(o -> codes[0].equals(o.get("content").getAsString())));

        // VIP for one day, then log in again so Home asks once more.
        app.server.setVip(app.user("13930000001").get("userId").getAsString(), System.currentTimeMillis() + 86_400_000L);
        SyncDataActivity sync2 = syncPrompt(loginRemembered("13930000001", "secret123"));
        ((Toolbar) sync2.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_ok, 0);
        // Confirms the sync question.
        positive(ShadowDialog.getLatestDialog());
        for (String c : codes)
            waitFor(() -> app.server.records("codes").stream().anyMatch(o -> c.equals(o.get("content").getAsString())) ? true : null);
        // The sync screen finishes once the upload is done.
        waitFor(() -> sync2.isFinishing() ? true : null);
        app.server.put("config", "app", "{\"openVip\":false}");
    }

    /** Home, having logged the user in again, asks to sync the two codes kept logged out: yes opens SyncDataActivity. */
    static SyncDataActivity syncPrompt(HomeActivity home) throws Exception {
        String tipText = home.getString(R.string.tip_sync_unlogin_data);
        Dialog tip = waitFor(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs())
                if (d instanceof android.app.AlertDialog && d.isShowing() && owner(d) == home
                        && tipText.contentEquals(shadowOf((android.app.AlertDialog) d).getMessage())) return d;
            return null;
        });
        positive(tip);
        SyncDataActivity sync = AppSession.next(SyncDataActivity.class);
        android.widget.ListView list = sync.findViewById(R.id.listView);
        // Two rows are the two codes saved while logged out.
        waitFor(() -> list.getAdapter().getCount() == 2 ? true : null);
        return sync;
    }

    /** The activity a dialog was made on (Home activities of earlier tests hear the login event too). */
    static Activity owner(Dialog d) {
        android.content.Context c = d.getContext();
        while (c instanceof android.content.ContextWrapper && !(c instanceof Activity)) c = ((android.content.ContextWrapper) c).getBaseContext();
        return c instanceof Activity ? (Activity) c : null;
    }

    /** A VIP main account with one child whose cloud holds a batch of two codes today and one code five days ago. */
    static ChildAccountDetailActivity childWithCloudCodes(String mainPhone, String childPhone) throws Exception {
        app.register(mainPhone, "secret123");
        String mainId = app.user(mainPhone).get("userId").getAsString();
        // addChild returns the new child's id.
        String childId = app.server.addChild(mainId, childPhone, ViewExtKt.encodeToString("child1234"));
        // VIP for one day for the main account.
        app.server.setVip(mainId, System.currentTimeMillis() + 86_400_000L);
        long now = System.currentTimeMillis();
        JsonObject note = new JsonObject();
        note.addProperty("uuid", "note-" + childPhone);
        note.addProperty("name", "入库批次");
        note.addProperty("comment", "");
        // The note belongs to the child and lists the main account as its group.
        note.addProperty("userId", childId);
        note.addProperty("groupId", mainId);
        note.addProperty("version", 1);
        note.addProperty("sortTime", now);
        note.addProperty("createTime", "2026-01-01 08:00:00");
        app.server.put("notes", "note-" + childPhone, note.toString());
        // Codes a and b belong to the note and are a second apart; c sits in a note with no
        // record, five days back.
        cloudCode(childPhone + "-a", "note-" + childPhone, "6901234500103", childId, mainId, now);
        cloudCode(childPhone + "-b", "note-" + childPhone, "6901234500110", childId, mainId, now - 1000);
        cloudCode(childPhone + "-c", "old-" + childPhone, "6901234500127", childId, mainId, now - 5 * 86_400_000L);
        app.server.put("config", "app", "{\"openVip\":true}");
        // openVip is on before login, so the child pages below can be opened.
        HomeActivity home = app.login(mainPhone, "secret123");
        me(home, h -> clickText(h, h.getString(R.string.child_account_manager)));
        ChildAccountActivity list = AppSession.next(ChildAccountActivity.class);
        waitFor(() -> shows(list, childPhone));
        clickText(list, childPhone);
        return AppSession.next(ChildAccountDetailActivity.class);
    }

    static void cloudCode(String uuid, String note, String content, String userId, String groupId, long time) {
        JsonObject c = new JsonObject();
        c.addProperty("uuid", uuid);
        // scanUuid ties the code to its note.
        c.addProperty("scanUuid", note);
        c.addProperty("content", content);
        c.addProperty("format", "EAN_13");
        c.addProperty("count", 1);
        c.addProperty("version", 1);
        c.addProperty("userId", userId);
        c.addProperty("groupId", groupId);
        c.addProperty("sortTime", time);
        c.addProperty("createTime", "2026-01-01 08:00:00");
        c.addProperty("updateTime", "2026-01-01 08:00:00");
        // Stored under its uuid, which cloud searches for.
        app.server.put("codes", uuid, c.toString());
    }

    static JsonObject cloud(String uuid) {
        // A linear search over the code records; null once the code is deleted.
        for (JsonObject c : app.server.records("codes")) if (uuid.equals(c.get("uuid").getAsString())) return c;
        return null;
    }

    static RecyclerView rows(Activity a, int count) throws Exception {
        RecyclerView rv = a.findViewById(R.id.recyclerView);
        // Waits until the count matches exactly, not just at least.
        return waitFor(() -> rv.getAdapter().getItemCount() == count ? rv : null);
    }

    static void afollestadOk() {
        // Idled before, so the dialog is showing, and after, so the click's work runs.
        shadowOf(Looper.getMainLooper()).idle();
        DialogActionExtKt.getActionButton((MaterialDialog) ShadowDialog.getLatestDialog(), WhichButton.POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void childCloudHistorySearchDateRangeDeleteAndExport() throws Exception {
        ChildAccountDetailActivity detail = childWithCloudCodes("13930000010", "13930000011");
        detail.findViewById(R.id.ll_history).performClick();
        ChildScanHistoryActivity his = AppSession.next(ChildScanHistoryActivity.class);
        // By default only the two codes from today are listed.
        rows(his, 2);
        assertEquals(his.getString(R.string.scan_history_count, 2), ((TextView) his.findViewById(R.id.tv_title)).getText().toString());

        // from five days back the older code shows too
        his.findViewById(R.id.rl_start_time).performClick();
        MaterialDialog picker = (MaterialDialog) ShadowDialog.getLatestDialog();
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -5);
        // The start date is set five days back on the DatePicker found inside the dialog.
        find(picker.getView(), com.afollestad.date.DatePicker.class).setDate(from, true);
        DialogActionExtKt.getActionButton(picker, WhichButton.POSITIVE).performClick();
        // The five-day-old code now shows too.
        rows(his, 3);

        com.taldeto.code.ui.view.SearchView search = his.findViewById(R.id.searchView);
        search.setText("500110");
        // The main looper is advanced 700 ms before counting, so the search takes effect.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        RecyclerView rv = rows(his, 1);
        // Only the code containing the typed digits is left.
        assertEquals("6901234500110", ((TextView) AppSession.row(rv, 0).findViewById(R.id.tv_content)).getText().toString());
        search.setText("");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(700));
        // Clearing the search brings all three back.
        rows(his, 3);

        // delete: nothing checked asks nothing; one checked is deleted on the server
        AppSession.row(rv, 0).performLongClick();
        int dialogs = ShadowDialog.getShownDialogs().size();
        his.findViewById(R.id.tv_delete).performClick();
        // The dialog count is unchanged, so nothing was asked.
        assertEquals(dialogs, ShadowDialog.getShownDialogs().size());
        AppSession.row(rv, 0).findViewById(R.id.checkbox).performClick();
        his.findViewById(R.id.tv_delete).performClick();
        // Confirms the delete.
        afollestadOk();
        rows(his, 2);
        // The first row's code, a, is gone from the server.
        assertNull(cloud("13930000011-a"));

        // export the rest
        ((CheckBox) his.findViewById(R.id.cb_all)).setChecked(true);
        his.findViewById(R.id.tv_export).performClick();
        afollestadOk();
        // Export opens ExportingActivity.
        assertEquals(ExportingActivity.class.getName(), started().getComponent().getClassName());
        app.server.put("config", "app", "{\"openVip\":false}");
    }

    static <T extends View> T find(View v, Class<T> type) {
        // Depth-first, first match of the given class wins.
        if (type.isInstance(v)) return type.cast(v);
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    @Test
    public void childNotesOpenTheirCodesAndOneCloudCodeIsEdited() throws Exception {
        ChildAccountDetailActivity detail = childWithCloudCodes("13930000020", "13930000021");
        detail.findViewById(R.id.ll_notes).performClick();
        ChildScanNotesActivity notes = AppSession.next(ChildScanNotesActivity.class);
        // Only one note is listed, since code c's note has no record.
        RecyclerView nrv = rows(notes, 1);
        assertEquals(notes.getString(R.string.scan_notes, 1), ((TextView) notes.findViewById(R.id.tv_title)).getText().toString());
        assertNotNull(find(AppSession.row(nrv, 0), "入库批次"));
        AppSession.row(nrv, 0).performClick();
        ChildScanHistoryActivity his = AppSession.next(ChildScanHistoryActivity.class);
        // The note opens its two codes.
        RecyclerView rv = rows(his, 2);
        assertEquals(his.getString(R.string.scan_note_detail, 2), ((TextView) his.findViewById(R.id.tv_title)).getText().toString());

        // The newest code, a, is listed first.
        AppSession.row(rv, 0).performClick();
        ChildScanResultActivity result = AppSession.next(ChildScanResultActivity.class);
        assertEquals("6901234500103", ((TextView) result.findViewById(R.id.tv_content)).getText().toString());
        result.findViewById(R.id.tv_desc).performClick();
        answer("外箱破损");
        waitFor(() -> "外箱破损".equals(((TextView) result.findViewById(R.id.tv_desc)).getText().toString()) ? true : null);
        result.findViewById(R.id.ll_count).performClick();
        answer("5");
        waitFor(() -> "5".equals(((TextView) result.findViewById(R.id.tv_count)).getText().toString()) ? true : null);
        JsonObject stored = cloud("13930000021-a");
        assertEquals("外箱破损", stored.get("mark").getAsString());
        // The server's record holds the note and count typed above.
        assertEquals(5, stored.get("count").getAsInt());
        // a child's code has no delete in the main account's menu
        assertNull(((Toolbar) result.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_delete));
        app.server.put("config", "app", "{\"openVip\":false}");
    }

    @Test
    public void memberPickerListsTheChildrenForAFlowLine() throws Exception {
        app.register("13930000030", "secret123");
        String mainId = app.user("13930000030").get("userId").getAsString();
        app.server.addChild(mainId, "13930000031", ViewExtKt.encodeToString("child1234"));
        app.server.addChild(mainId, "13930000032", ViewExtKt.encodeToString("child1234"));
        HomeActivity home = app.login("13930000030", "secret123");
        FlowLineActivity lines = AppSession.grid(home, 7, FlowLineActivity.class);
        ((Toolbar) lines.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_create, 0);
        EditFlowActivity edit = AppSession.next(EditFlowActivity.class);
        edit.findViewById(R.id.ll_member).performClick();
        SelectMemberActivity select = AppSession.next(SelectMemberActivity.class);
        // Three rows: the main account and two children.
        RecyclerView rv = rows(select, 3);
        // the main account is always in and can't be unticked
        assertFalse(AppSession.row(rv, 0).findViewById(R.id.checkbox).isEnabled());
        for (int i = 1; i < 3; i++) {
            View row = AppSession.row(rv, i);
            // Only the row showing the first child is ticked, labelled as phone(phone).
            if (find(row, "13930000031(13930000031)") != null) row.findViewById(R.id.checkbox).performClick();
        }
        ((Toolbar) select.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_ok, 0);
        assertTrue(select.isFinishing());
        // The picker's result is handed back to the edit screen by hand.
        shadowOf(edit).receiveResult(select.getIntent(), shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
        // Two members: the main account and the child ticked above.
        assertEquals(edit.getString(R.string.how_memeber, 2), ((TextView) edit.findViewById(R.id.tv_user_count)).getText().toString());
    }

    @Test
    public void seatsAndAChildsVipStayUnpaidThroughTheBillingStandIn() throws Exception {
        app.register("13930000040", "secret123");
        String mainId = app.user("13930000040").get("userId").getAsString();
        app.server.addChild(mainId, "13930000041", ViewExtKt.encodeToString("child1234"));
        app.server.put("config", "app", "{\"openVip\":true}");
        // not VIP: seats can't be bought, the app sends the user to buy VIP first
        HomeActivity home = app.login("13930000040", "secret123");
        me(home, h -> clickText(h, h.getString(R.string.child_account_manager)));
        ChildAccountActivity list = AppSession.next(ChildAccountActivity.class);
        waitFor(() -> shows(list, "13930000041"));
        list.findViewById(R.id.ll_toPay).performClick();
        PayAccountActivity seats = AppSession.next(PayAccountActivity.class);
        seats.findViewById(R.id.btn_pay).performClick();
        // Without VIP, the pay button opens PayVipActivity instead.
        assertEquals(PayVipActivity.class.getName(), started().getComponent().getClassName());

        app.server.setVip(mainId, System.currentTimeMillis() + 86_400_000L);
        home = app.login("13930000040", "secret123");
        me(home, h -> clickText(h, h.getString(R.string.child_account_manager)));
        ChildAccountActivity list2 = AppSession.next(ChildAccountActivity.class);
        waitFor(() -> shows(list2, "13930000041"));
        list2.findViewById(R.id.ll_toPay).performClick();
        PayAccountActivity seats2 = AppSession.next(PayAccountActivity.class);
        // With VIP, the order still fails and the screen stays open.
        assertEquals(seats2.getString(R.string.get_order_failed), toastAfter(() -> seats2.findViewById(R.id.btn_pay).performClick()));
        assertFalse(seats2.isFinishing());
        // No seat was added, so childCount stays 0.
        assertEquals(0, app.user("13930000040").get("childCount").getAsInt());

        clickText(list2, "13930000041");
        ChildAccountDetailActivity detail = AppSession.next(ChildAccountDetailActivity.class);
        // The child's VIP row offers to buy.
        assertEquals("去购买", ((TextView) detail.findViewById(R.id.tv_vip)).getText().toString());
        detail.findViewById(R.id.ll_vip).performClick();
        PayChildVipActivity pay = AppSession.next(PayChildVipActivity.class);
        assertEquals(pay.getString(R.string.get_order_failed), toastAfter(() -> pay.findViewById(R.id.btn_pay).performClick()));
        assertFalse(pay.isFinishing());
        // vipLimitTime stays 0, so the child never got VIP.
        assertEquals(0, app.user("13930000041").get("vipLimitTime").getAsLong());
        app.server.put("config", "app", "{\"openVip\":false}");
    }
}

