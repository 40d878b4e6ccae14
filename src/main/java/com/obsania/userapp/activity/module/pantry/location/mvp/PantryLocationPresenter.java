/*
 * Loads data for the location screen through the Retrofit service and reports the outcome to a
 * PantryLocationView. Each method starts an asynchronous call with enqueue and returns at once.
 * Later, the callback passes a non-null body to the view's success method. An unsuccessful status,
 * a null body or a transport failure goes to onApiFail instead. No state is kept besides the view
 * and the service supplied at construction.
 */
package com.obsania.userapp.activity.module.pantry.location.mvp;

import com.obsania.userapp.activity.module.ticket.create.mvp.model.ResourceDetails;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PantryLocationPresenter {
    private PantryLocationView pantryLocationView;
    private RetrofitInterface retrofitInterface;

    public PantryLocationPresenter(PantryLocationView pantryLocationView, RetrofitInterface retrofitInterface) {
        this.pantryLocationView = pantryLocationView;
        this.retrofitInterface = retrofitInterface;
    }

    public void getAllLocation(int floorId, String buildingId) {
        // The service takes buildingId before floorId, which is the reverse of this method's
        // parameter order.
        retrofitInterface.getAllLocations(buildingId, floorId).enqueue(new Callback<List<PantryLocationModel>>() {
            @Override
            public void onResponse(Call<List<PantryLocationModel>> call, Response<List<PantryLocationModel>> response) {
                // Retrofit's isSuccessful covers only HTTP 2xx codes, and even then the body can
                // be null, so both are checked before the view gets data.
                if (response.isSuccessful()){
                    if (response.body() != null){
                        pantryLocationView.onGetAllLocation(response.body());
                    } else {
                        pantryLocationView.onApiFail("getAllLocations response is null");
                    }
                } else {
                    pantryLocationView.onApiFail("getAllLocations response is not successful");
                }
            }

            @Override
            public void onFailure(Call<List<PantryLocationModel>> call, Throwable t) {
                pantryLocationView.onApiFail("getAllLocation failed : "+t.getMessage());
            }
        });
    }

    /**
     * type and resourceId are final so the callback can hand them back with the details, which
     * tells the view which request this answer belongs to.
     */
    public void getResourceDetails(final String type, final String resourceId) {
        retrofitInterface.getResourceDetailsNewApi(type, resourceId).enqueue(new Callback<ResourceDetails>() {
            @Override
            public void onResponse(Call<ResourceDetails> call, Response<ResourceDetails> response) {
                if (response.isSuccessful()){
                    if (response.body() != null){
                        pantryLocationView.renderResourceDetails(response.body(), type, resourceId);
                    } else {
                        pantryLocationView.onApiFail("");
                    }
                } else {
                    pantryLocationView.onApiFail("");
                }
            }

            @Override
            public void onFailure(Call<ResourceDetails> call, Throwable t) {
                // Concatenating with an empty string turns a null exception message into the text
                // "null" rather than passing null to the view.
                pantryLocationView.onApiFail(""+t.getMessage());
            }
        });
    }
}
