/*
 * Fetches the splash screen's data asynchronously through Retrofit and reports each outcome to the
 * SplashView. getLoginStatus asks for the login status, and only when that call succeeds with a
 * non-null body does it hand the body to the view and chain into getOrgDetails. getOrgDetails
 * saves theme details on success and tells the view nothing otherwise. getOrgImage is separate and
 * can be called on its own; it decodes the response body into a Bitmap for the view.
 */
package com.obsania.userapp.activity.splash.mvp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.obsania.userapp.activity.login.mvp.LoginBasePresenter;
import com.obsania.userapp.model.LoggedInResponse;
import com.obsania.userapp.model.OrgDetailsResponse;
import com.obsania.userapp.retrofit.RetrofitInterface;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashPresenter extends LoginBasePresenter {

    /**
     * The view and Retrofit interface are also passed to the superclass constructor, and these
     * copies serve the splash-specific calls below.
     */
    private SplashView splashView;
    private RetrofitInterface retrofitInterface;
    public SplashPresenter(SplashView splashView,RetrofitInterface retrofitInterface) {
        super(splashView,retrofitInterface);
        this.splashView = splashView;
        this.retrofitInterface = retrofitInterface;
    }

    public void getLoginStatus(){
        Call<LoggedInResponse> loggedInResponseCall = retrofitInterface.getLogggedInStatus();
        loggedInResponseCall.enqueue(new Callback<LoggedInResponse>() {
            @Override
            public void onResponse(Call<LoggedInResponse> call, Response<LoggedInResponse> response) {
                // A non-2xx response and a 2xx response with no body both end in
                // loginStatusFailure, with different messages.
                if(response.isSuccessful()){
                    if(response.body() != null) {
                        splashView.loginStatusSuccess(response.body());
                        // Org details are requested only after a successful, non-null login
                        // status, so theme details never load when the login-status call fails.
                        getOrgDetails();
                    }
                    else{
                        splashView.loginStatusFailure("Response is null");
                    }
                }
                else{
                    splashView.loginStatusFailure("Response is not successful");
                }
            }

            @Override
            public void onFailure(Call<LoggedInResponse> call, Throwable t) {
                splashView.loginStatusFailure("Fail to get login status "+"Exception : "+t.getMessage());
            }
        });
    }

    /**
     * A failed request or an empty body gives no view callback at all, so the view must not wait
     * on saveThemeDetails.
     */
    private void getOrgDetails(){
        Call<OrgDetailsResponse> orgDetailsResponseCall = retrofitInterface.getOrgDetails();
        orgDetailsResponseCall.enqueue(new Callback<OrgDetailsResponse>() {
            @Override
            public void onResponse(Call<OrgDetailsResponse> call, Response<OrgDetailsResponse> response) {
                if(response.isSuccessful() && response.body() != null){
                    splashView.saveThemeDetails(response.body());
                }
            }

            @Override
            public void onFailure(Call<OrgDetailsResponse> call, Throwable t) {

            }
        });
    }

    /**
     * IMAGE_SIZE is forwarded unchanged as the request argument.
     */
    public void getOrgImage(int IMAGE_SIZE){
        Call<ResponseBody> call = retrofitInterface.getOrgImage(IMAGE_SIZE);
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                if(response.isSuccessful()){
                    // BitmapFactory.decodeStream returns null when the bytes are not a decodable
                    // image, and that null goes to orgImageSuccess as it is.
                    Bitmap bitmap = BitmapFactory.decodeStream(response.body().byteStream());
                    splashView.orgImageSuccess(bitmap);
                }
                else{
                    splashView.orgImageFailure("response is not successful");
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // Network or conversion errors reach here, and the exception message is appended
                // to the text the view receives.
                splashView.orgImageFailure("Fail to get orgnization image "+"Exception : "+t.getMessage());
            }
        });
    }
}
