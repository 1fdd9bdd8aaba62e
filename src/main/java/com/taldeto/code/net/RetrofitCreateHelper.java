/*
 * Holds one OkHttpClient, configured in the static block when the class loads, and everything else
 * here runs on it. createApi wraps it in a Retrofit with RxJava 2 and Gson for the service
 * interfaces. doPost and doGet run blocking calls that return the body as a string, and the
 * multipart helpers build file and text parts for @Multipart methods.
 */
package com.taldeto.code.net;

import com.taldeto.code.net.config.CacheInterceptor;
import com.taldeto.code.net.config.DynamicTimeoutInterceptor;
import com.taldeto.code.net.config.HttpCache;
import com.taldeto.code.net.config.ResponseInterceptor;
import com.google.gson.Gson;

import app.common.core.util.MapTypeToken;
import app.util.JsonUtils;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Type;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitCreateHelper {
    private static final HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();

    private static CacheInterceptor cacheInterceptor = new CacheInterceptor();
    private static DynamicTimeoutInterceptor dynamicTimeoutInterceptor = new DynamicTimeoutInterceptor();
    private static final ResponseInterceptor responseInterceptor = new ResponseInterceptor();
    /**
     * Shared by every Retrofit service and by doPost and doGet, so all of them use one connection
     * pool, one cache and one set of timeouts.
     */
    private static OkHttpClient okHttpClient;
    private static final int TIMEOUT_CONNECTION = 10;
    private static final int TIMEOUT_READ = 20;

    static {
        // BODY level logs the headers and full bodies of every call made through this client.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        // Application interceptors run in the order added: logging, response, dynamic timeout,
        // then cache. cacheInterceptor is also a network interceptor, so it runs again for each
        // request that reaches the network, after the HTTP cache, but not for cache hits.
        okHttpClient = new OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(responseInterceptor)
                .addInterceptor(dynamicTimeoutInterceptor)
                .addNetworkInterceptor(cacheInterceptor)
                .addInterceptor(cacheInterceptor)
                .cache(HttpCache.Companion.getCache())
                .connectTimeout(TIMEOUT_CONNECTION, TimeUnit.SECONDS)
                .readTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .writeTimeout(TIMEOUT_READ, TimeUnit.SECONDS)
                .retryOnConnectionFailure(true)
                .proxySelector(new ProxySelector() { // 始终直连，不使用代理
                    @Override
                    public List<Proxy> select(URI uri) {
                        List<Proxy> list = new ArrayList<>();
                        list.add(Proxy.NO_PROXY);
                        return Collections.unmodifiableList(list);
                    }

                    // Left empty because only a direct route is ever offered, so there is no other
                    // route to try.
                    @Override
                    public void connectFailed(URI uri,
                                              SocketAddress sa, IOException e) {
                    }
                })
                .build();
    }

    /**
     * 创建Api,支持响应式
     */
    public static <T> T createApi(Class<T> _class) {
        // The GC host is read on each call, so a scan.host override set beforehand applies to
        // services created here.
        String host = HostManager.INSTANCE.getGCHost();
     return  createApi(_class, host);
    }


    public static <T> T createApi(Class<T> _class, String baseUrl) {
        // Each call builds a new Retrofit on the shared client. baseUrl must be an absolute http
        // or https URL or the builder throws. create() yields synchronous Observables, so a
        // request runs on the thread that subscribes.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(okHttpClient)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(_class);
    }

    public static String doPost(String url, String json) throws IOException {
        // With no charset in the media type, OkHttp encodes json as UTF-8 and adds that charset to
        // the Content-Type.
        RequestBody body = RequestBody.create(MediaType.parse("application/json"), json);
        Request request = new Request.Builder()
                .url(url)
                .post(body)
                .build();

        //3.拿到执行后的response
        try (Response response = okHttpClient.newCall(request).execute()) {
            // 检查响应是否成功
            if (!response.isSuccessful()) {
                // Any status outside 200–299 throws here, and try-with-resources still closes the
                // response.
                throw new IOException("Unexpected code " + response);
            }

            // 从response里取出数据
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                // Reads the whole body into memory, and it can be read only once.
                return responseBody.string();
            }

        }
        return "";

    }


    /**
     * Example: json {"page":"1","size":"20"} turns url X into X?page=1&size=20, and a null json
     * sends url unchanged. HttpUrl.parse returns null for an unparseable url, so the builder call
     * below then throws NullPointerException before any request is made.
     */
    public static String doGet(String url, String json) throws IOException {
        // 解析URL并构建HttpUrl对象
        HttpUrl.Builder urlBuilder = HttpUrl.parse(url).newBuilder();

        // 如果提供了JSON字符串，则将其转换为Map并添加到查询参数中
        if (json != null) {
            Gson gson = JsonUtils.gson;
            Type mapType = new MapTypeToken().getType(); // 使用自定义的TypeToken获取类型信息
            // json must be an object whose values map to strings; its pairs are added as query
            // parameters in the map's iteration order.
            Map<String, String> queryParams = gson.fromJson(json, mapType);
            for (Map.Entry<String, String> entry : queryParams.entrySet()) {
                urlBuilder.addQueryParameter(entry.getKey(), entry.getValue());
            }
        }

        // 构建Request对象
        Request request = new Request.Builder()
                .url(urlBuilder.build())
                .get()
                .build();

        // 执行请求并处理响应
        try (Response response = okHttpClient.newCall(request).execute()) {
            // 检查响应是否成功
            if (!response.isSuccessful()) {
                throw new IOException("Unexpected code " + response);
            }

            // 从response里取出数据
            ResponseBody responseBody = response.body();
            if (responseBody != null) {
                return responseBody.string();
            }

            // 如果响应体为null，则返回空字符串
            return "";
        }
    }

    /**
     * Makes one part per path, all under the same form key, each named by the file's last path
     * segment; an empty array gives an empty list. OkHttp reads a file only when the body is
     * written, so a missing file fails at send time, not here.
     */
    public static List<MultipartBody.Part> files2Parts(String key,
                                                       String[] files, MediaType contentType) {
        List<MultipartBody.Part> parts = new ArrayList<>();
        //遍历files所有文件绝对路径,生成File
        for (String path : files) {
            File file = new File(path);
            RequestBody requestBody = RequestBody.create(contentType, file);
            parts.add(MultipartBody.Part.createFormData(key, file.getName(), requestBody));
        }
        return parts;
    }

    public static void addTextPart(List<MultipartBody.Part> parts, String key, String value) {
        // A null filename makes this a plain form field rather than a file part.
        parts.add(MultipartBody.Part.createFormData(key, null, RequestBody.create(MediaType.parse("text/plain"), value)));
    }

    public static MultipartBody.Builder addTextPart(MultipartBody.Builder builder, String k, String v) {
        builder.addFormDataPart(k, null, RequestBody.create(MediaType.parse("text/plain"), v));
        return builder;
    }

    public static MultipartBody filesToMultipartBody(String key,
                                                     String[] files, MediaType contentType) {
        //创建:MultipartBody.Builder
        MultipartBody.Builder builder = new MultipartBody.Builder();
        //遍历files所有文件绝对路径,生成File
        for (String path : files) {
            File file = new File(path);
            RequestBody requestBody = RequestBody.create(contentType, file);

            //添加表单
            builder.addFormDataPart(key, file.getName(), requestBody);
        }
        //创建请求体内容
        builder.setType(MultipartBody.FORM);
        // Sent as multipart/form-data. build() throws IllegalStateException when files is empty,
        // since a multipart body needs at least one part.
        return builder.build();
    }

}
