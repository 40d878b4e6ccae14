/*
 * Requests visitor meeting lists and visitor instance lists through the Retrofit interface and
 * hands each result to a VisitorManagementView. Every fetch enqueues an asynchronous call. A
 * successful, non-null body goes to renderList or renderHasToApproveList. A non-2xx status, a null
 * body or a transport failure goes to the single onMeetingListfail callback. Three helpers build
 * local-time date strings in one shared server format, which callers can use as request bounds.
 */
package com.obsania.userapp.activity.module.vms.vistormamagement.mvp;

import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitorManagementPresenter {

    private final VisitorManagementView view;
    private final RetrofitInterface instance;

    /**
     * Formats as year-month-day, 24-hour time and a numeric zone offset such as +0530; Locale.US
     * keeps digits and separators independent of the device locale.
     */
    private SimpleDateFormat sdfServerTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z", Locale.US);


    public VisitorManagementPresenter(VisitorManagementView view, RetrofitInterface instance) {
        this.view = view;
        this.instance = instance;
    }

    /**
     * The request object is passed straight to the Retrofit call; the response body goes to the
     * view unchanged.
     */
    public void getMeetingListBookedByUser(MeetingListRequest request) {

        instance.getVisitorMeetingList(request).enqueue(new Callback<VisitorMeetingListResponse>() {
            @Override
            public void onResponse(Call<VisitorMeetingListResponse> call, Response<VisitorMeetingListResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        view.renderList(response.body());
                    } else {
                        view.onMeetingListfail();
                    }
                } else
                    view.onMeetingListfail();
            }

            @Override
            public void onFailure(Call<VisitorMeetingListResponse> call, Throwable t) {
                view.onMeetingListfail();
            }
        });

    }

    /**
     * Only hour and minute are zeroed, so seconds and milliseconds keep their current values: at
     * 14:37:22 the result reads today at 00:00:22.
     */
    public String getStartDate() {

        Calendar instance = Calendar.getInstance();
        instance.set(Calendar.HOUR_OF_DAY, 0);
        instance.set(Calendar.MINUTE, 0);
        return sdfServerTime.format(instance.getTime());
    }

    /**
     * Steps back five hours, crossing midnight if needed, then zeroes minutes only: 14:37:22 gives
     * 09:00:22 today, while 03:10:05 gives 22:00:05 on the previous day.
     */
    public String getStartDateForVisitorInstances() {

        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.HOUR, -5);
        instance.set(Calendar.MINUTE, 0);
        return sdfServerTime.format(instance.getTime());
    }

    /**
     * Seven days ahead at the current time of day, with no fields zeroed.
     */
    public String getEndDate() {

        Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DATE, 7);
        return sdfServerTime.format(instance.getTime());
    }

    /**
     * Results share renderHasToApproveList with getVisitorRequestByUser, so the view cannot tell
     * which of the two requests delivered a list.
     */
    public void getAllVisitorInstances(HashMap<String, Object> jsonObject) {

        instance.getAllVisitorInstances(jsonObject).enqueue(new Callback<VisitorInstancesResponse>() {

            @Override
            public void onResponse(Call<VisitorInstancesResponse> call, Response<VisitorInstancesResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        view.renderHasToApproveList(response.body());
                    } else {
                        view.onMeetingListfail();
                    }

                } else {
                    view.onMeetingListfail();
                }
            }

            @Override
            public void onFailure(Call<VisitorInstancesResponse> call, Throwable t) {
                view.onMeetingListfail();
            }
        });
    }


    public void getVisitorRequestByUser(Map<String, String> request) {

        instance.getVisitorRequest(request).enqueue(new Callback<VisitorInstancesResponse>() {

            @Override
            public void onResponse(Call<VisitorInstancesResponse> call, Response<VisitorInstancesResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        view.renderHasToApproveList(response.body());
                    } else {
                        view.onMeetingListfail();
                    }
                } else {
                    view.onMeetingListfail();
                }
            }

            @Override
            public void onFailure(Call<VisitorInstancesResponse> call, Throwable t) {
                view.onMeetingListfail();
            }
        });
    }
}
