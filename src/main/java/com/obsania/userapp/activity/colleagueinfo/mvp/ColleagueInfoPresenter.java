/*
 * Supports the colleague info screen in two ways. It requests the colleague's desk booking for the
 * current day and passes the outcome to the ColleagueInfoView. It also keeps a short history of
 * recently viewed colleagues, stored through SharedUtils as a Gson JSON array. On each visit the
 * whole history is read, changed in a copy and written back.
 */
package com.obsania.userapp.activity.colleagueinfo.mvp;

import android.app.Activity;

import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.model.DeskLocateModel;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.SharedUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ColleagueInfoPresenter {
    private ColleagueInfoView colleagueInfoView;
    private RetrofitInterface retrofitInterface;

    public ColleagueInfoPresenter(ColleagueInfoView colleagueInfoView, RetrofitInterface retrofitInterface) {
        this.colleagueInfoView = colleagueInfoView;
        this.retrofitInterface = retrofitInterface;
    }

    /**
     * The request is asynchronous, and exactly one view callback fires per call. Success gets a
     * non-empty body; error covers an empty or null body or an unsuccessful status; failure covers
     * a transport or conversion exception.
     */
    public void getDeskLocation(String coworkerId) {
        Date date = new Date();
        // Locale.US keeps the digits and pattern fixed whatever the device locale is, giving a
        // four-digit year, month and day joined by hyphens.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        String currentDate = formatter.format(date);
        retrofitInterface.getDeskLocation(coworkerId, currentDate).enqueue(new Callback<List<DeskLocateModel>>() {
            @Override
            public void onResponse(Call<List<DeskLocateModel>> call, Response<List<DeskLocateModel>> response) {
                if (response.isSuccessful()) {
                    // An empty list is treated as an error, so getDeskLocationSuccess can read the
                    // first element without checking.
                    if (response.body() != null && response.body().size() > 0) {
                        colleagueInfoView.getDeskLocationSuccess(response.body());
                    } else {
                        colleagueInfoView.getDeskLocationError("Response is either null or empty");
                    }
                } else {
                    colleagueInfoView.getDeskLocationError("Response is unsuccessful");
                }
            }

            @Override
            public void onFailure(Call<List<DeskLocateModel>> call, Throwable t) {
                colleagueInfoView.getDeskLocationFailure("Fail to get desk location :exception " + t.getMessage());
            }
        });
    }

    /**
     * Adds the coworker to the history unless an entry with the same id is already there; a repeat
     * visit keeps the order and writes nothing. Entries run oldest first. With five stored, a new
     * coworker causes index 0 to be dropped and the newcomer appended, so the count stays at five.
     */
    public void handleRecentCoworkerList(CoworkerModel coworker, Activity context) {

        boolean isCoworkerPresent = false;
        List<CoworkerModel> coworkerList = new ArrayList<>();
        List<CoworkerModel> coworkersFromPrefs = getCoworkerRecentSearch(context);
        if (coworkersFromPrefs != null) {
            coworkerList.addAll(coworkersFromPrefs);
            for (CoworkerModel model : coworkerList) {
                if (model.getId().equals(coworker.getId())) {
                    isCoworkerPresent = true;
                }
            }

            if (coworkerList.size() >= 5) {
                if (isCoworkerPresent == false) {
                    coworkerList.remove(0);
                    coworkerList.add(coworker);
                    saveCoworkerForRecentSearch(coworkerList, context);
                }
            } else {
                if (isCoworkerPresent == false) {
                    coworkerList.add(coworker);
                    saveCoworkerForRecentSearch(coworkerList, context);
                }
            }
        } else {
            // With no stored history yet, the coworker starts a list of one.
            coworkerList.add(coworker);
            saveCoworkerForRecentSearch(coworkerList, context);
        }

    }

    private void saveCoworkerForRecentSearch(List<CoworkerModel> coworkerList, Activity context) {
        Gson gson = new Gson();
        String json = gson.toJson(coworkerList);
        SharedUtils sharedUtils = new SharedUtils(context);
        sharedUtils.setRecentCoworkerSearch(json);
    }

    private List<CoworkerModel> getCoworkerRecentSearch(Activity context) {
        Gson gson = new Gson();
        SharedUtils sharedUtils = new SharedUtils(context);
        String json = sharedUtils.getRecentCoworkerSearch();
        Type type = new TypeToken<List<CoworkerModel>>() {
        }.getType();
        // Gson returns null for null input, and handleRecentCoworkerList treats that as no
        // history.
        List<CoworkerModel> coworkerList = gson.fromJson(json, type);
        return coworkerList;
    }
}
