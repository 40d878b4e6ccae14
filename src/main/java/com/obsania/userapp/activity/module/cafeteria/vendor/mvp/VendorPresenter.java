/*
 * Loads the vendor list and the user's food cart through asynchronous Retrofit calls and passes
 * each result to a VendorView. Both methods return at once; the view is called later from the
 * Retrofit callback. The vendor request reports every kind of failure through onApiFail. The cart
 * request only ever calls the view on success.
 */
package com.obsania.userapp.activity.module.cafeteria.vendor.mvp;

import com.obsania.userapp.activity.module.cafeteria.menu.mvp.model.FoodCartResponse;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VendorPresenter {

    
    private final RetrofitInterface instance;
    private final VendorView view;

    public VendorPresenter(VendorView view, RetrofitInterface instance){
        this.view = view;
        this.instance = instance;
    }

    /**
     * The map is passed to getAllVendors unchanged. Exactly one of renderVendors or onApiFail is
     * called per request.
     */
    public void getAllVendors(HashMap<Object, Object> map){
        instance.getAllVendors(map).enqueue(new Callback<Vendors>() {
            @Override
            public void onResponse(Call<Vendors> call, Response<Vendors> response) {
                if (response.isSuccessful()){
                    // A successful status with a null body is treated like an HTTP error or a
                    // transport failure, so the view is never handed a null Vendors.
                    if (response.body()!=null){
                        view.renderVendors(response.body());
                    } else view.onApiFail();
                } else view.onApiFail();
            }

            @Override
            public void onFailure(Call<Vendors> call, Throwable t) {
                view.onApiFail();
            }
        });
    }

    /**
     * userId is sent as its decimal string, so 42 becomes "42".
     */
    public void getFoodCart(String adminId, int userId){
        instance.getFoodCart(adminId, ""+userId).enqueue(new Callback<FoodCartResponse>() {
            @Override
            public void onResponse(Call<FoodCartResponse> call, Response<FoodCartResponse> response) {
                // Unlike getAllVendors, neither an error status, a null body nor a transport
                // failure reaches the view. The cart view only changes when a cart arrives.
                if (response.isSuccessful() && response.body()!=null){
                    view.enableFoodCartView(response.body());
                }
            }

            @Override
            public void onFailure(Call<FoodCartResponse> call, Throwable t) {

            }
        });
    }
}
