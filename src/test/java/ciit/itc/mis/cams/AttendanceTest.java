/*
 * Checks the My Attendance screen and the report classes FetchAttendanceAsync, FetchAttendance and
 * FetchLeaves under Robolectric. Each test seeds database tables with SQL. It then either opens
 * the screen from the logged-in main menu or runs a report class directly, and compares the
 * produced rows as strings of four '|'-joined cells. buildPeriod sets the today and start fields
 * that day() and the expected rows depend on, so it must run before anything calls day(). The
 * expected strings carry each path's own formatting: the screen shows "½" where the arrays hold
 * "&frac12;", and rows without punches use day/month/year in the arrays but month/day/year on
 * screen.
 */
package ciit.itc.mis.cams;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My Attendance (MyAttendanceActivity) and the report class FetchAttendanceAsync, over periods built around today. */
public class AttendanceTest extends CamsTestBase {
    /**
     * Indexed by i % 7 because day(0) is always a Monday, so index 0 lines up with Monday.
     */
    private static final String[] DAY = {"Mon", "Tue", "Wed", "Thu", "Fri", "Sat", "Sun"};
    /**
     * today is midnight of the current date and start is the Monday the period begins; buildPeriod
     * sets both, and day() offsets from start.
     */
    private Date today, start;

    @Test
    public void aSpecialMonthPeriodShowsItsRowsAndTotals() throws Exception {
        FullscreenMainActivity menu = loginToMainMenu();
        buildPeriod();
        MyAttendanceActivity att = (MyAttendanceActivity) open(menu, R.id.MyAttendanceButton);

        // The header uses dmy, which is unpadded, so a single-digit day or month appears as one
        // digit.
        assertEquals("** From:" + dmy(start) + "   To:" + dmy(today), text(att, R.id.attPeriodTextView));
        List<String> want = new ArrayList<>();
        // Row 1 falls on the national holiday stored under the year 2000, so the lookup is
        // expected to match by month and day only; a '*' after the number marks an exempted row.
        want.add("1*|Mon " + mdy(day(0)) + "|Iqbal Day|N/A");
        // Day 1 has three punches, but only the first and the last show: 9:00 to 17:10 is 8 hr 10
        // mn, and the 13:02:40 punch is ignored.
        want.add("2|Tue " + mdy(day(1)) + " 9:0:0|" + mdy(day(1)) + " 17:10:0|8 hr(s) and 10 mn(s)");
        // A lone punch leaves the check-out open and the duration N/A.
        want.add("3|Wed " + mdy(day(2)) + " 9:15:0|Not Checked-Out yet|N/A");
        // A type 10 leave with afternoon punches gives the "(SL)" tag, the half mark and the 4
        // served hours.
        want.add("4(SL)*½|Thu " + mdy(day(3)) + " 13:0:0|" + mdy(day(3)) + " 17:0:0|4 hr(s) and 0 mn(s)");
        want.add("5*|Fri " + mdy(day(4)) + "|Official Duty|N/A");
        // A Saturday with punches gets a row; the empty Saturday day(12) and every Sunday get
        // none.
        want.add("6*|Sat " + mdy(day(5)) + " 10:0:0|" + mdy(day(5)) + " 12:0:0|2 hr(s) and 0 mn(s)");
        want.add("7*|Mon " + mdy(day(7)) + "|Founders Day|N/A");
        want.add("8*|Tue " + mdy(day(8)) + "|Casual Leave|N/A");
        want.add("9*|Wed " + mdy(day(9)) + "|Casual Leave|N/A");
        // Day 10 has no punch, leave or holiday, so it is Absent and unstarred.
        want.add("10|Thu " + mdy(day(10)) + "|Absent|N/A");
        // On the screen this row is 6 hr 5 mn: 8:30 to 14:35 is 365 minutes, with the seconds left
        // out.
        want.add("11|Fri " + mdy(day(11)) + " 8:30:40|" + mdy(day(11)) + " 14:35:10|6 hr(s) and 5 mn(s)");
        int n = 11, tail = 0;
        // From day 14, this week's Monday, each weekday up to today adds an Absent row, and tail
        // counts them. For example, if today is Wednesday, i runs 14 to 16, giving 3 rows and tail
        // 3.
        for (int i = 14; !day(i).after(today); i++) {
            if (i % 7 < 5) {
                want.add(++n + "|" + DAY[i % 7] + " " + mdy(day(i)) + "|Absent|N/A");
                tail++;
            }
        }
        // 8h10 + 4h + 2h + 6h05 = 20 hr 15 mn.
        want.add("||Served Hour(s)|20 hr(s) and 15 mn(s)");
        want.add("||* Exempted Hour(s)|52 hr(s) and 0 mn(s)");
        // The first two weeks require 34 hours, and each tail weekday adds 8; with tail 3 the row
        // reads 58.
        want.add("||Min.Req.Hour(s)|" + (34 + 8 * tail) + " hr(s) and 0 mn(s)");
        assertEquals(want, shownRows(att));
        // Row 10's "Absent" is red, row 2's check-out is black, and row n+1 is the first row after
        // the days, so its "Served Hour(s)" label must be blue.
        assertEquals(Color.rgb(180, 0, 0), cell(att, 10, 3).getCurrentTextColor());
        assertEquals(Color.rgb(0, 0, 0), cell(att, 2, 3).getCurrentTextColor());
        assertEquals(Color.rgb(0, 0, 180), cell(att, n + 1, 3).getCurrentTextColor());
    }

    @Test
    public void withoutASpecialMonthInForceThePeriodRunsFromThe16th() throws Exception {
        // With no special_month row, the period is taken from the 16th.
        sql("delete from special_month");
        Calendar c = Calendar.getInstance();
        today = midnight(c.getTime());
        c.setTime(today);
        // On the 15th or earlier, the period starts on the 16th of the previous month; on the 20th
        // it starts on the 16th of this month. Calendar carries January back into December.
        if (c.get(Calendar.DAY_OF_MONTH) <= 15) c.add(Calendar.MONTH, -1);
        c.set(Calendar.DAY_OF_MONTH, 16);
        String from = dmy(c.getTime()), to = dmy(today);

        // no special_month row: English screen, Back returns to the main menu
        MyAttendanceActivity att = (MyAttendanceActivity) open(loginToMainMenu(), R.id.MyAttendanceButton);
        assertEquals("** From:" + from + "   To:" + to, text(att, R.id.attPeriodTextView));
        att.onBackPressed();
        // Back finishes the screen, and follow yields the main menu it started.
        FullscreenMainActivity menu = (FullscreenMainActivity) follow(att);

        // a row of this salary month whose to_date has passed: the same period, in Urdu, rows translated
        sql("insert into special_month (salary_month, from_date, to_date) values ('" + ymd(firstOfMonth(today)) + "', '"
                + ymd(add(today, -40)) + "', '" + ymd(add(today, -1)) + "')");
        // Clearing staff 101's punches leaves today's two as the only ones, so today's row and the
        // served total are exactly 8 hours.
        sql("delete from staff_attendance where staff_id=101");
        punch(today, "09:00:00");
        punch(today, "17:00:00");
        menu.findViewById(R.id.EUButton).performClick();
        att = (MyAttendanceActivity) open((FullscreenMainActivity) follow(menu), R.id.MyAttendanceButton);
        // The dates match the English header, so a salary-month row whose to_date has passed does
        // not replace the 16th-based period.
        assertEquals("** " + from + " سے " + to + " تک ", text(att, R.id.attPeriodTextView));
        assertEquals("آمد", text(att, R.id.tr02));
        List<String> rows = shownRows(att);
        // The last three rows are the totals, so the fourth from the end is today's row.
        String todays = rows.get(rows.size() - 4);
        // The day name must contain no Latin letters, which shows it was translated too.
        assertTrue(todays, todays.matches("\\d+\\*?\\|[^A-Za-z|]+ " + mdy(today) + " 9:0:0\\|" + mdy(today) + " 17:0:0\\|8 گھنٹے  0 منٹ"));
        assertEquals("||خدمت کے گھنٹے|8 گھنٹے  0 منٹ", rows.get(rows.size() - 3));

        // an employee no longer serving: the message, and no rows
        sql("update teachers set leftInstitute=1 where id=101");
        att = (MyAttendanceActivity) open(back(att), R.id.MyAttendanceButton);
        assertEquals("No employee Record found!", lastMessage());
        // With no employee record, none of the 31 grid rows stays visible.
        assertEquals(new ArrayList<String>(), shownRows(att));
    }

    @Test
    public void aPeriodLongerThanTheGridOrALostDatabaseShowsTheErrorAndTheAppGoesOn() throws Exception {
        FullscreenMainActivity menu = loginToMainMenu();
        buildPeriod();
        // more weekdays than the grid's 31 rows: the rows that fit show, and the error comes as a message
        sql("update special_month set from_date = '" + ymd(add(today, -50)) + "'");
        MyAttendanceActivity att = (MyAttendanceActivity) open(menu, R.id.MyAttendanceButton);
        assertEquals(31, shownRows(att).size());
        // The error is asserted only by the text "32" in the message.
        assertTrue(lastMessage(), lastMessage().contains("32"));

        // the database can't be reached: the period query's message, and the screen returns to the main menu
        FullscreenMainActivity back = back(att);
        // With the session's connection closed and the URL pointing at an unreachable stub, the
        // period query fails when the button is clicked.
        System.setProperty("cams.db.url", "jdbc:camsstub-unreachable:x");
        ((SessionClass) back.getApplicationContext()).conn.close();
        back.findViewById(R.id.MyAttendanceButton).performClick();
        // The next activity starts only after the click is handled, so the test waits until the
        // shadow records it.
        waitFor(() -> shadowOf(back).peekNextStartedActivity() != null);
        Activity screen = follow(back);
        // The failed screen finishes itself and starts the main menu.
        assertTrue(screen.isFinishing());
        assertTrue(follow(screen) instanceof FullscreenMainActivity);
        assertTrue(lastMessage(), lastMessage().contains("closed"));
    }

    @Test
    public void fetchAttendanceAsyncFillsItsArraysAndTotals() throws Exception {
        SessionClass session = (SessionClass) loginToMainMenu().getApplicationContext();
        buildPeriod();
        FetchAttendanceAsync report = asyncReport(session, start, today);

        List<String> want = new ArrayList<>();
        want.add("1*|Mon " + dmy(day(0)) + "|Iqbal Day|N/A");
        want.add("2|Tue " + mdy(day(1)) + " 9:0:0|" + mdy(day(1)) + " 17:10:0|8 hr(s) and 10 mn(s)");
        want.add("3|Wed " + mdy(day(2)) + " 9:15:0|Not Checked-Out yet|N/A");
        want.add("4(SL)*&frac12;|Thu " + mdy(day(3)) + " 13:0:0|" + mdy(day(3)) + " 17:0:0|4 hr(s) and 0 mn(s)");
        want.add("5*|Fri " + dmy(day(4)) + "|Official Duty|N/A");
        want.add("6*|Sat " + mdy(day(5)) + " 10:0:0|" + mdy(day(5)) + " 12:0:0|2 hr(s) and 0 mn(s)");
        want.add("7*|Mon " + dmy(day(7)) + "|Founders Day|N/A");
        want.add("8*|Tue " + dmy(day(8)) + "|Casual Leave|N/A");
        want.add("9*|Wed " + dmy(day(9)) + "|Casual Leave|N/A");
        want.add("10|Thu " + dmy(day(10)) + "|Absent|N/A");
        // this class counts seconds: 8:30:40 to 14:35:10 is 364 minutes
        want.add("11|Fri " + mdy(day(11)) + " 8:30:40|" + mdy(day(11)) + " 14:35:10|6 hr(s) and 4 mn(s)");
        int n = 11, tail = 0;
        for (int i = 14; !day(i).after(today); i++) {
            if (i % 7 < 5) {
                want.add(++n + "|" + DAY[i % 7] + " " + dmy(day(i)) + "|Absent|N/A");
                tail++;
            }
        }
        // Served: the 1214 minutes of punches; a working day without a punch adds nothing
        int served = 1214;
        // 1214 / 60 = 20 and 1214 % 60 = 14, giving "20 hr(s) and 14 mn(s)".
        String[] totals = {served / 60 + " hr(s) and " + served % 60 + " mn(s)", "52 hr(s) and 0 mn(s)",
                (34 + 8 * tail) + " hr(s) and 0 mn(s)"};
        want.add("||Served Hour(s)|" + totals[0]);
        want.add("||Exempted Hour(s)|" + totals[1]);
        want.add("||Min.Req.Hour(s)|" + totals[2]);
        assertEquals(want, asyncRows(report));
        // The three total fields hold the same strings as the three total rows.
        assertEquals(totals[0], report.SERVED_HOURS_V);
        assertEquals(totals[1], report.EXEMPTED_HOURS_V);
        assertEquals(totals[2], report.DESIRED_HOURS_V);
        // TR3CLR is indexed like TR1 to TR4, so index 10 is the Absent row, which is red.
        assertEquals(Color.rgb(180, 0, 0), report.TR3CLR[10]);
    }

    @Test
    public void theOtherReportClassesServeThePunchesAndReportAMissingEmployee() throws Exception {
        SessionClass session = (SessionClass) loginToMainMenu().getApplicationContext();
        buildPeriod();
        // The session's employee and 999, an id for which the test expects "No employee Record
        // found!".
        for (int staff : new int[]{session.empId, 999}) {
            // The report writes straight into these views, so each of the 4 × 40 cells must be a
            // real TextView.
            TextView[][] grid = new TextView[4][40];
            for (TextView[] column : grid) {
                for (int k = 0; k < column.length; k++) column[k] = new TextView(session);
            }
            TextView served = new TextView(session), exempted = new TextView(session), minimum = new TextView(session);
            FetchAttendance attendance = new FetchAttendance();
            // Both session1 and con must be set before getAttendanceArrays is called.
            attendance.session1 = session;
            attendance.con = session;
            attendance.getAttendanceArrays(staff, start, today, grid[0], grid[1], grid[2], grid[3], served, exempted, minimum);
            FetchLeaves leaves = new FetchLeaves();
            leaves.session1 = session;
            leaves.con = session;
            TextView leavesServed = new TextView(session);
            // FetchLeaves gets its own served view so the two totals can be compared; the exempted
            // and minimum views are shared.
            leaves.getAttendanceArrays(staff, start, today, grid[0], grid[1], grid[2], grid[3], leavesServed, exempted, minimum);
            if (staff == 999) {
                assertEquals("No employee Record found!", lastMessage());
                // An empty concatenation means that neither class wrote a served total.
                assertEquals("", served.getText().toString() + leavesServed.getText());
            } else {
                // Both classes count seconds like the async report, so the result is 20 hr 14 mn,
                // not the screen's 20 hr 15 mn.
                assertEquals("20 hr(s) and 14 mn(s)|20 hr(s) and 14 mn(s)", served.getText() + "|" + leavesServed.getText());
            }
        }
    }

    @Test
    public void theReportsOverAYearEndFindItsNationalHolidayAndALeaveSpanningThePeriod() throws Exception {
        SessionClass session = (SessionClass) loginToMainMenu().getApplicationContext();
        // 16-31 Dec 2025: the lookups run to 1 Jan 2026; Quaid-e-Azam Day (25 Dec, row 8) is a demo national holiday
        Date from = new Date(125, 11, 16), to = new Date(125, 11, 31);
        String holiday = "8*|Thu 25/12/2025|Quaid-e-Azam Day|N/A";
        // 25 December is the eighth weekday from the 16th, hence row 8.
        assertTrue(asyncRows(asyncReport(session, from, to)).contains(holiday));
        assertTrue(gridRows(session, false, from, to).contains(holiday));
        assertTrue(gridRows(session, true, from, to).contains(holiday));

        // a Casual Leave from 10 Dec 2025 to 10 Jan 2026 covers every working day of the period
        sql("insert into staff_leaves (staff_id, leave_type, from_date, to_date, total_days, reason, leave_expired) values (101, 1, '2025-12-10', '2026-01-10', 32, 'test', 0)");
        String leave = "1*|Tue 16/12/2025|Casual Leave|N/A";
        // Row 1 must already show Casual Leave, even though the leave began before the period.
        assertEquals(leave, asyncRows(asyncReport(session, from, to)).get(0));
        assertEquals(leave, gridRows(session, false, from, to).get(0));
        assertEquals(leave, gridRows(session, true, from, to).get(0));
    }

    @Test
    public void theReportsStopAtTodayFillAnOfficialDutyCheckOutAndHoldALongPeriod() throws Exception {
        SessionClass session = (SessionClass) loginToMainMenu().getApplicationContext();
        buildPeriod();
        // an end date a week ahead lists no day after today
        assertEquals(asyncRows(asyncReport(session, start, today)), asyncRows(asyncReport(session, start, add(today, 7))));
        assertEquals(gridRows(session, false, start, today), gridRows(session, false, start, add(today, 7)));
        assertEquals(gridRows(session, true, start, today), gridRows(session, true, start, add(today, 7)));

        // Official Duty with a single punch at 9:00: the check-out is 9:00 plus the day's 8 hours
        punch(day(4), "09:00:00");
        // The "(OD)" tag replaces the '*', and the filled check-out is written in dmy with two
        // spaces before the time.
        String duty = "5(OD)|Fri " + mdy(day(4)) + " 9:0:0|" + dmy(day(4)) + "  17:0:0|8 hr(s) and 0 mn(s)";
        assertEquals(duty, asyncRows(asyncReport(session, start, today)).get(4));
        assertEquals(duty, gridRows(session, false, start, today).get(4));
        assertEquals(duty, gridRows(session, true, start, today).get(4));

        // three more weeks before start: 15 more weekday rows than the 28 the report had room for
        List<String> rows = asyncRows(asyncReport(session, add(start, -21), today));
        // Index 15 is row 16, which is start's Iqbal Day.
        assertEquals("16*|Mon " + dmy(start) + "|Iqbal Day|N/A", rows.get(15));
        // The punched total rises from 20h14 to 28h14 because of the 8 Official Duty hours added
        // above.
        assertEquals("||Served Hour(s)|28 hr(s) and 14 mn(s)", rows.get(rows.size() - 3));
    }

    /** FetchAttendanceAsync run to its end for the demo employee over the period. */
    private static FetchAttendanceAsync asyncReport(SessionClass session, Date from, Date to) throws Exception {
        FetchAttendanceAsync report = new FetchAttendanceAsync(session.empId, from, to);
        report.session1 = session;
        report.con = session;
        // get() blocks until the background work ends, so the arrays are filled on return.
        report.execute().get();
        return report;
    }

    /** The rows the report filled, each as its four cells joined with '|'. */
    private static List<String> asyncRows(FetchAttendanceAsync report) {
        List<String> got = new ArrayList<>();
        // Reading starts at index 1 and stops at the first null TR1 entry or at the array's end.
        for (int k = 1; k < report.TR1.length && report.TR1[k] != null; k++) {
            got.add(report.TR1[k] + "|" + report.TR2[k] + "|" + report.TR3[k] + "|" + report.TR4[k]);
        }
        return got;
    }

    /** The rows FetchAttendance, or FetchLeaves, writes into a grid for the demo employee over the period. */
    private static List<String> gridRows(SessionClass session, boolean leaves, Date from, Date to) {
        // 60 rows leave room for the longest period used here.
        TextView[][] grid = new TextView[4][60];
        for (TextView[] column : grid) {
            for (int k = 0; k < column.length; k++) column[k] = new TextView(session);
        }
        TextView served = new TextView(session), exempted = new TextView(session), minimum = new TextView(session);
        if (leaves) {
            FetchLeaves report = new FetchLeaves();
            report.session1 = session;
            report.con = session;
            report.getAttendanceArrays(session.empId, from, to, grid[0], grid[1], grid[2], grid[3], served, exempted, minimum);
        } else {
            FetchAttendance report = new FetchAttendance();
            report.session1 = session;
            report.con = session;
            report.getAttendanceArrays(session.empId, from, to, grid[0], grid[1], grid[2], grid[3], served, exempted, minimum);
        }
        List<String> got = new ArrayList<>();
        // Reading stops at the first row whose column 3 is empty.
        for (int k = 1; k < 60 && grid[2][k].getText().length() > 0; k++) {
            got.add(grid[0][k].getText() + "|" + grid[1][k].getText() + "|" + grid[2][k].getText() + "|" + grid[3][k].getText());
        }
        return got;
    }

    /**
     * A special_month row for this month from a Monday (start) two or three weeks back to today, its last day, and the
     * data of its first two weeks; the days after them up to today are left without data.
     */
    private void buildPeriod() throws Exception {
        // Clearing all six tables keeps earlier tests' rows out of the counts and totals.
        for (String t : new String[]{"special_month", "staff_attendance", "staff_leaves", "holiday_special",
                "holiday_national", "special_working_hours"}) {
            sql("delete from " + t);
        }
        today = midnight(new Date());
        Calendar c = Calendar.getInstance();
        c.setTime(today);
        // DAY_OF_WEEK + 5 mod 7 is the number of days since Monday. On a Wednesday (4) it gives 2,
        // so start is today-16; on a Sunday (1) it gives 6, so start is today-20.
        start = add(today, -((c.get(Calendar.DAY_OF_WEEK) + 5) % 7) - 14);
        sql("insert into special_month (salary_month, from_date, to_date) values ('" + ymd(firstOfMonth(today)) + "', '"
                + ymd(start) + "', '" + ymd(today) + "')");
        // Stored under the year 2000 with start's month and day.
        sql("insert into holiday_national (start_date, end_date, occassion) values ('2000"
                + new SimpleDateFormat("-MM-dd").format(start) + "', '2000" + new SimpleDateFormat("-MM-dd").format(start)
                + "', 'Iqbal Day')");
        punch(day(1), "09:00:00");
        punch(day(1), "13:02:40");
        punch(day(1), "17:10:00");
        punch(day(2), "09:15:00");
        // A type 10 leave on Thursday day 3, the "(SL)" half-day row.
        leave(10, 3, 3);
        punch(day(3), "13:00:00");
        punch(day(3), "17:00:00");
        // A type 9 leave on Friday day 4, shown as Official Duty.
        leave(9, 4, 4);
        punch(day(5), "10:00:00");
        punch(day(5), "12:00:00");
        sql("insert into holiday_special (start_date, end_date, occassion) values ('" + ymd(day(7)) + "', '" + ymd(day(7))
                + "', 'Founders Day')");
        // A type 1 leave over days 8 and 9, shown as Casual Leave.
        leave(1, 8, 9);
        // Day 11 requires 6 working hours instead of 8.
        sql("insert into special_working_hours (start_date, end_date, working_hours) values ('" + ymd(day(11)) + "', '"
                + ymd(day(11)) + "', 6)");
        punch(day(11), "08:30:40");
        punch(day(11), "14:35:10");
    }

    private static TextView cell(Activity a, int row, int col) {
        // The id is "tr" + row + col; row 10 column 3 is "tr103", and row 1 column 3 is "tr13".
        return a.findViewById(a.getResources().getIdentifier("tr" + row + col, "id", a.getPackageName()));
    }

    /** The grid's visible rows, each as its four cells joined with '|'. */
    private static List<String> shownRows(Activity a) {
        List<String> out = new ArrayList<>();
        // Hidden rows are skipped rather than ending the loop.
        for (int k = 1; k <= 31; k++) {
            if (cell(a, k, 1).getVisibility() != View.VISIBLE) continue;
            out.add(cell(a, k, 1).getText() + "|" + cell(a, k, 2).getText() + "|" + cell(a, k, 3).getText() + "|" + cell(a, k, 4).getText());
        }
        return out;
    }

    private void punch(Date d, String time) throws Exception {
        // Always staff 101, with the time appended to the yyyy-MM-dd date.
        sql("insert into staff_attendance (staff_id, attendance_date, verify_mode, machine_id) values (101, '" + ymd(d) + " " + time + "', 1, 1)");
    }

    private void leave(int type, int from, int to) throws Exception {
        // total_days is inclusive: days 8 to 9 give 2.
        sql("insert into staff_leaves (staff_id, leave_type, from_date, to_date, total_days, reason, leave_expired) values (101, "
                + type + ", '" + ymd(day(from)) + "', '" + ymd(day(to)) + "', " + (to - from + 1) + ", 'test', 0)");
    }

    private Date day(int i) {
        return add(start, i);
    }

    private static Date add(Date d, int days) {
        Calendar c = Calendar.getInstance();
        c.setTime(d);
        // Calendar.add carries the result across month and year ends.
        c.add(Calendar.DATE, days);
        return c.getTime();
    }

    private static Date midnight(Date d) {
        // Rebuilding the date from year, month and day drops the time of day.
        return new Date(d.getYear(), d.getMonth(), d.getDate());
    }

    private static Date firstOfMonth(Date d) {
        return new Date(d.getYear(), d.getMonth(), 1);
    }

    private static String ymd(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd").format(d);
    }

    private static String mdy(Date d) {
        // getMonth is zero-based and getYear counts from 1900, so both are adjusted; nothing is
        // zero-padded.
        return (d.getMonth() + 1) + "/" + d.getDate() + "/" + (d.getYear() + 1900);
    }

    private static String dmy(Date d) {
        return d.getDate() + "/" + (d.getMonth() + 1) + "/" + (d.getYear() + 1900);
    }
}
