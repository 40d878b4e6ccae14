/*
 * Shows a form prefilled from a visitor record passed in the fragment arguments, lets the user
 * tick the items the visitor carries and set a VIP flag, and sends the edit to the server.
 * onCreate reads the arguments and onCreateView builds the form, including a checkbox table of
 * carrying items. Ticked item ids gather in selectedCarryingItemList. On Save that list, the
 * record's ids and the VIP state go into a map request body. A reply with status 0 gives a success
 * message and the host activity is switched back to the visitor list; any other outcome shows an
 * error dialog and stays here.
 */
package com.obsania.userapp.activity.module.vms.invitevisitor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.AddVisitorMeetResponse;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.CarryingItem;
import com.obsania.userapp.activity.module.vms.addvisitor.mvp.module.VisitorInstanceItemMappingRequest;
import com.obsania.userapp.activity.module.vms.invitevisitor.InviteVisitorActivity;
import com.obsania.userapp.activity.module.vms.invitevisitor.mvp.model.VisitorInstancesResponse;
import com.obsania.userapp.model.CoworkerModel;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditVisitorDetailsFragment extends Fragment {
  private CoworkerModel selectedCoworker;
  private List<CarryingItem> carryingItemList;
  /**
   * Ids of the carrying-item checkboxes that are currently ticked. The checkbox listeners fill it,
   * including for boxes that are prechecked while the table is built, and saveVisitorInstance
   * reads it.
   */
  private List<Integer> selectedCarryingItemList;
  private LinearLayout llCarryingItem;
  private TextView edtSecondaryContact;
  private CheckBox chkIsVIP;
  private ProgressBar progressBar;
  private String visitorMeetId;

  /**
   * Non-null defaults, so that a missing argument below still leaves usable values.
   */
  public EditVisitorDetailsFragment() {
    visitorMeetId = "";
    selectedCoworker = new CoworkerModel();
    carryingItemList = new ArrayList<>();
    selectedCarryingItemList = new ArrayList<>();
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // getArguments() must not be null: this fragment has to be created with a bundle. A key that
    // is missing keeps the constructor default.
    if (getArguments().getSerializable("CarryingItems") != null) {
      carryingItemList = (List<CarryingItem>) getArguments().getSerializable("CarryingItems");
    }

    if (getArguments().getSerializable("collInfo") != null) {
      selectedCoworker = (CoworkerModel) getArguments().getSerializable("collInfo");
    }
    // Unlike the two keys above, this always replaces the default with whatever getString returns.
    visitorMeetId = getArguments().getString("VisitorMeetId");
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.fragment_edit_visitor_details, container, false);
    initView(view);
    Constants.hideKeyboard(getActivity());
    return view;
  }

  private void initView(View view) {
    view.findViewById(R.id.imgToolbarBack).setOnClickListener(v -> loadInviteVisitorHomeFragment());
    ((TextView) view.findViewById(R.id.txtActivityName)).setText("Edit Visitor Details");
    view.findViewById(R.id.btnCancel).setOnClickListener(v -> loadInviteVisitorHomeFragment());
    Button btnSaveAndNext = (Button) view.findViewById(R.id.btnSaveAndNext);
    btnSaveAndNext.setText("Save");
    btnSaveAndNext.setOnClickListener(v -> saveVisitorInstance());
    TextView edtMobileNumber = (TextView) view.findViewById(R.id.edtMobileNumber);
    TextView edtEmailAddress = (TextView) view.findViewById(R.id.edtEmailAddress);
    TextView edtFirstName = (TextView) view.findViewById(R.id.edtFirstName);
    TextView edtLastName = (TextView) view.findViewById(R.id.edtLastName);
    edtSecondaryContact = (TextView) view.findViewById(R.id.edtSecondaryContact);
    llCarryingItem = (LinearLayout) view.findViewById(R.id.llCarryingItem);
    chkIsVIP = (CheckBox) view.findViewById(R.id.chkIsVIP);
    progressBar = (ProgressBar) view.findViewById(R.id.progressBar);

    // Each field shows an empty string when the record or the value is null.
    edtMobileNumber.setText(selectedCoworker != null && selectedCoworker.getMobile() != null ? selectedCoworker.getMobile() : "");
    edtEmailAddress.setText(selectedCoworker != null && selectedCoworker.getEmail() != null ? selectedCoworker.getEmail() : "");
    edtFirstName.setText(selectedCoworker != null && selectedCoworker.getFirstName() != null ? selectedCoworker.getFirstName() : "");
    edtLastName.setText(selectedCoworker != null && selectedCoworker.getLastName() != null ? selectedCoworker.getLastName() : "");
    edtSecondaryContact.setText(selectedCoworker != null && selectedCoworker.getSecondaryContact() != null ? selectedCoworker.getSecondaryContact() : "");
    // This must come after llCarryingItem is found. Prechecking boxes for items already on the
    // record fires their listeners, which fills selectedCarryingItemList before the user touches
    // anything.
    displayCarryingItems();
    // The box is ticked only when the VIP value equals 1. A null or any other value leaves it
    // unticked.
    chkIsVIP.setChecked(selectedCoworker.getVip() != null && selectedCoworker.getVip() == 1);
  }

  /**
   * This swaps the host's content back to the list. The cast needs the host to be
   * InviteVisitorActivity.
   */
  private void loadInviteVisitorHomeFragment() {
    ((InviteVisitorActivity) getActivity()).loadFragment(new InviteVisitorHomeFragment(), "InviteVisitorHomeFragment");
  }

  private void saveVisitorInstance() {
    Map<String, Object> requestBody = new HashMap<>();
    // Ids are sent as strings, and a null id becomes "". For example, an id of 42 is sent as "42".
    String id = selectedCoworker.getId() == null ? "" : "" + selectedCoworker.getId();
    String isVip = chkIsVIP.isChecked() ? "1" : "0";
    String visitorId = selectedCoworker.getVisitorId() == null ? "" : "" + selectedCoworker.getVisitorId();

    // There is one mapping per ticked item id, in the order the items were ticked. With nothing
    // ticked, an empty list is sent.
    List<VisitorInstanceItemMappingRequest> mappingRequests = new ArrayList<>();
    for (Integer itemId : selectedCarryingItemList) {
      VisitorInstanceItemMappingRequest mappingRequest = new VisitorInstanceItemMappingRequest();
      mappingRequest.setVisitorItemId(String.valueOf(itemId));
      mappingRequests.add(mappingRequest);
    }

    requestBody.put("id", id);
    requestBody.put("visitorId", visitorId);
    requestBody.put("visitorMeetId", visitorMeetId);
    requestBody.put("vipStatus", isVip);
    requestBody.put("visitorInstanceItemMappingRequests", mappingRequests);

    if (visitorId.equals("")) { // no visitor id yet: the coworker id is sent as visitor id
      // For example, id 42 with a null visitor id sends id "" and visitorId "42".
      requestBody.put("id", "");
      requestBody.put("visitorId", id);
    }

    // The progress bar stays visible until one of the callbacks hides it.
    progressBar.setVisibility(View.VISIBLE);
    RetrofitClass
      .getInstance(getContext())
      .editVisitorInstance(visitorMeetId, requestBody)
      .enqueue(
        new Callback<AddVisitorMeetResponse>() {
          @Override
          public void onResponse(Call<AddVisitorMeetResponse> call, Response<AddVisitorMeetResponse> response) {
            // A reply that comes after the fragment stops being visible is dropped without further
            // UI work.
            if (!isVisible()) {
              return;
            }
            progressBar.setVisibility(View.GONE);
            if (response.isSuccessful()) {
              if (response.body() != null) {
                // Only a status of 0 is treated as success. Any other status shows the message the
                // server returned.
                if (response.body().getStatus() == 0) {
                  // The text depends on what opened this screen: a search pick adds a visitor, the
                  // list's Edit edits one. Both branches go back to the list.
                  if (!getArguments().getBoolean("isEditVisitorInstance")) {
                    DialogUtil.showSuccessDialog(((AppCompatActivity) getActivity()), "Success!", "Successfully added", false);
                  } else {
                    Toast.makeText(getContext(), "Successfully edited", Toast.LENGTH_SHORT).show();
                  }
                  loadInviteVisitorHomeFragment();
                } else {
                  DialogUtil.showErrorDialog(getContext(), response.body().getMsg());
                }
              } else {
                // A successful HTTP reply with no body, a non-2xx reply and a network failure all
                // show the same generic error and leave the form in place, so Save can be pressed
                // again.
                DialogUtil.showErrorDialog(getContext(), "Something went wrong. Please try latter");
              }
            } else {
              DialogUtil.showErrorDialog(getContext(), "Something went wrong. Please try latter");
            }
          }

          @Override
          public void onFailure(Call<AddVisitorMeetResponse> call, Throwable t) {
            if (!isVisible()) {
              return;
            }
            progressBar.setVisibility(View.GONE);
            DialogUtil.showErrorDialog(getContext(), "Something went wrong. Please try latter");
          }
        }
      );
  }

  /**
   * Lays the items out as checkboxes, two per table row, inside llCarryingItem, and hides that
   * container when there are no items. For example, 5 items give rows of 2, 2 and 1.
   */
  private void displayCarryingItems() {
    if (carryingItemList == null || carryingItemList.isEmpty()) {
      llCarryingItem.setVisibility(View.GONE);
      return;
    }
    llCarryingItem.setVisibility(View.VISIBLE);
    TableLayout tableLayout = new TableLayout(getContext());
    TableRow tableRow = null;
    int counter = 0;
    for (int i = 0; i < carryingItemList.size(); i++) {
      if (counter == 0) {
        tableRow = new TableRow(getContext());
        tableRow.setLayoutParams(new TableLayout.LayoutParams(TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.WRAP_CONTENT));
      }
      CheckBox chkCarryingItem = new CheckBox(getContext());
      // The checkbox view id is the item id, so the listener recovers the item id through
      // buttonView.getId(). The item id must not be null, because it is unboxed here.
      chkCarryingItem.setId(carryingItemList.get(i).getId());
      chkCarryingItem.setText(carryingItemList.get(i).getName());
      chkCarryingItem.setTextAppearance(getContext(), R.style.small_text_style_regular_12);
      chkCarryingItem.setOnCheckedChangeListener(
        (buttonView, isChecked) -> {
          if (isChecked) {
            // The contains check keeps an id from being added twice.
            if (!selectedCarryingItemList.contains(buttonView.getId())) {
              selectedCarryingItemList.add(buttonView.getId());
            }
          } else {
            // The code looks up the position and removes by index, because list.remove with an int
            // argument removes by position, not by value. The id is present because it was added
            // when the box was ticked.
            selectedCarryingItemList.remove(selectedCarryingItemList.indexOf(buttonView.getId()));
          }
        }
      );
      // A width of 0 with weight 1 splits each row evenly between its two boxes.
      chkCarryingItem.setLayoutParams(new TableRow.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
      tableRow.addView(chkCarryingItem);
      // The listener is attached above before any precheck here, so a box ticked for an existing
      // mapping also records its id in selectedCarryingItemList.
      List<VisitorInstancesResponse.VisitorInstanceItemMappingRequest> visitorInstanceItemMappingRequests = selectedCoworker.getVisitorInstanceItemMappingRequests();
      if (visitorInstanceItemMappingRequests != null) {
        for (VisitorInstancesResponse.VisitorInstanceItemMappingRequest visitorInstanceItemMappingRequest : visitorInstanceItemMappingRequests) {
          if (carryingItemList.get(i).getId().equals(visitorInstanceItemMappingRequest.getVisitorItemId())) {
            chkCarryingItem.setChecked(true);
            break;
          }
        }
      }
      counter++;
      // A row is added to the table once it holds two boxes, and the counter starts the next row.
      if (counter == 2) {
        tableLayout.addView(tableRow);
        counter = 0;
      }
    }

    // When the item count is odd, the last row holds one box and is added here.
    if (counter != 0) {
      tableLayout.addView(tableRow);
    }
    llCarryingItem.addView(tableLayout);
  }
}
