/*
 * Opens the salary verification, login history and SMS log screens from the main menu and reads
 * their tables back as strings of the form "c1|c2|c3|c4", with null for a hidden row. Some tests
 * write their own rows first, placed relative to the current fiscal year that starts on the first
 * of July, so the expected labels and periods are computed rather than fixed. Each test returns to
 * the menu with back(), which follows the menu that the screen starts. Further tests cover empty
 * tables, a database that is lost after the menu has started the screen, and the Urdu labels.
 */
package ciit.itc.mis.cams;

import android.app.Activity;
import android.view.View;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Salary verification status, login history and SMS log, each opened from the main menu. */
public class HistoryScreensTest extends CamsTestBase {

    /** Row r of a table screen as "c1|c2|c3|c4", or null when the row is hidden. */
    private static String row(Activity a, int r) {
        // Cells are found by the generated ids tr<row><col>; a row counts as absent as soon as any
        // of its four cells is not visible.
        StringBuilder s = new StringBuilder();
        for (int c = 1; c <= 4; c++) {
            View v = a.findViewById(a.getResources().getIdentifier("tr" + r + c, "id", a.getPackageName()));
            if (v.getVisibility() != View.VISIBLE) return null;
            s.append(c > 1 ? "|" : "").append(text(a, v.getId()));
        }
        return s.toString();
    }

    /** The 1st of the month, months after the 1st of July that starts the real current fiscal year, as SQL text. */
    private static String fiscalMonth(int monthsAfterJuly) {
        Calendar c = new GregorianCalendar();
        // Calendar months are 0-based, but they are compared with the JULY constant. For example,
        // in March of year Y the fiscal year began in July of Y-1, and in September of Y it began
        // in July of Y.
        int year = c.get(Calendar.MONTH) >= Calendar.JULY ? c.get(Calendar.YEAR) : c.get(Calendar.YEAR) - 1;
        // Clearing the calendar drops the current time of day, so the date is exactly midnight on
        // the first of the month.
        c.clear();
        c.set(year, Calendar.JULY, 1);
        // A negative offset reaches back into the previous fiscal year: -1 gives the June just
        // before it began, 11 gives its last month, and 12 gives the July that starts the next
        // fiscal year.
        c.add(Calendar.MONTH, monthsAfterJuly);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    private static String monthLabel(String sqlDate) throws Exception {
        // The English locale keeps month names in English whatever the default locale is, matching
        // the labels the screen shows.
        return new SimpleDateFormat("MMMM, yyyy", java.util.Locale.ENGLISH).format(new SimpleDateFormat("yyyy-MM-dd").parse(sqlDate));
    }

    @Test
    public void salaryStatusListsTheFiscalYearNewestFirst() throws Exception {
        sql("delete from staff_salary_verification");
        // The previous year's June and the other employee's row must both be left out, so only
        // three of the five inserted rows may appear.
        String[] months = {fiscalMonth(-1), fiscalMonth(0), fiscalMonth(4), fiscalMonth(11)};
        sql("insert into staff_salary_verification (staff_ID, verification_month, verified, verification_remarks) values"
                + " (101, '" + months[0] + "', 1, 'last year'), (101, '" + months[1] + "', 1, 'Verified'),"
                + " (101, '" + months[2] + "', 0, 'Increment missing'), (101, '" + months[3] + "', 1, 'June ok'),"
                + " (102, '" + months[2] + "', 1, 'other employee')");
        FullscreenMainActivity menu = loginToMainMenu();
        Activity screen = open(menu, R.id.SalaryVHistoryButton);
        assertEquals("** - Current Fiscal Year", text(screen, R.id.reportTimeTextView));
        String[] july = {fiscalMonth(0), fiscalMonth(12)};
        // The period runs from the July that starts this fiscal year to the June 30 that ends it,
        // one year later.
        assertEquals("** Period: '07/01/" + july[0].substring(0, 4) + "' to '06/30/" + july[1].substring(0, 4) + "'",
                text(screen, R.id.attPeriodTextView));
        assertEquals("1|" + monthLabel(months[3]) + "|Yes|June ok", row(screen, 1));
        assertEquals("2|" + monthLabel(months[2]) + "|No|Increment missing", row(screen, 2));
        assertEquals("3|" + monthLabel(months[1]) + "|Yes|Verified", row(screen, 3));
        // Row 4 must be hidden: neither the previous year's row nor the row of employee 102 may
        // appear.
        assertEquals(null, row(screen, 4));
        back(screen);
    }

    @Test
    public void loginHistoryStartsWithThisLoginAndShowsTheLast30() throws Exception {
        // Thirty older logins for user 1, one per day of a single month at 10:00, each with the
        // day number as the last part of its address.
        StringBuilder older = new StringBuilder();
        for (int i = 1; i <= 30; i++)
            older.append(i > 1 ? "," : "").append("(1, '2025-01-").append(i < 10 ? "0" : "").append(i).append(" 10:00:00', '10.0.0.").append(i).append("', 0)");
        sql("insert into users_secondary (User_ID, current_login, current_ip, last_login_isMobile) values " + older);
        FullscreenMainActivity menu = loginToMainMenu();
        Activity screen = open(menu, R.id.LoginHistory);
        // Logging in adds the newest current_login; it is reformatted without zero padding, since
        // the screen shows hours and minutes that way (for example "10:0").
        String now = new SimpleDateFormat("M/d/yyyy H:m").format(
                new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(rows("select max(current_login) from users_secondary").get(0)[0]));
        assertTrue(row(screen, 1), row(screen, 1).startsWith("1|" + now + "|Mobile|"));
        assertEquals("2|12/15/2026 8:47|Web|10.1.20.34", row(screen, 2));
        assertEquals("3|12/10/2026 19:2|Mobile|192.168.1.23", row(screen, 3));
        assertEquals("4|11/30/2026 9:15|Web|10.1.20.34", row(screen, 4));
        // The newest inserted login, day 30, comes after the three logins already in the database;
        // row 30 holds day 5. That makes 1 + 3 + 26 = 30 rows, so days 1 to 4 are not shown.
        assertEquals("5|1/30/2025 10:0|Web|10.0.0.30", row(screen, 5));
        assertEquals("30|1/5/2025 10:0|Web|10.0.0.5", row(screen, 30));
        assertEquals(null, row(screen, 31));
        assertTrue(text(screen, R.id.reportTimeTextView).startsWith("Last 30 Login records\n"));
        back(screen);
    }

    @Test
    public void smsLogListsThisEmployeesMessagesNewestFirst() throws Exception {
        // Uses the SMS log as it is in the database: four messages for this employee, newest
        // first, and no fifth row.
        FullscreenMainActivity menu = loginToMainMenu();
        Activity screen = open(menu, R.id.SMSLog);
        assertEquals("1|12/16/2026 8:57|03001234567|Attendance Message", row(screen, 1));
        assertEquals("2|12/14/2026 17:26|03001234567|CAMS: Your Casual Leave request for 28-29 Dec 2026 is pending with the HoD.", row(screen, 2));
        assertEquals("3|12/2/2026 9:21|03001234567|CAMS: Your NoC request (NoC for Visit Abroad) was not approved by the HoD.", row(screen, 3));
        assertEquals("4|11/30/2026 12:0|03001234567|CAMS: Salary of November 2026 verified.", row(screen, 4));
        assertEquals(null, row(screen, 5));
        assertTrue(text(screen, R.id.reportTimeTextView).startsWith("Last 30 SMS records\n"));
        back(screen);
    }

    @Test
    public void screensWithNoRowsShowTheirMessage() throws Exception {
        FullscreenMainActivity menu = loginToMainMenu();
        sql("delete from staff_salary_verification where staff_ID=101");
        // All logins are deleted after logging in, so even the current login is gone and the login
        // history is empty.
        sql("delete from users_secondary");
        sql("delete from sms_log where recepient_id=101");
        Activity screen = open(menu, R.id.SalaryVHistoryButton);
        assertEquals("No employee leave record found!", lastMessage());
        assertEquals(null, row(screen, 1));
        // With no rows the footer table stays visible.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.footerTable).getVisibility());
        screen = open(back(screen), R.id.LoginHistory);
        assertEquals("No employee Record found!", lastMessage());
        assertEquals(null, row(screen, 1));
        screen = open(back(screen), R.id.SMSLog);
        assertEquals("No employee Record found!", lastMessage());
        assertEquals(null, row(screen, 1));
    }

    @Test
    public void aLostDatabaseShowsItsErrorOnEachScreen() throws Exception {
        FullscreenMainActivity menu = loginToMainMenu();
        for (int button : new int[]{R.id.SalaryVHistoryButton, R.id.LoginHistory, R.id.SMSLog}) {
            // A final copy of the current menu is needed for the lambda, because menu is
            // reassigned at the end of each pass.
            final FullscreenMainActivity m = menu;
            org.robolectric.shadows.ShadowToast.reset();
            m.findViewById(button).performClick();
            // The connection is cut only after the menu's background task has started the screen,
            // so only the screen's own load meets the lost database.
            waitFor(() -> shadowOf(m).peekNextStartedActivity() != null);
            ((SessionClass) m.getApplicationContext()).conn.close();        // the server is gone
            System.setProperty("cams.db.url", "jdbc:unreachable:cams");
            Activity screen = follow(m);
            View progress = screen.findViewById(R.id.login_progress);
            waitFor(() -> progress.getVisibility() != View.VISIBLE);
            assertTrue(org.robolectric.shadows.ShadowToast.getTextOfLatestToast() != null);
            assertEquals(null, row(screen, 1));
            // The URL is restored before going back, so the next pass starts from a working menu.
            System.setProperty("cams.db.url", dbUrl);
            menu = back(screen);
        }
    }

    @Test
    public void urduScreensShowUrduLabels() throws Exception {
        sql("delete from staff_salary_verification");
        sql("insert into staff_salary_verification (staff_ID, verification_month, verified, verification_remarks) values"
                + " (101, '" + fiscalMonth(0) + "', 1, 'a'), (101, '" + fiscalMonth(1) + "', 0, 'b')");
        FullscreenMainActivity menu = loginToMainMenu();
        menu.findViewById(R.id.EUButton).performClick();
        // The language button starts a new main menu; every screen below is opened from that menu.
        menu = (FullscreenMainActivity) follow(menu);
        Activity screen = open(menu, R.id.SalaryVHistoryButton);
        assertEquals("** - موجودہ مالی سال", text(screen, R.id.reportTimeTextView));
        // Newest first: the second fiscal month, which is not verified and has remark b, comes
        // before the first.
        assertTrue(row(screen, 1), row(screen, 1).endsWith("|نہیں|b"));
        assertTrue(row(screen, 2), row(screen, 2).endsWith("|ہاں|a"));
        screen = open(back(screen), R.id.LoginHistory);
        assertTrue(row(screen, 1), row(screen, 1).contains("|موبائل|"));
        assertEquals("2|12/15/2026 8:47|ویب سائٹ|10.1.20.34", row(screen, 2));
        screen = open(back(screen), R.id.SMSLog);
        assertEquals("1|12/16/2026 8:57|03001234567|حاضری کی اطلاع", row(screen, 1));
        assertTrue(text(screen, R.id.reportTimeTextView).startsWith("آخری 30 ایس ایم ایس \n"));
    }
}
