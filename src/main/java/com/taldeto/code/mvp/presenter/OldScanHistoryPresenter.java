/*
 * Manages a history screen of scan records kept in the local TB_SCAN table. loadData reads every
 * row off the main thread and maps each into a ScanCode for the view. deleteCodes removes chosen
 * records by id in one transaction. exportFile passes records to ExcelExporter and hands the view
 * the string it returns. Every operation shows loading, works on the IO scheduler, returns to the
 * main thread, hides loading and then reports through the view. The view is re-fetched and
 * null-checked each time.
 */
package com.taldeto.code.mvp.presenter;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.CodeInfo;
import com.taldeto.code.db.model.ScanCode;
import com.taldeto.code.mvp.OldScanHistoryContract;

import app.util.ExcelExporter;
import app.util.IdGenerator;
import app.util.JsonUtils;
import app.util.UserManager;

import app.base.BasePresenter;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class OldScanHistoryPresenter extends BasePresenter<OldScanHistoryContract.View> implements OldScanHistoryContract.Presenter {
	@Override
	public void loadData() {
		OldScanHistoryContract.View v = getMRootView();
		if (v != null) {
			v.showLoading("");
		}
		// Exceptions inside this block are caught, and whatever list was built is still emitted. A
		// failed query therefore reaches showData, not the error lambda.
		Disposable d = Observable.unsafeCreate((ObservableSource<List<ScanCode>>) it -> {
			SQLiteDatabase db = MyApp.provider.getDbHelper().getReadableDatabase();
			ArrayList<ScanCode> codes = new ArrayList<>();
			try {
				Cursor cursor = db.rawQuery("SELECT * FROM TB_SCAN", null);
				// An empty table skips the loop and emits an empty list, which is still passed to
				// showData.
				if (cursor != null && cursor.getCount() > 0) {
					while (cursor.moveToNext()) {
						long id = cursor.getLong(cursor.getColumnIndex("_id"));
						String content = cursor.getString(cursor.getColumnIndex("CONTENT"));
						int count = cursor.getInt(cursor.getColumnIndex("COUNT"));
						String remark = cursor.getString(cursor.getColumnIndex("COMMENT"));
						long time = cursor.getLong(cursor.getColumnIndex("CREATE_TIME"));
						// Old records may lack a valid timestamp
						if (time <= 1000L) time = System.currentTimeMillis();
						// Two freshly generated ids are assigned, so each load gives the same row
						// new ids. The row's _id, count and timestamp are carried into later
						// arguments. The content is wrapped as JSON in a CodeInfo with an empty
						// second field, and a null comment becomes "".
						ScanCode code = new ScanCode(IdGenerator.INSTANCE.generateId(), IdGenerator.INSTANCE.generateId(), "", JsonUtils.toJson(new CodeInfo(content, "")), UserManager.INSTANCE.getUserId(), time, remark == null ? "" : remark, 0, count, false, time, 0L, id, 0, null, 0L);
						code.setCode(content);
						codes.add(code);
					}
				}
				if (cursor != null) cursor.close();
			} catch (Exception ignored) {
			}
			it.onNext(codes);
			it.onComplete();
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((List<ScanCode> it) -> {
			OldScanHistoryContract.View v4 = getMRootView();
			if (v4 != null) {
				v4.hideLoading();
			}
			OldScanHistoryContract.View v3 = getMRootView();
			if (v3 != null) {
				v3.showData(it);
			}
		}, it -> {
			OldScanHistoryContract.View v2 = getMRootView();
			if (v2 != null) {
				v2.hideLoading();
			}
		});
		addSubscription(d);
	}

	@Override
	public void deleteCodes(ArrayList<ScanCode> list) {
		OldScanHistoryContract.View v = getMRootView();
		if (v != null) {
			v.showLoading("");
		}
		// All deletes share one transaction, so either every listed row is removed or none is. Any
		// exception emits false instead of an error.
		Disposable d = Observable.unsafeCreate((ObservableSource<Boolean>) it -> {
			SQLiteDatabase db = MyApp.provider.getDbHelper().getReadableDatabase();
			try {
				db.beginTransaction();
				Iterator<ScanCode> it2 = list.iterator();
				while (it2.hasNext()) {
					db.execSQL("DELETE FROM TB_SCAN WHERE _id = ?", new Object[]{it2.next().getId()});
				}
				// Marking the transaction successful before endTransaction commits it; without
				// this call endTransaction rolls every delete back.
				db.setTransactionSuccessful();
				it.onNext(true);
			} catch (Exception ignored) {
				it.onNext(false);
			} finally {
				db.endTransaction();
			}
			it.onComplete();
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((Boolean it) -> {
			OldScanHistoryContract.View v5 = getMRootView();
			if (v5 != null) {
				v5.hideLoading();
			}
			// true passes the same list back to the view; false shows the delete_failed string
			// resource.
			if (it) {
				OldScanHistoryContract.View v2 = getMRootView();
				if (v2 != null) v2.deleteSuccess(list);
			} else {
				OldScanHistoryContract.View v3 = getMRootView();
				if (v3 != null) v3.showError(MyApp.provider.getContext().getString(R.string.delete_failed));
			}
		}, (Throwable it) -> {
			OldScanHistoryContract.View v4 = getMRootView();
			if (v4 != null) {
				v4.hideLoading();
			}
			OldScanHistoryContract.View v6 = getMRootView();
			if (v6 != null) {
				v6.showError(it.getMessage());
			}
		});
		addSubscription(d);
	}

	@Override
	public void exportFile(ArrayList<ScanCode> codes) {
		OldScanHistoryContract.View v = getMRootView();
		if (v != null) {
			v.showLoading(MyApp.provider.getContext().getString(R.string.exporting));
		}
		// Unlike the other two methods this uses create, so an exception thrown by the exporter
		// reaches the error lambda below.
		Disposable d = Observable.<String>create(it -> {
			ExcelExporter exporter = ExcelExporter.INSTANCE;
			// Rows come from buildRows over the given codes, under six column headers in the order
			// the array lists them.
			String result = ExcelExporter.exportExcel(exporter, exporter.buildRows(codes), null, new String[]{"内容", "次数", "备注", "预设名称", "扫描时间", "操作员"}, 0, 10);
			it.onNext(result);
			it.onComplete();
		}).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe((String it) -> {
			OldScanHistoryContract.View v1 = getMRootView();
			if (v1 != null) {
				v1.hideLoading();
			}
			OldScanHistoryContract.View v3 = getMRootView();
			if (v3 != null) {
				v3.exportSuccess(it);
			}
		}, it -> {
			OldScanHistoryContract.View v3 = getMRootView();
			if (v3 != null) {
				v3.hideLoading();
			}
			OldScanHistoryContract.View v2;
			String it1 = it.getMessage();
			// The error is shown only when the exception has a non-null message.
			if (it1 != null && (v2 = getMRootView()) != null) {
				v2.showError(it1);
			}
		});
		addSubscription(d);
	}
}
