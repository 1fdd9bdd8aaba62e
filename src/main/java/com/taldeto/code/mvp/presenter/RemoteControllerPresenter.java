/*
 * Finds and connects to a desktop client over UDP on port 23538, or signals it over MQTT on the
 * topic listen/pc/ followed by the user id. initBroadcast broadcasts a connect request, and the
 * first reply sets mServiceIP and calls doConnectDevice, which sends this device's id, platform
 * and model to that address. doConnectPc sends the same registration to an address the caller
 * gives. Timeouts and the MQTT keep-alive are messages on mHandler, which runs on the main looper.
 * detachView cancels them, sends a disconnect to mServiceIP if one is known and stops UdpSender's
 * shared broadcasting.
 */
package com.taldeto.code.mvp.presenter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.taldeto.code.MyApp;
import com.taldeto.code.data.UDPDevice;
import com.taldeto.code.data.UDPReqData;
import com.taldeto.code.data.UDPResponse;
import com.taldeto.code.mvp.RemoteControllerContract;

import app.base.BasePresenter;
import app.util.DeviceUtils;
import app.util.ImagePicker;
import app.util.JsonUtils;
import app.util.ToastUtils;
import app.util.UserManager;
import app.scan.core.util.mqtt.MqttHelper;
import app.scan.core.util.mqtt.MqttPublishMessage;
import app.scan.core.util.udp.UdpBroadcastTask;
import app.scan.core.util.udp.UdpCallback;
import app.scan.core.util.udp.UdpSender;
import app.text.util.TextHelper;

import kotlin.io.FilesKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public final class RemoteControllerPresenter
    extends BasePresenter<RemoteControllerContract.View> implements RemoteControllerContract.Presenter {
    /**
     * Broadcasts, direct device registrations and the disconnect message all go to this port.
     */
    private static final int SERVICE_PORT = 23538;
    /**
     * Message codes for mHandler; each pending one is cancelled either by a reply callback or when
     * the view detaches.
     */
    private static final int WHAT_CONNECT_TIMEOUT = 1000;
    private static final int WHAT_FIND_DEVICES = 1001;
    private static final int WHAT_MQTT_KEEPALIVE = 1005;
    public static final Companion Companion = new Companion(null);
    /**
     * Address of the connected client. It stays null until the first broadcast reply or a
     * successful doConnectPc reply sets it, and getIP reports it as an empty string until then.
     * While it is non-empty, later broadcast replies are ignored and detach sends a disconnect to
     * it.
     */
    private String mServiceIP;
    // Handles the connect timeout, the device search timeout and the MQTT keep-alive.
    private final Handler mHandler =
        new Handler(Looper.getMainLooper(),
            msg -> {
                Intrinsics.checkNotNullParameter(msg, "it");
                // Any other message code is ignored but is still reported as handled.
                switch (msg.what) {
                    // Posted 10 s after each UDP device registration; a reply removes it first, so
                    // it fires only when no reply arrives in time.
                    case WHAT_CONNECT_TIMEOUT: {
                        RemoteControllerContract.View mRootView = getMRootView();
                        if (mRootView != null) {
                            mRootView.hideLoading();
                        }

                        ToastUtils.showError("连接超时...");
                        break;
                    }
                    // Posted 10 s after initBroadcast starts. Only a broadcast reply cancels it,
                    // so when no client answers, loading ends with a warning toast instead of an
                    // error.
                    case WHAT_FIND_DEVICES: {
                        RemoteControllerContract.View mRootView2 = getMRootView();
                        if (mRootView2 != null) {
                            mRootView2.hideLoading();
                        }

                        ToastUtils.showWarning("您可以点击底部左侧连接服务尝试连接电脑客户端");
                        break;
                    }
                    // Each keep-alive publish reschedules the next one, but only when it succeeds.
                    case WHAT_MQTT_KEEPALIVE: {
                        keepAliveMsg();
                        break;
                    }
                }
                return true;
            });

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }
    }

    @Override
    public void initBroadcast() {
        RemoteControllerContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading("正在寻找电脑客户端...");
        }

        final String message = JsonUtils
            .toJson(
                new UDPReqData<>(
                    UserManager.INSTANCE.getUserId(),
                    "connect",
                    null,
                    4,
                    null));
        // Runs for every reply to the broadcast: each one cancels the search timeout and hides
        // loading, but only the first, while mServiceIP is still empty, is kept. Example: two
        // clients reply; the first sets mServiceIP and triggers doConnectDevice, and the second
        // returns at the emptiness check.
        final UdpCallback jsonObject = (serverIp, reply) -> {
            Intrinsics.checkNotNullParameter(RemoteControllerPresenter.this, "this$0");
            mHandler.removeMessages(WHAT_FIND_DEVICES);
            RemoteControllerContract.View mRootView2 = getMRootView();
            if (mRootView2 != null) {
                mRootView2.hideLoading();
            }

            if (!TextUtils.isEmpty(mServiceIP)) {
                return;
            }
            mServiceIP = serverIp;
            // Clears the shared flag that was set to true just before the broadcast task was
            // posted.
            UdpSender.broadcasting = false;
            doConnectDevice();
        };
        // 广播发送
        UdpSender.broadcasting = true;
        UdpBroadcastTask udpBroadcastTask =
            new UdpBroadcastTask(SERVICE_PORT, message, jsonObject, 1000);
        // The broadcast task is posted on UdpSender's shared handler to start 1 s from now, while
        // the search timeout counts 10 s from now, so clients have about 9 s after the first
        // broadcast to answer.
        UdpSender.handler.postDelayed(udpBroadcastTask, 1000);
        mHandler.sendEmptyMessageDelayed(WHAT_FIND_DEVICES, 10000L);
    }

    @Override
    public void doConnectPc(String baseUrl) {
        Intrinsics.checkNotNullParameter(baseUrl, "baseUrl");
        RemoteControllerContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading("正在连接...");
        }

        // The registration is a device action carrying this phone's id, the platform name android
        // and the model from DeviceUtils.
        String userId = UserManager.INSTANCE.getUserId();
        String deviceId = DeviceUtils.getDeviceId(MyApp.Companion.getContext());
        Intrinsics.checkNotNullExpressionValue(deviceId, "getDeviceId(MyApp.context)");
        String device = DeviceUtils.getDevice();
        Intrinsics.checkNotNullExpressionValue(device, "getDevice()");
        final UDPDevice deviceVo = new UDPDevice(deviceId, "android", device);
        UDPReqData<Object> jsonObject = new UDPReqData<Object>(userId, "device", deviceVo);
        // A good reply sets mServiceIP to the address that answered, not to baseUrl, so a later
        // disconnect goes to the responder. An empty reply or a false result leaves mServiceIP
        // unchanged.
        UdpSender.send(baseUrl, SERVICE_PORT, JsonUtils.toJson(jsonObject), true, (serverIp, reply) -> {
            Intrinsics.checkNotNullParameter(RemoteControllerPresenter.this, "this$0");
            RemoteControllerContract.View mRootView2 = getMRootView();
            if (mRootView2 != null) {
                mRootView2.hideLoading();
            }
            mHandler.removeMessages(WHAT_CONNECT_TIMEOUT);
            // An empty reply is reported as a connection error here, while doConnectDevice only
            // hides loading in that case.
            if (TextUtils.isEmpty(reply)) {
                ToastUtils.showInfo("连接出错!");
            } else {
                UDPResponse response = JsonUtils.fromJson(reply, UDPResponse.class);
                if (response.getResult()) {
                    mServiceIP = serverIp;
                    ToastUtils.showInfo("已经建立连接!");
                    RemoteControllerContract.View mRootView3 = getMRootView();
                    if (mRootView3 != null) {
                        mRootView3.hadConnect();
                    }
                } else {
                    response.showErrorMessage();
                }
            }
        });
        mHandler.sendEmptyMessageDelayed(WHAT_CONNECT_TIMEOUT, 10000L);
    }

    /**
     * Sends the same registration as doConnectPc to the address found by initBroadcast, so
     * mServiceIP must be set first. It never changes mServiceIP, and an empty reply ends silently
     * once loading is hidden.
     */
    private final void doConnectDevice() {
        RemoteControllerContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading("正在连接...");
        }

        String userId = UserManager.INSTANCE.getUserId();
        String deviceId = DeviceUtils.getDeviceId(MyApp.Companion.getContext());
        Intrinsics.checkNotNullExpressionValue(deviceId, "getDeviceId(MyApp.context)");
        String device = DeviceUtils.getDevice();
        Intrinsics.checkNotNullExpressionValue(device, "getDevice()");
        final UDPDevice deviceVo = new UDPDevice(deviceId, "android", device);
        UDPReqData<Object> jsonObject = new UDPReqData<Object>(userId, "device", deviceVo);
        UdpSender.send(
            mServiceIP,
            SERVICE_PORT,
            JsonUtils.toJson(jsonObject),
            true,
            (serverIp, reply) -> {
                Intrinsics.checkNotNullParameter(RemoteControllerPresenter.this, "this$0");
                RemoteControllerContract.View mRootView2 = getMRootView();
                if (mRootView2 != null) {
                    mRootView2.hideLoading();
                }
                mHandler.removeMessages(WHAT_CONNECT_TIMEOUT);
                if (!TextUtils.isEmpty(reply)) {
                    UDPResponse response = JsonUtils.fromJson(reply, UDPResponse.class);
                    if (response.getResult()) {
                        ToastUtils.showInfo("已经建立连接!");
                        RemoteControllerContract.View mRootView3 = getMRootView();
                        if (mRootView3 != null) {
                            mRootView3.hadConnect();
                        }
                    } else {
                        response.showErrorMessage();
                    }
                }
            });
        mHandler.sendEmptyMessageDelayed(WHAT_CONNECT_TIMEOUT, 10000L);
    }

    /**
     * Publishes an index 105 message to the user's listen/pc/ topic. A successful publish
     * schedules the next one 20 s later through mHandler. A failure shows an error toast and
     * schedules nothing, so the cycle stops until doConnectMMQT succeeds again.
     */
    private final void keepAliveMsg() {
        Map map = new HashMap();
        map.put("index", 105);
        MqttHelper.INSTANCE
            .publish(
                new MqttPublishMessage(
                    TextHelper.newBuilderOf("listen/pc/")
                        .append(UserManager.INSTANCE.getUserId())
                        .toString(),
                    JsonUtils.toJson(map),
                    0,
                    false,
                    12),
                new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        mHandler.sendEmptyMessageDelayed(WHAT_MQTT_KEEPALIVE, 20000L);
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        ToastUtils.showError("断开连接");
                    }
                });
    }

    /**
     * Announces this device over MQTT with index 100, plus the same device details the UDP
     * registration uses, under obj. Success hides loading, shows a toast and starts the keep-alive
     * cycle 20 s later. Failure hides loading and shows an error without starting it.
     */
    @Override
    public void doConnectMMQT() {
        RemoteControllerContract.View mRootView = getMRootView();
        if (mRootView != null) {
            mRootView.showLoading("正在连接...");
        }

        Map map = new HashMap();
        map.put("index", 100);
        String deviceId = DeviceUtils.getDeviceId(MyApp.Companion.getContext());
        Intrinsics.checkNotNullExpressionValue(deviceId, "getDeviceId(MyApp.context)");
        String device = DeviceUtils.getDevice();
        Intrinsics.checkNotNullExpressionValue(device, "getDevice()");
        map.put("obj", new UDPDevice(deviceId, "android", device));
        MqttHelper.INSTANCE
            .publish(
                new MqttPublishMessage(
                    TextHelper.newBuilderOf("listen/pc/")
                        .append(UserManager.INSTANCE.getUserId())
                        .toString(),
                    JsonUtils.toJson(map),
                    0,
                    false,
                    12),
                new IMqttActionListener() {
                    @Override
                    public void onSuccess(IMqttToken asyncActionToken) {
                        try {
                            RemoteControllerContract.View mRootView = getMRootView();
                            if (mRootView != null) {
                                mRootView.hideLoading();
                            }
                            ToastUtils.showInfo("请查看电脑快扫页面设备连接状态");
                            mHandler.sendEmptyMessageDelayed(WHAT_MQTT_KEEPALIVE, 20000L);
                        } catch (Exception e) {
                            // Any exception thrown while handling success is caught here, and
                            // deleteCache runs in its place.
                            deleteCache();
                        }
                    }

                    @Override
                    public void onFailure(IMqttToken asyncActionToken, Throwable exception) {
                        RemoteControllerContract.View mRootView = getMRootView();
                        if (mRootView != null) {
                            mRootView.hideLoading();
                        }
                        ToastUtils.showError("连接失败");
                    }
                });
    }

    /**
     * Publishes the same index 100 message to the same topic, but without the obj entry, and hands
     * the outcome to DisconnectAfterPublishListener; mHandler is not touched here.
     */
    @Override
    public void disConnectMQTT() {
        Map map = new HashMap();
        map.put("index", 100);
        MqttHelper.INSTANCE
            .publish(
                new MqttPublishMessage(
                    TextHelper.newBuilderOf("listen/pc/")
                        .append(UserManager.INSTANCE.getUserId())
                        .toString(),
                    JsonUtils.toJson(map),
                    0,
                    false,
                    12),
                new DisconnectAfterPublishListener());
    }

    /**
     * Deletes ImagePicker's cache file or folder recursively on the io thread when it exists. Both
     * subscribe callbacks are empty, so completion and errors are dropped, and the disposable is
     * tracked with the presenter's other subscriptions.
     */
    private final void deleteCache() {
        Disposable disposable =
            Observable.unsafeCreate(
                    it -> {
                        Intrinsics.checkNotNullParameter(it, "it");
                        File file =
                            ImagePicker.INSTANCE.getCacheFile(MyApp.Companion.getContext());
                        if (file.exists()) {
                            FilesKt.deleteRecursively(file);
                        }
                        it.onComplete();
                    })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(it -> {
                }, it -> {
                });
        Intrinsics.checkNotNullExpressionValue(
            disposable, "unsafeCreate<Void> {\n   …       .subscribe({}, {})");
        addSubscription(disposable);
    }

    /**
     * Runs the base detach first, then cancels every pending mHandler message, including both
     * timeouts and the next keep-alive, before doDisConnect runs.
     */
    @Override
    public void detachView() {
        super.detachView();
        mHandler.removeCallbacksAndMessages(null);
        doDisConnect();
    }

    /**
     * Sends a disconnect action to mServiceIP, with no reply callback, only when an address is
     * known. It then clears UdpSender's static broadcasting flag and every pending callback on its
     * shared handler. That removes any broadcast task from initBroadcast that has not run yet,
     * along with anything else posted there.
     */
    private void doDisConnect() {
        if (!TextUtils.isEmpty(mServiceIP)) {
            final UDPReqData<Object> jsonObject =
                new UDPReqData<Object>(
                    UserManager.INSTANCE.getUserId(), "disconnect", null, 4, null);
            UdpSender.send(mServiceIP, SERVICE_PORT, JsonUtils.toJson(jsonObject), true, null);
        }
        UdpSender.broadcasting = false;
        UdpSender.handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Never returns null: an empty string means no address has been set yet.
     */
    @Override
    public String getIP() {
        return mServiceIP == null ? "" : mServiceIP;
    }
}
