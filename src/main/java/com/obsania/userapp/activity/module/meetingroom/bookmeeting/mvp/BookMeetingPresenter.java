/*
 * Formats a room search request's start time and duration into display strings for the booking
 * screen. It also sends book and edit requests through the Retrofit interface and reports each
 * outcome to the BookMeetingView. Both network calls are enqueued asynchronously. Every path,
 * including HTTP errors, empty bodies and transport failures, ends in exactly one view callback.
 * The three date formats are instance fields reused by getDateString; the server format expects a
 * numeric zone offset, and output uses the device's default zone and locale.
 */
package com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp;

import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.EditBookingModel;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.mvp.model.SearchMeetingRoomRequest;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.Constants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BookMeetingPresenter {
    private final BookMeetingView view;
    private final RetrofitInterface anInterface;
    private String TAG = BookMeetingPresenter.class.getSimpleName();
    private SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    private SimpleDateFormat sdfFor12Hours = new SimpleDateFormat("hh:mm a", Locale.getDefault());
    private SimpleDateFormat sdfServerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.getDefault());


    public BookMeetingPresenter(BookMeetingView viewP, RetrofitInterface anInterface) {
        this.view = viewP;
        this.anInterface = anInterface;
    }

    /**
     * Returns four strings, each left empty when its inputs are missing: [0] the start date, [1]
     * the start-to-end time range, [2] the total length, and [3] the result of
     * Constants.fromToforDuration for the date and end time. For a start of 09:30 with a duration
     * of 90, [1] is "09:30 AM To 11:00 AM" and [2] is "1 Hrs 30 Mins".
     */
    public String[] getDateString(SearchMeetingRoomRequest params) {
        String[] arrStr = {"", "", "", ""};
        try {
            if (params != null) {
                if (params.startTime != null && !params.startTime.isEmpty()) {
                    arrStr[0] = sdf.format(sdfServerTime.parse(params.startTime));//startDate
                    Calendar endCalendar = Calendar.getInstance();
                    endCalendar.setTime(sdfServerTime.parse(params.startTime));
                    // A null duration with a start time set throws here while unboxing, so [0] is
                    // filled but [1] to [3] stay empty.
                    endCalendar.add(Calendar.MINUTE, params.duration);
                    arrStr[1] = sdfFor12Hours.format(sdfServerTime.parse(params.startTime)) + " To " + sdfFor12Hours.format(endCalendar.getTime());  //startTiming
                    arrStr[3] = Constants.fromToforDuration(arrStr[0], sdfFor12Hours.format(endCalendar.getTime()));  //bookDuration
                }

                if (params.duration != null && params.duration > 0) {
                    int hr = params.duration / 60;
                    int min = params.duration % 60;
                    // The hours part is left out below one hour: 45 gives " 45 Mins" with a
                    // leading space, and 120 gives "2 Hrs" with no minutes part.
                    arrStr[2] = hr > 0 ? hr + " Hrs" : "";
                    arrStr[2] = (min > 0) ? arrStr[2] + (" " + min + " Mins") : arrStr[2];  //totalTiming
                }
            }
        } catch (Exception e) {
            // unparsable or incomplete values leave the remaining entries empty
        }

        return arrStr;
    }

    /**
     * Status 0 in the body means the room was booked. Any other status hands the model to the view
     * so it can read the reason. HTTP errors, empty bodies and network failures pass null.
     */
    public void bookMeeting(Map<String, Object> body, Integer roomId) {
        anInterface.bookMeeting(roomId, body).enqueue(new Callback<DefaultStatusModel>() {
            @Override
            public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {
                if (response.isSuccessful()) {
                    DefaultStatusModel registerMod = response.body();
                    if (registerMod != null) {
                        if (registerMod.getStatus() == 0)
                            view.onMeetingBookSuccess();
                        else
                            view.onMeetingBookFail(registerMod);
                    } else
                        view.onMeetingBookFail(null);
                } else
                    view.onMeetingBookFail(null);
            }

            @Override
            public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                view.onMeetingBookFail(null);
            }
        });
    }

    /**
     * Maps each outcome to a message for the view. Status 0 is success. Status 1 with message
     * NOT_ALLOWED, in any case, passes the bare "NOT_ALLOWED" marker. Every other case passes a
     * descriptive text, and transport failures append the throwable's message.
     */
    public void editMeeting(int meetingId, Map<String, Object> body) {
        anInterface.editMeeting(meetingId, body).enqueue(new Callback<EditBookingModel>() {
            @Override
            public void onResponse(Call<EditBookingModel> call, Response<EditBookingModel> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getStatus() == 0)
                            view.onEditMeetingSuccess();
                        else if (response.body().getStatus() == 1) {
                            if (response.body().getMsg().equalsIgnoreCase("NOT_ALLOWED"))
                                view.onEditMeetingFail("NOT_ALLOWED");
                            else
                                view.onEditMeetingFail("Edit Meeting Status is non zero");
                        } else
                            view.onEditMeetingFail("Edit Meeting Status is non zero");
                    } else
                        view.onEditMeetingFail("Edit meeting response is null");
                } else
                    view.onEditMeetingFail("Edit meeting respons is not successful");
            }

            @Override
            public void onFailure(Call<EditBookingModel> call, Throwable t) {
                view.onEditMeetingFail("Fail to Edit meeting Exception : " + t.getMessage());
            }
        });
    }

}
