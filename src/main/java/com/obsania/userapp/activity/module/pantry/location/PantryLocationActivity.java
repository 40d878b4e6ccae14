/*
 * Lets the user pick the location for a pantry order, either by typing a search or by scanning a
 * QR code, then opens PantryActivity with the chosen resource id, type and name. Two switches act
 * as exclusive mode toggles that show one input panel and hide the other. Each keystroke sends the
 * typed text to the presenter, whose onGetAllLocation refills the list shown by the adapter, and a
 * tap on a row comes back through selectedOrder. A scan result is split into two parts and looked
 * up by the presenter, which answers in renderResourceDetails.
 */
package com.obsania.userapp.activity.module.pantry.location;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.module.pantry.location.adapter.PantryLocationAdapter;
import com.obsania.userapp.activity.module.pantry.location.mvp.PantryLocationModel;
import com.obsania.userapp.activity.module.pantry.location.mvp.PantryLocationPresenter;
import com.obsania.userapp.activity.module.pantry.location.mvp.PantryLocationView;
import com.obsania.userapp.activity.module.pantry.pantryList.PantryActivity;
import com.obsania.userapp.activity.module.ticket.create.mvp.model.ResourceDetails;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.Constants;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

import java.util.ArrayList;
import java.util.List;

public class PantryLocationActivity extends BaseActivity implements PantryLocationView, PantryLocationAdapter.ClickCallback {

  private Button btnQRCode;
  private EditText etLocation;
  private ImageView imgToolbarBack;

  private RelativeLayout rlLocation;
  private RelativeLayout rlQRCode;
  private SwitchCompat switchLocation;
  private SwitchCompat switchQRCode;

  private PantryLocationPresenter pantryLocationPresenter;
  private PantryLocationAdapter pantryLocationAdapter;
  private SharedUtils sharedUtils;
  private RecyclerView rvLocation;
  private IntentIntegrator qrScan;
  /**
   * The adapter holds this exact list, so it is cleared and refilled in place rather than
   * replaced. locationList keeps a separate copy of the latest search result.
   */
  private List<PantryLocationModel> locationListForAdapter = new ArrayList<>();
  private List<PantryLocationModel> locationList = new ArrayList<>();


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_pantry_location);
    // Bound to this activity so the scanner's result comes back through onActivityResult.
    qrScan = new IntentIntegrator(PantryLocationActivity.this);
    pantryLocationPresenter = new PantryLocationPresenter(this, RetrofitClass.getInstance(this));
    initViews();
  }

  private void initViews() {


    TextView txtActivityName = (TextView) findViewById(R.id.txtActivityName);
    txtActivityName.setText("Select Location");

    imgToolbarBack = (ImageView) findViewById(R.id.imgToolbarBack);
    btnQRCode = (Button) findViewById(R.id.btnScanQR);
    rvLocation = (RecyclerView) findViewById(R.id.searchRecycler);
    etLocation = (EditText) findViewById(R.id.etLocation);

    switchLocation = (SwitchCompat) findViewById(R.id.switchLocation);
    switchQRCode = (SwitchCompat) findViewById(R.id.switchQRcode);

    rlLocation = (RelativeLayout) findViewById(R.id.rlLocation);
    rlQRCode = (RelativeLayout) findViewById(R.id.rlQRCode);

    // Turning location mode on hides the QR panel and unchecks the QR switch. Turning it off hides
    // both the search panel and the result list.
    switchLocation.setOnCheckedChangeListener((compoundButton, b) -> {
      switch (compoundButton.getId()) {
        case R.id.switchLocation: {
          if (b) {
            rlLocation.setVisibility(View.VISIBLE);
            switchQRCode.setChecked(false);
            rlQRCode.setVisibility(View.GONE);
          } else {
            rlLocation.setVisibility(View.GONE);
            rvLocation.setVisibility(View.GONE);
          }
          break;
        }
      }
    });

    // Mirrors the location switch: checking it hides the search panel and list and unchecks the
    // other switch, whose own listener then hides those views again.
    switchQRCode.setOnCheckedChangeListener((compoundButton, b) -> {
      switch (compoundButton.getId()) {
        case R.id.switchQRcode: {
          if (b) {
            rlQRCode.setVisibility(View.VISIBLE);
            rlLocation.setVisibility(View.GONE);
            rvLocation.setVisibility(View.GONE);
            switchLocation.setChecked(false);
          } else {
            rlQRCode.setVisibility(View.GONE);
          }
          break;
        }
      }
    });

    // Starts in location mode. setChecked fires a listener only on a real change, and the explicit
    // visibility calls below set the same state either way.
    switchQRCode.setChecked(false);
    switchLocation.setChecked(true);
    rvLocation.setVisibility(View.GONE);
    rlLocation.setVisibility(View.VISIBLE);
    rlQRCode.setVisibility(View.GONE);

    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
    rvLocation.setLayoutManager(layoutManager);
    pantryLocationAdapter = new PantryLocationAdapter(this, locationListForAdapter, this);
    rvLocation.setAdapter(pantryLocationAdapter);

    imgToolbarBack.setOnClickListener(view -> {
      finish();
    });

    sharedUtils = new SharedUtils(this);

    etLocation.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

      }

      @Override
      public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
        String searchText = charSequence.toString();

        // Every non-empty edit starts a new search for the default campus. Clearing the field only
        // hides the list and leaves the old results in the adapter.
        if (!searchText.isEmpty()) {
          rvLocation.setVisibility(View.VISIBLE);
          pantryLocationPresenter.getAllLocation(sharedUtils.getDefaultCampus(), searchText);
        } else {
          rvLocation.setVisibility(View.GONE);
        }
      }

      @Override
      public void afterTextChanged(Editable editable) {

      }
    });

    btnQRCode.setOnClickListener(view -> {
      qrScan.initiateScan();
    });
  }

  @Override
  public void onApiFail(String message) {
    hideProgressBar();
    Log.e(TAG, message);
    DialogUtil.showErrorDialog(this, "Something went wrong.\nPlease try again");
  }

  @Override
  public void onGetAllLocation(List<PantryLocationModel> locationList) {
    // Both lists are cleared first, so an empty result leaves the list showing nothing. A
    // non-empty result is copied into locationList and then into the adapter's list.
    this.locationList.clear();
    locationListForAdapter.clear();
    if (locationList.size() > 0 && locationList != null && locationList.size() > 0) {
      this.locationList.addAll(locationList);
    }
    this.locationListForAdapter.addAll(this.locationList);
    pantryLocationAdapter.notifyDataSetChanged();
  }

  @Override
  public void selectedOrder(PantryLocationModel pantryLocationModel) {
    // Passes the row's id, resource type and name under the same three extra keys that
    // renderResourceDetails uses for a scanned code.
    Intent intent = new Intent(this, PantryActivity.class);
    intent.putExtra(Constants.RESOURCEID, pantryLocationModel.getId());
    intent.putExtra(Constants.RESOURCETYPE, pantryLocationModel.getResourceType());
    intent.putExtra(Constants.LOCATIONNAME, pantryLocationModel.getName());
    startActivity(intent);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {

    // parseActivityResult returns null for results that did not come from the scanner, and those
    // go to the superclass. A cancelled scan gives null contents.
    IntentResult result = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
    if (result != null) {
      if (result.getContents() == null) {
        Toast.makeText(PantryLocationActivity.this, "Result Not Found", Toast.LENGTH_LONG).show();
      } else {
        if (result.getContents() != null && result.getContents().contains("-")) {
          // For example, "12-34" splits into "12" and "34", which become the two lookup arguments.
          // With more dashes, as in "1-2-3", only the first two parts are used.
          String[] splitString = result.getContents().split("-");
          // A trailing dash leaves a single part, which is not a valid code
          if (splitString.length > 1) {
            pantryLocationPresenter.getResourceDetails(splitString[0], splitString[1]);
          } else {
            Toast.makeText(PantryLocationActivity.this, "Invalid QR Code", Toast.LENGTH_LONG).show();
          }
        } else {
          Toast.makeText(PantryLocationActivity.this, "Invalid QR Code", Toast.LENGTH_LONG).show();
        }
      }
    } else {
      super.onActivityResult(requestCode, resultCode, data);
    }
  }

  @Override
  public void renderResourceDetails(ResourceDetails resourceDetails, String resourceType, String resourceId) {
    hideProgressBar();
    Intent intent = new Intent(this, PantryActivity.class);
    // Both ids must be decimal integers, since Integer.parseInt throws on anything else. The name
    // comes from the looked-up details.
    intent.putExtra(Constants.RESOURCEID, Integer.parseInt(resourceId));
    intent.putExtra(Constants.RESOURCETYPE, Integer.parseInt(resourceType));
    intent.putExtra(Constants.LOCATIONNAME, resourceDetails.getName());
    startActivity(intent);
  }
}
