/*
 * Presenter for a stock transfer bill, where each good moves from an out depot to an in depot.
 * Goods come from scanned barcodes, from an existing bill through setDeptInOut, or through
 * showGoods, and the BillView holds them. The presenter keeps the header state in fields: number,
 * remark, operTime and the bill being edited. Network requests run on the io scheduler and deliver
 * to callback consumers on the Android main thread, and every subscription is registered with
 * addSubscription. submit reads the goods back from the view, validates them and sends either an
 * add or an update request.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.WarHouse;
import com.taldeto.code.net.vo.DepotHeadVo4Body;
import com.taldeto.code.net.vo.DeptInOut;
import com.taldeto.code.net.vo.MaterialBarcode;
import com.taldeto.code.net.vo.MaterialDetail;
import com.taldeto.code.net.vo.SimpleDepot;
import com.taldeto.code.net.vo.WHGood;
import com.taldeto.code.net.vo.WHSimpleGood;

import app.base.BasePresenter;
import app.warehouse.allocation.BillView;
import app.warehouse.allocation.TransferContract;
import app.util.DateFormatter;
import app.util.JsonUtils;
import app.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class TransferPresenter extends BasePresenter<BillView> implements TransferContract {

    /**
     * When null, showGoods displays goods directly with no stock check. When set, every good goes
     * through the per-good stock lookup first. This class only reads it.
     */
    public SimpleDepot depot;
    /**
     * submit refuses to send while this is null or empty. setDeptInOut fills it from the edited
     * bill, and the same value is sent as both number and defaultNumber.
     */
    public String billNumber;
    public String remark;
    /**
     * Null means submit creates a new bill. Non-null means submit updates this bill and sends its
     * id in the header.
     */
    public DeptInOut deptInOut;
    /**
     * Epoch milliseconds, defaulting to the moment the presenter was created. setDeptInOut
     * replaces it with the edited bill's time, and submit formats it into the header's operTime.
     */
    public long operTime = System.currentTimeMillis();

    @Override
    public void updateGoodNumber(WHSimpleGood good, double number) {
        Intrinsics.checkNotNullParameter(good, "good");
        // A good with no out depot needs no stock check, so the new quantity is applied and the
        // list refreshed at once. Otherwise GoodNumberSuccessConsumer receives the requested
        // number and the good, along with the stock lookup for its barcode in that depot.
        if (good.getDepot() == null) {
            good.setOperNumber(number);
            BillView h = getMRootView();
            if (h != null) {
                h.refreshGoods();
            }
            return;
        }
        BillView h = getMRootView();
        if (h != null) {
            h.showLoading("正在检查...");
        }
        // Earlier subscriptions are cleared before the stock lookup is created, so the new one
        // added below is not removed with them.
        clearSubscriptions();
        Disposable s = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .findStockByDepotAndBarCode(good.getMBarCode(), good.getDepot().getId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new GoodNumberSuccessConsumer(this, number, good),
                        new SelectDepotErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(s, "createApi(WarHouse::clas\u2026\u7a0d\u540e\u91cd\u8bd5\")\n                })");
        addSubscription(s);
    }

    @Override
    public void showGoods(ArrayList<WHSimpleGood> goods) {
        Intrinsics.checkNotNullParameter(goods, "goods");
        if (depot == null) {
            BillView h = getMRootView();
            if (h != null) {
                h.showGoods(goods);
            }
            return;
        }
        BillView h = getMRootView();
        if (h != null) {
            h.showLoading("正在检查库存...");
        }
        // concatMap runs StockMapFunction for one good at a time, in list order. GoodsLoadedAction
        // serves as both the completion action and the error handler, so the view gets the goods
        // whether or not a stock check fails.
        Disposable s = Observable.fromIterable(goods).concatMap(new StockMapFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(GoodLogConsumer.INSTANCE, throwable -> new GoodsLoadedAction(this, goods).run(), new GoodsLoadedAction(this, goods));
        Intrinsics.checkNotNullExpressionValue(s, "fromIterable(goods)\n    \u2026(goods)\n                }");
        addSubscription(s);
    }

    @Override
    public void checkStock(WHSimpleGood good, SimpleDepot dept) {
        Intrinsics.checkNotNullParameter(good, "good");
        Intrinsics.checkNotNullParameter(dept, "dept");
        BillView h = getMRootView();
        if (h != null) {
            h.showLoading("正在检查...");
        }
        clearSubscriptions();
        // The stock query uses the good's barcode and the chosen depot's id.
        // GoodsDepotSelectResult receives both objects along with the response.
        Disposable s = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .findStockByDepotAndBarCode(good.getMBarCode(), dept.getId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new GoodsDepotSelectResult(this, good, dept),
                        new TransferCheckStockErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(s, "createApi(WarHouse::clas\u2026\u7a0d\u540e\u91cd\u8bd5\")\n                })");
        addSubscription(s);
    }

    @Override
    public void loadDepots() {
        // Unlike the stock checks, this shows no loading indicator and does not clear earlier
        // subscriptions.
        Disposable s = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost()).findDepotByCurrentUser()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DepotsSuccessConsumer(this), new DepotErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(s, "createApi(WarHouse::clas\u2026Page()\n                })");
        addSubscription(s);
    }

    @Override
    public void addGoodsFromBarcodes(WHGood good, ArrayList<MaterialBarcode> barcodes) {
        Intrinsics.checkNotNullParameter(good, "good");
        Intrinsics.checkNotNullParameter(barcodes, "barcodes");
        // An empty barcode list adds nothing and does not call showGoods.
        if (!barcodes.isEmpty()) {
            ArrayList<WHSimpleGood> goodsChecked = new ArrayList<>();
            // Each barcode becomes its own good. Name, model, unit and the other material data
            // come from the shared good, while barcode and sku come from the barcode. Quantity
            // starts at 1.0 and no depots are set yet.
            for (MaterialBarcode b : barcodes) {
                String imgName = good.getImgName();
                String standard = good.getStandard();
                String color = good.getColor();
                String unit = good.getUnit();
                String materialOther = good.getMaterialOther();
                String name = good.getName();
                String model = good.getModel();
                String mBarCode = b.getBarCode();
                String enableSerialNumber = good.getEnableSerialNumber();
                String enableBatchNumber = good.getEnableBatchNumber();
                String sku = b.getSku();
                Double stock = good.getStock();
                // A price is kept only when it is positive. For example, purchaseDecimal 12.5
                // gives "12.5", while 0 or null gives null.
                String unitPrice = b.getPurchaseDecimal() != null && b.getPurchaseDecimal() > 0 ? String.valueOf(b.getPurchaseDecimal()) : null;
                Double purchaseDecimal = good.getPurchaseDecimal();
                String remark = good.getRemark();
                goodsChecked.add(new WHSimpleGood(imgName, standard, color, null, unit, materialOther, name, model, 0L,
                        mBarCode, enableSerialNumber, sku, stock, enableBatchNumber, null, null, null, null,
                        false, 1.0, null, null, null, null, unitPrice, purchaseDecimal, remark));
            }
            // This goes through showGoods, so the new goods get stock checks whenever depot is
            // set.
            showGoods(goodsChecked);
        }
    }

    @Override
    public void setRemark(String s) {
        this.remark = s;
    }

    @Override
    public void setDeptInOut(DeptInOut deptInOut, ArrayList<MaterialDetail> list) {
        Intrinsics.checkNotNullParameter(deptInOut, "deptInOut");
        Intrinsics.checkNotNullParameter(list, "list");
        this.deptInOut = deptInOut;
        this.billNumber = deptInOut.getNumber();
        this.remark = deptInOut.getRemark();
        // A missing remark becomes an empty string, so the header gets that instead of null unless
        // setRemark changes it later.
        if (this.remark == null) {
            this.remark = "";
        }
        DateFormatter d = DateFormatter.INSTANCE;
        String str = deptInOut.getOperTimeStr();
        // This throws if the bill has no operation time string, before any goods are built or
        // shown.
        Intrinsics.checkNotNull((Object) str);
        this.operTime = d.parse(str, "yyyy-MM-dd HH:mm:ss");
        ArrayList<WHSimpleGood> goodsChecked = new ArrayList<>();
        // Each detail line becomes a good that carries its out depot (depotId, depotName) and its
        // in depot (anotherDepotId, anotherDepotName). A null operNumber defaults to 1.0, and a
        // unit price is kept only when positive.
        for (MaterialDetail detail : list) {
            goodsChecked.add(new WHSimpleGood(detail.getImgName(), detail.getStandard(), detail.getColor(),null,
                    detail.getUnit(), detail.getMaterialOther(),detail.getName(), detail.getModel(), 0L,
                    detail.getBarCode(), detail.getEnableSerialNumber(), detail.getSku(), detail.getStock(), detail.getEnableBatchNumber(),
                    null, null, null, null,
                    false, detail.getOperNumber() != null ? detail.getOperNumber() : 1.0, new SimpleDepot(detail.getDepotName(),
                    false, detail.getDepotId()),
                    new SimpleDepot(detail.getAnotherDepotName(),false, detail.getAnotherDepotId()),
                    detail.getSnList(),
                    detail.getBatchNumber(), detail.getUnitPrice() != null && detail.getUnitPrice() > 0 ? String.valueOf(detail.getUnitPrice()) : null,
                    detail.getAllPrice(), detail.getRemark()));
        }
        // These goods are shown directly, bypassing showGoods and its stock checks.
        BillView h = getMRootView();
        if (h != null) {
            h.showGoods(goodsChecked);
        }
    }

    @Override
    public void submit() {
        // The checks run in this order, and the first failure shows a toast and stops: bill
        // number, empty goods list, missing out depot, missing in depot.
        if (billNumber == null || billNumber.length() == 0) {
            ToastUtils.showToast("没有单据编码，请退出页面重试");
            return;
        }
        BillView h = getMRootView();
        // Only a non-null empty list stops here. A null list or an absent view falls through to
        // the depot check, which rejects it as well.
        if (h != null && h.getGoods() != null && h.getGoods().isEmpty()) {
            ToastUtils.showToast("请选出调拨商品");
            return;
        }

        // every good needs an out depot
        BillView h1 = getMRootView();
        List<WHSimpleGood> goods = h1 != null ? h1.getGoods() : null;
        boolean missingDepot = false;
        if (goods == null || goods.isEmpty()) {
            missingDepot = true;
        } else {
            missingDepot = false;
            for (WHSimpleGood good : goods) {
                if (good.getDepot() == null) {
                    missingDepot = true;
                    break;
                }
            }
        }
        if (missingDepot) {
            ToastUtils.showToast("请检查商品仓库");
            return;
        }
        // every good needs an in depot
        BillView h4 = getMRootView();
        List<WHSimpleGood> goods1 = h4 != null ? h4.getGoods() : null;
        boolean hasGoods = goods1 != null && !goods1.isEmpty();
        // This starts true so that an absent view or an empty list also fails the check.
        boolean missingInDepot = true;
        if (hasGoods) {
            missingInDepot = false;
            for (WHSimpleGood good : goods1) {
                if (good.getInDepot() == null) {
                    missingInDepot = true;
                    break;
                }
            }
        }
        if (missingInDepot) {
            ToastUtils.showToast("请检查商品调入仓库");
            return;
        }
        Map headMap = new LinkedHashMap<>();
        DeptInOut d = this.deptInOut;
        headMap.put("id", d != null ? d.getId() : null);
        headMap.put("operTime", DateFormatter.INSTANCE.format(String.valueOf(operTime), 2));
        headMap.put("number", billNumber);
        headMap.put("type", "出库");
        headMap.put("subType", "调拨");
        headMap.put("defaultNumber", billNumber);
        headMap.put("fileName", "");
        BillView h3 = getMRootView();
        Intrinsics.checkNotNull((Object) h3);
        Iterable<WHSimpleGood> priceGoods = h3.getGoods();
        // totalPrice is the sum of every good's allPrice, with null counted as 0. For example,
        // 10.0, null and 2.5 give 12.5.
        double d1 = 0.0;
        Iterator<WHSimpleGood> it = priceGoods.iterator();
        while (it.hasNext()) {
            WHSimpleGood priceGood = it.next();
            Double allPrice = priceGood.getAllPrice();
            double dAllPrice = 0.0;
            if (allPrice != null) {
                dAllPrice = allPrice.doubleValue();
            }
            d1 += dAllPrice;
        }
        headMap.put("totalPrice", d1);
        headMap.put("remark", this.remark);
        int position = 0;
        ArrayList<Map<String, Object>> mapDepot4Body = new ArrayList<>();
        BillView rootView = getMRootView();
        Intrinsics.checkNotNull((Object) rootView);
        Iterable<WHSimpleGood> detailGoods = rootView.getGoods();

        // One map is built per good, in view order. Both depots are expected to be non-null here
        // because the checks above rejected any good missing one.
        for (WHSimpleGood item : detailGoods) {
            int index = position;
            position++;
            Map itemMap = new LinkedHashMap<>();
            mapDepot4Body.add(itemMap);
            // The line id is the current time in milliseconds, as a string.
            itemMap.put("id", String.valueOf(System.currentTimeMillis()));
            itemMap.put("name", item.getName());
            itemMap.put("standard", item.getStandard());
            itemMap.put("model", item.getModel());
            itemMap.put("color", item.getColor());
            itemMap.put("materialOther", item.getExpand());
            itemMap.put("stock", item.getStock());
            itemMap.put("unit", item.getUnit());
            itemMap.put("snList", item.getSnList());
            itemMap.put("batchNumber", item.getBatchNumber());
            itemMap.put("expirationDate", "");
            itemMap.put("sku", item.getSku());
            itemMap.put("operNumber", item.getOperNumber());
            CharSequence unitP = item.getUnitPrice();
            // A null or empty unit price is sent as 0.0. Otherwise the string is parsed, so "12.5"
            // becomes 12.5 and a non-numeric value throws NumberFormatException.
            itemMap.put("unitPrice", (unitP == null || unitP.length() == 0)
                    ? 0.0 : Double.parseDouble(item.getUnitPrice()));
            itemMap.put("allPrice", item.getAllPrice());
            itemMap.put("remark", item.getRemark());
            // orderNum is 1-based: the first good gets 1, the second 2.
            itemMap.put("orderNum", index + 1);
            itemMap.put("depotId", item.getDepot().getId());
            itemMap.put("barCode", item.getMBarCode());
            itemMap.put("anotherDepotId", item.getInDepot().getId());
        }

        if (this.deptInOut == null) {
            BillView h5 = getMRootView();
            if (h5 != null) {
                h5.showLoading("正在新增...");
            }
        } else {
            BillView h6 = getMRootView();
            if (h6 != null) {
                h6.showLoading("正在修改...");
            }
        }
        // With no edited bill, the header and lines go to addDepotHeadAndDetail; otherwise they go
        // to updateDepotHeadAndDetail. Both receive them as JSON strings, and LinkedHashMap keeps
        // the key order.
        Disposable s = (this.deptInOut == null ? RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .addDepotHeadAndDetail(new DepotHeadVo4Body(null, JsonUtils.toJson(headMap),
                        JsonUtils.toJson(mapDepot4Body), null)) :
                RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                        .updateDepotHeadAndDetail(
                                new DepotHeadVo4Body(null, JsonUtils.toJson(headMap), JsonUtils.toJson(mapDepot4Body)
                                        , null))
                ).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new TransferSaveResultConsumer(this), new AllocationSaveErrorConsumer(this));
        Intrinsics.checkNotNullExpressionValue(s, "if (deptInOut == null) {\u2026     }\n                })");
        addSubscription(s);
    }

    @Override
    public void buildNumber() {
        // No loading indicator is shown. The response goes to BuildNumberSuccessConsumer and
        // errors go to IgnoreErrorConsumer.
        Disposable s = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost()).buildNumber()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                        new BuildNumberSuccessConsumer(this),
                        IgnoreErrorConsumer.INSTANCE);
        Intrinsics.checkNotNullExpressionValue(s, "createApi(WarHouse::clas\u2026  }, {\n                })");
        addSubscription(s);

    }
}
