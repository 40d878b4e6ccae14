/*
 * Loads two lists for the visitor-creation screen from the server and passes them to a view. Each
 * method queues one Retrofit call asynchronously and sends its result to the matching render
 * method. The two calls do not depend on each other and can be made in any order.
 */
package com.obsania.userapp.activity.module.vms.createmeet.mvp;

import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.FacilityItem;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CreateVisitorPresenter {

    private final CreateVisitorView view;
    private final RetrofitInterface instance;

    public CreateVisitorPresenter(CreateVisitorView view, RetrofitInterface instance)
    {
        this.view = view;
        this.instance = instance;
    }

    /**
     * Only the map's values reach the view and its keys are dropped, so the list holds purpose
     * labels in the map's iteration order.
     */
    public void getMeetingPurposes()
    {
        Call<Map<String, String>> resultCall = instance.getMeetingPurposes();
        resultCall.enqueue(new Callback<Map<String, String>>() {
            @Override
            public void onResponse(Call<Map<String, String>> call, Response<Map<String, String>> response) {
                // Retrofit returns a null body for a non-2xx reply, so in that case, and on a
                // network failure, the view is not called.
                Map<String, String> result = response.body();
                if(result!=null)
                {
                    Collection<String> values = result.values();
                    List<String> purpose = new ArrayList<>();
                    purpose.addAll(values);
                    view.renderPurposeList(purpose);
                }
            }

            @Override
            public void onFailure(Call<Map<String, String>> call, Throwable t) {

            }
        });
    }

    /**
     * Every outcome ends in renderAllowedList. The view gets the server list on success, or null
     * for an empty body, an error status or a failed call, so it must accept null.
     */
    public void getItemAllowedList(int id)
    {
        Call<List<FacilityItem>> resultCall = instance.getAllowedItemList(id);
        resultCall.enqueue(new Callback<List<FacilityItem>>() {
            @Override
            public void onResponse(Call<List<FacilityItem>> call, Response<List<FacilityItem>> response) {
                if(response.isSuccessful())
                {
                    List<FacilityItem> result = response.body();
                    if(result!=null)
                    {
                        view.renderAllowedList(result);
                    }
                    else
                    {
                        view.renderAllowedList(null);
                    }
                }
                else
                {
                    view.renderAllowedList(null);
                }
            }

            @Override
            public void onFailure(Call<List<FacilityItem>> call, Throwable t) {
                view.renderAllowedList(null);
            }
        });
    }
}
