/*
 * Drives the main menu through Robolectric after a real login against the test database. It covers
 * the version check that runs on opening, the helpline, store, language, log-out, exit and
 * notification-permission dialogs, and the reminder service the menu starts. Most tests call
 * openMenu, which waits until the menu has started CAMSService, so the params read is finished and
 * any version prompt is already up. Dialog tests act through dialog and press, which look only at
 * the latest showing AlertDialog. Service tests run the started intent themselves with
 * startService and must end it with stop, so its thread is gone before the next test.
 */
package ciit.itc.mis.cams;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Date;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main menu's own jobs (FullscreenMainActivity) and the reminder service (CAMSService). */
public class MainMenuTest extends CamsTestBase {
    /**
     * The store address that the version prompt and Rate Us are expected to open. The Rate Us test
     * also shows the web page being used when nothing handles this one.
     */
    static final String STORE = "market://details?id=ciit.itc.mis.cams";

    /**
     * The application object cast to SessionClass, which the tests use for the database
     * connection, the session and the saved preferences.
     */
    private static SessionClass app() {
        return (SessionClass) RuntimeEnvironment.getApplication();
    }

    /**
     * Shadow of the platform notification manager, used to switch posting off and to count and
     * read what the service has posted.
     */
    private static ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
    }

    /** Logs in and waits for the main menu's version check, which starts CAMSService once it has read params. */
    private FullscreenMainActivity openMenu() throws InterruptedException {
        FullscreenMainActivity menu = loginToMainMenu();
        // peekNextStartedService leaves the intent queued, so a test can still take it with
        // getNextStartedService.
        waitFor(() -> shadowOf(app()).peekNextStartedService() != null);
        return menu;
    }

    private static AlertDialog dialog() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        // A dismissed dialog can still be the latest one, so only a showing dialog is returned.
        // Null means no prompt is up.
        return d != null && d.isShowing() ? d : null;
    }

    private static void press(int button) {
        // Needs a showing dialog, because dialog() returns null otherwise and the click would
        // fail.
        dialog().getButton(button).performClick();
        idle();
    }

    private static Intent started(android.app.Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /** Starts CAMSService as Android does on the main menu's startService. */
    private static ServiceController<CAMSService> startService(Intent intent) {
        // create then startCommand, with flags 0 and start id 1, mirrors the two calls the system
        // makes, so onCreate runs before onStartCommand.
        return Robolectric.buildService(CAMSService.class, intent).create().startCommand(0, 1);
    }

    /** Stops the service as Android does on stopService, and checks that its polling thread ends. */
    private static void stop(ServiceController<CAMSService> service) throws InterruptedException {
        // destroy runs onDestroy. Each live thread named ServiceStartArguments then gets up to 10
        // seconds to end, and one still alive fails the test, so no loop leaks into later tests.
        service.destroy();
        for (Thread t : Thread.getAllStackTraces().keySet()) {
            if (t.getName().equals("ServiceStartArguments")) {
                t.join(10000);
                assertFalse("the service's loop still runs", t.isAlive());
            }
        }
    }

    /** The looper a toast is shown through: Android shows it from the thread that made it, once that thread's looper runs. */
    private static Looper looperOf(Toast toast) throws Exception {
        // Reads Toast's private mHandler field by reflection, so this depends on the framework
        // keeping that field name. The handler's looper is the thread the toast will be shown
        // through.
        Field handler = Toast.class.getDeclaredField("mHandler");
        handler.setAccessible(true);
        return ((Handler) handler.get(toast)).getLooper();
    }

    @Test
    public void sameVersionShowsNothingAndHelplinesDialAfterYes() throws Exception {
        FullscreenMainActivity menu = openMenu();
        // Takes the intent openMenu only peeked at. It must name CAMSService, which shows the
        // version check went through before the prompt check below.
        assertEquals(CAMSService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
        assertNull("no prompt with the app's own version 4.1", dialog());

        menu.findViewById(R.id.SecurityHelpButton).performClick();
        assertEquals("Dial Security Helpline?", lastMessage());
        // Yes starts a dial intent rather than placing a call, so the number is read from the
        // intent's data.
        press(DialogInterface.BUTTON_POSITIVE);
        Intent dial = started(menu);
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:051-9247002", dial.getDataString());

        menu.findViewById(R.id.MedicalHelpButton).performClick();
        assertEquals("Dial Medical Helpline?", lastMessage());
        // No starts nothing, so the next started activity is null. Asking again and choosing Yes
        // then dials the medical number.
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(started(menu));
        menu.findViewById(R.id.MedicalHelpButton).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("tel:051-9247001", started(menu).getDataString());
    }

    @Test
    public void versionCheckWithoutTheDatabaseShowsItsErrorAndStartsNoService() throws Exception {
        LoginActivity login = tryLogin(DEMO_MOBILE, DEMO_PASSWORD);
        app().conn.close(); // the server goes away between the login and the main menu
        // Any reconnect now goes to an address that can't be reached, so the version check fails.
        // The test expects an error toast, no reminder service and the welcome text still set.
        System.setProperty("cams.db.url", "jdbc:unreachable:cams");
        FullscreenMainActivity menu = (FullscreenMainActivity) follow(login);
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertNull(shadowOf(app()).peekNextStartedService());
        assertEquals("Welcome 'Ahmed Raza'", text(menu, R.id.WelcomeTextView));
    }

    @Test
    public void newerVersionOffersTheStorePage() throws Exception {
        // A params version above the app's own 4.1 makes the menu offer an update along with the
        // what's-new text.
        sql("update params set CAMSVersion=4.2");
        FullscreenMainActivity menu = openMenu();
        assertEquals("New version '4.2' is available. Update? Whats New:\nApply for NoC letters with attachments\n"
                + "Add and edit your dependents\nUrdu screens", lastMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent store = started(menu);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(STORE, store.getDataString());
    }

    @Test
    public void versionZeroSuspendsTheApp() throws Exception {
        // Version 0 is treated as a suspension: the menu stays open until OK is pressed, and OK
        // finishes it.
        sql("update params set CAMSVersion=0");
        FullscreenMainActivity menu = openMenu();
        assertEquals("Android Application Temporarily Suspended. Please use Web version [staffportal.example]", lastMessage());
        assertFalse(menu.isFinishing());
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void languageSwitchRelaunchesInUrduForLaterScreensAndPersists() throws Exception {
        FullscreenMainActivity menu = openMenu();
        // The switch finishes this menu and starts a new one, which follow opens. Its button then
        // offers English.
        menu.findViewById(R.id.EUButton).performClick();
        assertTrue(menu.isFinishing());
        FullscreenMainActivity urdu = (FullscreenMainActivity) follow(menu);
        assertEquals("English", text(urdu, R.id.EUButton));
        assertEquals("خوش آمدید 'Ahmed Raza'", text(urdu, R.id.WelcomeTextView));
        // Read with a false default so a missing key can't pass. The later check uses a true
        // default for the same reason.
        assertTrue(app().getSharedPreferences(SessionClass.PREFS, 0).getBoolean("showUrduText", false));

        urdu.findViewById(R.id.MyContactInfoButton).performClick();
        // The contacts screen opens after background work, so the test waits for the started
        // activity before following it. Its Urdu title shows that the setting reaches later
        // screens.
        waitFor(() -> shadowOf(urdu).peekNextStartedActivity() != null);
        MyContactsInfo contacts = (MyContactsInfo) follow(urdu);
        assertTrue(text(contacts, R.id.TitleTextView).startsWith("رابطے کی معلومات"));

        // Back from the contacts screen starts a new main menu, where the button switches back to
        // English.
        contacts.onBackPressed();
        FullscreenMainActivity again = (FullscreenMainActivity) follow(contacts);
        again.findViewById(R.id.EUButton).performClick();
        FullscreenMainActivity english = (FullscreenMainActivity) follow(again);
        assertEquals("اردو", text(english, R.id.EUButton));
        assertEquals("Welcome 'Ahmed Raza'", text(english, R.id.WelcomeTextView));
        assertFalse(app().getSharedPreferences(SessionClass.PREFS, 0).getBoolean("showUrduText", true));
    }

    @Test
    public void rateUsOpensTheStoreOrElseTheWebPage() throws Exception {
        FullscreenMainActivity menu = openMenu();
        menu.findViewById(R.id.RateUsButton).performClick();
        // Robolectric doesn't check activities by default, so the market intent starts even though
        // nothing is registered for it.
        assertEquals(STORE, started(menu).getDataString());

        // no store app: market: is not handled, the web page is
        String web = "https://play.google.com/store/apps/details?id=ciit.itc.mis.cams";
        // Registers an activity for the web address only, then turns on activity checking. The
        // market intent now resolves to nothing, so the menu is expected to fall back to the web
        // page.
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "com.example.browser";
        browser.activityInfo.name = "com.example.browser.Main";
        shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
        shadowOf(app()).checkActivities(true);
        menu.findViewById(R.id.RateUsButton).performClick();
        assertEquals(web, started(menu).getDataString());
    }

    @Test
    public void logOutAsksThenForgetsTheLoginInEnglishAndUrdu() throws Exception {
        FullscreenMainActivity menu = openMenu();
        menu.findViewById(R.id.LogOutButton).performClick();
        // The dialog appears after the click's own work has run, so the test waits for it.
        waitFor(() -> dialog() != null);
        assertEquals("Your saved password will be lost. Logout?", lastMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        // In English, No is expected to start a fresh main menu that still greets the same user.
        menu = (FullscreenMainActivity) follow(menu);
        assertEquals("Welcome 'Ahmed Raza'", text(menu, R.id.WelcomeTextView));

        menu.findViewById(R.id.LogOutButton).performClick();
        waitFor(() -> dialog() != null);
        // Yes must finish the menu, clear the session, stop CAMSService and open a login screen
        // with empty fields, because the saved password is dropped.
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
        assertNull(app().getSession());
        assertEquals(CAMSService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        LoginActivity login = (LoginActivity) follow(menu);
        assertEquals("", text(login, R.id.mobile));
        assertEquals("", text(login, R.id.password));

        // in Urdu: No only closes the dialog; Yes stops the reminder service too
        menu = loginToMainMenu();
        menu.findViewById(R.id.EUButton).performClick();
        FullscreenMainActivity urdu = (FullscreenMainActivity) follow(menu);
        urdu.findViewById(R.id.LogOutButton).performClick();
        waitFor(() -> dialog() != null);
        // The Urdu prompt here, and the Urdu login button text later, show that the language
        // setting survives the log-out.
        assertEquals("اس کے بعد دوبارہ لاگن کرنا ہوگا۔ کیا آپ متفق ہیں؟", lastMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertNull(dialog());
        assertFalse(urdu.isFinishing());
        // Unlike English, No in Urdu starts no activity.
        assertNull(started(urdu));
        urdu.findViewById(R.id.LogOutButton).performClick();
        waitFor(() -> dialog() != null);
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(urdu.isFinishing());
        assertEquals(CAMSService.class.getName(), shadowOf(app()).getNextStoppedService().getComponent().getClassName());
        login = (LoginActivity) follow(urdu);
        assertEquals("", text(login, R.id.mobile));
        assertEquals("لاگن", text(login, R.id.loginButton));
    }

    @Test
    public void loggingInAgainAfterLogOutStartsTheReminderServiceAgainInEnglishAndUrdu() throws Exception {
        FullscreenMainActivity menu = openMenu();
        // Clears the record of started services, so openMenu after the log-out waits for a new
        // start instead of seeing the first one.
        shadowOf(app()).clearStartedServices();
        menu.findViewById(R.id.LogOutButton).performClick();
        waitFor(() -> dialog() != null);
        press(DialogInterface.BUTTON_POSITIVE);
        menu = openMenu();
        assertEquals(CAMSService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());

        menu.findViewById(R.id.EUButton).performClick();
        FullscreenMainActivity urdu = (FullscreenMainActivity) follow(menu);
        urdu.findViewById(R.id.LogOutButton).performClick();
        waitFor(() -> dialog() != null);
        press(DialogInterface.BUTTON_POSITIVE);
        // The same holds in Urdu: the second login must start the service again.
        openMenu();
        assertEquals(CAMSService.class.getName(), shadowOf(app()).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void backAsksBeforeExiting() throws Exception {
        // opted out of in-app notifications: no notification prompt even though posting is off
        sql("update users set in_App_Notifications_Opt_Out=1 where login='" + DEMO_MOBILE + "'");
        // With posting off, the menu would otherwise bring up the notification prompt (see the
        // next test). The opt-out row must suppress it.
        notifications().setNotificationsEnabled(false);
        FullscreenMainActivity menu = openMenu();
        assertNull(dialog());

        // Back asks first. No keeps the menu and Yes finishes it.
        menu.onBackPressed();
        assertEquals("Do you want to Exit?", lastMessage());
        press(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(menu.isFinishing());
        menu.onBackPressed();
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(menu.isFinishing());
    }

    @Test
    public void notificationPromptOpensTheAppsNotificationSettingsOncePerProcess() throws Exception {
        // With posting off, the first menu of the process asks. Yes opens the platform's per-app
        // notification settings for this package.
        notifications().setNotificationsEnabled(false);
        FullscreenMainActivity menu = openMenu();
        assertEquals("Please Allow Notification Access!", lastMessage());
        press(DialogInterface.BUTTON_POSITIVE);
        Intent settings = shadowOf(app()).getNextStartedActivity();
        assertEquals("android.settings.APP_NOTIFICATION_SETTINGS", settings.getAction());
        assertEquals("ciit.itc.mis.cams", settings.getStringExtra("android.provider.extra.APP_PACKAGE"));

        // A second menu built in the same process, with posting still off, must not ask again.
        Robolectric.buildActivity(FullscreenMainActivity.class).setup();
        idle();
        assertNull("asked once per process", dialog());
    }

    @Test
    public void reminderAfterTheAlertTimeOnlyOnADayWithoutAPunch() throws Exception {
        // An alert time far in the past has always passed, and an interval of 1 keeps passes close
        // together. Marking every notification delivered leaves the reminder as the only thing the
        // service can post.
        sql("update params set CAMSAlertTime1='1900-01-01 00:00:00', CAMSServiceInterval=1");
        sql("update cams_notifications set delivered=1");
        // Removing today's punches for staff 101 is what makes a reminder due.
        sql("delete from staff_attendance where staff_id=101 and attendance_date>=cast(getDate() as date)");
        openMenu();
        // Runs the service from the exact intent the menu started. The finally block stops it even
        // on a timeout, so its thread doesn't outlive the test.
        ServiceController<CAMSService> service = startService(shadowOf(app()).getNextStartedService());
        try {
            waitFor(() -> notifications().size() == 1);
        } finally {
            stop(service);
        }
        Notification n = notifications().getNotification(1);
        assertEquals("CAMS Message", n.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Did you forget to sign-in attendance today?", n.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("7860", n.getChannelId());

        // after a punch today: a new run shows no reminder (the toast alert shows that a pass has run)
        ((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        sql("insert into staff_attendance (staff_id, attendance_date) values (101, getDate())");
        // An alert of type 1 is shown as a toast, so seeing its text proves that a pass ran after
        // the punch.
        sql("insert into cams_notifications (staff_id, title, message, alert_type) values (101, 'CAMS Alert', 'Pass done.', 1)");
        service = startService(new Intent(app(), CAMSService.class));
        try {
            waitFor(() -> ShadowToast.showedToast("Pass done."));
        } finally {
            stop(service);
        }
        assertEquals(0, notifications().size());

        // a service still running since yesterday, when it showed that day's reminder, reminds again today
        sql("delete from staff_attendance where staff_id=101 and attendance_date>=cast(getDate() as date)");
        // Built but not started, so its fields can be set first. The flag says today's reminder
        // was already shown, and the alert time is 24 * 3600 * 1000 = 86,400,000 ms back, as for a
        // service started the day before. The reminder must still appear.
        service = Robolectric.buildService(CAMSService.class, new Intent(app(), CAMSService.class)).create();
        service.get().Att1_Alert_Displayed = true;
        service.get().dbCAMSAlertTime1 = new Date(System.currentTimeMillis() - 24 * 3600 * 1000L);
        service.startCommand(0, 1);
        try {
            waitFor(() -> notifications().size() == 1);
        } finally {
            stop(service);
        }
    }

    @Test
    public void employeeAlertIsShownOnceAsNotificationOrToast() throws Exception {
        // Interval 1 keeps passes close together, and today's punch rules out the attendance
        // reminder, so only alerts are shown.
        sql("update params set CAMSServiceInterval=1");
        sql("insert into staff_attendance (staff_id, attendance_date) values (101, getDate())");
        sql("insert into cams_notifications (staff_id, title, message, alert_type) values (101, 'Notice', 'Office closed tomorrow.', 1)");
        openMenu();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        ServiceController<CAMSService> service = startService(shadowOf(app()).getNextStartedService());
        try {
            // This first notification is an alert already in the table, not the type 1 notice
            // inserted above, which goes to a toast instead.
            waitFor(() -> notifications().size() == 1);
            Notification n = notifications().getNotification(1);
            assertEquals("CAMS Alert", n.extras.getString(Notification.EXTRA_TITLE));
            assertEquals("Please verify your official information in My Office Info.", n.extras.getString(Notification.EXTRA_TEXT));
            nm.cancelAll();
            waitFor(() -> ShadowToast.showedToast("Office closed tomorrow."));
            // A toast is shown from the looper of the thread that made it, so its handler must be
            // on the main looper.
            assertEquals("shown through the main thread", Looper.getMainLooper(), looperOf(ShadowToast.getLatestToast()));
            // a later alert shows that a further pass has run without showing the earlier ones again
            sql("insert into cams_notifications (staff_id, title, message) values (101, 'CAMS Alert', 'Later.')");
            // After cancelAll the count is 0, so a count of 1 again can only be the new alert.
            waitFor(() -> notifications().size() == 1);
        } finally {
            stop(service);
        }
        // Only the last alert remains, the notice was toasted exactly once in all, and every alert
        // row is marked delivered.
        assertEquals("Later.", notifications().getNotification(1).extras.getString(Notification.EXTRA_TEXT));
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, rows("select id from cams_notifications where delivered=0").size());
    }
}
