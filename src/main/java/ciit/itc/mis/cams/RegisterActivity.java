/*
 * Lets an employee register or reset a mobile portal account: a verification code is sent by SMS
 * or email to a number that the HR lookup recognises, then the user submits that code with a new
 * password and an optional email. All lookups and writes go through the shared SessionClass
 * application object, which holds the database connection and the employee fields (mobileCode,
 * emailId, empName, empGender, userId) that its lookup calls fill in. registerUser refreshes those
 * fields before checking them. A successful save opens a dialog that cannot be dismissed any other
 * way, and its OK button returns to LoginActivity, as the back key does.
 */
package ciit.itc.mis.cams;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.util.Date;

public class RegisterActivity extends AppCompatActivity {

    /**
     * These are bound in onCreate, so both the English and the Urdu layout must define every id
     * used below, or findViewById returns null and the later calls fail.
     */
    EditText mobile, password, confirmPassword, email, codeText;
    Button sendCodeButton, emailCodeButton, registerButton,backButton;
    SessionClass session;
    View mainView;
    View progressView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast only works while SessionClass is the application's Application class; the one
        // instance and its fields are shared by every activity.
        session = (SessionClass) getApplicationContext();
        // The layout language is chosen once here, and each handler below picks its message text
        // from the same flag.
        if (session.showUrduText) {
            setContentView(R.layout.activity_register_urdu);
        } else {
            setContentView(R.layout.activity_register);
        }
        getSupportActionBar().hide();
        mobile = (EditText) findViewById(R.id.mobile);
        codeText = (EditText) findViewById(R.id.codeText);
        password = (EditText) findViewById(R.id.password);
        confirmPassword = (EditText) findViewById(R.id.confirmPassword);

        email = (EditText) findViewById(R.id.email);

        sendCodeButton = (Button) findViewById(R.id.sendCodeButton);
        emailCodeButton = (Button) findViewById(R.id.EmailCodeButton);
        registerButton = (Button) findViewById(R.id.registerButton);

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCode();
            }
        });
        emailCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendCodeEmail();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                registerUser();
            }
        });
        // Both code-request buttons are hidden after their listeners are attached, which leaves
        // registerButton as the visible action; showing them again restores both code flows
        // without other changes.
        sendCodeButton.setVisibility(View.GONE);
        emailCodeButton.setVisibility(View.GONE);
        mainView = findViewById(R.id.login_form);
        progressView = findViewById(R.id.login_progress);
        backButton = (Button) findViewById(R.id.backButton);
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callBack();
            }
        });
    }

    /**
     * Finishing before starting LoginActivity keeps this screen off the back stack. onBackPressed
     * and launchLogin use the same sequence.
     */
    public void callBack()
    {
        finish();
        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
    }

    @Override
    public void onBackPressed() {
        finish();
        startActivity(new Intent(this, LoginActivity.class));
    }

    /**
     * Reuses the code already stored for the employee and only generates and saves a new one when
     * none exists, so repeated requests resend the same code. If saving a new code fails, nothing
     * is emailed.
     */
    public void sendCodeEmail() {
        // The connection is opened lazily because the lookups and update below need it.
        if (session.conn == null) {
            session.connectDB();
        }
        String mobileNo = mobile.getText().toString();
        if (!session.isMobileValid(mobileNo)) {
            session.MsgBox("The provided mobile no is invalid!", this);
            mobile.requestFocus();
        } else {

            int empId = mobileExistinDB(mobileNo);
            if (empId == -1) {
                session.MsgBox("No matching mobile number found in the HR record. Please get your number updated from HR and try again!", this);
                mobile.requestFocus();
            } else {
                // This fills mobileCode and emailId in the session for the number. The email box
                // is then overwritten with the HR address, so the code goes there rather than to
                // anything the user typed.
                session.getEmployeeInfoFromMobileRegister(mobile.getText().toString());
                email.setText(session.emailId);
                try {
                    String code = session.mobileCode;
                    String emailId = session.emailId;
                    // codeSaved starts true so that an existing code is sent without another
                    // database update.
                    boolean codeSaved = true;
                    if ((code == null) || code.length() == 0) {

                        code = session.generatePassword();
                        codeSaved = updateMobileCode(empId, code);
                    }
                    if (codeSaved && session.sendEmail("203.0.113.10", "SMTP_USER", "SMTP_PASSWORD", "CAMS Code", "noreply@campus.example", email.getText().toString(), "portal.example", "", code + " is your code for registering attendance portal. For further help please visit the link http://portal.example/attendanceportal/individualhelp.asp"))
                        session.MsgBox("The code has been sent to your provided email address.", this);
                    else
                        session.MsgBox("Failed to send code to your provided email address!.", this);
                } catch (Exception ex) {
                    Toast.makeText(this, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Unlike the email path, this always generates a fresh code. The database is updated only when
     * the returned SMS status contains "Success", so a failed send leaves the previously stored
     * code in place.
     */
    public void sendCode() {
        if (session.conn == null) {
            session.connectDB();
        }
        String mobileNo = mobile.getText().toString();
        if (!session.isMobileValid(mobileNo)) {
            session.MsgBox("The provided mobile no is invalid!", this);
            mobile.requestFocus();
        } else {
            int empId = mobileExistinDB(mobileNo);
            if (empId == -1) {
                session.MsgBox("No matching mobile number found in the HR record. Please get your number updated from HR and try again!", this);
                mobile.requestFocus();
            } else {
                try {
                    String code = session.generatePassword();
                    String status = new SendSMS().sendQSMS(mobile.getText().toString(), "Your CAMS Mobile Code is: " + code);
                    if (status.indexOf("Success") != -1) {
                        if (updateMobileCode(empId, code))
                            session.MsgBox("The code has been sent to your provided mobile no.", this);
                        else
                            session.MsgBox("Failed to send code to your provided mobile no!.", this);
                    } else {

                        // The raw status text is appended so the user sees why the gateway
                        // refused.
                        session.MsgBox("Failed to send code to your provided mobile no!."+status, this);
                    }
                } catch (Exception ex) {
                    Toast.makeText(this, "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
                }

            }
        }
    }

    /**
     * Callers treat a result of -1 as a number with no HR record; any other value is used as the
     * employee id for the code update.
     */
    public int mobileExistinDB(String mobile) {
        return session.getEmployeeInfoFromMobile(mobile);
    }

    /**
     * Returns false both when the update reports failure and when it throws, and both send paths
     * report either case as a failed send.
     */
    public boolean updateMobileCode(int empId, String code) {
        try {
            String query = "update teachers set mobileCode='" + code + "' where id='" + empId + "'";
            return session.executeUpdate(query);

        } catch (Exception e) {
            return false;

        }
    }

    // Doubles single quotes so user input cannot break out of a SQL string literal
    private static String escapeSql(String value) {
        return value.replace("'", "''");
    }

    /**
     * Refreshes the session for the typed mobile number, then checks in order: lookup failure (0),
     * unknown number (-1), no stored code, code mismatch, password shorter than 5, confirmation
     * mismatch, and a non-blank but malformed email. The first failing check shows its message or
     * field error and stops. Only when every check passes is the users table written.
     */
    public void registerUser() {
        int empId = session.getEmployeeInfoFromMobileRegister(mobile.getText().toString());
        String code = session.mobileCode;
        if (empId == 0) {
            if (session.showUrduText) {
                session.MsgBox("آپ کی معلومات کی تصدیق نہیں ہو سکی۔ کچھ دیر بعد دوبارہ کوشش کریں!", this);
            } else {
                session.MsgBox("Could not fetch your information from HR System database. Please try again after some time!", this);
            }
        } else if (empId == -1) {
            if (session.showUrduText) {
                session.MsgBox("آپ کا نمبر نہیں مل سکا۔ اگر آپ حاضر سروس ایکمی کے ملازم ہیں تو ایچ آر سے رابطہ کریں!", this);
            } else {
                session.MsgBox("No mobile number found in HR database. If you are an ACTIVE employee of ACME, get your number updated by your HoD/PO Attendance portal or HR section.", this);
            }
        } else if (code.length() == 0) {
            if (session.showUrduText) {
                session.MsgBox("آپ کا کوڈ ابھی نہیں بنا۔ ہم سے رابطہ کریں!", this);
            } else {
                session.MsgBox("No Code has been created yet. Please contact Administrator to SMS the Code.", this);
            }
            // Focus goes to the code field even though the problem is server-side, so the user
            // lands where the code will be entered once it exists.
            codeText.requestFocus();
        } else if (!codeText.getText().toString().equals(session.mobileCode)) {

            if (session.showUrduText) {
                codeText.setError("آپ کا کوڈ غلط ہے۔ صحیح کوڈ تصدیق کریں!");
            } else {
                codeText.setError("The code did not match with SMS code. Please re-verify and try again.");
            }
            codeText.requestFocus();
        } else if (password.getText().length() < 5) {
            if (session.showUrduText) {
                password.setError("پاس ورڈ پانچ حروف سے کم ہے۔");
            } else {
                password.setError("Password should not be less than 5 characters.");
            }
            password.requestFocus();

        } else if (!password.getText().toString().equals(confirmPassword.getText().toString())) {

            if (session.showUrduText) {
                confirmPassword.setError("دونوں پاس ورڈ مختلف ہیں");
            } else {
                confirmPassword.setError("Passwords doesn't match.");
            }
            confirmPassword.requestFocus();

        } else if (!email.getText().toString().trim().equals("") && !session.isEmailValid(email.getText().toString().trim())) {

            // A blank email passes this stage; only a non-blank value has to satisfy isEmailValid.
            if (session.showUrduText) {
                email.setError("اپنا صحیح ای-میل درج کریں!");
            } else {
                email.setError("Please provide correct email.");
            }
            email.requestFocus();

        } else {
            try {

                Date now = new Date();
                // The new row uses the HR name as first name, a literal dot as last name, and "1"
                // or "0" for the gender flag. The created time is built from Date fields: getMonth
                // counts from 0 and getYear from 1900, hence the +1 and +1900. Parts are not
                // zero-padded, so 5 minutes past 9 prints as 9:5.
                String query = ("insert into users (login,first_name,last_name,gender,email,password,user_type,created,access_on) values ('" + escapeSql(mobile.getText().toString()) + "','" + escapeSql(session.empName) + "','" + "." + "','" + (session.empGender ? "1" : "0") + "','" + escapeSql(email.getText().toString()) + "','" + session.encryptPassword(password.getText().toString()) + "','87','" + (now.getMonth() + 1) + "/" + now.getDate() + "/" + (now.getYear() + 1900) + " " + now.getHours() + ":" + now.getMinutes() + ":" + now.getSeconds() + "'" + "," + "'%'" + ")");
                // A userId other than -1 means an account already exists, so the insert is
                // replaced by a password change that first copies the old password into xpassword.
                // The email column is changed only when the field is non-empty.
                if (session.userId != -1) {
                    if (email.getText().toString().equals("")) {
                        query = "update users set xpassword=password, password='" + session.encryptPassword(password.getText().toString()) + "' where id='" + session.userId + "'";

                    } else {
                        query = "update users set xpassword=password, password='" + session.encryptPassword(password.getText().toString()) + "',email='" + escapeSql(email.getText().toString()) + "' where id='" + session.userId + "'";
                    }
                }
                // userId is checked again here to choose between the created message and the
                // changed message for the same successful write.
                if (session.executeUpdate(query)) {
                    if (session.userId == -1) {
                        if (session.showUrduText) {
                            MsgBoxModal("مبارکباد! آپ کا اکاونٹ بن گیا ہے!", this);
                        } else {
                            MsgBoxModal("Account Successfully Created!", this);
                        }
                    } else {
                        if (session.showUrduText) {
                            MsgBoxModal("مبارکباد! آپ کا پاس ورڈ بدل گیا ہے!", this);
                        } else {
                            MsgBoxModal("Password Successfully Changed!", this);
                        }
                    }
                } else {
                    if (session.showUrduText) {
                        session.MsgBox("معذرت! آپ کا اکاونٹ نہیں بن سکا۔ کچھ دیر بعد دوبارہ کوشش کریں!", this);
                    } else {
                        session.MsgBox("Failed to create mobile account.", this);
                    }
                }
            } catch (Exception ex) {
                if (session.showUrduText) {
                    session.MsgBox("معذرت! کسی فنی خرابی کی وجہ سے آپ کا اکاونٹ نہیں بن سکا۔ کچھ دیر بعد دوبارہ کوشش کریں!", this);
                } else {
                    // The exception text is shown only in the English branch; the Urdu message
                    // stays generic.
                    session.MsgBox("Failed to create mobile account." + ex.getMessage(), this);
                }
            }

        }

    }

    /**
     * Cannot be cancelled, so OK is the only way to close it, and OK always leads to launchLogin.
     * Errors while building or showing the dialog are only printed to standard output.
     */
    void MsgBoxModal(String msg, Context context) {

        try {
            AlertDialog.Builder bld = new AlertDialog.Builder(context);
            bld.setMessage(msg);
            bld.setTitle("CAMS Message");
            bld.setCancelable(false);
            bld.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    launchLogin();
                }
            });
            AlertDialog dg = bld.create();
            dg.show();
        } catch (Exception ex) {
            System.out.println(ex.getMessage());
        }
    }

    /**
     * If finishing or starting the login screen throws, a toast with the message is shown instead
     * of letting the exception escape the dialog callback.
     */
    public void launchLogin() {

        try {
            finish();
            startActivity(new Intent(getApplicationContext(), LoginActivity.class));

        } catch (Exception e) {
            Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
