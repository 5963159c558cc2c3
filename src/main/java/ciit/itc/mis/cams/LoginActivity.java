package ciit.itc.mis.cams;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.text.SimpleDateFormat;

/**
 * The launcher. The login name is the mobile number (users.login, written by RegisterActivity),
 * and the employee is the active teachers row with that Mobile. A successful login fills the
 * session, records the login in users_secondary, saves the mobile and password for the next start
 * (Logout's delLogin forgets them) and opens the main menu.
 */
public class LoginActivity extends AppCompatActivity {

    EditText mobile, password;
    Button loginButton, registerButton;
    SessionClass session1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session1 = (SessionClass) getApplicationContext();
        if (session1.showUrduText) {
            setContentView(R.layout.activity_login_urdu);
        } else {
            setContentView(R.layout.activity_login);
        }
        getSupportActionBar().hide();
        mobile = (EditText) findViewById(R.id.mobile);
        password = (EditText) findViewById(R.id.password);
        loginButton = (Button) findViewById(R.id.loginButton);
        registerButton = (Button) findViewById(R.id.registerButton);

        // fill the form with the login saved at the last successful login (empty after logout)
        mobile.setText(session1.getSavedMobile());
        password.setText(session1.getSavedPassword());

        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                login();
            }
        });
        registerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(getApplicationContext(), RegisterActivity.class));
            }
        });
    }

    public void login() {
        String mobileNo = mobile.getText().toString().trim();
        String pass = password.getText().toString();
        if (mobileNo.length() == 0 || pass.length() == 0) {
            if (session1.showUrduText) {
                session1.MsgBox("موبائل نمبر اور پاس ورڈ درج کریں!", this);
            } else {
                session1.MsgBox("Please enter your mobile no and password.", this);
            }
            if (mobileNo.length() == 0) mobile.requestFocus();
            else password.requestFocus();
            return;
        }
        try {
            if (session1.conn == null || session1.conn.isClosed()) session1.connectDB();

            // the active employee with this mobile no
            PreparedStatement ps = session1.conn.prepareStatement("select id,name,Gender,email from teachers where Mobile=? and leftInstitute in (0,2)");
            ps.setString(1, mobileNo);
            ResultSet rs = ps.executeQuery();
            if (!rs.next()) {
                ps.close();
                if (session1.showUrduText) {
                    session1.MsgBox("آپ کا نمبر نہیں مل سکا۔ اگر آپ حاضر سروس ایکمی کے ملازم ہیں تو ایچ آر سے رابطہ کریں!", this);
                } else {
                    session1.MsgBox("No matching mobile number found in the HR record. Please check your mobile no or get it updated from HR.", this);
                }
                mobile.requestFocus();
                return;
            }
            int empId = rs.getInt("id");
            String empName = rs.getString("name");
            boolean empGender = rs.getBoolean("Gender");
            String emailId = rs.getString("email") == null ? "" : rs.getString("email").trim();
            ps.close();

            // the account of this mobile no with this password
            ps = session1.conn.prepareStatement("select id,in_App_Notifications_Opt_Out from users where login=? and password=?");
            ps.setString(1, mobileNo);
            ps.setString(2, session1.encryptPassword(pass));
            rs = ps.executeQuery();
            if (!rs.next()) {
                ps.close();
                if (session1.showUrduText) {
                    session1.MsgBox("پاس ورڈ غلط ہے۔ اگر آپ کا اکاونٹ نہیں بنا تو رجسٹر کریں!", this);
                } else {
                    session1.MsgBox("Invalid password! If you have no account yet, please Register.", this);
                }
                password.requestFocus();
                return;
            }
            int userId = rs.getInt("id");
            boolean optOut = rs.getBoolean("in_App_Notifications_Opt_Out");
            ps.close();

            // the previous login, shown on the main menu
            String lastLoginSmallDate = "", lastIP = "";
            ps = session1.conn.prepareStatement("select top 1 current_login,current_ip from users_secondary where User_ID=? order by current_login desc");
            ps.setInt(1, userId);
            rs = ps.executeQuery();
            if (rs.next()) {
                Timestamp lastLogin = rs.getTimestamp("current_login");
                if (lastLogin != null) lastLoginSmallDate = new SimpleDateFormat("M/d/yyyy H:mm").format(lastLogin);
                if (rs.getString("current_ip") != null) lastIP = rs.getString("current_ip");
            }
            ps.close();

            // NoC option, dependents window and the server's date
            ps = session1.conn.prepareStatement("select NoC_Option,hiDepStartDate,hiDepEndDate,getDate() as serverDate from params");
            rs = ps.executeQuery();
            if (rs.next()) {
                session1.NoC_Option = rs.getBoolean("NoC_Option");
                session1.hiDepStartDate = rs.getTimestamp("hiDepStartDate");
                session1.hiDepEndDate = rs.getTimestamp("hiDepEndDate");
                session1.serverDate = rs.getTimestamp("serverDate");
            }
            ps.close();

            // record this login
            ps = session1.conn.prepareStatement("insert into users_secondary (User_ID,current_login,current_ip,last_login_isMobile) values (?,getDate(),?,1)");
            ps.setInt(1, userId);
            ps.setString(2, SessionClass.getIPAddress(true));
            ps.executeUpdate();
            ps.close();

            session1.empId = empId;
            session1.userId = userId;
            session1.empName = empName;
            session1.empGender = empGender;
            session1.emailId = emailId;
            session1.currentPassword = pass;
            session1.lastIP = lastIP;
            session1.lastLoginSmallDate = lastLoginSmallDate;
            session1.inAppNotificationsOptOut = optOut;
            session1.startSession();
            session1.saveLogin(mobileNo, pass);

            finish();
            startActivity(new Intent(LoginActivity.this, FullscreenMainActivity.class));
        } catch (Exception ex) {
            if (session1.showUrduText) {
                session1.MsgBox("معذرت! کسی فنی خرابی کی وجہ سے لاگن نہیں ہو سکا۔ کچھ دیر بعد دوبارہ کوشش کریں!", this);
            } else {
                session1.MsgBox("Login failed: " + ex.getMessage(), this);
            }
        }
    }
}
