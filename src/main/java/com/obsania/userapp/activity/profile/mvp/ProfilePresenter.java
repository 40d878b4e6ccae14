/*
 * Loads user details and performs logout, reporting each result to a ProfileView; getOrgDetails is
 * inherited from the base presenter. Both calls are asynchronous and route their results three
 * ways: success, error for a non-2xx reply or an unusable body, and failure for exceptions thrown
 * by the call.
 */
package com.obsania.userapp.activity.profile.mvp;

import com.obsania.userapp.model.LogoutResponse;
import com.obsania.userapp.model.UserProfileResponse;
import com.obsania.userapp.retrofit.RetrofitInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilePresenter extends BaseProfilePresenter {

    /**
     * Kept here as well as in the superclass, because the parent's fields are private and typed as
     * BaseProfileView, which lacks the user-details and logout callbacks.
     */
    private ProfileView profileView;
    private RetrofitInterface retrofitInterface;

    public ProfilePresenter(ProfileView profileView, RetrofitInterface retrofitInterface) {
        super(profileView, retrofitInterface);

        this.profileView = profileView;
        this.retrofitInterface = retrofitInterface;
    }


    /**
     * Any non-null body counts as success; unlike the org-details check, no field inside it is
     * inspected.
     */
    public void getUserDetails() {

        retrofitInterface.getUserDetails().enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {

                if(response.isSuccessful()){
                    if(response.body() != null){
                        profileView.userDetailsSuccess(response.body());
                    }else {
                        profileView.userDetailsError("Response is null");
                    }
                }else {

                    profileView.userDetailsError("Response is not successful");
                }

            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {

                profileView.userDetailsFailure("Fail to get profile_active details : exception "+t.getMessage());
            }
        });
    }


    public void logout() {

        retrofitInterface.getLogoutResponse().enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(Call<LogoutResponse> call, Response<LogoutResponse> response) {
                if(response.isSuccessful()){
                    if(response.body() != null){
                        // Logout succeeds only when the logout field equals exactly SUCCESS; any
                        // other value, including a lower-case success, is reported as an error.
                        if(response.body().getLogout().equals("SUCCESS")){
                            profileView.logoutSuccess();
                        }else {
                            profileView.logoutError("Response is non SUCCESS");
                        }
                    }else {
                        profileView.logoutError("Response is null");
                    }
                }else {
                    profileView.logoutError("Response is not successful");
                }
            }

            @Override
            public void onFailure(Call<LogoutResponse> call, Throwable t) {
                profileView.logoutFailure("Fail to Logout : "+t.getMessage());

            }
        });
    }
}
