/*
 * Backs the scan preset list screen for the current user by combining a local preset table with a
 * remote preset API. Every operation follows the same pattern: it does its work on the IO
 * scheduler, delivers the result on the main thread, registers the Disposable through
 * addSubscription and reports back through the nullable mRootView. Importing, uploading and
 * deleting call the server first and change the local table only after a successful response. The
 * blurry field is the only shared state: doSearch writes it and loadData reads it.
 */
package com.taldeto.code.mvp.presenter

import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import com.taldeto.code.db.model.ScanPreset
import com.taldeto.code.mvp.ScanPresetContract
import com.taldeto.code.mvp.model.PresetCodeModel
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.CodePreset
import com.taldeto.code.net.vo.AddCodePresetReqVo
import com.taldeto.code.net.vo.BaseResponse
import com.tencent.mmkv.MMKV
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import app.base.BasePresenter
import app.util.DateFormatter
import app.util.ExcelExporter
import app.util.ExcelReader
import app.util.IdGenerator
import app.util.ToastUtils
import app.util.UserManager
import timber.log.Timber

class ScanPresetPresenter : BasePresenter<ScanPresetContract.View>(),
    ScanPresetContract.Presenter {
    /**
     * Current search fragment; null or empty becomes the LIKE pattern "%%", which matches every
     * row for the user.
     */
    private var blurry: String? = null

    //lazy延迟初始化：用到该对象时才实例化
    private val presetCodeModel: PresetCodeModel by lazy { PresetCodeModel() }

    /**
     * Runs the filtered query and the matching count as one emission, so the view always gets a
     * list and its total from the same search term.
     */
    override fun loadData() {
        // Emits a two-element list whose positions carry meaning: index 0 is the preset list and
        // index 1 is the count.
        val disposable: Disposable = Observable.unsafeCreate<List<Any>> { observer ->
            val lists = ArrayList<Any>()
            // Wraps the term in % on both sides; for example, blurry "ab" becomes "%ab%", a
            // contains match.
            lists.add(
                MyApp.db.scanPresetDao().queryByUserId(
                    UserManager.getUserId(),
                    "%${blurry ?: ""}%"
                )
            )
            // The count uses the same pattern as the query above, so the total agrees with the
            // listed rows.
            lists.add(
                MyApp.db.scanPresetDao().countByUserId(
                    UserManager.getUserId(),
                    "%${blurry ?: ""}%"
                )
            )
            observer.onNext(lists)
            observer.onComplete()
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ auditModels ->
                if (auditModels != null && auditModels.size >= 2) {
                    // These casts depend on the add order above; swapping the two adds would make
                    // these casts fail at runtime.
                    mRootView?.showData(
                        auditModels[0] as List<ScanPreset>,
                        auditModels[1] as Int
                    )
                }
            }, { throwable: Throwable ->
                Timber.e(throwable)
            })
        addSubscription(disposable)
    }

    /**
     * Loads the user's presets that have not been uploaded yet; the empty error handler means a
     * failed query shows nothing.
     */
    override fun getUnUploadData() {
        val disposable = MyApp.db.scanPresetDao().findUnUploadAll(UserManager.getUserId())
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ value ->
                mRootView?.showUnData(value)
            }) { }
        addSubscription(disposable)
    }

    /**
     * Imports presets from spreadsheet files: every file is parsed into memory first, then all
     * rows go to the server in one request.
     */
    override fun readFiles(files: ArrayList<String>) {
        mRootView?.showLoading("正在上传...")
        val disposable = Observable.create<List<ScanPreset>> {observer->
            val presets = ArrayList<ScanPreset>()
            // Rows from all files build up in one list, so the 3000-row limit applies to the
            // combined total across files.
            for (path in files) {
                //标题一定要规范写死：编码内容   编码名称  备注
                val excelList = ExcelReader.getInstance().readExcel2(path)
                if (!excelList.isEmpty()) {
                    val size = excelList.size
                    for (i in 0 until size) {
                        // Rows with fewer than three cells are skipped without notice; cells 0 and
                        // 1 are passed in swapped order relative to their column positions.
                        if (excelList[i].size >= 3) {
                            val preset = ScanPreset(
                                IdGenerator.newUuid(),
                                excelList[i][1],
                                excelList[i][0],
                                UserManager.getUserId(),
                                excelList[i][2],
                                System.currentTimeMillis()
                            )
                            // A fourth cell is treated as a quantity; if it does not parse as an
                            // Int, the exception is only printed and the row is still imported
                            // without a count.
                            if (excelList[i].size >= 4) {
                                //证明有数量的
                                try {
                                    preset.count = excelList[i][3].toInt()
                                    // The count is also stored in MMKV under a key built from the
                                    // preset's uuid, so it can be looked up by uuid.
                                    MMKV.defaultMMKV().encode(
                                        "PRESET_COUNT_${preset.uuid}",
                                        preset.count!!
                                    )
                                } catch (e: Exception) {
                                    e.printStackTrace()
                                }

                            }
                            presets.add(preset)
                        }
                    }
                }
            }
            observer.onNext(presets)
            observer.onComplete()
        }.flatMap {presets->
            if (presets.isEmpty()) {//判断是否为空
                //本地读取为空
                Observable.just(BaseResponse<Any?>("001", "请下载示例检查导入文件，数据有误"))
            } else {
                //一次最多导入3000行
                if (presets.size > 3000) {
                    // The limit is strict: 3000 rows are sent, 3001 are rejected.
                    Observable.just(BaseResponse<Any?>("002", "请分批导入，一次导入限制3000条数据"))
                } else {
                    val requestList = ArrayList<AddCodePresetReqVo>()
                    for (preset in presets) {
                        requestList.add(
                            AddCodePresetReqVo(
                                preset.uuid,
                                preset.name,
                                preset.content.trim().toString(),//空格去掉
                                preset.desc
                            )
                        )
                    }
                    // doOnNext runs on the IO thread before the result reaches the subscriber, so
                    // the local insert finishes before the success message appears.
                    RetrofitCreateHelper.createApi(CodePreset::class.java)
                        .add(requestList)
                        .doOnNext { voBaseResponse ->
                        if (voBaseResponse.isResult) {
                            //服务器端添加成功才插入到本地数据库
                            for (preset in presets) {
                                // Presets saved after a successful add are marked as uploaded at
                                // version 1, so getUnUploadData will not return them.
                                preset.version = 1
                                preset.upload = true
                            }
                            MyApp.db.scanPresetDao().insertList(*presets.toTypedArray())
                        }
                    }
                }
            }
        }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ message1 ->
                mRootView?.hideLoading()
                // A true result here is either the server's reply; the two validation responses
                // above go to showError unless they report success.
                if (message1.isResult) {
                    mRootView?.showSuccess("数据正在后台导入，稍后请刷新列表查看")
                } else {
                    mRootView?.showError(
                        message1.errorMsg ?: "导入失败，请检查您的导入文档数据"
                    )
                }
            }) { throwable ->
                mRootView?.hideLoading()
                // Network or parsing exceptions arrive here and are shown as a toast, not through
                // showError.
                mRootView?.showToast(throwable.message)
            }
        addSubscription(disposable)
    }

    /**
     * Deletes one preset on the server first; the local row is removed only if the server accepts
     * the delete.
     */
    override fun deleteItem(scanStatus: ScanPreset) {
        mRootView?.showLoading(MyApp.context.getString(R.string.delete_loading))
        val disposable = RetrofitCreateHelper.createApi(CodePreset::class.java)
            .delete(arrayListOf(scanStatus.uuid))
            .flatMapSingle { baseResponse ->
                if (baseResponse.isResult) {
                    // The DAO delete yields a Single with an Int that the subscriber treats as a
                    // row count.
                    MyApp.db.scanPresetDao().delete(scanStatus)
                } else {
                    // A rejected server delete becomes 0, which the subscriber reports as a
                    // permission error.
                    Single.just(0)
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ integer ->
                mRootView?.hideLoading()
                // Success requires at least one local row actually removed, not just server
                // acceptance.
                if (integer > 0) {
                    mRootView?.deleteSuccess()
                } else {
                    mRootView?.showError("删除失败，您没有权限删除该数据")
                }
            }, { throwable ->
                mRootView?.hideLoading()
                throwable.message?.run {
                    mRootView?.showError(this)
                }
            })
        addSubscription(disposable)
    }

    /**
     * Re-sends presets that already exist locally, with content not trimmed, unlike the import
     * path.
     */
    override fun uploadPresets(list: List<ScanPreset>) {
        mRootView?.showLoading(MyApp.context.getString(R.string.uploading))
        val requestList = ArrayList<AddCodePresetReqVo>()
        for (preset in list) {
            requestList.add(
                AddCodePresetReqVo(
                    preset.uuid,
                    preset.name,
                    preset.content,
                    preset.desc
                )
            )
        }
        // Unlike the import, local rows are updated instead of inserted, because these presets are
        // already stored.
        val disposable = RetrofitCreateHelper.createApi(CodePreset::class.java)
            .add(requestList)
            .doOnNext { voBaseResponse ->
                if (voBaseResponse.isResult) {//更新数据库
                    // The caller's objects are changed in place, so after a successful upload they
                    // show version 1 and uploaded.
                    for (preset in list) {
                        preset.version = 1
                        preset.upload = true
                    }
                    MyApp.db.scanPresetDao().updateList(*list.toTypedArray())
                }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ voBaseResponse ->
                mRootView?.hideLoading()
                if (voBaseResponse.isResult) {
                    mRootView?.uploadSuccess()
                } else {
                    mRootView?.showError(voBaseResponse.errorMsg)
                }
            }, { throwable ->
                mRootView?.hideLoading()
                throwable.message?.run {
                    mRootView?.showError(this)
                }
            })
        addSubscription(disposable)
    }

    /**
     * Batch version of deleteItem; a null or empty selection does nothing and shows no loading
     * state.
     */
    override fun clearNotes(allChoiceData: List<ScanPreset>?) {
        allChoiceData?.run {
            if (isNotEmpty()) {
                val uuids = arrayListOf<String?>()
                for (status in allChoiceData) {
                    uuids.add(status.uuid)
                }
                mRootView?.showLoading(MyApp.context.getString(R.string.delete_loading))
                val disposable = RetrofitCreateHelper.createApi(CodePreset::class.java)
                    .delete(uuids)
                    .flatMapSingle { baseResponse ->
                        if (baseResponse.isResult) {
                            // this is the selected list from the run receiver, so the local delete
                            // covers exactly the uuids sent to the server.
                            MyApp.db.scanPresetDao().delete(*this.toTypedArray())
                        } else {
                            Single.just(0)
                        }
                    }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ integer ->
                        mRootView?.hideLoading()
                        // A result of 0 covers both a server refusal and a local delete that
                        // matched no rows.
                        if (integer!! > 0) {
                            mRootView?.deleteSuccess()
                        } else {
                            mRootView?.showError(MyApp.context.getString(R.string.delete_failed))
                        }
                    }, { throwable ->
                        mRootView?.hideLoading()
                        throwable.message?.run {
                            mRootView?.showError(this)
                        }
                    })
                addSubscription(disposable)
            }
        }
    }

    /**
     * Asks the model to sync with the server and reloads only if the reply contains at least one
     * added, updated or deleted preset; errors are ignored.
     */
    override fun mergeServer() {
        val disposable = presetCodeModel.merge()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ voBaseResponse ->
                if (voBaseResponse.isResult) {
                    if ((voBaseResponse.obj!!.addPresets != null
                                && !voBaseResponse.obj!!.addPresets!!.isEmpty())
                        || (voBaseResponse.obj!!.updatePresets != null
                                && !voBaseResponse.obj!!.updatePresets!!.isEmpty())
                        || (voBaseResponse.obj!!.deleteUuids != null
                                && !voBaseResponse.obj!!.deleteUuids!!.isEmpty())
                    ) {
                        loadData()
                    }
                }
            }) { }
        addSubscription(disposable)
    }

    /**
     * Stores the trimmed term and reloads; an empty or whitespace-only search shows the full list
     * again.
     */
    override fun doSearch(result: String) {
        blurry = result.trim().toString()
        loadData()
    }

    /**
     * Writes the selected presets to a spreadsheet off the main thread and gives the view the
     * resulting file path; a null or empty selection is ignored.
     */
    override fun doExport(allChoiceData: List<ScanPreset>?) {
        allChoiceData?.run {
            if (isNotEmpty()) {
                val disposable = Observable.create<String> { observableEmitter ->
                    val data = ArrayList<ArrayList<String>>()
                    for (status in allChoiceData) {
                        // Each row holds content, name, desc and formatted creation time, in the
                        // same order as the header array below.
                        val item = ArrayList<String>()
                        item.add(status.content)
                        item.add(status.name)
                        item.add(status.desc)
                        item.add(DateFormatter.formatTime(status.createTime.toString(), 0))
                        data.add(item)
                    }
                    // Whatever exportExcel returns is emitted as the path, and any exception it
                    // throws becomes the generic failure toast.
                    val filePath = ExcelExporter.exportExcel(
                        data, "预设条码",
                        arrayOf("条码内容", "条码名称", "备注", "时间")
                    )
                    observableEmitter.onNext(filePath)
                    observableEmitter.onComplete()
                }
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe({ filePath ->
                        mRootView?.exportSuccess(filePath)
                    }, { throwable ->
                        ToastUtils.error("导出失败")
                    })
                addSubscription(disposable)
            }
        }
    }
}
