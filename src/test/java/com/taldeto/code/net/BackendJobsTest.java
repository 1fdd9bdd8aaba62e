/*
 * Runs presenters and Retrofit APIs against a local server that StandInServer starts before each
 * test and stops after; the scan.host system property points the app at it. Each test registers
 * its own user, seeds data through the APIs, then attaches a recording view from
 * ServerJobsTest.recorder to a presenter. It then waits for the view call that ends the job.
 * Recorded calls are strings made of the method name, a colon and the arguments, which the asserts
 * compare as text.
 */
package com.taldeto.code.net;

import static com.taldeto.code.net.ServerJobsTest.recorder;
import static com.taldeto.code.net.ServerJobsTest.register;
import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.taldeto.code.data.GoodWithNum;
import com.taldeto.code.db.model.ScanExpress;
import com.taldeto.code.mvp.ExpressHistoryContract;
import com.taldeto.code.mvp.FlowNodeCodesContract;
import com.taldeto.code.mvp.NoteDetailContract;
import com.taldeto.code.mvp.RukuAddContract;
import com.taldeto.code.mvp.presenter.ExpressHistoryPresenter;
import com.taldeto.code.mvp.presenter.FlowNodeCodesPresenter;
import com.taldeto.code.mvp.presenter.NoteDetailPresenter;
import com.taldeto.code.mvp.presenter.RukuAddPresenter;
import com.taldeto.code.net.api.AppExpress;
import com.taldeto.code.net.api.AppGood;
import com.taldeto.code.net.api.AppStorageNote;
import com.taldeto.code.net.api.AppWareHouse;
import com.taldeto.code.net.api.FlowLine;
import com.taldeto.code.net.dto.GoodDto;
import com.taldeto.code.net.dto.StorageNoteDetailDto;
import com.taldeto.code.net.dto.SupplierDto;
import com.taldeto.code.net.dto.WareHouseDto;
import com.taldeto.code.net.vo.ScanFlowVo;
import com.taldeto.code.net.vo.UploadScanFlowVo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import app.util.UserManager;
import stubs.server.StandInServer;

/** Jobs whose answers the app reads in a particular shape: stock notes, express counts, flow node scans. */
@RunWith(RobolectricTestRunner.class)
public class BackendJobsTest {
    private StandInServer server;

    @Before
    public void startServer() throws Exception {
        // A new temporary directory for each test keeps server data from carrying over between
        // tests.
        server = StandInServer.start(0, Files.createTempDirectory("standin").toFile());
        System.setProperty("scan.host", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        // The signed-in user is static, so it is cleared here to keep the next test from starting
        // logged in.
        UserManager.INSTANCE.setCurrentUser(null);
    }

    /**
     * Polls through AppStartTest.waitFor until a recorded call starts with one of the prefixes,
     * and returns the first match. Passing showError as a prefix lets a failure end the wait, and
     * its text then shows in the assert message.
     */
    private static String ended(List<String> calls, String... prefixes) throws Exception {
        return waitFor(() -> calls.stream().filter(c -> Arrays.stream(prefixes).anyMatch(c::startsWith)).findFirst().orElse(null));
    }

    @Test
    public void inboundNoteAddsStockAndItsDetailShowsTheVerifyState() throws Exception {
        register(server, "13700000001", "pw");
        Gson gson = new Gson();
        WareHouseDto depot = new WareHouseDto("w-1", "Main", "", true);
        // The warehouse and the good are created on the server through their APIs; the supplier is
        // only built locally and passed to the presenter.
        assertTrue(RetrofitCreateHelper.createApi(AppWareHouse.class).add(depot).blockingFirst().isResult());
        GoodDto good = gson.fromJson("{\"uuid\":\"g-1\",\"name\":\"Bolt\",\"barcode\":\"1001\",\"enable\":true}", GoodDto.class);
        assertTrue(RetrofitCreateHelper.createApi(AppGood.class).add(good).blockingFirst().isResult());
        SupplierDto supplier = gson.fromJson("{\"uuid\":\"s-1\",\"name\":\"Acme\",\"enable\":true}", SupplierDto.class);

        List<String> calls = new ArrayList<>();
        RukuAddPresenter add = new RukuAddPresenter();
        add.attachView(recorder(RukuAddContract.View.class, calls));
        // Adds a stock-in note for 5 units of the good; the other arguments are left null or
        // empty.
        add.addNote(0, supplier, depot, System.currentTimeMillis(), null, Collections.singletonList(new GoodWithNum(good, 5, null)), null, "");
        assertEquals("addSuccess:", ended(calls, "addSuccess", "showError"));

        AppStorageNote notes = RetrofitCreateHelper.createApi(AppStorageNote.class);
        // The server is new for this test, so the first note pulled is the one just added.
        String uuid = notes.pull(0, 0, 0, 10).blockingFirst().getObj().get(0).getUuid();
        StorageNoteDetailDto draft = notes.get(uuid).blockingFirst().getObj();
        // The note starts at mode 0. verifyNote must change the mode and raise the good's stock by
        // the note's 5 units.
        assertEquals(0, draft.getMode());
        calls.clear();
        NoteDetailPresenter detail = new NoteDetailPresenter();
        detail.attachView(recorder(NoteDetailContract.View.class, calls));
        detail.verifyNote(draft);
        assertEquals("verifySuccess:", ended(calls, "verifySuccess", "showError"));
        // the detail screen offers "unverify" once mode is not 0
        assertTrue(notes.get(uuid).blockingFirst().getObj().getMode() != 0);
        assertEquals(5, (int) RetrofitCreateHelper.createApi(AppGood.class).getGood("1001").blockingFirst().getObj().getKucunNum());
    }

    @Test
    public void expressHistoryTabsCountPickUpsAndDeliveries() throws Exception {
        register(server, "13700000002", "pw");
        long now = System.currentTimeMillis();
        List<ScanExpress> list = new ArrayList<>();
        for (int type = 0; type < 2; type++) {
            // One express for each type, 0 and 1, all with the current user's id and the same
            // times.
            list.add(new ScanExpress(0, "e-" + type, UserManager.INSTANCE.getUserId(), "YT" + type, type, "", "", "", "", "", "",
                    false, now, now, null, now, "", false, false, 0));
        }
        assertTrue(RetrofitCreateHelper.createApi(AppExpress.class).uploadExpresses(list).blockingFirst().isResult());

        List<String> calls = new ArrayList<>();
        ExpressHistoryPresenter presenter = new ExpressHistoryPresenter();
        presenter.attachView(recorder(ExpressHistoryContract.View.class, calls));
        // The refresh is started with null arguments, and the test waits for the first showCount
        // call.
        presenter.pullRefresh(null, null);
        // ExpressHistoryActivity.showCount: [0] pick-ups, [1] deliveries
        assertEquals("showCount:[1, 1, 0]", ended(calls, "showCount"));
    }

    @Test
    public void flowNodeScansAreListedWithTheScanningUser() throws Exception {
        register(server, "13700000003", "pw");
        // Uploads one flow code for node-1. initNodeId below sets the node that pullRefresh then
        // lists.
        ScanFlowVo code = new ScanFlowVo("fc-1", "hello", null, null, 1, System.currentTimeMillis());
        assertTrue(RetrofitCreateHelper.createApi(FlowLine.class).upload(new UploadScanFlowVo("node-1", Collections.singletonList(code))).blockingFirst().isResult());

        List<String> calls = new ArrayList<>();
        FlowNodeCodesPresenter presenter = new FlowNodeCodesPresenter();
        presenter.attachView(recorder(FlowNodeCodesContract.View.class, calls));
        presenter.initNodeId("node-1");
        presenter.pullRefresh();
        assertEquals("showRefreshStatusResult:SUCCESS", ended(calls, "showRefreshStatusResult"));
        // calls.toString() is the failure message, so every recorded call is printed if
        // showTotal:1 is missing.
        assertTrue(calls.toString(), calls.contains("showTotal:1"));
    }
}
