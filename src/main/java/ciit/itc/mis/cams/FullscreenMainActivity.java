/*
 * Main menu screen shown after login. onCreate picks an English or Urdu layout from the shared
 * SessionClass application object, wires every menu button to this activity's onClick, and fills
 * the welcome and last-login lines. With a live session it runs CheckNUpdateVersion once per
 * login: that task loads server parameters into session1, starts CAMSService, and may show a
 * suspension or update prompt. Rate, language and helpline clicks are handled inline. Other
 * buttons show a progress spinner and hand their view id to ViewLauncher, which opens the target
 * screen off the UI thread and then finishes this activity or asks to confirm logout.
 */
package ciit.itc.mis.cams;

import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.sql.ResultSet;

/**
 * One onClick serves all menu buttons because the activity registers itself as their listener; it
 * dispatches on the clicked view's id.
 */
public class FullscreenMainActivity extends AppCompatActivity implements View.OnClickListener {
    Button MyOfficeInfoButton;
    Button MyAttendanceButton;
    Button LoginHistoryButton;
    Button LeaveHistoryButton;
    Button SalaryVHistoryButton;
    Button ApplyLeaveButton;
    Button DependentsButton;
    Button MyAccountSettingsButton;
    Button MyContactInfoButton;
    Button EUButton;
    Button RateUsButton;
    Button LogOutButton;
    Button MedicalHelpButton;
    Button SecurityHelpButton;
    HorizontalScrollView hViewMain;
    ScrollView mainView;
    TableLayout tableMain;
    TableLayout tableMain1;
    TableLayout tableMain2;
    TableLayout tableMain3;
    TableLayout tableMain4;
    TableLayout tableMain5;
    TableLayout tableMain6;
    TextView WelcomeTextView;
    TextView LastLoginTextView;
    /**
     * Replaced on every click that reaches the else branch of onClick, so it holds only the most
     * recent launch task.
     */
    private ViewLauncher viewLauncher;
    Button ApplyNoCButton;
    Button SMSLogButton;
    Button MyMAttendanceButton;
    float screenIconWidth = Float.parseFloat("0.99");
    int[] WH;
    /**
     * Paired with mProgressView and passed to session1.showProgress. onClick shows the spinner;
     * ViewLauncher.onPostExecute and onDestroy hide it.
     */
    private View mFormView;
    private View mProgressView;
    /**
     * The application object cast to SessionClass. It is shared with other screens and holds the
     * database connection, language flag, helpline numbers and the once-per-login flags read here.
     */
    SessionClass session1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast succeeds only when the manifest declares SessionClass as the application class;
        // otherwise it throws ClassCastException before any layout is set.
        session1 = (SessionClass) getApplicationContext();
        WH=session1.getScreenSize(this);
        // The layout must be chosen before any findViewById call. Both layouts have to define
        // every id looked up below, or the lookup returns null and later calls on that view throw.
        if(session1.showUrduText) {
            setContentView(R.layout.activity_fullscreen_main_urdu_no_btn_new);
        }
        else {
            setContentView(R.layout.activity_fullscreen_main_no_btn_new);
        }

        mFormView = findViewById(R.id.fullscreen_content);
        mProgressView = findViewById(R.id.login_progress);
        MyOfficeInfoButton = (Button) findViewById(R.id.MyOfficeInfoButton);
        MyAttendanceButton = (Button) findViewById(R.id.MyAttendanceButton);
        MyContactInfoButton = (Button) findViewById(R.id.MyContactInfoButton);
        MyAccountSettingsButton = (Button) findViewById(R.id.MyAccountSettingsButton);
        RateUsButton = (Button) findViewById(R.id.RateUsButton);
        LoginHistoryButton = (Button) findViewById(R.id.LoginHistory);
        LeaveHistoryButton = (Button) findViewById(R.id.LeaveHistoryButton);
        SalaryVHistoryButton = (Button) findViewById(R.id.SalaryVHistoryButton);
        EUButton = (Button) findViewById(R.id.EUButton);
        SMSLogButton = (Button) findViewById(R.id.SMSLog);
        ApplyLeaveButton = (Button) findViewById(R.id.ApplyLeaveButton);
        DependentsButton = (Button) findViewById(R.id.DependentsButton);
        ApplyNoCButton = (Button) findViewById(R.id.ApplyNoCButton);
        // A disabled button delivers no clicks, so ApplyNoC is unreachable when the session option
        // is off, even though a listener is still attached below.
        if(!session1.NoC_Option) ApplyNoCButton.setEnabled(false);

        SecurityHelpButton = (Button) findViewById(R.id.SecurityHelpButton);
        MedicalHelpButton = (Button) findViewById(R.id.MedicalHelpButton);
        LogOutButton = (Button) findViewById(R.id.LogOutButton);
        WelcomeTextView = (TextView) findViewById(R.id.WelcomeTextView);
        LastLoginTextView = (TextView) findViewById(R.id.LastLoginTextView);
        mainView = (ScrollView) findViewById(R.id.mainView);
        hViewMain = (HorizontalScrollView) findViewById(R.id.hViewMain);
        tableMain = (TableLayout) findViewById(R.id.tableMain);
        tableMain1 = (TableLayout) findViewById(R.id.tableMain1);
        tableMain2 = (TableLayout) findViewById(R.id.tableMain2);
        tableMain3 = (TableLayout) findViewById(R.id.tableMain3);
        tableMain4 = (TableLayout) findViewById(R.id.tableMain4);
        tableMain5 = (TableLayout) findViewById(R.id.tableMain5);
        tableMain6 = (TableLayout) findViewById(R.id.tableMain6);

        // Any exception here is ignored. If a button is missing from the chosen layout, the
        // NullPointerException stops the chain at that point, and the buttons after it get no
        // listener.
        try {


            MyOfficeInfoButton.setOnClickListener(this);
            MyAttendanceButton.setOnClickListener(this);
            MyContactInfoButton.setOnClickListener(this);
            MyAccountSettingsButton.setOnClickListener(this);
            RateUsButton.setOnClickListener(this);
            LoginHistoryButton.setOnClickListener(this);
            LeaveHistoryButton.setOnClickListener(this);
            SalaryVHistoryButton.setOnClickListener(this);
            ApplyLeaveButton.setOnClickListener(this);
            DependentsButton.setOnClickListener(this);
            ApplyNoCButton.setOnClickListener(this);
            SMSLogButton.setOnClickListener(this);
            EUButton.setOnClickListener(this);
            SecurityHelpButton.setOnClickListener(this);
            MedicalHelpButton.setOnClickListener(this);
            LogOutButton.setOnClickListener(this);
        }
        catch(Exception ex)
        {
        }

        // Removes the action bar so the menu tables fill the screen.
        getSupportActionBar().hide();//hide header!

        if(session1.showUrduText) {
            // Session values are concatenated as they are; a null field shows up as the text null
            // inside the quotes, for example Welcome 'null'.
            WelcomeTextView.setText("خوش آمدید '" + session1.empName + "'");
            LastLoginTextView.setText("آپ آخری بار لاگن ہوئے:'" + session1.lastLoginSmallDate + "' بمقام:'" + session1.lastIP + "'");
        }
        else {
            WelcomeTextView.setText("Welcome '" + session1.empName + "'");
            LastLoginTextView.setText("Last Login At:'" + session1.lastLoginSmallDate + "' from:'" + session1.lastIP + "'");
        }
        // A null session means the login has expired. The user is sent to LoginActivity without
        // finishing this screen, and the update check below is skipped.
        if(session1.getSession()==null)
        {
            Toast.makeText(getApplicationContext(), "Session Timeout. Please re-login.", Toast.LENGTH_LONG).show();
            Intent mainIntent = new Intent(FullscreenMainActivity.this, LoginActivity.class);
            FullscreenMainActivity.this.startActivity(mainIntent);
        }
        else {
            // The flag lives on the application object, so the check runs once per login. It is
            // not repeated when this activity is recreated, for example after a language switch.
            // The flag is set before the task finishes, so a failed check is not retried.
            if(!session1.updateAlertOnce) {//check updates once
                // execute runs doInBackground on a worker thread and then onPostExecute on the UI
                // thread, where the dialogs and the service start happen.
                new CheckNUpdateVersion().execute();
                session1.updateAlertOnce = true;
            }
        }


        // The flag is set whatever the outcome: opted out, access granted, or prompt shown. So the
        // notification prompt appears at most once while session1 keeps the flag.
        if(!session1.notificationCheckOnce) {

            if (!session1.inAppNotificationsOptOut) {
                // This calls session1's own check and prompt helpers, not the
                // hasNotificationAccess methods of this activity.
                if (!session1.hasNotificationAccess()) {
                    if (session1.showUrduText) {
                        session1.EnableNotificationsAlertUrdu("برائے مہربانی نوٹیفیکشن آن کریں!", this);
                    } else {
                        session1.EnableNotificationsAlert("Please Allow Notification Access!", this);
                    }
                }
            }
            session1.notificationCheckOnce = true;
        }


    }
    /**
     * Asks NotificationManagerCompat whether the user has left this app's notifications enabled.
     * It toasts the result for display and returns it; any exception gives false.
     */
    public boolean hasNotificationAccessNew() {
        try {

            boolean hasNotif = NotificationManagerCompat.from(this).areNotificationsEnabled();
            Toast.makeText(this, "N.Enabled New: "+hasNotif, Toast.LENGTH_LONG).show();
            return hasNotif ;

        } catch (Exception ex) {
            Toast.makeText(this, "Error Notif Access: " + ex.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }
    /**
     * Checks the post-notification app-op for this package and uid. The result is true only when
     * the op mode is MODE_ALLOWED. Any reflection failure, such as a missing method or field,
     * prints the stack trace and returns false.
     */
    public boolean hasNotificationAccessNew2() {

        try {

        AppOpsManager appOps = (AppOpsManager) this.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = this.getApplicationInfo();
        String pkg = this.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        // OP_POST_NOTIFICATION and checkOpNoThrow are hidden, so they are reached by reflection
        Class appOpsClass = Class.forName(AppOpsManager.class.getName());
        Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
        Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");

        // The field is static, so the object passed to get is ignored and the op code constant is
        // returned.
        int value = (int)opPostNotificationValue.get(Integer.class);
        return ((int)checkOpNoThrowMethod.invoke(appOps, value, uid, pkg) == AppOpsManager.MODE_ALLOWED);


        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
    /**
     * Reads the secure setting listing the components that hold notification-listener access, and
     * checks whether this package name appears in it. If the setting is absent, contains is called
     * on null; the exception is caught, an error toast shows, and the method returns false.
     */
    public boolean hasNotificationAccess() {
        try {

            ContentResolver resolver = this.getContentResolver();
            String nl =Settings.Secure.getString(resolver, "enabled_notification_listeners");
            Toast.makeText(this, "N.Access:" + nl+"-OR "+ Settings.Secure.getString(resolver, "enabled_notification_listeners")+", PN: "+this.getPackageName(), Toast.LENGTH_LONG).show();
            return nl.contains(this.getPackageName());

        } catch (Exception ex) {
            Toast.makeText(this, "Error Notif Access: " + ex.getMessage(), Toast.LENGTH_LONG).show();
            return false;
        }
    }


    /**
     * Opens the system notification settings page for this app, passing the package and a channel
     * id as extras. NEW_TASK lets the intent start even from a non-activity context. If no
     * activity handles the action, the exception is swallowed and nothing opens.
     */
    public void launchNotificationSettings()
    {
        try {
            Intent intent = new Intent("android.settings.APP_NOTIFICATION_SETTINGS");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("android.provider.extra.APP_PACKAGE", getPackageName());
            intent.putExtra("android.provider.extra.CHANNEL_ID", "7860");
            startActivity(intent);

        } catch (Exception e) {
        }
    }

    /**
     * With ask true the dialog offers Yes, which opens notification settings, and No, which only
     * dismisses. With ask false it shows a single OK. The dialog needs a context that can host a
     * window, such as an activity; otherwise show fails and the message is printed.
     */
    public void MsgBoxNotificationConfirm(String msg,boolean ask,Context con) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(con);
            builder.setMessage(msg);
            builder.setTitle("CAMS Confirmation");
            if(ask) {
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        launchNotificationSettings();
                    }
                });
            } else builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            if(ask) {
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
            }
            // Non-cancelable, so back presses and outside taps do not close the dialog; the user
            // must pick a button.
            builder.setCancelable(false);
            AlertDialog b = builder.create();
            b.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }



    /**
     * One-shot check run from onCreate. It fetches the server's parameter row, stores the side
     * values on session1, and returns the server version as text for onPostExecute to compare
     * against the installed versionName.
     */
    private class CheckNUpdateVersion extends AsyncTask<Void, String, String> {
        SessionClass session1;
        Context con;
        String appPackageName;
        String currentVersion;

        /**
         * Runs on the UI thread when the task is constructed. If the package lookup fails, a toast
         * shows and currentVersion stays null. The version comparison in onPostExecute then
         * throws, and its outer catch drops the update prompt.
         */
        public CheckNUpdateVersion() {
            try {
                appPackageName = getPackageName();
                currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
                session1 = (SessionClass) getApplicationContext();
            } catch (Exception ex) {
                Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        @Override
        protected String doInBackground(Void... params) {
            String newVersion = null;

            try {

                try {
                    // Reconnects on this worker thread when the shared connection is missing or
                    // closed, so connection work does not block the UI.
                    if(session1.conn==null || session1.conn.isClosed()) session1.connectDB();
                    ResultSet rs = (session1.executeSQL("select CAMSVersion,MedicalHelpline,SecurityHelpline,whatsNewCAMS,CAMSAlertTime1,CAMSAlertTime2,CAMSServiceInterval,getDate() as serverDate from params"));

                    // Every row overwrites the same fields, so if params holds several rows the
                    // last one wins.
                    while (rs.next()) {
                        // JDBC getFloat returns 0 for SQL NULL, so a null CAMSVersion becomes
                        // "0.0". onPostExecute treats that as the suspended state.
                        newVersion = "" + rs.getFloat(1);
                        session1.medicalHelpline = rs.getString(2);
                        session1.securityHelpline = rs.getString(3);
                        session1.whatsNewCAMS = rs.getString(4);
                        session1.CAMSAlertTime1 = rs.getTime(5);
                        session1.CAMSAlertTime2 = rs.getTime(6);
                        session1.CAMSServiceInterval = rs.getInt(7);
                        session1.serverDate = rs.getTimestamp(8);
                    }
                    rs.close();

                } catch (final Exception ex) {
                    // Toasts need a looper thread, so errors are posted back to the UI thread.
                    // newVersion keeps whatever was read before the failure; if nothing was read
                    // it stays null.
                    runOnUiThread(new Runnable() { public void run() { Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show(); } });
                }

                if (newVersion != null)
                    return newVersion;
                else return null;
            }
            catch (final Exception ex) {
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(getApplicationContext(), ex.getMessage(), Toast.LENGTH_LONG).show(); } });
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String newVersion) {
            super.onPostExecute(newVersion);
            try {

                if (newVersion != null) {
                    if (!newVersion.isEmpty()) {

                        //start the background service once the server has answered
                        Intent i=new Intent(FullscreenMainActivity.this.getApplicationContext(), CAMSService.class);
                        // Started on every successful check. The service stays running until a
                        // logout path calls stopService.
                        FullscreenMainActivity.this.startService(i);

                        // A server version of exactly 0 means the app is suspended, and the user
                        // is shown an exit-only alert instead of the update check.
                        if (Float.valueOf(newVersion) == 0) {

                            if (session1.showUrduText) {
                                session1.ExitAlertUrduOkOnly("اینڈرائڈ ایپ عارصی معطل ہے۔ ویب سے لاگن کریں۔ [staffportal.example]", FullscreenMainActivity.this);

                            } else {
                                session1.ExitAlertOkOnly("Android Application Temporarily Suspended. Please use Web version [staffportal.example]", FullscreenMainActivity.this);

                            }
                        }
                        else if (Float.valueOf(currentVersion) < Float.valueOf(newVersion)) {

                            if (session1.showUrduText) {
                                // Semicolons in whatsNewCAMS become line breaks, so "Fix A;Fix B"
                                // shows as two lines. A null whatsNewCAMS throws here, and the
                                // catch drops the prompt.
                                session1.showUpdateAlertNewUrdu("نیا CAMS " + newVersion + " آ گیا ہے۔  ڈاؤن لوڈ کریں؟ نیا کیا ہے:\n" + session1.whatsNewCAMS.replace(
                                        ";", "\n"), FullscreenMainActivity.this);

                            } else {
                                session1.showUpdateAlertNew("New version '" + newVersion + "' is available. Update? Whats New:\n" + session1.whatsNewCAMS.replace(
                                        ";", "\n"), FullscreenMainActivity.this);

                            }
                        }
                    }
                }
            } catch(Exception ex){
            }
        }
    }


    @Override
    protected void onDestroy() {
        // Screens opened through ViewLauncher finish this activity, so the spinner state is reset
        // as it is destroyed.
        super.onDestroy();
        session1.showProgress(false, mFormView, mProgressView);//disable progress bar forcefully!
    }

    /**
     * super is not called, so back never closes the menu directly; it goes through session1's exit
     * confirmation instead.
     */
    @Override
    public void onBackPressed()
    {
        if(session1.showUrduText) {
            session1.ExitAlertUrdu("ایپ کو بند کرنا ہے۔ کیا آپ متفق ہیں؟", this);
        }
        else {
            session1.ExitAlert("Do you want to Exit?",this);
        }
    }

    @Override
    public void onClick(View v) {
        // Handled on the UI thread without ViewLauncher. It tries the store app's details page
        // first and falls back to the web page when no app handles the market scheme.
        if(v.getId()==R.id.RateUsButton)
        {
            final String rateAppPackage = getPackageName();
            session1.MsgBox(rateAppPackage,getApplicationContext());
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + rateAppPackage)));
            } catch (Exception anfe) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + rateAppPackage)));
            }
        }
        else if (v.getId()==R.id.EUButton)
        {
            // The Urdu layout's toggle reads English, so pressing it turns Urdu off; any other
            // label turns it on. The activity then finishes and restarts itself to inflate the
            // other layout. The once-flags on session1 keep the update and notification checks
            // from repeating.
            session1.showUrduText = !EUButton.getText().equals("English");
            session1.setLanguage();

            try {
                finish();
                Intent mainIntent = new Intent(FullscreenMainActivity.this, FullscreenMainActivity.class);
                FullscreenMainActivity.this.startActivity(mainIntent);
            }
            catch(Exception ex)
            {}
        }
        else if (v.getId()==R.id.SecurityHelpButton)
        {
            // The number comes from session1.securityHelpline, which CheckNUpdateVersion fills
            // from the server row. Any exception from dialNumber is ignored.
            try {
                if(session1.showUrduText) {
                    session1.dialNumber(session1.securityHelpline, "کیا آپ سیکیورٹی ہیلپ لائن ملانا چاہتے ہیں؟", this);
                }
                else {
                    session1.dialNumber(session1.securityHelpline, "Dial Security Helpline?", this);
                }
            }
            catch(Exception ex)
            {}
        }
        else if (v.getId()==R.id.MedicalHelpButton)
        {
            // Same flow as the security helpline, using session1.medicalHelpline.
            try {
                if(session1.showUrduText) {
                    session1.dialNumber(session1.medicalHelpline, "کیا آپ میڈیکل ہیلپ لائن ملانا چاہتے ہیں؟", this);
                }
                else {
                    session1.dialNumber(session1.medicalHelpline, "Dial Medical Helpline?", this);
                }
            }
            catch(Exception ex)
            {}
        }
        else {
            // Covers every other button, including logout. A fresh ViewLauncher is created per
            // click because an AsyncTask instance can execute only once. The spinner shown here is
            // hidden in its onPostExecute.
            session1.showProgress(true, mFormView, mProgressView);
            viewLauncher = new ViewLauncher(this);
            viewLauncher.callerView = v;
            viewLauncher.execute(v.getId());
        }
    }

    /**
     * English confirmation for logout. Yes runs logOut and No only closes the dialog; being
     * non-cancelable, it cannot be dismissed any other way.
     */
    public void logoutAlert() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage("Your saved password will be lost. Logout?");
            builder.setTitle("CAMS Message");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    logOut();
                }
            });
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setCancelable(false);
            AlertDialog b = builder.create();
            b.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Urdu counterpart of logoutAlert with the same Yes and No behaviour.
     */
    public void logoutAlertUrdu() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setIcon(android.R.drawable.ic_dialog_alert);
            builder.setMessage("اس کے بعد دوبارہ لاگن کرنا ہوگا۔ کیا آپ متفق ہیں؟");
            builder.setTitle("CAMS اطلاع");
            builder.setPositiveButton("ہاں", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    logOut();
                }
            });
            builder.setNegativeButton("نہیں", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.cancel();
                }
            });
            builder.setCancelable(false);
            AlertDialog b = builder.create();
            b.show();
        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Deletes the saved password, clears the session, finishes this screen, stops CAMSService and
     * opens LoginActivity. The activity context can still start LoginActivity after finish,
     * because finishing only schedules destruction. Any exception is ignored, so a failure partway
     * leaves the later steps undone.
     */
    public void logOut() {
        try {
            session1.delLogin();//delete password
            session1.clearSession();


            finish();

            FullscreenMainActivity.this.stopService(new Intent(this.getApplicationContext(), CAMSService.class));

            //move to login!
            startActivity(new Intent(FullscreenMainActivity.this, LoginActivity.class));
        }
        catch(Exception ex)
        {
        }
    }

    /**
     * Runs the launch for one clicked button id. Database reconnection and startActivity happen on
     * a worker thread. The two flags carry the follow-up, finish or logout prompt, to
     * onPostExecute on the UI thread.
     */
    public class ViewLauncher extends AsyncTask<Integer, Void, Boolean> {
        int Rid=-1;
        Context con;
        View callerView;
        /**
         * Reset at the start of every doInBackground and read only in onPostExecute.
         */
        public boolean CALL_FINISH = false,CALL_LOGOUT = false;
        public ViewLauncher(Context context)
        {
            this.con = context;
        }

        @Override
        protected Boolean doInBackground(Integer... ids) {

            boolean completed=false;//result
            CALL_FINISH=false;
            CALL_LOGOUT=false;
            // Only the first id is used; onClick always passes exactly one.
            Rid=ids[0];
            try {
                switch(ids[0])
                {
                    case R.id.MyOfficeInfoButton:

                        try {
                            if(session1.conn==null || session1.conn.isClosed()) session1.connectDB();//reconect if null or closed connection!
                            Intent mainIntent = new Intent(con, MyInfoActivity.class);
                            FullscreenMainActivity.this.startActivity(mainIntent);
                            // Set only after startActivity returns. If the reconnect or start
                            // throws, a toast shows and this menu stays open instead of finishing.
                            CALL_FINISH=true;
                        } catch (final Exception ex) {
                            runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, ex.getMessage(), Toast.LENGTH_LONG).show(); } });
                        }
                        break;
                    case R.id.MyAttendanceButton:

                        try {
                            if(session1.conn==null || session1.conn.isClosed()) session1.connectDB();//reconect if null or closed connection!
                            Intent mainIntent = new Intent(con, MyAttendanceActivity.class);
                            FullscreenMainActivity.this.startActivity(mainIntent);
                            CALL_FINISH=true;
                        } catch (final Exception ex) {
                            runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, ex.getMessage(), Toast.LENGTH_LONG).show(); } });
                        }
                        break;
                    case R.id.MyContactInfoButton:
                        try {
                            if(session1.conn==null || session1.conn.isClosed()) session1.connectDB();//reconect if null or closed connection!
                            Intent mainIntent = new Intent(con, MyContactsInfo.class);
                            FullscreenMainActivity.this.startActivity(mainIntent);
                            CALL_FINISH=true;
                        } catch (final Exception ex) {
                            runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, ex.getMessage(), Toast.LENGTH_LONG).show(); } });
                        }
                        break;
                    case R.id.DependentsButton:

                        try {
                            if(session1.conn==null || session1.conn.isClosed()) session1.connectDB();//reconect if null or closed connection!
                            Intent mainIntent = new Intent(con, EditDependents.class);
                            FullscreenMainActivity.this.startActivity(mainIntent);
                            CALL_FINISH=true;
                        } catch (final Exception ex) {
                            runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, ex.getMessage(), Toast.LENGTH_LONG).show(); } });
                        }
                        break;
                    case R.id.ApplyNoCButton:
                        try {
                            if(session1.conn==null || session1.conn.isClosed()) session1.connectDB();//reconect if null or closed connection!
                            Intent mainIntent = new Intent(con, ApplyNoC.class);
                            FullscreenMainActivity.this.startActivity(mainIntent);
                            // This case finishes the activity directly from the worker thread
                            // instead of setting CALL_FINISH, so onPostExecute finds no flag set.
                            FullscreenMainActivity.this.finish();
                        } catch (final Exception ex) {
                            runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, ex.getMessage(), Toast.LENGTH_LONG).show(); } });
                        }

                        break;
                    case R.id.ApplyLeaveButton:
                        try {
                            if(session1.conn==null || session1.conn.isClosed()) session1.connectDB();//reconect if null or closed connection!
                            Intent mainIntent = new Intent(con, ApplyLeave.class);
                            FullscreenMainActivity.this.startActivity(mainIntent);
                            CALL_FINISH=true;
                        } catch (final Exception ex) {
                            runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, ex.getMessage(), Toast.LENGTH_LONG).show(); } });
                        }

                        break;
                    case R.id.LeaveHistoryButton:
                        try {
                            if(session1.conn==null || session1.conn.isClosed()) session1.connectDB();//reconect if null or closed connection!
                            Intent mainIntent = new Intent(con, LeaveHistoryActivity.class);
                            FullscreenMainActivity.this.startActivity(mainIntent);
                            CALL_FINISH=true;
                        } catch (final Exception ex) {
                            runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, ex.getMessage(), Toast.LENGTH_LONG).show(); } });
                        }
                        break;
                    case R.id.SalaryVHistoryButton:
                        try {
                            if(session1.conn==null || session1.conn.isClosed()) session1.connectDB();//reconect if null or closed connection!
                            Intent mainIntent = new Intent(con, SalaryVerificationStatusActivity.class);
                            FullscreenMainActivity.this.startActivity(mainIntent);
                            CALL_FINISH=true;
                        } catch (final Exception ex) {
                            runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, ex.getMessage(), Toast.LENGTH_LONG).show(); } });
                        }
                        break;
                    case R.id.LoginHistory:
                        try {
                            if(session1.conn==null || session1.conn.isClosed()) session1.connectDB();//reconect if null or closed connection!
                            Intent mainIntent = new Intent(con, LoginHistoryActivity.class);
                            FullscreenMainActivity.this.startActivity(mainIntent);
                            CALL_FINISH=true;
                        } catch (final Exception ex) {
                            runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, ex.getMessage(), Toast.LENGTH_LONG).show(); } });
                        }
                        break;
                    case R.id.MyAccountSettingsButton:
                        try {
                            if(session1.conn==null || session1.conn.isClosed()) session1.connectDB();//reconect if null or closed connection!
                            Intent mainIntent = new Intent(con, AccountSetting.class);
                            FullscreenMainActivity.this.startActivity(mainIntent);
                            CALL_FINISH=true;
                        } catch (final Exception ex) {
                            runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, ex.getMessage(), Toast.LENGTH_LONG).show(); } });
                        }
                        break;
                    case R.id.RateUsButton:

                        final String rateAppPackage = getPackageName();
                        session1.MsgBox(rateAppPackage,getApplicationContext());
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + rateAppPackage)));
                        } catch (Exception anfe) {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + rateAppPackage)));
                        }
                        break;
                    case R.id.LogOutButton:
                        // The logout dialog must be built on the UI thread, so only the flag is
                        // set here and onPostExecute shows the prompt.
                        CALL_LOGOUT=true;
                        break;
                    case R.id.SMSLog:
                        try {
                            if(session1.conn==null || session1.conn.isClosed()) session1.connectDB();//reconect if null or closed connection!
                            Intent mainIntent = new Intent(con, SMSScrollingActivity.class);
                            FullscreenMainActivity.this.startActivity(mainIntent);
                            CALL_FINISH=true;
                        } catch (final Exception ex) {
                            runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, ex.getMessage(), Toast.LENGTH_LONG).show(); } });
                        }
                        break;
                }

                // The per-case catches swallow their own errors, so completed is false only when
                // something outside them throws. An id with no case returns true with no flag set,
                // and only the spinner is hidden.
                completed=true;
            }
            catch(final Exception ex)
            {
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(con,ex.getMessage(),Toast.LENGTH_LONG).show(); } });
            }
            return completed;
        }
        @Override
        protected void onPostExecute(Boolean result) {
            //terminate progress here
            session1.showProgress(false, mFormView, mProgressView);
            // A false result shows a generic error box; the menu stays open and no flag is acted
            // on.
            if(result) {
                if(CALL_LOGOUT) {
                    if (session1.showUrduText) logoutAlertAsyncUrdu();
                    else logoutAlertAsync();
                }
                else if(CALL_FINISH)
                {
                    FullscreenMainActivity.this.finish();
                }

            }
            else session1.MsgBox("Error launching activity",con);
        }

        /**
         * English logout prompt shown after the logout button. Yes clears the login through
         * logOutAsync and then finishes this activity. No starts a fresh FullscreenMainActivity
         * and finishes this one, so the menu is reloaded rather than just uncovered.
         */
        public void logoutAlertAsync() {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(con);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage("Your saved password will be lost. Logout?");
                builder.setTitle("CAMS Message");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        logOutAsync();
                        finish();//close current activity = FullscreenMainActivity.this
                    }
                });
                builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(con,FullscreenMainActivity.class));
                        FullscreenMainActivity.this.finish();
                    }
                });
                builder.setCancelable(false);
                AlertDialog b = builder.create();
                b.show();
            } catch (Exception ex) {
                Toast.makeText(con,ex.getMessage(),Toast.LENGTH_LONG).show();
            }
        }

        /**
         * Urdu logout prompt. Yes calls the activity's logOut, which finishes the screen itself,
         * and No only closes the dialog, leaving this menu in place.
         */
        public void logoutAlertAsyncUrdu() {
            try {
                AlertDialog.Builder builder = new AlertDialog.Builder(con);
                builder.setIcon(android.R.drawable.ic_dialog_alert);
                builder.setMessage("اس کے بعد دوبارہ لاگن کرنا ہوگا۔ کیا آپ متفق ہیں؟");
                builder.setTitle("CAMS اطلاع");
                builder.setPositiveButton("ہاں", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        logOut();
                    }
                });
                builder.setNegativeButton("نہیں", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                builder.setCancelable(false);
                AlertDialog b = builder.create();
                b.show();
            } catch (Exception e) {
                System.out.println(e.getMessage());
            }
        }
        /**
         * Deletes the saved password, clears the session, stops CAMSService and opens
         * LoginActivity. Finishing this screen is left to the Yes handler that calls it.
         * CALL_FINISH is set here, but onPostExecute has already run by then.
         */
        public void logOutAsync() {
            try {
                session1.delLogin();//delete password
                session1.clearSession();
                stopService(new Intent(getApplicationContext(), CAMSService.class));

                //move to login!
                startActivity(new Intent(con, LoginActivity.class));
                CALL_FINISH=true;
            }
            catch(Exception ex)
            {
                Toast.makeText(con,ex.getMessage(),Toast.LENGTH_LONG).show();
            }
        }
    }
}
