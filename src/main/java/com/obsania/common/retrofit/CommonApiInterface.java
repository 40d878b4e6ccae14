/*
 * Declares the HTTP endpoints the device calls, and Retrofit turns each one into a Call;
 * RetrofitClient.provideApiInterface supplies the implementation for a base URL. Fixed paths
 * resolve against that base URL, methods with @Url use the address passed per call, and every
 * method takes per-call headers through @HeaderMap. HashMap bodies are serialized by the Gson
 * converter, typed responses are parsed into the named models, and ResponseBody results return the
 * raw body. The endpoints cover configuration, heartbeat, RabbitMQ settings and keystore,
 * log-request uploads, app upgrade reports and time zone.
 */
package com.obsania.common.retrofit;

import com.obsania.common.activity.CommissionDataModel;
import com.obsania.common.mvp.model.ConfigModel;
import com.obsania.common.mvp.model.HeartBeatModel;
import com.obsania.common.mvp.model.TImeZoneModel;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Url;

public interface CommonApiInterface
{
    /**
     * The URL is given per call and may be absolute or relative to the base URL; the reply is
     * parsed into CommissionDataModel.
     */
    @POST
    Call<CommissionDataModel> getConfiguration(@HeaderMap HashMap<String, String> headerMap,
                                               @Url String url, @Body HashMap<String, String> body);

    /**
     * Generic GET; the caller must read and close the raw body.
     */
    @GET
    Call<ResponseBody> getCallWithUrl(@HeaderMap HashMap<String, String> headerMap,
                                      @Url String url);


    @POST("device/display/info/update")
    Call<ResponseBody> notifyAppDetails(@HeaderMap HashMap<String, String> headerMap,
                                        @Body HashMap<String, String> postParams);

    @POST
    Call<ResponseBody> postCallWithUrl(@HeaderMap HashMap<String, String> headerMap,
                                       @Url String url,
                                       @Body HashMap<String, String> postParams);

    @GET
    Call<HeartBeatModel> checkHeartBeat(@HeaderMap HashMap<String, String> headerMap,
                                        @Url String url);


    /**
     * Sends the file as one multipart part; reqId is URL-encoded into the path, so a slash in it
     * does not add a path segment.
     */
    @Multipart
    @POST("device/request/upload/file/{reqId}")
    Call<ResponseBody> pushLogFileToServer(@Part MultipartBody.Part file,
                                           @Path("reqId") String reqId,
                                           @HeaderMap HashMap<String, String> headerMap);



    /**
     * Both path values fill segments of the URL, so status "x" with reqId "7" posts to
     * device/request/x/7.
     */
    @POST("device/request/{status}/{reqId}")
    Call<ResponseBody> updateLogRequestStatus(@HeaderMap HashMap<String, String> headerMap,
                                              @Path("status") String status,
                                              @Path("reqId") String reqId,
                                              @Body HashMap<String, String> hashMapBody);


    /**
     * Returns the keystore as raw bytes in ResponseBody for the caller to read.
     */
    @GET("device/facility/get/rabbit/keystore")
    Call<ResponseBody> getRabbitMqKeyStore(@HeaderMap HashMap<String, String> headerMap);

    @GET("device/facility/get/rabbitconfig")
    Call<ConfigModel> getRabbitMqConfiguration(@HeaderMap HashMap<String, String> headerMap);


    /**
     * The fileId argument fills the {id} segment, as in the other upgrade and download reports
     * below.
     */
    @POST("device/upgrade/v2/appupgrade/failure/{id}")
    Call<ResponseBody> reportUpgradeFail(@HeaderMap HashMap<String, String> headerMap,
                                         @Path("id") String fileId,
                                         @Body HashMap<String, String> postParams);



    @POST("device/upgrade/v2/appupgrade/success/{id}")
    Call<ResponseBody> reportUpgradeSuccess(@HeaderMap HashMap<String, String> headerMap,
                                            @Path("id") String fileId,
                                            @Body HashMap<String, String> postParams);



    @POST("device/upgrade/v2/bindownload/started/{id}")
    Call<ResponseBody> reportApkDownloadStarted(@HeaderMap HashMap<String, String> headerMap,
                                                @Path("id") String fileId,
                                                @Body HashMap<String, String> postParams);



    @GET("device/bin/file/get/{fileId}/{reqId}")
    Call<ResponseBody>
    downloadNewApk(@HeaderMap HashMap<String, String> headerMap,
                        @Path("fileId") String fileId,
                        @Path("reqId") String reqId);


    @POST("device/upgrade/v2/bindownload/failure/{id}")
    Call<ResponseBody> reportApkDownloadFailureWithMsg(@HeaderMap HashMap<String, String> headerMap,
                                                       @Path("id") String fileId,
                                                       @Body HashMap<String, String> postParams);

    @POST("device/upgrade/v2/bindownload/success/{id}")
    Call<ResponseBody> reportApkDownloadSucess(@HeaderMap HashMap<String, String> headerMap,
                                               @Path("id") String fileId,
                                               @Body HashMap<String, String> postParams);

    //DateTime Zone
    @GET("device/datetimezone")
    Call<TImeZoneModel> getTimeZone(@HeaderMap HashMap<String, String> headerMap);

}
