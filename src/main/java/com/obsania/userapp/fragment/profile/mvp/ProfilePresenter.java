/*
 * Sends profile-screen requests through the Retrofit interface and reports their outcomes to the
 * ProfileView. It also builds a display name and initials from a UserProfileResponse. The logout
 * and checksum calls are asynchronous: each enqueues a request and later calls exactly one view
 * method, on either the response path or the failure path. The name and initials helpers only
 * format strings and touch neither the view nor the network.
 */
package com.obsania.userapp.fragment.profile.mvp;

import android.util.Log;

import androidx.annotation.NonNull;

import com.obsania.userapp.model.LogoutResponse;
import com.obsania.userapp.model.UserProfileResponse;
import com.obsania.userapp.retrofit.RetrofitInterface;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilePresenter {

    private RetrofitInterface retrofitInterface;
    private ProfileView profileView;
    private String TAG = ProfilePresenter.class.getSimpleName();

    public ProfilePresenter(ProfileView profileView,
                            RetrofitInterface retrofitInterface) {
        this.profileView = profileView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * The view hears logoutSuccess only when the call succeeded, has a body and its logout field
     * equals SUCCESS. Every other server reply becomes onFail(false), and a transport failure
     * becomes onFail(true).
     */
    public void logout() {
        /* get logout details */
        retrofitInterface.getLogoutResponse().enqueue(new Callback<LogoutResponse>() {
            @Override
            public void onResponse(@NonNull Call<LogoutResponse> call,
                                   @NonNull Response<LogoutResponse> response) {
                if (response.isSuccessful()) {
                    if (response.body() != null) {
                        if (response.body().getLogout().equals("SUCCESS")) {
                            profileView.logoutSuccess();
                        } else {
                            profileView.onFail(false);
                        }
                    } else {
                        profileView.onFail(false);
                    }
                } else {
                    profileView.onFail(false);
                }
            }

            @Override
            public void onFailure(@NonNull Call<LogoutResponse> call,
                                  @NonNull Throwable throwable) {
                // true marks a failure before any HTTP response arrived, unlike the false used for
                // non-2xx, empty or non-SUCCESS replies.
                profileView.onFail(true);
            }
        });
    }

    /**
     * Prefers a non-empty display name. Otherwise it joins first and last name with a space, so
     * Jane and Doe give Jane Doe, and falls back to Unknown Name when both are null or empty.
     */
    public String getUserName(UserProfileResponse userProfileResponse) {
        String name = "";
        if (userProfileResponse.getDisplayName() != null && !userProfileResponse.getDisplayName().isEmpty()) {
            name = userProfileResponse.getDisplayName();
        } else {
            if (userProfileResponse.getFirstName() != null
                    && !userProfileResponse.getFirstName().isEmpty()) {
                name = name + userProfileResponse.getFirstName();
            }
            if (userProfileResponse.getLastName() != null
                    && !userProfileResponse.getLastName().isEmpty()) {
                name = name + " " + userProfileResponse.getLastName();
            }
            if (name.isEmpty()) {
                name = "Unknown Name";
            }
        }
        // Names over 21 characters keep only their first two space-separated words, placed on
        // separate lines. For example, Alexandria Montgomery Smith (27 characters) becomes
        // Alexandria, newline, Montgomery. A long name with no space is returned unchanged.
        if (name.length() > 21) {
            String[] string = name.split(" ");
            // long names are broken onto two lines when they contain a space
            if (string.length > 1) {
                name = string[0] + "\n" + string[1];
            }
        }
        return name;
    }

    /**
     * Takes the first character of the first and last name, separated by a space, so Jane Doe
     * gives J D. UN is returned when neither name is non-empty.
     */
    public String getInitials(UserProfileResponse userProfileResponse) {
        String firstName = userProfileResponse.getFirstName();
        String lastName = userProfileResponse.getLastName();
        String initials = "";
        if (firstName != null && !firstName.isEmpty()) {
            initials = initials + firstName.substring(0, 1);
        }
        if (lastName != null && !lastName.isEmpty()) {
            initials = initials + " " + lastName.substring(0, 1);
        }
        if (!initials.isEmpty()) {
            return initials;
        } else {
            return "UN";
        }
    }

    /* get ProfileImage Checksum */
    public void getProfileImageChecksum(int userId) {
        // Requests the checksum for the given user id and hands the whole response body to the
        // view. An unsuccessful or bodiless reply is onFail(false); a transport failure is logged
        // and reported as onFail(true).
        retrofitInterface.getProfileImageChecksum(userId)
                .enqueue(new Callback<ProfileImageChecksum>() {
                    @Override
                    public void onResponse(@NonNull Call<ProfileImageChecksum> call,
                                           @NonNull Response<ProfileImageChecksum> response) {
                        if (response.isSuccessful()) {
                            if (response.body() != null) {
                                profileView.onProfileImageChecksum(response.body());
                            } else {
                                profileView.onFail(false);
                            }
                        } else {
                            profileView.onFail(false);
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<ProfileImageChecksum> call,
                                          @NonNull Throwable throwable) {
                        Log.i(TAG, "getProfileImageChecksum(): " + throwable.getMessage());
                        profileView.onFail(true);
                    }

                });
    }
}
