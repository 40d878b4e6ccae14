/*
 * Fetches visitor instances through the Retrofit service and reports the outcome to the view: the
 * parsed body on success, otherwise a failure callback that carries no cause. The map is passed
 * unchanged to the service method. The call is enqueued asynchronously, so getAllVisitorInstances
 * returns before either view method fires.
 */
package com.obsania.userapp.activity.module.vms.invitevisitor.mvp;

import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class InviteVisitorFragmentPresenter {
    private final InviteVisitorFragmentView view;
    private final RetrofitInterface instance;

    public InviteVisitorFragmentPresenter(InviteVisitorFragmentView view, RetrofitInterface instance) {
        this.view = view;
        this.instance = instance;
    }

    public void getAllVisitorInstances(Map<String, Object> map) {
        instance.getAllVisitorInstances(map).enqueue(new Callback<VisitorInstancesResponse>() {
            @Override
            public void onResponse(Call<VisitorInstancesResponse> call, Response<VisitorInstancesResponse> response) {
                if (response.isSuccessful()) {
                     // A successful status can still arrive with no body, and that case is
                     // reported as a failure so the view never receives null.
                     if(response.body() != null) {
                        view.renderVisitorInstances(response.body());
                    } else {
                         view.onFailure();
                     }
                } else {
                    view.onFailure();
                }
            }

            @Override
            public void onFailure(Call<VisitorInstancesResponse> call, Throwable t) {
                view.onFailure();
            }
        });
    }
}
