/*
 * Presenter for a warehouse note editor. It holds the header state (number, remark, operation
 * time, the note being edited, supplier and a default depot), while the goods list lives in the
 * ChukuNoteView and is read back through getGoods. Goods come either from an existing note through
 * loadDeptInOut, or from barcodes through addBarcodeGoods, which passes them through
 * checkGoodsStock. checkStock and updateOperNumber query a depot's stock for one barcode before
 * changing a good. submit validates the note, serialises header and lines to JSON and sends an add
 * or an update. Requests run on the io scheduler, deliver on the main thread and are registered
 * with addSubscription.
 */
package app.warehouse.allocation.callback;

import kotlin.jvm.internal.Intrinsics;

import android.annotation.SuppressLint;

import app.base.BasePresenter;
import app.ui.warehouse.chuku.ChukuNotePresenter;
import app.warehouse.allocation.ChukuNoteView;
import app.util.DateFormatter;
import app.util.JsonUtils;
import app.util.ToastUtils;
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
import com.taldeto.code.net.vo.WHSupplier;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class DepotHeadPresenter extends BasePresenter<ChukuNoteView>
        implements ChukuNotePresenter {

    /**
     * submit refuses to send while this is null or empty; loadDeptInOut copies it from an existing
     * note.
     */
    public String number;
    public String remark;
    /**
     * Millisecond timestamp that defaults to the presenter's creation time; loadDeptInOut
     * overwrites it with the parsed note time.
     */
    public long operTime = System.currentTimeMillis();
    /**
     * Chooses the submit mode: null creates a new note, non-null updates this note and sends its
     * id.
     */
    public DeptInOut deptInOut;
    /**
     * submit sends only its id, as organId.
     */
    public WHSupplier supplier;

    /**
     * Default depot. When it is null, checkGoodsStock skips all stock queries and shows the goods
     * unchanged.
     */
    public SimpleDepot depot;

    @Override
    public SimpleDepot getDepot() {
        return depot;
    }

    /**
     * Copies an existing note's header into the presenter and turns each MaterialDetail into a
     * WHSimpleGood, then shows them. operTimeStr must be non-null and in yyyy-MM-dd HH:mm:ss form,
     * or checkNotNull throws first. A null remark or organ name becomes an empty string.
     */
    @Override
    public void loadDeptInOut(DeptInOut deptInOut, ArrayList<MaterialDetail> list) {
        Intrinsics.checkNotNullParameter(deptInOut, "deptInOut");
        Intrinsics.checkNotNullParameter(list, "list");
        this.deptInOut = deptInOut;
        this.number = deptInOut.getNumber();
        String remark = deptInOut.getRemark();
        if (remark == null) {
            remark = "";
        }
        this.remark = remark;
        DateFormatter dateFormatter = DateFormatter.INSTANCE;
        String operTimeStr = deptInOut.getOperTimeStr();
        Intrinsics.checkNotNull(operTimeStr);
        this.operTime = dateFormatter.parse(operTimeStr, "yyyy-MM-dd HH:mm:ss");
        Long organId = deptInOut.getOrganId();
        String organName = deptInOut.getOrganName();
        if (organName == null) {
            organName = "";
        }
        // The note supplies only the organ id and name, so the other supplier fields are left
        // empty or null.
        this.supplier = new WHSupplier(organId, "", organName, null, null, null);
        ArrayList<WHSimpleGood> goods = new ArrayList<>();
        for (MaterialDetail mm : list) {
            String imgName = mm.getImgName();
            String standard = mm.getStandard();
            String color = mm.getColor();
            String unit = mm.getUnit();
            String materialOther = mm.getMaterialOther();
            String name = mm.getName();
            String model = mm.getModel();
            String barCode = mm.getBarCode();
            String enableSerialNumber = mm.getEnableSerialNumber();
            String enableBatchNumber = mm.getEnableBatchNumber();
            String sku = mm.getSku();
            Double stock = mm.getStock();
            // The unit price is kept as text only when it is positive. For example, 12.5 becomes
            // "12.5", while null or 0.0 leaves it null, and submit later sends that as 0.0.
            String unitPrice = null;
            if (mm.getUnitPrice() != null) {
                Double unitPrice2 = mm.getUnitPrice();
                Intrinsics.checkNotNull(unitPrice2);
                if (unitPrice2 > 0.0) {
                    Double unitPrice3 = mm.getUnitPrice();
                    Intrinsics.checkNotNull(unitPrice3);
                    unitPrice = String.valueOf(unitPrice3);
                }
            }
            String snList = mm.getSnList();
            String batchNumber = mm.getBatchNumber();
            Double allPrice = mm.getAllPrice();
            String remark2 = mm.getRemark();
            // A missing quantity defaults to 1.0.
            double operNumber = 1.0;
            if (mm.getOperNumber() != null) {
                Double operNumber2 = mm.getOperNumber();
                Intrinsics.checkNotNull(operNumber2);
                operNumber = operNumber2;
            }
            Long depotId = mm.getDepotId();
            String depotName = mm.getDepotName();
            // Each line gets a SimpleDepot built from the detail's own depot name and id, so
            // loaded lines carry their depots rather than the presenter's default one.
            goods.add(new WHSimpleGood(imgName, standard, color, null, unit, materialOther, name, model, 0L, barCode, enableSerialNumber, sku, stock, enableBatchNumber, null, null, null, null, false, Double.valueOf(operNumber), new SimpleDepot(depotName, Boolean.FALSE, depotId), null, snList, batchNumber, unitPrice, allPrice, remark2));
        }
        ChukuNoteView chukuNoteView = getMRootView();
        if (chukuNoteView != null) {
            chukuNoteView.showGoods(goods);
        }
    }

    /**
     * Without a depot on the good, the quantity is set at once and the list refreshed. With a
     * depot, that depot's stock for the good's barcode is queried first, and
     * UpdateNumberSuccessConsumer is handed the good and the requested number.
     */
    @Override
    public void updateOperNumber(WHSimpleGood good, double number) {
        Intrinsics.checkNotNullParameter(good, "good");
        if (good.getDepot() == null) {
            good.setOperNumber(number);
            ChukuNoteView chukuNoteView = getMRootView();
            if (chukuNoteView != null) {
                chukuNoteView.refreshGoods();
            }
            return;
        }

        ChukuNoteView chukuNoteView2 = getMRootView();
        if (chukuNoteView2 != null) {
            chukuNoteView2.showLoading("正在检查...");
        }
        // Unlike checkGoodsStock, this path calls clearSubscriptions before registering its own
        // request.
        clearSubscriptions();

        Disposable d = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .findStockByDepotAndBarCode(good.getMBarCode(), good.getDepot().getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UpdateNumberSuccessConsumer(this, number, good),
                        new UpdateNumberErrorConsumer(this));

        Intrinsics.checkNotNullExpressionValue(d, "createApi(WarHouse::clas…稍后重试\")\n                })");
        addSubscription(d);
    }

    /**
     * Requests a note number. DefaultNumberConsumer takes the result and IgnoreErrorConsumer takes
     * failures; if number is still null at submit time, submit stops with a toast.
     */
    @Override
    public void buildNumber() {
        Disposable d = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .buildNumber()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultNumberConsumer(this),
                        IgnoreErrorConsumer.INSTANCE);

        Intrinsics.checkNotNullExpressionValue(d, "createApi(WarHouse::clas…  }, {\n                })");
        addSubscription(d);
    }

    /**
     * Queries the chosen depot's stock for the good's barcode. StockCheckConsumer assigns the
     * depot only when the stock covers the good's quantity, and StockCheckErrorConsumer handles
     * failed requests.
     */
    @Override
    public void checkStock(WHSimpleGood good, SimpleDepot depot) {
        Intrinsics.checkNotNullParameter(good, "good");
        Intrinsics.checkNotNullParameter(depot, "dept");
        ChukuNoteView chukuNoteView = getMRootView();
        if (chukuNoteView != null) {
            chukuNoteView.showLoading("正在检查...");
        }
        clearSubscriptions();
        Disposable d = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .findStockByDepotAndBarCode(good.getMBarCode(), depot.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new StockCheckConsumer(this, good, depot),
                        new StockCheckErrorConsumer(this));

        Intrinsics.checkNotNullExpressionValue(d, "createApi(WarHouse::clas…稍后重试\")\n                })");
        addSubscription(d);
    }

    /**
     * Runs a stock pass over goods against the default depot. Each good goes through
     * StockQueryFunction, and LogGoodConsumer receives each emitted result. The loading message is
     * shown only when there is a depot to check against.
     */
    @SuppressLint("CheckResult")
    @Override
    public void checkGoodsStock(ArrayList<WHSimpleGood> goods) {
        Intrinsics.checkNotNullParameter(goods, "goods");

        // With no default depot there is nothing to query, so the list is shown as given.
        if (depot == null) {
            ChukuNoteView chukuNoteView = getMRootView();
            if (chukuNoteView != null) {
                chukuNoteView.showGoods(goods);
            }
            return;
        }

        ChukuNoteView chukuNoteView2 = getMRootView();
        if (chukuNoteView2 != null) {
            chukuNoteView2.showLoading("正在检查库存...");
        }

        // concatMap queries the goods one at a time in list order; GoodsSelectedAction runs after
        // every query completes, or when a query fails, so the selected goods are still shown.
        Disposable d = Observable.fromIterable(goods)
                .concatMap(new StockQueryFunction(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(LogGoodConsumer.INSTANCE,
                        throwable -> new GoodsSelectedAction(this, goods).run(),
                        new GoodsSelectedAction(this, goods));

        Intrinsics.checkNotNullExpressionValue(d, "fromIterable(goods)\n    …(goods)\n                }");
        addSubscription(d);
    }

    /**
     * Asks for the current user's depot. DefaultDepotConsumer takes the result and
     * CurrentDepotErrorConsumer the failure.
     */
    @Override
    public void loadCurrentDepot() {
        Disposable d = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                .findDepotByCurrentUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DefaultDepotConsumer(this),
                        new CurrentDepotErrorConsumer(this));

        Intrinsics.checkNotNullExpressionValue(d, "createApi(WarHouse::clas…nish()\n                })");
        addSubscription(d);
    }

    /**
     * Builds one WHSimpleGood per barcode, each with quantity 1.0 and no depot. Barcode, SKU and
     * price text come from the barcode, and the remaining fields come from the good. The list then
     * goes to checkGoodsStock. An empty barcode list does nothing.
     */
    @Override
    public void addBarcodeGoods(WHGood good, ArrayList<MaterialBarcode> barcodes) {
        Intrinsics.checkNotNullParameter(good, "good");
        Intrinsics.checkNotNullParameter(barcodes, "barcodes");
        if (!barcodes.isEmpty()) {
            ArrayList<WHSimpleGood> arrayList = new ArrayList<>();
            for (MaterialBarcode barcode : barcodes) {
                String imgName = good.getImgName();
                String standard = good.getStandard();
                String color = good.getColor();
                String unit = good.getUnit();
                String materialOther = good.getMaterialOther();
                String name = good.getName();
                String model = good.getModel();
                String barCode = barcode.getBarCode();
                String enableSerialNumber = good.getEnableSerialNumber();
                String enableBatchNumber = good.getEnableBatchNumber();
                String sku = barcode.getSku();
                Double stock = good.getStock();
                // The barcode's purchase price becomes the unit-price text only when it is
                // positive: 8.0 gives "8.0", while 0.0 or null gives null. The good's own purchase
                // price fills the allPrice slot.
                String purchaseDecimal = null;
                if (barcode.getPurchaseDecimal() != null) {
                    Double purchaseDecimal2 = barcode.getPurchaseDecimal();
                    Intrinsics.checkNotNull(purchaseDecimal2);
                    if (purchaseDecimal2 > 0.0) {
                        Double purchaseDecimal3 = barcode.getPurchaseDecimal();
                        Intrinsics.checkNotNull(purchaseDecimal3);
                        purchaseDecimal = String.valueOf(purchaseDecimal3);
                    }
                }
                Double purchaseDecimal4 = good.getPurchaseDecimal();
                String remark = good.getRemark();
                // No depot is set here, so submit rejects these lines until each one gets a depot.
                arrayList.add(new WHSimpleGood(imgName, standard, color, null, unit, materialOther, name, model, 0L, barCode, enableSerialNumber, sku, stock, enableBatchNumber, null, null, null, null, false, Double.valueOf(1.0), null, null, null, null, purchaseDecimal, purchaseDecimal4, remark));
            }
            checkGoodsStock(arrayList);
        }
    }

    /**
     * submit sends this supplier's id as organId; null sends a null organId.
     */
    @Override
    public void setSupplier(WHSupplier supplier) {
        this.supplier = supplier;
    }

    @Override
    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * Validates, in order, the note number, a non-empty goods list and a depot on every good. Each
     * failure shows a toast and returns. It then posts the header and lines as JSON, and the
     * endpoint depends on deptInOut.
     */
    @Override
    public void submit() {
        if (number == null || (number != null && number.isEmpty())) {
            ToastUtils.show("没有单据编码，请退出页面重试");
            return;
        }
        ChukuNoteView rootView = getMRootView();
        List<WHSimpleGood> goods;
        // A null view or a null list passes this check; the depot check below then rejects it.
        if (rootView != null && (goods = rootView.getGoods()) != null && goods.isEmpty()) {
            ToastUtils.show("请选择出库商品");
            return;
        }
        ChukuNoteView rootView2 = getMRootView();
        List<WHSimpleGood> goods2 = rootView2 != null ? rootView2.getGoods() : null;
        // a missing or empty list counts as a missing depot, as does any good without one
        boolean depotMissing = goods2 == null || goods2.isEmpty();
        if (!depotMissing) {
            for (WHSimpleGood good : goods2) {
                if (good.getDepot() == null) {
                    depotMissing = true;
                    break;
                }
            }
        }
        if (depotMissing) {
            ToastUtils.show("请选择商品出库仓库");
            return;
        }

        // LinkedHashMap keeps the keys in insertion order in the JSON. id is null for a new note,
        // and defaultNumber repeats number.
        Map<String, Object> buyNote = new LinkedHashMap<>();
        buyNote.put("id", deptInOut != null ? deptInOut.getId() : null);
        buyNote.put("organId", supplier != null ? supplier.getId() : null);
        // The millisecond value is passed as its decimal string together with format code 2.
        buyNote.put("operTime", DateFormatter.INSTANCE.format(String.valueOf(operTime), 2));
        buyNote.put("number", number);
        buyNote.put("type", "出库");
        buyNote.put("subType", "其它");
        buyNote.put("defaultNumber", number);
        buyNote.put("fileName", "");
        ChukuNoteView rootView3 = getMRootView();
        Intrinsics.checkNotNull(rootView3);
        // Sums allPrice over all goods and counts null as 0. For example, 10.0, null and 2.5 give
        // 12.5.
        double totalPrice = 0.0;
        for (WHSimpleGood good : rootView3.getGoods()) {
            Double allPrice = good.getAllPrice();
            totalPrice += allPrice != null ? allPrice.doubleValue() : 0.0;
        }
        buyNote.put("totalPrice", totalPrice);
        buyNote.put("remark", remark);

        ArrayList<Map<String, Object>> materialList = new ArrayList<>();
        ChukuNoteView rootView4 = getMRootView();
        Intrinsics.checkNotNull(rootView4);
        // orderNum is 1-based and counts only goods that have a depot. The earlier check requires
        // a depot on every good, so numbering follows list order: the third good gets 3.
        int orderNum = 0;
        for (WHSimpleGood good : rootView4.getGoods()) {
            if (good.getDepot() != null) {
                orderNum++;
                Map<String, Object> material = new LinkedHashMap<>();
                materialList.add(material);
                material.put("id", String.valueOf(System.currentTimeMillis()));
                material.put("name", good.getName());
                material.put("standard", good.getStandard());
                material.put("model", good.getModel());
                material.put("color", good.getColor());
                // materialOther is filled from getExpand, not from a getter of the same name.
                material.put("materialOther", good.getExpand());
                material.put("stock", good.getStock());
                material.put("unit", good.getUnit());
                material.put("snList", good.getSnList());
                material.put("batchNumber", good.getBatchNumber());
                material.put("expirationDate", "");
                material.put("sku", good.getSku());
                material.put("operNumber", good.getOperNumber());
                String unitPrice = good.getUnitPrice();
                // The text price is parsed back to a number. Null or empty text sends 0.0, and
                // non-numeric text makes Double.parseDouble throw NumberFormatException.
                material.put("unitPrice", unitPrice == null || unitPrice.isEmpty() ? 0.0 : Double.parseDouble(unitPrice));
                material.put("allPrice", good.getAllPrice());
                material.put("remark", good.getRemark());
                material.put("orderNum", orderNum);
                SimpleDepot goodDepot = good.getDepot();
                Intrinsics.checkNotNull(goodDepot);
                material.put("depotId", goodDepot.getId());
                material.put("barCode", good.getMBarCode());
            }
        }

        // Header and lines travel as two JSON strings; the first and last constructor slots are
        // null.
        DepotHeadVo4Body body = new DepotHeadVo4Body(null, JsonUtils.toJson(buyNote), JsonUtils.toJson(materialList), null);

        ChukuNoteView loadingView = getMRootView();
        if (loadingView != null) {
            loadingView.showLoading(deptInOut == null ? "正在新增..." : "正在修改...");
        }
        // The same deptInOut test that picked the loading text selects add or update. Both paths
        // share the success and error consumers.
        Disposable d = (deptInOut == null
                ? RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                        .addDepotHeadAndDetail(body)
                : RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost())
                        .updateDepotHeadAndDetail(body))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SubmitSuccessConsumer(this), new SaveBillErrorConsumer(this));

        Intrinsics.checkNotNullExpressionValue(d, "if (deptInOut == null) {…     }\n                })");
        addSubscription(d);
    }
}
