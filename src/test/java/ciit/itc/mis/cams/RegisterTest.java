/*
 * Tests the register screen, which creates an account or resets a password once the SMS code held
 * in the HR teachers table matches. It also tests the SendSMS client against a local gateway the
 * test starts. Register flows open the screen from a fresh login screen, fill all five fields and
 * press Register. Results are read from the dialog text, the fields' errors and the users table.
 * The SMS tests point cams.sms.url at the gateway and read back what it received.
 */
package ciit.itc.mis.cams;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

import ciit.itc.mis.cams.stub.SmsGatewayStub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class RegisterTest extends CamsTestBase {
    /**
     * SANA is a mobile present in the HR table with no account yet. USERS snapshots every account
     * column the register path can change.
     */
    static final String SANA = "03007654321", USERS = "select id,login,first_name,email,password,xpassword,user_type from users order by id";

    /** Opens the register screen from the login screen's Register button. */
    private RegisterActivity openRegister() {
        // A fresh login screen, built without logging in, whose Register button leads here.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.registerButton).performClick();
        return (RegisterActivity) follow(login);
    }

    private RegisterActivity register(String mobile, String code, String pass, String confirm, String email) {
        return fill(openRegister(), mobile, code, pass, confirm, email);
    }

    /**
     * Sets all five fields and presses Register on the same screen, so one test can retry after
     * each refusal.
     */
    private static RegisterActivity fill(RegisterActivity r, String mobile, String code, String pass, String confirm, String email) {
        ((EditText) r.findViewById(R.id.mobile)).setText(mobile);
        ((EditText) r.findViewById(R.id.codeText)).setText(code);
        ((EditText) r.findViewById(R.id.password)).setText(pass);
        ((EditText) r.findViewById(R.id.confirmPassword)).setText(confirm);
        ((EditText) r.findViewById(R.id.email)).setText(email);
        r.findViewById(R.id.registerButton).performClick();
        idle();
        return r;
    }

    private static SessionClass app() {
        return (SessionClass) RuntimeEnvironment.getApplication();
    }

    private static CharSequence error(RegisterActivity r, int id) {
        return ((EditText) r.findViewById(id)).getError();
    }

    private static void pressOk() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void registeringWithTheIssuedCodeCreatesAnAccountThatLogsIn() throws Exception {
        // The name carries an apostrophe, doubled in the SQL literal, to check that it survives
        // into the new account and the greeting.
        sql("update teachers set Name='Sana D''Souza' where id=102");
        RegisterActivity r = register(SANA, "4321", "sana555", "sana555", "sana.trueline@example.org");
        assertEquals(View.GONE, r.findViewById(R.id.sendCodeButton).getVisibility());
        assertEquals(View.GONE, r.findViewById(R.id.EmailCodeButton).getVisibility());
        assertEquals("Account Successfully Created!", lastMessage());
        // Exactly one new user row for this login, with gender 1.
        List<String[]> u = rows("select first_name,password,user_type,email from users where gender=1 and login='" + SANA + "'");
        assertEquals(1, u.size());
        assertEquals("Sana D'Souza", u.get(0)[0]);
        // The password must be stored in the form encryptPassword gives. Comparing with that call
        // keeps the test independent of its algorithm.
        assertEquals(app().encryptPassword("sana555"), u.get(0)[1]);
        assertEquals("87|sana.trueline@example.org", u.get(0)[2] + "|" + u.get(0)[3]);
        pressOk();
        assertTrue(follow(r) instanceof LoginActivity);
        // Logging in with the new password must work and greet the user by the stored name.
        FullscreenMainActivity menu = (FullscreenMainActivity) follow(tryLogin(SANA, "sana555"));
        assertEquals("Welcome 'Sana D'Souza'", text(menu, R.id.WelcomeTextView));
    }

    @Test
    public void anUrduResetKeepsTheOldPasswordInXpassword() throws Exception {
        FullscreenMainActivity menu = loginToMainMenu();
        // Switching to Urdu sets the preference, so the register result comes back in Urdu.
        menu.findViewById(R.id.EUButton).performClick(); // the user switches to Urdu
        idle();
        String old = rows("select password from users where login='" + DEMO_MOBILE + "'").get(0)[0];
        int users = rows(USERS).size();
        // Registering an existing login resets its password instead of adding a user.
        RegisterActivity r = register(DEMO_MOBILE, "5678", "new4567", "new4567", "ahmed@example.com");
        assertEquals("مبارکباد! آپ کا پاس ورڈ بدل گیا ہے!", lastMessage());
        String[] u = rows("select password,xpassword,email from users where login='" + DEMO_MOBILE + "'").get(0);
        assertEquals(app().encryptPassword("new4567"), u[0]);
        // The previous password moves to xpassword, and the user count stays the same.
        assertEquals(old, u[1]);
        assertEquals("ahmed@example.com", u[2]);
        assertEquals(users, rows(USERS).size());
        pressOk();
        assertTrue(follow(r) instanceof LoginActivity);
    }

    @Test
    public void eachMistakeShowsItsMessageAndChangesNoRow() throws Exception {
        // Snapshot of users and of every teacher's code. It is compared at the end to show that no
        // mistake changed a row.
        String before = flat(rows(USERS)) + flat(rows("select id,mobileCode from teachers order by id"));
        RegisterActivity r = openRegister();
        // The HR lookup fails first. Restoring dbUrl afterward lets the later checks reach the
        // database.
        System.setProperty("cams.db.url", "jdbc:nosuchdb:x"); // the HR database can't be reached
        fill(r, SANA, "4321", "sana555", "sana555", "");
        assertTrue(lastMessage(), lastMessage().startsWith("Could not fetch your information from HR System database."));
        System.setProperty("cams.db.url", dbUrl);
        // An unknown mobile gives its own message. The next checks report on the field itself
        // through setError.
        fill(r, "03009999999", "4321", "sana555", "sana555", "");
        assertTrue(lastMessage(), lastMessage().startsWith("No mobile number found in HR database."));
        fill(r, SANA, "1111", "sana555", "sana555", "");
        assertEquals("The code did not match with SMS code. Please re-verify and try again.", error(r, R.id.codeText));
        // 1234 is 4 characters, one short of the minimum of 5.
        fill(r, SANA, "4321", "1234", "1234", "");
        assertEquals("Password should not be less than 5 characters.", error(r, R.id.password));
        fill(r, SANA, "4321", "sana555", "sana556", "");
        assertEquals("Passwords doesn't match.", error(r, R.id.confirmPassword));
        fill(r, SANA, "4321", "sana555", "sana555", "sana@");
        assertEquals("Please provide correct email.", error(r, R.id.email));
        // With no code in the HR row, the screen tells the user to ask for one. The code is
        // restored afterward so the final snapshot matches.
        sql("update teachers set mobileCode=NULL where id=102");
        fill(r, SANA, "", "sana555", "sana555", "");
        assertEquals("No Code has been created yet. Please contact Administrator to SMS the Code.", lastMessage());
        sql("update teachers set mobileCode='4321' where id=102");
        // No refusal opened another screen.
        assertNull(shadowOf(r).getNextStartedActivity());
        r.onBackPressed(); // Back returns to the login screen
        assertTrue(follow(r) instanceof LoginActivity);
        assertEquals(before, flat(rows(USERS)) + flat(rows("select id,mobileCode from teachers order by id")));
    }

    private static String flat(List<String[]> rows) {
        StringBuilder sb = new StringBuilder();
        // Each row becomes one line with its fields joined by |, so two snapshots compare as
        // strings. A null field reads as null, which keeps it apart from an empty one.
        for (String[] r : rows) sb.append(String.join("|", r)).append('\n');
        return sb.toString();
    }

    @Test
    public void sendSmsReachesTheGatewayAsAnInternationalNumber() throws Exception {
        SmsGatewayStub gw = new SmsGatewayStub();
        System.setProperty("cams.sms.url", gw.start());
        try {
            // Called directly, the send goes to the gateway at cams.sms.url. The result text must
            // report success and carry the gateway's message id.
            String result = new SendSMS().sendQSMS(DEMO_MOBILE, "Your CAMS Mobile Code is: 123456");
            assertTrue(result, result.contains("Success"));
            assertEquals(1, gw.getMessages().size());
            // The leading 0 of the demo mobile is replaced by 92, and the gateway must receive
            // 923001234567.
            assertEquals("923001234567", gw.getMessages().get(0).destination);
            assertEquals("Your CAMS Mobile Code is: 123456", gw.getMessages().get(0).text);
            assertTrue(result, result.contains(gw.getMessages().get(0).messageId));
        } finally {
            gw.stop();
        }
    }

    @Test
    public void aRefusedNumberOrAWrongAddressGivesItsErrorText() throws Exception {
        SmsGatewayStub gw = new SmsGatewayStub();
        System.setProperty("cams.sms.url", gw.start());
        try {
            // Through execute, 0300123 becomes 92300123, which has only six digits after 92. The
            // number is refused before anything reaches the gateway.
            String result = new SendSMS().execute("0300123", "Hello").get();
            assertEquals("Error: Invalid destination number '92300123' (expected 92 followed by 10 digits).", result);
            assertTrue(gw.getMessages().isEmpty());
            // Swapping the service path for one the gateway doesn't serve makes it answer 404,
            // which SendSMS returns as exception text.
            System.setProperty("cams.sms.url", gw.getUrl().replace(SmsGatewayStub.PATH, "/nowhere.svc"));
            result = new SendSMS().sendQSMS(DEMO_MOBILE, "Hello");
            assertEquals("Exception:org.ksoap2.transport.HttpResponseException: HTTP request failed, HTTP status: 404", result);
        } finally {
            gw.stop();
        }
    }
}
