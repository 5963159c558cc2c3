/*
 * Exercises the NoC request screens through Robolectric against the test database. It covers
 * applying with a date range and an attached image, each validation refusal, the request history
 * table, and withdrawing a pending request. Helpers open ApplyNoC from the main menu, set the
 * spinner, answer the date picker, and hand the chosen Uri back through the activity's result path
 * as the system chooser would. History rows are read cell by cell from views named by row and
 * column. The database is then queried to check what was stored or left unchanged.
 */
package ciit.itc.mis.cams;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Native graphics mode lets the attached image be decoded and re-encoded for real, which the
 * upload check below depends on.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class NocTest extends CamsTestBase {
    /**
     * Lists every request id, so comparing sizes before and after shows whether a row was added or
     * removed.
     */
    static final String REQUESTS = "select id from staff_letter_request order by id";

    private ApplyNoC openApplyNoC() throws Exception {
        return (ApplyNoC) open(loginToMainMenu(), R.id.ApplyNoCButton);
    }

    private NoCHistoryActivity openHistory() throws Exception {
        ApplyNoC noc = openApplyNoC();
        noc.findViewById(R.id.historyButton).performClick();
        final NoCHistoryActivity h = (NoCHistoryActivity) follow(noc);
        // The history loads in the background, and the progress view turning GONE marks the end of
        // loading. Rows are read only after that.
        waitFor(() -> h.findViewById(R.id.login_progress).getVisibility() == View.GONE);
        return h;
    }

    private static void selectType(ApplyNoC a, String name) {
        Spinner s = a.findViewById(R.id.leaveType);
        // Walks every entry and selects each match. The assert then fails if the name is not in
        // the list.
        for (int i = 0; i < s.getCount(); i++) if (name.equals(s.getItemAtPosition(i))) s.setSelection(i);
        idle();
        assertEquals(name, s.getSelectedItem());
    }

    private static void fill(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /** Picks a date in the DatePicker the date field opens. */
    private static void pickDate(ApplyNoC a, int field, int y, int m, int d) {
        a.findViewById(field).performClick();
        DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from 0, so the 1-based m is lowered: m = 3 selects the picker's
        // month 2, which is the third month.
        dialog.updateDate(y, m - 1, d);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps an upload icon and, when it opens the system chooser, returns the chosen Uri as the chooser would. */
    private static void pickFile(ApplyNoC a, int icon, Uri chosen) {
        a.findViewById(icon).performClick();
        ShadowActivity.IntentForResult started, chooser = null;
        // Drains every activity started for a result and keeps the last chooser, so leftovers from
        // earlier taps can't be answered by mistake.
        while ((started = shadowOf(a).getNextStartedActivityForResult()) != null) {
            if (Intent.ACTION_CHOOSER.equals(started.intent.getAction())) chooser = started;
        }
        // With no chooser started there is nothing to answer, and the tap's outcome is left to the
        // toast checks. Otherwise the chosen Uri comes back as RESULT_OK data.
        if (chooser == null) return;
        shadowOf(a).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        idle();
    }

    private static void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        idle();
    }

    private static byte[] png() throws Exception {
        // A 24 by 16 image of one colour, encoded as PNG by ImageIO. Every call draws the same
        // pixels.
        BufferedImage img = new BufferedImage(24, 16, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 24; x++) for (int y = 0; y < 16; y++) img.setRGB(x, y, 0x2060A0);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    private static String[] row(Activity a, int n) {
        String[] r = new String[4];
        for (int c = 1; c <= 4; c++) {
            // Cell ids are looked up by name as tr + row + column, so row 3 column 1 is tr31. A
            // hidden cell becomes null, so a row that doesn't show reads as four nulls.
            int id = a.getResources().getIdentifier("tr" + n + c, "id", a.getPackageName());
            r[c - 1] = a.findViewById(id).getVisibility() == View.VISIBLE ? text(a, id).trim() : null;
        }
        return r;
    }

    @Test
    public void applyingAddsTheRequestAndUploadsTheAttachedImage() throws Exception {
        final byte[] image = png();
        Uri chosen = Uri.parse("content://com.android.providers.media.documents/document/photo.png");
        // Serves the PNG bytes for the content Uri, so the screen can read the chosen file through
        // the content resolver.
        shadowOf(RuntimeEnvironment.getApplication().getContentResolver())
                .registerInputStreamSupplier(chosen, () -> new ByteArrayInputStream(image));
        shadowOf(MimeTypeMap.getSingleton()).addExtensionMimeTypeMapping("png", "image/png"); // Android's own table
        ApplyNoC noc = openApplyNoC();
        selectType(noc, "NoC for Conference Abroad");
        // This type needs from and to dates, so their row is shown.
        assertEquals(View.VISIBLE, noc.findViewById(R.id.fromToDatesRow).getVisibility());
        pickDate(noc, R.id.fromDate, 2027, 3, 1);
        pickDate(noc, R.id.toDate, 2027, 3, 3);
        fill(noc, R.id.leaveReason, "Paper at ICSE");
        fill(noc, R.id.visitPlace, "Berlin");
        pickFile(noc, R.id.uploadButtonIcon1, chosen);
        assertTrue(text(noc, R.id.uploadFile1).endsWith("photo.png"));

        noc.findViewById(R.id.applyButton).performClick();
        assertTrue(lastMessage(), lastMessage().startsWith("Do you want to submit request 'NoC for Conference Abroad' from  '"));
        // The 1st to the 3rd counts both ends, which gives 3 days.
        assertTrue(lastMessage(), lastMessage().endsWith("[3 Day(s)]?"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Congratulations! NoC Request Submitted Successfully.", lastMessage());
        assertTrue(ShadowToast.showedToast("Successfully Uploaded File: photo.png"));

        // Reads the newest request. convert turns the dates into text so they can be matched by
        // prefix.
        List<String[]> req = rows("select id, letter_type, purpose, visit_place, leaving_for, total_days, convert(varchar, from_date),"
                + " convert(varchar, to_date), hod_approved from staff_letter_request where id = (select max(id) from staff_letter_request)");
        // Columns 1 to 5 must hold letter type 7, the purpose, the visit place, leaving_for 1 and
        // 3 days. hod_approved must still be null.
        assertArrayEquals(new String[]{"7", "Paper at ICSE", "Berlin", "1", "3"}, Arrays.copyOfRange(req.get(0), 1, 6));
        assertTrue(req.get(0)[6].startsWith("2027-03-01") && req.get(0)[7].startsWith("2027-03-03") && req.get(0)[8] == null);
        List<String[]> files = rows("select staff_id, file_title, file_size, content_type, rawtohex(uploaded_file) from staff_letter_request_files"
                + " where letter_request_id = " + req.get(0)[0]);
        assertEquals(1, files.size());
        // The stored size must equal the byte count, which is half the hex length. The content
        // type is image/jpeg even though a PNG was chosen, so the upload is stored as JPEG.
        assertArrayEquals(new String[]{"101", "Doc", "" + files.get(0)[4].length() / 2, "image/jpeg"}, Arrays.copyOf(files.get(0), 4));
        assertTrue("a JPEG", files.get(0)[4].toLowerCase().startsWith("ffd8ff"));

        // OK on the success dialog returns to the main menu.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(follow(noc) instanceof FullscreenMainActivity);
    }

    @Test
    public void eachCheckShowsItsMessageAndAddsNothing() throws Exception {
        int before = rows(REQUESTS).size();
        ApplyNoC noc = openApplyNoC();
        selectType(noc, "NoC for Conference Abroad");
        pickDate(noc, R.id.fromDate, 2027, 3, 5);
        // A to date before the from date is the first refusal. Each later step fixes the previous
        // fault and empties the next field.
        pickDate(noc, R.id.toDate, 2027, 3, 4);
        fill(noc, R.id.leaveReason, "Paper at ICSE");
        fill(noc, R.id.visitPlace, "Berlin");
        noc.findViewById(R.id.applyButton).performClick();
        assertEquals("To Date cannot be less than From Date", lastMessage());
        pickDate(noc, R.id.toDate, 2027, 3, 6);
        fill(noc, R.id.leaveReason, "");
        noc.findViewById(R.id.applyButton).performClick();
        assertEquals("'Purpose:' cannot be blank", lastMessage());
        fill(noc, R.id.leaveReason, "Paper at ICSE");
        fill(noc, R.id.visitPlace, "");
        noc.findViewById(R.id.applyButton).performClick();
        assertEquals("Please provide 'Visit Place:' details.", lastMessage());

        selectType(noc, "NoC for Ex-Pakistan Leave"); // Pending-HR in the demo data
        fill(noc, R.id.leaveReason, "Family visit");
        fill(noc, R.id.visitPlace, "Doha");
        noc.findViewById(R.id.applyButton).performClick();
        assertEquals("This NoC application already exist in pending.", lastMessage());

        selectType(noc, "NoC for Passport"); // rejected by HR: not pending, so it reaches the confirmation; No adds nothing
        fill(noc, R.id.leaveReason, "Passport renewal");
        noc.findViewById(R.id.applyButton).performClick();
        assertEquals("Do you want to submit request 'NoC for Passport'?", lastMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        // None of the attempts above reached the database.
        assertEquals(before, rows(REQUESTS).size());

        // attachments: file 2 or 3 before 1, 3 before 2, the same file twice, a file over 4 MB
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File small = new File(dir, "scan.png"), other = new File(dir, "other.png"), big = new File(dir, "big.png");
        Files.write(small.toPath(), png());
        Files.write(other.toPath(), png());
        try (RandomAccessFile f = new RandomAccessFile(big, "rw")) {
            // One byte over the limit, 4 * 1048576 + 1 = 4,194,305 bytes, so the file is refused
            // as over 4 MB.
            f.setLength(4 * 1048576 + 1);
        }
        // Slot 2 or 3 chosen before slot 1, and slot 3 before slot 2, are refused with a toast and
        // leave the slot empty.
        pickFile(noc, R.id.uploadButtonIcon2, Uri.fromFile(small));
        assertEquals("Please Select File 1 first!", ShadowToast.getTextOfLatestToast());
        pickFile(noc, R.id.uploadButtonIcon3, Uri.fromFile(small));
        assertEquals("ERROR: Please Select File 1 first!", ShadowToast.getTextOfLatestToast());
        pickFile(noc, R.id.uploadButtonIcon1, Uri.fromFile(big));
        assertEquals("ERROR: File 1 size exceeds '4' MB limit!", ShadowToast.getTextOfLatestToast());
        pickFile(noc, R.id.uploadButtonIcon1, Uri.fromFile(small));
        pickFile(noc, R.id.uploadButtonIcon3, Uri.fromFile(other));
        assertEquals("ERROR: Please Select File 2 first!", ShadowToast.getTextOfLatestToast());
        pickFile(noc, R.id.uploadButtonIcon2, Uri.fromFile(small));
        assertEquals("ERROR: File 1 and File 2 are same!", ShadowToast.getTextOfLatestToast());
        // small and other hold the same pixels yet are accepted together, so sameness is judged by
        // which file is picked, not by its content.
        pickFile(noc, R.id.uploadButtonIcon2, Uri.fromFile(other));
        pickFile(noc, R.id.uploadButtonIcon3, Uri.fromFile(other));
        assertEquals("ERROR: File 2 and File 3 are same!", ShadowToast.getTextOfLatestToast());
        // Only accepted picks fill a slot, each shown by its full path. Slot 3 keeps its
        // placeholder.
        assertEquals(small.getAbsolutePath(), text(noc, R.id.uploadFile1));
        assertEquals(other.getAbsolutePath(), text(noc, R.id.uploadFile2));
        assertEquals("Upload File (If any)", text(noc, R.id.uploadFile3));
        // Picking files alone writes no file rows.
        assertEquals(0, rows("select id from staff_letter_request_files").size());
    }

    @Test
    public void historyShowsTypeNamesAndEachStateNewestFirst() throws Exception {
        int fy = fiscalYear();   // the demo's decided requests (fiscal year 2026) moved into this fiscal year
        // Shifts only decided requests (hr_approved set) by the years between the demo's fiscal
        // year and the current one, so they fall in this fiscal year. Pending requests keep their
        // dates.
        sql("update staff_letter_request set applied_on = dateadd(year, " + (fy - 2026) + ", applied_on) where hr_approved is not null");
        NoCHistoryActivity h = openHistory();
        assertArrayEquals(new String[]{"1", "5/10/" + fy, "Experience Certificate", "Approved"}, row(h, 1));
        assertArrayEquals(new String[]{"2", "14/9/" + fy, "NoC for Visa", "Rejected"}, row(h, 2));
        // Row 3, the only request pending with the HoD, carries the trash mark before its number.
        // Row 7 doesn't show at all.
        assertArrayEquals(new String[]{"\uD83D\uDDD1 3", "15/12/2026", "Salary Certificate", "(Pending-HoD)"}, row(h, 3));
        assertArrayEquals(new String[]{"4", "8/12/2026", "NoC for Ex-Pakistan Leave", "(Pending-HR)"}, row(h, 4));
        assertArrayEquals(new String[]{"5", "1/12/2026", "NoC for Visit Abroad", "(Reject-HoD)"}, row(h, 5));
        assertArrayEquals(new String[]{"6", "20/11/2026", "NoC for Passport", "(Reject-HR)"}, row(h, 6));
        assertArrayEquals(new String[4], row(h, 7));
    }

    @Test
    public void historyListsThisFiscalYearsDecidedRequestsUpToItsLastRow() throws Exception {
        int fy = fiscalYear();
        String decided = "insert into staff_letter_request (staff_id, applied_on, letter_type, hod_approved, hod_approved_at,"
                + " hr_approved, hr_approved_at) values (101, '%s', 11, 1, getDate(), 1, getDate())";
        // Dated the day before this fiscal year starts, so it belongs to the previous year and
        // must not appear in the first seven rows.
        sql(String.format(decided, fy + "-06-30"));                      // decided last fiscal year
        NoCHistoryActivity h = openHistory();
        for (int r = 1; r <= 7; r++) assertTrue(r + "", !"NoC for Part-time Employment".equals(row(h, r)[2]));
        // Thirty more requests at the start of this fiscal year push the table to at least 31
        // rows. Row 31 must show one of them, and no error toast may appear.
        for (int i = 0; i < 30; i++) sql(String.format(decided, fy + "-07-01"));
        h = openHistory();
        assertArrayEquals(new String[]{"31", "1/7/" + fy, "NoC for Part-time Employment", "Approved"}, row(h, 31));
        assertEquals(null, ShadowToast.getTextOfLatestToast());
    }

    /** The year this fiscal year (1 July to 30 June) starts in. */
    private static int fiscalYear() {
        // Comparing with Calendar.JULY avoids counting months by hand. July to December gives this
        // calendar year, and January to June gives the previous one.
        java.util.Calendar now = java.util.Calendar.getInstance();
        return now.get(java.util.Calendar.MONTH) >= java.util.Calendar.JULY ? now.get(java.util.Calendar.YEAR) : now.get(java.util.Calendar.YEAR) - 1;
    }

    @Test
    public void aLostDatabaseShowsItsErrorOnTheHistory() throws Exception {
        ApplyNoC noc = openApplyNoC();
        noc.findViewById(R.id.historyButton).performClick();
        ((SessionClass) noc.getApplicationContext()).conn.close();      // the server is gone
        // The connection closes after the click but before the history opens, so its load fails.
        // The URL change keeps any reconnect from succeeding.
        System.setProperty("cams.db.url", "jdbc:unreachable:cams");
        NoCHistoryActivity h = (NoCHistoryActivity) follow(noc);
        waitFor(() -> h.findViewById(R.id.login_progress).getVisibility() == View.GONE);
        assertTrue(ShadowToast.getTextOfLatestToast() != null);
        assertArrayEquals(new String[4], row(h, 1));
    }

    @Test
    public void withdrawingDeletesOnlyThatPendingRequest() throws Exception {
        List<String[]> before = rows(REQUESTS);
        String salary = rows("select id from staff_letter_request where letter_type = 12").get(0)[0];
        NoCHistoryActivity h = openHistory();
        h.findViewById(R.id.tr41).performClick(); // Pending-HR: no trash mark, nothing to ask
        AlertDialog shown = ShadowAlertDialog.getLatestAlertDialog();
        // No dialog, or none showing, means the click did nothing.
        assertTrue(shown == null || !shown.isShowing());
        h.findViewById(R.id.tr31).performClick();
        assertEquals("Delete this NoC Application? 'Salary Certificate'", lastMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("Successfully Deleted!", lastMessage());
        // Exactly one request disappears, and it is the one with letter type 12.
        List<String[]> after = rows(REQUESTS);
        assertEquals(before.size() - 1, after.size());
        assertTrue(rows("select id from staff_letter_request where id = " + salary).isEmpty());
        // OK on the result dialog returns to the main menu.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(follow(h) instanceof FullscreenMainActivity);
    }
}
