/*
 * Loads a user's attendance report over Retrofit and turns timestamps and dates into display
 * strings for the attendance screen. getAttendanceOfUser sends the request. On a usable body it
 * pads the report list in place so the first entry lines up with its weekday, then hands the
 * response to the view. An error, null body or missing list goes to onApiFail instead. The other
 * methods are formatters that keep no state.
 */
package com.obsania.userapp.activity.module.attendance.mvp;

import com.obsania.userapp.activity.module.attendance.mvp.model.AttendanceReportResponse;
import com.obsania.userapp.activity.module.attendance.mvp.model.AttendanceResponce;
import com.obsania.userapp.retrofit.RetrofitInterface;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AttendancePresenter {

    private final AttendanceView view;
    private final RetrofitInterface instance;
    /**
     * Parses full "yyyy-MM-dd HH:mm:ss" timestamps. Only getFormattedTime uses it; the other
     * formatters build local parsers.
     */
    private SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());

    public AttendancePresenter(AttendanceView attendanceView, RetrofitInterface instance) {

        this.view = attendanceView;
        this.instance = instance;

    }

    /**
     * The map is passed unchanged to getAttendanceForDate, and the result reaches the view through
     * its callbacks rather than a return value.
     */
    public void getAttendanceOfUser(final Map<String, String> map) {
        instance.getAttendanceForDate(map).enqueue(new Callback<AttendanceResponce>() {
            @Override
            public void onResponse(Call<AttendanceResponce> call, Response<AttendanceResponce> response) {

                if (response.isSuccessful()) {
                    AttendanceResponce responce = response.body();
                    if (responce != null) {
                        List<AttendanceReportResponse> attendanceReportResponses = responce.getAttendanceReportResponses();
                        if (attendanceReportResponses != null) {
                            // An empty list skips padding but is still rendered, while a null list
                            // counts as a failure.
                            if (!attendanceReportResponses.isEmpty()) {
                                // The number of placeholders is the weekday's offset from Sunday:
                                // a report starting on SUNDAY needs none and one starting on
                                // SATURDAY gets six. Any other string adds nothing.
                                switch (attendanceReportResponses.get(0).getDateOfWeek()) {
                                    case "SUNDAY":
                                        //do nothing
                                        break;
                                    case "MONDAY":
                                        addDummyItem(1, attendanceReportResponses);
                                        break;
                                    case "TUESDAY":
                                        addDummyItem(2, attendanceReportResponses);
                                        break;
                                    case "WEDNESDAY":
                                        addDummyItem(3, attendanceReportResponses);
                                        break;
                                    case "THURSDAY":
                                        addDummyItem(4, attendanceReportResponses);
                                        break;
                                    case "FRIDAY":
                                        addDummyItem(5, attendanceReportResponses);
                                        break;
                                    case "SATURDAY":
                                        addDummyItem(6, attendanceReportResponses);
                                        break;
                                }
                            }

                            // The padded list is the one held by the response, so the view
                            // receives the placeholders with the real entries.
                            view.renderAttendance(responce);
                        } else
                            view.onApiFail();
                    } else
                        view.onApiFail();
                } else
                    view.onApiFail();
            }

            @Override
            public void onFailure(Call<AttendanceResponce> call, Throwable t) {
                view.onApiFail();
            }
        });
    }

    /**
     * Each insert goes to index 0, so afterwards the old first entry sits at index size. For
     * WEDNESDAY, size is 3 and real data starts at position 3. Placeholders have an empty date and
     * present set to false.
     */
    private void addDummyItem(int size, List<AttendanceReportResponse> attendanceReportResponses) {
        for (int i = 0; i < size; i++) {
            AttendanceReportResponse dummyAttendance = new AttendanceReportResponse();
            dummyAttendance.setDate("");
            dummyAttendance.setPresent(false);
            attendanceReportResponses.add(0, dummyAttendance);
        }
    }

    public String getFormattedDate(Date date) {
        // Locale.US keeps the digits fixed whatever the device locale.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(date);
    }

    /**
     * Gives a 12-hour clock time; with an English default locale, "... 14:05:00" becomes "02:05
     * PM". Unparseable input prints a stack trace and returns an empty string.
     */
    public String getFormattedTime(String time) {
        SimpleDateFormat iso8601Format = new SimpleDateFormat("hh:mm a", Locale.getDefault());
        String formattedTime = "";
        try {

            Date date = simpleDateFormat.parse(time);
            formattedTime = iso8601Format.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    /**
     * Turns a "yyyy-MM-dd" string into the full month name and year in the device locale, or an
     * empty string if parsing fails.
     */
    public String getFormattedMonth(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat iso8601Format = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());
        String formattedTime = "";
        try {

            Date date1 = simpleDateFormat.parse(date);
            formattedTime = iso8601Format.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    /**
     * Turns a "yyyy-MM-dd" string into weekday name, two-digit day, short month and year, or an
     * empty string if parsing fails.
     */
    public String getFormattedDate(String date) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        SimpleDateFormat iso8601Format = new SimpleDateFormat("EEEE, dd MMM yyyy", Locale.getDefault());
        String formattedTime = "";
        try {

            Date date1 = simpleDateFormat.parse(date);
            formattedTime = iso8601Format.format(date1);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return formattedTime;
    }

    /**
     * Compares only the day-of-month fields of the two strings, ignoring month and year. With
     * start day 7 and end day 5, the difference is 2 and the result is " (+2)". Equal days give an
     * empty string.
     */
    public String getDateDifference(String startDate, String endDate) {
        String retValue = "";
        try {
            // Malformed input, such as a missing day part or non-numeric text, lands in the catch
            // and leaves the empty string.
            String end = endDate.split(" ")[0];
            String[] split = end.split("-");
            String s = split[2];
            int lastDate = Integer.parseInt(s);
            String[] split2 = startDate.split(" ")[0].split("-");
            int currentDate = Integer.parseInt(split2[2]);
            int difference = currentDate - lastDate;
            if (difference != 0) {
                retValue = " (+" + difference + ")";
            }
        } catch (Exception ignored) {

        }
        return retValue;
    }
}
