/*
 * Robolectric tests of the login form: a successful login with its recorded login entry, refused
 * logins that stay on the form, and the prefilled fields after a later start.
 */
package ciit.itc.mis.cams;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends CamsTestBase {

    @Test
    public void demoLoginReachesMainMenuAndIsRecorded() throws Exception {
        // Counts user 1's login records first, so exactly one new record is expected.
        int before = rows("select id from users_secondary where User_ID=1").size();
        FullscreenMainActivity menu = loginToMainMenu();
        assertEquals("Welcome 'Ahmed Raza'", text(menu, R.id.WelcomeTextView));
        assertEquals("Last Login At:'12/15/2026 8:47' from:'10.1.20.34'", text(menu, R.id.LastLoginTextView));
        assertEquals(before + 1, rows("select id from users_secondary where User_ID=1").size());
        // The newest record of all is this login, marked as made from a mobile.
        assertEquals(1, rows("select id from users_secondary where User_ID=1 and last_login_isMobile=1"
                + " and id=(select max(id) from users_secondary)").size());
    }

    @Test
    public void wrongPasswordAndUnknownMobileStayOnTheForm() {
        LoginActivity login = tryLogin(DEMO_MOBILE, "wrong");
        assertTrue(lastMessage(), lastMessage().startsWith("Invalid password"));
        assertNull(shadowOf(login).getNextStartedActivity());
        login = tryLogin("03009999999", DEMO_PASSWORD);
        assertTrue(lastMessage(), lastMessage().startsWith("No matching mobile number"));
        assertNull(shadowOf(login).getNextStartedActivity());
        // Empty fields also start no activity.
        login = tryLogin("", "");
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void aNewStartAfterLoginShowsTheFormFilled() {
        loginToMainMenu();
        // Building a new login screen after a login shows the saved mobile number and password.
        LoginActivity again = org.robolectric.Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(DEMO_MOBILE, text(again, R.id.mobile));
        assertEquals(DEMO_PASSWORD, text(again, R.id.password));
    }
}
