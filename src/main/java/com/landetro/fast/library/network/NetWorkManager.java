/*
 * Sends form POSTs through Retrofit and RxJava and hands the raw ResponseBody to the caller's
 * BaseObserver on the main thread. One SpiderApi is shared; getApi builds it lazily and init
 * rebuilds it, both with FastConfig's default URL as Retrofit's base. Each request builds its own
 * URL from spiderUrl (or that default) plus the path. Before sending, null entries are dropped and
 * the saved token and uid are added when logged in; an empty field map switches to the no-form
 * call.
 */
package com.landetro.fast.library.network;

import android.content.Context;

import com.landetro.fast.library.FastConfig;
import com.landetro.fast.library.bean.BaseObserver;
import com.landetro.fast.library.constants.SpiderConstants;
import com.landetro.fast.library.util.SPUtil;
import com.landetro.fast.library.util.StringUtil;

import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * 网络请求管理(Retrofit + RxJava)
 * <p>
 * The client is built lazily, so getDataBySpider works before any init. Requests POST the params
 * as form fields to the spider URL + path and hand the raw body to the BaseObserver on the main
 * thread.
 */
public class NetWorkManager {
    /**
     * Seconds, applied separately to connect, read and write.
     */
    private static final int TIME_OUT = 15;
    private static volatile NetWorkManager netWorkManager;

    /**
     * volatile so that an api built inside getApi's synchronized block is seen by other threads;
     * init can replace it at any time.
     */
    private volatile SpiderApi spiderApi;
    /**
     * initSpider传入的地址,为空时使用FastConfig的默认地址
     */
    private volatile String spiderUrl;

    /**
     * Retrofit接口,返回原始的ResponseBody交给BaseObserver解析
     */
    interface SpiderApi {
        @FormUrlEncoded
        @POST
        Observable<ResponseBody> post(@Url String url, @FieldMap Map<String, String> fields);

        /**
         * 没有参数时使用,Retrofit不允许空的表单
         */
        @POST
        Observable<ResponseBody> post(@Url String url);
    }

    public static NetWorkManager getInstance() {
        if (netWorkManager == null) {
            synchronized (NetWorkManager.class) {
                if (netWorkManager == null) {
                    netWorkManager = new NetWorkManager();
                }
            }
        }
        return netWorkManager;
    }

    private NetWorkManager() {
    }

    /**
     * 初始化,按FastConfig的默认地址(重新)创建Retrofit
     */
    public void init() {
        spiderApi = build(FastConfig.getInstance().getDefaultHttpUrl());
    }

    /**
     * 保存爬虫(接口)地址,getDataBySpider以它为基础地址
     */
    public void initSpider(String spiderUrl) {
        this.spiderUrl = spiderUrl;
    }

    private SpiderApi build(String baseUrl) {
        OkHttpClient client = new OkHttpClient.Builder()
                .connectTimeout(TIME_OUT, TimeUnit.SECONDS)
                .readTimeout(TIME_OUT, TimeUnit.SECONDS)
                .writeTimeout(TIME_OUT, TimeUnit.SECONDS)
                .build();
        // Retrofit rejects a base URL whose path does not end in "/", hence withSlash.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(withSlash(baseUrl))
                .client(client)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
        return retrofit.create(SpiderApi.class);
    }

    private SpiderApi getApi() {
        if (spiderApi == null) {
            // Locks on this, so two first requests arriving together build the client only once.
            synchronized (this) {
                if (spiderApi == null) {
                    init();
                }
            }
        }
        return spiderApi;
    }

    /**
     * The UAT/SANDBOX URLs have no trailing slash, so one is added before a path is appended.
     */
    private static String withSlash(String url) {
        return url.endsWith("/") ? url : url + "/";
    }

    /**
     * 没有参数的请求
     */
    public <T> void getDataBySpider(String path, BaseObserver<T> observer) {
        getDataBySpider(path, null, observer);
    }

    /**
     * POST请求,参数为表单字段
     *
     * @param path     相对路径,例如 "index/Portal/version_market"
     * @param params   参数,null值会被去掉
     * @param observer 回调,在主线程
     */
    public <T> void getDataBySpider(String path, Map<String, String> params, BaseObserver<T> observer) {
        // The TreeMap orders fields by key, and copying into it leaves the caller's map untouched
        // when login values are added. Null keys are filtered out because TreeMap.put throws on
        // them.
        Map<String, String> fields = new TreeMap<>();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                // Retrofit's FieldMap rejects null values.
                if (entry.getKey() != null && entry.getValue() != null) {
                    fields.put(entry.getKey(), entry.getValue());
                }
            }
        }
        addLoginParams(fields);

        String base = StringUtil.isEmpty(spiderUrl) ? FastConfig.getInstance().getDefaultHttpUrl() : spiderUrl;
        String url = withSlash(base) + path;
        SpiderApi api = getApi();
        // With null or all-null params and no login values added, fields is empty and the
        // form-less post is used.
        Observable<ResponseBody> observable = fields.isEmpty() ? api.post(url) : api.post(url, fields);
        // subscribeOn io runs the call off the main thread; observeOn delivers the body or the
        // error to the observer on the main thread.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    /**
     * 登录后自动带上保存的token和uid(调用者已经传了的不覆盖)
     */
    private void addLoginParams(Map<String, String> fields) {
        Context context = FastConfig.getInstance().getContext();
        // Without a context from FastConfig, or while IS_LOGIN is false, no credentials are added.
        if (context == null || !SPUtil.getBoolean(context, SpiderConstants.ParameterValue.IS_LOGIN)) {
            return;
        }
        String token = SPUtil.getString(context, SpiderConstants.ParameterValue.TOKEN);
        String uid = SPUtil.getString(context, "uid");
        // An empty saved value is skipped, and a token or uid the caller supplied is kept over the
        // saved one.
        if (!StringUtil.isEmpty(token) && !fields.containsKey(SpiderConstants.ParameterName.TOKEN)) {
            fields.put(SpiderConstants.ParameterName.TOKEN, token);
        }
        if (!StringUtil.isEmpty(uid) && !fields.containsKey("uid")) {
            fields.put("uid", uid);
        }
    }
}
