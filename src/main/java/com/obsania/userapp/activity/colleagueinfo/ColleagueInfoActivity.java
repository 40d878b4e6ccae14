/*
 * Shows one colleague's profile. The coworker passed in the intent under "collInfo" is first added
 * to the recent-search history, then their name, email and initials are filled in, their profile
 * image is loaded, and their desk booking for today is requested through ColleagueInfoPresenter.
 * The activity is the presenter's ColleagueInfoView, so the desk result comes back through one of
 * the three getDeskLocation callbacks. Each callback closes the progress dialog opened before the
 * request, then fills the desk fields or shows an error dialog.
 */
package com.obsania.userapp.activity.colleagueinfo;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.colleagueinfo.mvp.ColleagueInfoPresenter;
import com.obsania.userapp.activity.colleagueinfo.mvp.ColleagueInfoView;
import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.model.DeskLocateModel;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.CircleTransform;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.squareup.picasso.Callback;

import java.util.List;

public class ColleagueInfoActivity extends BaseActivity implements ColleagueInfoView {
    public CoworkerModel selectedCoworker;
    private String TAG = ColleagueInfoActivity.class.getSimpleName();
    private CoworkerModel selectedCoworkerModel;
    private ImageView ivCoworker;
    private TextView tvNameInitial, tvUserName, tvUserEmail, tvDeskLocation, tvDeskNo;
    private SharedUtils sharedUtils;
    private ColleagueInfoPresenter presenter;
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_colleague_info);

        sharedUtils = new SharedUtils(this);

        presenter = new ColleagueInfoPresenter(this, RetrofitClass.getInstance(this));

        // selectedCoworker must be set here, before initViews, because setUserInfo, showUserImage
        // and the desk request all read it.
        selectedCoworker = (CoworkerModel) getIntent().getSerializableExtra("collInfo");
        presenter.handleRecentCoworkerList(selectedCoworker, this);

        initViews();
    }

    private void initViews() {
        ivCoworker = findViewById(R.id.ivCoworker);
        tvNameInitial = findViewById(R.id.tvNameInitial);
        tvUserName = findViewById(R.id.tvUserName);
        tvUserEmail = findViewById(R.id.tvUserEmail);
        tvDeskLocation = findViewById(R.id.tvDeskLocation);
        tvDeskNo = findViewById(R.id.tvDeskNo);

        TextView txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Colleague Info");
        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> {
            onBackPressed();
        });
        // The views bound above must exist before these calls, since each of them writes into
        // those views.
        showUserImage();
        setUserInfo();
        // The dialog stays up until one of the three desk callbacks calls hideProgressBar.
        showProgressBar("Getting desk info.Please wait..");
        presenter.getDeskLocation("" + selectedCoworker.getId());
    }

    private void setUserInfo() {

        String userName = selectedCoworker.getDisplayNameOrFName();
        String userEmail = selectedCoworker.getEmail();
        tvUserName.setText(userName);
        tvUserEmail.setText(userEmail);
        tvNameInitial.setText(selectedCoworker.getInitials());
    }

    public void showUserImage() {
        // The image URL is built from the stored base URL and the coworker id, and Picasso crops
        // the image to a circle.
        String userImgUrl = sharedUtils.getBaseUrl() + "/api/profile_active/" + selectedCoworker.getId() + "/profileimage/get";
        RetrofitClass.getPicasso(this).load(userImgUrl).transform(new CircleTransform()).into(ivCoworker, new Callback() {
            @Override
            public void onSuccess() {

                // The initials serve as a placeholder and are hidden only once the real image has
                // loaded; if the load fails they stay visible.
                tvNameInitial.setVisibility(View.GONE);
            }

            @Override
            public void onError(Exception e) {
                Log.e("IMG ", String.valueOf(e.getMessage()));
            }
        });
    }

    @Override
    public void getDeskLocationSuccess(List<DeskLocateModel> deskLocateModelList) {
        hideProgressBar();
        // Only the first entry is read, and it is always there because the presenter reports
        // success only for a non-empty list. A null desk id means no desk is booked, so auto
        // allocation and the default campus are shown instead.
        if (deskLocateModelList.get(0).getDeskId() != null) {
            tvDeskNo.setText(deskLocateModelList.get(0).getDeskName());
            // The location reads as building, floor and campus, separated by commas.
            tvDeskLocation.setText(deskLocateModelList.get(0).getBuildingName() + "," + deskLocateModelList.get(0).getFloorName() + "," + deskLocateModelList.get(0).getCampusName());
        } else {
            tvDeskNo.setText("AUTO ALLOCATION");
            tvDeskLocation.setText(sharedUtils.getDefaultCampusName());
        }
    }

    @Override
    public void getDeskLocationError(String errorMsg) {
        hideProgressBar();
        Log.e(TAG, "getDeskLocationError() " + errorMsg);
        DialogUtil.showErrorDialog(this, "Oops! Some Error Occurred to get desk location.");
    }

    @Override
    public void getDeskLocationFailure(String errorMsg) {
        hideProgressBar();
        Log.e(TAG, "getDeskLocationFailure() " + errorMsg);
        DialogUtil.showFailureDialog(this);
    }
}
