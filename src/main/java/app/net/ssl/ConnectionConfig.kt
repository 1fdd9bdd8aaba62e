package app.net.ssl

import android.content.Context

import com.fjg.android.scan.R

import java.io.BufferedInputStream
import java.io.InputStream
import java.security.KeyStore
import java.security.Security
import java.security.cert.CertificateFactory
import java.security.cert.X509Certificate

import javax.net.ssl.SSLContext
import javax.net.ssl.TrustManagerFactory

import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.eclipse.paho.client.mqttv3.MqttConnectOptions
import org.eclipse.paho.client.mqttv3.MqttException

class ConnectionConfig(
    val context: Context,       // 用于打开 raw 资源的 Context
    var host: String,            // broker 主机地址
    var port: Int,               // broker 端口
    var clientId: String,        // 客户端 ID
    var username: String,         // 用户名
    var password: String,         // 密码
    val useSsl: Boolean          // 是否使用 SSL
)
{
    /**
     * 创建并返回一个配置好的 MqttConnectOptions 实例。
     * 如果 useSsl 为 true，则会尝试加载证书并配置 SSLSocketFactory。
     */
    fun createOptions(): MqttConnectOptions
    {
        val options = MqttConnectOptions()
        options.keepAliveInterval = 30 // 保活间隔
        options.isCleanSession = true // 清除会话
        options.isAutomaticReconnect = true // 自动重连

        // 只有在需要使用 SSL 时才配置
        if (useSsl)
        {
            // Any failure here is logged and rethrown; no options are returned without this
            // socket factory, so the connection never proceeds with the default factory instead
            // of this CA.
            try
            {
                val inputStream: InputStream = context.resources.openRawResource(R.raw.cacert)

                // 确保 BouncyCastle Provider 已添加
                Security.addProvider(BouncyCastleProvider())

                val reader = BufferedInputStream(inputStream)
                val certificateFactory = CertificateFactory.getInstance("X.509")
                var caCert: X509Certificate? = null
                // The loop keeps only the last certificate parsed, so with several PEM blocks in
                // the resource only the final one is trusted.
                while (reader.available() > 0)
                {
                    caCert = certificateFactory.generateCertificate(reader) as X509Certificate
                }

                val keyStore = KeyStore.getInstance(KeyStore.getDefaultType())
                // Loading with null creates an empty in-memory store, so the app CA is the only
                // trust anchor.
                keyStore.load(null, null)
                keyStore.setCertificateEntry("cert-certificate", caCert)

                val trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm())
                trustManagerFactory.init(keyStore)

                val context = SSLContext.getInstance("TLSv1.2")
                context.init(null, trustManagerFactory.trustManagers, null)
                val sslSocketFactory = context.socketFactory

                options.socketFactory = sslSocketFactory
            }
            catch (e: Exception)
            {
                e.printStackTrace()
                throw MqttException(e)
            }
        }

        // An empty username or password is left unset rather than sent as an empty credential.
        if (username.isNotEmpty())
        {
            options.userName = username
        }
        if (password.isNotEmpty())
        {
            options.password = password.toCharArray()
        }
        return options
    }


}
