package com.lansavik.network.model;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import com.lansavik.general.util.NetworkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.schedulers.Schedulers;

/**
 * 辅助类，用于OkHttp和Retrofit的创建。
 * <p/>
 * 在获取Retrofit时并没有根据类型做缓存，
 * {@link #create(Class, String, boolean, boolean)}每次调用都将生成一个新的Retrofit实例。
 */
public final class RetrofitClient {

    /**
     * Set by init(). getClient reads its cache dir, so init must run before the first getClient or
     * create call.
     */
    private static Context context;

    /**
     * 用于OkHttp配置的监听器。
     * 该监听器可以在OkHttpClient创建前被触发，从而实现配置目的。
     */
    private static ClientListener listener;
    /**
     * When null, create falls back to defaultFactoryModifier. A modifier must never return null.
     */
    private static FactoryModifier factoryModifier;
    /**
     * 控制OkHttpClient是否启用详尽日志。
     * <p/>该选项可以在确定网络请求是否异常时进行打开
     */
    public static boolean loggingEnabled = true;

    /**
     * 保存OkHttpClient，避免重复创建
     */
    private static OkHttpClient[] clients = new OkHttpClient[4];
    /**
     * The one response cache that all the clients share, as they share its directory.
     */
    private static okhttp3.Cache cache;

    /**
     * 定义空过滤器，目的是避免空差。
     */
    private static final FactoryModifier defaultFactoryModifier = new FactoryModifier() {

        @Override
        public Converter.Factory modifyConverter(Converter.Factory converter) {
            return converter;
        }

        @Override
        public CallAdapter.Factory modifyCallAdapter(CallAdapter.Factory adapter) {
            return adapter;
        }
    };

    /**
     * Added only to cacheOnly clients. When the network is unavailable it rewrites the request's
     * header before it is sent, so the response comes from the cache.
     */
    private static final Interceptor cacheInterceptor = new Interceptor() {
        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request request = chain.request();
            // re-write request header to force use of cache
            if (!NetworkUtils.isNetworkAvailable(getContext())) {
                // 28 days is 28 * 86400 = 2,419,200 seconds.
                long maxStale = TimeUnit.DAYS.toSeconds(28);
                request = request.newBuilder()
                        .header("Cache-Control", "public, only-if-cached, max-stale=" + maxStale)
                        .build();
            }
            return chain.proceed(request);
        }
    };


    /**
     * 保存应用级别的Context。
     *
     * @param context 应用Context
     */
    public static void init(Context context) {
        // Only the first call stores a context, and later calls are ignored. Keeping the
        // application context stops a static field from holding an Activity.
        if (RetrofitClient.context == null) {
            RetrofitClient.context = context.getApplicationContext();
        }
    }

    /**
     * 设置网络请求监听器。
     * <p/>该方法执行后，这次设置的监听器将在构造OkHttpClient之前被触发。对于已经存在的
     * OkHttpClient没有作用。因此只应该调用该方法一次，推荐使用策略是在Application启动
     * 时进行调用。
     *
     * @param listener 网络请求监听器
     */
    public static void setListener(ClientListener listener) {
        RetrofitClient.listener = listener;
    }

    /**
     * 替换默认的Converter.Factory和CallAdapter.Factory。
     *
     * @param factoryModifier 用来提供替换后的Converter和CallAdapter
     */
    public static void setFactoryModifier(FactoryModifier factoryModifier) {
        RetrofitClient.factoryModifier = factoryModifier;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * One slot per flag combination: (true,false)=0, (true,true)=1, (false,false)=2,
     * (false,true)=3. The clients array size of 4 must match.
     */
    private static int indexFor(boolean useCache, boolean cacheOnly) {
        if (useCache) {
            if (cacheOnly) {
                return 1;
            } else {
                return 0;
            }
        } else {
            if (cacheOnly) {
                return 3;
            } else {
                return 2;
            }
        }
    }

    /**
     * 获取与当前参数一致的OkHttpClient实例，不同的配置会影响到本次的网络请求。
     *
     * @param useCache  表明请求是否使用缓存
     * @param cacheOnly 表明请求是否只使用缓存
     * @return 根据参数配置的OkHttpClient实例
     */
    public static OkHttpClient getClient(boolean useCache, boolean cacheOnly) {
        int index = indexFor(useCache, cacheOnly);
        OkHttpClient client = clients[index];
        // Each combination is built once and then reused, so settings changed afterwards never
        // reach an existing client.
        if (client == null) {
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // Added before the listener runs, so listener customizations come after the built-in
            // ones.
            builder.addInterceptor(userAgentInterceptor);

            if (cacheOnly) {
                builder.addInterceptor(cacheInterceptor);
            }
            File cacheDir = new File(getContext().getCacheDir(), "responses");
            // 10 * 1024 * 1024 = 10,485,760 bytes. All four clients use the same "responses"
            // directory, through one Cache.
            if (cache == null) {
                cache = new okhttp3.Cache(cacheDir, 10 * 1024 * 1024);
            }
            builder.cache(cache);
            // The listener affects only clients built after setListener. Cached ones keep their
            // earlier configuration.
            if (listener != null) {
                listener.customizeOkHttp(builder);
            }
            // loggingEnabled is read only when a client is built. Toggling it later changes
            // nothing for cached clients.
            if (loggingEnabled) {
                // enable logging:
                okhttp3.logging.HttpLoggingInterceptor interceptor = new okhttp3.logging.HttpLoggingInterceptor();
                interceptor.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
                builder.addInterceptor(interceptor);
            }
            if (!useCache) {
                builder.followRedirects(false);
                builder.followSslRedirects(false);
            }

            client = builder.build();
            clients[index] = client;
        }
        return client;
    }

    /**
     * 根据给定的参数创建网络服务实例
     *
     * @param service   定义网络服务的Retrofit接口类型
     * @param url       网络服务地址
     * @param useCache  表明访问网络时是否使用缓存
     * @param cacheOnly 在网络不可用时使用缓存
     * @param <S>       {@code service}的实际泛型
     * @return {@code service}的实现实例
     */
    @SuppressWarnings("unchecked")
    public static <S> S create(Class<S> service, String url, boolean useCache, boolean cacheOnly) {
        // A null url becomes "". A non-empty url gets a trailing slash, for example "api/v1"
        // becomes "api/v1/", because Retrofit requires one on its base URL.
        if (url == null) {
            url = "";
        } else if (url.length() > 0 && url.charAt(url.length() - 1) != '/') {
            url += '/';
        }
        FactoryModifier modifier;
        if (RetrofitClient.factoryModifier != null) {
            modifier = RetrofitClient.factoryModifier;
        } else {
            modifier = defaultFactoryModifier;
        }
        // A new Retrofit instance is created on every call. Rx calls built by it subscribe on
        // Schedulers.io().
        Retrofit.Builder builder = new Retrofit.Builder().baseUrl(url)
                .addConverterFactory(modifier.modifyConverter(GsonConverterFactory.create(z.hol.json.JsonCodec.getGson())))
                .addCallAdapterFactory(modifier.modifyCallAdapter(RxJavaCallAdapterFactory.createWithScheduler(Schedulers.io())));
        builder.client(getClient(useCache, cacheOnly));

        // Runs after the client is set, so the listener can still replace it.
        if (listener != null) {
            listener.customizeRetrofit(service, builder);
        }
        return builder.build().create(service);
    }


    public interface FactoryModifier {
        /**
         * 提供一个替换的Converter.Factory，即使没有改变也应该返回原来的Converter
         *
         * @param converter 当前Converter.Factory默认的实现
         * @return 提供替换的Converter.Factory，不能返回null
         */
        Converter.Factory modifyConverter(Converter.Factory converter);

        /**
         * 提供一个替换的CallAdapter.Factory，即使没有改变也应该返回原来的CallAdapter
         *
         * @param adapter 当前CallAdapter.Factory默认的实现
         * @return 提供替换的CallAdapter.Factory，不能返回null
         */
        CallAdapter.Factory modifyCallAdapter(CallAdapter.Factory adapter);
    }

    /**
     * 定义网络请求监听器
     */
    public interface ClientListener {

        /**
         * 提供对OkHttpClient的配置
         *
         * @param builder 用以配置网络请求行为的OkHttpClient构造器
         */
        void customizeOkHttp(OkHttpClient.Builder builder);

        /**
         * 提供对Retrofit的配置
         *
         * @param service 请求目标服务相关的Retrofit接口
         * @param builder 用以配置网络请求的Retrofit构造器
         */
        void customizeRetrofit(Class<?> service, Retrofit.Builder builder);
    }


    static class UserAgentInterceptor implements Interceptor {

        private String headerValue;
        private String userAgent;

        private UserAgentInterceptor(String userAgent) {
            this.userAgent = userAgent;
            this.headerValue = this.userAgent;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();
            Response response;
            String value = headerValue;
            // An empty header value sends the original request unchanged.
            if (!TextUtils.isEmpty(value)) {
                Request.Builder builder = original.newBuilder();
                builder.header("User-Agent", value);
                builder.method(original.method(), original.body());
                response = chain.proceed(builder.build());
            } else {
                response = chain.proceed(original);
            }
            return response;
        }
    }

    /**
     * Built once at class load. With SDK_INT 23 the value ends in " android/23;".
     */
    private static final UserAgentInterceptor userAgentInterceptor = new UserAgentInterceptor("Apache " + okhttp3.internal.Version.userAgent() + " android/" + Build.VERSION.SDK_INT + ";");

}
