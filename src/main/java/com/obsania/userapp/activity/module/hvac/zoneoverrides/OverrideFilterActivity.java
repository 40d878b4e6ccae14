/*
 * Lets the user pick a start and end date and time for an override search through picker dialogs
 * that write into text views. The search button joins each date with its time, validates the
 * range, and returns the two strings to the calling activity as the "startDate" and "endDate"
 * extras with result code 2. Leaving through the toolbar back arrow finishes without setting a
 * result.
 */
package com.obsania.userapp.activity.module.hvac.zoneoverrides;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obsania.userapp.R;
import com.obsania.userapp.activity.base.BaseActivity;
import com.obsania.userapp.util.DialogUtil;

import java.text.SimpleDateFormat;
import java.util.Date;

public class OverrideFilterActivity extends BaseActivity {

    private Button btnSearchOverride;
    private RelativeLayout rlSelectStartDate,rlSelectStartTime,rlSelectEndDate,rlSelectEndTime;
    private TextView tvSelectedStartDate,tvSelectedStartTime,tvSelectedEndDate,tvSelectedEndTime;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_override_filter);
        initViews();
    }

    private void initViews() {
        ((TextView)findViewById(R.id.txtActivityName)).setText("Search Overrides");
        findViewById(R.id.imgToolbarBack).setOnClickListener(view -> {
            finish();
        });

        rlSelectStartDate=findViewById(R.id.rlSelectStartDate);
        rlSelectStartTime=findViewById(R.id.rlSelectStartTime);
        rlSelectEndDate=findViewById(R.id.rlSelectEndDate);
        rlSelectEndTime=findViewById(R.id.rlSelectEndTime);
        tvSelectedStartDate=findViewById(R.id.tvSelectedStartDate);
        tvSelectedStartTime=findViewById(R.id.tvSelectedStartTime);
        tvSelectedEndDate=findViewById(R.id.tvSelectedEndDate);
        tvSelectedEndTime=findViewById(R.id.tvSelectedEndTime);
        btnSearchOverride=findViewById(R.id.btnSearchOverride);

        rlSelectStartDate.setOnClickListener(view -> {
            DialogUtil.showDatePicker(tvSelectedStartDate,this);
        });

        rlSelectStartTime.setOnClickListener(view -> {
            DialogUtil.showTimePicker(tvSelectedStartTime,this);
        });

        rlSelectEndDate.setOnClickListener(view -> {
            DialogUtil.showDatePicker(tvSelectedEndDate,this);
        });

        rlSelectEndTime.setOnClickListener(view -> {
            DialogUtil.showTimePicker(tvSelectedEndTime,this);
        });

        btnSearchOverride.setOnClickListener(view -> {

            // The text is joined as "date time", and this joined form must match the pattern
            // parsed in valid for the range check to work.
            String startDateTime = tvSelectedStartDate.getText().toString()+" "+tvSelectedStartTime.getText().toString();
            String endDateTime = tvSelectedEndDate.getText().toString()+" "+tvSelectedEndTime.getText().toString();

            boolean isValid = valid(startDateTime,endDateTime);
            if (isValid) {
                Intent returnIntent = new Intent();
                returnIntent.putExtra("startDate", startDateTime);
                returnIntent.putExtra("endDate", endDateTime);
                // The caller tells a completed search apart by result code 2 and reads both
                // strings from the returned intent.
                setResult(2, returnIntent);
                finish();
            }
        });
    }

    private  boolean valid(String startDateTime, String endDateTime) {
        // The pattern expects a two-digit day, abbreviated month name, four-digit year, 12-hour
        // time and AM/PM marker. Month and marker names are matched in the device's default
        // locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd MMM yyyy hh:mm a");
        Date startTime = null,endTime=null;
        // A parse failure is only printed and leaves that time null.
        try {
            startTime = dateFormat.parse(startDateTime);
            endTime = dateFormat.parse(endDateTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The emptiness check on the trimmed field texts runs first, so blank selections are
        // reported before the date comparisons run.
        if(tvSelectedStartDate.getText().toString().trim().isEmpty() || tvSelectedStartTime.getText().toString().trim().isEmpty() || tvSelectedEndDate.getText().toString().trim().isEmpty() || tvSelectedEndTime.getText().toString().trim().isEmpty())
        {
            Toast.makeText(this,"Please select start date/time and end date/time",Toast.LENGTH_SHORT).show();
            return false;
        }
        else if(endTime.before(startTime)){
            Toast.makeText(this,"End date and time should be greater than start date and time",Toast.LENGTH_SHORT).show();
            return false;
        }

        else if (startTime.after(endTime)){
            Toast.makeText(this,"End date and time should be greater than start date and time",Toast.LENGTH_SHORT).show();
            return false;
        }   return true;
    }
}
