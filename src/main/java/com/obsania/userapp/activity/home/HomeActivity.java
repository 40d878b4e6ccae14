/*
 * Builds the home screen: it wires the four navigation tabs and asks HomePresenter for licence,
 * user details and organisation data. The presenter answers through the HomeView callbacks, which
 * fill the module grid, the organisation name and the booking panes. Tapping a tile either opens
 * the module's screen or, for cafeteria seat booking, first fetches the cafeteria list. Static
 * fields share the signed-in user's id, approver flag and reload request with other screens, and a
 * session expiry clears stored data and returns to login.
 */
package com.obsania.userapp.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.mvp.HomePresenter;
import com.obsania.userapp.activity.home.mvp.HomeView;
import com.obsania.userapp.activity.home.mvp.model.LicenseModel;
import com.obsania.userapp.activity.home.mvp.model.RecyclerModel;
import com.obsania.userapp.activity.login.LoginActivity;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.CafeteriaSeatBookingActivity;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.SeatStatus;
import com.obsania.userapp.activity.module.attendance.AttendanceActivity;
import com.obsania.userapp.activity.module.cafeteria.selectcafeteria.SelectCafeteriaActivity;
import com.obsania.userapp.activity.module.deskbooking.BookingInfoActivity;
import com.obsania.userapp.activity.module.hvac.zonesearch.HvacZoneSearchActivity;
import com.obsania.userapp.activity.module.lighting.zonesearch.LightingZoneSearchActivity;
import com.obsania.userapp.activity.module.meetingroom.searchmeetingroom.SearchMeetingRoomsActivity;
import com.obsania.userapp.activity.module.pantry.location.PantryLocationActivity;
import com.obsania.userapp.activity.module.ticket.home.TicketActivity;
import com.obsania.userapp.activity.module.vms.vistormamagement.VisitorManagementActivity;
import com.obsania.userapp.beaconfeature.BleConstants;
import com.obsania.userapp.fragment.CafeteriaSeatBooking.CafeteriaSeatBookInfoFragment;
import com.obsania.userapp.fragment.deskBookInfo.DeskBookInfoFragment;
import com.obsania.userapp.fragment.profile.ProfileFragment;
import com.obsania.userapp.fragment.search.SearchFragment;
import com.obsania.userapp.fragment.status.StatusFragment;
import com.obsania.userapp.model.DeskStatus;
import com.obsania.userapp.model.OrgDetailsResponse;
import com.obsania.userapp.model.UserProfileResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The home screen: the organisation and campus, the module tiles HomePresenter builds from the
 * licence and the user's rights, and today's desk and seat bookings. A tile whose licence is not
 * valid does not open its module. Its navigation shows the status, search and profile parts.
 */
public class HomeActivity extends BaseActivity implements HomeView {

    /** The signed-in user's id, from the user details. */
    public static Integer userId;
    /**
     * Not assigned anywhere on this screen.
     */
    public static boolean isUserDeskAllowed;
    /**
     * Recomputed for the default campus each time the user details arrive.
     */
    public static boolean isVisitorDeviceApprover;
    /** Set by a screen that changed a booking, so the home content reloads when it shows again. */
    public static boolean showHomeFragment;

    /**
     * Created once in onCreate and used for each reload and cafeteria request.
     */
    private HomePresenter presenter;
    private SharedUtils sharedUtils;
    private RecyclerView rvModules;
    private TextView tvOrgName, tvCampusName;
    private View llHomeContent, flTabContent;
    /**
     * Set only when licence data arrives; tiles exist only after that, so openModule always sees
     * it set.
     */
    private LicenseModel license;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        sharedUtils = new SharedUtils(this);
        tvOrgName = findViewById(R.id.tvOrgName);
        tvCampusName = findViewById(R.id.tvCampusName);
        rvModules = findViewById(R.id.rvModules);
        llHomeContent = findViewById(R.id.llHomeContent);
        flTabContent = findViewById(R.id.flTabContent);
        // The activity serves as both Context and HomeView for the presenter.
        presenter = new HomePresenter(this, this, RetrofitClass.getInstance(this));
        // The home tab reloads everything rather than just showing the cached content.
        findViewById(R.id.tvTabHome).setOnClickListener(v -> loadHomeFragment());
        findViewById(R.id.tvTabStatus).setOnClickListener(v -> showTab(new StatusFragment()));
        findViewById(R.id.tvTabSearch).setOnClickListener(v -> showTab(new SearchFragment()));
        findViewById(R.id.tvTabProfile).setOnClickListener(v -> showTab(new ProfileFragment()));
        // Loads on first creation; onResume reloads later only when showHomeFragment is set.
        loadHomeFragment();
        BleConstants.handleBeaconFunctionality(this);
        // A tapped notification (passed on by the splash) is about the user's desk booking.
        if (getIntent().getSerializableExtra(Constants.NOTIFICATION_MODEL_INTENT) != null) {
            // Opened above the home screen, so backing out of the booking returns here.
            startActivity(new Intent(this, BookingInfoActivity.class));
        }
    }

    /** Shows a part of the home screen (status, search, profile) in place of the home content. */
    private void showTab(Fragment part) {
        // Hides the home content and shows the tab container; loadHomeFragment does the reverse.
        llHomeContent.setVisibility(View.GONE);
        flTabContent.setVisibility(View.VISIBLE);
        // replace drops any earlier tab part, so only one part is in the container at a time.
        getSupportFragmentManager().beginTransaction().replace(R.id.flTabContent, part).commit();
    }

    /** Shows the booking in its part of the home content, or removes it when there is none. */
    private void showBookInfo(int container, boolean isBooked, Fragment info, String key, Serializable booking) {
        // With a booking, the fragment gets it as a serialised argument under key.
        if (isBooked) {
            Bundle args = new Bundle();
            args.putSerializable(key, booking);
            info.setArguments(args);
            getSupportFragmentManager().beginTransaction().replace(container, info).commit();
        } else {
            // With none, an earlier booking fragment is removed so a cancelled booking no longer
            // shows.
            Fragment shown = getSupportFragmentManager().findFragmentById(container);
            if (shown != null) {
                getSupportFragmentManager().beginTransaction().remove(shown).commit();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Cleared before reloading so the reload happens once per request.
        if (showHomeFragment) {
            showHomeFragment = false;
            loadHomeFragment();
        }
    }

    /**
     * Shows the home content and loads it again: session, licence, user details and organisation,
     * and today's desk and seat bookings.
     */
    public void loadHomeFragment() {
        flTabContent.setVisibility(View.GONE);
        llHomeContent.setVisibility(View.VISIBLE);
        // The campus name comes from stored preferences and shows before the network answers.
        tvCampusName.setText(sharedUtils.getDefaultCampusName());
        showProgressBar("Loading...");
        // The campus id is passed as text, e.g. campus 12 is sent as "12".
        presenter.getLicenseAndOrgDetails(String.valueOf(sharedUtils.getDefaultCampus()), sharedUtils.getThemeName(), sharedUtils.isDeskBookingAllowed());
    }

    @Override
    public void licenseAndUserDetailsOnSuccess(LicenseModel response, UserProfileResponse body, List<RecyclerModel> recyclerData, int rowCount, boolean visitorSeatBooking, boolean visitorSelfRegistration) {
        hideProgressBar();
        license = response;
        // Stored in Constants so other screens can read the profile without fetching it again.
        Constants.userProfileResponse = body;
        userId = body.getUserId();
        isVisitorDeviceApprover = VisitorManagementActivity.isDeviceApprover(body, sharedUtils.getDefaultCampus());
        sharedUtils.setAllowPassword(body.isAllowPassword());
        sharedUtils.setVMSMeetingBookingAllowed(visitorSeatBooking);
        sharedUtils.setVMSSelfRegistrationAllowed(visitorSelfRegistration);
        // A horizontal grid's span count is its number of rows and must be at least 1, so a row
        // count of 0 becomes 1.
        rvModules.setLayoutManager(new GridLayoutManager(this, Math.max(rowCount, 1), RecyclerView.HORIZONTAL, false));
        // A new adapter on each load replaces the previous tiles.
        rvModules.setAdapter(new ModulesAdapter(recyclerData));
    }

    private void openModule(RecyclerModel module) {
        // Tiles are listed even when unlicensed; the check happens here on tap.
        if (!module.isValid()) {
            DialogUtil.showErrorDialog(this, "The licence for " + module.getName() + " is not valid. Please contact your administrator.");
            return;
        }
        // Names are matched exactly; a name with no case opens nothing.
        switch (module.getName()) {
            case "Desk Booking":
                // A null group-booking flag counts as false and a null maximum as 0.
                startActivity(new Intent(this, BookingInfoActivity.class)
                        .putExtra("deskGroupBookingAllow", Boolean.TRUE.equals(license.getDeskGroupBookingAllow()))
                        .putExtra("deskGroupBookingMaxPeople", license.getDeskGroupBookingMaxPeople() == null ? 0 : license.getDeskGroupBookingMaxPeople()));
                break;
            case "Meeting Room":
                startActivity(new Intent(this, SearchMeetingRoomsActivity.class));
                break;
            case "Visitor Invitation":
                startActivity(new Intent(this, VisitorManagementActivity.class));
                break;
            case "Tickets":
                startActivity(new Intent(this, TicketActivity.class));
                break;
            case "Attendance":
                startActivity(new Intent(this, AttendanceActivity.class));
                break;
            case "Cafeteria":
                startActivity(new Intent(this, SelectCafeteriaActivity.class));
                break;
            case "Pantry":
                startActivity(new Intent(this, PantryLocationActivity.class));
                break;
            case "HVAC":
                startActivity(new Intent(this, HvacZoneSearchActivity.class));
                break;
            case "Lighting":
                startActivity(new Intent(this, LightingZoneSearchActivity.class));
                break;
            case "Cafeteria Seat Booking":
                // The seat booking screen opens with the campus's cafeterias (renderCafeteriaList).
                showProgressBar("Loading...");
                // renderCafeteriaList opens the booking screen once the list arrives.
                presenter.getCafeteriaList();
                break;
        }
    }

    @Override
    public void onError(boolean b) {
        hideProgressBar();
        // true means no network; anything else shows the general error.
        Toast.makeText(this, b ? Constants.INTERNET_NOT_AVAILABLE : "Oops! Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOrgDetailsSuccess(OrgDetailsResponse body) {
        sharedUtils.setOrgId(body.getId());
        tvOrgName.setText(body.getName());
    }

    @Override
    public void renderCafeteriaList(List<CafeteriaModel> body) {
        hideProgressBar();
        // Copied to an ArrayList so the list can go into the intent as a Serializable extra.
        startActivity(new Intent(this, CafeteriaSeatBookingActivity.class).putExtra("CafeteriaList", new ArrayList<>(body)));
    }

    @Override
    public void renderCafeteriaStatus(SeatStatus body, boolean b, boolean isForStatusFragment) {
        // Wraps the single status in a list to match the fragment's argument shape.
        showBookInfo(R.id.flSeatBookInfo, b, new CafeteriaSeatBookInfoFragment(), "SeatInfo", new ArrayList<>(Collections.singletonList(body)));
    }

    @Override
    public void renderDeskStatus(List<DeskStatus> body, boolean b, boolean isForStatusFragment) {
        showBookInfo(R.id.flDeskBookInfo, b, new DeskBookInfoFragment(), "BookInfo", new ArrayList<>(body));
    }

    @Override
    public void onSessionExpired() {
        hideProgressBar();
        // Stored data and the shared Retrofit instance are cleared first so the next sign-in
        // starts without the old session.
        sharedUtils.clearPrefrences();
        RetrofitClass.clearInstance();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    private class ModulesAdapter extends RecyclerView.Adapter<ModulesAdapter.Holder> {
        private final List<RecyclerModel> modules;

        ModulesAdapter(List<RecyclerModel> modules) {
            this.modules = modules;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_module, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull Holder holder, int position) {
            RecyclerModel module = modules.get(position);
            holder.tvModuleName.setText(module.getName());
            holder.ivModuleIcon.setImageResource(module.getImage());
            // The lambda captures this position's module, so each tile opens its own module.
            holder.itemView.setOnClickListener(v -> openModule(module));
        }

        @Override
        public int getItemCount() {
            return modules.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView ivModuleIcon;
            final TextView tvModuleName;

            Holder(View itemView) {
                super(itemView);
                ivModuleIcon = itemView.findViewById(R.id.ivModuleIcon);
                tvModuleName = itemView.findViewById(R.id.tvModuleName);
            }
        }
    }
}
