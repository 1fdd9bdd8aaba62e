/*
 * Holds the state of one warehouse document being created or edited and turns it into a save
 * request. The view supplies the goods list, and loadDeptInOut and addGoodsFromBarcodes build
 * WHSimpleGood entries and hand them to the view. Setters fill in supplier, remark and depot.
 * save() checks the number, the goods and each good's depot, then builds a header map and a list
 * of detail rows and serializes both to JSON. It calls the add or the update endpoint depending on
 * whether an existing document was loaded. Each network call is passed to addSubscription.
 */
package app.warehouse.allocation.callback;

import app.base.BasePresenter;
import app.warehouse.allocation.ErrorView;
import com.store.app.ui.module.warehouse.RukuNotePresenter;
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
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class WarehouseEntryPresenter extends BasePresenter<ErrorView> implements RukuNotePresenter {
    /**
     * Non-null once loadDeptInOut has run; save() then sends its id and calls the update endpoint
     * instead of add.
     */
    public DeptInOut deptInOut;
    /**
     * Default depot given to goods added from barcodes. It may be null, in which case save()
     * refuses those goods until each gets a depot.
     */
    public SimpleDepot depot;
    /**
     * Defaults to the moment the presenter is created; loadDeptInOut replaces it with the loaded
     * document's time in milliseconds.
     */
    public long operTime = System.currentTimeMillis();
    /**
     * Document number; save() stops with a toast when it is null or empty, and sends it as both
     * number and defaultNumber.
     */
    public String number;
    /**
     * Only its id is sent, as organId; a null supplier sends a null organId.
     */
    public WHSupplier supplier;
    public String remark;

    @Override
    public void save() {
        boolean isNullOrEmpty;
        List<WHSimpleGood> goods;
        boolean isEmpty;
        Disposable disposable;
        isNullOrEmpty = number == null || number.length() == 0;

        if (isNullOrEmpty) {
            ToastUtils.show("没有单据编码，请退出页面重试");
            return;
        }
        ErrorView mRootView = getMRootView();
        // Only a non-null, empty list stops here. A detached view or a null list passes on to the
        // depot check, which treats a null list as missing depots.
        if (mRootView != null && (goods = mRootView.getGoods()) != null && goods.isEmpty()) {
            isEmpty = true;
        } else {
            isEmpty = false;
        }
        if (isEmpty) {
            ToastUtils.show("请选择入库商品");
            return;
        }
        ErrorView mRootView2 = getMRootView();
        if (mRootView2 != null) {
            goods = mRootView2.getGoods();
        } else {
            goods = null;
        }
        // stays true unless every good has a depot
        boolean isEmpty2 = true;
        // The do-while repeats for each good whose depot is set and leaves on the first null
        // depot; reaching the end of the list is the only path that clears the flag. Example: good
        // A with a depot and B without: A continues, B ends the loop, the flag stays true and a
        // toast is shown.
        if (goods != null && !goods.isEmpty()) {
            Iterator<WHSimpleGood> it =
                    goods.iterator();
            do {
                if (!it.hasNext()) {
                    isEmpty2 = false;
                    break;
                }
            } while (it.next().getDepot() != null);
        }
        if (isEmpty2) {
            ToastUtils.show("请选择商品入库仓库");
            return;
        }
        // LinkedHashMap keeps insertion order, so the serialized header lists its keys in the
        // order they are put.
        Map linkedHashMap = new LinkedHashMap();
        DeptInOut deptInOut = this.deptInOut;
        Object str2 = null;
        Object str;
        // id is null for a new document and the loaded document's id when editing.
        if (deptInOut != null) {
            str = deptInOut.getId();
        } else {
            str = str2;
        }

        linkedHashMap.put("id", str);
        WHSupplier wHSupplier = this.supplier;
        Object str3;
        if (wHSupplier != null) {
            str3 = wHSupplier.getId();
        } else {
            str3 = str2;
        }

        linkedHashMap.put("organId", str3);
        // operTime is passed to the formatter as the text of its millisecond value.
        linkedHashMap.put("operTime", DateFormatter.INSTANCE.formatTime(String.valueOf(this.operTime), 2));
        linkedHashMap.put("number", this.number);
        linkedHashMap.put("type", "入库");
        linkedHashMap.put("subType", "其它");
        linkedHashMap.put("defaultNumber", this.number);
        linkedHashMap.put("fileName", "");
        // totalPrice is the sum of each good's allPrice with null counted as 0; e.g. 12.5, null
        // and 7.5 give 20.0.
        double d = 0.0;
        Iterator<WHSimpleGood> it2 = ((ErrorView) getMRootView()).getGoods().iterator();
        while (it2.hasNext()) {
            double doubleValue;
            Double allPrice = it2.next().getAllPrice();
            if (allPrice != null) {
                doubleValue = allPrice.doubleValue();
            } else {
                doubleValue = 0.0;
            }

            d += doubleValue;
        }

        linkedHashMap.put("totalPrice", d);
        linkedHashMap.put("remark", this.remark);
        ArrayList<Map> arrayList = new ArrayList();
        int i = 0;

        Iterator<WHSimpleGood> it3 = ((ErrorView) getMRootView()).getGoods().iterator();
        double d3;
        while (it3.hasNext()) {
            WHSimpleGood next = it3.next();
            // orderNum is 1-based: the first good gets 1, the second 2.
            int i2 = i + 1;
            Map linkedHashMap2 = new LinkedHashMap();
            // The row is added to the list before it is filled; later puts still reach it because
            // the list holds the same map.
            arrayList.add(linkedHashMap2);
            linkedHashMap2.put("id", String.valueOf(System.currentTimeMillis()));
            linkedHashMap2.put("name", next.getName());
            linkedHashMap2.put("standard", next.getStandard());
            linkedHashMap2.put("model", next.getModel());
            linkedHashMap2.put("color", next.getColor());
            linkedHashMap2.put("materialOther", next.getExpand());
            linkedHashMap2.put("stock", next.getStock());
            linkedHashMap2.put("unit", next.getUnit());
            linkedHashMap2.put("snList", next.getSnList());
            linkedHashMap2.put("batchNumber", next.getBatchNumber());
            linkedHashMap2.put("expirationDate", "");
            linkedHashMap2.put("sku", next.getSku());
            linkedHashMap2.put("operNumber", next.getOperNumber());
            // A null or empty unitPrice string is sent as 0.0; otherwise the text is parsed as a
            // double, e.g. "3.5" becomes 3.5.
            boolean isNullOrEmpty2 = next.getUnitPrice() == null || next.getUnitPrice().length() == 0;

            if (isNullOrEmpty2) {
                d3 = 0.0;
            } else {
                String unitPrice2 = next.getUnitPrice();
                d3 = Double.parseDouble(unitPrice2);
            }
            linkedHashMap2.put("unitPrice", d3);
            linkedHashMap2.put("allPrice", next.getAllPrice());
            linkedHashMap2.put("remark", next.getRemark());
            linkedHashMap2.put("orderNum", i2);
            SimpleDepot depot2 = next.getDepot();
            // getId() is called without a null check; this depends on the earlier loop having
            // found a depot on every good.
            linkedHashMap2.put("depotId", depot2.getId());
            linkedHashMap2.put("barCode", next.getMBarCode());
            i = i2;
        }

        // The loading text tells the user whether a new document is being added or an existing one
        // changed.
        if (deptInOut == null) {
            ErrorView errorView = (ErrorView)
                    getMRootView();
            if (errorView != null) {
                errorView.showLoading("正在新增...");
            }
        } else {
            ErrorView errorView = (ErrorView)
                    getMRootView();
            if (errorView != null) {
                errorView.showLoading("正在修改...");
            }
        }
        // Both branches put the header JSON and the rows JSON in the second and third arguments of
        // DepotHeadVo4Body, and they share the same success and error consumers. Only the endpoint
        // differs. The request runs on the io scheduler and its callbacks on the Android main
        // thread.
        if (deptInOut == null) {
            EntrySaveErrorConsumer errorHandler = new EntrySaveErrorConsumer(this);
            Object api = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
            String jsonUtils = JsonUtils.toJson(linkedHashMap);
            String jsonUtils2 = JsonUtils.toJson(arrayList);
            Disposable addSubscription = ((WarHouse) api).addDepotHeadAndDetail(new DepotHeadVo4Body(null, jsonUtils, jsonUtils2, null)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveResultConsumer(this), errorHandler);
            disposable = addSubscription;
        } else {
            EntrySaveErrorConsumer errorHandler2 = new EntrySaveErrorConsumer(this);
            Object api2 = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost());
            String jsonUtils3 = JsonUtils.toJson(linkedHashMap);
            String jsonUtils4 = JsonUtils.toJson(arrayList);
            Disposable addSubscription2 = ((WarHouse) api2).updateDepotHeadAndDetail(new DepotHeadVo4Body(null, jsonUtils3, jsonUtils4, null)).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new SaveResultConsumer(this), errorHandler2);

            disposable = addSubscription2;
        }
        addSubscription(disposable);
    }

    @Override
    public void setRemark(String str) {
        this.remark = str;
    }

    @Override
    public void setDepot(SimpleDepot simpleDepot) {
        this.depot = simpleDepot;
    }

    @Override
    public SimpleDepot getDepot3() {
        return this.depot;
    }

    @Override
    public void buildNumber() {
        // Requests a fresh document number; the result goes to BuildNumberConsumer and errors go
        // to IgnoreErrorConsumer.
        Disposable addSubscription = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost()).buildNumber().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new BuildNumberConsumer(this), IgnoreErrorConsumer.INSTANCE);
        addSubscription(addSubscription);
    }

    @Override
    public void loadDeptInOut(DeptInOut deptInOut, ArrayList<MaterialDetail> arrayList) {
        // Storing deptInOut here is what makes a later save() call update instead of add.
        this.deptInOut = deptInOut;
        this.number = deptInOut.getNumber();
        String remark2 = deptInOut.getRemark();
        if (remark2 == null) {
            remark2 = "";
        }

        this.remark = remark2;
        DateFormatter dateFormatter = DateFormatter.INSTANCE;
        String operTimeStr = deptInOut.getOperTimeStr();
        // The loaded time string is parsed with the "yyyy-MM-dd HH:mm:ss" pattern into the
        // millisecond operTime.
        this.operTime = dateFormatter.parseTime(operTimeStr, "yyyy-MM-dd HH:mm:ss");
        String organName = deptInOut.getOrganName();
        // Only id and name come from the document, so the supplier is rebuilt with an empty second
        // field and null extras; a null organ name becomes an empty string.
        WHSupplier wHSupplier = new WHSupplier(deptInOut.getOrganId(), "", organName == null ? "" : organName, null, null, null);
        this.supplier = wHSupplier;
        ArrayList arrayList2 = new ArrayList();

        for (MaterialDetail materialDetail : arrayList) {
            String imgName = materialDetail.getImgName();
            String standard = materialDetail.getStandard();
            String color = materialDetail.getColor();
            String unit = materialDetail.getUnit();
            String materialOther = materialDetail.getMaterialOther();
            String name = materialDetail.getName();
            String model = materialDetail.getModel();
            String barCode = materialDetail.getBarCode();
            String enableSerialNumber = materialDetail.getEnableSerialNumber();
            String enableBatchNumber = materialDetail.getEnableBatchNumber();
            String sku = materialDetail.getSku();
            Double stock = materialDetail.getStock();
            // The unit price is kept as text only when positive; e.g. 3.5 becomes "3.5", while 0.0
            // or null becomes null.
            String valueOf = materialDetail.getUnitPrice() != null && materialDetail.getUnitPrice() > 0.0 ? String.valueOf(materialDetail.getUnitPrice()) : null;
            // Each detail becomes one good with its own depot built from the detail's depot name
            // and id. The quantity is 1.0 when the detail has none. The detail's serial numbers,
            // batch, prices and remark carry over.
            arrayList2.add(new WHSimpleGood(imgName, standard, color, null, unit, materialOther, name, model, 0L, barCode, enableSerialNumber, sku, stock, enableBatchNumber, null, null, null, null, false, materialDetail.getOperNumber() != null ? materialDetail.getOperNumber() : 1.0, new SimpleDepot(materialDetail.getDepotName(), Boolean.FALSE, materialDetail.getDepotId()), null, materialDetail.getSnList(), materialDetail.getBatchNumber(), valueOf, materialDetail.getAllPrice(), materialDetail.getRemark()));
        }
        // The goods reach the view in one batch after the loop; nothing is passed on when the view
        // is detached.
        ErrorView errorView = (ErrorView) getMRootView();
        if (errorView != null) {
            errorView.addGoods(arrayList2);
        }
    }

    @Override
    public void addGoodsFromBarcodes(WHGood wHGood, ArrayList<MaterialBarcode> arrayList) {
        // An empty barcode list adds nothing; otherwise each barcode produces one good.
        if (!arrayList.isEmpty()) {
            ArrayList arrayList2 = new ArrayList();
            for (MaterialBarcode materialBarcode : arrayList) {
                String imgName = wHGood.getImgName();
                String standard = wHGood.getStandard();
                String color = wHGood.getColor();
                String unit = wHGood.getUnit();
                String materialOther = wHGood.getMaterialOther();
                String name = wHGood.getName();
                String model = wHGood.getModel();
                String barCode = materialBarcode.getBarCode();
                String enableSerialNumber = wHGood.getEnableSerialNumber();
                String enableBatchNumber = wHGood.getEnableBatchNumber();
                String sku = materialBarcode.getSku();
                Double stock = wHGood.getStock();
                // The barcode's purchase price becomes the unit price text only when positive; the
                // total price comes from the WHGood's purchase price instead.
                String valueOf = (materialBarcode.getPurchaseDecimal() == null || materialBarcode.getPurchaseDecimal() <= 0.0) ? null : String.valueOf(materialBarcode.getPurchaseDecimal());
                // Barcode and sku come from the barcode, and the other descriptive fields from the
                // shared WHGood. The quantity is fixed at 1.0 and the depot is the presenter's
                // current default.
                arrayList2.add(new WHSimpleGood(imgName, standard, color, null, unit, materialOther, name, model, 0L, barCode, enableSerialNumber, sku, stock, enableBatchNumber, null, null, null, null, false, Double.valueOf(1.0), this.depot, null, null, null, valueOf, wHGood.getPurchaseDecimal(), wHGood.getRemark()));
            }
            ErrorView errorView = (ErrorView) getMRootView();
            if (errorView != null) {
                errorView.addGoods(arrayList2);
            }
        }
    }

    @Override
    public void loadCurrentDepot() {
        // Loads the current user's depot; results go to LoadDepotsResultConsumer and errors to
        // LoadErrorConsumer, both bound to this presenter.
        Disposable addSubscription = RetrofitCreateHelper.createApi(WarHouse.class, HostManager.INSTANCE.getWHHost()).findDepotByCurrentUser().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new LoadDepotsResultConsumer(this), new LoadErrorConsumer(this));
        addSubscription(addSubscription);
    }

    @Override
    public void setSupplier(WHSupplier wHSupplier) {
        this.supplier = wHSupplier;
    }

}
