/*
 * Prepares a product image and sends product data to the server for creation or editing, reporting
 * progress and results to the attached view. handleImage picks a path from a PickedImage. When the
 * size exceeds 102400 it compresses the image before showing it; otherwise it shows it directly.
 * add and update first call the barcode endpoint with the barcode and uuid. Only on a positive
 * reply do they chain an optional multipart image upload and then the add or update request, and
 * each step passes a failing reply straight through to the end. Requests run on the io scheduler
 * and report on the Android main thread.
 */
package com.taldeto.code.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.mvp.EditGoodContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppGood;
import com.taldeto.code.net.dto.GoodDto;
import com.taldeto.code.net.vo.BaseResponse;

import app.base.BasePresenter;
import core.app.base.media.PickedImage;
import app.util.ImagePicker;
import lib.image.compress.core.CompressListener;
import lib.image.compress.core.ImageCompressor;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.List;

import okhttp3.MediaType;

public final class EditGoodPresenter extends BasePresenter<EditGoodContract.View> implements EditGoodContract.Presenter {
   /**
    * The chosen path reaches the view only through showImage, either directly or from the
    * compression callback.
    */
   @Override
   public void handleImage(final PickedImage media) {
      // Use the original path when the compressed path is blank
      boolean blank = true;
      CharSequence compressedPath = media.compressedPath;
      String imgPath;
      // A null, empty or whitespace-only compressedPath leaves blank true. For example, "  " falls
      // back to media.path, while "/c/x.jpg" is used as it stands.
      if (compressedPath != null && compressedPath.length() != 0) {
         int i = 0;

         int length;
         for(length = compressedPath.length(); i < length; ++i) {
            if (!Character.isWhitespace(compressedPath.charAt(i))) {
               blank = false;
               break;
            }
         }
      }

      if (blank) {
         imgPath = media.path;
      } else {
         imgPath = media.compressedPath;
      }

      // Images whose size is at most 102400 skip compression. Above that, the compressor is given
      // the same value as maxSize.
      if (media.size > (long)102400) {
         ImagePicker imagePicker = ImagePicker.INSTANCE;
         // Compressed output is written under the ImagePicker cache directory of the application
         // context.
         String cachePath = imagePicker.getCacheDir(MyApp.provider.getContext()).getAbsolutePath();
         Context context = MyApp.provider.getContext();
         ImageCompressor.Builder builder = new ImageCompressor.Builder(context);
         builder.maxSize = 102400L;
         builder.keepAspect = false;
         builder.keepExif = false;
         builder.cacheDir = cachePath;
         // The name factory ignores its argument, so every compressed file gets the name temp_.jpg
         // in that directory.
         builder.nameFactory = s -> "temp_" + ".jpg";
         // These callbacks drive the loading state. onStart shows the compressing message, and
         // both onSuccess and onError hide it before showing the image or an error.
         builder.compressListener = new CompressListener() {
            @Override
            public void onStart() {
               EditGoodContract.View mRootView = EditGoodPresenter.this.getMRootView();
               if (mRootView != null) {
                  mRootView.showLoading(MyApp.provider.getContext().getString(R.string.compressing_img));
               }

            }

            @Override
            public void onSuccess(File file) {
               EditGoodContract.View mRootView = EditGoodPresenter.this.getMRootView();
               if (mRootView != null) {
                  mRootView.hideLoading();
               }

               // A null file from the compressor counts as a failure and gets the same
               // compress_img_failed message as onError.
               if (file != null) {
                  mRootView = EditGoodPresenter.this.getMRootView();
                  if (mRootView != null) {
                     String absolutePath = file.getAbsolutePath();
                     mRootView.showImage(absolutePath);
                  }
               } else {
                  mRootView = EditGoodPresenter.this.getMRootView();
                  if (mRootView != null) {
                     mRootView.showError(MyApp.provider.getContext().getString(R.string.compress_img_failed));
                  }
               }

            }

            @Override
            public void onError(Throwable e) {
               EditGoodContract.View mRootView = EditGoodPresenter.this.getMRootView();
               if (mRootView != null) {
                  mRootView.hideLoading();
               }

               mRootView = EditGoodPresenter.this.getMRootView();
               if (mRootView != null) {
                  mRootView.showError(MyApp.provider.getContext().getString(R.string.compress_img_failed));
               }

            }
         };
         builder.load(imgPath);
         builder.launch();
      } else {
         // Small images are shown straight from imgPath, without any loading message.
         EditGoodContract.View mRootView = this.getMRootView();
         if (mRootView != null) {
            mRootView.showImage(imgPath);
         }
      }

   }

   @Override
   public void add(final GoodDto good) {
      EditGoodContract.View mRootView = this.getMRootView();
      if (mRootView != null) {
         mRootView.showLoading(MyApp.provider.getContext().getString(R.string.add_loading));
      }

      // Runs on the barcode reply. A failing reply is wrapped with Observable.just and becomes the
      // final result, so its error message reaches the success consumer below.
      Function<BaseResponse, ObservableSource<BaseResponse>> function = new Function<BaseResponse, ObservableSource<BaseResponse>>() {
         @Override
         public final ObservableSource<BaseResponse> apply(BaseResponse it) {
            if (it.isResult()) {
               CharSequence image = good.getImage();
               // Only a non-null, non-empty image triggers an upload. Otherwise the good is added
               // at once.
               if (image != null && image.length() != 0) {
                  String[] images = new String[]{good.getImage()};
                  String imagePath = good.getImage();
                  // Derive the MIME type from the file extension
                  String mimeType = "image/jpeg";
                  try {
                     if (!TextUtils.isEmpty(imagePath)) {
                        String fileName = new File(imagePath).getName();
                        // Takes the text after the last dot, so photo.png gives image/png. A name
                        // without a dot gives lastIndexOf -1, so the whole name becomes the
                        // subtype. Any exception leaves image/jpeg.
                        String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                        mimeType = "image/" + extension;
                     }
                  } catch (Exception e) {
                     e.printStackTrace();
                  }
                  // The upload is one multipart file part named image plus a text part named uuid.
                  // It carries the same uuid that was sent with the barcode request.
                  List parts = RetrofitCreateHelper.files2Parts("image", images, MediaType.parse(mimeType));
                  RetrofitCreateHelper.addTextPart(parts, "uuid", good.getUuid());
                  // A failed upload is passed through unchanged, so the add request is never sent
                  // and the upload's error message is shown.
                  Function<BaseResponse, ObservableSource<BaseResponse>> imgCb = new Function<BaseResponse, ObservableSource<BaseResponse>>() {
                     @Override
                     public final ObservableSource<BaseResponse> apply(BaseResponse image) {
                        if (image.isResult()) {
                           return (ObservableSource) RetrofitCreateHelper.createApi(AppGood.class).add(good);
                        }
                        return Observable.just(image);
                     }
                  };
                  return RetrofitCreateHelper.createApi(AppGood.class).image(parts).flatMap(imgCb);
               }
               return (ObservableSource) RetrofitCreateHelper.createApi(AppGood.class).add(good);
            }
            return Observable.just(it);
         }
      };
      final EditGoodPresenter presenter = this;
      // Receives whichever reply ended the chain. isResult false here may come from the barcode,
      // upload or add step.
      Consumer<BaseResponse> success = new Consumer<BaseResponse>() {
         @Override
         public final void accept(BaseResponse it) {
            EditGoodContract.View mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.hideLoading();
            }

            if (it.isResult()) {
               mRootView = presenter.getMRootView();
               if (mRootView != null) {
                  mRootView.addSuccess();
               }
            } else {
               EditGoodContract.View rootView = presenter.getMRootView();
               if (rootView != null) {
                  rootView.showError(it.getErrorMsg());
               }
            }

         }
      };
      // An error thrown by any step in the chain ends up here after the loading message is hidden.
      Consumer<Throwable> error = new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            EditGoodContract.View mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.hideLoading();
            }

            mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.showError(it.getMessage());
            }

         }
      };
      // The barcode request starts the chain, and flatMap runs the nested upload and add requests.
      // Disposing this Disposable therefore also disposes them.
      Disposable disposable = RetrofitCreateHelper.createApi(AppGood.class).barcode(good.getBarcode(), good.getUuid()).flatMap(function).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(success, error);
      this.addSubscription(disposable);
   }

   @Override
   public void update(final GoodDto good) {
      EditGoodContract.View mRootView = this.getMRootView();
      if (mRootView != null) {
         mRootView.showLoading(MyApp.provider.getContext().getString(R.string.add_loading));
      }

      Function<BaseResponse, ObservableSource<BaseResponse>> function = new Function<BaseResponse, ObservableSource<BaseResponse>>() {
         @Override
         public final ObservableSource<BaseResponse> apply(BaseResponse it) {
            if (it.isResult()) {
               CharSequence image = good.getImage();
               if (image != null && image.length() != 0) {
                  String imageUrl = good.getImage();
                  // A remote image is already uploaded, only local files are sent
                  if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")) {
                     String[] images = new String[]{good.getImage()};
                     String imagePath = good.getImage();
                     // Derive the MIME type from the file extension
                     String mimeType = "image/jpeg";
                     try {
                        if (!TextUtils.isEmpty(imagePath)) {
                           String fileName = new File(imagePath).getName();
                           // Uses the same extension rule as in add, so photo.webp gives
                           // image/webp.
                           String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
                           mimeType = "image/" + extension;
                        }
                     } catch (Exception e) {
                        e.printStackTrace();
                     }
                     List parts = RetrofitCreateHelper.files2Parts("image", images, MediaType.parse(mimeType));
                     RetrofitCreateHelper.addTextPart(parts, "uuid", good.getUuid());
                     // A failed upload stops the chain before update, and its reply is shown as
                     // the error.
                     Function<BaseResponse, ObservableSource<BaseResponse>> imgCb = new Function<BaseResponse, ObservableSource<BaseResponse>>() {
                        @Override
                        public final ObservableSource<BaseResponse> apply(BaseResponse image) {
                           if (image.isResult()) {
                              return (ObservableSource) RetrofitCreateHelper.createApi(AppGood.class).update(good);
                           }
                           return Observable.just(image);
                        }
                     };
                     return RetrofitCreateHelper.createApi(AppGood.class).image(parts).flatMap(imgCb);
                  }
               }
               // Reached for a positive barcode reply that has no image or has a remote image URL.
               return (ObservableSource) RetrofitCreateHelper.createApi(AppGood.class).update(good);
            }
            // A failing barcode reply ends the chain here, with no upload or update.
            return Observable.just(it);
         }
      };
      final EditGoodPresenter presenter = this;
      Consumer<BaseResponse> success = new Consumer<BaseResponse>() {
         @Override
         public final void accept(BaseResponse it) {
            EditGoodContract.View mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.hideLoading();
            }

            if (it.isResult()) {
               mRootView = presenter.getMRootView();
               if (mRootView != null) {
                  mRootView.addSuccess();
               }
            } else {
               EditGoodContract.View rootView = presenter.getMRootView();
               if (rootView != null) {
                  rootView.showError(it.getErrorMsg());
               }
            }

         }
      };
      Consumer<Throwable> error = new Consumer<Throwable>() {
         @Override
         public final void accept(Throwable it) {
            EditGoodContract.View mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.hideLoading();
            }

            mRootView = presenter.getMRootView();
            if (mRootView != null) {
               mRootView.showError(it.getMessage());
            }

         }
      };
      // subscribeOn puts the barcode request's subscription on the io scheduler. observeOn moves
      // the final reply to the main thread for the consumers.
      Disposable disposable = RetrofitCreateHelper.createApi(AppGood.class).barcode(good.getBarcode(), good.getUuid()).flatMap(function).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(success, error);
      this.addSubscription(disposable);
   }
}
