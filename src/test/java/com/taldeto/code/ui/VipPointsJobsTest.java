/*
 * Drives the app under Robolectric against a fake server held by one AppSession. The session is
 * built once before all tests, seeded with an app config, and stopped after them, so server
 * records persist from test to test. The screen tests each register their own phone number so
 * their accounts never clash. Small helpers read a user's server record, capture the toast a click
 * produces, and write a PNG for uploads. Navigation uses AccountJobsTest's Me-tab helpers, and
 * AppSession.next picks up each activity a click starts. The tests cover VIP purchase, points
 * exchange, sign-in, the lucky wheel, help, feedback, about, share and AdUtils.
 */
package com.taldeto.code.ui;

import static com.taldeto.code.ui.AccountJobsTest.clickText;
import static com.taldeto.code.ui.AccountJobsTest.shows;
import static com.taldeto.code.ui.AccountJobsTest.me;
import static com.taldeto.code.ui.AccountJobsTest.type;
import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.fjg.android.scan.R;
import com.google.gson.JsonObject;
import com.gaocang.android.ads.views.BaseAdView;
import com.fjg.android.scan.wxapi.WXEntryActivity;
import com.taldeto.code.ui.activity.AboutActivity;
import com.taldeto.code.ui.activity.ExchangeVipActivity;
import com.taldeto.code.ui.activity.FeedbackActivity;
import com.taldeto.code.ui.activity.FeedbackMsgActivity;
import com.taldeto.code.ui.activity.FiveStarActivity;
import com.taldeto.code.ui.activity.GoodLuckActivity;
import com.taldeto.code.ui.activity.HelpCenterActivity;
import com.taldeto.code.ui.activity.HomeActivity;
import com.taldeto.code.ui.activity.PaySuccessActivity;
import com.taldeto.code.ui.activity.PayVipActivity;
import com.taldeto.code.ui.activity.UserSignActivity;
import com.taldeto.code.ui.activity.WebActivity;
import com.taldeto.code.ui.dialog.ToVipDialog;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import app.helper.AdUtils;
import app.util.MsgCountHolder;
import app.util.UserManager;

/** VIP payment (unpaid), points, help, feedback, about, share, AdUtils. */
@RunWith(RobolectricTestRunner.class)
public class VipPointsJobsTest {
    /**
     * Shared by every test in the class, so state left on its server, such as orders or feedback
     * records, is still there for later tests.
     */
    private static AppSession app;

    @BeforeClass
    public static void start() throws Exception {
        app = new AppSession();
        // The config switches on VIP, sign-in and sign rewards; yearPrice 88.8 is the amount the
        // pay screen shows for its second plan, and rewardVideoCount 3 appears in the video
        // button's text.
        app.server.put("config", "app", "{\"openVip\":true,\"openSignin\":true,\"openSignReward\":true,\"yearPrice\":\"88.8\",\"rewardVideoCount\":3}");
    }

    /** View animations step 500 ms a frame, so the Me tab's points-icon shake ends in a few frames. */
    @Before
    public void shortFrames() {
        ShadowChoreographer.setFrameDelay(java.time.Duration.ofMillis(500));
    }

    @AfterClass
    public static void stop() {
        app.stop();
    }

    static String id(String phone) {
        // Reads the user's record from the fake server; the id keys other server records, such as
        // the users entry and feedback replies.
        return app.user(phone).get("userId").getAsString();
    }

    static int points(String phone) {
        // Points come from the server record rather than the screen, so assertions check what was
        // stored.
        return app.user(phone).get("points").getAsInt();
    }

    static String toastAfter(Runnable click) throws Exception {
        // Reset first so that a toast left over from an earlier step cannot satisfy the wait.
        ShadowToast.reset();
        click.run();
        // Returns the text of the first toast that shows after the click.
        return waitFor(ShadowToast::getTextOfLatestToast);
    }

    static File png(Activity a) throws Exception {
        // Fixed name in the activity's cache dir, overwritten on each call.
        File f = new File(a.getCacheDir(), "shot.png");
        try (FileOutputStream out = new FileOutputStream(f)) {
            // A blank 40x40 bitmap saved as a PNG at quality 100; only a readable image file is
            // needed for the upload.
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f;
    }

    @Test
    public void buyVipLeavesTheUserUnpaidUntilTheServerSaysVip() throws Exception {
        app.register("13900000070", "secret123");
        // Adds the warning flag to this user's server record before login.
        app.server.put("users", id("13900000070"), "{\"warning\":true}");
        HomeActivity home = AccountJobsTest.loginRemembered("13900000070", "secret123");
        // an account the server marks with a VIP warning is offered VIP once logged in
        AccountJobsTest.shown(ToVipDialog.class).dismiss();
        me(home, h -> h.findViewById(R.id.ll_payvip).performClick());
        PayVipActivity pay = AppSession.next(PayVipActivity.class);
        // The second plan is priced from the config's yearPrice, so the total reads
        // need_pay_amount with 88.8.
        pay.findViewById(R.id.vgv_two).performClick();
        assertEquals(pay.getString(R.string.need_pay_amount, "88.8"), ((TextView) pay.findViewById(R.id.tv_total_price)).getText().toString());
        // The first payment method's box is checked by default, so the first attempt uses it.
        assertTrue(((CheckBox) pay.findViewById(R.id.rb_ali)).isChecked());
        assertEquals(pay.getString(R.string.get_order_failed), toastAfter(() -> pay.findViewById(R.id.btn_pay).performClick()));
        // The pay screen is opened again from the Me tab, so the other method is tried on a new
        // PayVipActivity.
        me(home, h -> h.findViewById(R.id.ll_payvip).performClick());
        PayVipActivity payWx = AppSession.next(PayVipActivity.class);
        ((CheckBox) payWx.findViewById(R.id.rb_wechat)).setChecked(true);
        String wx = toastAfter(() -> payWx.findViewById(R.id.btn_pay).performClick());
        assertTrue(wx, wx.contains("WeChat"));
        // WeChat answers a payment at <package>.wxapi.WXPayEntryActivity: the alias hands it to the WeChat entry screen
        assertEquals(WXEntryActivity.class.getName(), payWx.getPackageManager().getActivityInfo(
                new android.content.ComponentName(payWx, payWx.getPackageName() + ".wxapi.WXPayEntryActivity"), 0).targetActivity);
        // Two pay attempts leave two order records, none paid; the user stays non-VIP and the
        // first pay screen stays open.
        assertEquals(2, app.server.records("orders").size());
        for (JsonObject o : app.server.records("orders")) assertFalse(o.get("paid").getAsBoolean());
        assertFalse(UserManager.INSTANCE.isVip());
        assertFalse(pay.isFinishing());

        // the pay-success screen reloads the user: VIP only once the server holds it
        app.server.setVip(id("13900000070"), System.currentTimeMillis() + 30L * 86_400_000L);
        // Built straight from an intent rather than reached through a real payment.
        PaySuccessActivity ok = Robolectric.buildActivity(PaySuccessActivity.class, new Intent(pay, PaySuccessActivity.class)).setup().get();
        // Polls until UserManager reports VIP after the screen's setup has run.
        waitFor(() -> UserManager.INSTANCE.isVip() ? true : null);
        assertEquals(ok.getString(R.string.pay_success_tip), ((TextView) ok.findViewById(R.id.tv_message)).getText().toString());
        // once its end date has passed, the next login is no VIP
        app.server.setVip(id("13900000070"), System.currentTimeMillis() - 1000);
        app.login("13900000070", "secret123");
        assertFalse(UserManager.INSTANCE.isVip());
    }

    @Test
    public void exchangePointsForVip() throws Exception {
        app.register("13900000071", "secret123");
        // Seeds 3000 points before login so the points screens show that figure.
        app.server.put("users", id("13900000071"), "{\"points\":3000}");
        HomeActivity home = app.login("13900000071", "secret123");
        me(home, h -> h.findViewById(R.id.ll_jifen).performClick());
        UserSignActivity sign = AppSession.next(UserSignActivity.class);
        // Waits for the sign screen to show the server's points before opening its menu.
        waitFor(() -> "3000".equals(((TextView) sign.findViewById(R.id.tv_integral)).getText().toString()) ? true : null);
        ((Toolbar) sign.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_vip, 0);
        ExchangeVipActivity ex = AppSession.next(ExchangeVipActivity.class);
        assertEquals("3000", ((TextView) ex.findViewById(R.id.tv_points)).getText().toString());
        ex.findViewById(R.id.vgv_two).performClick();
        // The second option is refused at 3000 points, so it costs more than that.
        assertEquals("您的积分不够哦～", toastAfter(() -> ex.findViewById(R.id.tv_exchange).performClick()));
        ex.findViewById(R.id.vgv_one).performClick();
        // The first option succeeds; 3000 falling to 700 means it costs 2300 points.
        assertEquals("会员兑换成功", toastAfter(() -> ex.findViewById(R.id.tv_exchange).performClick()));
        JsonObject u = app.user("13900000071");
        assertEquals(700, u.get("points").getAsInt());
        // The new VIP end date must lie more than six days ahead.
        assertTrue(u.get("vipLimitTime").getAsLong() > System.currentTimeMillis() + 6L * 86_400_000L);
        assertTrue(UserManager.INSTANCE.isVip());
    }

    @Test
    public void signTodayVideoFallbackFiveStarAndLuckyWheel() throws Exception {
        app.register("13900000072", "secret123");
        HomeActivity home = app.login("13900000072", "secret123");
        // the lucky wheel (no screen opens it): spin, then either points come or the "try again" note
        GoodLuckActivity luck = Robolectric.buildActivity(GoodLuckActivity.class, new Intent(home, GoodLuckActivity.class)).setup().get();
        ShadowToast.reset();
        luck.findViewById(R.id.iv_node).performClick();
        // Each round advances the main looper by 200 ms and sleeps 10 ms of real time, for at most
        // 100 rounds (20 s of looper time), stopping once a toast shows.
        for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
            Thread.sleep(10);
        }
        String said = ShadowToast.getTextOfLatestToast();
        int points = points("13900000072");
        // Either outcome passes: one toast prefix with zero points, or the other with points above
        // zero for this new user.
        assertTrue(said + " " + points, said.startsWith("再接再厉") && points == 0 || said.startsWith("您中奖了") && points > 0);

        me(home, h -> h.findViewById(R.id.ll_jifen).performClick());
        UserSignActivity sign = AppSession.next(UserSignActivity.class);
        // Any wheel prize is already counted in this starting figure.
        int before = points("13900000072");
        waitFor(() -> String.valueOf(before).equals(((TextView) sign.findViewById(R.id.tv_integral)).getText().toString()) ? true : null);
        sign.findViewById(R.id.tv_signin).performClick();
        // Signing in adds 5 points, e.g. 0 before gives 5.
        waitFor(() -> String.valueOf(before + 5).equals(((TextView) sign.findViewById(R.id.tv_integral)).getText().toString()) ? true : null);
        assertEquals(before + 5, points("13900000072"));
        // A second sign-in on the same day is refused with a toast and adds no points.
        assertEquals("今日签到已完成", toastAfter(() -> sign.findViewById(R.id.tv_signin).performClick()));
        // the config's 3 reward videos a day: the ads stand-in has no video, the app shows its failure and gives no points
        TextView look = sign.findViewById(R.id.tv_look_video);
        // The button text is formatted with 3, 30 and 3; it is unchanged after the failed video,
        // so no view was counted.
        assertEquals(sign.getString(R.string.look_video_get_jinbi, 3, 30, 3), look.getText().toString());
        assertEquals(BaseAdView.NO_AD, toastAfter(look::performClick));
        assertEquals(before + 5, points("13900000072"));
        assertEquals(sign.getString(R.string.look_video_get_jinbi, 3, 30, 3), look.getText().toString());

        sign.findViewById(R.id.tv_five_star).performClick();
        FiveStarActivity five = AppSession.next(FiveStarActivity.class);
        five.findViewById(R.id.tv_upload_img).performClick();
        // The intent the upload button started; the result carrying the PNG's file URI is handed
        // back to the screen as if an image was picked.
        Intent pick = AccountJobsTest.started();
        shadowOf(five).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png(five))));
        // The upload is done once the button's text changes.
        waitFor(() -> "上传成功".equals(((TextView) five.findViewById(R.id.tv_upload_img)).getText().toString()) ? true : null);

    }

    @Test
    public void helpFeedbackAboutShareCopyAndRate() throws Exception {
        // The help entry is seeded before the help screen loads its list.
        app.server.put("help", "h1", "{\"title\":\"如何连续扫码\",\"url\":\"http://help.example/1.html\"}");
        app.register("13900000073", "secret123");
        // An unread reply addressed to this user; it drives the unread icon on the feedback
        // screen.
        app.server.put("feedbackResponses", "7", "{\"id\":7,\"userId\":\"" + id("13900000073") + "\",\"content\":\"已修复，谢谢\",\"readed\":false}");
        HomeActivity home = app.login("13900000073", "secret123");
        me(home, h -> clickText(h, h.getString(R.string.helper_center)));
        HelpCenterActivity help = AppSession.next(HelpCenterActivity.class);
        waitFor(() -> shows(help, "如何连续扫码"));
        clickText(help, "如何连续扫码");
        Intent web = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://help.example/1.html", web.getStringExtra("PARAM_URL"));

        me(home, h -> clickText(h, h.getString(R.string.ques_feedback)));
        FeedbackActivity fb = AppSession.next(FeedbackActivity.class);
        Toolbar bar = fb.findViewById(R.id.toolbar);
        // the server's unread reply lights the unread icon
        waitFor(() -> bar.getMenu().findItem(R.id.action_unred_msg).isVisible() && !bar.getMenu().findItem(R.id.action_msg).isVisible() ? true : null);
        // An empty contact fails first, then a one-character detail fails, so the contact is
        // checked before the detail.
        type(fb, R.id.et_contact, "");
        assertEquals(fb.getString(R.string.pls_input_email), toastAfter(() -> fb.findViewById(R.id.tv_ok).performClick()));
        type(fb, R.id.et_contact, "13900000073");
        type(fb, R.id.et_detail, "短");
        assertEquals(fb.getString(R.string.pls_input_ques_suggest), toastAfter(() -> fb.findViewById(R.id.tv_ok).performClick()));
        bar.getMenu().performIdentifierAction(R.id.action_msg, 0);
        FeedbackMsgActivity msgs = AppSession.next(FeedbackMsgActivity.class);
        waitFor(() -> shows(msgs, "已修复，谢谢"));
        // Opening the messages marks the reply read on the server and brings MsgCountHolder.count
        // to 0.
        waitFor(() -> MsgCountHolder.count == 0 && app.server.records("feedbackResponses").get(0).get("readed").getAsBoolean() ? true : null);
        // Called directly so the feedback screen redraws its menu icons from the new count.
        fb.onResume();
        assertTrue(bar.getMenu().findItem(R.id.action_msg).isVisible());
        assertFalse(bar.getMenu().findItem(R.id.action_unred_msg).isVisible());
        type(fb, R.id.et_detail, "扫码后无法导出表格");
        fb.findViewById(R.id.tv_ok).performClick();
        // A valid submission finishes the screen.
        waitFor(() -> fb.isFinishing() ? true : null);
        // get(0) relies on this being the only feedback record stored in the session.
        assertEquals("扫码后无法导出表格", app.server.records("feedback").get(0).get("content").getAsString());

        me(home, h -> clickText(h, h.getString(R.string.about_app)));
        AboutActivity about = AppSession.next(AboutActivity.class);
        assertTrue(((TextView) about.findViewById(R.id.tv_version)).getText().length() > 0);
        me(home, h -> clickText(h, h.getString(R.string.recommend_people)));
        Intent share = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Sharing goes through a chooser that wraps a text intent holding the app's share link.
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        assertTrue(((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("m.qrtool.example/scan/"));
        me(home, h -> clickText(h, h.getString(R.string.wx_services)));
        ClipboardManager clip = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
        // The services entry copies its account name to the clipboard.
        assertEquals("scantoolhub", clip.getPrimaryClip().getItemAt(0).getText().toString());
        me(home, h -> clickText(h, h.getString(R.string.five_star_app)));
        Intent rate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // Rating opens the market details URI for the app's own package.
        assertEquals(Uri.parse("market://details?id=" + home.getPackageName()), rate.getData());
    }

    @Test
    public void adUtilsReadsAdMapsAndPacksData() throws Exception {
        Map<String, Object> bid = new HashMap<>();
        bid.put("bidEcpm", 12.9);
        bid.put("adnName", "gdt");
        // 12.9 becomes 12, dropping the fraction.
        assertEquals(12, AdUtils.getBidEcpmInt(bid));
        assertEquals("gdt", AdUtils.getAdnName(bid));
        assertEquals(2, AdUtils.getAdType(bid));
        bid.put("bidEcpm", 12);
        assertEquals(0, AdUtils.getBidEcpmLong(bid));
        // A map with no adnName gives "other".
        assertEquals("other", AdUtils.getAdnName(new HashMap<>()));
        assertTrue(AdUtils.isBlank("  ") && !AdUtils.isBlank("ad"));
        byte[] text = "广告配置".getBytes(StandardCharsets.UTF_8);
        // Compressing then decompressing returns the same UTF-8 bytes.
        assertEquals("广告配置", new String(AdUtils.gzipDecompress(AdUtils.gzipCompress(text)), StandardCharsets.UTF_8));
        // Both arguments null gives false.
        assertFalse(AdUtils.isDynamicBidding(null, null));
    }
}
