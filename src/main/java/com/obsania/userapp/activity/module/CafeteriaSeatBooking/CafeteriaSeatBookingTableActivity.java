/*
 * Lets the user choose cafeteria tables to complete a seat booking request passed in the intent.
 * The intent supplies the candidate tables and the request body. The required seat count is the
 * number of users plus visitors in that body. The adapter shares the same table list and calls
 * updateData after each toggle, which refreshes the selected-over-required counter. bookDesk
 * checks the selection, writes the chosen table ids into the body and sends it through the
 * presenter, whose success callback shows a dialog that leads to the home and booking info
 * screens.
 */
package com.obsania.userapp.activity.module.CafeteriaSeatBooking;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.activity.home.HomeActivity;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.CafeteriaBookingResponse;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.SeatBookingRequestBody;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.Model.TableModel;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp.TableBookingPresenter;
import com.obsania.userapp.activity.module.CafeteriaSeatBooking.mvp.TableBookingView;
import com.obsania.userapp.retrofit.RetrofitClass;
import com.obsania.userapp.util.DialogUtil;
import com.obsania.userapp.util.SharedUtils;

import java.util.ArrayList;
import java.util.List;

public class CafeteriaSeatBookingTableActivity extends BaseActivity implements TableBookingView {
    private String TAG = "MenuOptionsActivity";
    private CafeteriaTableAdapter adapter;
    private Button btnAdd;
    private LinearLayout llViewCart;
    private RecyclerView recyclerView;
    private TextView txtSelectedTable, txtnotfound;
    private SeatBookingRequestBody seatBookingRequestBody;
    private TableBookingPresenter tableBookingPresenter;
    private Dialog dialogSuccess;
    private SharedUtils utils;
    private List<TableModel> tables;
    /**
     * Required seat total. initViews overwrites it with users plus visitors, so the default of 1
     * applies only before that.
     */
    private Integer seatCount = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cafeteria_seat_table);
        utils = new SharedUtils(this);
        // Both extras must be present, because initViews dereferences the table list and the
        // request body.
        tables = (List<TableModel>) getIntent().getSerializableExtra("Table List");
        seatBookingRequestBody = (SeatBookingRequestBody) getIntent().getSerializableExtra("Seat Request Body");
        initViews();
    }

    private void initViews() {
        tableBookingPresenter = new TableBookingPresenter(this, RetrofitClass.getInstance(this));
        TextView txtActivityName = findViewById(R.id.txtActivityName);
        txtActivityName.setText("Select Table");
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> onBackPressed());
        // For example, two users and one visitor give 3, shown as "0/3" until tables are picked.
        seatCount = seatBookingRequestBody.getUsers().size() + seatBookingRequestBody.getVisitors().size();
        btnAdd = findViewById(R.id.btnAdd);
        txtSelectedTable = findViewById(R.id.txtSelectedTable);
        txtSelectedTable.setText("0/" + seatCount);
        txtnotfound = findViewById(R.id.txtnotfound);
        llViewCart = findViewById(R.id.llViewCart);
        // With an empty list, the not-found text replaces the cart bar and the book button, so
        // bookDesk cannot be triggered.
        if (tables.size() == 0) {
            txtnotfound.setVisibility(View.VISIBLE);
            llViewCart.setVisibility(View.GONE);
            btnAdd.setVisibility(View.GONE);
        }
        adapter = new CafeteriaTableAdapter(this, tables);

        recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        btnAdd.setOnClickListener(view -> {
            bookDesk();
        });
    }

    /**
     * Called by the adapter after each toggle; it sums the PAX of the selected tables. For
     * example, picking 4 and 2 PAX tables against 3 required shows "6/3". The local seatCount
     * shadows the field, so the field keeps the required total.
     */
    public void updateData() {
        tables = adapter.getData();
        Integer seatCount = 0;
        for (TableModel model : tables) {
            if (model.isSelected()) {
                seatCount = seatCount + model.count();
            }
        }
        txtSelectedTable.setText(seatCount + "/" + this.seatCount);
    }

    /**
     * Two rules apply: at least one table must be selected, and the combined capacity must reach
     * the required seats; extra capacity is accepted. For example, needing 5 and picking 4 plus 2
     * gives 6, which books, while picking only 4 shows the PAX error.
     */
    private void bookDesk() {
        List<Integer> list = new ArrayList<>();
        Integer seatCount = 0;
        if (!tables.isEmpty()) {
            for (int i = 0; i < tables.size(); i++) {
                TableModel model = tables.get(i);
                if (model.isSelected()) {
                    // Table ids go into the request as int values taken with intValue.
                    list.add(model.getId().intValue());
                    seatCount = seatCount + model.count();
                }
            }
        }
        if (list.size() == 0) {
            DialogUtil.showErrorDialog(this, "Please Select any table");
        } else if (seatCount < this.seatCount) {
            DialogUtil.showErrorDialog(this, "Please Select required PAX");
        } else {
            seatBookingRequestBody.setTables(list);
            showProgressBar("Booking Seat...");
            tableBookingPresenter.reserveSeat(seatBookingRequestBody);
        }
    }

    @Override
    public void onReserveSeatSuccess(CafeteriaBookingResponse reserveDeskStatus) {
        hideProgressBar();
        showSuccessDialog("Table Booked", "Your tables booked successfully");
    }

    @Override
    public void onReserveSeatError(String errorMessage, boolean reason) {
        hideProgressBar();
        Log.e(TAG, "onReserveSeatError() " + errorMessage);
        if (reason)
            DialogUtil.showFailureDialog(this);
        else DialogUtil.showErrorDialog(this, errorMessage);
    }

    @Override
    public void showBookingErrorDialog(String session_id, String seat_id, String child_seat_id, boolean status, boolean userSession) {
        hideProgressBar();
        Log.e(TAG, "showBookingErrorDialog() " + session_id);
    }

    /**
     * The dialog cannot be cancelled, so OK is the only way out. OK starts HomeActivity with
     * CLEAR_TOP, which removes any screens above an existing HomeActivity in the task. It then
     * opens the booking info screen on top and finishes this activity.
     */
    public void showSuccessDialog(String title, String message) {
        try {
            dialogSuccess = new Dialog(this);
            dialogSuccess.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSuccess.setContentView(R.layout.dialog_success);
            dialogSuccess.setCancelable(false);
            dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialogSuccess.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            TextView tvSuccessTitle = dialogSuccess.findViewById(R.id.tvSuccessTitle);
            tvSuccessTitle.setText(title);
            TextView tvSuccessMessage = dialogSuccess.findViewById(R.id.tvSuccessMessage);
            tvSuccessMessage.setMovementMethod(LinkMovementMethod.getInstance());
            tvSuccessMessage.setText(message);
            Button btnOkay = dialogSuccess.findViewById(R.id.btnOkay);
            btnOkay.setOnClickListener(v -> {
                dialogSuccess.dismiss();
                Intent intent = new Intent(this, HomeActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                startActivity(new Intent(this, CafeteriaSeatBookingInfoActivity.class));
                finish();
            });
            dialogSuccess.show();
            dialogSuccess.getWindow().setAttributes(lp);
        } catch (Exception e) {
            Log.e("DialogUtil", "Exception : " + e.getMessage());
        }
    }
}
