package ciit.itc.mis.cams;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shared setup of the tests: a fresh stand-in database with the demo data for each test, and the app's own login. */
@RunWith(RobolectricTestRunner.class)
public abstract class CamsTestBase {
    public static final String DEMO_MOBILE = "03001234567", DEMO_PASSWORD = "demo123";
    private static final AtomicInteger DB = new AtomicInteger();
    protected String dbUrl;

    @Before
    public void freshDatabase() throws Exception {
        Class.forName("ciit.itc.mis.cams.stub.SqlServerStubDriver");
        dbUrl = "jdbc:camsstub:test" + DB.incrementAndGet() + ";data=demo.sql";
        System.setProperty("cams.db.url", dbUrl);
    }

    /** Fills the login form and clicks Login; returns the login screen. */
    protected LoginActivity tryLogin(String mobile, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.loginButton).performClick();
        idle();
        return login;
    }

    /** Logs in with the demo login and opens the main menu the login screen starts. */
    protected FullscreenMainActivity loginToMainMenu() {
        LoginActivity login = tryLogin(DEMO_MOBILE, DEMO_PASSWORD);
        return (FullscreenMainActivity) follow(login);
    }

    /** Starts the activity that the given one started last, as Android would. */
    protected Activity follow(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started by " + from.getClass().getSimpleName(), next);
        return start(next);
    }

    protected Activity start(Intent intent) {
        try {
            Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            ActivityController<? extends Activity> c = Robolectric.buildActivity(cls, intent).setup();
            idle();
            return c.get();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    /** Clicks a main-menu button, opens the screen the menu starts from its background task, and waits for it to load. */
    protected Activity open(FullscreenMainActivity menu, int button) throws InterruptedException {
        menu.findViewById(button).performClick();
        waitFor(() -> shadowOf(menu).peekNextStartedActivity() != null);
        Activity screen = follow(menu);
        View progress = screen.findViewById(R.id.login_progress);
        if (progress != null) waitFor(() -> progress.getVisibility() != View.VISIBLE);
        return screen;
    }

    /** Back on a screen: the main menu it opens. */
    protected FullscreenMainActivity back(Activity screen) {
        screen.onBackPressed();
        return (FullscreenMainActivity) follow(screen);
    }

    /** Idles the main looper until the condition holds: the app's AsyncTasks run on real background threads. */
    protected static void waitFor(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 30000; !done.getAsBoolean() && System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
        idle();
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the dialog shown last, or the text of the last toast when no dialog is showing. */
    protected static String lastMessage() {
        idle();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        if (d != null && d.isShowing()) return shadowOf(d).getMessage().toString();
        return ShadowToast.getTextOfLatestToast();
    }

    /** Rows of a query on the stand-in, each as its columns' text. */
    protected List<String[]> rows(String sql) throws Exception {
        List<String[]> out = new ArrayList<>();
        try (Connection c = DriverManager.getConnection(dbUrl); Statement s = c.createStatement(); ResultSet rs = s.executeQuery(sql)) {
            int n = rs.getMetaData().getColumnCount();
            while (rs.next()) {
                String[] r = new String[n];
                for (int i = 0; i < n; i++) r[i] = rs.getString(i + 1);
                out.add(r);
            }
        }
        return out;
    }

    protected void sql(String sql) throws Exception {
        try (Connection c = DriverManager.getConnection(dbUrl); Statement s = c.createStatement()) {
            s.execute(sql);
        }
    }
}
