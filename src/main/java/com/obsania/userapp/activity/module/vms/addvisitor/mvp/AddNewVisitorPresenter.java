/*
 * Bridges the add-visitor screen and the Retrofit API through three asynchronous calls whose
 * results come back on the view. getCarryingItem loads the item list, addUser creates a visitor
 * and saveVisitorInstance links a visitor to a meet; the view chains the last two itself. Each
 * callback tells apart an HTTP failure, an empty body and the body's own status or message. Known
 * server codes become readable text, and most other cases send an empty message that the view
 * shows as a generic failure. Only the view and API references are held.
 */
package com.obsania.userapp.activity.module.vms.addvisitor.mvp;

import android.util.Log;

import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.AddVisitorMeetResponse;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.AddVisitorResponse;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.CarryingItem;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.VisitorInstance;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.http.Body;

public class AddNewVisitorPresenter {
    private String TAG = AddNewVisitorPresenter.class.getSimpleName();
    private AddNewVisitorView addNewVisitorView;
    private RetrofitInterface retrofitInterface;

    public AddNewVisitorPresenter(AddNewVisitorView addNewVisitorView, RetrofitInterface retrofitInterface){
        this.addNewVisitorView = addNewVisitorView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * The campus id goes straight into the request. Any problem, including an empty body, reaches
     * the view as onFailure with an empty message.
     */
    public void getCarryingItem(int campusId){
        retrofitInterface.getAllCarryingItems(campusId).enqueue(new Callback<List<CarryingItem>>() {
            @Override
            public void onResponse(Call<List<CarryingItem>> call, Response<List<CarryingItem>> response) {
                if(response.isSuccessful()){
                    if(response.body() != null){
                        addNewVisitorView.onCarryingItemSuccess(response.body());
                    } else{
                        Log.e(TAG, "Carrying Item response is null");
                        addNewVisitorView.onFailure("", true);
                    }
                } else{
                    Log.e(TAG, "Carrying item response is not successful");
                    addNewVisitorView.onFailure("", true);
                }
            }

            @Override
            public void onFailure(Call<List<CarryingItem>> call, Throwable t) {
                Log.e(TAG, "Fail to get carrying Item Exception : " + t.getMessage());
                addNewVisitorView.onFailure("", true);
            }
        });
    }

    /**
     * The map is forwarded as the request body. Success depends on the body's status field, not
     * only on HTTP: 0 passes the body to onUserAdded, 1 maps known message codes to text, and any
     * other value is logged and reported generically.
     */
    public void addUser(@Body Map<String, Object> params){
        retrofitInterface.addVisitor(params).enqueue(new Callback<AddVisitorResponse>() {
            @Override
            public void onResponse(Call<AddVisitorResponse> call, Response<AddVisitorResponse> response) {
                if(response.isSuccessful()){
                    if(response.body()!=null){
                        if(response.body().getStatus()==0){
                            addNewVisitorView.onUserAdded(response.body());
                        } else if(response.body().getStatus()==1){
                            //status 1 means failure
                            if(response.body().getMsg().equals("INVALID_INPUTS"))
                                addNewVisitorView.onFailure("Visitor Is In Invalid", true);
                            else if(response.body().getMsg().equals("ENTER_NUMERIC_TEN_DIGIT_MOBILE_NUM"))
                                addNewVisitorView.onFailure("Please Enter A Valid 10 Digit Number.", true);
                            else if(response.body().getMsg().equals("VISITOR_EXISTS"))
                                addNewVisitorView.onFailure("Visitor Already Exists.", true);
                            else
                                addNewVisitorView.onFailure("", true);
                        } else{
                            // Any status other than 0 or 1, for example 2, ends here.
                            Log.e(TAG, "Add user response is non zero");
                            addNewVisitorView.onFailure("", true);
                        }
                    }
                    else{
                        Log.e(TAG, "Add user response is null");
                        addNewVisitorView.onFailure("", true);
                    }
                }
                else{
                    Log.e(TAG, "Add user response is not successful");
                    addNewVisitorView.onFailure("", true);
                }
            }

            @Override
            public void onFailure(Call<AddVisitorResponse> call, Throwable t) {
                // Unlike the other failure paths here, the throwable's message reaches the user,
                // after this prefix.
                addNewVisitorView.onFailure("Fail to add user exception : " + t.getMessage(), true);
            }
        });
    }

    /**
     * The meet id and instance go to the endpoint as given. Here success depends on the body's msg
     * being SUCCESS rather than on a status number.
     */
    public void saveVisitorInstance(String visitorMeetId, VisitorInstance visitorInstance){
        retrofitInterface.saveVisitorInstance(visitorMeetId, visitorInstance).enqueue(new Callback<AddVisitorMeetResponse>() {
            @Override
            public void onResponse(Call<AddVisitorMeetResponse> call, Response<AddVisitorMeetResponse> response) {
                if(response.isSuccessful()){
                    if(response.body() != null){
                        if(response.body().getMsg().equals("SUCCESS")){
                            addNewVisitorView.onSaveVisitorInstanceSuccess(response.body());
                        }
                        else if(response.body().getMsg().equals("INVALID_VISITOR_ID")){
                            addNewVisitorView.onFailure("Visitor Is Invalid.", true);
                        }
                        else if(response.body().getMsg().equals("INVALID_VISITOR_MEET_ID") || response.body().getMsg().equals("INVALID_VISITOR_INSTANCE_ID")){
                            // An unknown meet and an unknown instance both produce the same invite
                            // message.
                            addNewVisitorView.onFailure("Invite Is Invalid.", true);
                        }
                        else if(response.body().getMsg().equals("VISITOR_ALREADY_ADDED")){
                            addNewVisitorView.onFailure("Visitor allready added", true);
                        }
                        else{
                            Log.e(TAG, "save visitor response is non success");
                            // An unrecognised message still gets a save-specific error text,
                            // unlike the empty message used for HTTP and transport failures.
                            addNewVisitorView.onFailure("Oops! some error occured to save visitor", true);
                        }
                    } else{
                        Log.e(TAG, "save visitor response is null");
                        addNewVisitorView.onFailure("", true);
                    }
                } else{
                    Log.e(TAG, "Save visitor instance response is not successful");
                    addNewVisitorView.onFailure("", true);
                }
            }

            @Override
            public void onFailure(Call<AddVisitorMeetResponse> call, Throwable t) {
                Log.e(TAG, "Fail to save visitor instance exception : " + t.getMessage());
                addNewVisitorView.onFailure("", true);
            }
        });
    }
}
