/*
 * Writes the depot stock export synchronously inside subscribe, so the file work runs on the
 * subscribing thread. The sheet gets one header row, then one row per good in list order. Success
 * emits the bare file name once and completes. Any exception along the way, from the folder to the
 * close, reaches onError instead, so the observer never gets a name for an unfinished file.
 */
package app.warehouse.allocation.callback;

import com.taldeto.code.net.vo.MaterialDept;
import com.taldeto.code.net.vo.WHGood;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import app.util.ExcelExporter;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposables;
import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

/**
 * Writes the shown goods of the depot to an .xls file in the export folder (one row per good:
 * barcode, name, standard, model, color, category, unit, stock) and emits the file's name.
 */
public final class ExportSource implements ObservableSource<String> {
    public final DepotStockPresenter2 presenter;
    public final List<WHGood> goods;

    public ExportSource(DepotStockPresenter2 presenter, List<WHGood> goods) {
        this.presenter = presenter;
        this.goods = goods;
    }

    @Override
    public void subscribe(Observer<? super String> observer) {
        // An empty disposable is given because nothing here can be cancelled once writing starts.
        observer.onSubscribe(Disposables.empty());
        try {
            MaterialDept depot = presenter.depot;
            String prefix = depot != null && depot.getName() != null ? depot.getName() : "仓库";
            String name = prefix + "库存_"
                    + new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault()).format(new Date()) + ".xls";
            File dir = ExcelExporter.INSTANCE.getTargetDir();
            if (!dir.exists()) {
                dir.mkdirs();
            }
            WritableWorkbook book = Workbook.createWorkbook(new File(dir, name));
            WritableSheet sheet = book.createSheet("库存", 0);
            String[] titles = {"条码", "名称", "规格", "型号", "颜色", "类别", "单位", "库存"};
            for (int c = 0; c < titles.length; c++) {
                sheet.addCell(new Label(c, 0, titles[c]));
            }
            int row = 1;
            for (WHGood good : goods) {
                // Current stock wins over stored stock. If both are null, the cell holds "0".
                Double stock = good.getCurrentStock() != null ? good.getCurrentStock() : good.getStock();
                // Unit prefers the commodity unit, then the unit name. Null cells become empty
                // strings below, so a missing field never skips a column.
                String[] cells = {good.getMBarCode(), good.getName(), good.getStandard(), good.getModel(),
                        good.getColor(), good.getCategoryName(),
                        good.getCommodityUnit() != null ? good.getCommodityUnit() : good.getUnitName(),
                        stock == null ? "0" : String.valueOf(stock)};
                for (int c = 0; c < cells.length; c++) {
                    sheet.addCell(new Label(c, row, cells[c] == null ? "" : cells[c]));
                }
                row++;
            }
            // Write must come before close for the cells to reach the file. The name is emitted
            // only after both succeed.
            book.write();
            book.close();
            observer.onNext(name);
            observer.onComplete();
        } catch (Exception e) {
            observer.onError(e);
        }
    }
}
