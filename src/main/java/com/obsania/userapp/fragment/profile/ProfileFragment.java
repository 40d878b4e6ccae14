/*
 * Shows the signed-in user's name, initials, email, organisation and picture, links the profile
 * menu rows to their screens, and logs out. Two presenters share one Retrofit interface. The
 * activity.profile.mvp one loads user and organisation details and logs out, and the fragment one
 * formats the name and initials and fetches the picture checksum. Every onResume refetches the
 * details. userDetailsSuccess then stores userId and asks for the checksum, and
 * onProfileImageChecksum uses that stored id, so the checksum call always follows a successful
 * details reply. Each error callback shown ends in a toast.
 */
package com.obsania.userapp.fragment.profile;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.login.LoginActivity;
import com.obsania.userapp.activity.profile.AboutActivity;
import com.obsania.userapp.activity.profile.MPINActivity;
import com.obsania.userapp.activity.profile.PasswordActivity;
import com.obsania.userapp.activity.profile.ProfileSettingActivity;
import com.obsania.userapp.activity.profile.TermsAndConditionActivity;
import com.obsania.userapp.activity.setting.SettingActivity;
import com.obsania.userapp.fragment.profile.mvp.ProfileImageChecksum;
import com.obsania.userapp.fragment.profile.mvp.ProfilePresenter;
import com.obsania.userapp.fragment.profile.mvp.ProfileView;
import com.obsania.userapp.model.OrgDetailsResponse;
import com.obsania.userapp.model.UserProfileResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.retrofit.RetrofitInterface;
import com.obsania.userapp.util.CircleTransform;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.SharedUtils;

/**
 * The home screen's profile part: the user's name, picture and organisation, the profile screens
 * it opens, and logout.
 */
public class ProfileFragment extends Fragment implements ProfileView, com.obsania.userapp.activity.profile.mvp.ProfileView {

    /**
     * Formats the name and initials from a UserProfileResponse and fetches the picture checksum.
     */
    private ProfilePresenter imagePresenter;
    /**
     * Loads user and organisation details and logs out; the name is fully qualified because both
     * presenters share the simple name ProfilePresenter.
     */
    private com.obsania.userapp.activity.profile.mvp.ProfilePresenter userPresenter;
    private SharedUtils sharedUtils;
    private TextView tvUserName, tvInitials, tvEmail, tvOrgName;
    private ImageView ivProfile;
    /**
     * Set only in userDetailsSuccess; it is null until the first details reply arrives.
     */
    private Integer userId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container attaches the returned view
        // itself.
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        sharedUtils = new SharedUtils(getContext());
        RetrofitInterface retrofitInterface = RetrofitClass.getInstance(getContext());
        imagePresenter = new ProfilePresenter(this, retrofitInterface);
        userPresenter = new com.obsania.userapp.activity.profile.mvp.ProfilePresenter(this, retrofitInterface);
        tvUserName = view.findViewById(R.id.tvUserName);
        tvInitials = view.findViewById(R.id.tvInitials);
        tvEmail = view.findViewById(R.id.tvEmail);
        tvOrgName = view.findViewById(R.id.tvOrgName);
        ivProfile = view.findViewById(R.id.ivProfile);
        // Each row opens its activity with no extras; the wiring is in open.
        open(view, R.id.tvProfileSettings, ProfileSettingActivity.class);
        open(view, R.id.tvChangePassword, PasswordActivity.class);
        open(view, R.id.tvResetMpin, MPINActivity.class);
        open(view, R.id.tvSettings, SettingActivity.class);
        open(view, R.id.tvAbout, AboutActivity.class);
        open(view, R.id.tvTerms, TermsAndConditionActivity.class);
        // The click only asks the server; local state is cleared in logoutSuccess once the server
        // confirms.
        view.findViewById(R.id.tvLogout).setOnClickListener(v -> userPresenter.logout());
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so edits made in the profile screens show on return; the two
        // replies may arrive in either order.
        userPresenter.getUserDetails();
        userPresenter.getOrgDetails();
    }

    private void open(View view, int row, Class<?> screen) {
        // getContext is read at click time, not when the listener is set.
        view.findViewById(row).setOnClickListener(v -> startActivity(new Intent(getContext(), screen)));
    }

    @Override
    public void userDetailsSuccess(UserProfileResponse userDetails) {
        // Stored in the field before the checksum request, because onProfileImageChecksum reads
        // the field rather than a parameter.
        userId = userDetails.getUserId();
        tvUserName.setText(imagePresenter.getUserName(userDetails));
        tvInitials.setText(imagePresenter.getInitials(userDetails));
        tvEmail.setText(userDetails.getEmail());
        imagePresenter.getProfileImageChecksum(userId);
    }

    @Override
    public void onProfileImageChecksum(ProfileImageChecksum profileImageChecksum) {
        // With no checksum the initials stay visible; isAdded stops work on a reply that lands
        // after the fragment has detached.
        if (profileImageChecksum.getChecksum() == null || !isAdded()) {
            return;
        }
        // The URL depends only on the base URL and userId, so a new picture keeps the same URL;
        // that is why the checksum decides cache use.
        String url = Constants.getProfileUrl(sharedUtils.getBaseUrl(), userId);
        // A new checksum means a new picture: the cached one is dropped.
        if (!profileImageChecksum.getChecksum().equals(sharedUtils.getProfileImageCheckSum())) {
            // Drops the cached image for this URL so the load below fetches it again; for example,
            // a stored checksum "a" and a reply "b" take this path.
            RetrofitClass.getPicassoWithCaching(getContext()).invalidate(url);
            // Saved after invalidating, so a later reply that again says "b" matches and the
            // picture loads from cache.
            sharedUtils.setProfileImageCheckSum(profileImageChecksum.getChecksum());
        }
        // Hidden before the asynchronous load, whether or not the load then succeeds.
        tvInitials.setVisibility(View.GONE);
        RetrofitClass.getPicassoWithCaching(getContext()).load(url).transform(new CircleTransform()).into(ivProfile);
    }

    @Override
    public void getOrgDetailsSuccess(OrgDetailsResponse response) {
        tvOrgName.setText(response.getName());
    }

    @Override
    public void logoutSuccess() {
        // Order: clear stored preferences, drop the Retrofit singleton so the next login builds a
        // fresh client, then start login on a cleared task and finish this activity.
        sharedUtils.clearPrefrences();
        RetrofitClass.clearInstance();
        startActivity(new Intent(getContext(), LoginActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
        requireActivity().finish();
    }

    @Override
    public void onFail(boolean isNetworkFailure) {
        // True gives the shared no-internet text; false gives the generic retry text.
        showError(isNetworkFailure ? Constants.INTERNET_NOT_AVAILABLE : "Oops! Some error occurred. Please try again.");
    }

    @Override
    public void userDetailsError(String message) {
        // Error callbacks, meaning the server answered, map to false and Failure callbacks map to
        // true; the presenter's message is ignored.
        onFail(false);
    }

    @Override
    public void userDetailsFailure(String message) {
        onFail(true);
    }

    @Override
    public void logoutError(String message) {
        // Nothing has been cleared at this point, so the user stays signed in.
        showError("Could not log out. Please try again.");
    }

    @Override
    public void logoutFailure(String message) {
        onFail(true);
    }

    @Override
    public void getOrgDetailsError(String message) {
        onFail(false);
    }

    @Override
    public void getOrgDetailsFailure(String message) {
        onFail(true);
    }

    private void showError(String message) {
        // Callbacks can arrive after the fragment detaches, when getContext is null and the Toast
        // cannot be made.
        if (getContext() != null) {
            Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
        }
    }
}
