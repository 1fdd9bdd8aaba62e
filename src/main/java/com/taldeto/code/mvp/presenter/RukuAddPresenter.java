/*
 * Creates and edits storage notes and prepares the note's photo for the view. addNote and
 * updateNote run the same pipeline: show a loading message, upload a local image or start from a
 * synthetic successful response, build a StorageNoteVo in flatMap and send add or update, delete
 * the local image on success, then report to the view on the main thread. handleImage chooses the
 * compressed or original path and recompresses large images before showing them. deleteImage
 * removes a file in the background. Every view call is null-checked, and each Rx chain is passed
 * to addSubscription.
 */
package com.taldeto.code.mvp.presenter;

import android.content.Context;

import app.base.BasePresenter;
import core.app.base.media.PickedImage;
import app.text.util.TextHelper;
import app.util.IdGenerator;
import app.util.ImagePicker;

import com.fjg.android.scan.R;
import com.taldeto.code.MyApp;
import com.taldeto.code.data.GoodWithNum;
import com.taldeto.code.mvp.RukuAddContract;
import com.taldeto.code.net.RetrofitCreateHelper;
import com.taldeto.code.net.api.AppStorageNote;
import com.taldeto.code.net.dto.ProjectDto;
import com.taldeto.code.net.dto.StorageNoteDetailDto;
import com.taldeto.code.net.dto.StorageNoteGoodDto;
import com.taldeto.code.net.dto.SupplierDto;
import com.taldeto.code.net.dto.WareHouseDto;
import com.taldeto.code.net.vo.BaseResponse;
import com.taldeto.code.net.vo.StorageGoodVo;
import com.taldeto.code.net.vo.StorageNoteUpdateVo;
import com.taldeto.code.net.vo.StorageNoteVo;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import lib.image.compress.core.CompressListener;
import lib.image.compress.core.ImageCompressor;
import lib.file.FileHelper;

import okhttp3.MediaType;
import okhttp3.MultipartBody;

public final class RukuAddPresenter extends BasePresenter<RukuAddContract.View> implements RukuAddContract.Presenter {
   /**
    * supplier and cangku are dereferenced inside flatMap, so they must be non-null; project may be
    * null and then sends no project uuid. An empty goods list sends a note with no goods.
    */
   @Override
   public void addNote(final int mode,
                       final SupplierDto supplier,
                       final WareHouseDto cangku,
                       final long ts,
                       final ProjectDto project,
                       final List<GoodWithNum> goods,
                       final String imagePath,
                       final String comment) {
      // The loading message shown here is hidden in both the success and error callbacks,
      // whichever one ends the chain.
      RukuAddContract.View rootView = this.getMRootView();
      if (rootView != null) {
         rootView.showLoading(MyApp.Companion.getContext().getString(R.string.add_loading));
      }

      // Upload the image first when there is one, otherwise continue with a successful empty response
      Observable observable;
      if (imagePath != null && imagePath.length() != 0) {
         AppStorageNote api = RetrofitCreateHelper.createApi(AppStorageNote.class);
         // files2Parts gets a one-element path array, and only its first part is uploaded under
         // the form field name "image".
         MultipartBody.Part part = (MultipartBody.Part) RetrofitCreateHelper.files2Parts("image", new String[]{imagePath}, MediaType.parse(imagePath)).get(0);
         observable = api.image(part);
      } else {
         // The synthetic success response lets the same flatMap run without an upload; its obj is
         // never set here, so the note's image field takes the response's default obj.
         BaseResponse response = new BaseResponse<>();
         response.setResult(true);
         observable = Observable.just(response);
      }

      Disposable disposable = observable.flatMap(new Function<BaseResponse, ObservableSource>() {
         @Override
         public ObservableSource apply(BaseResponse it) {
            // A failed upload skips the add call: the upload response flows on unchanged, so the
            // subscriber shows its error message and the local file is kept.
            if (it.isResult()) {
               List<StorageGoodVo> goodsVo = new ArrayList<>();
               for (GoodWithNum good : goods) {
                  // A new "gn_" id is generated for each good on every call, so line ids are
                  // created on the client.
                  String goodId = TextHelper.appendIdAndBuild(IdGenerator.INSTANCE, TextHelper.newBuilderOf("gn_"));
                  // Inserting at index 0 reverses the order, so goods [A, B, C] are sent as [C, B,
                  // A].
                  goodsVo.add(0, new StorageGoodVo(goodId, good.getGood().getUuid(), good.getNum(), good.getBatchId()));
               }
               // The note id is also generated on the client, with the "n_" prefix.
               String noteId = TextHelper.appendIdAndBuild(IdGenerator.INSTANCE, TextHelper.newBuilderOf("n_"));
               String projectUuid = project != null ? project.getUuid() : null;
               // The uploaded image reference is carried in the response object
               StorageNoteVo body = new StorageNoteVo(noteId, supplier.getUuid(), null, cangku.getUuid(), ts, projectUuid, (String) it.getObj(), comment, mode, 0, goodsVo);
               // The add response replaces the upload response downstream, so the deletion and
               // view steps judge the result of saving the note.
               return RetrofitCreateHelper.createApi(AppStorageNote.class).add(body);
            }
            return Observable.just(it);
         }
      }).doOnNext(new Consumer<BaseResponse>() {
         @Override
         public void accept(BaseResponse response) {
            // The local image file is no longer needed once the note is saved
            if (response.isResult() && imagePath != null && imagePath.length() != 0) {
               // This runs on the io thread because doOnNext sits before observeOn, so the file is
               // gone before the view hears of the success; a failed add leaves the file in place.
               FileHelper.deleteFile(imagePath);
            }
         }
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
         @Override
         public void accept(BaseResponse response) {
            RukuAddContract.View view = RukuAddPresenter.this.getMRootView();
            if (view != null) {
               view.hideLoading();
            }
            view = RukuAddPresenter.this.getMRootView();
            // A false result here may come from the upload or from the add call, and in both cases
            // the response's own error message is shown.
            if (response.isResult()) {
               if (view != null) {
                  view.addSuccess();
               }
            } else if (view != null) {
               view.showError(response.getErrorMsg());
            }
         }
      }, new Consumer<Throwable>() {
         @Override
         public void accept(Throwable error) {
            // Network errors and anything thrown while building the request body, such as a null
            // supplier, arrive here and show the throwable's message.
            RukuAddContract.View view = RukuAddPresenter.this.getMRootView();
            if (view != null) {
               view.hideLoading();
            }
            view = RukuAddPresenter.this.getMRootView();
            if (view != null) {
               view.showError(error.getMessage());
            }
         }
      });
      this.addSubscription(disposable);
   }

   /**
    * A compressedPath that is null, empty or only whitespace falls back to originalPath, so a
    * compressedPath of "  " shows the original file.
    */
   @Override
   public void handleImage(PickedImage media) {
      String compressedPath = media.compressedPath;
      boolean blank = true;
      if (compressedPath != null) {
         for (int index = 0; index < compressedPath.length(); index++) {
            if (!Character.isWhitespace(compressedPath.charAt(index))) {
               blank = false;
               break;
            }
         }
      }

      String imagePath;
      if (blank) {
         imagePath = media.originalPath;
      } else {
         imagePath = media.compressedPath;
      }

      // Only a size above 100 * 1024 = 102,400 triggers recompression toward a maxSize of 300 *
      // 1024 = 307,200. A size of exactly 102,400 is shown as picked.
      if (media.size > 100L * 1024L) {
         // The compressed copy is written into the ImagePicker temp directory instead of beside
         // the source.
         String tempDir = ImagePicker.INSTANCE.getTempDir(MyApp.Companion.getContext()).getAbsolutePath();
         Context context = MyApp.Companion.getContext();
         ImageCompressor.Builder builder = new ImageCompressor.Builder(context);
         builder.maxSize = 300L * 1024L;
         builder.autoRotate = false;
         builder.enableDownSample = false;
         builder.targetDir = tempDir;
         // The lambda ignores the source name, so each output name is built only from the "temp_"
         // prefix and the ".jpg" suffix.
         builder.fileNameGenerator = name -> TextHelper.appendAndBuild(TextHelper.newBuilderOf("temp_"), ".jpg");
         builder.listener = new CompressListener() {
            @Override
            public void onStart() {
               // The compressing message shown here is hidden again by onSuccess or onError.
               RukuAddContract.View view = RukuAddPresenter.this.getMRootView();
               if (view != null) {
                  view.showLoading(MyApp.Companion.getContext().getString(R.string.compressing_img));
               }
            }

            @Override
            public void onSuccess(File file) {
               RukuAddContract.View view = RukuAddPresenter.this.getMRootView();
               if (view != null) {
                  view.hideLoading();
               }

               // A null file counts as a failed compression and shows the same message as onError.
               if (file != null) {
                  view = RukuAddPresenter.this.getMRootView();
                  if (view != null) {
                     view.showImage(file.getAbsolutePath());
                  }
               } else {
                  view = RukuAddPresenter.this.getMRootView();
                  if (view != null) {
                     view.showError(MyApp.Companion.getContext().getString(R.string.compress_img_failed));
                  }
               }
            }

            @Override
            public void onError(Throwable e) {
               RukuAddContract.View view = RukuAddPresenter.this.getMRootView();
               if (view != null) {
                  view.hideLoading();
               }

               view = RukuAddPresenter.this.getMRootView();
               if (view != null) {
                  view.showError(MyApp.Companion.getContext().getString(R.string.compress_img_failed));
               }
            }
         };
         // All builder fields are set before compress() starts the work. The result reaches the
         // view only through the listener above.
         builder.load(imagePath);
         builder.compress();
      } else {
         // Small images skip compression and the loading message, and the chosen path is shown
         // directly.
         RukuAddContract.View view = this.getMRootView();
         if (view != null) {
            view.showImage(imagePath);
         }
      }
   }

   /**
    * detail supplies the note's uuid, mode and type and its current goods, so detail and its
    * noteGoods must be non-null, as must supplier and cangku.
    */
   @Override
   public void updateNote(final StorageNoteDetailDto detail,
                          final SupplierDto supplier,
                          final WareHouseDto cangku,
                          final long ts,
                          final ProjectDto project,
                          final List<GoodWithNum> goods,
                          final String imagePath,
                          final String comment) {
      RukuAddContract.View rootView = this.getMRootView();
      if (rootView != null) {
         rootView.showLoading(MyApp.Companion.getContext().getString(R.string.update_loading));
      }

      // Only a local image needs uploading; a remote one is already stored
      Observable observable;
      if (imagePath != null && imagePath.length() != 0 && !imagePath.startsWith("http://") && !imagePath.startsWith("https://")) {
         AppStorageNote api = RetrofitCreateHelper.createApi(AppStorageNote.class);
         MultipartBody.Part part = (MultipartBody.Part) RetrofitCreateHelper.files2Parts("image", new String[]{imagePath}, MediaType.parse(imagePath)).get(0);
         observable = api.image(part);
      } else {
         BaseResponse response = new BaseResponse<>();
         response.setResult(true);
         observable = Observable.just(response);
      }

      Disposable disposable = observable.flatMap(new Function<BaseResponse, ObservableSource>() {
         @Override
         public ObservableSource apply(BaseResponse it) {
            if (it.isResult()) {
               // The goods currently on the note are sent for removal and replaced by the new ones
               List<StorageGoodVo> deletes = new ArrayList<>();
               for (StorageNoteGoodDto item : detail.getNoteGoods()) {
                  // Each existing line is rebuilt from its own uuid, good uuid and number, with no
                  // batch id.
                  deletes.add(new StorageGoodVo(item.getUuid(), item.getGood().getUuid(), item.getNumber(), null));
               }

               List<StorageGoodVo> goodsVo = new ArrayList<>();
               for (GoodWithNum good : goods) {
                  String goodId = TextHelper.appendIdAndBuild(IdGenerator.INSTANCE, TextHelper.newBuilderOf("gn_"));
                  // New lines get fresh "gn_" ids and the same reversed order as in addNote, so
                  // old line ids appear only in deletes.
                  goodsVo.add(0, new StorageGoodVo(goodId, good.getGood().getUuid(), good.getNum(), good.getBatchId()));
               }

               String projectUuid = project != null ? project.getUuid() : null;
               // The body keeps detail's uuid, mode and type, so the update targets the same note
               // and keeps its mode; the image field comes from the response's obj.
               StorageNoteVo body = new StorageNoteVo(detail.getUuid(), supplier.getUuid(), null, cangku.getUuid(), ts, projectUuid, (String) it.getObj(), comment, detail.getMode(), detail.getType(), goodsVo);
               // The new note body and the lines to delete are sent together in one
               // StorageNoteUpdateVo request.
               return RetrofitCreateHelper.createApi(AppStorageNote.class).update(new StorageNoteUpdateVo(body, deletes));
            }
            return Observable.just(it);
         }
      }).doOnNext(new Consumer<BaseResponse>() {
         @Override
         public void accept(BaseResponse response) {
            if (response.isResult() && imagePath != null && imagePath.length() != 0) {
               if (!imagePath.startsWith("http://")) {
                  FileHelper.deleteFile(imagePath);
               }
            }
         }
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<BaseResponse>() {
         @Override
         public void accept(BaseResponse response) {
            RukuAddContract.View view = RukuAddPresenter.this.getMRootView();
            if (view != null) {
               view.hideLoading();
            }
            view = RukuAddPresenter.this.getMRootView();
            if (response.isResult()) {
               if (view != null) {
                  // The update path reports updateSuccess, where addNote reports addSuccess.
                  view.updateSuccess();
               }
            } else if (view != null) {
               view.showError(response.getErrorMsg());
            }
         }
      }, new Consumer<Throwable>() {
         @Override
         public void accept(Throwable error) {
            RukuAddContract.View view = RukuAddPresenter.this.getMRootView();
            if (view != null) {
               view.hideLoading();
            }
            view = RukuAddPresenter.this.getMRootView();
            if (view != null) {
               view.showError(error.getMessage());
            }
         }
      });
      this.addSubscription(disposable);
   }

   @Override
   public void deleteImage(final String path) {
      // The source only deletes the file in the background and never emits
      Disposable disposable = Observable.unsafeCreate(new ObservableSource<Void>() {
         @Override
         public void subscribe(Observer<? super Void> observer) {
            // subscribeOn(Schedulers.io()) moves this file deletion off the calling thread.
            FileHelper.deleteFile(path);
         }
      }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe();
      this.addSubscription(disposable);
   }
}
