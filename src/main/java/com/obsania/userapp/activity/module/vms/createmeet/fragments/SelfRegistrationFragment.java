/*
 * Handles the second step of a visitor meeting: an optional self-registration window, a maximum
 * visitor count and the allowed items, then submits the whole request. The button label is the
 * mode. It reads "Skip" until the switch is turned on with permission from SharedUtils, and
 * isValidated branches on it. Allowed items come from the "AllowedItemList" argument and are shown
 * as checkboxes two per row, with checked ids tracked in selectedAllowedItemList. A valid request,
 * shared with InviteVisitorFragment through CreateMeetActivity, is passed to the presenter, which
 * answers through renderResponse or onFail.
 */
package com.obsania.userapp.activity.module.vms.createmeet.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.vms.bookmeeting.VisitorBookMeetingActivity;
import com.obsania.userapp.activity.module.vms.createmeet.CreateMeetActivity;
import com.obsania.userapp.activity.module.vms.createmeet.fragments.mvp.SelfRegistrationFragmentPresenter;
import com.obsania.userapp.activity.module.vms.createmeet.fragments.mvp.SelfRegistrationFragmentView;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.FacilityItem;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetItemMappingRequest;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetRequest;
import com.obsania.userapp.activity.module.vms.createmeet.mvp.model.VisitorMeetResponse;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SelfRegistrationFragment extends Fragment implements SelfRegistrationFragmentView {
    private SelfRegistrationFragmentPresenter presenter;
    private TextView txtStartDate, txtStartTime, txtEndDate, txtEndTime;
    private EditText edtMaxVisitor,edtNotVisitedBeforeDays;
    private LinearLayout llSelectStartDate, llSelectStartTime, llSelectEndDate, llSelectEndTime, llAllowedItemList, llSelfRegistrationForm, llVisitedBefore;
    private Button btnSaveAndNext;
    private RelativeLayout rlProgressBar;
    private List<FacilityItem> facilityItemList = new ArrayList<>();
    /**
     * Holds the ids of the checked allowed items, each at most once, in the order they were
     * checked.
     */
    private List<Integer> selectedAllowedItemList = new ArrayList<>();

    private String TAG = SelfRegistrationFragment.class.getSimpleName();

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The default empty list is replaced only when the "AllowedItemList" argument is present.
        if (getArguments().getSerializable("AllowedItemList") != null)
            facilityItemList = (List<FacilityItem>) getArguments().getSerializable("AllowedItemList");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_self_registration, container, false);
        // This fragment is handed to the presenter as its view, so save results come back through
        // renderResponse and onFail.
        presenter = new SelfRegistrationFragmentPresenter(this, RetrofitClass.getInstance(getContext()));
        initViews(view);
        return view;
    }

    private void initViews(View view) {
        llSelfRegistrationForm = view.findViewById(R.id.llSelfRegistrationForm);
        llSelectEndDate = view.findViewById(R.id.llSelectEndDate);
        llSelectEndTime = view.findViewById(R.id.llSelectEndTime);
        llSelectStartDate = view.findViewById(R.id.llSelectStartDate);
        llSelectStartTime = view.findViewById(R.id.llSelectStartTime);
        llAllowedItemList = view.findViewById(R.id.llAllowedItemList);
        llVisitedBefore  = view.findViewById(R.id.llVisitedBefore);
        final View vwSeperatore  = view.findViewById(R.id.vwSeperatorOne);
        txtStartDate = view.findViewById(R.id.txtStartDate);
        txtEndDate = view.findViewById(R.id.txtEndDate);
        txtEndTime = view.findViewById(R.id.txtEndTime);
        txtStartTime = view.findViewById(R.id.txtStartTime);
        TextView tvSelectedItems = view.findViewById(R.id.txtSelectedItems);
        edtMaxVisitor = view.findViewById(R.id.edtMaxVisitor);
        edtNotVisitedBeforeDays = view.findViewById(R.id.edtNotVisitedBeforeDays);
        rlProgressBar = view.findViewById(R.id.rlProgressBar);
        btnSaveAndNext = view.findViewById(R.id.btnSaveAndNext);
        // The button starts as "Skip" with the form hidden, and this label is what isValidated
        // reads to choose its branch.
        btnSaveAndNext.setText("Skip");
        TextView tvMaxVisitor = view.findViewById(R.id.tvMaxVisitor);
        tvMaxVisitor.setText(Constants.getMandatoryField("Maximum Visitors", getActivity()));

        llSelfRegistrationForm.setVisibility(View.GONE);
        SwitchCompat switchSelfRegistration = view.findViewById(R.id.switchSelfRegistration);


        switchSelfRegistration.setOnCheckedChangeListener((compoundButton, b) -> {
            // Permission is read again on every toggle, not cached.
            boolean vmsSelfRegistrationAllowed = new SharedUtils(getContext()).isVMSSelfRegistrationAllowed();
            if (vmsSelfRegistrationAllowed) {
                llSelfRegistrationForm.setVisibility(b ? View.VISIBLE : View.GONE);
                btnSaveAndNext.setText(b ? "Save & Next" : "Skip");
            } else {
                // Without permission the switch is forced off. The resulting callback has b false,
                // so the error dialog shows only for the attempt to turn it on.
                switchSelfRegistration.setChecked(false);
                if (b)
                    DialogUtil.showErrorDialog(getActivity(), "Currently you don't have permission for self registration");
            }

        });

       //show hide layout based on purpose
        if(((CreateMeetActivity)getActivity()).getRequest().getPurpose().equalsIgnoreCase("Recruitment Drive")){
            // The visited-before field and its separator are shown only when the purpose from step
            // one equals "Recruitment Drive", ignoring case.
            llVisitedBefore.setVisibility(View.VISIBLE);
            vwSeperatore.setVisibility(View.VISIBLE);
        }
        else{
            llVisitedBefore.setVisibility(View.GONE);
            vwSeperatore.setVisibility(View.GONE);
        }
        view.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            getActivity().onBackPressed();
        });
        view.findViewById(R.id.btnSaveAndNext).setOnClickListener(v -> {
            // The request is fetched when the button is clicked, so it carries whatever step one
            // stored.
            final VisitorMeetRequest request = ((CreateMeetActivity) getActivity()).getRequest();
            if (isValidated(request)) {
                // The progress overlay stays up until renderResponse or onFail hides it, or until
                // success finishes the activity.
                rlProgressBar.setVisibility(View.VISIBLE);
                presenter.saveVisitorMeet(request);
            }
        });

        llSelectStartDate.setOnClickListener(v -> {
            DialogUtil.showDatePicker(txtStartDate, getContext());
        });
        llSelectEndDate.setOnClickListener(v -> {
            DialogUtil.showDatePicker(txtEndDate, getContext());
        });
        llSelectEndTime.setOnClickListener(v -> {
            DialogUtil.showTimePicker(txtEndTime, getContext());
        });
        llSelectStartTime.setOnClickListener(v -> {
            DialogUtil.showTimePicker(txtStartTime, getContext());
        });

        // The items caption and checkbox table appear only when at least one allowed item was
        // passed in.
        if (facilityItemList != null && facilityItemList.size() > 0) {
            tvSelectedItems.setVisibility(View.VISIBLE);
            generateAllowedItemList();
        } else {
            tvSelectedItems.setVisibility(View.GONE);
        }

    }


    /**
     * Builds a table of checkboxes two per row; limit counts the boxes in the current row. For
     * example, 5 items give rows (0,1), (2,3) and a trailing row holding only item 4.
     */
    private void generateAllowedItemList() {
        TableLayout tableLayout = new TableLayout(getContext());
        TableRow tableRow = null;
        int limit = 0;
        for (int i = 0; i < facilityItemList.size(); i++) {
            if (limit == 0) {
                tableRow = new TableRow(getContext());
                TableLayout.LayoutParams tableLp = new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT);
                tableRow.setLayoutParams(tableLp);
            }
            CheckBox checkBox = new CheckBox(getContext());
            // The checkbox id is the item id, so the listener can record the item from
            // buttonView.getId() alone.
            checkBox.setId(facilityItemList.get(i).getId());
            checkBox.setText(facilityItemList.get(i).getName());
            checkBox.setTextAppearance(getContext(), R.style.small_text_style_regular_12);
            checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
                if (isChecked) {
                    if (!selectedAllowedItemList.contains(buttonView.getId()))
                        selectedAllowedItemList.add(buttonView.getId());
                } else {
                    // Unchecking removes the id by its position in the list; the id was added when
                    // the box was checked.
                    selectedAllowedItemList.remove(selectedAllowedItemList.indexOf(buttonView.getId()));
                }
            });
            // Zero width with weight 1 splits each row evenly between its checkboxes.
            checkBox.setLayoutParams(new TableRow.LayoutParams(0, TableRow.LayoutParams.WRAP_CONTENT, 1));
            tableRow.addView(checkBox);
            limit++;
            if (limit == 2) {
                tableLayout.addView(tableRow);
                limit = 0;
            }
        }
        // This adds a last row that has fewer than two boxes, which the loop never added.
        if (limit != 0)
            tableLayout.addView(tableRow);

        llAllowedItemList.addView(tableLayout);
    }

    private boolean isValidated(VisitorMeetRequest request) {
        // When skipping, only the self-registration flag (0) and the default campus are set, and
        // the other registration fields are left as they are.
        if (btnSaveAndNext.getText().toString().equalsIgnoreCase("Skip")) {
            request.setSelfRegistrationAllowed(0);
            request.setCampusId(""+new SharedUtils(getContext()).getDefaultCampus());
            return true;
        }
        String startDate = txtStartDate.getText().toString();
        String startTime = txtStartTime.getText().toString();
        String endDate = txtEndDate.getText().toString();
        String endTime = txtEndTime.getText().toString();
        String maxVisitors = edtMaxVisitor.getText().toString();
        String notVisitedBeforeDays = edtNotVisitedBeforeDays.getText().toString();

        // Empty fields are rejected first, one at a time. Then max visitors must be between 1 and
        // 2000, and the visited-before days may be empty but otherwise at most 365.
        if (startDate.equalsIgnoreCase("")) {
            DialogUtil.showErrorDialog(getContext(), "Please select start date!");
            return false;
        } else if (startTime.equalsIgnoreCase("")) {
            DialogUtil.showErrorDialog(getContext(), "Please select start time!");
            return false;
        } else if (endDate.equalsIgnoreCase("")) {
            DialogUtil.showErrorDialog(getContext(), "Please select end date!");
            return false;
        } else if (endTime.equalsIgnoreCase("")) {
            DialogUtil.showErrorDialog(getContext(), "Please select end time!");
            return false;
        } else if (maxVisitors.equalsIgnoreCase("")) {
            DialogUtil.showErrorDialog(getContext(), "Please enter maximum visitor!");
            return false;
        }
        else if (Integer.parseInt(edtMaxVisitor.getText().toString()) == 0)
        {
            DialogUtil.showErrorDialog(getContext(), "Please enter max visitor value greater than or equal to 1.");
            return false;
        }
        else if (Integer.parseInt(edtMaxVisitor.getText().toString()) > 2000)
        {
            DialogUtil.showErrorDialog(getContext(), "Max visitor value should not be greater than 2000.");
            return false;
        }
        else if(!edtNotVisitedBeforeDays.getText().toString().isEmpty() && Integer.parseInt(edtNotVisitedBeforeDays.getText().toString()) > 365)
        {
            DialogUtil.showErrorDialog(getContext(), "Maximum value is 365 for do not allow if visited before days.");
            return false;
        }
        try {
            // The server-format strings are what get stored, while the parsed Date values below
            // are used only for the comparisons.
            String startValiditydate = Constants.SERVER_TIME_SDF.format(Constants.LOCAL_TIME_SDF.parse(startDate + " " + startTime));
            String endValiditydate = Constants.SERVER_TIME_SDF.format(Constants.LOCAL_TIME_SDF.parse(endDate + " " + endTime));
            Date regStartDate = Constants.LOCAL_TIME_SDF.parse(txtStartDate.getText().toString() + " " + txtStartTime.getText().toString());
            Date regEndDate = Constants.LOCAL_TIME_SDF.parse(txtEndDate.getText().toString() + " " + txtEndTime.getText().toString());

            CreateMeetActivity activity = (CreateMeetActivity) getActivity();
            // The invitation window comes from step one: start time plus duration minutes. For
            // example, 10:00 with 90 gives an end of 11:30.
            Date invitaionStartDate = Constants.SERVER_TIME_SDF.parse(activity.getRequest().getTime());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(invitaionStartDate);
            calendar.add(Calendar.MINUTE,activity.getRequest().getDuration());
            Date invitaionEndDate = calendar.getTime();

            // Equal registration start and end pass this check, since only a strictly earlier end
            // is rejected.
            if(regEndDate.before(regStartDate))
            {
                DialogUtil.showErrorDialog(getContext(),"Registration Start Date And Time Should Be Less Than Registration End Date And Time");
                return false;
            }
            // Registration must start strictly before the invitation starts and end strictly
            // before it ends. With a 10:00 to 11:30 invitation, 09:00 to 11:00 passes, while an
            // end of 11:30 fails.
            if(!regStartDate.before(invitaionStartDate))
            {
                DialogUtil.showErrorDialog(getContext(),"Registration start time will not be valid before invitation start time");
                return false;
            }
            if(!regEndDate.before(invitaionEndDate))
            {
                DialogUtil.showErrorDialog(getContext(),"Registration end time will not be valid after invitation end time");
                return false;
            }
            // The request is changed only after every check has passed.
            request.setCampusId(""+new SharedUtils(getContext()).getDefaultCampus());
            request.setMaxVisitors(maxVisitors);
            request.setSelfRegistrationAllowed(1);
            request.setRegistrationValidityStart(startValiditydate);
            request.setRegistrationValidityEnd(endValiditydate);
            request.setNotAllowIfCheckedInBeforeDays(notVisitedBeforeDays);

            List<VisitorMeetItemMappingRequest> mItemLisReqList = new ArrayList<>();
            // Each checked item id becomes one mapping entry holding the id as a string.
            for (Integer i : selectedAllowedItemList) {
                VisitorMeetItemMappingRequest mRequest = new VisitorMeetItemMappingRequest();
                mRequest.setVisitorItemId("" + i);
                mItemLisReqList.add(mRequest);
            }
            request.setVisitorMeetItemMappingRequests(mItemLisReqList);
            return true;
        } catch (ParseException e) {
            // A parse failure returns false without showing any dialog.
            e.printStackTrace();
        }
        return false;
    }

    private boolean isRegistrationValid() {
        return true;
    }

    @Override
    public void renderResponse(VisitorMeetResponse visitorMeetResponse) {
        // Responses are ignored while the fragment is not visible.
        if (isVisible()) {
            // Status 0 is success. It opens the booking screen with the response detail as
            // "VisitorMeetId" and finishes this activity, so back does not return to the creation
            // steps.
            if (visitorMeetResponse.getStatus() == 0) {
                getActivity().startActivity(new Intent(getActivity(), VisitorBookMeetingActivity.class).putExtra("VisitorMeetId", visitorMeetResponse.getDetail()));
                getActivity().finish();
            } else {
                // Any other status hides the progress overlay and shows the server's message.
                rlProgressBar.setVisibility(View.GONE);
                DialogUtil.showErrorDialog(getContext(), visitorMeetResponse.getMsg());
            }
        }
    }

    @Override
    public void onFail() {
        // On failure, the progress overlay is hidden and a generic error is shown, but only while
        // the fragment is visible.
        if (isVisible()) {
            rlProgressBar.setVisibility(View.GONE);
            DialogUtil.showErrorDialog(getContext(), "Something went wrong. Please try again latter");
        }
    }
}
