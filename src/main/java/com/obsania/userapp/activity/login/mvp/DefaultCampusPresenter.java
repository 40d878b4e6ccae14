/*
 * Fetches the campus list and records the chosen campus through RetrofitInterface, reporting each
 * outcome to a DefaultCampusView. Both calls are asynchronous. If the interface passed in was
 * null, both calls do nothing and the view gets no callback. Otherwise each call ends in one
 * success or one failure callback on the view.
 */
package com.obsania.userapp.activity.login.mvp;

import com.obsania.userapp.model.Campus;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DefaultCampusPresenter {

    private DefaultCampusView defaultCampusView;
    private RetrofitInterface retrofitInterface;

    public DefaultCampusPresenter(DefaultCampusView defaultCampusView, RetrofitInterface retrofitInterface) {
        this.defaultCampusView = defaultCampusView;
        this.retrofitInterface = retrofitInterface;
    }


    /**
     * An HTTP success with a null or empty list is reported as a failure, so getCampusSuccess
     * always receives at least one campus.
     */
    public void getAllCampus() {
        if (retrofitInterface != null) {
            retrofitInterface.getAllCampus().enqueue(new Callback<List<Campus>>() {
                @Override
                public void onResponse(Call<List<Campus>> call, Response<List<Campus>> response) {

                    if (response.isSuccessful()) {
                        if(response.body() != null && response.body().size() > 0){
                            defaultCampusView.getCampusSuccess(response.body());
                        }else{
                            defaultCampusView.getCampusFail("Campus not available");
                        }
                    } else {
                        defaultCampusView.getCampusFail("Response is not successful");
                    }
                }

                @Override
                public void onFailure(Call<List<Campus>> call, Throwable t) {
                    defaultCampusView.getCampusFail("Fail to get campus : " + t.getMessage());
                }
            });
        }
    }

    /**
     * Only campusId is sent to the server. The campus object is not checked against that id and is
     * handed back unchanged to setCampusSuccess.
     */
    public void setCurrentCampus(int campusId, Campus campus) {
        if (retrofitInterface != null) {
            retrofitInterface.setCurrentCampus(campusId).enqueue(new Callback<SetCurrentCampusModel>() {
                @Override
                public void onResponse(Call<SetCurrentCampusModel> call, Response<SetCurrentCampusModel> response) {
                    if (response.isSuccessful()) {
                        // Only a status of exactly 0 counts as success. A null status or any other
                        // value is reported as "Campus is not set".
                        if(response.body().getStatus() != null && response.body().getStatus() == 0){
                            defaultCampusView.setCampusSuccess(campus);
                        }else{
                            defaultCampusView.setCampusFail("Campus is not set");
                        }
                    } else {
                        defaultCampusView.setCampusFail("Response is not successful");
                    }
                }

                @Override
                public void onFailure(Call<SetCurrentCampusModel> call, Throwable t) {
                    defaultCampusView.setCampusFail("Fail to set campus : " + t.getMessage());
                }
            });
        }
    }

}
