/*
 * Receives the File emitted upstream for a picked image and starts the upload on UploadPresenter
 * with that file's absolute path and the image's MIME type.
 */
package app.warehouse.allocation.callback;

import io.reactivex.functions.Consumer;

import java.io.File;

import core.app.base.media.PickedImage;
import kotlin.jvm.internal.Intrinsics;

public final class UploadFileConsumer implements Consumer {
  public final UploadPresenter presenter;
  public final PickedImage media;

  public UploadFileConsumer(UploadPresenter uploadPresenter, PickedImage pickedImage) {
    presenter = uploadPresenter;
    media = pickedImage;
  }

  @Override public final void accept(Object o) {
    UploadPresenter this$0 = presenter;
    PickedImage $media = media;
    File file = (File) o;
    Intrinsics.checkNotNullParameter(this$0, "this$0");
    Intrinsics.checkNotNullParameter($media, "$media");
    String absolutePath = file.getAbsolutePath();
    Intrinsics.checkNotNullExpressionValue(absolutePath, "it.absolutePath");
    // When the picked image has no mimeType, 'image/jpg' is sent in its place; a set value such as
    // 'image/png' is passed through unchanged.
    this$0.realUpload(absolutePath, $media.mimeType != null ? $media.mimeType : "image/jpg");
  }
}
