/*
 * Shows one visitor request's details and lets an approver answer Yes or No for each carrying
 * device that needs approval, then posts the answers. onCreate reads the request from the
 * launching intent. initViews fills the header views and calls handleApproveItemList, which takes
 * the request's item list for the adapter and copies the approval-required items into
 * approvedItemList. The adapter calls onCarryingItemClick on each toggle, which writes 1 or 0 into
 * the matching item; both lists hold the same item objects, so the adapter's items see the change
 * too. Submitting runs validateApprovedItemList first and posts only when every required item has
 * an answer.
 */
package com.obsania.userapp.activity.module.vms.vistormamagement;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;
import com.obsania.userapp.activity.module.vms.vistormamagement.adapter.ApprovalItemAdapter;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VisitorApprovalActivity extends BaseActivity implements ApprovalItemAdapter.OnCarryingItemClick {

    private Button btnSaveAndNext, btnCancel;
    private TextView txtActivityName, txtVisitorNameOrNo, txtPurpose, txtHostNames, txtDate, txtTime, txtDuration, tvStatus;
    /**
     * List the adapter shows. handleApproveItemList replaces it with the request's own list, so
     * this initial empty list is never the one the adapter receives.
     */
    private List<VisitorInstancesResponse.VisitorInstanceItemMappingRequest> mappingRequests = new ArrayList<>();
    /**
     * Subset of mappingRequests whose items need approval, holding the same objects; this list is
     * what gets validated and sent.
     */
    private List<VisitorInstancesResponse.VisitorInstanceItemMappingRequest> approvedItemList = new ArrayList<>();
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    /**
     * Sent as "id" on submit; it stays 0 when the request or its id is missing.
     */
    private int approveItemInstanceId;
    private ImageView imgToolbarBack;
    private VisitorInstancesResponse.VisitorInstanceRequest visitorInstanceRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_visitor_approval);

        // Same key that VisitorManagementActivity.showItemForApproval uses when it starts this
        // screen.
        visitorInstanceRequest = (VisitorInstancesResponse.VisitorInstanceRequest)
                getIntent().getSerializableExtra(Constants.VISITOR_INSTANCE_REQUEST);
        if (visitorInstanceRequest != null && visitorInstanceRequest.getId() != null) {
            approveItemInstanceId = visitorInstanceRequest.getId();
        }
        initViews();
    }

    private void initViews() {
        btnSaveAndNext = findViewById(R.id.btnSaveAndNext);
        btnSaveAndNext.setText("SUBMIT");
        txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Devices Approval");
        progressBar = findViewById(R.id.progressBar);
        btnCancel = findViewById(R.id.btnCancel);
        imgToolbarBack = findViewById(R.id.imgToolbarBack);
        txtVisitorNameOrNo = findViewById(R.id.txtVisitorNameOrNo);
        String name="";
        // Falls back to the mobile number only when both name parts are empty strings; with first
        // "Ann" and last "" the view shows "Ann " with a trailing space.
        if(visitorInstanceRequest.getFirstName().equals("")&& visitorInstanceRequest.getLastName().equals("")){
            name=visitorInstanceRequest.getMobile();
        }else{
            name=visitorInstanceRequest.getFirstName()+" "+visitorInstanceRequest.getLastName();
        }
        txtVisitorNameOrNo.setText(name);
        txtPurpose = findViewById(R.id.txtPurpose);
        txtPurpose.setText(""+visitorInstanceRequest.getPurpose());
        txtHostNames = findViewById(R.id.txtHostNames);
        txtHostNames.setText(""+visitorInstanceRequest.getEmployeeFirstName()+" "+visitorInstanceRequest.getEmployeeLastName());
        txtDuration = findViewById(R.id.txtDuration);
        txtDuration.setText(Constants.getTimeInHrMin(visitorInstanceRequest.getDuration()));
        tvStatus = findViewById(R.id.tvStatus);
        // Expired takes precedence over the pending flag: expired null with approvalPending true
        // shows "Pending Approval", and expired true shows "Expired" whatever the pending flag
        // says.
        tvStatus.setText(""+(visitorInstanceRequest.getExpired()!=null && visitorInstanceRequest.getExpired()?"Expired":visitorInstanceRequest.getApprovalPending()?"Pending Approval":"Responded"));
        txtDate=findViewById(R.id.txtDate);
        // The time of day goes into the view with id txtLocation; the date and the time both come
        // from the one parsed server timestamp below.
        txtTime=findViewById(R.id.txtLocation);
        try {
            Date date = Constants.SERVER_TIME_SDF.parse(visitorInstanceRequest.getTime());
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            DialogUtil.setSimpleDateFormatterToView(cal, txtDate, Constants.DATE_SDF);
            DialogUtil.setSimpleDateFormatterToView(cal, txtTime, Constants.TIME_AM_PM_SDF);

        } catch (ParseException e) {
            // If SERVER_TIME_SDF can't parse the time string, the date and time views keep their
            // layout text and the screen still opens.
            e.printStackTrace();
        }
        // Must run before the adapter is built, because it swaps mappingRequests to the request's
        // list that the adapter is given.
        handleApproveItemList();
        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(new ApprovalItemAdapter(this, mappingRequests));

        btnCancel.setOnClickListener(view -> finish());
        btnSaveAndNext.setOnClickListener(view -> reportApprovalStatus());
        imgToolbarBack.setOnClickListener(view -> finish());
    }

    /**
     * Rebuilds approvedItemList from the items whose approval is required, in list order; clearing
     * first means a repeat call adds no duplicates. Items that already have a status of 1 or 0
     * keep it, so earlier answers carry into the submit.
     */
    private void handleApproveItemList() {
        approvedItemList.clear();
        mappingRequests = visitorInstanceRequest.getVisitorInstanceItemMappingRequests();
        for (int i = 0; i < mappingRequests.size(); i++) {
            if (mappingRequests.get(i).getApprovalRequired()) {
                if(mappingRequests.get(i).getApprovalStatus()!=null){
                    if(mappingRequests.get(i).getApprovalStatus().equals(1))
                        mappingRequests.get(i).setApprovalStatus(1);
                   else  if(mappingRequests.get(i).getApprovalStatus().equals(0))
                        mappingRequests.get(i).setApprovalStatus(0);
                }
                Log.e("TEST",  "handleApproveItemList: "+mappingRequests.get(i));
                approvedItemList.add(mappingRequests.get(i));
            }
        }
    }

    @Override
    public void onCarryingItemClick(boolean isChecked, VisitorInstancesResponse.VisitorInstanceItemMappingRequest visitorInstanceItemMappingRequest) {
        Constants.printLog(TAG, "Size of Approved List : " + approvedItemList.size());
        for (VisitorInstancesResponse.VisitorInstanceItemMappingRequest itemInstanceMapping : approvedItemList) {
            if (itemInstanceMapping.getId() == visitorInstanceItemMappingRequest.getId()) {
                Constants.printLog(TAG, "Item found in approved Item List");
                itemInstanceMapping.setApprovalStatus(isChecked ? 1 : 0);
                Constants.printLog(TAG, "ISCHECKED : " + isChecked);
                break;
            }
        }
    }
    /**
     * Posts only when validation passes; the body pairs the instance id with the whole
     * required-item list. Only a successful response whose msg is "APPROVAL_SAVED" closes the
     * screen. Any other outcome shows a toast and keeps the answers, so the user can submit again.
     * The progress bar is hidden in both callbacks.
     */
    private void reportApprovalStatus() {
        if (validateApprovedItemList()) {
            Map<Object, Object> approveCarryingItemMap = new HashMap<>();
            approveCarryingItemMap.put("id", approveItemInstanceId);
            approveCarryingItemMap.put("visitorInstanceItemMappingRequests", approvedItemList);
            progressBar.setVisibility(View.VISIBLE);
            RetrofitClass.getInstance(this).saveApproveItemStatus(approveCarryingItemMap).enqueue(new Callback<DefaultStatusModel>() {
                @Override
                public void onResponse(Call<DefaultStatusModel> call, Response<DefaultStatusModel> response) {
                    progressBar.setVisibility(View.GONE);
                    if (response.isSuccessful()) {
                        if (response.body() != null) {
                            if (response.body().getMsg().equals("APPROVAL_SAVED")) {
                                Toast.makeText(VisitorApprovalActivity.this, " Approval responded successfully", Toast.LENGTH_SHORT).show();
                                finish();
                            } else {
                                Toast.makeText(VisitorApprovalActivity.this, "Some error occured to approve devices. Please try again", Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            Toast.makeText(VisitorApprovalActivity.this, "Failed to show status", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(VisitorApprovalActivity.this, "Failed to show status", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<DefaultStatusModel> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(VisitorApprovalActivity.this, "Failed to show status", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            DialogUtil.showErrorDialog(this, "Please select Yes/No for each carrying device");
        }
    }
    /**
     * Returns false if any required item's status is null or -1, meaning no Yes/No yet. An empty
     * list passes, so a request with no required items submits an empty item list.
     */
    public boolean validateApprovedItemList() {
        for (VisitorInstancesResponse.VisitorInstanceItemMappingRequest approveItemList : approvedItemList) {
            if (approveItemList.getApprovalStatus() == null ||
                    approveItemList.getApprovalStatus().equals(-1)) {
                return false;
            }
        }
        return true;
    }
}
