/*
 * Loads the signed-in user's profile and the organization's settings into an editable Android
 * form, then sends text edits and a new profile photo back through a presenter. onCreate builds
 * the presenter, wires the views and fires the org-details and profile requests. The presenter
 * answers through the callback methods, which hide the shared progress dialog and then either fill
 * the form or show a dialog. The org-details flag decides whether the form stays editable and
 * whether Update is allowed. Dates are converted between a server format and a display format on
 * load and on save. A camera or gallery photo is written to an internal file, uploaded as
 * multipart, and its cached URL is invalidated once the upload succeeds.
 */
package com.obsania.userapp.activity.profile;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.profile.mvp.ProfileSettingPresenter;
import com.obsania.userapp.activity.profile.mvp.ProfileSettingView;
import com.obsania.userapp.model.OrgDetailsResponse;
import com.obsania.userapp.model.UserProfileModel;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.CircleTransform;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.obsania.userapp.util.Utility;
import com.mikhaellopez.circularimageview.CircularImageView;
import com.squareup.picasso.Callback;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Serves as the presenter's view through ProfileSettingView and as the DialogUtil button listener;
 * the screen closes whenever that listener fires.
 */
public class ProfileSettingActivity extends BaseActivity implements ProfileSettingView, DialogUtil.OnDialogButtonClick {

    private EditText etFirstName, etLastName, etDOB, etAnniversaryDate, etMobileNumber, etDisplayName;
    private TextView txtManager, txtShift, txtEmployeeCode;
    private RadioGroup radioGroup;
    private Button btnUpdate, btnCancel, btnPhotoCancel, btnBack;
    private RadioButton radioMale, radioFemale, radioOther;
    private SwitchCompat switchShareControl;
    private CircularImageView ivUserImage;

    private TextView tvUserInitial, tvChangePhoto;
    private ImageView ivClearAnniversaryDate, ivClearDOB;
    private RelativeLayout rlCamera, rlGallery, rlProfileImageLayout, llBottom, rlContainer;

    /**
     * initName holds the initials shown in tvUserInitial while no profile image has loaded.
     */
    private String TAG = ProfileSettingActivity.class.getSimpleName(), initName;
    private SharedUtils sharedUtils;

    private OrgDetailsResponse orgDetailsResponse;

    /**
     * REQUEST_CAMERA and SELECT_FILE are the request codes that onActivityResult matches, so they
     * must stay different; mYear, mMonth and mDay hold the date the picker opens on.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1, mYear, mMonth, mDay;
    private UserProfileModel userProfileInfo;
    private ProgressDialog progressDialog;
    private ProfileSettingPresenter profileSettingPresenter;

    private LinearLayout llButtons;

    /**
     * The display formatter uses the device's default locale and the server formatter uses
     * Locale.US; setUserProfileInfo converts server to display, and updateUser converts back the
     * other way.
     */
    private SimpleDateFormat displayDateFormatter = new SimpleDateFormat(Constants.DISPLAY_DATE_FORMAT);
    private SimpleDateFormat serverDateFormatter = new SimpleDateFormat(Constants.DATE_FORMAT, Locale.US);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_setting);
        sharedUtils = new SharedUtils(ProfileSettingActivity.this);
        profileSettingPresenter = new ProfileSettingPresenter(this, RetrofitClass.getInstance(ProfileSettingActivity.this));

        initViews();

        // One progress dialog covers both requests, and the first callback to arrive hides it,
        // whichever request it answers.
        showProgressBar("Getting org details.Please wait.");
        profileSettingPresenter.getOrgDetails();

        // A profile image is requested only when a non-zero user id is known; the URL is built
        // from the stored base URL and the id, the same way saveProfileImageSuccess builds it for
        // invalidation.
        if (HomeActivity.userId != null && HomeActivity.userId != 0)
            setUserImage(Constants.getProfileUrl(sharedUtils.getBaseUrl(), HomeActivity.userId));

        profileSettingPresenter.getUserProfile();
    }

    private void initViews() {

        TextView txtToolbarTitle = findViewById(R.id.txtActivityName);
        txtToolbarTitle.setText("Profile Setting");

        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());

        etFirstName = findViewById(R.id.etFirstName);
        etLastName = findViewById(R.id.etLastName);
        etDOB = findViewById(R.id.etDOB);
        etAnniversaryDate = findViewById(R.id.etAnniversaryDate);
        etMobileNumber = findViewById(R.id.etMobileNumber);
        etDisplayName = findViewById(R.id.etDisplayName);
        txtManager = findViewById(R.id.txtManager);
        txtShift = findViewById(R.id.txtShift);
        txtEmployeeCode = findViewById(R.id.txtEmployeeCode);
        switchShareControl = findViewById(R.id.switchShareControl);
        radioGroup = findViewById(R.id.radioGroup);
        radioMale = findViewById(R.id.radioMale);
        radioFemale = findViewById(R.id.radioFemale);
        radioOther = findViewById(R.id.radioOther);
        tvUserInitial = findViewById(R.id.tvUserInitial);
        ivUserImage = findViewById(R.id.ivUserImage);
        btnUpdate = findViewById(R.id.btnSaveAndNext);
        btnUpdate.setText("Update");

        btnCancel = findViewById(R.id.btnCancel);
        btnCancel.setText("BACK");

        rlCamera = findViewById(R.id.rlCamera);
        rlGallery = findViewById(R.id.rlGallery);
        rlProfileImageLayout = findViewById(R.id.rlProfileImageLayout);
        llBottom = findViewById(R.id.llBottomAlertCameraGallery);
        btnPhotoCancel = findViewById(R.id.btnPhotoCancel);
        ivClearAnniversaryDate = findViewById(R.id.ivClearAnniversaryDate);
        ivClearDOB = findViewById(R.id.ivClearDOB);
        llButtons = findViewById(R.id.llButtons);
        btnBack = findViewById(R.id.btnBack);
        tvChangePhoto = findViewById(R.id.tvChangePhoto);
        rlContainer = findViewById(R.id.rlContainer);

        etDOB.setOnClickListener(v -> showDatePickerDialog(etDOB));

        etAnniversaryDate.setOnClickListener(v -> showDatePickerDialog(etAnniversaryDate));

        // Nothing happens until org details have arrived (orgDetailsResponse is still null); a
        // null or false profile-change flag counts as no permission.
        btnUpdate.setOnClickListener(v -> {
            if (orgDetailsResponse != null) {
                if (orgDetailsResponse.getUserProfileChange() != null && orgDetailsResponse.getUserProfileChange())
                    updateUser();
                else
                    Toast.makeText(this, "Sorry, You don't have access to edit your profile", Toast.LENGTH_SHORT).show();
            }
        });

        btnCancel.setOnClickListener(v -> {
            finish();
        });

        // The camera opens only when the permission check returns true.
        rlCamera.setOnClickListener(v -> {
            if (Utility.checkCameraPermission(ProfileSettingActivity.this)) {
                cameraIntent();
            }
        });

        // The gallery opens only when the read-storage check returns true.
        rlGallery.setOnClickListener(v -> {
            if (Utility.checkReadExternalPermission(ProfileSettingActivity.this)) {
                galleryIntent();
            }
        });

        // Tapping the photo area opens the camera/gallery sheet; setProfileChangeDisable disables
        // this area when editing is not allowed.
        rlProfileImageLayout.setOnClickListener(v -> {
            Constants.showBottomDialog(llBottom, ProfileSettingActivity.this);
        });

        btnPhotoCancel.setOnClickListener(v -> {
            Constants.hideBottomDialog(llBottom, ProfileSettingActivity.this);
        });

        ivClearDOB.setOnClickListener(v -> etDOB.setText(""));

        ivClearAnniversaryDate.setOnClickListener(v -> etAnniversaryDate.setText(""));

        // A tap on the background closes the sheet only if it is currently showing.
        rlContainer.setOnClickListener(view -> {
            if (llBottom.getVisibility() == View.VISIBLE) {
                Constants.hideBottomDialog(llBottom, ProfileSettingActivity.this);
            }
        });

        btnBack.setOnClickListener(v -> {
            finish();
        });
    }

    /**
     * Loads the image through the caching Picasso instance into ivUserImage; on success the
     * initials view is hidden so the photo shows, and on error the initials stay visible and the
     * message is logged.
     */
    public void setUserImage(String url) {
        RetrofitClass.getPicassoWithCaching(ProfileSettingActivity.this)
                .load(url)
                .transform(new CircleTransform())
                .into(ivUserImage, new Callback() {
                    @Override
                    public void onSuccess() {
                        tvUserInitial.setVisibility(View.GONE);
                    }

                    @Override
                    public void onError(Exception e) {
                        Log.e("IMG ", String.valueOf(e.getMessage()));
                    }
                });
    }

    //region API Callbacks

    @Override
    public void userProfileInfoSuccess(UserProfileModel userProfileModel) {
        hideProgressBar();
        setUserProfileInfo(userProfileModel);
    }

    @Override
    public void userProfileInfoFailure(String message) {
        hideProgressBar();
        DialogUtil.showFailureDialog(this);
    }

    @Override
    public void userProfileInfoError(String errorMessage) {
        hideProgressBar();
        DialogUtil.showErrorDialog(ProfileSettingActivity.this, "Oops! Some Error Occurred to get profile information. Please try again..");
    }

    @Override
    public void saveUserSuccess(String message) {
        hideProgressBar();
        DialogUtil.showDialogWithCallback(ProfileSettingActivity.this, "You have updated your profile", true);
    }

    @Override
    public void saveUserError(String errorMessage) {
        hideProgressBar();
        DialogUtil.showErrorDialog(ProfileSettingActivity.this, "Oops! Some Error Occurred to update profile. Please try again..");
    }

    @Override
    public void saveUserFailure(String message) {
        hideProgressBar();
        DialogUtil.showFailureDialog(this);
    }

    @Override
    public void saveProfileImageSuccess(String success) {
        hideProgressBar();
        // The photo sheet is closed on success, on error and on failure alike.
        Constants.hideBottomDialog(llBottom, ProfileSettingActivity.this);
        DialogUtil.showSuccessDialog(ProfileSettingActivity.this, "Successful !", "You have updated your profile image", false);
        // Drops the cached copy of the profile URL, so the next load of that URL fetches the newly
        // uploaded image instead of the old one.
        RetrofitClass.getPicassoWithCaching(ProfileSettingActivity.this)
                .invalidate(Constants.getProfileUrl(sharedUtils.getBaseUrl(), HomeActivity.userId));
    }

    @Override
    public void saveProfileImageError(String message) {
        hideProgressBar();
        Constants.hideBottomDialog(llBottom, ProfileSettingActivity.this);
        DialogUtil.showErrorDialog(ProfileSettingActivity.this, "Oops! Some Error Occurred to update profile image. Please try again..");
    }

    @Override
    public void saveProfileImageFailure(String errorMessage) {
        hideProgressBar();
        Constants.hideBottomDialog(llBottom, ProfileSettingActivity.this);
        DialogUtil.showFailureDialog(this);
    }

    @Override
    public void getOrgDetailsSuccess(OrgDetailsResponse orgDetailsresponse) {
        hideProgressBar();
        orgDetailsResponse = orgDetailsresponse;
        // A missing flag is treated the same as false: the fields are disabled, the Update/Cancel
        // row and the change-photo label are hidden, and only the back button is shown.
        if (orgDetailsResponse.getUserProfileChange() == null || !orgDetailsResponse.getUserProfileChange()) {
            Toast.makeText(ProfileSettingActivity.this, "Sorry, You don't have access to edit your profile", Toast.LENGTH_SHORT).show();
            setProfileChangeDisable();
            llButtons.setVisibility(View.GONE);
            tvChangePhoto.setVisibility(View.GONE);
            btnBack.setVisibility(View.VISIBLE);
        } else {
            setViewsFocusable();
            llButtons.setVisibility(View.VISIBLE);
            tvChangePhoto.setVisibility(View.VISIBLE);
            btnBack.setVisibility(View.GONE);
        }
        // The theme name is stored whether or not editing is allowed.
        sharedUtils.setThemeName(orgDetailsResponse.getMobileTheme());
    }

    @Override
    public void getOrgDetailsError(String message) {
        hideProgressBar();
        DialogUtil.showErrorDialog(ProfileSettingActivity.this, "Oops! Some Error Occurred to get organization details.");
    }

    @Override
    public void getOrgDetailsFailure(String errorMessage) {
        hideProgressBar();
        DialogUtil.showFailureDialog(this);
    }
    //endregion


    public void setUserProfileInfo(UserProfileModel userInfo) {
        // Everything runs inside one try, so a parse failure on a date or shift time stops the
        // remaining fields from being filled; the exception is only logged.
        try {
            userProfileInfo = userInfo;
            etFirstName.setText(userInfo.getFirstName() != null && !userInfo.getFirstName().isEmpty() ? userInfo.getFirstName() : "");
            etLastName.setText(userInfo.getLastName() != null && !userInfo.getLastName().isEmpty() ? userInfo.getLastName() : "");
            // A non-empty server date is parsed with the server format and re-shown in the display
            // format; a null or empty date leaves the field blank.
            etDOB.setText(userInfo.getDob() != null && !userInfo.getDob().isEmpty() ? displayDateFormatter.format(serverDateFormatter.parse(userInfo.getDob())) : "");
            etAnniversaryDate.setText(userInfo.getAnniversaryDate() != null && !userInfo.getAnniversaryDate().isEmpty() ? displayDateFormatter.format(serverDateFormatter.parse(userInfo.getAnniversaryDate())) : "");
            etMobileNumber.setText(userInfo.getMobileNo() != null && !userInfo.getMobileNo().isEmpty() ? userInfo.getMobileNo() : "");
            etDisplayName.setText(userInfo.getDisplayName() == null ? "" : userInfo.getDisplayName());
            switchShareControl.setChecked(userInfo.getDefaultShareRoomControl());
            txtEmployeeCode.setText(userInfo.getEmpCode() == null ? "Employee Code: " : "Employee Code: " + userInfo.getEmpCode());

            // The shift name is shown first on its own, and the text is replaced below only when
            // both start and end times are also present.
            if (userInfo.getUserShiftName() != null) {
                txtShift.setText("Shift: " + userInfo.getUserShiftName());
            }

            if (userInfo.getStartshift() != null && userInfo.getEndshift() != null && userInfo.getUserShiftName() != null) {
                // Start and end times are parsed with TIME_SDF and reformatted with
                // TIME_AM_PM_SDF; the result is appended directly after the shift name.
                String startTime = Constants.TIME_AM_PM_SDF.format(Constants.TIME_SDF.parse(userInfo.getStartshift()));
                String endTime = Constants.TIME_AM_PM_SDF.format(Constants.TIME_SDF.parse(userInfo.getEndshift()));
                txtShift.setText("Shift: " + userInfo.getUserShiftName() + startTime + " to " + endTime);
            }

            // The manager line shows a name and an email only when both are present; otherwise
            // only the label is shown.
            txtManager.setText(userInfo.getManagerName() != null && userInfo.getManageremail() != null ? "Manager: " + userInfo.getManagerName() + " (" + userInfo.getManageremail() + ")" : "Manager: ");
            etDisplayName.setText(userInfo.getDisplayName() == null ? "" : userInfo.getDisplayName());

            String gender = userInfo.getGender();

            String fName = "", lName = "";

            // Each initial is the first character, taken only when the name has at least two
            // characters; otherwise that part of the initials is empty.
            if (userInfo.getFirstName() != null && userInfo.getFirstName().length() > 1)
                fName = userInfo.getFirstName().substring(0, 1);

            if (userInfo.getLastName() != null && userInfo.getLastName().length() > 1)
                lName = userInfo.getLastName().substring(0, 1);

            initName = fName + lName;

            tvUserInitial.setText(initName);

            // Gender is matched case-sensitively against "male", "female" and "other"; any other
            // value leaves every radio unchecked, and updateUser then refuses to save until one is
            // chosen.
            if (gender != null && ("male".equals(userInfo.getGender()))) {
                radioMale.setChecked(true);
            }

            if (gender != null && ("female".equals(userInfo.getGender()))) {
                radioFemale.setChecked(true);
            }

            if (gender != null && ("other".equals(userInfo.getGender()))) {
                radioOther.setChecked(true);
            }
        } catch (Exception e) {
            Log.e(TAG, "setUserProfileInfo() Exception : " + e.getMessage());
        }
    }


    /**
     * Opens a date picker on the field's current date: the text is parsed in the display format,
     * and empty or unparseable text falls back to today. The chosen date is written back to the
     * same field in the display format. Calendar months are zero-based, and DatePickerDialog uses
     * the same numbering, so the month is passed straight through.
     */
    public void showDatePickerDialog(EditText et) {
        Date selectedDate = null;
        try {
            selectedDate = displayDateFormatter.parse(et.getText().toString());
        } catch (ParseException e) {
            e.printStackTrace();
        }

        if (selectedDate == null)
            selectedDate = new Date();

        final Calendar c = Calendar.getInstance();

        c.setTime(selectedDate);
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        DatePickerDialog datePickerDialog = new DatePickerDialog(ProfileSettingActivity.this,
                (view, year, monthOfYear, dayOfMonth) -> {
                    Calendar newDate = Calendar.getInstance();
                    newDate.set(Calendar.YEAR, year);
                    newDate.set(Calendar.MONTH, monthOfYear);
                    newDate.set(Calendar.DAY_OF_MONTH, dayOfMonth);

                    et.setText(displayDateFormatter.format(newDate.getTime()));

                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    /**
     * Checks run in order: first name, last name, then gender. Each failed check shows an error
     * dialog and returns before any request is made.
     */
    public void updateUser() {
        try {
            String gender = "";

            if (etFirstName.getText().toString().isEmpty()) {
                DialogUtil.showErrorDialog(this, "Please enter firstname");
                return;
            }

            if (etLastName.getText().toString().isEmpty()) {
                DialogUtil.showErrorDialog(this, "Please enter lastname");
                return;
            }

            if (radioMale.isChecked()) {
                gender = "male";
            } else if (radioFemale.isChecked()) {
                gender = "female";
            } else if (radioOther.isChecked()) {
                gender = "other";
            }

            if (gender.isEmpty()) {
                DialogUtil.showErrorDialog(this, "Please select gender");
                return;
            }

            // The map's keys are the field names sent to the presenter's updateUser.
            HashMap<String, Object> userInfo = new HashMap<>();

            userInfo.put("firstName", etFirstName.getText().toString() != null && !etFirstName.getText().toString().isEmpty() ? etFirstName.getText().toString() : "");
            userInfo.put("lastName", etLastName.getText().toString() != null && !etLastName.getText().toString().isEmpty() ? etLastName.getText().toString() : "");
            // Non-empty dates are converted from the display format back to the server format, and
            // empty dates are sent as an empty string. A parse exception here goes to the catch
            // below, so no request is sent and no progress dialog is shown.
            userInfo.put("dob", etDOB.getText().toString() != null && !etDOB.getText().toString().isEmpty() ? serverDateFormatter.format(displayDateFormatter.parse(etDOB.getText().toString())) : "");
            userInfo.put("anniversaryDate", etAnniversaryDate.getText().toString() != null && !etAnniversaryDate.getText().toString().isEmpty() ? serverDateFormatter.format(displayDateFormatter.parse(etAnniversaryDate.getText().toString())) : "");
            userInfo.put("mobileNo", etMobileNumber.getText().toString() != null && !etMobileNumber.getText().toString().isEmpty() ? etMobileNumber.getText().toString() : "");
            userInfo.put("gender", gender);

            // displayName is added only when the field is non-empty, so clearing the field sends
            // no displayName key at all.
            if (!etDisplayName.getText().toString().equals("")) {
                userInfo.put("displayName", etDisplayName.getText().toString());
            }
            userInfo.put("defaultShareRoomControl", switchShareControl.isChecked());

            showProgressBar("Updating active profile info.Please wait.");
            profileSettingPresenter.updateUser(userInfo);
        } catch (Exception e) {
        }
    }

    /**
     * The capture intent gives no output URI, so the camera returns a thumbnail bitmap in the
     * "data" extra, which onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Opens a chooser for any image type; the picked content URI comes back in onActivityResult
     * under SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Only RESULT_OK is handled; a cancelled pick or capture does nothing, and the photo sheet
     * stays open.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
        }
    }

    private void onCaptureImageResult(Intent data) {
        // The thumbnail is written to disk and uploaded first; then after 500 ms it is shown in
        // the circular view and the initials are hidden.
        Bitmap bitmap = (Bitmap) data.getExtras().get("data");
        createProfileImageFile(bitmap);

        new Handler().postDelayed(() -> {
            ivUserImage.setImageBitmap(bitmap);
            tvUserInitial.setVisibility(View.GONE);
        }, 500);
    }

    private void onSelectFromGalleryResult(Intent data) {
        Bitmap bm = null;
        // bm stays null when no data came back or the read throws; createProfileImageFile then
        // fails inside its own try and only logs, so no upload starts.
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getApplicationContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        createProfileImageFile(bm);
        Bitmap finalBm = bm;
        new Handler().postDelayed(() -> {
            ivUserImage.setImageBitmap(finalBm);
            tvUserInitial.setVisibility(View.GONE);
        }, 500);
    }


    /**
     * Replaces profile.png in the app's internal files directory with a PNG of the bitmap, then
     * starts the upload. PNG is lossless, so the quality argument of 0 has no effect. The file
     * must be fully written and closed before saveProfileImage reads it, which is why the upload
     * call comes last.
     */
    public void createProfileImageFile(Bitmap bitmap) {
        try {
            File ProfileImageFile = new File(getFilesDir(), "profile.png");
            if (ProfileImageFile.exists()) {
                ProfileImageFile.delete();
            }
            ProfileImageFile.createNewFile();

            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 0, bos);
            byte[] bitmapdata = bos.toByteArray();

            FileOutputStream fos = new FileOutputStream(ProfileImageFile);
            fos.write(bitmapdata);
            fos.flush();
            fos.close();

            saveProfileImage();

        } catch (Exception ex) {
            Log.i(TAG, "createProfileImageFile : " + ex.getMessage());
        }
    }

    private void saveProfileImage() {
        // This path must match the name used in createProfileImageFile, since the upload reads the
        // file back from disk.
        String imageFilePath = this.getFilesDir().getAbsolutePath() + "/profile.png";
        File imgFile = new File(imageFilePath);

        RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), imgFile);

        // The image is sent under the multipart form field "profileImage", with the file's name as
        // the part's filename.
        MultipartBody.Part body = MultipartBody.Part.createFormData("profileImage", imgFile.getName(), requestFile);

        showProgressBar("Saving Profile Image");
        profileSettingPresenter.saveProfileImage(body);
    }


    /**
     * Disables the text fields, the gender radios and the photo area, and hides the two date-clear
     * icons, so the form becomes read-only.
     */
    public void setProfileChangeDisable() {
        etFirstName.setEnabled(false);
        etLastName.setEnabled(false);
        etDOB.setEnabled(false);
        etAnniversaryDate.setEnabled(false);
        etMobileNumber.setEnabled(false);
        radioMale.setEnabled(false);
        radioFemale.setEnabled(false);
        radioOther.setEnabled(false);
        etDisplayName.setEnabled(false);

        rlProfileImageLayout.setEnabled(false);
        ivClearAnniversaryDate.setVisibility(View.GONE);
        ivClearDOB.setVisibility(View.GONE);
    }

    /**
     * Only makes the photo area and the date-clear icons visible; it does not change whether any
     * field is enabled.
     */
    public void setViewsFocusable() {

        rlProfileImageLayout.setVisibility(View.VISIBLE);
        ivClearAnniversaryDate.setVisibility(View.VISIBLE);
        ivClearDOB.setVisibility(View.VISIBLE);
    }

    /**
     * One dialog instance is reused, and only its message changes between requests; it is
     * non-cancelable, so the user cannot dismiss it while a request is pending.
     */
    @Override
    public void showProgressBar(String message) {
        try {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(ProfileSettingActivity.this);
            }

            progressDialog.setCancelable(false);
            progressDialog.setMessage(message);
            progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Does nothing when no dialog exists or the dialog is already hidden, so every callback can
     * call it without checking first.
     */
    @Override
    public void hideProgressBar() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception ex) {
        }
    }

    @Override
    public void onDialogButtonClick(boolean isSuccess) {
        finish();
    }
}
