package com.taldeto.code.ui.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle

import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.fjg.android.scan.R
import com.taldeto.code.base.BaseActivity
import com.taldeto.code.mvp.RemoteControllerContract
import com.taldeto.code.mvp.presenter.RemoteControllerPresenter
import com.tencent.mmkv.MMKV

import app.util.DeviceUtils
import app.util.ToastUtils
import app.util.UserManager
import app.net.ssl.ConnectionConfig
import com.app.common.util.mqtt.MqttManager
import app.ext.setClickListener
import kotlinx.android.synthetic.main.activity_remote_controller.*

import org.eclipse.paho.android.service.MqttAndroidClient
import org.eclipse.paho.client.mqttv3.IMqttActionListener
import org.eclipse.paho.client.mqttv3.IMqttToken
import org.eclipse.paho.client.mqttv3.MqttException

/**
 * 远程发送扫码数据到电脑客户端界面
 */
class RemoteControllerActivity : BaseActivity(), RemoteControllerContract.View {

    private val mPresenter by lazy { RemoteControllerPresenter() }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mPresenter.attachView(this)

        // Without a login the user is sent to LoginActivity and this screen finishes; the return
        // skips all the connection and view setup below.
        if (!UserManager.isLoggedIn()) {
            ToastUtils.showHint("您需要登录才能使用该功能")
            LoginActivity.start(this)
            finish()
            return
        } else if (!MMKV.defaultMMKV().decodeBool("KEY_APP_FAST_PC_TIP", false)) {
            MaterialDialog(this).run {
                title(R.string.tip)
                message(text = "您好，快扫不限制局域网内连接了，快快官网(www.fastscan.example)更新电脑客户端吧！")
                positiveButton(R.string.ok) {
                    dismiss()
                    MMKV.defaultMMKV().encode("KEY_APP_FAST_PC_TIP", true)
                }
                // Binds the dialog to this activity's lifecycle so it is dismissed together with
                // the screen.
                lifecycleOwner(this@RemoteControllerActivity)
                show()
            }
        }
        // The host comes from the system property when one is set, the port is the standard MQTT
        // port 1883, and the client id is built from the device id, so each device connects under
        // its own id.
        val connect =
            ConnectionConfig(this, System.getProperty("scan.pc.host") ?: "203.0.113.10", 1883, "scanner_" + DeviceUtils.getDeviceId(this),
                "<MQTT_USERNAME>", "<MQTT_PASSWORD>", false)
        // connect is asynchronous; success hands over to the presenter, while failure only shows a
        // toast.
        val conn = object : IMqttActionListener {
            override fun onSuccess(asyncActionToken: IMqttToken?) {
                mPresenter.doConnectMMQT()
            }

            override fun onFailure(asyncActionToken: IMqttToken?, exception: Throwable?) {
                ToastUtils.show("服务连接失败")
            }
        }

        val scheme = if(connect.useSsl) "ssl://" else "tcp://"
        val client = MqttAndroidClient(MqttManager.context, "$scheme${connect.host}:${connect.port}", connect.clientId)

        // Stored on MqttManager before connect is called.
        MqttManager.client = client

        try {
            // setCallback registers MqttManager for Paho's connection-lost, message-arrived and
            // delivery-complete events.
            client.connect(connect.createOptions(), null, conn)
            client.setCallback(MqttManager)
        } catch (e: MqttException) {
            e.printStackTrace()
            ToastUtils.show("连接失败")
        }
        // Runs whether or not the connect call threw.
        mPresenter.initBroadcast()


        toolbar.setNavigationOnClickListener { finish() }
        tv_title.setText(R.string.fast_scan_to_pc)
        // 260dp converted to pixels
        val size = (applicationContext.resources.displayMetrics.density * 260f + 0.5f).toInt()
        // With density 3.0 the size above is 780.5, truncated to 780 px; the +0.5 makes toInt
        // round to the nearest pixel.
        Glide.with(this).load(R.mipmap.fast_pc).override(size, size)
            .diskCacheStrategy(DiskCacheStrategy.ALL).into(imageView)
        // Lets the user retry the presenter-side connection by hand.
        btn_connect.setClickListener { mPresenter.doConnectMMQT() }
        btn_scan.setClickListener {
            // Scanning is blocked only when there is no IP and MQTT is down; with MQTT connected,
            // RemoteScanActivity may receive a null or empty IP.
            if(mPresenter.getIP().isNullOrEmpty() && !MqttManager.isConnected()) {
                ToastUtils.show("您还未连接电脑客户端哦～")
            } else {
                RemoteScanActivity.start(this, mPresenter.getIP())
            }
        }
    }

    override fun layoutId(): Int {
        return R.layout.activity_remote_controller
    }

    override fun onDestroy() {
        super.onDestroy()
        mPresenter.disConnectMQTT()
        mPresenter.detachView()
    }

    override fun hadConnect() {
        // Called back through the View contract once the presenter reports a connection.
        btn_connect.text = "已连接"
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if(resultCode == Activity.RESULT_OK) {
            if(requestCode == REQUEST_SCAN_RESULT) {
                // A missing extra becomes an empty string and falls through to the error toast.
                val result = data?.getStringExtra("data") ?: ""
                if(result.isNotEmpty() && result.startsWith("gaocang://")) {
                    // The checked prefix is exactly ten characters, so substring(10) passes only
                    // the text after it.
                    mPresenter.doConnectPc(result.substring(10))
                } else {
                    ToastUtils.show(getString(R.string.pls_scan_right_pc_code))
                }
            }
        }
    }

    companion object {

        fun start(activity: Activity) {
            activity.startActivity(Intent(activity, RemoteControllerActivity::class.java))
        }

        /**
         * Matched in onActivityResult to recognise a returned scan.
         */
        private const val REQUEST_SCAN_RESULT = 100
    }

}
