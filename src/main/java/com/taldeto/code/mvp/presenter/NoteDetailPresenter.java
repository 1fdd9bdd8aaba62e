/*
 * Drives a note detail screen: it loads one note by uuid, verifies, unverifies or deletes it
 * through the AppStorageNote API, and flattens the note's goods into string rows. Each of the four
 * network methods runs the same sequence. It shows a loading indicator, runs the request on the IO
 * scheduler, receives the response on the main thread and hides the indicator. It then calls a
 * success callback or showError. The view is fetched again and null-checked at every step, because
 * it can be gone by the time a response arrives.
 */
package com.taldeto.code.mvp.presenter;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.NoteDetailContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppStorageNote;
import com.taldeto.code.net.dto.BrandDto;
import com.taldeto.code.net.dto.StorageNoteDetailDto;
import com.taldeto.code.net.dto.StorageNoteGoodDto;

import app.base.BasePresenter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Iterator;

public final class NoteDetailPresenter extends BasePresenter<NoteDetailContract.View> implements NoteDetailContract.Presenter {
	@Override
	public void loadDetail(String uuid) {
		// A null view skips only the indicator; the request is still sent and its disposable still
		// registered.
		NoteDetailContract.View v = getMRootView();
		if (v != null) {
			v.showLoading("");
		}
		// A response whose isResult() is false is a reported failure and shows getErrorMsg(). The
		// Throwable lambda handles errors the stream itself raises and shows the exception message
		// instead.
		Disposable d = RetrofitCreateHelper.createApi(AppStorageNote.class).get(uuid).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
			NoteDetailContract.View vv = getMRootView();
			if (vv != null) vv.hideLoading();
			if (it.isResult()) {
				NoteDetailContract.View v2 = getMRootView();
				if (v2 != null) {
					// The payload from getObj() is cast without a check, so this method expects
					// the get call to return a StorageNoteDetailDto.
					StorageNoteDetailDto obj = (StorageNoteDetailDto) it.getObj();
					v2.showDetail(obj);
				}
			} else {
				NoteDetailContract.View v3 = getMRootView();
				if (v3 != null) {
					v3.showError(it.getErrorMsg());
				}
			}
		}, (Throwable it) -> {
			NoteDetailContract.View vv = getMRootView();
			if (vv != null) vv.hideLoading();
			NoteDetailContract.View v4 = getMRootView();
			if (v4 != null) {
				v4.showError(it.getMessage());
			}
		});
		// Every request's disposable is handed to the base presenter through addSubscription.
		addSubscription(d);
	}

	@Override
	public void verifyNote(StorageNoteDetailDto detail) {
		NoteDetailContract.View v = getMRootView();
		if (v != null) {
			v.showLoading("");
		}
		// Only the uuid of detail is sent, so detail must be non-null before any request starts.
		Disposable d = RetrofitCreateHelper.createApi(AppStorageNote.class).verify(detail.getUuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
			NoteDetailContract.View vv = getMRootView();
			if (vv != null) vv.hideLoading();
			if (it.isResult()) {
				NoteDetailContract.View v2 = getMRootView();
				if (v2 != null) {
					// The success callback carries no data; only the isResult() flag of the
					// response is used.
					v2.verifySuccess();
				}
			} else {
				NoteDetailContract.View v3 = getMRootView();
				if (v3 != null) {
					v3.showError(it.getErrorMsg());
				}
			}
		}, (Throwable it) -> {
			NoteDetailContract.View vv = getMRootView();
			if (vv != null) vv.hideLoading();
			NoteDetailContract.View v4 = getMRootView();
			if (v4 != null) {
				v4.showError(it.getMessage());
			}
		});
		addSubscription(d);
	}

	@Override
	public void unVerifyNote(StorageNoteDetailDto detail) {
		NoteDetailContract.View v = getMRootView();
		if (v != null) {
			v.showLoading("");
		}
		Disposable d = RetrofitCreateHelper.createApi(AppStorageNote.class).unVerify(detail.getUuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
			NoteDetailContract.View vv = getMRootView();
			if (vv != null) vv.hideLoading();
			if (it.isResult()) {
				NoteDetailContract.View v2 = getMRootView();
				if (v2 != null) {
					v2.unVerifySuccess();
				}
			} else {
				NoteDetailContract.View v3 = getMRootView();
				if (v3 != null) {
					v3.showError(it.getErrorMsg());
				}
			}
		}, (Throwable it) -> {
			NoteDetailContract.View vv = getMRootView();
			if (vv != null) vv.hideLoading();
			NoteDetailContract.View v4 = getMRootView();
			if (v4 != null) {
				v4.showError(it.getMessage());
			}
		});
		addSubscription(d);
	}

	@Override
	public void deleteNote(StorageNoteDetailDto detail) {
		NoteDetailContract.View v = getMRootView();
		if (v != null) {
			// Unlike the other calls, delete shows a message, resolved from a string resource
			// through the application context.
			v.showLoading(MyApp.provider.getContext().getString(R.string.delete_loading));
		}
		Disposable d = RetrofitCreateHelper.createApi(AppStorageNote.class).delete(detail.getUuid()).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(it -> {
			NoteDetailContract.View vv = getMRootView();
			if (vv != null) vv.hideLoading();
			if (it.isResult()) {
				NoteDetailContract.View v2 = getMRootView();
				if (v2 != null) {
					v2.deleteSuccess();
				}
			} else {
				NoteDetailContract.View v3 = getMRootView();
				if (v3 != null) {
					v3.showError(it.getErrorMsg());
				}
			}
		}, (Throwable it) -> {
			NoteDetailContract.View vv = getMRootView();
			if (vv != null) vv.hideLoading();
			NoteDetailContract.View v4 = getMRootView();
			if (v4 != null) {
				v4.showError(it.getMessage());
			}
		});
		addSubscription(d);
	}

	/**
	 * Builds one row per good with four columns: barcode, name, brand name and quantity. A null or
	 * empty goods list returns an empty outer list. Null text becomes "". For example, barcode
	 * null, name "Tea", no brand and number 3 give ["", "Tea", "", "3"].
	 */
	@Override
	public ArrayList<ArrayList<String>> getArrayData(StorageNoteDetailDto detail) {
		ArrayList<ArrayList<String>> data = new ArrayList<>();
		if (detail.getNoteGoods() != null && !detail.getNoteGoods().isEmpty()) {
			Iterator<StorageNoteGoodDto> it = detail.getNoteGoods().iterator();
			while (it.hasNext()) {
				StorageNoteGoodDto good = it.next();
				ArrayList<String> row = new ArrayList<>();
				// getGood() is dereferenced without a check, so every entry must carry a good.
				String barcode = good.getGood().getBarcode();
				if (barcode == null) barcode = "";
				row.add(barcode);
				String goodName = good.getGood().getName();
				if (goodName == null) goodName = "";
				row.add(goodName);
				BrandDto brand = good.getGood().getBrand();
				String brandName = "";
				if (brand != null) {
					String name = brand.getName();
					if (name != null) brandName = name;
				}
				row.add(brandName);
				row.add(String.valueOf(good.getNumber()));
				data.add(row);
			}
		}
		return data;
	}
}
