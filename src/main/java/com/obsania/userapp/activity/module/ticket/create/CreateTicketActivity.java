/*
 * Drives a ticket-creation screen that starts with a QR scan naming a resource, loads that
 * resource through the presenter, then lets the user pick a service, an optional sub-service, a
 * priority, a title, a description and photo attachments before submitting. The presenter answers
 * through the view callbacks: renderResourceDetails fills the form, onTicketSuccess either shows a
 * mapped server error or starts the attachment upload, and the upload callbacks offer to raise
 * another ticket. The scan button's visibility acts as the screen mode: while it is visible the
 * form is hidden and submission is refused. attachmentList carries one trailing null entry; new
 * images are inserted in front of it, it is removed just before upload, and it is re-added on each
 * reset.
 */
package com.obsania.userapp.activity.module.ticket.create;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.meetingroom.bookmeeting.mvp.model.DefaultStatusModel;
import com.obsania.userapp.activity.module.ticket.create.mvp.CreateTicketPresenter;
import com.obsania.userapp.activity.module.ticket.create.mvp.CreateTicketView;
import com.obsania.userapp.activity.module.ticket.create.mvp.model.ResourceDetails;
import com.obsania.userapp.activity.module.ticket.create.mvp.model.ServiceSubserviceId;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements CreateTicketView to receive the presenter's results and OnDialogButtonClick to
 * receive the answer to the "register another ticket" dialog.
 */
public class CreateTicketActivity extends BaseActivity implements CreateTicketView, DialogUtil.OnDialogButtonClick
{

    private ScrollView scrollView;
    private EditText edtTitle, edtDescription;
    private TextView txtResource, txtService, txtSubService, txtPriority, txtAttachmentCount;
    /**
     * Newest image first, with a trailing null entry, so the displayed attachment count is always
     * size minus one.
     */
    private List<Bitmap> attachmentList = new ArrayList<>();
    private RecyclerView attachmentRecycler;
    private LinearLayout llContainerLayout;
    private AttachmentAdapter adapter;
    /**
     * Resource from the last accepted scan; it stays null until renderResourceDetails accepts one,
     * and its ids and name feed the request body and the generated title.
     */
    private ResourceDetails apiResponce;

    /**
     * Null before a resource is loaded and again after showScanUI; validation and both pickers
     * treat null or empty as "no service" and show NO_SERVICE_MSG.
     */
    private List<ResourceDetails.ServiceType> serviceTypesList;
    private List<ResourceDetails.SubService> subServicesList;
    private ResourceDetails.ServiceType serviceType;
    private ResourceDetails.SubService subServiceType;
    private CreateTicketPresenter presenter;
    private SharedUtils utils;
    /**
     * Replaced in onCreate by the list from Constants; index 2 is used as the default, so that
     * list needs at least three entries.
     */
    private List<String> priorityList = new ArrayList<>();
    private Button btnScanQR;
    private IntentIntegrator qrScan;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_ticket);
        // Bound to this activity so the scanner's result is delivered to onActivityResult below.
        qrScan = new IntentIntegrator(CreateTicketActivity.this);
        presenter = new CreateTicketPresenter(this, RetrofitClass.getInstance(this));
        utils = new SharedUtils(this);
        priorityList = Constants.getPriorityList();
        initViews();
        // Added after initViews has handed the list to the adapter; this is the trailing entry
        // that onTicketSuccess strips before uploading.
        attachmentList.add(null);
    }

    private void initViews()
    {
        findViewById(R.id.imgToolbarBack).setOnClickListener(v -> onBackPressed());
        ((TextView) findViewById(R.id.txtActivityName)).setText("Create Ticket");
        scrollView = findViewById(R.id.scrollView);
        edtTitle = findViewById(R.id.edtTitle);
        edtDescription = findViewById(R.id.edtDescription);
        txtAttachmentCount = findViewById(R.id.txtAttachmentCount);
        txtResource = findViewById(R.id.txtResource);
        txtService = findViewById(R.id.txtService);
        txtSubService = findViewById(R.id.txtSubService);
        txtPriority = findViewById(R.id.txtPriority);
        llContainerLayout = findViewById(R.id.llContainerLayout);

        btnScanQR = findViewById(R.id.btnScanQR);
        btnScanQR.setOnClickListener(view -> qrScan.initiateScan());

        attachmentRecycler = findViewById(R.id.attachmentRecycler);
        attachmentRecycler.setHasFixedSize(true);
        attachmentRecycler.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        adapter = new AttachmentAdapter(attachmentList, this, null);
        attachmentRecycler.setAdapter(adapter);

        findViewById(R.id.llSelectService).setOnClickListener(v -> showDropDownServiceList());

        // The text comparison matches the label's initial and reset value. A picked service whose
        // getSubServices returned null also lands in the first branch and gets "Please select
        // service!".
        findViewById(R.id.llSelectSubService).setOnClickListener(v -> {
            if (txtService.getText().toString().equals("Select Service*") || subServicesList == null) {
                Toast.makeText(this, "Please select service!", Toast.LENGTH_SHORT).show();
            } else if (subServicesList != null && subServicesList.size() > 0) {
                showDropDownSubServiceList();
            } else {
                Toast.makeText(this, "There is no sub service available in selected service", Toast.LENGTH_SHORT).show();
            }
        });

        findViewById(R.id.btnCreateTicket).setOnClickListener(v -> {
            // A visible scan button means no resource has been accepted, so apiResponce could
            // still be null when the body is built.
            if (btnScanQR.getVisibility() == View.VISIBLE) {
                Toast.makeText(this, "Please scan QR code", Toast.LENGTH_SHORT).show();
            } else {
                validateAndCreateTicket();
            }
        });

        // Starts on the third priority entry; showScanUI restores the same default.
        txtPriority.setText(priorityList.get(2));
        // DialogUtil writes the chosen entry into txtPriority, and validateAndCreateTicket maps
        // that text back to a number through Constants.
        findViewById(R.id.llPriority).setOnClickListener(v -> DialogUtil.showAlertDialogWithList(txtPriority, priorityList, this));

        llContainerLayout.setOnClickListener(v -> {
            Constants.hideKeyboard(this);
        });
    }

    /**
     * Checks run in a fixed order and only the first failing one reports. For example, service
     * "Other" with an empty description stops at the description check even when a sub-service is
     * selected.
     */
    private void validateAndCreateTicket()
    {
        String serviceName = txtService.getText().toString();
        String subServiceName = txtSubService.getText().toString();
        String title = edtTitle.getText().toString();
        String description = edtDescription.getText().toString();
        int priority = Constants.getSelectedTicketPriority(txtPriority.getText().toString());
        if (serviceTypesList == null || serviceTypesList.size() == 0) {
            showErrorDialog(Constants.NO_SERVICE_MSG);
        } else if (serviceName.isEmpty() || serviceName.equalsIgnoreCase("Select Service*"))
        {
            Toast.makeText(this, "Please select service", Toast.LENGTH_SHORT).show();
        } else if (title.isEmpty())
        {
            Toast.makeText(this, "Please enter title", Toast.LENGTH_SHORT).show();
            edtTitle.requestFocus();
        } else if (serviceName.equalsIgnoreCase("Other") && description.isEmpty())
        {
            Toast.makeText(this, "Please enter description", Toast.LENGTH_SHORT).show();
            edtDescription.requestFocus();
        } else if (subServiceName.isEmpty() && description.isEmpty())
        {
            Toast.makeText(this, "Either select a sub-service or provide a description.", Toast.LENGTH_SHORT).show();
            edtDescription.requestFocus();
        } else
        {
            // facilityId is sent as a string and pantryService as the string "false", while status
            // is always the integer 1. Service ids are wrapped in ServiceSubserviceId as strings,
            // and the subService key is left out entirely when none was chosen.
            Map<Object, Object> body = new HashMap<>();
            body.put("facilityId", "" + utils.getDefaultCampus());
            body.put("resourceTypeId", apiResponce.getResourceType().getId());
            body.put("resourceId", apiResponce.getId());
            body.put("priority", priority);
            body.put("status", 1);
            body.put("pantryService", "false");
            // serviceType is assigned together with the service label, both in the picker and in
            // renderResourceDetails, so a label that passed the checks above comes with a matching
            // serviceType.
            body.put("service", new ServiceSubserviceId(serviceType.getId() + ""));
            if (subServiceType != null) {
                body.put("subService", new ServiceSubserviceId(subServiceType.getId() + ""));
            }
            body.put("title", title);
            body.put("description", description);

            // Hidden again by onTicketSuccess or onApiFail, whichever the presenter calls.
            showProgressBar("Creating ticket...");
            presenter.createTicket(body);
        }
    }

    private void showDropDownServiceList()
    {
        if (serviceTypesList != null && serviceTypesList.size() > 0)
        {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(CreateTicketActivity.this);
            ArrayAdapter<ResourceDetails.ServiceType> arrayAdapter = new ArrayAdapter(CreateTicketActivity.this, R.layout.support_simple_spinner_dropdown_item, serviceTypesList);
            // Index 0 is only shown as checked; nothing is stored until the user taps a row.
            // Choosing a service clears the sub-service, resets the label to empty and rebuilds
            // the title as "Resource : Service".
            builderSingle.setSingleChoiceItems(arrayAdapter, 0, (dialog, which) -> {
                dialog.dismiss();
                serviceType = serviceTypesList.get(which);
                subServicesList = serviceType.getSubServices();
                subServiceType = null;
                txtService.setText(serviceType.getName());
                txtSubService.setText("");
                edtTitle.setText(apiResponce.getName() + " : " + serviceType.getName());
            });
            builderSingle.show();
        } else
        {
            showErrorDialog(Constants.NO_SERVICE_MSG);
        }
    }

    private void showDropDownSubServiceList()
    {
        if (subServicesList != null && subServicesList.size() > 0)
        {
            AlertDialog.Builder builderSingle = new AlertDialog.Builder(CreateTicketActivity.this);
            ArrayAdapter<ResourceDetails.SubService> arrayAdapter = new ArrayAdapter(CreateTicketActivity.this, R.layout.support_simple_spinner_dropdown_item, subServicesList);
            builderSingle.setSingleChoiceItems(arrayAdapter, 0, (dialog, which) -> {
                dialog.dismiss();
                subServiceType = subServicesList.get(which);
                txtSubService.setText(subServiceType.getName());
                // Extends the title with the sub-service, for example "Printer : Repair : Toner".
                edtTitle.setText(apiResponce.getName() + " : " + serviceType.getName() + " : " + subServiceType.getName());
            });
            builderSingle.show();
        } else if (serviceTypesList == null || serviceTypesList.size() == 0)
        {
            showErrorDialog(Constants.NO_SERVICE_MSG);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        // Parsed first because zxing returns null for request codes other than its own; the two
        // image branches are still tested before the scan result.
        IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);

        // A photo taken with the camera, or an image picked from the gallery
        if (requestCode == Constants.REQUEST_IMAGE_CAPTURE && resultCode == RESULT_OK)
        {
            // The camera returns a small bitmap under the "data" extra.
            Bundle extras = data.getExtras();
            Bitmap bitmap = (Bitmap) extras.get("data");
            // Inserting at index 0 keeps the null entry last. With one photo the list is [photo,
            // null] and the count shows 1.
            attachmentList.add(0, bitmap);
            adapter.notifyDataSetChanged();
            setAttachmentCount(attachmentList.size() - 1);
        } else if (requestCode == Constants.REQUEST_IMAGE_CAPTURE_GALLERY && resultCode == RESULT_OK)
        {
            Bitmap bitmap;
            try {
                // Reads the full-size image behind the picked content URI; on IOException the list
                // is left unchanged and an error dialog is shown.
                bitmap = MediaStore.Images.Media.getBitmap(getApplicationContext()
                        .getContentResolver(), data.getData());
                attachmentList.add(0, bitmap);
                adapter.notifyDataSetChanged();
                setAttachmentCount(attachmentList.size() - 1);
            } catch (IOException e) {
                e.printStackTrace();
                DialogUtil.showErrorDialog(this, "The selected image could not be read. Please try again");
            }
        } else if (result != null)
        {
            // Null contents means the scan was cancelled or produced nothing.
            if (result.getContents() == null)
            {
                Toast.makeText(this, "Result Not Found", Toast.LENGTH_LONG).show();
            } else if (result.getContents() != null && result.getContents().contains("-")){
                // The payload must hold two hyphen-separated parts: "12-34" sends "12" and "34" to
                // getResourceDetails, and parts after the second are ignored. "12-" splits to a
                // single element because trailing empty strings are dropped, so it is rejected
                // below.
                String  str = result.getContents();
                String[] qrScan = str.split("-");
                if (qrScan.length < 2) {
                    Toast.makeText(this, "Invalid QR Code", Toast.LENGTH_LONG).show();
                    return;
                }
                showProgressBar("Please wait...");
                presenter.getResourceDetails(qrScan[0], qrScan[1]);
            }
            else
            {
                Toast.makeText(this, "Invalid QR Code", Toast.LENGTH_LONG).show();
            }
        } else
        {
            // Results that match none of the cases above go to the base class.
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Callers pass the count without the trailing null entry.
     */
    public void setAttachmentCount(int count)
    {
        txtAttachmentCount.setText("Count: " + count);
    }

    @Override
    public void renderResourceDetails(ResourceDetails apiResponce) {
        hideProgressBar();
        if(apiResponce.getCampus().equalsIgnoreCase("" + utils.getDefaultCampus())) {
            this.apiResponce = apiResponce;
            scrollView.setVisibility(View.VISIBLE);
            btnScanQR.setVisibility(View.GONE);
            txtResource.setText(apiResponce.getName());
            // May be null or empty; submission then shows NO_SERVICE_MSG, whose OK button returns
            // to scan mode.
            serviceTypesList = apiResponce.getResourceType().getServiceTypes();
            if (serviceTypesList != null && serviceTypesList.size() == 1) {
                serviceType = serviceTypesList.get(0);
                subServicesList = serviceType.getSubServices();
                txtService.setText(serviceType.getName());
                txtSubService.setText("");
                edtTitle.setText(this.apiResponce.getName() + " : " + serviceType.getName());
                if (subServicesList != null && subServicesList.size() == 1) {
                    subServiceType = subServicesList.get(0);
                    txtSubService.setText(subServiceType.getName());
                    edtTitle.setText(this.apiResponce.getName() + " : " + serviceType.getName() + " : " + subServiceType.getName());
                }
            }
        }else{
            DialogUtil.showErrorDialog(this, "Resource is not from your campus. Kindly change your campus to register the ticket.");
        }
    }

    @Override
    public void onApiFail()
    {
        // Used for every failed presenter call, so it must clear whichever progress bar was shown.
        hideProgressBar();
        Toast.makeText(this, "Api failed", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onTicketSuccess(DefaultStatusModel status)
    {
        hideProgressBar();
        // Status 0 means the ticket was created; its message is passed to uploadAttachment along
        // with the images.
        if (status.getStatus() == 0)
        {
            // drop the trailing placeholder item before uploading
            attachmentList.remove(attachmentList.size() - 1);
            adapter.notifyDataSetChanged();
            // Without photos the list is empty once the null entry is gone, so the success dialog
            // appears at once with no upload.
            if (!attachmentList.isEmpty())
            {
                showProgressBar("Uploading attachment...");
                presenter.uploadAttachment(attachmentList, status.getMsg(), this);

            } else
            {
                onAttachmentUploadSuccess();
            }
        }else{
            // Maps known server codes to user messages; any other code gets the generic message.
            // The form is left as it was so the user can correct it and resubmit.
            if(status.getMsg().equals("INVALID"))
            {
                DialogUtil.showErrorDialog(CreateTicketActivity.this, "Invalid Input");
            }else if(status.getMsg().equals("TITLE_MISSING"))
            {
                DialogUtil.showErrorDialog(CreateTicketActivity.this, "Please Write Something In Title.");
            }else if(status.getMsg().equals("INVALID_FACILITY"))
            {
                DialogUtil.showErrorDialog(CreateTicketActivity.this, "Facility Is Invalid. Please Check and Correct.");
            }else if(status.getMsg().equals("INVALID_RESOURCE"))
            {
                DialogUtil.showErrorDialog(CreateTicketActivity.this, "Invalid Resource For This Campus.");
            }else if(status.getMsg().equals("INVALID_PRIORITY"))
            {
                DialogUtil.showErrorDialog(CreateTicketActivity.this, "Please Select Valid Priority.");
            }else if(status.getMsg().equals("INVALID_STATUS"))
            {
                DialogUtil.showErrorDialog(CreateTicketActivity.this, "Error in Status.");
            }else if(status.getMsg().equals("RESOURCE_MISSING"))
            {
                DialogUtil.showErrorDialog(CreateTicketActivity.this, "Empty Resource And Empty Resource Type.");
            }else if(status.getMsg().equals("SERVICE_MISSING"))
            {
                DialogUtil.showErrorDialog(CreateTicketActivity.this, "Please Select Service Type.");
            }else if(status.getMsg().equals("SERVICE_SUB_SERVICE_NOT_ALLOWED"))
            {
                DialogUtil.showErrorDialog(CreateTicketActivity.this, "These Service Type And Sub Seervice Type Is Not Related To Selected Resource.");
            }else if(status.getMsg().equals("NO_DEFAULT_ASSIGNEE"))
            {
                DialogUtil.showErrorDialog(CreateTicketActivity.this, "There Is No Default Allocation For This Resource Type, Please Contact Administration.");
            }else{
                DialogUtil.showErrorDialog(CreateTicketActivity.this, "Oops..Something went wrong.Please try again");
            }
        }
    }

    @Override
    public void onAttachmentUploadSuccess()
    {
        hideProgressBar();
        // The answer comes back through onDialogButtonClick.
        DialogUtil.showTwoButtonDialogWithCallback(this, "Do you want to register another ticket for same resource?", true);
    }

    @Override
    public void onAttachmentUploadFail()
    {
        hideProgressBar();
        DialogUtil.showTwoButtonDialogWithCallback(this, "Ticket created successfully but problem in uploading attachment, Do you want to register another ticket for same resource?", true);
    }

    @Override
    public void onDialogButtonClick(boolean isTwoButton)
    {
        // True leads to resetUI, which keeps the scanned resource and its service lists so another
        // ticket can be raised on it; false closes the activity.
        if (isTwoButton)
        {
            resetUI();
        } else
        {
            finish();
        }
    }

    /**
     * Keeps apiResponce, serviceTypesList and the chosen priority while clearing the selection and
     * text. The list is cleared before the null entry is added back, so the shown count of 0
     * matches.
     */
    private void resetUI()
    {
        txtService.setText("Select Service*");
        txtSubService.setText("Select Subservice");
        edtTitle.setText("");
        edtDescription.setText("");
        serviceType = null;
        subServiceType = null;
        setAttachmentCount(0);
        attachmentList.clear();
        adapter.notifyDataSetChanged();
        attachmentList.add(null);
        adapter.notifyDataSetChanged();
    }

    /**
     * The dialog cannot be cancelled, so its OK button is the only way out, and that button
     * returns the screen to scan mode. Any exception while building it is only logged.
     */
    public void showErrorDialog(String errorMessage)
    {
        try {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_error);
            dialog.setCancelable(false);

            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Copied from the dialog's attributes and applied after show(), so the wrap-content
            // size is set on the window that is actually shown.
            WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
            wmlp.copyFrom(dialog.getWindow().getAttributes());
            wmlp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            wmlp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            TextView tvErrorMessage = dialog.findViewById(R.id.tvErrorMessage);
            tvErrorMessage.setMovementMethod(LinkMovementMethod.getInstance());
            tvErrorMessage.setText(errorMessage);
            Button btnOkay = dialog.findViewById(R.id.btnOkay);

            btnOkay.setOnClickListener(view -> {
                showScanUI();
                dialog.dismiss();
            });
            dialog.show();
            dialog.getWindow().setAttributes(wmlp);
        } catch (Exception e) {
            Log.e("DialogUtil", "Exception : " + e.getMessage());
        }
    }

    /**
     * Hides the form and clears the service lists so validation blocks submission until a new scan
     * loads a resource. The attachment list is rebuilt with only its null entry, and priority goes
     * back to the default.
     */
    public void showScanUI() {
        scrollView.setVisibility(View.GONE);
        btnScanQR.setVisibility(View.VISIBLE);
        serviceTypesList = null;
        subServicesList = null;
        attachmentList.clear();
        attachmentList.add(null);
        adapter.notifyDataSetChanged();
        txtPriority.setText(priorityList.get(2));
        edtTitle.setText("");
        edtDescription.setText("");
    }
}
