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
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.mvp.HomePresenter;
import com.obsania.userapp.activity.home.mvp.HomeView;
import com.obsania.userapp.activity.home.mvp.model.LicenseModel;
import com.obsania.userapp.activity.home.mvp.model.RecyclerModel;
import com.obsania.userapp.activity.login.LoginActivity;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.SeatStatus;
import com.obsania.userapp.model.DeskStatus;
import com.obsania.userapp.model.OrgDetailsResponse;
import com.obsania.userapp.model.UserProfileResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.util.List;

/**
 * The home screen: the organisation and campus, and the module tiles HomePresenter builds from the
 * licence and the user's rights. A tile whose licence is not valid does not open its module.
 */
public class HomeActivity extends BaseActivity implements HomeView {

    /** The signed-in user's id, from the user details. */
    public static Integer userId;
    public static boolean isUserDeskAllowed;
    public static boolean isVisitorDeviceApprover;
    /** Set by a screen that changed a booking, so the home content reloads when it shows again. */
    public static boolean showHomeFragment;

    private HomePresenter presenter;
    private SharedUtils sharedUtils;
    private RecyclerView rvModules;
    private TextView tvOrgName, tvCampusName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        sharedUtils = new SharedUtils(this);
        tvOrgName = findViewById(R.id.tvOrgName);
        tvCampusName = findViewById(R.id.tvCampusName);
        rvModules = findViewById(R.id.rvModules);
        presenter = new HomePresenter(this, this, RetrofitClass.getInstance(this));
        loadHomeFragment();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (showHomeFragment) {
            showHomeFragment = false;
            loadHomeFragment();
        }
    }

    /** Loads the home content again: session, licence, user details and organisation. */
    public void loadHomeFragment() {
        tvCampusName.setText(sharedUtils.getDefaultCampusName());
        showProgressBar("Loading...");
        presenter.getLicenseAndOrgDetails(String.valueOf(sharedUtils.getDefaultCampus()), sharedUtils.getThemeName(), sharedUtils.isDeskBookingAllowed());
    }

    @Override
    public void licenseAndUserDetailsOnSuccess(LicenseModel response, UserProfileResponse body, List<RecyclerModel> recyclerData, int rowCount, boolean visitorSeatBooking, boolean visitorSelfRegistration) {
        hideProgressBar();
        Constants.userProfileResponse = body;
        userId = body.getUserId();
        sharedUtils.setAllowPassword(body.isAllowPassword());
        sharedUtils.setVMSMeetingBookingAllowed(visitorSeatBooking);
        sharedUtils.setVMSSelfRegistrationAllowed(visitorSelfRegistration);
        rvModules.setLayoutManager(new GridLayoutManager(this, Math.max(rowCount, 1), RecyclerView.HORIZONTAL, false));
        rvModules.setAdapter(new ModulesAdapter(recyclerData));
    }

    private void openModule(RecyclerModel module) {
        if (!module.isValid()) {
            DialogUtil.showErrorDialog(this, "The licence for " + module.getName() + " is not valid. Please contact your administrator.");
            return;
        }
        switch (module.getName()) {
            default:
                Toast.makeText(this, module.getName() + " is not available yet.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onError(boolean b) {
        hideProgressBar();
        Toast.makeText(this, b ? Constants.INTERNET_NOT_AVAILABLE : "Oops! Some error occurred. Please try again.", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onOrgDetailsSuccess(OrgDetailsResponse body) {
        sharedUtils.setOrgId(body.getId());
        tvOrgName.setText(body.getName());
    }

    @Override
    public void renderCafeteriaList(List<CafeteriaModel> body) {
    }

    @Override
    public void renderCafeteriaStatus(SeatStatus body, boolean b, boolean isForStatusFragment) {
    }

    @Override
    public void renderDeskStatus(List<DeskStatus> body, boolean b, boolean isForStatusFragment) {
    }

    @Override
    public void onSessionExpired() {
        hideProgressBar();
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
