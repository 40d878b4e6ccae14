/*
 * Tests Asha's attendance calendar: the month heading and its day total, the check-in and
 * check-out of a tapped day, a day with no record, and moving one month back and forth. Each test
 * starts from the screen opened in openForAsha once the calendar's adapter is set. Cells are
 * tapped by their two-digit day text.
 */
package com.obsania.userapp.activity.module.attendance;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.obsania.stub.Host;
import com.obsania.userapp.R;
import com.obsania.userapp.StandInTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.LocalDate;
import java.time.format.TextStyle;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AttendanceActivityTest extends StandInTest {

    private AttendanceActivity attendance;

    @Before
    public void openForAsha() {
        signedIn("asha@obsania.test", 1);
        attendance = Robolectric.buildActivity(AttendanceActivity.class).setup().get();
        // The adapter is set once the month's data has loaded, so tests read the screen only after
        // that.
        Host.runUntil(() -> ((RecyclerView) attendance.findViewById(R.id.calenderRecycler)).getAdapter() != null);
    }

    private String text(int id) {
        return ((TextView) attendance.findViewById(id)).getText().toString();
    }

    /** The screen's date label (the calendar's cells use the same id), just above the day details. */
    private String dateLabel() {
        android.view.ViewGroup parent = (android.view.ViewGroup) attendance.findViewById(R.id.llDateDetails).getParent();
        // The calendar cells share the label's id, so the label is found by position, as the
        // sibling just before llDateDetails.
        return ((TextView) parent.getChildAt(parent.indexOfChild(attendance.findViewById(R.id.llDateDetails)) - 1)).getText().toString();
    }

    private static String month(LocalDate day) {
        // This builds the month name and year in the default locale, in the same form the heading
        // uses.
        return day.getMonth().getDisplayName(TextStyle.FULL, Locale.getDefault()) + " " + day.getYear();
    }

    /** Taps the calendar cell of the day, which must be in the month shown. */
    private void tap(LocalDate day) {
        RecyclerView cells = attendance.findViewById(R.id.calenderRecycler);
        for (int i = 0; i < cells.getChildCount(); i++) {
            View cell = cells.getChildAt(i);
            // Days are matched as two-digit text, so the 5th is "05". The first matching cell is
            // tapped, which is why the day must be in the month shown.
            if (String.format("%02d", day.getDayOfMonth()).equals(((TextView) cell.findViewById(R.id.txtDate)).getText().toString())) {
                cell.performClick();
                return;
            }
        }
        throw new AssertionError("no cell for " + day);
    }

    @Test
    public void showsTheMonthAndADaysCheckInAndOut() {
        LocalDate today = LocalDate.now();
        assertEquals(month(today), text(R.id.txtMonth));
        assertTrue(text(R.id.txtInOut).startsWith("Total Days     : " + today.lengthOfMonth()));

        LocalDate yesterday = today.minusDays(1);
        // When today is the 1st, yesterday falls in the previous month, which must be shown before
        // its cell can be tapped.
        if (yesterday.getMonthValue() != today.getMonthValue()) {
            click(attendance, R.id.imgPreviousMonth);
            Host.runUntil(() -> month(yesterday).equals(text(R.id.txtMonth)));
        }
        tap(yesterday);
        // From 09:02 to 18:31 is 9 hours 29 minutes, the working time checked next.
        assertEquals("Check in   : 09:02 AM    \nCheck out: 06:31 PM", text(R.id.txtInOut));
        assertEquals("9 Hrs 29 Mins", text(R.id.txtWorkingHour));
    }

    @Test
    public void aDayWithoutAttendanceHasNoDetails() {
        // This is the 15th of the previous month: the 1st of this month, back one month, then plus
        // 14 days.
        LocalDate day = LocalDate.now().withDayOfMonth(1).minusMonths(1).plusDays(14);
        click(attendance, R.id.imgPreviousMonth);
        Host.runUntil(() -> month(day).equals(text(R.id.txtMonth)));
        tap(day);
        assertTrue(dateLabel().endsWith("(No details available)"));
    }

    @Test
    public void movesMonthsFromTheLastDayOfTheShownMonth() {
        LocalDate shown = LocalDate.now();
        LocalDate previous = shown.minusMonths(1);
        click(attendance, R.id.imgPreviousMonth);
        Host.runUntil(() -> month(previous).equals(text(R.id.txtMonth)));
        // The day total follows the shown month each time the month changes.
        assertTrue(text(R.id.txtInOut).startsWith("Total Days     : " + previous.lengthOfMonth()));
        click(attendance, R.id.imgNextMonth);
        Host.runUntil(() -> month(shown).equals(text(R.id.txtMonth)));
        assertTrue(text(R.id.txtInOut).startsWith("Total Days     : " + shown.lengthOfMonth()));
    }
}
