/*
 * Drives the app's cloud-warehouse presenters against a StandInServer. startServer registers an
 * account, adds one depot and one good through WarHouse, and keeps their ids in depotId and goodId
 * for the tests. Presenters get views built by view, which wraps ServerJobsTest.recorder so that
 * getGoods answers prepared bill lines and list results are collected in a list the test polls
 * with waitFor. Each test first saves an inbound bill with inbound, because the list, edit,
 * turnover, stock and delete checks all read that bill back.
 */
package com.taldeto.code.net;

import static com.taldeto.code.ui.AppStartTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.store.app.ui.module.warehouse.DepotStockView;
import com.store.app.ui.module.warehouse.InboundView;
import com.taldeto.code.net.api.WarHouse;
import com.taldeto.code.net.vo.DepotTurnCount;
import com.taldeto.code.net.vo.DeptInOut;
import com.taldeto.code.net.vo.MaterialDetail;
import com.taldeto.code.net.vo.WHGoodVo;
import com.taldeto.code.net.vo.WHHouse;
import com.taldeto.code.net.vo.WHSimpleGood;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import app.client.core.ui.warehouse.depot.DeleteDepotView;
import app.util.UserManager;
import app.warehouse.allocation.ChukuNoteView;
import app.warehouse.allocation.CommitView;
import app.warehouse.allocation.ErrorView;
import app.warehouse.allocation.callback.DeleteDepotPresenter;
import app.warehouse.allocation.callback.DepotHeadPresenter;
import app.warehouse.allocation.callback.DepotStockPresenter;
import app.warehouse.allocation.callback.InboundListPresenter;
import app.warehouse.allocation.callback.TurnCountDetailPresenter;
import app.warehouse.allocation.callback.WarehouseEntryPresenter;
import stubs.server.StandInServer;

/** Cloud-warehouse bills through the app's own presenters, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class WarehouseJobsTest {
    private StandInServer server;
    /**
     * Created after register in startServer, on the warehouse host, and used only for the setup
     * calls.
     */
    private WarHouse wh;
    private long depotId, goodId;

    @Before
    public void startServer() throws Exception {
        server = StandInServer.start(0, Files.createTempDirectory("standin").toFile());
        System.setProperty("scan.host", server.baseUrl());
        // register logs in and stores the token first, so the WarHouse calls below run as this
        // account.
        ServerJobsTest.register(server, "13700000001", "pw");
        wh = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
        wh.addDepot(new WHHouse(null, "", "Main", "1", "")).blockingFirst();
        // The account is new, so the first row of page 1 is the depot just added.
        depotId = ((Number) row(wh.getDepots(10, 1, "{}").blockingFirst().getData()).get("id")).longValue();
        // Gson reads this single-quoted, unquoted-name JSON leniently: a good named "Bolt" with
        // one barcode "1001".
        wh.addMaterial(new Gson().fromJson("{name:'Bolt',meList:[{barCode:'1001'}]}", WHGoodVo.class)).blockingFirst();
        // addMaterial's answer is not read, so the id is found by listing goods by name.
        goodId = ((Number) row(wh.getListWithStock(10, 1, "Bolt", null, 1, "", "desc", "createTime", "").blockingFirst().getData()).get("id")).longValue();
    }

    @After
    public void stopServer() {
        server.stop();
        UserManager.INSTANCE.setCurrentUser(null);
    }

    private static Map<?, ?> row(Map<String, Object> page) {
        // An empty page throws IndexOutOfBoundsException, which fails the setup.
        return (Map<?, ?>) ((List<?>) page.get("rows")).get(0);
    }

    /** A recording view (ServerJobsTest.recorder) whose getGoods answers the given lines and whose list results land in shown. */
    @SuppressWarnings("unchecked")
    private static <V> V view(Class<V> type, List<String> calls, List<WHSimpleGood> goods, List<Object> shown) {
        V rec = ServerJobsTest.recorder(type, calls);
        // The outer proxy handles two methods itself and hands every other call to the recorder.
        return (V) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (p, m, args) -> {
            // getGoods is answered here and is never recorded.
            if (m.getName().equals("getGoods")) return goods;
            // The list in the second argument is collected; the call is still passed on to the
            // recorder, and a null list adds nothing.
            if (m.getName().equals("showRefreshStatusResult") && args[1] != null) shown.addAll((List<?>) args[1]);
            return m.invoke(rec, args);
        });
    }

    private List<WHSimpleGood> lines(double number) {
        // For number 5 the line reads operNumber:5.0, since a double is concatenated, and it
        // points at the setup depot.
        String json = "[{mBarCode:'1001',name:'Bolt',operNumber:" + number + ",depot:{id:" + depotId + ",depotName:'Main'}}]";
        return new ArrayList<>(Arrays.asList(new Gson().fromJson(json, WHSimpleGood[].class)));
    }

    private void inbound(String number, double count) throws Exception {
        List<String> calls = new ArrayList<>();
        WarehouseEntryPresenter entry = new WarehouseEntryPresenter();
        entry.attachView(view(ErrorView.class, calls, lines(count), new ArrayList<>()));
        // number is the presenter's public field for the bill number, set before save.
        entry.number = number;
        entry.save();
        // success with no argument marks the bill as saved.
        waitFor(() -> calls.contains("success:") ? true : null);
    }

    @Test
    public void inboundBillIsFoundByNumberAndReopensWithItsTimeAndAnOutboundPastTheStockIsNotReportedSaved() throws Exception {
        inbound("QTRK0001", 5);

        // the inbound list searches one text as number or goods
        List<Object> found = new ArrayList<>();
        InboundListPresenter list = new InboundListPresenter();
        // No bill lines are needed for a list, so getGoods answers null; shown bills land in
        // found.
        list.attachView(view(InboundView.class, new ArrayList<>(), null, found));
        list.searchKey = "QTRK0001";
        list.pullRefresh();
        // The first bill shown is taken as the search result.
        DeptInOut bill = (DeptInOut) waitFor(() -> found.isEmpty() ? null : found.get(0));
        assertEquals("QTRK0001", bill.getNumber());

        // editing reads the stored time back, not 1970
        WarehouseEntryPresenter edit = new WarehouseEntryPresenter();
        edit.attachView(view(ErrorView.class, new ArrayList<>(), null, new ArrayList<>()));
        // An empty detail list is enough for the time check.
        edit.loadDeptInOut(bill, new ArrayList<MaterialDetail>());
        // The bill was saved moments ago, so its time read back must be within three minutes of
        // now.
        assertTrue(Math.abs(System.currentTimeMillis() - edit.operTime) < 3 * 60_000);

        // 9 out of a stock of 5 is refused, and the app says so
        List<String> calls = new ArrayList<>();
        DepotHeadPresenter out = new DepotHeadPresenter();
        // The line asks for 9 while the depot holds 5 from the inbound bill.
        out.attachView(view(ChukuNoteView.class, calls, lines(9), new ArrayList<>()));
        out.number = "QTCK0001";
        out.submit();
        // The toast text is asserted exactly as the app shows it.
        assertEquals("新增入库单失败，请稍后重试", waitFor(ShadowToast::getTextOfLatestToast));
        assertFalse(calls.contains("success:"));
    }

    @Test
    public void goodsTurnoverShowsTheBillKindDepotsShowTheirStockAndADepotInUseIsNotDeletedWithTheServersReason() throws Exception {
        inbound("QTRK0002", 3);

        // the turnover list shows the type less its first two characters (StockTurnOverAdapter)
        List<Object> moves = new ArrayList<>();
        TurnCountDetailPresenter turnover = new TurnCountDetailPresenter();
        turnover.attachView(view(CommitView.class, new ArrayList<>(), null, moves));
        // The turnover query is for the good from the setup, with 0 as its second parameter.
        turnover.setQueryParams(goodId, 0);
        turnover.pullRefresh();
        DepotTurnCount move = (DepotTurnCount) waitFor(() -> moves.isEmpty() ? null : moves.get(0));
        assertEquals("入库", move.getType().substring(2));

        // the depot list shows each depot's stock
        List<String> depots = new ArrayList<>();
        DepotStockPresenter stock = new DepotStockPresenter();
        // A plain recorder is enough here, because no getGoods answer is needed.
        stock.attachView(ServerJobsTest.recorder(DepotStockView.class, depots));
        stock.loadDepotStock();
        // waitFor returns once materialDepts is no longer null.
        waitFor(() -> stock.materialDepts);
        // 3.0 is the count of the inbound bill QTRK0002.
        assertEquals(3.0, stock.materialDepts.get(0).getCurrentStock(), 0.001);

        List<String> calls = new ArrayList<>();
        DeleteDepotPresenter delete = new DeleteDepotPresenter();
        delete.attachView(ServerJobsTest.recorder(DeleteDepotView.class, calls));
        // The depot still holds the bill just saved, so the server refuses to delete it.
        delete.delete(depotId);
        assertEquals("已被使用，不能删除", waitFor(ShadowToast::getTextOfLatestToast));
        assertFalse(calls.contains("deleteSuccess:"));
    }
}
