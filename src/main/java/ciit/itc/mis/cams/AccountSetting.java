/*
 * Lets the signed-in user change their password and email address and switch notifications on or
 * off, using the shared SessionClass application object for the language choice, user and employee
 * ids, the stored password and all database calls. onCreate picks the Urdu or English layout,
 * binds the views, wires the listeners and fills the email field from the session. Each change
 * method checks its input in order and stops at the first failure, putting an error on that field.
 * On success it writes the database, updates the session copy and shows a message box. Back
 * navigation finishes this screen and starts FullscreenMainActivity.
 */
package ciit.itc.mis.cams;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Switch;

public class AccountSetting extends AppCompatActivity {
    EditText currentPassword;
    EditText password;
    EditText confirmPassword;
    EditText email;
    Button changeButton;
    Button changeEmailButton;
    Switch AllowNotificationsOption;
    SessionClass session;
    Button backButton;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast only works when the manifest's application class is SessionClass; otherwise it
        // throws ClassCastException.
        session = ((SessionClass) getApplicationContext());
        // Both layouts must declare the same view ids, because the lookups below are shared.
        if (session.showUrduText) {
            setContentView(R.layout.activity_account_setting_urdu);
        } else {
            setContentView(R.layout.activity_account_setting);
        }
        this.currentPassword = findViewById(R.id.currentPassword);
        this.password = findViewById(R.id.password);
        this.confirmPassword = findViewById(R.id.confirmPassword);
        this.email = findViewById(R.id.email);
        this.changeButton = findViewById(R.id.changeButton);
        this.changeEmailButton = findViewById(R.id.changeEmailButton);
        this.AllowNotificationsOption = findViewById(R.id.AllowNotificationsOption);

        // Option Notifications

        AllowNotificationsOption.setChecked(session.hasNotificationAccess());
        // The switch starts from hasNotificationAccess(), and by the time onClick runs its checked
        // state has already flipped, so isChecked() is the state the user just chose. Turning it
        // off opens the system notification settings and sets the user's opt-out flag in the users
        // table.
        AllowNotificationsOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (AllowNotificationsOption.isChecked()) {
                    if (session.showUrduText) {
                        session.EnableNotificationsAlertUrdu("نوٹیفیکیشن کی اجازث؟", view.getContext());

                    } else {
                        session.EnableNotificationsAlert("Enable Notifications?", view.getContext());

                    }
                } else {
                    session.openNotificationSettings();
                    session.executeUpdate("update users set in_App_Notifications_Opt_Out=1 where id="+session.userId);
                }
            }
        });

        getSupportActionBar().hide();
        changeButton.setOnClickListener(new View.OnClickListener() {
            @Override

            public void onClick(View view) {
                callChangePassword();
            }
        });
        changeEmailButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callChangeEmail();
            }
        });

        backButton = (Button) findViewById(R.id.backButton);
        // The on-screen back button is hidden, so the hardware back key in onBackPressed is the
        // usual way out.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AccountSetting.this.finish();
                Intent returnIntent = new Intent(getApplicationContext(), FullscreenMainActivity.class);
                startActivity(returnIntent);
            }
        });

        fetchEmail();
    }

    @Override
    public void onBackPressed() {
        // Finishing before starting FullscreenMainActivity keeps this screen off the back stack.
        finish();
        Intent returnIntent = new Intent(this,FullscreenMainActivity.class);
        startActivity(returnIntent);
    }
    void callChangePassword() {
        try{
        String currentPass = currentPassword.getText().toString();
        String pass = password.getText().toString();
        String confPass = confirmPassword.getText().toString();

        // session.currentPassword holds the plain text, so the typed value is compared directly
        // before any encryption.
        if (!(currentPass.equals(session.currentPassword))) {
            if (session.showUrduText) {
                currentPassword.setError("موجودہ پاسورڈ صحیج نہیں!");
            }else {
                currentPassword.setError("Existing password do not match!");
            }
            currentPassword.requestFocus();
        } else if (pass.length()<5) {
            if (session.showUrduText) {
                password.setError("پاسورڈ 4 حروف سے کم نہ ہو!");
            }else {
                password.setError("Password length should be greater than 4!");
            }
            password.requestFocus();
        } else if (!pass.equals(confPass)) {
            if (session.showUrduText) {
                confirmPassword.setError("دوبارہ پاسورڈ غلط دیا ہے!");
            }else {
                confirmPassword.setError("Confirm Password is wrong!");
            }
            confirmPassword.requestFocus();
        } else {
            String enc_pass = session.encryptPassword(pass);
            // xpassword is assigned first, so it receives the row's old password value before
            // password is replaced with the encrypted one.
            session.executeSQL("update users set xpassword=password,password = '" + enc_pass + "' where id='" + session.userId + "'");
            // The session keeps the new plain text so a later change in this session compares
            // against it.
            session.currentPassword = pass;
            // The saved login is only rewritten when a mobile number was stored, which keeps saved
            // credentials matching the new password.
            if (!session.getSavedMobile().equals("")) session.saveLogin(session.getSavedMobile(), pass);
            if (session.showUrduText) {
                session.MsgBox("پاسورڈ تبدیل ہو گیا ہے!",this);
            } else {
                session.MsgBox("Password successfully changed!",this);
            }
        }

    } catch (Exception e) {
        // Any failure, including one from the database call, is reported with the exception
        // message instead of crashing the screen.
        session.MsgBox(e.getMessage(), getApplicationContext());
    }
    }

    void callChangeEmail() {
        try {
            String emailAdd = email.getText().toString();

            if (!( emailAdd.indexOf("@") != -1)) {
                if (session.showUrduText) {
                    email.setError("ای-میل غلط ہے!");
                } else {
                    email.setError("Invalid Email Address Entered!");
                }
                email.requestFocus();
            } else if (!( emailAdd.indexOf("@") != -1  )) {
                if (session.showUrduText) {
                    email.setError("ای-میل غلط ہے!");
                } else {
                    email.setError("Invalid Email Address Entered!");
                }
                email.requestFocus();
            } else if (!( emailAdd.lastIndexOf("@") != emailAdd.length()-1   )) {
                if (session.showUrduText) {
                    email.setError("ای-میل غلط ہے!");
                } else {
                    email.setError("Invalid Email Address Entered!");
                }
                email.requestFocus();
            } else {
                // Single quotes are doubled so the address stays inside the SQL literal
                session.executeSQL("update teachers set email = '"+emailAdd.replace("'", "''")+"' where id='"+session.empId+"'");
                // Updating the session makes fetchEmail show the new address the next time this
                // screen opens.
                session.emailId = emailAdd;
                if (session.showUrduText) {
                    session.MsgBox("ای-میل تبدیل ہو گیا!",this);
                } else {
                    session.MsgBox("Email successfully changed!",this);
                }
            }
        } catch (Exception e) {
            session.MsgBox(e.getMessage(), getApplicationContext());
        }

    }

    void fetchEmail(){
        try{
        // The field starts with whatever address the session already holds.
        email.setText(session.emailId);
    } catch (Exception e) {
            session.MsgBox(e.getMessage(), getApplicationContext());
        }

    }

}
