/*
 * Builds the Retrofit API and Picasso instances on OkHttp clients that share one setup: 60 second
 * connect and read timeouts and an interceptor that adds the stored login cookie. Both getInstance
 * methods fill the same static field, so whichever runs first fixes the base URL until
 * clearInstance empties it. Callers must clear it when moving between the common login and the
 * tenant.
 */
package com.obsania.userapp.retrofit;

import android.content.Context;

import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Holds the one Retrofit client of the app: on the tenant's stored base URL, or on the common
 * login while the tenant is not known yet. Every request carries the stored session cookie.
 */
public class RetrofitClass {

    private static RetrofitInterface instance;

    public static RetrofitInterface getInstance(Context context) {
        if (instance == null) {
            instance = create(context, new SharedUtils(context).getBaseUrl());
        }
        return instance;
    }

    /**
     * The common login's address is read through the system property obsania.common.login.url,
     * which runs and tests point at the stand-in.
     */
    public static RetrofitInterface getInstanceOfCommonLogin(Context context) {
        if (instance == null) {
            instance = create(context, System.getProperty("obsania.common.login.url", Constants.COMMON_LOGIN_URL));
        }
        return instance;
    }

    public static void clearInstance() {
        instance = null;
    }

    public static Picasso getPicasso(Context context) {
        return new Picasso.Builder(context).downloader(new OkHttp3Downloader(client(context).build())).build();
    }

    public static Picasso getPicassoWithCaching(Context context) {
        // Disk cache of 10 × 1024 × 1024 = 10,485,760 bytes in the app cache directory, so
        // pictures already loaded can be served without a new download.
        OkHttpClient client = client(context).cache(new Cache(context.getCacheDir(), 10 * 1024 * 1024)).build();
        return new Picasso.Builder(context).downloader(new OkHttp3Downloader(client)).build();
    }

    private static RetrofitInterface create(Context context, String baseUrl) {
        // Retrofit rejects a base URL that does not end in a slash, so one is added: a stored URL
        // ending in /api becomes /api/.
        return new Retrofit.Builder()
                .baseUrl(baseUrl.endsWith("/") ? baseUrl : baseUrl + "/")
                .addConverterFactory(GsonConverterFactory.create())
                .client(client(context).build())
                .build()
                .create(RetrofitInterface.class);
    }

    private static OkHttpClient.Builder client(Context context) {
        // Uses the application context, so the interceptor never holds on to an activity.
        SharedUtils sharedUtils = new SharedUtils(context.getApplicationContext());
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .addInterceptor(chain -> {
                    Request request = chain.request();
                    // The token is read on each request, not when the client is built.
                    String cookie = sharedUtils.getLoginToken();
                    // A Cookie header set by the caller is kept, and no header is added while the
                    // stored token is empty.
                    if (request.header("Cookie") == null && !cookie.isEmpty()) {
                        request = request.newBuilder().header("Cookie", cookie).build();
                    }
                    return chain.proceed(request);
                });
    }
}
