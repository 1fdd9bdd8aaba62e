/*
 * Uploads one picked image, first compressing it when it is larger than 300 KiB, and records a
 * successful upload in MMKV. doUpload chooses the source path and then takes one of two routes.
 * Large files go to the compressor, whose listener calls realUpload with the compressed file.
 * Small files go straight to realUpload, which posts one multipart request on the IO scheduler and
 * handles the reply on the main thread. Every callback fetches the view again with getMRootView
 * and skips UI calls when it is null, so a reply that arrives after the view detaches changes
 * nothing on screen.
 */
package com.taldeto.code.mvp.presenter;

import android.content.Context;
import android.content.pm.PackageManager;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.FiveStarContract;
import com.taldeto.code.net.HostManager;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.UserUpdate;
import com.tencent.mmkv.MMKV;

import app.text.util.TextHelper;
import app.util.ImagePicker;

import lib.image.compress.core.CompressListener;
import lib.image.compress.core.ImageCompressor;
import app.base.BasePresenter;
import core.app.base.media.PickedImage;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;

import okhttp3.MediaType;

public final class FiveStarPresenter extends BasePresenter<FiveStarContract.View>
		implements FiveStarContract.Presenter
{
	// true when the text is null, empty or only whitespace
	private static boolean isBlank(CharSequence text)
	{
		// A null text counts as blank, so doUpload falls back to media.path when url is null.
		if (text == null)
		{
			return true;
		}
		// Returns false at the first non-whitespace character. For example, " a " stops at 'a',
		// while "  \t" runs to the end and returns true.
		for (int i = 0; i < text.length(); i++)
		{
			if (!Character.isWhitespace(text.charAt(i)))
			{
				return false;
			}
		}
		return true;
	}

	@Override
	public void doUpload(PickedImage media)
	{
		// url wins unless it is blank. The threshold below is 300L * 1024 = 307200 bytes, so a
		// 307200-byte image is uploaded as is and a 307201-byte image is compressed first.
		final String path = isBlank(media.url) ? media.path : media.url;
		//压缩并上传
		if (media.size > 300L * 1024)
		{
			final String targetDir = ImagePicker.INSTANCE.getCacheFile(MyApp.provider.getContext()).getAbsolutePath();
			ImageCompressor.Builder builder = new ImageCompressor.Builder(MyApp.provider.getContext());
			// The compression target is the same 307200-byte limit that triggered this branch.
			builder.maxSize = 300L * 1024;
			builder.autoRotate = false;
			builder.ignoreLimit = false;
			builder.targetDir = targetDir;
			// Each output file is named in targetDir from "fv_", a timestamp and ".jpg", whatever
			// the input path was.
			builder.renameFunc = ip ->
					TextHelper.appendTimeStamp(TextHelper.newBuilderOf("fv_"), ".jpg");
			builder.listener = new CompressListener()
			{
				@Override
				public void onStart()
				{
					FiveStarContract.View mRootView = getMRootView();
					if (mRootView != null)
					{
						mRootView.showLoading(MyApp.provider.getContext().getString(R.string.compressing_img));
					}
				}

				@Override
				public void onSuccess(File file)
				{
					FiveStarContract.View mRootView = getMRootView();
					if (mRootView != null)
					{
						mRootView.hideLoading();
					}
					// A null result file gets the same failure message as onError, and no upload
					// happens.
					if (file != null)
					{
						// Compressed output is always sent as "image/jpg", whatever the source
						// mimeType was.
						realUpload(file.getAbsolutePath(), "image/jpg");
					}
					else
					{
						FiveStarContract.View mRootView2 = getMRootView();
						if (mRootView2 != null)
						{
							String string = MyApp.provider.getContext().getString(R.string.compress_img_failed);
							mRootView2.showError(string);
						}
					}
				}

				@Override
				public void onError(Throwable e)
				{
					FiveStarContract.View mRootView = getMRootView();
					if (mRootView != null)
					{
						mRootView.hideLoading();
					}
					FiveStarContract.View mRootView2 = getMRootView();
					if (mRootView2 != null)
					{
						String string = MyApp.provider.getContext().getString(R.string.compress_img_failed);
						mRootView2.showError(string);
					}
				}
			};
			builder.load(path);
			builder.compress();
		}
		else//直接上传
		{
			// Small files keep their own mimeType.
			realUpload(path, media.mimeType);
		}
	}

	private void realUpload(String path, String mimetype)
	{
		FiveStarContract.View mRootView = getMRootView();
		if (mRootView != null)
		{
			mRootView.showLoading(MyApp.provider.getContext().getString(R.string.uploading));
		}
		final FiveStarPresenter presenter$ = this;
		// files2Parts gets a one-element array under the field name "image", and get(0) takes that
		// single part as the request body.
		Disposable disposable = RetrofitCreateHelper
				.createApi(UserUpdate.class, HostManager.INSTANCE.getGCHost())
				.fivestar(RetrofitCreateHelper.files2Parts("image", new String[]{path}, MediaType.parse(mimetype)).get(0))
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.subscribe(response -> {
					FiveStarPresenter presenter = presenter$;
					FiveStarContract.View mRootView2 = presenter.getMRootView();
					if (mRootView2 != null)
					{
						mRootView2.hideLoading();
					}
					// A false result only shows upload_failed; the MMKV keys are written only on
					// success.
					if (response.isResult())
					{
						MMKV mmkv = MMKV.defaultMMKV();
						StringBuilder builder = TextHelper.newBuilderOf("KEY_HAD_FIVE_STAR");
						Context context = MyApp.provider.getContext();
						String versionName;
						try
						{
							versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
						}
						catch (PackageManager.NameNotFoundException e)
						{
							e.printStackTrace();
							versionName = "";
						}
						// The key is "KEY_HAD_FIVE_STAR" followed by the version name, so the flag
						// is per app version. For version "2.3" the key is "KEY_HAD_FIVE_STAR2.3".
						// When the package lookup fails, "" is appended instead.
						mmkv.encode(builder.append(versionName).toString(), true);
						// Stores the upload time in epoch milliseconds.
						MMKV.defaultMMKV().encode("KEY_UPLOAD_FIVE_STAR_TIME", System.currentTimeMillis());
						FiveStarContract.View mRootView3 = presenter.getMRootView();
						if (mRootView3 != null)
						{
							mRootView3.uploadSuccess();
						}
					}
					else
					{
						FiveStarContract.View mRootView4 = presenter.getMRootView();
						if (mRootView4 != null)
						{
							String string = MyApp.provider.getContext().getString(R.string.upload_failed);
							mRootView4.showError(string);
						}
					}
				}, it -> {
					FiveStarPresenter presenter = presenter$;
					FiveStarContract.View mRootView2 = presenter.getMRootView();
					if (mRootView2 != null)
					{
						mRootView2.hideLoading();
					}
					String message = it.getMessage();
					// An error without a message hides the loader but shows nothing.
					if (message == null)
					{
						return;
					}
					FiveStarContract.View mRootView3 = presenter.getMRootView();
					if (mRootView3 != null)
					{
						mRootView3.showError(message);
					}
				});
		addSubscription(disposable);
	}
}
