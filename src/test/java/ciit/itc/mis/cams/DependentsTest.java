/*
 * Drives the Dependents screen through the real login and main menu, against the fresh database
 * each test gets, and checks both what the grid and dialogs show and what ends up in
 * staff_dependents. Each test first moves the params window with openDependents, because whether
 * the form can be used depends on today falling between hiDepStartDate and hiDepEndDate. A save
 * takes two dialogs: save opens a confirmation, yes() accepts it and returns the result message,
 * and a second yes() dismisses that message before the grid is checked. Grid cells are found
 * through the generated ids tr<row><col>.
 */
package ciit.itc.mis.cams;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

public class DependentsTest extends CamsTestBase {
    /**
     * One day in milliseconds; it is a long, so from * DAY is computed in long and cannot overflow
     * int.
     */
    private static final long DAY = 24L * 3600 * 1000;
    /**
     * Ordered by id so that two snapshots taken before and after an edit line up row by row.
     */
    private static final String DEPS = "select id,staff_id,name,relationship,marital,dob,nid,gender from staff_dependents order by id";

    /** Sets the params window to today's date -from..+to days, logs in (in Urdu if asked) and opens Dependents. */
    private EditDependents openDependents(int from, int to, boolean urdu) throws Exception {
        // The window is written as full timestamps relative to the current time; for example, from
        // = -30 and to = 30 gives a window from 30 days ago to 30 days ahead, which always
        // contains today.
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long now = System.currentTimeMillis();
        sql("update params set hiDepStartDate='" + f.format(new Date(now + from * DAY))
                + "', hiDepEndDate='" + f.format(new Date(now + to * DAY)) + "'");
        // The window has to be written before login, because the screen reads the params when it
        // loads.
        FullscreenMainActivity menu = loginToMainMenu();
        if (urdu) {
            // The language button starts a new main menu, so the test follows it and opens
            // Dependents from that menu.
            menu.findViewById(R.id.EUButton).performClick();
            menu = (FullscreenMainActivity) follow(menu);
        }
        return (EditDependents) open(menu, R.id.DependentsButton);
    }

    /**
     * Resolves the view id by name, so row 4, column 2 becomes "tr42".
     */
    private static String cell(EditDependents d, int row, int col) {
        return ((TextView) d.findViewById(d.getResources().getIdentifier("tr" + row + col, "id", d.getPackageName())))
                .getText().toString();
    }

    private static void fill(EditDependents d, String name, int y, int m, int day, String cnic, int relation, int marital) {
        ((TextView) d.findViewById(R.id.depName)).setText(name);
        // The date is set through the same picker dialog the user sees, and the month is 1-based
        // here, so March is passed to the picker as 2.
        d.findViewById(R.id.DoBButtonIcon).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(y, m - 1, day);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        // Lets the picker's callback reach the screen before the next fields are set.
        idle();
        ((TextView) d.findViewById(R.id.depCNIC)).setText(cnic);
        ((Spinner) d.findViewById(R.id.relationType)).setSelection(relation);
        ((Spinner) d.findViewById(R.id.maritalStatus)).setSelection(marital);
    }

    /** Clicks the dialog's positive button (Yes, then OK) and returns the message of the dialog that follows. */
    private static String yes(EditDependents d) throws InterruptedException {
        // The dialog showing last is the one accepted: first the confirmation, and on the next
        // call the result message.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(); // the dialog delivers the click through the main looper: let it start the reload before waiting
        waitFor(() -> d.findViewById(R.id.login_progress).getVisibility() == View.GONE);
        return lastMessage();
    }

    /**
     * The grid starts with three rows, followed by a marked "Add New" row; clicking that row's
     * name cell starts a new entry.
     */
    @Test
    public void addingStoresTheDependentForTheEmployeeAndTheGridListsIt() throws Exception {
        EditDependents d = openDependents(-30, 30, false);
        assertEquals("1|Ayesha Ahmed|Wife|20/2/1988", cell(d, 1, 1) + "|" + cell(d, 1, 2) + "|" + cell(d, 1, 3) + "|" + cell(d, 1, 4));
        assertEquals("*4|Add New", cell(d, 4, 1) + "|" + cell(d, 4, 2));
        d.findViewById(R.id.tr42).performClick();
        // Spinner positions are indexes; the query below shows that relation index 4 is stored as
        // 'Son' and marital index 0 as 1.
        fill(d, "Bilal Ahmed", 2020, 3, 15, "35202-3333333-3", 4, 0);
        d.findViewById(R.id.saveButton).performClick();
        assertEquals("Do you want to Submit Dependent data?", lastMessage());
        assertEquals("Congratulations! Dependent Added Successfully.", yes(d));
        // Dismisses the success message; only after this are the grid cells checked.
        yes(d);
        assertEquals(1, rows("select id from staff_dependents where staff_id=101 and name='Bilal Ahmed' and relationship='Son'"
                + " and marital=1 and dob='2020-03-15' and nid='35202-3333333-3' and gender=0").size());
        assertEquals("4|Bilal Ahmed|Son|15/3/2020", cell(d, 4, 1) + "|" + cell(d, 4, 2) + "|" + cell(d, 4, 3) + "|" + cell(d, 4, 4));
        // The new dependent takes row 4, and the "Add New" row moves down to row 5.
        assertEquals("*5|Add New", cell(d, 5, 1) + "|" + cell(d, 5, 2));
    }

    @Test
    public void editingInUrduUpdatesOnlyThatRow() throws Exception {
        // The snapshot is taken before login, so it holds every dependent of every employee.
        List<String[]> before = rows(DEPS);
        EditDependents d = openDependents(-30, 30, true);
        // In Urdu mode the save button still reads "Save" until a row is picked; picking one turns
        // it into "Update".
        assertEquals("Save", text(d, R.id.saveButton));
        // Clicking a cell of row 2 loads that dependent into the form.
        d.findViewById(R.id.tr23).performClick();
        assertEquals("Hamza Ahmed|6/5/2014|35202-1111111-1|Son|Unmarried|Update", text(d, R.id.depName) + "|" + text(d, R.id.DoB)
                + "|" + text(d, R.id.depCNIC) + "|" + ((Spinner) d.findViewById(R.id.relationType)).getSelectedItem()
                + "|" + ((Spinner) d.findViewById(R.id.maritalStatus)).getSelectedItem() + "|" + text(d, R.id.saveButton));
        ((TextView) d.findViewById(R.id.depName)).setText("Hamza Raza");
        ((Spinner) d.findViewById(R.id.maritalStatus)).setSelection(1);
        d.findViewById(R.id.saveButton).performClick();
        // The Urdu confirmation and result messages come from the same two-dialog flow as in
        // English.
        assertEquals(" کیا آپ لواحقین کا اندراج کرنا چاہتے ہیں؟", lastMessage());
        assertEquals("مبادکباد! لواحقین کا اندراج صحیح ہو گیا ہے۔", yes(d));
        yes(d);
        assertEquals("Hamza Raza", cell(d, 2, 2));
        List<String[]> after = rows(DEPS);
        assertEquals(before.size(), after.size());
        // Only the edited row may differ: its name, and its marital value going from 1 to 2. Every
        // other column and every other row must match the snapshot exactly.
        for (int i = 0; i < before.size(); i++) {
            if (before.get(i)[2].equals("Hamza Ahmed")) {
                assertEquals(String.join("|", before.get(i)).replace("Hamza Ahmed", "Hamza Raza").replace("|Son|1|", "|Son|2|"),
                        String.join("|", after.get(i)));
            } else {
                assertEquals(String.join("|", before.get(i)), String.join("|", after.get(i)));
            }
        }
    }

    /**
     * Each case fills the same form and presses save without accepting anything, so each
     * validation message is checked on its own; the row count at the end shows that nothing was
     * inserted.
     */
    @Test
    public void eachCheckShowsItsMessageAndStoresNothing() throws Exception {
        int count = rows(DEPS).size();
        EditDependents d = openDependents(-30, 30, false);
        d.findViewById(R.id.tr42).performClick();
        // The deprecated Date getters give a year offset from 1900 and a 0-based month, hence the
        // +1900 and +1 to match what fill expects.
        Date tomorrow = new Date(System.currentTimeMillis() + DAY);
        Object[][] cases = {
                {"  ", 2020, 3, 15, "35202-3333333-3", 4, 0, "Name cannot be blank!"},
                {"Bilal", tomorrow.getYear() + 1900, tomorrow.getMonth() + 1, tomorrow.getDate(), "35202-3333333-3", 4, 0, "Date of Birth is wrong!"},
                {"Bilal", 2020, 3, 15, "", 4, 0, "CNIC cannot be null!"},
                {"Bilal", 2020, 3, 15, "35202-333333-33", 4, 0, "Invalid CNIC!"},
                {"Bilal", 2020, 3, 15, "35202-3333333-33", 4, 0, "CNIC is wrong!"},
                {"Raza", 1960, 1, 1, "35202-3333333-3", 0, 0, "This relation cannot be Unmarried!"},
                {"Ali", 1990, 1, 1, "35202-3333333-3", 3, 1, "Invalid relation value!"},
                {"Bilal", 2020, 3, 15, "35202-1111111-1", 4, 0, "Record with CNIC already exist!"},
        };
        for (Object[] c : cases) {
            fill(d, (String) c[0], (int) c[1], (int) c[2], (int) c[3], (String) c[4], (int) c[5], (int) c[6]);
            d.findViewById(R.id.saveButton).performClick();
            assertEquals(c[7], lastMessage());
        }
        // a female employee can't add a wife
        sql("update teachers set Gender=1 where id=101");
        d = openDependents(-30, 30, false);
        d.findViewById(R.id.tr42).performClick();
        fill(d, "Sara", 1990, 1, 1, "35202-3333333-3", 2, 1);
        d.findViewById(R.id.saveButton).performClick();
        assertEquals("Invalid relation selected!", lastMessage());
        assertEquals(count, rows(DEPS).size());
    }

    @Test
    public void aLostDatabaseEndsTheLoadAndWithoutDependentsTheFirstCanBeAdded() throws Exception {
        FullscreenMainActivity menu = loginToMainMenu();
        ((SessionClass) RuntimeEnvironment.getApplication()).conn.close();
        System.setProperty("cams.db.url", "jdbc:nosuchdb:x"); // the database can't be reached
        EditDependents d = (EditDependents) open(menu, R.id.DependentsButton);
        // After the failed load the first grid row is hidden and a toast reports the error.
        assertEquals(View.GONE, d.findViewById(R.id.tr12).getVisibility());
        assertNotNull(ShadowToast.getTextOfLatestToast());
        System.setProperty("cams.db.url", dbUrl);
        // With every dependent of this employee deleted, the screen reports that nothing was found
        // and offers "Add New" as row 1.
        sql("delete from staff_dependents where staff_id=101");
        d = openDependents(-30, 30, false);
        assertEquals("No Employee Dependent Record found!", lastMessage());
        assertEquals("*1|Add New", cell(d, 1, 1) + "|" + cell(d, 1, 2));
        d.findViewById(R.id.tr12).performClick();
        fill(d, "Bilal Ahmed", 2020, 3, 15, "35202-3333333-3", 4, 0);
        d.findViewById(R.id.saveButton).performClick();
        assertEquals("Congratulations! Dependent Added Successfully.", yes(d));
        yes(d);
        assertEquals("1|Bilal Ahmed|*2|Add New", cell(d, 1, 1) + "|" + cell(d, 1, 2) + "|" + cell(d, 2, 1) + "|" + cell(d, 2, 2));
    }

    /**
     * A window that ended 30 days ago: the grid still lists the rows, but the edit form, the save
     * button and the "Add New" row are all hidden.
     */
    @Test
    public void outsideTheWindowTheGridShowsAndTheFormIsHidden() throws Exception {
        EditDependents d = openDependents(-60, -30, false);
        assertEquals(View.GONE, d.findViewById(R.id.EditTable).getVisibility());
        assertEquals(View.GONE, d.findViewById(R.id.saveButton).getVisibility());
        assertEquals("3|Fatima Ahmed", cell(d, 3, 1) + "|" + cell(d, 3, 2));
        assertEquals(View.GONE, d.findViewById(R.id.tr42).getVisibility());
    }
}
