/*
 * Builds Retrofit service proxies against AppUtil.API_HOST with RxJava call adapters and Gson
 * conversion. It does this through one shared instance that owns a base OkHttpClient. Every
 * request on that client gets User-Agent and Accept-Language headers and has its URL logged.
 * Callers can build services on the shared client with createService. Through create, they can
 * instead build them on a fresh Retrofit around either a copy of the base client or a client of
 * their own.
 */
package com.zenratra.gxmb.net;

import com.zenratra.gxmb.utils.AppUtil;
import com.zenratra.gxmb.utils.LogHelper;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;

import retrofit.GsonConverterFactory;
import retrofit.Retrofit;
import retrofit.RxJavaCallAdapterFactory;

/**
 * Description: 统一处理一些http请求
 */

public class NetUtil {
    /**
     * Created on the first getInstance call and then reused for the rest of the process.
     */
    private static NetUtil mUtil;
    private OkHttpClient mBaseClient;
    private Retrofit.Builder mBuilder;

    /**
     * Registers the header interceptor at index 0 of the client's interceptor list so it runs
     * first, then prepares a Retrofit builder that has no client set yet.
     */
    private NetUtil() {
        mBaseClient = new OkHttpClient();

        //统一对访问添加User-Agent和Accept-Language
        mBaseClient.interceptors().add(0, new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                // Read on every request rather than once, so the headers reflect the values
                // AppUtil returns at send time.
                String userAgent = AppUtil.getUserAgent();

                Request.Builder requestBuilder = original.newBuilder();
                requestBuilder.addHeader("User-Agent", userAgent);
                requestBuilder.addHeader("Accept-Language", AppUtil.getAppLanguage());

                Request request = requestBuilder.build();
                // Logs the URL after the headers are added and before the request proceeds down
                // the chain.
                LogHelper.logi(request.urlString());
                return chain.proceed(request);
            }
        });

        // Kept for createService, which attaches mBaseClient and builds from this same builder on
        // each call.
        mBuilder = new Retrofit.Builder()
                .baseUrl(AppUtil.API_HOST)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
    }

    public static NetUtil getInstance() {
        if (mUtil == null) {
            mUtil = new NetUtil();
        }
        return mUtil;
    }

    /**
     * Builds a new Retrofit on every call, with the same host, adapter and converter as mBuilder,
     * around the given client.
     */
    public Retrofit getRetrofit(OkHttpClient client) {
        return new Retrofit.Builder()
                .baseUrl(AppUtil.API_HOST)
                .client(client)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }

    /**
     * 获得通用的OkHttpClient
     *
     * @return OkHttpClient
     */
    public OkHttpClient getClient() {
        // Returns a clone of the base client, so a caller can configure the result without
        // changing mBaseClient.
        return mBaseClient.clone();
    }

    /**
     * Uses the caller's client as given; that client has the shared header interceptor only if it
     * came from getClient.
     */
    public <T> T create(OkHttpClient client, Class<T> service) {
        return getRetrofit(client).create(service);
    }

    /**
     * Each call creates a new client copy and a new Retrofit instance before creating the service
     * proxy.
     */
    public <T> T create(Class<T> service) {
        OkHttpClient client = getClient();
        return getRetrofit(client).create(service);
    }

    /**
     * Unlike create, this reuses the shared builder and the single base client, so every service
     * built here shares that client.
     */
    public <S> S createService(Class<S> serviceClass) {
        Retrofit retrofit = mBuilder.client(mBaseClient).build();
        return retrofit.create(serviceClass);
    }
}
