/*
 * Backs the goods edit form. It uploads a picked photo, checks that the good does not already
 * exist before saving, loads per-depot stock, and holds the form's barcode and depot lists.
 * `onMediaPicked` sends images up to 200 KB through `CompressFileSource` to `UploadFileConsumer`.
 * Larger images go through `ImageCompressor`, whose listener calls `realUpload` with the
 * compressed file. `checkAndSave` sends only the identifying fields for the existence check and
 * hands every form value to `AddMaterialPresenter` to continue. `barcodes` and `depots` are read
 * back through their getters and stay null until set.
 */
package app.warehouse.allocation.callback

import app.base.BasePresenter
import core.app.base.media.PickedImage
import app.warehouse.allocation.GoodEditContract
import app.warehouse.allocation.GoodEditView
import app.util.ImagePicker
import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.WarHouse
import com.taldeto.code.net.vo.MaterialBarcode
import com.taldeto.code.net.vo.WHBarcode
import com.taldeto.code.net.vo.WHGood
import com.taldeto.code.net.vo.WHKucun
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import java.io.File
import lib.image.compress.core.CompressListener
import lib.image.compress.core.ImageCompressor

class UploadPresenter : BasePresenter<GoodEditView>(), GoodEditContract {

    private var depots: ArrayList<WHKucun>? = null

    override fun onMediaPicked(media: PickedImage) {
        // A null or blank `path` falls back to `sourcePath`. For example, an empty `path` with a
        // non-empty `sourcePath` uses `sourcePath`.
        val chosen = if (media.path.isNullOrBlank()) media.sourcePath else media.path
        // Images up to 200 KB are uploaded as they are, larger ones are compressed first
        if (media.size <= (200 * 1024)) {
            val addSubscription = Observable.unsafeCreate(CompressFileSource(chosen))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(UploadFileConsumer(this, media), ErrorToastConsumer.INSTANCE)
            addSubscription(addSubscription)
            // Returning here keeps a small image from also entering the compressor below.
            return
        }
        val destination = ImagePicker.tempDir(MyApp.context).absolutePath + "/temp"
        val listener = object : CompressListener {
            override fun onError(throwable: Throwable) {
                // Clears the loading message set in `onStart`.
                mRootView?.hideLoading()
                mRootView?.showError(MyApp.context.getString(R.string.compress_img_failed))
            }

            override fun onSuccess(imagesFile: File?) {
                mRootView?.hideLoading()
                // A successful call with a null file is still reported as a compression failure.
                imagesFile?.let {
                    // The compressed file is always uploaded with type `image/jpg`.
                    realUpload(it.absolutePath, "image/jpg")
                } ?: mRootView?.showError(MyApp.context.getString(R.string.compress_img_failed))
            }

            override fun onStart() {
                mRootView?.showLoading(MyApp.context.getString(R.string.compressing_img))
            }
        }
        val builder = ImageCompressor.Builder(MyApp.context)
        // This is the same 200 KB limit as the branch above.
        builder.maxSize = 200 * 1024L
        builder.keepExif = false
        builder.keepAlpha = false
        builder.targetDir = destination
        builder.nameFactory = ImageCompressorFormat
        builder.listener = listener
        builder.load(chosen)
        // `compress()` runs after every builder field and the source path are set.
        builder.compress()
    }


    override fun getBarcodeList(): ArrayList<WHBarcode>? {
        return barcodes
    }

    /**
     * Replaced whole by `setBarcodeList` or `setMaterialBarcodes`. It is never merged.
     */
    private var barcodes: ArrayList<WHBarcode>? = null

    override fun getDepotList(): ArrayList<WHKucun>? {
        return depots
    }

    override fun checkAndSave(good: WHGood?, name: String, unit: String, barcodes: ArrayList<WHBarcode>, depots: ArrayList<WHKucun>?, standard: String, model: String, color: String, weight: String, deadline: String, photo: String?) {
        mRootView?.showLoading("正在检查...")
        val addSubscription = RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .checkIsExist(good?.id ?: 0, name, model, color, standard, unit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(AddMaterialPresenter(this, good, name, unit, barcodes, depots, standard, model, color, weight, deadline, photo),
                        ShowErrorConsumer(this))

        addSubscription(addSubscription)
    }

    override fun loadStock(id: Long) {
        mRootView?.showLoading("正在加载...")
        val addSubscription = RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .getAllListWithStock(id)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(StockListConsumer(this),
                        HideLoadingOnError(this))
        addSubscription(addSubscription)
    }

    override fun setBarcodeList(codes: ArrayList<WHBarcode>) {
        this.barcodes = codes
    }

    fun realUpload(path: String, type: String) {
        mRootView?.showLoading(MyApp.context.getString(R.string.uploading))
        val requestFile = ArrayList<MultipartBody.Part>()
        val file = File(path)
        // The file goes in a form part named "file" under its own name. A text part with `biz` set
        // to "material" is added next.
        val createPart = MultipartBody.Part.createFormData("file", file.name, RequestBody.create(MediaType.parse(type), file))
        requestFile.add(createPart)
        RetrofitCreateHelper.addTextPart(requestFile, "biz", "material")
        val addSubscription = RetrofitCreateHelper.createApi(WarHouse::class.java, HostManager.INSTANCE.getWHHost())
                .uploadImage(requestFile).subscribeOn(
                        Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(UploadResultConsumer(this), ErrorShowingConsumer(this))
        addSubscription(addSubscription)
    }

    override fun setDepotList(depots: ArrayList<WHKucun>) {
        this.depots = depots
    }

    override fun setMaterialBarcodes(codes: ArrayList<MaterialBarcode>?) {
        // Null input leaves the current `barcodes` untouched. A non-null list, even an empty one,
        // replaces them.
        codes?.let {
            val barcodes = ArrayList<WHBarcode>()
            it.forEach {
                // Copies id, barcode, unit, sku and the four decimal price fields into a
                // `WHBarcode`, keeping the input order.
                barcodes.add(WHBarcode(it.id, it.barCode, it.commodityUnit, it.sku, it.purchaseDecimal, it.commodityDecimal, it.wholesaleDecimal, it.lowDecimal))
            }
            this.barcodes = barcodes
        }
    }


}
