/*
 * Lets the user pick a default campus. On creation it wires the views, shows a progress bar and
 * asks DefaultCampusPresenter for all campuses, which getCampusSuccess loads into the list shared
 * with CampusAdapter. A row tap calls setDefaultCampus, which remembers the campus and slides up a
 * confirmation panel. Yes sends the choice to the presenter, and setCampusSuccess writes the
 * campus id and name to SharedUtils. A stored default campus id of 0 means none has been chosen
 * yet: the back icon and current-campus row are hidden, and success opens HomeActivity instead of
 * just finishing.
 */
package com.obsania.userapp.activity.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.login.mvp.DefaultCampusPresenter;
import com.obsania.userapp.activity.login.mvp.DefaultCampusView;
import com.obsania.userapp.model.Campus;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class DefaultCampusActivity extends BaseActivity implements DefaultCampusView {

    private RecyclerView rvCampuses;
    private CampusAdapter campusAdapter;
    /**
     * Created once and handed to CampusAdapter, so it must be refilled in place and never
     * reassigned, or the adapter keeps showing the old list.
     */
    private List<Campus> list = new ArrayList<>();
    private DefaultCampusPresenter defaultCampusPresenter;
    private SharedUtils sharedUtils;
    private TextView tvCurrentCampus;
    private LinearLayout llBottomAlert,llCurrentCampus;

    private Button btnBottomAlertNo, btnBottomAlertYes;
    private TextView tvChangeCampusConfirmMsg,tvTitle,txtActivityName;

    /**
     * Holds the campus from the last row tap. It stays null until a row is tapped, and the Yes
     * button does nothing while it is null.
     */
    private Campus selectedCampus;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_campus);
        initView();
    }

    private void initView() {
        // The presenter is built first because the last step of initView starts the campus request
        // through it.
        defaultCampusPresenter = new DefaultCampusPresenter(this,RetrofitClass.getInstance(this));
        sharedUtils = new SharedUtils(this);

        rvCampuses = findViewById(R.id.rvCampuses);
        rvCampuses.setHasFixedSize(true);
        rvCampuses.setLayoutManager(new LinearLayoutManager(this));
        campusAdapter = new CampusAdapter(this,list);
        rvCampuses.setAdapter(campusAdapter);

        tvCurrentCampus = findViewById(R.id.tvCurrentCampus);
        tvCurrentCampus.setText(sharedUtils.getDefaultCampusName());

        llBottomAlert = findViewById(R.id.llBottomAlert);
        btnBottomAlertNo = findViewById(R.id.btnBottomAlertNo);
        btnBottomAlertYes = findViewById(R.id.btnBottomAlertYes);
        llCurrentCampus = findViewById(R.id.llCurrentCampus);
        tvChangeCampusConfirmMsg = findViewById(R.id.tvChangeConfirmMsg);
        tvTitle = findViewById(R.id.tvTitle);

        txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Change Campus");

        ImageView imgToolbarBack = findViewById(R.id.imgToolbarBack);
        imgToolbarBack.setOnClickListener(v -> onBackPressed());

        findViewById(R.id.bottomAlertView).setOnClickListener(v -> {
            hideBoottomAlert();
        });



        // The toolbar back icon and current-campus row are shown only once a nonzero campus id is
        // stored.
        if (sharedUtils.getDefaultCampus() != 0){
            imgToolbarBack.setVisibility(View.VISIBLE);
            llCurrentCampus.setVisibility(View.VISIBLE);
        }else{
            imgToolbarBack.setVisibility(View.GONE);
            llCurrentCampus.setVisibility(View.GONE);
        }

        btnBottomAlertNo.setOnClickListener(view -> hideBoottomAlert());
        btnBottomAlertYes.setOnClickListener(view -> {
            if (selectedCampus != null) {
                // Hides the panel without the slide-down animation before starting the request.
                llBottomAlert.setVisibility(View.GONE);
                showProgressBar("Setting Default Campus");
                defaultCampusPresenter.setCurrentCampus(selectedCampus.getId(),selectedCampus);
            }
        });

        // The fetch starts last, after campusAdapter and the views exist, because getCampusSuccess
        // uses them.
        showProgressBar("Getting Campus.Please wait");
        defaultCampusPresenter.getAllCampus();

    }

    /**
     * Used by the No button and by taps on bottomAlertView. It plays slide_down on the panel and
     * sets it GONE.
     */
    private void hideBoottomAlert() {
        Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);

        // Start animation
        llBottomAlert.startAnimation(slideDown);
        llBottomAlert.setVisibility(View.GONE);
    }

    @Override
    public void getCampusSuccess(List<Campus> list) {
        hideProgressBar();
        // Replaces the entries rather than appending, so a repeated fetch does not duplicate rows.
        // A null list from the presenter would make addAll throw NullPointerException.
        if (this.list.size()>0)
            this.list.clear();
        this.list.addAll(list);
        campusAdapter.notifyDataSetChanged();
    }

    @Override
    public void getCampusFail(String msg) {
        hideProgressBar();
        // The presenter's msg is not shown, and the user sees a fixed message instead.
        DialogUtil.showErrorDialog(this,"Oops! Some Error Occurred to get campuses.");
    }

    @Override
    public void setCampusSuccess(Campus campus) {
        hideProgressBar();
        // A null campus only hides the progress bar and leaves the screen open.
        if (campus != null){

            // First-time setup, with stored id 0, continues to HomeActivity and closes this
            // screen, while a change of campus just finishes. A null id is stored as 0, so the
            // next visit treats the campus as unset, and a null or empty name is stored as an
            // empty string.
            if (sharedUtils.getDefaultCampus() == 0) {
                sharedUtils.setDefaultCampus(campus.getId() != null ? campus.getId().intValue() : 0);
                sharedUtils.setDefaultCampusName(campus.getName() != null && !campus.getName().isEmpty() ? campus.getName() : "");

                Intent intent = new Intent(this, HomeActivity.class);
                startActivity(intent);
                finish();
            }else{
                sharedUtils.setDefaultCampus(campus.getId() != null ? campus.getId().intValue() : 0);
                sharedUtils.setDefaultCampusName(campus.getName() != null && !campus.getName().isEmpty() ? campus.getName() : "");
                finish();
            }

        }
    }

    @Override
    public void setCampusFail(String msg) {
        hideProgressBar();
        DialogUtil.showErrorDialog(this,"Oops! Some Error Occurred to set campus.Please try again..");
    }

    /**
     * Called by CampusAdapter on a row tap. The toolbar title is reused for the confirmation text:
     * a stored name A and chosen name B give "A to B", and with no stored campus it shows just B.
     */
    public void setDefaultCampus(Campus campus) {
        selectedCampus = campus;
        tvTitle.setText(getResources().getString(R.string.confirm_location_change));

        if (sharedUtils != null && sharedUtils.getDefaultCampus() != 0){
            tvChangeCampusConfirmMsg.setText(getString(R.string.change_campus_confirmation_msg));
            txtActivityName.setText(sharedUtils.getDefaultCampusName() +  " to " + selectedCampus.getName());
        }else {
            tvChangeCampusConfirmMsg.setText(getString(R.string.campus_confirmation_msg));
            txtActivityName.setText(selectedCampus.getName());
        }



        llBottomAlert.setVisibility(View.VISIBLE);
        txtActivityName.setVisibility(View.VISIBLE);
        Animation slideDown = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

        // Start animation
        llBottomAlert.startAnimation(slideDown);
    }
}
