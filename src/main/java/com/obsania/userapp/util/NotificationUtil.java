/*
 * Sends the user's answer to a booking notification to the server and reports the outcome with
 * short toasts. respondNotification packs the notification's message id, its booking id and the
 * chosen response code into a map. It posts the map asynchronously through the Retrofit interface.
 * The callback then turns the server status (0, 1 or 2), the notification type and the response
 * code into one user-facing message. Without a network connection nothing is sent and nothing is
 * shown.
 */
package com.obsania.userapp.util;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.obsania.userapp.model.BookingModel;
import com.obsania.userapp.model.NotificationModel;
import com.obsania.userapp.model.NotificationResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NotificationUtil {

    /**
     * Returns at once; the outcome is only seen later through the callback's toasts. The response
     * codes the callback recognises are 1, 2 and 3.
     */
    public static void respondNotification(Context context, NotificationModel notificationModel, int responseToServer) 
    {
        // With no network the request is skipped silently, and no toast tells the user.
        if (NetworkUtils.isNetworkAvailable(context)) 
        {
            RetrofitInterface retrofit = RetrofitClass.getInstance(context);
            BookingModel bookingModel = notificationModel.getBooking();
            // Starts as an empty string, so the "bookingId" key is always present in the request
            // even when the notification carries no booking.
            String bookingId = "";
            if (bookingModel != null) {
                bookingId = bookingModel.getBooking();
            }
            HashMap<String, Object> data = new HashMap<>();
            data.put("messageId", notificationModel.getMessageId());
            data.put("bookingId", bookingId);
            data.put("response", responseToServer);

            // enqueue runs the call off the calling thread and delivers the callbacks later, which
            // is why the context is captured for the toasts.
            retrofit.getNotificationResponse(data).enqueue(new Callback<NotificationResponse>() {
                @Override
                public void onResponse(Call<NotificationResponse> call, Response<NotificationResponse> response) {
                    // Retrofit leaves the body null for unsuccessful HTTP responses, so the status
                    // code is logged to tell these cases apart.
                    if (response.body() == null) {
                        Toast.makeText(context, "Error Occurred In Connecting Server.", Toast.LENGTH_SHORT).show();
                        Log.e("NOTIFICATION", "Notification Response is Failed.." + response.code());
                        return;
                    }
                    Log.i("NOTIFICATION", "Notification API Response " + response.body().getStatus());
                    // Status 0 is success, and the wording depends on both the type and the
                    // response: type "1" with response 3 gives the do-not-disturb message, and
                    // type "2" with response 2 gives "released". Any other combination shows
                    // nothing.
                    if (response.body().getStatus() == 0) {
                        if (notificationModel.getNotificationType().equals("1")) {
                            if (responseToServer == 1) {
                                Toast.makeText(context, "Your desk booking has been continued.", Toast.LENGTH_SHORT).show();
                            } else if (responseToServer == 2) {
                                Toast.makeText(context, "Your desk booking has been cancelled.", Toast.LENGTH_SHORT).show();
                            } else if (responseToServer == 3) {
                                Toast.makeText(context, "This booking been marked to do not disturb you with notifications.", Toast.LENGTH_SHORT).show();
                            }
                        } else if (notificationModel.getNotificationType().equals("2")) {
                            if (responseToServer == 1) {
                                Toast.makeText(context, "Your desk booking has been continued.", Toast.LENGTH_SHORT).show();
                            } else if (responseToServer == 2) {
                                Toast.makeText(context, "Your desk booking has been released.", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else if (response.body().getStatus() == 1) {
                        // Status 1 carries the error reason in msg; a msg not listed here shows no
                        // toast.
                        if (response.body().getMsg().equals("INVALID_MESSAGE")) {
                            Toast.makeText(context, "Error, The notification message is invalid.", Toast.LENGTH_SHORT).show();
                        } else if (response.body().getMsg().equals("INVALID_BOOKING")) {
                            Toast.makeText(context, "Error, The desk booking is invalid.", Toast.LENGTH_SHORT).show();
                        } else if (response.body().getMsg().equals("INVALID_USER")) {
                            Toast.makeText(context, "Error, Not a valid user.", Toast.LENGTH_SHORT).show();
                        }
                    } else if (response.body().getStatus() == 2) {
                        // Status 2 means the notification is no longer answerable; any status
                        // other than 0, 1 or 2 is only logged above.
                        Toast.makeText(context, "Your desk booking notification has been expired.", Toast.LENGTH_SHORT).show();
                    }

                }

                @Override
                public void onFailure(Call<NotificationResponse> call, Throwable t) {
                    // Covers transport and parsing failures and shows the same toast as a null
                    // body.
                    Toast.makeText(context, "Error Occurred In Connecting Server.", Toast.LENGTH_SHORT).show();
                    Log.e("NOTIFICATION", "Notification Response is Failed.." + t.getMessage());
                }
            });

        }

    }
}
