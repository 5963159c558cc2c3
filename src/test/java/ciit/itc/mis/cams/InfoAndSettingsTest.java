/*
 * Robolectric tests that log in as the demo employee, open the official information, contact
 * information and account settings screens from the main menu, drive their widgets, and check both
 * the shown text and the database rows. Every test starts from loginToMainMenu and moves between
 * screens with open and back, so each reopened screen reads its state again. Dialogs and messages
 * are read only after idle() lets posted work run on the main looper. The tests depend on the
 * seeded record of staff 101 and the demo user, and several of them change that data through sql
 * updates or the screens themselves.
 */
package ciit.itc.mis.cams;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Official information with its verification, contact information, account settings. */
public class InfoAndSettingsTest extends CamsTestBase {
    /**
     * Stored password value of the demo user before any change. The password test expects it to
     * move into xpassword, and the mistakes test expects it to stay in password while xpassword
     * remains null.
     */
    private static final String DEMO_HASH = "d3ad9315b7be5dd53b31a273b3b3aba5defe700808305aa16a3062b76658a791";

    /**
     * Only sets the text of the field; the caller still has to press the button that reads it.
     */
    private static void type(Activity a, int id, String value) {
        ((EditText) a.findViewById(id)).setText(value);
    }

    /**
     * Turns the field's setError text into a String so assertEquals can compare it, with null
     * meaning the field shows no error.
     */
    private static String error(Activity a, int id) {
        CharSequence e = ((EditText) a.findViewById(id)).getError();
        return e == null ? null : e.toString();
    }

    /**
     * Runs pending main-looper work first, so a dialog shown from a posted callback already
     * exists. The result is null when no AlertDialog has been shown, which the mistakes test
     * relies on.
     */
    private static AlertDialog dialog() {
        idle();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    @Test
    public void officialInformationShowsTheRecordAndTheLeavesOfTheLeaveYear() throws Exception {
        // the leave year runs from 1 July: rows relative to today's leave year
        Calendar now = Calendar.getInstance();
        // MONTH is zero-based, so a value above 5 means July or later, and y is the year in which
        // the current leave year began. For example, in March 2025 y is 2024, and in August 2025 y
        // is 2025.
        int y = now.get(Calendar.MONTH) > 5 ? now.get(Calendar.YEAR) : now.get(Calendar.YEAR) - 1;
        // Clears this employee's leaves so the counts checked below come only from the rows
        // inserted here.
        sql("delete from staff_leaves where staff_id=101");
        // The expected counts follow from these rows. The two casual rows dated in the leave year
        // give 2 + 3 = 5 days, while the casual row that ends before 1 July and the type 2 row are
        // not counted. The three one-day type 10 rows give 3.
        sql("insert into staff_leaves (staff_id, leave_type, from_date, to_date, total_days, leave_expired) values"
                + " (101, 1, '" + y + "-07-01', '" + y + "-07-02', 2, 0),"     // CL in the year
                + " (101, 1, '" + y + "-06-29', '" + y + "-07-01', 3, 0),"     // CL ending in it
                + " (101, 1, '" + y + "-06-20', '" + y + "-06-21', 2, 0),"     // CL of the year before
                + " (101, 2, '" + y + "-07-06', '" + y + "-07-10', 5, 0),"     // Earned Leave: no CL
                + " (101, 10, '" + y + "-07-03', '" + y + "-07-03', 1, 0), (101, 10, '" + y + "-07-13', '" + y + "-07-13', 1, 0),"
                + " (101, 10, '" + y + "-07-14', '" + y + "-07-14', 1, 0)");
        Activity info = open(loginToMainMenu(), R.id.MyOfficeInfoButton);
        assertTrue(text(info, R.id.TitleTextView).startsWith("Official Information\n"));
        assertEquals("101", text(info, R.id.MachineIDDTextView));
        assertEquals("Ahmed Raza", text(info, R.id.EmailDTextView));
        assertEquals("Computer Science", text(info, R.id.AddressDTextView));
        assertEquals("Assistant Professor", text(info, R.id.PhoneDTextView));
        assertEquals("BPS-18", text(info, R.id.MobileDTextView));
        assertEquals("F-2010-101", text(info, R.id.DOBDTextView));
        assertEquals("PhD Computer Science Quaid-i-Azam University 2015", text(info, R.id.QUALDTextView));
        assertEquals("12 Apr, 1985", text(info, R.id.MobileDTextViewDoB));
        assertEquals("1 Sep, 2010", text(info, R.id.MobileDTextViewDoJ));
        assertEquals("1 Sep, 2012", text(info, R.id.MobileDTextViewDoR));
        assertEquals("Lecturer/BPS-17", text(info, R.id.MobileDTextViewJDP));
        assertEquals("1 Jul, 2018", text(info, R.id.MobileDTextViewCG));
        assertEquals("BPS-19 (Time Scale)(1-Jul-2023)", text(info, R.id.TimeScaleDTextView));
        // The first argument prints the actual text on failure. The expected prefix is the
        // verification timestamp from the seeded record.
        assertTrue(text(info, R.id.blankTextView), text(info, R.id.blankTextView).startsWith("2026-12-16 17:06:19"));
        assertTrue(text(info, R.id.blankTextView).endsWith(" (ID: 101)"));
        assertEquals("5", text(info, R.id.CLDTextView));
        assertEquals("3", text(info, R.id.SLDTextView));
        assertEquals("Continue [Confirm] (CL:6.0)", text(info, R.id.CNICDTextView));
        // The spinner shows its prompt because the seeded record has no domicile district yet; the
        // next test confirms domicile_district is null before saving.
        assertEquals("Please Select District", ((Spinner) info.findViewById(R.id.MobileDSpinnerDomicile)).getSelectedItem());
        // The save button stays visible while data_verified_by_employee is 0.
        assertEquals(View.VISIBLE, info.findViewById(R.id.saveButton).getVisibility());
    }

    @Test
    public void verifyingNeedsADistrictThenSavesItOnceAndLocksTheRecord() throws Exception {
        Activity info = open(loginToMainMenu(), R.id.MyOfficeInfoButton);
        Spinner district = info.findViewById(R.id.MobileDSpinnerDomicile);
        // With only the prompt selected, save shows a message instead of a confirm dialog.
        info.findViewById(R.id.saveButton).performClick();
        assertEquals("Please select Domicile District!", lastMessage());
        // Finds the district's position by scanning the adapter items rather than assuming an
        // index.
        int lahore = 0;
        while (!"Lahore".equals(district.getItemAtPosition(lahore))) lahore++;
        district.setSelection(lahore);
        info.findViewById(R.id.saveButton).performClick();
        // The negative button cancels, and the next check shows nothing was written.
        dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        assertEquals(1, rows("select id from teachers where id=101 and data_verified_by_employee=0 and domicile_district is null").size());
        info.findViewById(R.id.saveButton).performClick();
        AlertDialog confirm = dialog();
        assertTrue(shadowOf(confirm).getMessage().toString().startsWith("Do you want to verify and save the record?"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("Congratulations! Record Verified Successfully.", lastMessage());
        // The save stores the province as well as the district, together with the verified flag.
        assertEquals(1, rows("select id from teachers where id=101 and domicile='Punjab' and domicile_district='Lahore'"
                + " and data_verified_by_employee=1").size());
        assertEquals(View.GONE, info.findViewById(R.id.saveButton).getVisibility());
        assertFalse(district.isEnabled());
        // opened again: still locked, with the saved district
        info = open(back(info), R.id.MyOfficeInfoButton);
        district = info.findViewById(R.id.MobileDSpinnerDomicile);
        assertEquals("Lahore", district.getSelectedItem());
        assertFalse(district.isEnabled());
        assertEquals(View.GONE, info.findViewById(R.id.saveButton).getVisibility());
    }

    @Test
    public void missingDatesLeaveTheirFieldBlankAndALostDatabaseStillAsksForADistrict() throws Exception {
        // Removes two dates and marks the record verified before the screen loads.
        sql("update teachers set dob=null, date_of_regularisation=null, data_verified_by_employee=1 where id=101");
        FullscreenMainActivity menu = loginToMainMenu();
        Activity info = open(menu, R.id.MyOfficeInfoButton);
        // Each null date becomes an empty field. Joined with "|", the fields read DoB, DoJ, DoR
        // and CG, so the empty first and third segments are the removed dates.
        assertEquals("|1 Sep, 2010||1 Jul, 2018", text(info, R.id.MobileDTextViewDoB) + "|" + text(info, R.id.MobileDTextViewDoJ)
                + "|" + text(info, R.id.MobileDTextViewDoR) + "|" + text(info, R.id.MobileDTextViewCG));
        // Already verified, so there is no save button.
        assertEquals(View.GONE, info.findViewById(R.id.saveButton).getVisibility());
        assertTrue(text(info, R.id.blankTextView).endsWith(" (ID: 101)"));
        assertTrue(text(info, R.id.CNICDTextView), text(info, R.id.CNICDTextView).startsWith("Continue [Confirm] (CL:"));
        Activity contacts = open(back(info), R.id.MyContactInfoButton);
        // The contact screen's date of birth is also empty, which gives the leading "|".
        assertEquals("|35202-1234567-1|Jazz", text(contacts, R.id.DOBDTextView) + "|" + text(contacts, R.id.CNICDTextView)
                + "|" + text(contacts, R.id.NETWORKDTextView));
        menu = back(contacts);
        ((SessionClass) RuntimeEnvironment.getApplication()).conn.close();
        System.setProperty("cams.db.url", "jdbc:nosuchdb:x"); // the database can't be reached: no districts
        info = open(menu, R.id.MyOfficeInfoButton);
        // Without any districts, saving still refuses to go on and asks for one.
        info.findViewById(R.id.saveButton).performClick();
        assertEquals("Please select Domicile District!", lastMessage());
    }

    @Test
    public void contactInformationShowsTheEmployeesContacts() throws Exception {
        Activity contacts = open(loginToMainMenu(), R.id.MyContactInfoButton);
        assertTrue(text(contacts, R.id.TitleTextView).startsWith("Contact Information\n"));
        assertEquals("ahmed.raza@example.edu.pk", text(contacts, R.id.EmailDTextView));
        assertEquals("House 12, Street 4, G-9/2, Islamabad", text(contacts, R.id.AddressDTextView));
        assertEquals("051-9247000", text(contacts, R.id.PhoneDTextView));
        assertEquals("03001234567", text(contacts, R.id.MobileDTextView));
        assertEquals("12 Apr, 1985", text(contacts, R.id.DOBDTextView));
        assertEquals("35202-1234567-1", text(contacts, R.id.CNICDTextView));
        assertEquals("Jazz", text(contacts, R.id.NETWORKDTextView));
    }

    @Test
    public void changedPasswordIsStoredAndLogsIn() throws Exception {
        Activity settings = open(loginToMainMenu(), R.id.MyAccountSettingsButton);
        type(settings, R.id.currentPassword, DEMO_PASSWORD);
        type(settings, R.id.password, "secret9");
        type(settings, R.id.confirmPassword, "secret9");
        settings.findViewById(R.id.changeButton).performClick();
        assertEquals("Password successfully changed!", lastMessage());
        // The expected hash is computed with the application's own encryptPassword, so the test
        // does not fix its value.
        String hash = ((SessionClass) RuntimeEnvironment.getApplication()).encryptPassword("secret9");
        // After the change the new hash is in password and the previous hash is kept in xpassword.
        assertEquals(1, rows("select id from users where login='" + DEMO_MOBILE + "' and password='" + hash
                + "' and xpassword='" + DEMO_HASH + "'").size());
        // A fresh login screen fills in the new plain password, which shows the saved credentials
        // were updated too.
        assertEquals("secret9", text(Robolectric.buildActivity(LoginActivity.class).setup().get(), R.id.password));
        LoginActivity login = tryLogin(DEMO_MOBILE, "secret9");
        // Logging in with the new password starts the main menu.
        assertEquals(FullscreenMainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void changedEmailIsStored() throws Exception {
        Activity settings = open(loginToMainMenu(), R.id.MyAccountSettingsButton);
        // The field starts with the email stored in teachers.
        assertEquals("ahmed.raza@example.edu.pk", text(settings, R.id.email));
        type(settings, R.id.email, "a.raza@example.com");
        settings.findViewById(R.id.changeEmailButton).performClick();
        assertEquals("Email successfully changed!", lastMessage());
        assertEquals("a.raza@example.com", rows("select email from teachers where id=101").get(0)[0]);
        // Dismisses the success dialog before going back.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The reopened screen reads the new email back from the database.
        settings = open(back(settings), R.id.MyAccountSettingsButton);
        assertEquals("a.raza@example.com", text(settings, R.id.email));
    }

    @Test
    public void accountMistakesShowTheirErrorAndChangeNothing() throws Exception {
        Activity settings = open(loginToMainMenu(), R.id.MyAccountSettingsButton);
        type(settings, R.id.currentPassword, "wrong1");
        type(settings, R.id.password, "secret9");
        type(settings, R.id.confirmPassword, "secret9");
        settings.findViewById(R.id.changeButton).performClick();
        assertEquals("Existing password do not match!", error(settings, R.id.currentPassword));
        type(settings, R.id.currentPassword, DEMO_PASSWORD);
        // A four-character password is refused, so the shortest one accepted is five characters.
        type(settings, R.id.password, "abcd");
        type(settings, R.id.confirmPassword, "abcd");
        settings.findViewById(R.id.changeButton).performClick();
        assertEquals("Password length should be greater than 4!", error(settings, R.id.password));
        type(settings, R.id.password, "secret9");
        type(settings, R.id.confirmPassword, "secret8");
        settings.findViewById(R.id.changeButton).performClick();
        assertEquals("Confirm Password is wrong!", error(settings, R.id.confirmPassword));
        // None of the three attempts changed the stored password or set xpassword.
        assertEquals(1, rows("select id from users where password='" + DEMO_HASH + "' and xpassword is null").size());
        for (String bad : new String[]{"abc", "abc@"}) {   // "abc@": nothing after the @ (the third check)
            type(settings, R.id.email, bad);
            settings.findViewById(R.id.changeEmailButton).performClick();
            // The bad value is the failure message, which shows which input slipped through.
            assertEquals(bad, "Invalid Email Address Entered!", error(settings, R.id.email));
        }
        // Null here means no AlertDialog was shown, so no email attempt reached the success
        // dialog.
        assertNull(dialog());
        assertEquals("ahmed.raza@example.edu.pk", rows("select email from teachers where id=101").get(0)[0]);
    }

    @Test
    public void notificationSwitchStartsFromAccessOptsOutAndAsksToEnable() throws Exception {
        Activity settings = open(loginToMainMenu(), R.id.MyAccountSettingsButton);
        Switch allow = settings.findViewById(R.id.AllowNotificationsOption);
        // The switch starts checked while the system reports notifications as enabled; the last
        // step of this test shows the initial state follows that flag.
        assertTrue(allow.isChecked());
        // Turning the switch off opens the system app-notification settings and records
        // in_App_Notifications_Opt_Out=1 for the demo login.
        allow.performClick();                                   // off
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", opened.getAction());
        assertEquals(1, rows("select id from users where login='" + DEMO_MOBILE + "' and in_App_Notifications_Opt_Out=1").size());
        // Turning it on first asks in a dialog, and only the positive button opens the settings
        // screen.
        allow.performClick();                                   // on
        assertEquals("Enable Notifications?", lastMessage());
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS",
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        Context app = RuntimeEnvironment.getApplication();
        // Disables notifications in the shadow manager, so the reopened screen starts with the
        // switch off.
        shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).setNotificationsEnabled(false);
        settings = open(back(settings), R.id.MyAccountSettingsButton);
        assertFalse(((Switch) settings.findViewById(R.id.AllowNotificationsOption)).isChecked());
    }

    @Test
    public void urduScreensTranslateStatusAndMessages() throws Exception {
        FullscreenMainActivity menu = loginToMainMenu();
        // The language button restarts the main menu, and follow returns the new instance.
        menu.findViewById(R.id.EUButton).performClick();
        menu = (FullscreenMainActivity) follow(menu);
        Activity info = open(menu, R.id.MyOfficeInfoButton);
        assertTrue(text(info, R.id.TitleTextView).startsWith("دفتری معلومات\n"));
        assertTrue(text(info, R.id.CNICDTextView), text(info, R.id.CNICDTextView).startsWith("جاری [Confirm] (CL:"));
        Spinner district = info.findViewById(R.id.MobileDSpinnerDomicile);
        // Picks position 1 so that save is not refused for the prompt.
        district.setSelection(1);
        info.findViewById(R.id.saveButton).performClick();
        // Confirms straight away, and the success message appears in Urdu.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        assertEquals("مبارکباد! آپ کا ریکارد تصدیق ہو گیا۔", lastMessage());
        Activity contacts = open(back(info), R.id.MyContactInfoButton);
        assertTrue(text(contacts, R.id.TitleTextView).startsWith("رابطے کی معلومات\n"));
        Activity settings = open(back(contacts), R.id.MyAccountSettingsButton);
        // "abc@" has nothing after the @, so the Urdu error is shown.
        type(settings, R.id.email, "abc@");
        settings.findViewById(R.id.changeEmailButton).performClick();
        assertEquals("ای-میل غلط ہے!", error(settings, R.id.email));
    }
}
