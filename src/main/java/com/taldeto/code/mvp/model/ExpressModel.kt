/*
 * Wraps the local scan-express DAO and the remote AppExpress API behind RxJava streams. Every
 * method subscribes on the io scheduler and observes on the Android main thread, so callers
 * receive results on the UI thread. Local-only methods run one DAO call inside
 * Observable.unsafeCreate, emit a single value and complete. Remote methods mirror a successful
 * server result into the local database in doOnNext, before the result reaches the subscriber.
 * uploadBatch chains a batch upload, marks the items as uploaded, uploads any local image for each
 * item and then emits one final response.
 */
package com.taldeto.code.mvp.model

import com.taldeto.code.MyApp
import com.taldeto.code.db.model.ScanExpress
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.AppExpress
import com.taldeto.code.net.dto.ScanExpressDto
import com.taldeto.code.net.vo.BaseResponse

import app.ext.deleteLocalFile
import app.util.TimeUtils
import app.util.UserManager

import io.reactivex.Flowable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType

public class ExpressModel {

    /**
     * 快递-分页查询
     */
    fun pageQuery(status: Int, blurry: String, startTime: Long, endTime: Long, page: Int, size: Int): Flowable<List<ScanExpress>> {
        val m: Flowable<List<ScanExpress>>
        // Statuses above 1 use the exception query, which takes no status argument, while status 0
        // or 1 is passed through to pageQuery. Either query gets the current user id and the
        // search text wrapped in percent signs, so "SF" becomes "%SF%".
        if (status > 1) {
            m = MyApp.db
                .scanExpressDao()
                .pageQueryException(UserManager.currentUserId(), "%${blurry}%", startTime, endTime, page, size)
        } else {
            m = MyApp.db
                .scanExpressDao()
                .pageQuery(status, UserManager.currentUserId(), "%${blurry}%", startTime, endTime, page, size)
        }
        // The DAO returns a Flowable, so the query runs on io and its results are delivered on the
        // main thread.
        return m.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    public fun update(data: ScanExpress): Observable<BaseResponse<String>> {
        // Records that were already uploaded go to the server first, while records that were never
        // uploaded are updated only in the local database.
        if (data.upload) {
            return RetrofitCreateHelper.createApi<AppExpress>(AppExpress::class.java).update(data)
                .doOnNext {
                    // The local row changes only after the server confirms the update, and
                    // updateTime is stamped first so that the stored copy carries the new time.
                    if (it.isResult) {
                        data.updateTime = System.currentTimeMillis()
                        MyApp.db
                            .scanExpressDao()
                            .updateExpress(data)
                    }
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        } else {
            // The DAO call runs when the stream is subscribed, on the io thread, and its result is
            // true when at least one row changed.
            return Observable.unsafeCreate<BaseResponse<String>> { subscriber ->
                val count = MyApp.db
                    .scanExpressDao()
                    .updateExpress(data)
                subscriber.onNext(BaseResponse(count > 0))
                subscriber.onComplete()
            }.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
        }
    }

    public fun queryByWaybillNo(type: Int, no: String): Observable<List<ScanExpress>> {
        // The DAO lookup gets the type, the current user, the waybill number and the start of
        // today from TimeUtils.
        return Observable.unsafeCreate<List<ScanExpress>> { subscriber ->
            val data = MyApp.db.scanExpressDao()
                .queryByWaybillNo(type, UserManager.currentUserId(), no, TimeUtils.startOfToday())
            subscriber.onNext(data)
            subscriber.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The DAO returns a Single of row ids, so only scheduling is added here.
     */
    public fun addExpress(data: ScanExpress): Single<List<Long>> {
        return MyApp.db
            .scanExpressDao()
            .insert(data).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Emits true after the DAO call returns, without checking how many rows were removed.
     */
    public fun doLocalDelete(ids: List<String>): Observable<Boolean> {
        return Observable.unsafeCreate<Boolean> { subscriber ->
            MyApp.db
                .scanExpressDao()
                .deleteByUuids(ids)
            subscriber.onNext(true)
            subscriber.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The server deletes the record first, and the local row, looked up by uuid, is removed only
     * when the response reports success.
     */
    public fun delete(data: ScanExpress): Observable<BaseResponse<String>> {
        return RetrofitCreateHelper.createApi<AppExpress>(AppExpress::class.java)
            .delete(data.uuid)
            .doOnNext {
                if (it.isResult) {
                    MyApp.db
                        .scanExpressDao()
                        .deleteByUuids(arrayListOf(data.uuid))
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    public fun getById(uuid: String): Observable<ScanExpress> {
        return Observable.unsafeCreate<ScanExpress> { subscriber ->
            subscriber.onNext(
                MyApp.db
                    .scanExpressDao()
                    .queryByUuid(uuid)
            )
            subscriber.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Returns the uuids that the DAO reports for the current user, emitted as one list.
     */
    public fun getUploadUuids(): Observable<List<String>> {
        return Observable.unsafeCreate<List<String>> { subscriber ->
            subscriber.onNext(
                MyApp.db
                    .scanExpressDao()
                    .getUploadExpresses(UserManager.currentUserId())
            )
            subscriber.onComplete()
        }.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    public fun pullExpress(uuids: List<String>): Observable<BaseResponse<List<ScanExpressDto>>> {
        return RetrofitCreateHelper.createApi<AppExpress>(AppExpress::class.java)
            .pull(uuids)
            .doOnNext {
                // Only a successful and non-empty response is converted. Each DTO becomes a
                // ScanExpress marked as uploaded and owned by the current user, with null text
                // fields replaced by "". createTime is parsed from the DTO, and updateTime is set
                // to now.
                if (it.isResult && it.obj != null && it.obj.isNotEmpty()) {
                    val tops = arrayListOf<ScanExpress>()
                    it.obj.forEach { dto ->
                        val data = ScanExpress(
                            uuid = dto.uuid,
                            waybillNo = dto.waybillNo,
                            type = dto.type,
                            name = dto.name ?: "",
                            address = dto.address ?: "",
                            phone = dto.phone ?: "",
                            userId = UserManager.currentUserId(),
                            image = dto.image ?: "",
                            labels = dto.labels ?: "",
                            exception = dto.exception,
                            comment = dto.comment ?: "",
                            completed = dto.completed,
                            extend = dto.extend ?: "",
                            createTime = TimeUtils.parseMillis(dto.createTime),
                            updateTime = System.currentTimeMillis(),
                            upload = true
                        )
                        tops.add(data)
                    }
                    // All converted rows are inserted in a single DAO call.
                    MyApp.db
                        .scanExpressDao()
                        .insertList(*tops.toTypedArray())
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * The whole batch goes to the server in one request, and the per-item image uploads start only
     * after that request succeeds.
     */
    public fun uploadBatch(datas: List<ScanExpress>): Observable<BaseResponse<String>> {
        return RetrofitCreateHelper.createApi<AppExpress>(AppExpress::class.java)
            .uploadExpresses(datas)
            .doOnNext {
                // Every uuid in the batch is marked as uploaded in one DAO call.
                if (it.isResult) {
                    val uuids = arrayListOf<String>()
                    datas.forEach { express ->
                        uuids.add(express.uuid)
                    }
                    MyApp.db
                        .scanExpressDao()
                        .updateUpload(uuids, true)
                }
            }
            .concatMap {
                // concatMap emits the items one by one, and a failed batch becomes a
                // RuntimeException carrying the server's errorMsg, which ends the stream with
                // onError.
                if (it.isResult) {
                    Observable.fromIterable(datas)
                } else {
                    throw RuntimeException(it.errorMsg)
                }
            }
            .flatMap { itemData ->
                if (itemData.localImage.isNullOrEmpty()) {
                    // Items without a local image need no upload and count as done.
                    Observable.just(true)
                } else {
                    // Builds a multipart request from the local file as "image/jpeg" under the
                    // field "image", with the item's uuid added as a text part.
                    val parts = RetrofitCreateHelper.files2Parts("image", arrayOf(itemData.localImage), MediaType.parse("image/jpeg"))
                    RetrofitCreateHelper.addTextPart(parts, "uuid", itemData.uuid)
                    RetrofitCreateHelper.createApi<AppExpress>(AppExpress::class.java)
                        .updateImage(parts)
                        .doOnNext {
                            // Only a successful response with a non-blank image path updates the
                            // item and its row and removes both the local image and the file at
                            // ImageModel.getImgPath for that uuid. After that, the response is
                            // reduced to its isResult flag.
                            if (it.isResult && !it.obj.isNullOrBlank()) {
                                itemData.image = it.obj
                                itemData.updateTime = System.currentTimeMillis()
                                MyApp.db
                                    .scanExpressDao()
                                    .updateImage(itemData.uuid, it.obj)
                                itemData.localImage?.deleteLocalFile()
                                val file = File(ImageModel.getImgPath(itemData.uuid))
                                if (file.exists()) {
                                    file.delete()
                                }
                            }
                        }
                        .flatMap { res ->
                            Observable.just(res.isResult)
                        }
                }
            }
            .map {
                it
            }
            .toList()
            .flatMapObservable { lis ->
                Observable.unsafeCreate<BaseResponse<String>> { subscriber ->
                    subscriber.onNext(BaseResponse<String>(true))
                    // toList waits until every item has emitted, then one BaseResponse(true) is
                    // sent. An error in any step reaches the subscriber through onError instead.
                    subscriber.onComplete()
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
