/*
 * Handles a tap on one item of the share bottom sheet: it reads the ShareInfo payload from the
 * dialog state, closes the dialog, and branches on the tapped item's integer tag. Tag 0 shares the
 * exported file to WeChat. It first checks that WeChat is installed and that its version code is
 * high enough. Above Android Q it uses a system chooser holding a FileProvider URI, and otherwise
 * it builds a WXFileObject message with a launcher-icon thumbnail and sends it through the WeChat
 * SDK. Any other tag opens the file through ExcelExporter, and the blocked WeChat paths end with a
 * long toast.
 */
package app.share.wechat

import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.os.Build
import android.view.View
import android.widget.LinearLayout
import android.widget.Toast

import androidx.core.content.FileProvider

import com.fjg.android.scan.R
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXFileObject
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory
import com.xuexiang.xui.widget.dialog.bottomsheet.BottomSheetItemView

import app.util.ExcelExporter
import app.util.ShareInfo
import app.util.UserManager

import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream

class ShareClickListener(dialogState: DialogBuilder.DialogState): View.OnClickListener {
    val dialogState = dialogState
    override fun onClick(view: View) {
        // With no payload there is nothing to share, so the tap is ignored and the sheet stays
        // open, because dismiss only runs further down.
        if(dialogState.payload == null) {
            return
        }
        val dialog: DialogBuilder = dialogState.dialog
        // The clicked view must be a BottomSheetItemView whose tag holds an Int. Any other tag
        // type makes the cast below throw.
        val lls: LinearLayout = view as BottomSheetItemView
        val fileInfo = dialogState.payload as ShareInfo

        val activity = fileInfo.activity
        val filePath = fileInfo.fileName
        val fileUtil = ExcelExporter
        // The dialog is dismissed before branching, so every outcome, toasts included, happens
        // with the sheet already closed.
        dialog.dismiss()


        
        val Tag: Int = lls.tag as Int
        if(Tag == 0) {  // 微信
            var msg = ""
            // This val is assigned only on the not-installed and version-too-low paths. Both
            // sharing paths return before the show call at the end, so it is never read
            // unassigned.
            val toastData: Toast
            if(!fileUtil.isAppInstalled(activity, "com.tencent.mm")) {
                "您需要安装微信客户端".also { msg = it }
                toastData = Toast.makeText(activity, msg, Toast.LENGTH_LONG)
            } else {
                // This stays -1 if the package lookup throws, which sends the flow into the
                // version-too-low branch.
                var wechatAppVersion = -1
                try {
                    val pm = activity.packageManager
                    val wechatAppInfo = pm.getPackageInfo("com.tencent.mm", 0)
                    wechatAppVersion = wechatAppInfo.versionCode
                } catch (e: PackageManager.NameNotFoundException) {
                    e.printStackTrace()
                }
                // Only version codes strictly above 1380 continue. A code of exactly 1380 gets the
                // version-too-low toast.
                if (wechatAppVersion > 1380) {
                    UserManager.checkExportPermission()
                    val saveDir = fileUtil.exportDirectory()
                    // filePath is treated as a name relative to the export directory, so both
                    // branches below work on the same resolved file.
                    val saveFile = File(saveDir, filePath)
                    var intent: Intent? = null
                    var scene = 0
                    // Greater than Q means API 30 and later.
                    if(Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {
                        // 高版本系统通过系统分享把文件发给微信
                        if(fileUtil.isAppInstalled(activity, "com.tencent.mm")) {
                            intent = Intent()
                            intent.setPackage("com.tencent.mm")
                            intent.action = Intent.ACTION_SEND
                            var mime: String = "*/*"
                            var i = 0
                            val extLen = fileUtil.extensions.size
                            while (i < extLen) {
                                val fileName = saveFile.absolutePath.toString()
                                val exts = fileUtil.extensions
                                val extsSub = exts[i]
                                if (fileName.endsWith(extsSub[0], false)) {
                                    mime = extsSub[1]
                                    break
                                }
                                i++
                            }

                            val type = mime
                            intent.type = type
                            // The authority must equal the application id plus ".provider", or
                            // getUriForFile throws.
                            val uri1 = FileProvider.getUriForFile(
                                activity,
                                activity.packageName + ".provider", saveFile
                            )
                            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
                            intent.putExtra(Intent.EXTRA_STREAM, uri1)
                            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                            intent.action = Intent.ACTION_SEND
                            intent.putExtra(Intent.EXTRA_STREAM, uri1)
                            val chooserIntent = Intent.createChooser(intent, "分享文件")
                            activity.startActivity(chooserIntent)
                        } else {
                            val msgTxt = "您需要安装微信客户端"
                            Toast.makeText(activity, msgTxt, Toast.LENGTH_LONG).show()
                            return
                        }
                    }  else {
                        val wxFileObject = WXFileObject()
                        var fileByte: ByteArray? = null
                        var size: Int
                        // Only files smaller than 300 × 1024 = 307,200 bytes are also embedded as
                        // bytes. Larger files are sent by path alone.
                        if(saveFile.length() < 300 * 1024) {
                            val path = saveFile.absolutePath
                            try {
                                val input = FileInputStream(path)
                                val output = ByteArrayOutputStream()
                                // The file is copied one byte at a time until read returns -1.
                                while (input.read().also { size = it } != -1) {
                                    output.write(size)
                                }
                                fileByte = output.toByteArray()
                                output.close()
                            } catch (e: java.lang.Exception) {
                                fileByte = null
                                e.printStackTrace()
                            }
                            // The bytes are attached only when more than 10 were read. A failed
                            // read leaves fileByte null, so only the path below is used.
                            if(fileByte != null && fileByte.size > 10) { 
                                wxFileObject.fileData = fileByte
                            }
                        }
                        wxFileObject.setFilePath(saveFile.absolutePath)
                        // Sets the limit to 10 × 1024 × 1024 = 10,485,760 bytes.
                        wxFileObject.setContentLengthLimit(10 * 1024 * 1024) 
                        val wxMediaMessage = WXMediaMessage(wxFileObject)
                        wxMediaMessage.title = saveFile.getName()
                        // If compress throws, thumbData ends up null and the message is still sent
                        // without a thumbnail.
                        val bitmap = BitmapFactory.decodeResource(activity.resources, R.mipmap.ic_launcher)
                        var bitmapByteArray: ByteArray? = null
                        val thumpByte = ByteArrayOutputStream()
                        try {
                            bitmap.compress(Bitmap.CompressFormat.PNG, 100, thumpByte)
                            bitmapByteArray = thumpByte.toByteArray()
                        } catch (e: Exception) {
                            bitmapByteArray = null
                            e.printStackTrace()
                        } finally {
                            fileUtil.closeQuietly(thumpByte)
                        }
                        wxMediaMessage.thumbData = bitmapByteArray
                        val req: SendMessageToWX.Req = SendMessageToWX.Req()
                        // The current time in milliseconds, as a string, labels this request.
                        req.transaction = System.currentTimeMillis().toString()
                        req.message = wxMediaMessage
                        // scene is never changed from 0 on this path.
                        req.scene = scene
                        // The same id string is used to create the API and to register it before
                        // sendReq.
                        val api: IWXAPI = WXAPIFactory.createWXAPI(
                            activity,
                            "YOUR_WECHAT_APP_ID",
                            true
                        )
                        api.registerApp("YOUR_WECHAT_APP_ID")
                        api.sendReq(req)
                    }
                    // Returning here skips the shared toast.show call at the end.
                    return
                } else {
                    msg = "您的微信版本太低了"
                    toastData = Toast.makeText(activity, msg, Toast.LENGTH_LONG)
                }
            }
            toastData.show()
        } else {
            // Any tag other than 0 opens the file locally, using the same relative name.
            fileUtil.openFile(activity, filePath)
        }
    }
}
