/*
 * Robolectric tests for the leave form, the leave history grid and withdrawing a request. Requests
 * are written either through the form or directly with request(), which builds rows with chosen
 * HoD and HR decisions. The history is read through the visible rows of LeaveHistoryActivity's tr1
 * to tr4 arrays, and alert dialogs are answered with click(). Several tests first delete every row
 * of staff_leave_request, so grid positions and counts depend only on the rows they add.
 */
package ciit.itc.mis.cams;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Apply for leave, the leave history of the leave year, withdrawing a request pending with the HoD. */
public class LeaveTest extends CamsTestBase {

    @Test
    public void applyingAddsTheRequestWhichTheHistoryListsAsPendingHoD() throws Exception {
        // Empties the table so the single added row and its grid position can be checked exactly.
        sql("delete from staff_leave_request");
        // The form starts with today as both dates and Casual Leave as the type, as the confirm
        // message shows.
        ApplyLeave form = (ApplyLeave) open(R.id.ApplyLeaveButton);
        ((EditText) form.findViewById(R.id.leaveReason)).setText("Family function");
        form.findViewById(R.id.applyButton).performClick();
        Calendar today = Calendar.getInstance();
        // The day is written without a leading zero and with an English month abbreviation, for
        // example 5-Mar-2025.
        String day = String.format(java.util.Locale.ENGLISH, "%1$te-%1$tb-%1$tY", today);
        assertEquals("Do you want to submit request 'Casual Leave' from  '" + day + "' to '" + day + "'[1 Day(s)]?", lastMessage());
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Congratulations! Leave Request Submitted Successfully.", lastMessage());
        List<String[]> added = rows("select staff_id, leave_type, total_days, reason, hod_approved, hr_approved, created_by,"
                + " cast(from_date as date), cast(to_date as date), applied_on, created_at, created_by_ip from staff_leave_request");
        assertEquals(1, added.size());
        String[] r = added.get(0);
        String iso = String.format("%tF", today);
        // created_by holds the users.id of the demo login, not the staff id 101. The HoD and HR
        // decisions start as null.
        assertEquals("101|1|1|Family function|null|null|" + rows("select id from users where login='" + DEMO_MOBILE + "'").get(0)[0]
                + "|" + iso + "|" + iso, String.join("|", java.util.Arrays.copyOf(r, 9)));
        // applied_on, created_at and created_by_ip must be set, but their values are not checked.
        assertTrue(r[9] != null && r[10] != null && r[11] != null);
        // Dismissing the success dialog leaves the form for the main menu.
        click(DialogInterface.BUTTON_POSITIVE);
        FullscreenMainActivity menu = (FullscreenMainActivity) follow(form);
        LeaveHistoryActivity history = (LeaveHistoryActivity) open(menu, R.id.LeaveHistoryButton);
        // The new request heads the grid with the trash mark, dates in d/m/yyyy and Pending-HoD,
        // since no decision is stored.
        assertEquals("🗑 1|" + dmy(today) + "|" + dmy(today) + "|Casual Leave (Pending-HoD)", grid(history).get(0));
    }

    @Test
    public void toBeforeFromAndABlankReasonShowTheirMessagesAndAddNothing() throws Exception {
        int before = rows("select id from staff_leave_request").size();
        ApplyLeave form = (ApplyLeave) open(R.id.ApplyLeaveButton);
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DATE, -1);
        // Moves To to yesterday while From stays today.
        pick(form, R.id.leaveToButtonIcon, yesterday);
        ((EditText) form.findViewById(R.id.leaveReason)).setText("Personal work");
        form.findViewById(R.id.applyButton).performClick();
        assertEquals("To Date cannot be less than From Date", lastMessage());
        // Dismisses the message before correcting the date.
        click(DialogInterface.BUTTON_POSITIVE);
        pick(form, R.id.leaveToButtonIcon, Calendar.getInstance());
        ((EditText) form.findViewById(R.id.leaveReason)).setText("");
        form.findViewById(R.id.applyButton).performClick();
        assertEquals("'Reason:' cannot be blank", lastMessage());
        // Neither attempt inserted a row.
        assertEquals(before, rows("select id from staff_leave_request").size());
    }

    @Test
    public void aTypeThatExcludesWeekendsCountsWorkingDaysOnly() throws Exception {
        ApplyLeave form = (ApplyLeave) open(R.id.ApplyLeaveButton);
        Calendar saturday = Calendar.getInstance();
        // The do-while moves at least one day, so the Saturday is in the future; on a Saturday it
        // picks the next one.
        do saturday.add(Calendar.DATE, 1); while (saturday.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY);
        Calendar friday = (Calendar) saturday.clone();
        // Saturday plus six days is the following Friday, giving a seven-day span.
        friday.add(Calendar.DATE, 6);
        pick(form, R.id.leaveToButtonIcon, friday);
        pick(form, R.id.leaveFromButtonIcon, saturday);
        assertEquals("7", text(form, R.id.totalDays));
        select(form, "Earned Leave");
        // Earned Leave leaves out the Saturday and the Sunday: 7 - 2 = 5.
        assertEquals("5", text(form, R.id.totalDays));
        ((EditText) form.findViewById(R.id.leaveReason)).setText("Visit to home town");
        form.findViewById(R.id.applyButton).performClick();
        assertTrue(lastMessage(), lastMessage().endsWith("[5 Day(s)]?"));
        click(DialogInterface.BUTTON_POSITIVE);
        // The newest row stores type 2 with the 5 working days.
        assertEquals("2|5", String.join("|", rows("select leave_type, total_days from staff_leave_request"
                + " where id = (select max(id) from staff_leave_request)").get(0)));
    }

    @Test
    public void theHistoryShowsEachRequestStateWithDistinctNumbers() throws Exception {
        sql("delete from staff_leave_request");
        request(0, 1, null, null, null, null);          // Casual, no decision yet
        request(1, 1, 0, 1, null, null);                // Casual, HoD said no
        request(2, 2, 1, 1, null, null);                // Earned, with HR now
        request(3, 2, 1, 1, 0, 1);                      // Earned, HR said no
        // An approved casual request is not listed in the history.
        request(4, 1, 1, 1, null, null);                // Casual needs the HoD only: approved, not listed
        request(5, 2, null, null, null, null);          // Earned, no decision yet
        List<String> grid = grid((LeaveHistoryActivity) open(R.id.LeaveHistoryButton));
        // The expected first and fourth cells for each row. Only the two requests still pending
        // with the HoD carry the trash mark.
        String[] states = {"🗑 1|Casual Leave (Pending-HoD)", "2|Casual Leave (Reject-HoD)", "3|Earned Leave (Pending-HR)",
                "4|Earned Leave (Reject-HR)", "🗑 5|Earned Leave (Pending-HoD)"};
        for (int i = 0; i < states.length; i++) {
            // split takes a regex, so the pipe is escaped.
            String[] cells = grid.get(i).split("\\|");
            assertEquals(states[i], cells[0] + "|" + cells[3]);
        }
        // Exactly five rows are pending or rejected, so the approved casual request did not add
        // one.
        assertEquals(grid.toString(), 5, grid.stream().filter(g -> g.contains("(Pending-") || g.contains("(Reject-")).count());
    }

    @Test
    public void withdrawingDeletesOnlyThatRequest() throws Exception {
        sql("delete from staff_leave_request");
        request(0, 1, null, null, null, null);
        request(1, 2, null, null, null, null);
        request(2, 2, 1, 1, null, null);
        LeaveHistoryActivity history = (LeaveHistoryActivity) open(R.id.LeaveHistoryButton);
        // tr21 is the second grid row, which is the Earned Leave still pending with the HoD.
        history.findViewById(R.id.tr21).performClick();
        assertEquals("Delete this Leave Application? 'Earned Leave (Pending-HoD)'", lastMessage());
        // Declining keeps all three requests.
        click(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(3, rows("select id from staff_leave_request").size());
        // The third row is pending with HR: clicking it shows no dialog.
        history.findViewById(R.id.tr31).performClick();           // Pending-HR: no trash mark, nothing asked
        assertTrue(ShadowAlertDialog.getLatestAlertDialog() == null || !ShadowAlertDialog.getLatestAlertDialog().isShowing());
        history.findViewById(R.id.tr21).performClick();
        click(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Successfully Deleted!", lastMessage());
        // The first and third requests remain, and only the middle one was deleted.
        assertEquals("1|null 2|1", remaining());
        click(DialogInterface.BUTTON_POSITIVE);
        // Dismissing the success message returns to the main menu.
        assertTrue(follow(history) instanceof FullscreenMainActivity);
    }

    @Test
    public void aLongLeaveRecordFillsTheGridAndTheScreenStillLoads() throws Exception {
        StringBuilder leaves = new StringBuilder();
        // Builds 160 one-day Earned Leave rows on consecutive days from 1 January 2000.
        for (int i = 0; i < 160; i++) {
            String d = java.time.LocalDate.of(2000, 1, 1).plusDays(i).toString();
            leaves.append(i > 0 ? "," : "").append("(101, 2, '").append(d).append("', '").append(d).append("', 1)");
        }
        sql("insert into staff_leaves (staff_id, leave_type, from_date, to_date, total_days) values " + leaves);
        List<String> grid = grid((LeaveHistoryActivity) open(R.id.LeaveHistoryButton));
        // With 160 leaves the grid fills all 151 visible rows, one of them the Other Leaves row.
        assertEquals(151, grid.size());
        assertTrue(grid.toString(), grid.contains("--|Other Leaves|Other Leaves|Other Leaves"));
        assertTrue(grid.get(150), grid.get(150).endsWith("|Earned Leave"));
        // No toast appeared, so the screen loaded the long record without reporting an error.
        assertEquals(null, org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    // ---- helpers

    /** Logs in and opens a screen from the main menu. */
    private Activity open(int button) throws InterruptedException {
        return open(loginToMainMenu(), button);
    }

    /** A request of the demo employee from today - daysBack to today, with the HoD/HR decisions (null: none). */
    private void request(int daysBack, int type, Integer hod, Integer hodAt, Integer hr, Integer hrAt) throws Exception {
        Calendar from = Calendar.getInstance();
        // from is today minus daysBack and to is today. total_days is daysBack + 1, so daysBack 2
        // gives three days.
        from.add(Calendar.DATE, -daysBack);
        // hod and hr are written with %s, so null becomes SQL null. hodAt and hrAt only choose
        // between null and getDate(), and their values are otherwise unused.
        sql(String.format("insert into staff_leave_request (staff_id, leave_type, from_date, to_date, total_days, reason,"
                        + " hod_approved, hod_approved_at, hr_approved, hr_approved_at) values (101, %d, '%tF', '%tF', %d, 'r',"
                        + " %s, %s, %s, %s)", type, from, Calendar.getInstance(), daysBack + 1,
                hod, hodAt == null ? "null" : "getDate()", hr, hrAt == null ? "null" : "getDate()"));
    }

    /** leave_type|hod_approved of the requests left, in the order written. */
    private String remaining() throws Exception {
        StringBuilder s = new StringBuilder();
        // Ordering by id gives the order in which the rows were inserted.
        for (String[] r : rows("select leave_type, hod_approved from staff_leave_request order by id")) {
            s.append(s.length() > 0 ? " " : "").append(r[0]).append('|').append(r[1]);
        }
        return s.toString();
    }

    /** The visible rows of the history grid, cells joined by '|'. */
    private static List<String> grid(LeaveHistoryActivity h) {
        List<String> out = new ArrayList<>();
        // Starts at index 1, so element 0 of the arrays is never read.
        for (int i = 1; i < h.tr1.length; i++) {
            // Hidden rows are unused slots and are skipped.
            if (h.tr1[i].getVisibility() == View.VISIBLE) {
                out.add(h.tr1[i].getText() + "|" + h.tr2[i].getText() + "|" + h.tr3[i].getText() + "|" + h.tr4[i].getText());
            }
        }
        return out;
    }

    private static String dmy(Calendar c) {
        // Gives d/m/yyyy without zero padding; MONTH is zero-based, hence the + 1.
        return c.get(Calendar.DATE) + "/" + (c.get(Calendar.MONTH) + 1) + "/" + c.get(Calendar.YEAR);
    }

    /** Taps a date's icon and sets the date in the picker it opens. */
    private static void pick(Activity form, int icon, Calendar c) {
        form.findViewById(icon).performClick();
        idle();
        // The picker is the latest dialog shown by the icon's click, which is why idle() runs
        // first.
        DatePickerDialog d = (DatePickerDialog) ShadowDialog.getLatestDialog();
        d.updateDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DATE));
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    private static void select(Activity form, String type) {
        Spinner s = form.findViewById(R.id.leaveType);
        // The loop does not stop at a match, so if a name occurs twice the last position is
        // selected.
        for (int i = 0; i < s.getCount(); i++) if (s.getItemAtPosition(i).equals(type)) s.setSelection(i);
        idle();
    }

    private static void click(int button) {
        idle();
        // Uses the most recent AlertDialog; the idle() calls before and after let it appear and
        // let its click handler run.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(button).performClick();
        idle();
    }
}
