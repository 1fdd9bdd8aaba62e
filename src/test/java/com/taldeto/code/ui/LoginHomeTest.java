package com.taldeto.code.ui;

import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import com.fjg.android.scan.R;
import com.google.android.material.tabs.TabLayout;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserLogin;
import com.taldeto.code.net.vo.CodeReqVo;
import com.taldeto.code.net.vo.RegisterReqVo;
import com.taldeto.code.ui.activity.HomeActivity;
import com.taldeto.code.ui.activity.LoginActivity;
import com.taldeto.code.ui.fragment.ExpressFragment;
import com.taldeto.code.ui.fragment.HomeFragment;
import com.taldeto.code.ui.fragment.MimeFragment;
import com.taldeto.code.ui.fragment.WaHouseFragment;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.nio.file.Files;

import app.ads.helper.ViewExtKt;
import stubs.server.StandInServer;

/** Logging in from the login screen, and the home screen with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class LoginHomeTest {
    /**
     * Shared by both tests: started in startServer before the first test and stopped in stopServer
     * after the last.
     */
    private static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = StandInServer.start(0, Files.createTempDirectory("standin").toFile());
        // Set here, before any test builds an activity or an API client, so the address under
        // scan.host is already in place when they are created.
        System.setProperty("scan.host", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private LoginActivity openLogin() {
        // setup() takes the activity through create, start and resume, so its views can be found
        // and clicked as soon as it is returned.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class).putExtra("PARAM_FROM_SPLASH", true);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    @Test
    public void registeredUserLogsInAndReachesHomeWithItsTabs() throws Exception {
        UserLogin api = RetrofitCreateHelper.createApi(UserLogin.class);
        // The code is requested first because register reads it back with server.smsCode for the
        // same number, so these calls must stay in this order.
        api.getCode(new CodeReqVo("13800000001", 1)).blockingFirst();
        assertTrue(api.register(new RegisterReqVo("13800000001", ViewExtKt.encodeToString("secret123"), server.smsCode("13800000001"))).blockingFirst().isResult());

        LoginActivity login = openLogin();
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.et_pwd)).setText("secret123");
        login.findViewById(R.id.tv_login).performClick();
        // waitFor gets a lambda that yields null until some activity has been started, and hands
        // back that started intent.
        Intent next = waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());

        // Robolectric only records the started intent, so HomeActivity is built from it here to
        // inspect the screen the login leads to.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
        TabLayout tabs = home.findViewById(R.id.tabs);
        assertEquals(5, tabs.getTabCount());
        assertTrue(visible(home) instanceof HomeFragment);
        // Each expected class pairs with the tab index at the same place in positions: tab 1 shows
        // ExpressFragment, tab 3 WaHouseFragment and tab 4 MimeFragment; tab 0 was checked above
        // and tab 2 is not selected.
        Class<?>[] expected = {ExpressFragment.class, WaHouseFragment.class, MimeFragment.class};
        int[] positions = {1, 3, 4};
        for (int i = 0; i < positions.length; i++) {
            tabs.getTabAt(positions[i]).select();
            // Selecting a tab only schedules the fragment switch, so pending transactions are run
            // first, otherwise visible() would still find the old fragment.
            home.getSupportFragmentManager().executePendingTransactions();
            assertTrue(expected[i].isInstance(visible(home)));
        }
    }

    @Test
    public void emptyPhoneOrPasswordIsRefusedOnLogin() throws Exception {
        LoginActivity login = openLogin();
        login.findViewById(R.id.tv_login).performClick();
        // With both fields empty the phone check answers first, so its toast is the latest one.
        assertEquals(login.getString(R.string.pls_edit_input_phone), ShadowToast.getTextOfLatestToast());
        ((EditText) login.findViewById(R.id.et_phone)).setText("13800000002");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals(login.getString(R.string.pls_input_pwd), ShadowToast.getTextOfLatestToast());
        // Neither press may start an activity, and the login screen must still be open.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertTrue(!login.isFinishing());
    }

    /**
     * Returns the first fragment in the manager's list whose isVisible() is true, or null when
     * none is, so the checks above rely on the fragments of other tabs reporting not visible.
     */
    private static Fragment visible(HomeActivity home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f.isVisible()) {
                return f;
            }
        }
        return null;
    }
}
