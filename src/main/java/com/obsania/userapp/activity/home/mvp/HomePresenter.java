/*
 * Drives the home screen: it calls the backend through Retrofit without blocking and reports each
 * result to a HomeView. getLicenseAndOrgDetails first checks the session. Only a live session
 * starts a chain that goes from licence to user profile to tile building. Alongside that chain it
 * fetches organisation details, today's desk status and cafeteria seat status. Tile building
 * checks licence flags against the user's permissions, stores feature flags in SharedUtils, and
 * hands the tiles and a grid row count to the view. The requests finish independently, so the
 * view's callbacks may arrive in any order.
 */
package com.obsania.userapp.activity.home.mvp;

import android.content.Context;
import android.util.Log;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.home.mvp.model.LicenseModel;
import com.obsania.userapp.activity.home.mvp.model.RecyclerModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.SeatStatus;
import com.obsania.userapp.model.AdvanceRoles;
import com.obsania.userapp.model.DeskStatus;
import com.obsania.userapp.model.LoggedInResponse;
import com.obsania.userapp.model.OrgDetailsResponse;
import com.obsania.userapp.model.UserProfileResponse;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.SharedUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HomePresenter {

    private final HomeView view;
    private final RetrofitInterface anInterface;
    private boolean isUserDeskAllowed=false;
    private final Context context;
    private SharedUtils sharedUtils;

    /**
     * SharedUtils is built once from the context and holds the feature flags and campus values
     * that later calls read and write.
     */
    public HomePresenter(Context context,HomeView view, RetrofitInterface anInterface) {
        this.context=context;
        this.view = view;
        this.anInterface = anInterface;
        this.sharedUtils=new SharedUtils(context);
    }


    /**
     * A successful response counts as a live session only when isLoggedIn is non-null and true. A
     * missing body or a null or false flag goes to onSessionExpired, while an HTTP error or a
     * network failure goes to onError.
     */
    public void getLicenseAndOrgDetails(final String campusID, final String themeName, boolean isDeskBookingAllowed) {


        anInterface.getLogggedInStatus().enqueue(new Callback<LoggedInResponse>() {
            @Override
            public void onResponse(Call<LoggedInResponse> call, Response<LoggedInResponse> response) {
                if(response.isSuccessful()) {
                    if(response.body()!=null) {
                        if(response.body().getIsLoggedIn()!=null) {
                            if (response.body().getIsLoggedIn()) {

                                // Only the licence request chains further, into the profile
                                // request and then tile building. The three calls below start at
                                // once and do not wait for it.
                                callForLicenseDetails(campusID, themeName, isDeskBookingAllowed);

                                getOrgDetails();
                                getReservedDeskStatus(false);
                                getReservedCafeteriaStatus(false);
                            } else view.onSessionExpired();
                        } else view.onSessionExpired();
                    } else view.onSessionExpired();
                } else view.onError(false);
            }

            @Override
            public void onFailure(Call<LoggedInResponse> call, Throwable t) {
                // Throughout this class onError(true) marks a transport failure and onError(false)
                // marks an HTTP error or unusable content.
                view.onError(true);
            }
        });

    }

    /**
     * A successful response with an empty body still goes on to the profile request, and
     * handleLicenseResponse then reports the null licence as an error.
     */
    private void callForLicenseDetails(final String campusID, final String themeName, final boolean isDeskBookingAllowed) {
        anInterface.getLicenseDetails(campusID).enqueue(new Callback<LicenseModel>() {
            @Override
            public void onResponse(Call<LicenseModel> call, Response<LicenseModel> response) {
                if (response.isSuccessful()) {
                    getUserDetails(response.body(), themeName, isDeskBookingAllowed, campusID);
                } else {
                    view.onError(false);
                }
            }

            @Override
            public void onFailure(Call<LicenseModel> call, Throwable t) {
                view.onError(true);
            }
        });
    }

    /**
     * The licence body is carried through this call so that tile building can see both the licence
     * and the profile together.
     */
    private void getUserDetails(final LicenseModel body, final String themeName, final boolean isDeskBookingAllowed, final String campusID) {


        anInterface.getUserDetails().enqueue(new Callback<UserProfileResponse>() {
            @Override
            public void onResponse(Call<UserProfileResponse> call, Response<UserProfileResponse> response) {

                if(response.isSuccessful()) {
                    if(response.body()!=null) {
                        handleLicenseResponse(body,themeName, response.body(),isDeskBookingAllowed, campusID);
                    } else {
                        view.onError(false);
                    }
                } else {
                    view.onError(false);
                }
            }

            @Override
            public void onFailure(Call<UserProfileResponse> call, Throwable t) {
                view.onError(true);
            }
        });
    }

    /**
     * Each tile needs its licence flag to be non-null and true and, for most tiles, a matching
     * user permission as well. The order of the add calls below sets the order of the tiles on
     * screen.
     */
    private void handleLicenseResponse(LicenseModel response, String themeName, UserProfileResponse body, boolean isDeskBookingAllowed, String campusID) {
        List<RecyclerModel> recyclerData = new ArrayList<>();

        // Any other theme name, including a different spelling beyond letter case, selects the
        // non-default drawables.
        boolean isThemeDefault = themeName.equalsIgnoreCase("default-theme");
        if(response==null) {
            view.onError(false);
        } else {


            // Written to a static field on HomeActivity straight from the profile, whatever the
            // licence says.
            HomeActivity.isUserDeskAllowed=body.getDeskBooking();



            // Desk booking is the only tile gated by the licence flag alone, with no user
            // permission check here.
            if (response.getDeskBookingAllowed()!=null && response.getDeskBookingAllowed())  // desk booking
                recyclerData.add(new RecyclerModel(response.getDeskValid(),"Desk Booking", isThemeDefault ? R.drawable.default_desk_booking : R.drawable.desk_booking_new));

            if (response.getRoomAllowed()!=null && response.getRoomAllowed() && body.getMeetingRoomBooking()){  // meeting room
                recyclerData.add(new RecyclerModel(response.getRoomValid(), "Meeting Room", isThemeDefault ? R.drawable.default_meeting : R.drawable.meeting_room_new));
                // The else branch resets the flag to false, so a true value stored by an earlier
                // load cannot survive when the feature is no longer granted.
                sharedUtils.setMeetingRoomAllowed(true);
            }
            else  sharedUtils.setMeetingRoomAllowed(false);

            if (response.getVisitorMgmt()!=null && response.getVisitorMgmt() && body.getVisitorManagementInviteVisitor())  // Visitor Management
                recyclerData.add(new RecyclerModel(response.getVisitorMgmtValid(), "Visitor Invitation", isThemeDefault ? R.drawable.default_visitor_management : R.drawable.visitor_new));

            if (response.getFeedbackMgmt()!=null && response.getFeedbackMgmt() && body.getCreateTickets())  // Feedback Management
                recyclerData.add(new RecyclerModel(response.getFeedbackMgmtValid(), "Tickets", isThemeDefault ? R.drawable.default_feedback : R.drawable.tickting_feedback_new));

            if (response.getAttendanceMgmt()!=null && response.getAttendanceMgmt() && body.getAttendanceView())  // Attendance
                recyclerData.add(new RecyclerModel(response.getAttendanceMgmtValid(), "Attendance", isThemeDefault ? R.drawable.default_attendance : R.drawable.attendance_new));

            if (response.getCafeteriaMgmt()!=null && response.getCafeteriaMgmt() && body.getCafeteriaFoodOrder()) {  // Cafeteria Management
                recyclerData.add(new RecyclerModel(response.getCafeteriaMgmtValid(), "Cafeteria", isThemeDefault ? R.drawable.default_cafeteria : R.drawable.cafeteria_new));
            }

            Log.d("Pantry",body.getPantryOrder().toString());
            if (response.getPantryMgmt()!=null && response.getPantryMgmt() && body.getPantryOrder()){  // Pantry Management
                recyclerData.add(new RecyclerModel(response.getPantryMgmtValid(), "Pantry", isThemeDefault ? R.drawable.default_pantry : R.drawable.pantry));
                sharedUtils.setPantryAllowed(true);
            }
            else  sharedUtils.setPantryAllowed(false);

            // Reset before the checks so that only this load decides the flag. The role check
            // below or the meeting-room control further down may turn it back on.
            sharedUtils.setHvacAllowed(false);
            if(response.getHvacZoneAllowed()!=null && response.getHvacZoneAllowed()) {  // HVAC
                boolean isRoleValid=false;
                // Example: ROLE_FACILITY_ADMIN with campusIds [3, 7] and campusID "7" is valid.
                // ROLE_SUPER_ADMIN is valid whatever the campus. Any other role never matches.
                // campusID is parsed as a decimal integer for the campus lookup.
                for(AdvanceRoles role:body.getAdvanceRoles()) {
                    // HVAC and facility admins need the campus; a super admin is valid everywhere
                    if((role.getRole().equalsIgnoreCase("ROLE_FACILITY_HVAC_ADMIN")||role.getRole().equalsIgnoreCase("ROLE_FACILITY_ADMIN"))
                            ?role.getCampusIds().contains(Integer.parseInt(campusID)):role.getRole().equalsIgnoreCase("ROLE_SUPER_ADMIN")) {
                        isRoleValid=true;
                    }
                }
                if(isRoleValid) {
                    recyclerData.add(new RecyclerModel(response.getHvacZoneValid(), "HVAC", isThemeDefault ? R.drawable.default_hvac : R.drawable.hvac));
                    sharedUtils.setHvacAllowed(true);
                }
            }
            // This sits after the HVAC block, so meeting-room HVAC control can only raise the
            // flag. It does so even when no HVAC tile was added.
            if(body.getMeetingRoomHvacControl()!=null && body.getMeetingRoomHvacControl()) sharedUtils.setHvacAllowed(true);

            // Same pattern as HVAC: reset, grant by role, and later possibly grant by meeting-room
            // light control.
            sharedUtils.setLightZoneAllowed(false);
            if(response.getLightZoneAllowed()!=null && response.getLightZoneAllowed()) {  // Light Zone
                boolean isRoleValid=false;
                for(AdvanceRoles role:body.getAdvanceRoles()) {
                    // light and facility admins need the campus; a super admin is valid everywhere
                    if((role.getRole().equalsIgnoreCase("ROLE_FACILITY_LIGHT_ADMIN")||role.getRole().equalsIgnoreCase("ROLE_FACILITY_ADMIN"))
                            ?role.getCampusIds().contains(Integer.parseInt(campusID)):role.getRole().equalsIgnoreCase("ROLE_SUPER_ADMIN")) {
                        isRoleValid=true;
                    }
                }
                if(isRoleValid) {
                    recyclerData.add(new RecyclerModel(response.getLightZoneValid(), "Lighting", isThemeDefault ? R.drawable.default_light : R.drawable.ic_lighting));
                    sharedUtils.setLightZoneAllowed(true);
                }
            }

            // Unlike the other tiles, this one checks only that the licence's validity value is
            // present, not a licence boolean.
            if (response.getCafeteriaDeskMgmtValid()!=null && body.getCafeteriaSeatBooking()) {  // Cafeteria Seat Booking
                recyclerData.add(new RecyclerModel(response.getCafeteriaDeskMgmtValid(), "Cafeteria Seat Booking", isThemeDefault ? R.drawable.default_seat_booking : R.drawable.seat_booking_new));
            }

            // Placed after the lighting block so it can only switch the flag on, even without a
            // Lighting tile.
            if(body.getMeetingRoomLightControl()!=null && body.getMeetingRoomLightControl()) sharedUtils.setLightZoneAllowed(true);

            // Visitor meeting room booking
            boolean visitorSeatBooking =false;
            // Visitor meeting-room booking stays false unless the licence allows rooms, and then
            // it takes the user's own setting.
            if(response.getRoomAllowed()!=null && response.getRoomAllowed())
                visitorSeatBooking= body.getVisitorManagementMeetingRoomBooking();
            // When the profile has no suid, the value stored earlier is kept.
            if(body.getSuid()!=null) sharedUtils.setSuid(body.getSuid());

            view.licenseAndUserDetailsOnSuccess(response,body, recyclerData,getRecyclerViewRowCount(recyclerData),visitorSeatBooking,body.getVisitorManagementSelfRegistration());
        }
    }


    /**
     * Maps the tile count to grid rows: 0 tiles give 0 rows, 1 gives 1, 2 to 6 give 2, and 7 or
     * more give 3. For example, 5 tiles give 2 rows.
     */
    private int getRecyclerViewRowCount(List<RecyclerModel> myListData) {
        
        if (myListData.isEmpty())
            return 0;

        if (myListData.size() == 1)
            return 1;

        if (myListData.size() <= 6)
            return 2;

        return 3;
    }



    /**
     * A successful body counts only when its id is non-null; otherwise it is reported as
     * onError(false).
     */
    public void getOrgDetails() {
        anInterface.getOrgDetails().enqueue(new Callback<OrgDetailsResponse>() {
            @Override
            public void onResponse(Call<OrgDetailsResponse> call, Response<OrgDetailsResponse> response) {
                if(response.isSuccessful()) {
                    if(response.body()!=null && response.body().getId()!=null) {
                        view.onOrgDetailsSuccess(response.body());
                    } else view.onError(false);
                } else  view.onError(false);
            }

            @Override
            public void onFailure(Call<OrgDetailsResponse> call, Throwable t) {
                view.onError(true);
            }
        });
    }

    public void getCafeteriaList() {
        // Uses the default campus stored in SharedUtils rather than a campus passed in by the
        // caller.
        anInterface.getCafeteriaList(sharedUtils.getDefaultCampus()).enqueue(new Callback<List<CafeteriaModel>>() {
            @Override
            public void onResponse(Call<List<CafeteriaModel>> call, Response<List<CafeteriaModel>> response) {
                if(response.isSuccessful()) {
                    if(response.body()!=null) {
                        parseCafeteriaList(response.body());
                    } else  view.onError(false);
                } else view.onError(false);

            }

            @Override
            public void onFailure(Call<List<CafeteriaModel>> call, Throwable t) {
                view.onError(true);
            }
        });
    }

    /**
     * isForStatusFragment is passed through unchanged, so the view can tell which screen asked for
     * the status.
     */
    public void getReservedCafeteriaStatus(final boolean isForStatusFragment) {
        anInterface.getReservedSeatStatus(sharedUtils.getDefaultCampus()).enqueue(new Callback<SeatStatus>() {
            @Override
            public void onResponse(Call<SeatStatus> call, Response<SeatStatus> response) {
                if(response.isSuccessful()) {
                    if(response.body()!=null) {
                        parseCafeteriaStatus(response.body(),isForStatusFragment);
                    } else view.onError(false);
                } else view.onError(false);
            }

            @Override
            public void onFailure(Call<SeatStatus> call, Throwable t) {
                view.onError(true);
            }
        });
    }

    public void getReservedDeskStatus(final boolean isForStatusFragment) {
        // Asks for today's desk status. The date is formatted as yyyy-MM-dd with ASCII digits in
        // the device's default time zone.
        anInterface.getReservedDeskStatus(sharedUtils.getDefaultCampus(),new SimpleDateFormat("yyyy-MM-dd", Locale.US)
                .format(new Date())).enqueue(new Callback<List<DeskStatus>>() {
            @Override
            public void onResponse(Call<List<DeskStatus>> call, Response<List<DeskStatus>> response) {
                if(response.isSuccessful()) {
                    if(response.body()!=null) {
                        parseDeskStatus(response.body(),isForStatusFragment);
                    } else view.onError(false);
                } else view.onError(false);
            }

            @Override
            public void onFailure(Call<List<DeskStatus>> call, Throwable t) {
                view.onError(true);
            }
        });
    }

    /**
     * Passes the list to the view unchanged; an empty list is rendered rather than treated as an
     * error.
     */
    private void parseCafeteriaList(List<CafeteriaModel> body) {
        view.renderCafeteriaList(body);
    }

    private void parseCafeteriaStatus(SeatStatus body, boolean isForStatusFragment) {
        boolean isBooked=true;
        // A seat counts as booked exactly when the returned status carries an id.
        if(body.getId()==null) isBooked = false;
        view.renderCafeteriaStatus(body,isBooked,isForStatusFragment);
    }

    private void parseDeskStatus(List<DeskStatus> body, boolean isForStatusFragment) {
        // Only a single entry with a non-null id counts as booked. An empty list or two or more
        // entries are rendered as not booked, and the full list still goes to the view.
        if(body.size()==1) {
            boolean isBooked = true;
            DeskStatus deskStatus = body.get(0);
            if (deskStatus.getId() == null) isBooked = false;
            view.renderDeskStatus(body, isBooked, isForStatusFragment);
        } else {
            view.renderDeskStatus(body, false, isForStatusFragment);
        }
    }
}
