/*
 * Sends an MPIN change request and maps the reply onto three MPINView callbacks. The map passed in
 * goes to the service unchanged. The outcome is success when the body status is 0; an error for
 * any other status, a null body or a non-2xx reply; and a failure when the call itself throws.
 */
package com.obsania.userapp.activity.profile.mvp;

import com.obsania.userapp.model.Response;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;

public class MPINPresenter {

    private MPINView mPinView;
    private RetrofitInterface retrofitInterface;

    public MPINPresenter(MPINView mPinView, RetrofitInterface retrofitInterface) {
        this.mPinView = mPinView;
        this.retrofitInterface = retrofitInterface;
    }

    public void changeMpin(HashMap<String, String> mpinMap) {

        retrofitInterface.changeMpin(mpinMap).enqueue(new Callback<Response>() {
            @Override
            public void onResponse(Call<Response> call, retrofit2.Response<Response> response) {
                if (response.isSuccessful()) {
                    Response body = response.body();
                    if (body != null) {

                        // Status 0 is the only success value; any other number, such as 1 or 2,
                        // gives the same generic error message.
                        if (body.getStatus() == 0) {
                            mPinView.setMpinSuccess("MPIN set Successfully.");
                        } else {
                            mPinView.setMpinError("Error occurred in setting MPIN.");
                        }
                    } else {
                        mPinView.setMpinError("Response is null, Could not change mpin try again latter");
                    }
                } else {
                    mPinView.setMpinError("Response is unsuccessful");
                }
            }

            @Override
            public void onFailure(Call<Response> call, Throwable t) {
                mPinView.setMpinFailure("Fail to change MPIN. Exception :" + t.getMessage());
            }
        });
    }
}
