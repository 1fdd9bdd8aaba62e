/*
 * Handles scan results for a pick-scan screen. Each scan is filtered by time gap, by repeats
 * already in the list and by any stored scan rules. It is then checked with a waybill lookup and
 * recorded, either by uploading it at once (when limitRepeat is on) or by saving it locally for a
 * later batch upload. All steps share mCodeList, which holds the newest scan first, and the
 * addCodeing flag, which allows only one add to be in flight. Images from rejected scans go into
 * unUsePathList and are deleted when the view detaches. attachView loads settings and rules on a
 * background thread; until that finishes, the field defaults apply.
 */
package com.taldeto.code.mvp.presenter

import core.app.base.mvp.BaseView
import android.annotation.SuppressLint

import com.fjg.android.scan.R
import com.taldeto.code.MyApp
import app.base.BasePresenter
import com.taldeto.code.data.CodeInfo
import com.taldeto.code.db.model.ScanCode
import com.taldeto.code.db.model.ScanExpress
import com.taldeto.code.db.model.ScanRule
import app.scan.adapter.ScanRuleList
import com.taldeto.code.mvp.PickScanContract
import com.taldeto.code.mvp.model.ExpressModel
import com.taldeto.code.mvp.model.ImageModel
import com.taldeto.code.net.RetrofitCreateHelper
import com.taldeto.code.net.api.AppExpress
import app.util.AppConfigManager
import app.util.IdGenerator
import app.util.JsonUtils
import app.util.ToastUtils
import app.util.UserManager
import app.ext.deleteFile
import core.scan.common.ScanResult
import com.tencent.mmkv.MMKV

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

import java.io.File

import okhttp3.MediaType

class PickScanPresenter : BasePresenter<PickScanContract.View>(), PickScanContract.Presenter {

  /**
   * Newest entry sits at index 0, because every add uses add(0, ...); handleResult relies on this
   * for its quick repeat check.
   */
  private val mCodeList: ArrayList<ScanCode> = arrayListOf()
  /**
   * scanTime is the time of the last scan that passed the gap checks; intoTime is set in
   * attachView and passed to uploadSuccess.
   */
  private var scanTime: Long = 0
  private var intoTime: Long = 0

  // 扫描间隔时间
  private var gapTime = 300

  // 通用备注
  private var commMark = ""
  /**
   * When true, editing one entry's remark also makes it the common remark for later scans.
   */
  private var autoMark = false
  // 是否开启运单号监测，如果开启的话逐条上传图片，否则走批量上传
  private var limitRepeat = false
  /**
   * True while a lookup or save for one scan is running; addResult returns at once while it is
   * set.
   */
  private var addCodeing = false
  //未使用的垃圾文件
  private val unUsePathList: ArrayList<String> = arrayListOf()

  /**
   * Stays null until attachView loads it; null or empty means every scan that passes the repeat
   * checks is accepted.
   */
  private var rules: List<ScanRule>? = null

  private val mExpressModel: ExpressModel by lazy(PickScanExpressModelFactory)

  /**
   * Runs the filters in order (time gap, quick repeat, already listed, rules) and hands accepted
   * scans to addResult; each rejection queues the scan's image for deletion.
   */
  override fun handleResult(result: ScanResult) {
    val nowTime = System.currentTimeMillis()
    // Example: gapTime 300, last accepted scan at t=1000, new scan at t=1200; 200 < 300, so it is
    // dropped and scanTime stays 1000.
    if ((nowTime - scanTime) < gapTime) {
      addUnUseFile(result.imagePath)
      return
    }
    // Catches the same code as the newest entry within one second of the last accepted scan, even
    // once the gap has passed.
    if (mCodeList.isNotEmpty() && mCodeList[0].code == result.content && nowTime - scanTime <= 1000) {
      addUnUseFile(result.imagePath)
      return
    }
    // Set before the list and rule checks, so a scan later rejected by a rule still restarts the
    // gap window.
    scanTime = nowTime
    val i = mCodeList.indexOfFirst {
      it.code == result.content
    }
    if (i >= 0) {
      addUnUseFile(result.imagePath)
      mRootView?.showDot(result)
      mRootView?.playSoundAndVibrate(true)
      return
    }
    // 判断是否有匹配规则，如果现在规则为空再判断
    if (rules.isNullOrEmpty()) {
      // 没有规则，直接统计
      addResult(result, nowTime)
    } else {
      // 规则不为空，判读规则是否匹配
      var isRuleValid = false
      var remarkRuleExist = false
      // Rules are tried in order; return@forEach only skips to the next rule, and once isRuleValid
      // is true the remaining rules do nothing, so addResult runs at most once here.
      rules?.forEach {
        // 匹配到了，跳出
        if (!isRuleValid) {
          // 判断条数是否符合
          if (it.limitCount > 0) {
            // limitCountMode 0 needs an exact length, -1 a shorter one and 1 a longer one; any
            // other mode skips the length check. Example: limitCount 12 with mode -1 lets an
            // 11-character code through and rejects a 12-character one.
            when (it.limitCountMode) {
              0 -> {
                // 条数等于
                if (result.content.length != it.limitCount) {
                  return@forEach
                }
              }
              -1 -> {
                // 条数小于
                if (result.content.length >= it.limitCount) {
                  return@forEach
                }
              }
              1 -> {
                // 条数大于
                if (result.content.length <= it.limitCount) {
                  return@forEach
                }
              }
              else -> {
              }
            }
          }
          // 判断规则是否符合
          val content = it.content
          // A rule with blank content matches on length alone, so the scan is added.
          if (content.isNullOrEmpty()) {
            remarkRuleExist = true
            isRuleValid = true
            addResult(result, nowTime)
            return@forEach
          }
          // contentRule 0 is contains, 1 starts-with, 2 ends-with and 3 exact match; any other
          // value leaves isRuleValid false, so the next rule is tried.
          when (it.contentRule) {
            0 -> {
              // 包含
              isRuleValid = result.content.contains(content)
              if (isRuleValid) {
                addResult(result, nowTime)
              }
            }
            1 -> {
              // 开头
              isRuleValid = result.content.startsWith(content)
              if (isRuleValid) {
                addResult(result, nowTime)
              }
            }
            2 -> {
              // 结尾
              isRuleValid = result.content.endsWith(content)
              if (isRuleValid) {
                addResult(result, nowTime)
              }
            }
            3 -> {
              // 完全匹配
              isRuleValid = result.content == content
              if (isRuleValid) {
                addResult(result, nowTime)
              }
            }
            else -> {
            }
          }
        }
      }
      // Reached only when no rule passed both its length and content checks.
      if (!isRuleValid && !remarkRuleExist) {
        addUnUseFile(result.imagePath)
        mRootView?.playError()
        mRootView?.showError(MyApp.context.getString(R.string.scan_rule_match_failed_pls_check))
      }
    }
  }

  /**
   * Looks up the waybill number first. An empty result or an error both lead on to addRealResult,
   * so a failed lookup does not block the scan. clearSubscriptions cancels any earlier pending
   * work before the new lookup starts.
   */
  private fun addResult(result: ScanResult, nowTime: Long) {
    if (addCodeing) return
    clearSubscriptions()
    addCodeing = true
    val disposable = mExpressModel.queryByWaybillNo(0, result.content)
      .subscribe({
        if (it.isNullOrEmpty()) {
          addRealResult(result, nowTime)
        } else {
          addUnUseFile(result.imagePath)
          // Reset here because addRealResult, which otherwise clears the flag, is not called on
          // this path.
          addCodeing = false
          mRootView?.showDot(result)
          // With an empty list, the first match is opened in the detail screen; otherwise the scan
          // is only flagged.
          if (mCodeList.isEmpty()) {
            mRootView?.playSoundAndVibrate(false)
            mRootView?.gotoDetail(it[0])
          } else {
            mRootView?.playSoundAndVibrate(true)
          }
          mRootView?.showError(MyApp.context.getString(R.string.tip_picked_express))
        }
      }, {
        addRealResult(result, nowTime)
      })
    addSubscription(disposable)
  }

  /**
   * Records an accepted scan. The quota block applies only when UserManager.remainingCount <= 0,
   * VIP is open and the list already holds expressScanCount entries. Example: remaining 0,
   * expressScanCount 20 and 20 listed codes show the dialog, while 19 listed codes still allow the
   * add.
   */
  private fun addRealResult(result: ScanResult, nowTime: Long) {
    clearSubscriptions()

    if (UserManager.remainingCount <= 0) {
      val minSize = mCodeList.size
      // 扫码要是超了，判断条数环是否开启，开启的话走检查提醒
      if (minSize >= AppConfigManager.expressScanCount && AppConfigManager.isVipOpen) {
        addCodeing = false
        mRootView?.showVipDialog()
        addUnUseFile(result.imagePath)
        return
      }
    }

    mRootView?.showDot(result)
    val express = ScanExpress(
      uuid = "ex_" + IdGenerator.newId(),
      userId = UserManager.userId,
      waybillNo = result.content,
      comment = commMark,
      scanTime = nowTime,
      updateTime = nowTime,
      localImage = result.imagePath,
      createTime = System.currentTimeMillis()
    )
    // Two paths: upload now (limitRepeat) or only save locally for the batch that upload() sends
    // later.
    val disposable =
      if (limitRepeat) {
        mRootView?.showLoading("正在上传...")
        RetrofitCreateHelper.createApi(AppExpress::class.java)
          .addExpress(express)
          .doOnNext {
            // The local record is saved, marked as uploaded, only after the server accepts it.
            if (it.isResult) {
              express.upload = true
              MyApp.db.scanExpressDao().save(express)
            }
          }
          .flatMap {
            // The image is uploaded only when the record was accepted and a local path exists; in
            // that case the subscriber below receives the image-upload response in place of the
            // addExpress response.
            if (it.isResult) {
              // 有图片才上传图片
              if (!express.localImage.isNullOrEmpty()) {
                val files = RetrofitCreateHelper.files2Parts(
                  "image",
                  arrayOf(express.localImage ?: ""),
                  MediaType.parse("image/jpeg")
                )
                RetrofitCreateHelper.addTextPart(files, "uuid", express.uuid)
                val updateImage =
                  RetrofitCreateHelper.createApi(AppExpress::class.java).updateImage(files)

                updateImage.doOnNext {
                  // On success, the returned obj is stored as the record's image, and both the
                  // local file and the ImageModel copy for this uuid are deleted.
                  if (it.isResult && !(it.obj as CharSequence?).isNullOrBlank()) {
                    express.image = it.obj as String
                    express.updateTime = System.currentTimeMillis()
                    val scanExpressDao = MyApp.db.scanExpressDao()
                    scanExpressDao.updateImage(express.uuid, it.obj as String)
                    express.localImage?.let { path -> deleteFile(path) }
                    val filePath = ImageModel.getImgPath(express.uuid)
                    val newFile = File(filePath)
                    if (newFile.exists()) {
                      newFile.delete()
                    }
                  }
                }
              } else {
                Observable.just(it)
              }
            } else {
              Observable.just(it)
            }
          }
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribe(
            {
              // The entry reaches mCodeList only after a successful response, so a failed upload
              // leaves the list unchanged.
              mRootView?.hideLoading()
              if (it.isResult) {
                val codeInfo = CodeInfo(result.content, result.symbology)
                val scanCode = ScanCode(
                  express.uuid,
                  "",
                  "",
                  JsonUtils.toJson(codeInfo),
                  "",
                  nowTime
                )
                scanCode.desc = commMark
                scanCode.code = codeInfo.code
                scanCode.format = codeInfo.format
                scanCode.scanTime = nowTime
                scanCode.localImage = express.localImage ?: ""
                mCodeList.add(0, scanCode)
                mRootView?.playSoundAndVibrate(false)
                mRootView?.notifyData()
              } else {
                mRootView?.playError()
                mRootView?.showError(it.errorMsg)
              }
              // Cleared on both the success and the error branch, so the next scan can be added.
              addCodeing = false
            },
            {
              mRootView?.hideLoading()
              addCodeing = false
              mRootView?.showError(it.message)
              mRootView?.playError()
            }
          )
      } else {
        // Saves on the io thread; the entry is added to the list on the main thread only after the
        // save returns.
        Observable.unsafeCreate<List<Long>> {
          it.onNext(MyApp.db.scanExpressDao().save(express))
          it.onComplete()
        }
          .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
          .subscribe({
            val codeInfo = CodeInfo(result.content, result.symbology)
            val scanCode = ScanCode(
              express.uuid,
              "",
              "",
              JsonUtils.toJson(codeInfo),
              "",
              nowTime
            )
            scanCode.desc = commMark
            scanCode.code = codeInfo.code
            scanCode.format = codeInfo.format
            scanCode.localImage = express.localImage ?: ""
            scanCode.scanTime = nowTime
            mCodeList.add(0, scanCode)
            addCodeing = false
            mRootView?.playSoundAndVibrate(false)
            mRootView?.notifyData()
          },
            {
              addCodeing = false
              mRootView?.showError(it.message)
              mRootView?.playError()
            })
      }

    addSubscription(disposable)
  }

  /**
   * Resets addCodeing and loads settings from MMKV on the io thread. A missing gap key gives 250
   * ms, which replaces the field's 300. Errors are ignored and the defaults are kept.
   */
  override fun attachView(mRootView: BaseView) {
    super.attachView(mRootView)
    intoTime = System.currentTimeMillis()
    addCodeing = false
    val disposable = Observable.unsafeCreate<Boolean> {
      autoMark = MMKV.defaultMMKV()
        .decodeBool("KEY_SCAN_SCANS_AUTO_MARK", false)
      limitRepeat = MMKV.defaultMMKV().decodeBool("KEY_SCAN_EXPRESS_LIMIT_REPEAT", false)
      gapTime = MMKV.defaultMMKV().decodeLong("KEY_SCAN_GAP_TIME", 250L).toInt()
      val scanRuleList =
        MMKV.defaultMMKV().decodeParcelable("KEY_SE_SCAN_RULES", ScanRuleList::class.java)
      if (scanRuleList != null && scanRuleList.rules.isNotEmpty()) {
        // Rebuilt only when a non-empty stored list exists; each rule is looked up by uuid in the
        // database, and any rule not found there is left out.
        rules = ArrayList()
        scanRuleList.rules.forEach { it ->
          val scanRuleById = MyApp.db.scanRuleDao().findByUuid(it.uuid)
          if (scanRuleById != null) {
            (rules as ArrayList<ScanRule>).add(scanRuleById)
          }
        }
      }
    }
      .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe({},
        {
        })
    addSubscription(disposable)
  }

  @SuppressLint("CheckResult")
  override fun upload() {
    clearSubscriptions()
    val expresses = arrayListOf<ScanExpress>()
    mCodeList.forEach {
      val express = ScanExpress(
        waybillNo = it.code,
        uuid = it.uuid,
        userId = UserManager.userId,
        scanTime = 0,
        updateTime = 0,
        createTime = it.createTime
      )
      express.scanTime = it.scanTime
      express.localImage = it.localImage
      express.comment = it.desc
      expresses.add(express)
    }
    mExpressModel.uploadBatch(expresses)
      .subscribe({}, {})
    mRootView?.uploadSuccess(intoTime)
  }

  /**
   * Queued files are deleted before the base detach runs.
   */
  override fun detachView() {
    clearUnUseFile()
    super.detachView()
  }

  override fun addUnUseFile(path: String?) {
    if (path != null)
      unUsePathList.add(path)
  }

  @SuppressLint("CheckResult")
  fun clearUnUseFile() {
    Observable.unsafeCreate<Boolean> {
      if (!unUsePathList.isNullOrEmpty()) {
        unUsePathList.forEach {
          val file: File = File(it)
          if (file.exists() && file.isFile)
            file.delete()
        }
      }
      it.onNext(true)
      it.onComplete()
    }
      .subscribeOn(Schedulers.io())
      .observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        unUsePathList.clear()
      }, {
        unUsePathList.clear()
      })
  }

  /**
   * Batch upload is used only when scans are not uploaded one by one.
   */
  override fun needBatchUpload(): Boolean {
    return !limitRepeat
  }

  /**
   * Changes only the in-memory list; the code must be present, since indexOfFirst gives -1 for a
   * missing uuid and removeAt(-1) throws.
   */
  override fun doCodeDelete(code: ScanCode) {
    val index = mCodeList.indexOfFirst { it.uuid == code.uuid }
    mCodeList.removeAt(index)
    mRootView?.notifyData()
  }

  /**
   * Updates the remark on the first entry with a matching uuid and then returns; if no entry
   * matches, nothing happens.
   */
  override fun doUpdateExpress(express: ScanCode) {
    mCodeList.forEach {
      if (it.uuid == express.uuid) {
        it.desc = express.desc
        if (autoMark) {
          commMark = express.desc
        }
        val disposable = if (limitRepeat) {
          mRootView?.showLoading("正在备注...")
          val tmpExpr = ScanExpress(
            uuid = express.uuid,
            userId = UserManager.userId,
            waybillNo = express.content,
            comment = express.desc,
            scanTime = 0,
            updateTime = 0,
            createTime = 0
          )
          // The local record is changed only after the server reports success.
          RetrofitCreateHelper.createApi(AppExpress::class.java)
            .update(tmpExpr)
            .doOnNext {
              if (it.isResult) {
                val scanExpressDao = MyApp.db.scanExpressDao()
                // 远程修改成功，接着修改本地
                val localExpr = scanExpressDao.queryByUuid(express.uuid)
                localExpr.comment = express.desc
                scanExpressDao.updateExpress(localExpr)
              }
            }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              mRootView?.hideLoading()
              ToastUtils.success("备注成功")
            }, { it ->
              mRootView?.hideLoading()
              ToastUtils.error("备注失败")
            })
        } else {
          // Local-only path: no loading dialog is shown here, but hideLoading is still called on
          // completion.
          Observable.unsafeCreate<Boolean> {
            val scanExpressDao = MyApp.db.scanExpressDao()
            val localExpr = scanExpressDao.queryByUuid(express.uuid)
            localExpr.comment = express.desc
            scanExpressDao.updateExpress(localExpr)
            it.onNext(true)
            it.onComplete()
          }
            .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe({
              mRootView?.hideLoading()
              ToastUtils.success("备注成功")
            }, { it ->
              mRootView?.hideLoading()
              ToastUtils.error("备注失败")
            })
        }
        addSubscription(disposable)
        return
      }
    }
  }

  /**
   * Replaces the matching entry with the given code and moves it to the head; the code's uuid must
   * already be listed.
   */
  override fun doUpdate(code: ScanCode) {
    val index = mCodeList.indexOfFirst { it.uuid == code.uuid }
    mCodeList.removeAt(index)
    mCodeList.add(0, code)
    mRootView?.notifyData()
  }

  /**
   * Deletes the database records for every listed uuid on the io thread, then empties the list and
   * closes the screen; on error the list is kept.
   */
  override fun clearCodes() {
    mRootView?.showLoading("正在删除...")
    val disposable = Observable.unsafeCreate<Boolean> {
      MyApp.db.scanExpressDao()
        .clearByUuids(mCodeList.map { it -> it.uuid }.toMutableList())
      it.onNext(true)
      it.onComplete()
    }
      .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
      .subscribe({
        ToastUtils.success("删除成功")
        mRootView?.hideLoading()
        mCodeList.clear()
        mRootView?.notifyData()
        mRootView?.finishActivity()
      }, {
        mRootView?.hideLoading()
        mRootView?.showError(it.message)
      })
    addSubscription(disposable)
  }

  /**
   * Returns the live list itself, so the view reads the same entries that notifyData refers to.
   */
  override fun getScanList(): ArrayList<ScanCode> {
    return mCodeList
  }

  /**
   * pos must be a valid index; the uuid is read before the delete starts, and the entry is removed
   * only if the model reports success.
   */
  override fun doDelete(pos: Int) {
    mRootView?.showLoading(MyApp.context.getString(R.string.delete_loading))
    clearSubscriptions()
    addCodeing = false
    val disposable = mExpressModel.doLocalDelete(arrayListOf(mCodeList[pos].uuid))
      .subscribe({
        mRootView?.hideLoading()
        if (it) {
          mCodeList.removeAt(pos)
          mRootView?.notifyData()
        } else {
          mRootView?.showError(MyApp.context.getString(R.string.delete_failed))
        }
      }, {
        mRootView?.hideLoading()
        mRootView?.showError(it.message)
      })
    addSubscription(disposable)
  }

  /**
   * Deletes the local records for every listed uuid but leaves mCodeList as it is; the view is
   * told through clearSuccess.
   */
  override fun deleteAll() {
    clearSubscriptions()
    mRootView?.showLoading(MyApp.context.getString(R.string.delete_loading))
    val uuidList = arrayListOf<String>()
    mCodeList.forEach {
      uuidList.add(it.uuid)
    }
    val disposable = mExpressModel.doLocalDelete(uuidList)
      .subscribe({
        mRootView?.hideLoading()
        if (it) {
          mRootView?.clearSuccess()
        } else {
          mRootView?.showError(MyApp.context.getString(R.string.delete_failed))
        }
      }, {
        mRootView?.hideLoading()
        mRootView?.showError(it.message)
      })
    addSubscription(disposable)
  }
}
