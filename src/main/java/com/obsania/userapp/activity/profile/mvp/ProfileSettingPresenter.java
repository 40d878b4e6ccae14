/*
 * Loads the user's profile, saves edited user fields and uploads a new profile image, each through
 * its own Retrofit call, and inherits the org-details request. Every call is asynchronous and ends
 * in one of three ProfileSettingView callbacks for its operation: success, error for a non-2xx
 * reply or an unusable body, or failure when the call throws.
 */
package com.obsania.userapp.activity.profile.mvp;

import com.obsania.userapp.model.SaveUserResponse;
import com.obsania.userapp.model.UserProfileModel;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.HashMap;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfileSettingPresenter extends BaseProfilePresenter {

    /**
     * Kept alongside the superclass copies, because those are private and typed to
     * BaseProfileView, which lacks the settings callbacks.
     */
    private ProfileSettingView profileSettingView;
    private RetrofitInterface retrofitInterface;

    public ProfileSettingPresenter(ProfileSettingView profileSettingView, RetrofitInterface retrofitInterface) {
        super(profileSettingView,retrofitInterface);

        this.profileSettingView = profileSettingView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * Any non-null body is passed to the view as the profile; nothing inside it is checked.
     */
    public void getUserProfile() {

        retrofitInterface.getUserProfileInfo().enqueue(new Callback<UserProfileModel>() {
            @Override
            public void onResponse(Call<UserProfileModel> call, Response<UserProfileModel> response) {

                if(response.isSuccessful()){
                    if(response.body() != null){
                        profileSettingView.userProfileInfoSuccess(response.body());
                    }else {
                        profileSettingView.userProfileInfoError("Response is null");
                    }
                }else {
                    profileSettingView.userProfileInfoError("Response is not successful");
                }
            }

            @Override
            public void onFailure(Call<UserProfileModel> call, Throwable t) {
                profileSettingView.userProfileInfoFailure("Fail to get profile_active profile info : exception : "+t.getMessage());

            }
        });
    }

    /**
     * The map holds Object values, so fields of different types can go in one request; whether the
     * save succeeded is decided by the body status.
     */
    public void updateUser(HashMap<String, Object> userMap) {
        retrofitInterface.saveUser(userMap).enqueue(new Callback<SaveUserResponse>() {
            @Override
            public void onResponse(Call<SaveUserResponse> call, Response<SaveUserResponse> response) {
                if(response.isSuccessful()){
                    if(response.body() != null){
                        // Only status 0 counts as saved; any nonzero status is reported as an
                        // error with a fixed message.
                        if(response.body().getStatus() == 0){
                            profileSettingView.saveUserSuccess("User info is Updated");
                        }else {
                            profileSettingView.saveUserError("User info is not Updated");

                        }
                    }else {
                        profileSettingView.saveUserError("Response is null");
                    }
                }else {

                    profileSettingView.saveUserError("Response is not successful");
                }
            }

            @Override
            public void onFailure(Call<SaveUserResponse> call, Throwable t) {
                profileSettingView.saveUserFailure("Fail to update profile_active exception : "+t.getMessage());
            }
        });
    }

    /**
     * The caller builds the multipart part, including its form field name and file content; the
     * reply is taken as a raw ResponseBody.
     */
    public void saveProfileImage(MultipartBody.Part body) {

        retrofitInterface.changeProfileImage(body).enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    // Success needs only a non-null body; its contents are never read.
                    if(response.body() != null){
                        profileSettingView.saveProfileImageSuccess("User image is updated..");
                    }else {
                        profileSettingView.saveProfileImageError("Response is null");
                    }
                }else {

                    profileSettingView.saveProfileImageError("Response is not successful");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                profileSettingView.saveProfileImageFailure("Fail to save profile image. Exception "+t.getMessage());
            }
        });
    }
}
