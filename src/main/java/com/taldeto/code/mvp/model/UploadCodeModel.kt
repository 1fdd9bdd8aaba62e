/*
 * Turns a list of scanned codes into history records and uploads them with their scan note. In
 * offline mode the requests are handed to RequestHelper, and the local note and code rows are
 * flagged as uploaded straight away on an io thread. Otherwise, when a network is available, the
 * note is posted through Retrofit first. The codes are sent only after the note succeeds, and only
 * the uuids the server returns are flagged. Empty input returns at once, and failures end in empty
 * error handlers or the outer catch.
 */
package com.taldeto.code.mvp.model

import android.annotation.SuppressLint
import app.ext.isNetworkAvailable
import app.util.AppConfigManager
import app.util.JsonUtils
import app.util.RequestHelper
import com.taldeto.code.MyApp
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.net.API
import com.taldeto.code.net.HostManager
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.ScanUpload
import com.taldeto.code.net.vo.ScanHistoryVo
import com.taldeto.code.net.vo.ScanNoteVo
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import timber.log.Timber

object UploadCodeModel {

    @SuppressLint("CheckResult")
    fun upload(scanId: String, type: String, codeList: List<ScanCode>){
        try {
            if(codeList.isEmpty()) return
            val historyList = codeList.map { ScanHistoryVo(it.uuid, it.format, it.code, scanId,it.desc,it.count,it.name,version = 1,time = it.createTime) }
            val vo = ScanNoteVo(scanId,type = type)
            // Offline mode: hand the requests to RequestHelper in pages of 300 and mark the records as uploaded
            if(AppConfigManager.isOfflineOpen()) {
                RequestHelper.instance.request(url = API.uploadNotes, json = JsonUtils.toJson(listOf(vo)))

                val size = historyList.size

                // Ceiling division into pages: 650 codes gives 650/300 = 2 plus 1 for the
                // remainder, so 3 pages; 600 codes gives exactly 2.
                val flowNum = size / 300 + if (size % 300 == 0) 0 else 1
                // The last page takes whatever remains, so 650 codes split into index ranges
                // 0–300, 300–600 and 600–650.
                for(i in 1..flowNum){
                    RequestHelper.instance.request(url = API.uploadCodes,
                        json = JsonUtils.toJson(if(i == flowNum) historyList.subList((i-1)*300,historyList.size) else historyList.subList((i-1) * 300,i*300)))
                }

                // The flags are set without waiting for the queued requests, and the same page
                // split is repeated so each uuid is flagged once.
                Observable.unsafeCreate<Boolean> { emitter ->
                    MyApp.provider.database().scanNoteDao().updateServiceFlags(listOf(vo.uuid), true)
                    for(i in 1..flowNum){
                        val subCodeList = (if(i == flowNum) historyList.subList((i-1)*300,historyList.size) else historyList.subList((i-1) * 300,i*300))
                        MyApp.provider.database().scanCodeDao().updateServiceFlag(subCodeList.map { it.uuid }, true)
                    }

                    emitter.onNext(true)
                    emitter.onComplete()
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({

                    },{})

                // Returning here keeps the offline path from also running the network upload
                // below.
                return
            }

            if(!isNetworkAvailable()) {
                Timber.i("没有网络....")
                return
            }
            // concatMap makes the code pages wait until the note response has arrived and been
            // handled.
            RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost()).notesUpload(listOf(vo))
                .concatMap {
                    if(it.isResult){
                        MyApp.provider.database().scanNoteDao().updateServiceFlag(scanId,true)
                    }
                    else{
                        // Throwing ends the stream in the empty error handler, so no code pages
                        // are sent when the note upload fails.
                        throw RuntimeException(it.errorMsg)
                    }

                    // Upload the codes in pages of 500
                    val total = codeList.size
                    // Same ceiling division with pages of 500: 1000 codes gives 2 pages, 1001
                    // gives 3.
                    val length = if(total % 500 == 0) total / 500 else total / 500 + 1
                    Observable.fromIterable((1..length).map { if(it == length) historyList.subList((it-1)*500,historyList.size) else historyList.subList((it-1)*500,it*500) })
                }
                .flatMap {
                    // flatMap subscribes to every page request without waiting for the previous
                    // one, so responses can arrive in any order.
                    RetrofitCreateHelper.createApi(ScanUpload::class.java, HostManager.INSTANCE.getGCHost()).codesUpload(it)
                }
                .map { base ->
                    if (base.isResult) {
                        val list = ArrayList<String>()
                        // Only the uuids listed in the response object are flagged; codes missing
                        // from it keep their old flag.
                        for (x in (base.obj as List<String>)) list.add(x)
                        if (!list.isEmpty()) MyApp.provider.database().scanCodeDao().updateServiceFlag(list, true)
                    }
                    base
                }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({}, {})
        }catch (e:Exception){
            e.printStackTrace()
        }
    }
}
