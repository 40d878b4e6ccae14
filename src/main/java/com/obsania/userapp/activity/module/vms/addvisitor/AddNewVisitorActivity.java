/*
 * Screen that registers a new visitor and attaches them to the visitor meet named in the intent.
 * On start it hides the form behind a progress bar and asks the presenter for the default campus's
 * carrying items, which it lays out as checkboxes two per row; ticked ids accumulate in
 * selectedCarryingItemList. Saving runs two server calls in order: addUser creates the visitor,
 * then onUserAdded builds a VisitorInstance from the returned id, the VIP flag and the ticked
 * items and calls saveVisitorInstance. A failure at any step reveals the form and shows a dialog.
 */
package com.obsania.userapp.activity.module.vms.addvisitor;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.AddNewVisitorPresenter;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.AddNewVisitorView;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.AddVisitorMeetResponse;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.AddVisitorResponse;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.CarryingItem;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.VisitorInstance;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.VisitorInstanceItemMappingRequest;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AddNewVisitorActivity extends BaseActivity implements AddNewVisitorView {
    private TextView txtActivityName;
    private ProgressBar progressBar;
    private LinearLayout llContainerLayout, llContentLayout, llCarryingItem;
    private SharedUtils sharedUtils;
    private ImageView imgToolbarBack;
    private AddNewVisitorPresenter addNewVisitorPresenter;
    private EditText edtMobileNumber, edtEmailAddress, edtFirstName, edtLastName, edtSecondaryContact, edtCompany;
    private RadioGroup radioGroup;
    private RadioButton selectedRadioButton;
    private CheckBox chkIsVIP;
    private Button btnCancel;
    /**
     * Meet the new visitor is attached to. It is read once from the VisitorMeetId extra and is
     * null if that extra is absent, and it is passed as-is to saveVisitorInstance.
     */
    private String visitorMeetId;
    /**
     * Ids of the carrying-item checkboxes currently ticked, kept free of duplicates by the change
     * listener and read only in onUserAdded, after the visitor has been created.
     */
    private List<Integer> selectedCarryingItemList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_visitor);

        // Get data from intent
        visitorMeetId = getIntent().getStringExtra("VisitorMeetId");

        initViews();

    }

    private void initViews() {
        addNewVisitorPresenter = new AddNewVisitorPresenter(this,
                RetrofitClass.getInstance(this));

        sharedUtils = new SharedUtils(this);
        txtActivityName = (TextView) findViewById(R.id.txtActivityName);
        txtActivityName.setText("Add New Visitor");
        llContainerLayout = (LinearLayout) findViewById(R.id.llContainerLayout);
        progressBar = ((ProgressBar) findViewById(R.id.progressBar));
        llCarryingItem = (LinearLayout) findViewById(R.id.llCarryingItem);
        edtMobileNumber = (EditText) findViewById(R.id.edtMobileNumber);
        edtEmailAddress = (EditText) findViewById(R.id.edtEmailAddress);
        edtFirstName = (EditText) findViewById(R.id.edtFirstName);
        edtLastName = (EditText) findViewById(R.id.edtLastName);
        edtSecondaryContact = (EditText) findViewById(R.id.edtSecondaryContact);
        radioGroup = (RadioGroup) findViewById(R.id.radioGroup);
        edtCompany = (EditText) findViewById(R.id.edtCompany);
        chkIsVIP = (CheckBox) findViewById(R.id.chkIsVIP);
        imgToolbarBack = (ImageView) findViewById(R.id.imgToolbarBack);
        llContentLayout = (LinearLayout) findViewById(R.id.llContentLayout);
        btnCancel = (Button) findViewById(R.id.btnCancel);

        // The form stays hidden until the carrying-item request finishes. Both outcomes reveal it:
        // onCarryingItemSuccess and onFailure each call showUIView.
        showInitialView();
        addNewVisitorPresenter.getCarryingItem(sharedUtils.getDefaultCampus());

        Button btnSaveAndNext = (Button) findViewById(R.id.btnSaveAndNext);
        btnSaveAndNext.setText("Add visitor");

        btnSaveAndNext.setOnClickListener(view -> {
            if (!edtMobileNumber.getText().toString().isEmpty()) {
                // Only the length is checked: more than 10 characters passes, so 919876543210 (12)
                // is sent while 9876543210 (10) gets the country-code error.
                if (edtMobileNumber.getText().toString().length() > 10) {
                    // Keys are the field names sent to addVisitor; empty optional fields are still
                    // sent as empty strings.
                    HashMap<String, Object> map = new HashMap<>();
                    map.put("mobile", edtMobileNumber.getText().toString());
                    map.put("email", edtEmailAddress.getText().toString());
                    map.put("firstName", edtFirstName.getText().toString());
                    map.put("lastName", edtLastName.getText().toString());
                    map.put("secondaryContact", edtSecondaryContact.getText().toString());

                    // With nothing chosen the checked id is -1, findViewById returns null and
                    // gender is left out of the map.
                    selectedRadioButton = (RadioButton) findViewById(radioGroup.getCheckedRadioButtonId());
                    if (selectedRadioButton != null)
                        map.put("gender", selectedRadioButton.getText().toString().toLowerCase());
                    map.put("company", edtCompany.getText().toString());
                    map.put("vip", chkIsVIP.isChecked()?1:0); //send 1 if checked otherwise 0
                    // The progress indicator stays up through both addUser and the follow-up
                    // saveVisitorInstance; onSaveVisitorInstanceSuccess or onFailure hides it.
                    showProgressBar("Please wait...Adding new visitor");
                    addNewVisitorPresenter.addUser(map);
                }
                else{
                    DialogUtil.showErrorDialog(AddNewVisitorActivity.this, " Please enter at least 11 digits mobile number with contry code. for e.g 91XXXXX ");
                }
            }
            else{
                DialogUtil.showErrorDialog(AddNewVisitorActivity.this, "Please enter mobile number");
            }
        });

        imgToolbarBack.setOnClickListener(view -> finish());
        // Tapping blank space in the content area dismisses the soft keyboard.
        llContentLayout.setOnClickListener(view -> Constants.hideKeyboard(AddNewVisitorActivity.this));

        btnCancel.setOnClickListener(view -> onBackPressed());
    }

    private void showInitialView() {
        progressBar.setVisibility(View.VISIBLE);
        llContainerLayout.setVisibility(View.GONE);
    }

    private void showUIView() {
        progressBar.setVisibility(View.GONE);
        llContainerLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onFailure(String message, boolean isError) {
        hideProgressBar();
        // If the form is still hidden, the failure came from the initial carrying-item load. The
        // empty item section is then hidden before the form is revealed.
        if (llContainerLayout.getVisibility() != View.VISIBLE) {
            llCarryingItem.setVisibility(View.GONE);
        }
        showUIView();
        if (message.isEmpty()) {
            DialogUtil.showFailureDialog(AddNewVisitorActivity.this);
        } else {
            DialogUtil.showErrorDialog(AddNewVisitorActivity.this, message);

        }

    }

    @Override
    public void onCarryingItemSuccess(List<CarryingItem> carryingItems) {

        // A null or empty list hides the item section instead of adding an empty table.
        if (carryingItems != null && carryingItems.size()>0) {

            TableLayout tableLayout = new TableLayout(AddNewVisitorActivity.this);
            int rowCount = 0;
            TableRow tr = null;
            for (int i = 0; i < carryingItems.size(); i++) {
                if ((rowCount == 0)) {
                    //create new row
                    tr = new TableRow(AddNewVisitorActivity.this);
                    tr.setLayoutParams(new TableLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                }

                CheckBox checkBox = new CheckBox(AddNewVisitorActivity.this);
                // The view id is the carrying item's server id. The listener stores this id, and
                // it is later sent as visitorItemId, so two items with the same id would share one
                // list entry.
                checkBox.setId(carryingItems.get(i).getId());
                checkBox.setText(carryingItems.get(i).getName());
                checkBox.setTextAppearance(this, R.style.small_text_style_regular_12);
                checkBox.setButtonTintList(ColorStateList.valueOf(getResources().getColor(R.color.black)));
                checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {

                    if (isChecked) {
                        if (!selectedCarryingItemList.contains(buttonView.getId())) {
                            selectedCarryingItemList.add(buttonView.getId());
                        }
                    } else {
                        // An uncheck always follows a check of the same box, so the id is in the
                        // list, and remove takes the int index here rather than the Integer value.
                        selectedCarryingItemList.remove(selectedCarryingItemList.indexOf(buttonView.getId()));
                    }
                });
                // Width 0 with weight 1 gives each checkbox in a row an equal share of the width.
                checkBox.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
                tr.addView(checkBox);

                rowCount++;
                // A row is added once it holds two checkboxes and counting restarts, so five items
                // give rows of 2, 2 and 1.
                if ((rowCount == 2)) {
                    tableLayout.addView(tr);
                    rowCount = 0;
                }
            }
            // Adds the last half-filled row, such as the single fifth item, which the loop never
            // reached two for.
            if (rowCount != 0) {
                tableLayout.addView(tr);
            }
            llCarryingItem.setVisibility(View.VISIBLE);
            // Each call appends another table rather than replacing the old one; the load runs
            // once, from initViews.
            llCarryingItem.addView(tableLayout);
        } else {
            llCarryingItem.setVisibility(View.GONE);
        }

        showUIView();
    }

    @Override
    public void onUserAdded(AddVisitorResponse addVisitorResponse) {
        // The VIP flag is read again from the checkbox, so it reflects the box at the moment the
        // add reply arrives rather than the value sent with addUser.
        VisitorInstance visitorInstance = new VisitorInstance();
        visitorInstance.setVipStatus(chkIsVIP.isChecked()?1:0); //send 1 if checked otherwise 0
        visitorInstance.setVisitorId(addVisitorResponse.getMsg());//with in the msg we will get the visitor id

        List<VisitorInstanceItemMappingRequest> selectedCarryingItems = new ArrayList<>();
        for (Integer carryingItem: selectedCarryingItemList) {
            VisitorInstanceItemMappingRequest req = new VisitorInstanceItemMappingRequest();
            req.setVisitorItemId(String.valueOf(carryingItem));
            selectedCarryingItems.add(req);
        }
        visitorInstance.setVisitorInstanceItemMappingRequests(selectedCarryingItems);

        // Second step of saving: links the new visitor to the meet from the intent, with the
        // result arriving in onSaveVisitorInstanceSuccess or onFailure.
        addNewVisitorPresenter.saveVisitorInstance(visitorMeetId, visitorInstance);
    }

    @Override
    public void onSaveVisitorInstanceSuccess(AddVisitorMeetResponse response) {
        hideProgressBar();

        // Reached only when the server answered SUCCESS to the visitor-instance save.
        DialogUtil.showSuccessDialog(AddNewVisitorActivity.this, "Success", "Successfully Added", true);
    }
}
