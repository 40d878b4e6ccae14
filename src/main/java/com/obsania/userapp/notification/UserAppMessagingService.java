/*
 * Receives Firebase data messages, copies their fields into a NotificationModel and hands it to
 * the UserAppNotificationManager singleton for display. On a token refresh it stores the new token
 * through SharedUtils. If a base URL is set, it then runs a chain of two asynchronous calls:
 * onNewToken calls getLoggedInStatus, which calls sendFCMTokenToServer only when the server
 * reports the user as logged in. Each step in that chain does nothing when no network is
 * available, and nothing here retries a step that was skipped or failed.
 */
package com.obsania.userapp.notification;

import android.util.Log;

import com.obsania.userapp.model.BookingModel;
import com.obsania.userapp.model.LoggedInResponse;
import com.obsania.userapp.model.NotificationModel;
import com.obsania.userapp.model.SendFCMTokenResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.NetworkUtils;
import com.obsania.userapp.util.SharedUtils;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserAppMessagingService extends FirebaseMessagingService {

    private static final String TAG = "NOTIFICATION";

    /**
     * Only the data payload is read, so a message without data posts nothing from here. Each model
     * field is taken from a key in the data map and is null when that key is absent.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);
        Log.e("FCM"," I am onMessageReceived");

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            Log.e("FCM","Notification MessageId : " + remoteMessage.getData().get("messageId"));
            Log.e("FCM","Notification Booking Id : " + remoteMessage.getData().get("params"));
            NotificationModel notificationModel = new NotificationModel();
            notificationModel.setMessageId(remoteMessage.getData().get("messageId"));
            notificationModel.setPriority(remoteMessage.getData().get("priority"));
            // params holds a booking as JSON. Gson returns null for a missing value, which leaves
            // the model without a booking. Malformed JSON makes fromJson throw, which ends this
            // method before anything is shown.
            String params =remoteMessage.getData().get("params");
            Gson gson = new GsonBuilder().create();
            BookingModel booking = gson.fromJson(params, BookingModel.class);
            notificationModel.setBooking(booking);
            notificationModel.setBody(remoteMessage.getData().get("body"));
            notificationModel.setTitle(remoteMessage.getData().get("title"));
            notificationModel.setNotificationTime(remoteMessage.getData().get("notificationTime"));
            // The type string picks the buttons in UserAppNotificationManager and the response
            // codes in NotificationActionReceiver, so the values sent here have to match the ones
            // those classes test for.
            notificationModel.setNotificationType(remoteMessage.getData().get("notificationType"));
            UserAppNotificationManager userAppNotificationManager = UserAppNotificationManager.getInstance(this);
            userAppNotificationManager.displayNotification(notificationModel);
            Log.e("FCM", "userAppNotificationManager.displayNotification() called ");

        }

    }


    @Override
    public void onNewToken(String token) {
        Log.e(TAG, "Refreshed token: " + token);
        // The token is stored first because sendFCMTokenToServer reads it back from SharedUtils
        // rather than taking it as an argument.
        SharedUtils sharedUtils = new SharedUtils(this);
        sharedUtils.setFCMToken(token);
        // With an empty base URL the token is only stored and no server call is made.
        if(!sharedUtils.getBaseUrl().isEmpty()){
            getLoggedInStatus();
        }
    }

    /**
     * The token is uploaded only on a positive logged-in answer. With no network, a null body or a
     * failed call, the token is not sent.
     */
    private void getLoggedInStatus(){
        if (NetworkUtils.isNetworkAvailable(this)) {
            Call<LoggedInResponse> getLoggedInStatus = RetrofitClass.getInstance(this).getLogggedInStatus();
            getLoggedInStatus.enqueue(new Callback<LoggedInResponse>() {
                @Override
                public void onResponse(Call<LoggedInResponse> call, Response<LoggedInResponse> response) {
                    if(response.body() != null) {
                        if(response.body().getIsLoggedIn()){
                            sendFCMTokenToServer();
                        }
                    }
                }

                @Override
                public void onFailure(Call<LoggedInResponse> call, Throwable t) {
                    Log.i(TAG, "Org Details failed : " + t.getMessage());
                }
            });
        }
    }


    /**
     * Method to send FCM Token to Server
     */
    private void sendFCMTokenToServer(){
        // Sends the stored token in a map under the key "token". A status of 0 is logged as sent,
        // other statuses are not logged, and a null body is logged as not sent.
        if (NetworkUtils.isNetworkAvailable(this)) {
            RetrofitInterface apiService = RetrofitClass.getInstance(this);
            Log.i(TAG, "FCM Cookie : send to server");
            Log.i(TAG, "FCM Token : send to server "+ (new SharedUtils(this)).getFCMToken());
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("token", (new SharedUtils(this)).getFCMToken());
            Call<SendFCMTokenResponse> sendFCMTokenResponseCall = apiService.sendFCMTokenToServer(hashMap);
            sendFCMTokenResponseCall.enqueue(new Callback<SendFCMTokenResponse>() {
                @Override
                public void onResponse(Call<SendFCMTokenResponse> call, Response<SendFCMTokenResponse> response) {
                    if(response.body() != null) {
                        int status = response.body().getStatus();
                        if(status == 0){
                            Log.e("FCM ", "FCM Token is send.");
                        }
                    } else {
                        Log.e("FCM ", "Token not send.");
                    }
                }

                @Override
                public void onFailure(Call<SendFCMTokenResponse> call, Throwable t) {
                    Log.i(TAG, "send FCM Token To Server failed : " + t.getMessage());
                }
            });
        }
    }

}
