/*
 * Builds and shows the app's custom dialogs and pickers. The error, success, info and failure
 * dialogs live in static fields, so each show call first dismisses the previous dialog of the same
 * kind. The callback dialogs report button presses to the hosting activity through
 * OnDialogButtonClick. The list chooser and the time and date pickers write the user's choice into
 * a TextView. Each custom dialog drops its title bar, uses a transparent window background so the
 * layout's own shape shows, and gets wrap-content window size applied right after show().
 */
package com.obsania.userapp.util;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.obsania.userapp.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Utility class for creating and managing dialogs
 */

public class DialogUtil {

    /**
     * Used only by the time picker's parse-failure log; the other methods log under a literal tag.
     */
    private static String TAG = DialogUtil.class.getSimpleName();
    /**
     * Holds the dialog from showErrorDialog so that a later call or dismissErrorDialog can close
     * it; the callback dialogs use their own local dialogs, not this field.
     */
    public static Dialog dialog;
    public static Dialog dialogInfo;
    public static Dialog dialogSuccess;
    public static Dialog dialogFailure;
    private static String mEDate = "";

    /**
     * Any exception while building or showing the dialog is logged and swallowed, so the caller
     * gets no signal that nothing appeared.
     */
    public static void showErrorDialog(Context context, String message) {

        dismissErrorDialog();

        try {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_error);
            dialog.setCancelable(true);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Starts from the window's current attributes and changes only width and height; they
            // are applied after show() so the dialog wraps its content.
            final WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams();
            dialogParams.copyFrom(dialog.getWindow().getAttributes());
            dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            ((TextView) dialog.findViewById(R.id.tvErrorMessage)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) dialog.findViewById(R.id.tvErrorMessage)).setText(message);
            ((Button) dialog.findViewById(R.id.btnOkay)).setOnClickListener(v -> dialog.dismiss());

            dialog.show();
            dialog.getWindow().setAttributes(dialogParams);

        } catch (Exception e) {
            Log.e("DialogUtil", "Exception : " + e.getMessage());
        }
    }

    /**
     * Does nothing when no error dialog was ever created; the field is not cleared after
     * dismissal, so it can still refer to a closed dialog.
     */
    public static void dismissErrorDialog() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * When isBackFromFragment is true, the dialog can't be closed with back or an outside tap, and
     * OK finishes the activity, so the user must confirm and then leaves the screen. When it is
     * false, the dialog is cancelable and OK only closes it.
     */
    public static void showSuccessDialog(AppCompatActivity activity, String strTitle, String strMessage, final boolean isBackFromFragment) {

        dismissSuccessDialog();

        try {
            dialogSuccess = new Dialog(activity);
            dialogSuccess.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogSuccess.setContentView(R.layout.dialog_success);
            if (isBackFromFragment) {
                dialogSuccess.setCancelable(false);
            } else {
                dialogSuccess.setCancelable(true);
            }
            dialogSuccess.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams();
            dialogParams.copyFrom(dialogSuccess.getWindow().getAttributes());
            dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            ((TextView) dialogSuccess.findViewById(R.id.tvSuccessTitle)).setText(strTitle);
            ((TextView) dialogSuccess.findViewById(R.id.tvSuccessMessage)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) dialogSuccess.findViewById(R.id.tvSuccessMessage)).setText(strMessage);
            ((Button) dialogSuccess.findViewById(R.id.btnOkay)).setOnClickListener(v -> {
                dialogSuccess.dismiss();
                if (isBackFromFragment) {
                    activity.finish();
                }
            });

            dialogSuccess.show();
            dialogSuccess.getWindow().setAttributes(dialogParams);

        } catch (Exception e) {
            Log.e("DialogUtil", "Exception : " + e.getMessage());
        }
    }

    public static void dismissSuccessDialog() {
        if (dialogSuccess != null) {
            dialogSuccess.dismiss();
        }
    }

    public static void dismissInfoDialog() {
        if (dialogInfo != null) {
            dialogInfo.dismiss();
        }
    }

    /**
     * No message is set here; the text comes from the dialog_failure layout, and the link movement
     * method applies to that fixed text.
     */
    public static void showFailureDialog(Context context) {

        dismissFailureDialog();

        try {
            dialogFailure = new Dialog(context);
            dialogFailure.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogFailure.setContentView(R.layout.dialog_failure);
            dialogFailure.setCancelable(true);
            dialogFailure.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams();
            dialogParams.copyFrom(dialogFailure.getWindow().getAttributes());
            dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            ((TextView) dialogFailure.findViewById(R.id.tvFailureMessage)).setMovementMethod(LinkMovementMethod.getInstance());
            ((Button) dialogFailure.findViewById(R.id.btnOkay)).setOnClickListener(v -> dialogFailure.dismiss());

            dialogFailure.show();
            dialogFailure.getWindow().setAttributes(dialogParams);

        } catch (Exception e) {
            Log.e("DialogUtil", "Exception : " + e.getMessage());
        }
    }

    public static void dismissFailureDialog() {
        if (dialogFailure != null) {
            dialogFailure.dismiss();
        }
    }

    /**
     * The activity must implement OnDialogButtonClick or the cast throws ClassCastException, and
     * unlike the static dialogs there is no try/catch here. isSuccess picks the title, icon and
     * button colour. The dialog is not cancelable, so OK is the only way out: it reports isSuccess
     * to the activity, then dismisses.
     */
    public static void showDialogWithCallback(Activity activity, String strMessage, final boolean isSuccess) {
        // Create the dialog
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_error);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams();
        dialogParams.copyFrom(dialog.getWindow().getAttributes());
        dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Create an instance of our listener from the instance of our activity
        DialogUtil.OnDialogButtonClick listener = (DialogUtil.OnDialogButtonClick) activity;

        Button buttonOk = dialog.findViewById(R.id.btnOkay);
        ImageView imageCredentials = dialog.findViewById(R.id.imageView);

        ((TextView) dialog.findViewById(R.id.txtTitle)).setText(isSuccess ? "Success" : "Fail!");
        imageCredentials.setImageResource(isSuccess ? R.drawable.success : R.drawable.error);

        buttonOk.setBackground(activity.getDrawable(isSuccess ? R.drawable.round_blue_button : R.drawable.round_red_button));

        ((TextView) dialog.findViewById(R.id.tvErrorMessage)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) dialog.findViewById(R.id.tvErrorMessage)).setText(strMessage);

        buttonOk.setOnClickListener(v -> {
            listener.onDialogButtonClick(isSuccess);
            dialog.dismiss();
        });

        // The dialog is shown only while the activity's root view is visible, for example not
        // while the activity sits in the background; in that case it is built but never appears.
        if (activity.getWindow().getDecorView().getRootView().isShown()) {
            dialog.show();
        }
        dialog.getWindow().setAttributes(dialogParams);
    }

    /**
     * isSuccess chooses only the title, icon and OK colour; the callback always gets true for OK
     * and false for Cancel, whatever isSuccess was.
     */
    public static void showTwoButtonDialogWithCallback(Activity activity, String strMessage, final boolean isSuccess) {
        // Create the dialog
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_error_with_two_buttons);
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        final WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams();
        dialogParams.copyFrom(dialog.getWindow().getAttributes());
        dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        // Create an instance of our listener from the instance of our activity
        DialogUtil.OnDialogButtonClick listener = (DialogUtil.OnDialogButtonClick) activity;

        Button buttonOk = dialog.findViewById(R.id.btnOkay);
        ImageView imageCredentials = dialog.findViewById(R.id.imageView);

        ((TextView) dialog.findViewById(R.id.txtTitle)).setText(isSuccess ? "Success" : "Fail!");
        imageCredentials.setImageResource(isSuccess ? R.drawable.success : R.drawable.error);

        buttonOk.setBackground(activity.getDrawable(isSuccess ? R.drawable.round_blue_button : R.drawable.round_red_button));

        ((TextView) dialog.findViewById(R.id.tvErrorMessage)).setMovementMethod(LinkMovementMethod.getInstance());
        ((TextView) dialog.findViewById(R.id.tvErrorMessage)).setText(strMessage);

        buttonOk.setOnClickListener(v -> {
            listener.onDialogButtonClick(true);
            dialog.dismiss();
        });

        dialog.findViewById(R.id.btnCancel).setOnClickListener(v -> {
            listener.onDialogButtonClick(false);
            dialog.dismiss();
        });

        if (activity.getWindow().getDecorView().getRootView().isShown()) {
            dialog.show();
        }
        dialog.getWindow().setAttributes(dialogParams);
    }

    /**
     * The first entry (index 0) starts checked. Tapping an entry closes the chooser and writes
     * that string into tv.
     */
    public static void showAlertDialogWithList(final TextView tv, List<String> list, final Context context) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setCancelable(true);
        ArrayAdapter adapter = new ArrayAdapter(context, R.layout.support_simple_spinner_dropdown_item, list);

        builder.setSingleChoiceItems(adapter, 0, (dialog, selectId) -> {
            dialog.dismiss();
            tv.setText(list.get(selectId));
        });
        builder.show();
    }

    /**
     * The picker starts at the time parsed from tv's text with TIME_AM_PM_SDF, or at the current
     * time when the text is empty or doesn't parse. The final false selects 12-hour mode, and the
     * chosen time is written back to tv in the same format.
     */
    public static void showTimePicker(final TextView tv, final Context context) {
        Calendar cSchedule = Calendar.getInstance();
        if (!tv.getText().toString().isEmpty()) {
            try {
                Date date = Constants.TIME_AM_PM_SDF.parse(tv.getText().toString());
                cSchedule.setTime(date);
            } catch (ParseException e) {
                Log.e(TAG, "showTimePickerDialog() Exception : " + e.getMessage());
            }
        }

        new TimePickerDialog(context, (view, hourOfDay, minute) -> {
            cSchedule.set(Calendar.HOUR_OF_DAY, hourOfDay);
            cSchedule.set(Calendar.MINUTE, minute);
            setSimpleDateFormatterToView(cSchedule, tv, Constants.TIME_AM_PM_SDF);
        }, cSchedule.get(Calendar.HOUR_OF_DAY), cSchedule.get(Calendar.MINUTE), false).show();
    }

    /**
     * Reads and writes tv in DATE_SDF format, falling back to today when the text is empty or
     * unparsable.
     */
    public static void showDatePicker(final TextView tv, final Context context) {
        Calendar cSchedule = Calendar.getInstance();
        if (!tv.getText().toString().isEmpty()) {
            try {
                Date date = Constants.DATE_SDF.parse(tv.getText().toString());
                cSchedule.setTime(date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        DatePickerDialog datePickerDialog = new DatePickerDialog(context,
                (view, year, month, dayOfMonth) -> {
                    cSchedule.set(Calendar.YEAR, year);
                    cSchedule.set(Calendar.MONTH, month);
                    cSchedule.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                    setSimpleDateFormatterToView(cSchedule, tv, Constants.DATE_SDF);

                }, cSchedule.get(Calendar.YEAR), cSchedule.get(Calendar.MONTH),
                cSchedule.get(Calendar.DAY_OF_MONTH));

        // Setting the minimum one second before now keeps today selectable while blocking earlier
        // days.
        datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        datePickerDialog.show();
    }


    /**
     * Shared by both pickers so the value written to the view uses the same format they parse it
     * with.
     */
    public static void setSimpleDateFormatterToView(Calendar calendar, TextView tvDate, SimpleDateFormat sdf) {
        tvDate.setText(sdf.format(calendar.getTime()));
    }

    /**
     * Works like showSuccessDialog but uses the dialog_info layout and its own static field. The
     * layout reuses the success dialog's view ids.
     */
    public static void showInfoDialog(AppCompatActivity activity, String strTitle, String strMessage, final boolean isBackFromFragment) {

        dismissInfoDialog();

        try {
            dialogInfo = new Dialog(activity);
            dialogInfo.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogInfo.setContentView(R.layout.dialog_info);
            if (isBackFromFragment) {
                dialogInfo.setCancelable(false);
            } else {
                dialogInfo.setCancelable(true);
            }
            dialogInfo.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            final WindowManager.LayoutParams dialogParams = new WindowManager.LayoutParams();
            dialogParams.copyFrom(dialogInfo.getWindow().getAttributes());
            dialogParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
            dialogParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

            ((TextView) dialogInfo.findViewById(R.id.tvSuccessTitle)).setText(strTitle);
            ((TextView) dialogInfo.findViewById(R.id.tvSuccessMessage)).setMovementMethod(LinkMovementMethod.getInstance());
            ((TextView) dialogInfo.findViewById(R.id.tvSuccessMessage)).setText(strMessage);
            ((Button) dialogInfo.findViewById(R.id.btnOkay)).setOnClickListener(v -> {
                dialogInfo.dismiss();
                if (isBackFromFragment) {
                    activity.finish();
                }
            });

            dialogInfo.show();
            dialogInfo.getWindow().setAttributes(dialogParams);

        } catch (Exception e) {
            Log.e("DialogUtil", "Exception : " + e.getMessage());
        }
    }

    /**
     * Implemented by the activity passed to the callback dialogs. With one button the argument is
     * the isSuccess value shown; with two buttons it is true for OK and false for Cancel.
     */
    public interface OnDialogButtonClick {
        void onDialogButtonClick(boolean isSuccess);
    }

}
