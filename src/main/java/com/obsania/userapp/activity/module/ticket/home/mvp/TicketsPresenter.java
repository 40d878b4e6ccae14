/*
 * Fetches filtered ticket lists over Retrofit and hands the outcome to a TicketsView. Each public
 * method enqueues an asynchronous getAllTicketByFilter call built from the caller's parameter map.
 * A successful response with a body goes to handleAllTicketsResponse. An unsuccessful status, an
 * empty body or a transport error all collapse into onApiFail. The presenter holds only the view
 * and API it was given, so calls may overlap and their results arrive in whatever order the server
 * answers.
 */
package com.obsania.userapp.activity.module.ticket.home.mvp;

import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketsPresenter {
    private TicketsView ticketsView;
    private RetrofitInterface retrofitInterface;

    public TicketsPresenter(TicketsView ticketsView, RetrofitInterface retrofitInterface) {
        this.ticketsView = ticketsView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * Returns at once because the call is enqueued. The filter map is passed unchanged to the
     * endpoint, so which tickets come back depends only on its keys and values.
     */
    public void getAllTickets(Map<String, Object> param) {
        retrofitInterface.getAllTicketByFilter(param).enqueue(new Callback<CreatedTicketsResponse>() {
            @Override
            public void onResponse(Call<CreatedTicketsResponse> call, Response<CreatedTicketsResponse> response) {
                // A 2xx status alone is not enough; a null body is reported as a failure too.
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ticketsView.handleAllTicketsResponse(response.body());
                    } else {
                        ticketsView.onApiFail();
                    }
                } else {
                    ticketsView.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<CreatedTicketsResponse> call, Throwable t) {
                ticketsView.onApiFail();
            }
        });
    }

    /**
     * Uses the same endpoint and the same view callback as getAllTickets, so the caller must put
     * the closed-ticket filter into param; the view cannot tell the two results apart.
     */
    public void getAllCloseTickets(Map<String, Object> param) {
        retrofitInterface.getAllTicketByFilter(param).enqueue(new Callback<CreatedTicketsResponse>() {
            @Override
            public void onResponse(Call<CreatedTicketsResponse> call, Response<CreatedTicketsResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        ticketsView.handleAllTicketsResponse(response.body());
                    } else {
                        ticketsView.onApiFail();
                    }
                } else {
                    ticketsView.onApiFail();
                }
            }

            @Override
            public void onFailure(Call<CreatedTicketsResponse> call, Throwable t) {
                ticketsView.onApiFail();
            }
        });
    }
}
