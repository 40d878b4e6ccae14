/*
 * Builds the CommonApiInterface implementation for a base URL, on an OkHttp client that uses the
 * platform's default trust managers, Gson conversion and long timeouts. Each provideApiInterface
 * call creates a new client and Retrofit instance, so callers that want to reuse connections must
 * keep the returned interface.
 */
package com.obsania.common.retrofit;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient
{
    /**
     * Retrofit rejects a base URL that does not end in "/" with IllegalArgumentException.
     */
    public static CommonApiInterface provideApiInterface(String baseUrl)
    {
        OkHttpClient okHttpClient = RetrofitClient.getUnsafeOkHttpClientUsingProvider();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addConverterFactory(GsonConverterFactory.create())
                .client(okHttpClient)
                .build();
        return retrofit.create(CommonApiInterface.class);
    }
    static OkHttpClient getUnsafeOkHttpClientUsingProvider()
    {
        try
        {
            // platform default trust store
            TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            final TrustManager[] trustManagers = trustManagerFactory.getTrustManagers();

            final SSLContext sslContext = SSLContext.getInstance("SSL");
            // No key managers are passed, so no client certificate is presented; server trust
            // comes from the default managers above.
            sslContext.init(null, trustManagers, new SecureRandom());
            final SSLSocketFactory sslSocketFactory = sslContext.getSocketFactory();
            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            // The cast assumes the first default trust manager is an X509TrustManager, which
            // OkHttp needs together with the socket factory.
            builder.sslSocketFactory(sslSocketFactory, (X509TrustManager)trustManagers[0]);

            // Reads and writes may each wait up to 180 seconds, and a connect up to 420 seconds
            // (seven minutes).
            builder.writeTimeout(180, TimeUnit.SECONDS);
            builder.readTimeout(180, TimeUnit.SECONDS);
            builder.connectTimeout(420, TimeUnit.SECONDS);
            return builder.build();
        }
        catch (Exception e)
        {
            // Any failure while setting up TLS surfaces as an unchecked exception to the caller of
            // provideApiInterface.
            throw new RuntimeException(e);
        }
    }

 }
