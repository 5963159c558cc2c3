/*
 * Shows an employee's NoC letter requests in a grid of 31 rows by four columns: decided requests
 * from the current July-to-June fiscal year, followed by all undecided ones. onCreate binds the
 * grid's TextViews, hides every row, works out the fiscal-year bounds and calls populateData,
 * which shows a progress view and starts FetchNoCLogAsync. The task runs two queries through the
 * shared SessionClass and writes row text, colours and request ids into the activity's TR, TRCLR
 * and TRID arrays. onPostExecute then calls updateGrid on the main thread to copy those arrays
 * into the views. Tapping a first-column cell that carries the marker prefix opens a dialog that
 * deletes that request by id.
 */
package ciit.itc.mis.cams;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.ResultSet;
import java.util.Date;

public class NoCHistoryActivity extends AppCompatActivity {

    /**
     * Largest row index used is TOTAL_LOG + 1 = 31. Every per-row array is sized TOTAL_LOG + 2 =
     * 32, so rows use indices 1 to 31 and index 0 is never used.
     */
    final int TOTAL_LOG = 30;
    View login_progress, footerTable, attTable;
    View mainView;
    ImageView imageView2;
    ScrollView scrollView;
    /**
     * Cells of the grid's four columns, one array per column, indexed by row number 1 to 31.
     */
    TextView[] tr1 = new TextView[TOTAL_LOG + 2];
    TextView[] tr2 = new TextView[TOTAL_LOG + 2];
    TextView[] tr3 = new TextView[TOTAL_LOG + 2];
    TextView[] tr4 = new TextView[TOTAL_LOG + 2];
    TextView tr01, tr02, tr03, tr04;
    SessionClass session1;
    TextView ServedHoursV, DesiredHoursV, ExemptedHoursV, attPeriodTextView, reportFooterView;
    Date StartDate, EndDate, nextDate;
    Button backButton;
    String DESIRED_HOURS_V, SERVED_HOURS_V, EXEMPTED_HOURS_V;
    int EmpID;
    Date[] boundDates;
    String DesiredHours = "", ServedHours = "", ExemptedHours = "";
    /**
     * Database id of the request shown in each row, used by the delete dialog. Rows filled from
     * the first query get an empty string here.
     */
    String[] TRID = new String[TOTAL_LOG + 2];
    String[] TR1 = new String[TOTAL_LOG + 2], TR2 = new String[TOTAL_LOG + 2], TR3 = new String[TOTAL_LOG + 2], TR4 = new String[TOTAL_LOG + 2];
    /**
     * Text colour for each cell, filled alongside the TR arrays and applied by updateGrid.
     */
    int[] TR1CLR = new int[TOTAL_LOG + 2], TR2CLR = new int[TOTAL_LOG + 2], TR3CLR = new int[TOTAL_LOG + 2], TR4CLR = new int[TOTAL_LOG + 2];

    /**
     * Instance field rather than a local, so the click listeners below cannot simply read it
     * later: by then it would hold the loop's end value 32.
     */
    int looper = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The application object is cast to SessionClass, so the app must declare SessionClass as
        // its Application class.
        session1 = (SessionClass) getApplicationContext();
        if (session1.showUrduText) {
            setContentView(R.layout.activity_noc_history_urdu);
        } else {
            setContentView(R.layout.activity_noc_history);
        }

        attPeriodTextView = (TextView) findViewById(R.id.attPeriodTextView);
        reportFooterView = (TextView) findViewById(R.id.reportTimeTextView);

        backButton = (Button) findViewById(R.id.BackButton);

        login_progress = findViewById(R.id.login_progress);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        mainView = findViewById(R.id.mobile_login_form);
        scrollView = (ScrollView) findViewById(R.id.mainView);
        footerTable = findViewById(R.id.footerTable);
        attTable = findViewById(R.id.attTable);

        tr01 = (TextView) findViewById(R.id.tr01);
        tr02 = (TextView) findViewById(R.id.tr02);
        tr03 = (TextView) findViewById(R.id.tr03);
        tr04 = (TextView) findViewById(R.id.tr04);

        // Each row's cell is looked up by a separate resource id; tr1[i] pairs with R.id.tr<i>1,
        // and the other columns follow the same pattern with suffixes 2 to 4.
        tr1[1] = (TextView) findViewById(R.id.tr11);
        tr1[2] = (TextView) findViewById(R.id.tr21);
        tr1[3] = (TextView) findViewById(R.id.tr31);
        tr1[4] = (TextView) findViewById(R.id.tr41);
        tr1[5] = (TextView) findViewById(R.id.tr51);
        tr1[6] = (TextView) findViewById(R.id.tr61);
        tr1[7] = (TextView) findViewById(R.id.tr71);
        tr1[8] = (TextView) findViewById(R.id.tr81);
        tr1[9] = (TextView) findViewById(R.id.tr91);
        tr1[10] = (TextView) findViewById(R.id.tr101);
        tr1[11] = (TextView) findViewById(R.id.tr111);
        tr1[12] = (TextView) findViewById(R.id.tr121);
        tr1[13] = (TextView) findViewById(R.id.tr131);
        tr1[14] = (TextView) findViewById(R.id.tr141);
        tr1[15] = (TextView) findViewById(R.id.tr151);
        tr1[16] = (TextView) findViewById(R.id.tr161);
        tr1[17] = (TextView) findViewById(R.id.tr171);
        tr1[18] = (TextView) findViewById(R.id.tr181);
        tr1[19] = (TextView) findViewById(R.id.tr191);
        tr1[20] = (TextView) findViewById(R.id.tr201);
        tr1[21] = (TextView) findViewById(R.id.tr211);
        tr1[22] = (TextView) findViewById(R.id.tr221);
        tr1[23] = (TextView) findViewById(R.id.tr231);
        tr1[24] = (TextView) findViewById(R.id.tr241);
        tr1[25] = (TextView) findViewById(R.id.tr251);
        tr1[26] = (TextView) findViewById(R.id.tr261);
        tr1[27] = (TextView) findViewById(R.id.tr271);
        tr1[28] = (TextView) findViewById(R.id.tr281);
        tr1[29] = (TextView) findViewById(R.id.tr291);
        tr1[30] = (TextView) findViewById(R.id.tr301);
        tr1[31] = (TextView) findViewById(R.id.tr311);

        tr2[1] = (TextView) findViewById(R.id.tr12);
        tr2[2] = (TextView) findViewById(R.id.tr22);
        tr2[3] = (TextView) findViewById(R.id.tr32);
        tr2[4] = (TextView) findViewById(R.id.tr42);
        tr2[5] = (TextView) findViewById(R.id.tr52);
        tr2[6] = (TextView) findViewById(R.id.tr62);
        tr2[7] = (TextView) findViewById(R.id.tr72);
        tr2[8] = (TextView) findViewById(R.id.tr82);
        tr2[9] = (TextView) findViewById(R.id.tr92);
        tr2[10] = (TextView) findViewById(R.id.tr102);
        tr2[11] = (TextView) findViewById(R.id.tr112);
        tr2[12] = (TextView) findViewById(R.id.tr122);
        tr2[13] = (TextView) findViewById(R.id.tr132);
        tr2[14] = (TextView) findViewById(R.id.tr142);
        tr2[15] = (TextView) findViewById(R.id.tr152);
        tr2[16] = (TextView) findViewById(R.id.tr162);
        tr2[17] = (TextView) findViewById(R.id.tr172);
        tr2[18] = (TextView) findViewById(R.id.tr182);
        tr2[19] = (TextView) findViewById(R.id.tr192);
        tr2[20] = (TextView) findViewById(R.id.tr202);
        tr2[21] = (TextView) findViewById(R.id.tr212);
        tr2[22] = (TextView) findViewById(R.id.tr222);
        tr2[23] = (TextView) findViewById(R.id.tr232);
        tr2[24] = (TextView) findViewById(R.id.tr242);
        tr2[25] = (TextView) findViewById(R.id.tr252);
        tr2[26] = (TextView) findViewById(R.id.tr262);
        tr2[27] = (TextView) findViewById(R.id.tr272);
        tr2[28] = (TextView) findViewById(R.id.tr282);
        tr2[29] = (TextView) findViewById(R.id.tr292);
        tr2[30] = (TextView) findViewById(R.id.tr302);
        tr2[31] = (TextView) findViewById(R.id.tr312);

        tr3[1] = (TextView) findViewById(R.id.tr13);
        tr3[2] = (TextView) findViewById(R.id.tr23);
        tr3[3] = (TextView) findViewById(R.id.tr33);
        tr3[4] = (TextView) findViewById(R.id.tr43);
        tr3[5] = (TextView) findViewById(R.id.tr53);
        tr3[6] = (TextView) findViewById(R.id.tr63);
        tr3[7] = (TextView) findViewById(R.id.tr73);
        tr3[8] = (TextView) findViewById(R.id.tr83);
        tr3[9] = (TextView) findViewById(R.id.tr93);
        tr3[10] = (TextView) findViewById(R.id.tr103);
        tr3[11] = (TextView) findViewById(R.id.tr113);
        tr3[12] = (TextView) findViewById(R.id.tr123);
        tr3[13] = (TextView) findViewById(R.id.tr133);
        tr3[14] = (TextView) findViewById(R.id.tr143);
        tr3[15] = (TextView) findViewById(R.id.tr153);
        tr3[16] = (TextView) findViewById(R.id.tr163);
        tr3[17] = (TextView) findViewById(R.id.tr173);
        tr3[18] = (TextView) findViewById(R.id.tr183);
        tr3[19] = (TextView) findViewById(R.id.tr193);
        tr3[20] = (TextView) findViewById(R.id.tr203);
        tr3[21] = (TextView) findViewById(R.id.tr213);
        tr3[22] = (TextView) findViewById(R.id.tr223);
        tr3[23] = (TextView) findViewById(R.id.tr233);
        tr3[24] = (TextView) findViewById(R.id.tr243);
        tr3[25] = (TextView) findViewById(R.id.tr253);
        tr3[26] = (TextView) findViewById(R.id.tr263);
        tr3[27] = (TextView) findViewById(R.id.tr273);
        tr3[28] = (TextView) findViewById(R.id.tr283);
        tr3[29] = (TextView) findViewById(R.id.tr293);
        tr3[30] = (TextView) findViewById(R.id.tr303);
        tr3[31] = (TextView) findViewById(R.id.tr313);

        tr4[1] = (TextView) findViewById(R.id.tr14);
        tr4[2] = (TextView) findViewById(R.id.tr24);
        tr4[3] = (TextView) findViewById(R.id.tr34);
        tr4[4] = (TextView) findViewById(R.id.tr44);
        tr4[5] = (TextView) findViewById(R.id.tr54);
        tr4[6] = (TextView) findViewById(R.id.tr64);
        tr4[7] = (TextView) findViewById(R.id.tr74);
        tr4[8] = (TextView) findViewById(R.id.tr84);
        tr4[9] = (TextView) findViewById(R.id.tr94);
        tr4[10] = (TextView) findViewById(R.id.tr104);
        tr4[11] = (TextView) findViewById(R.id.tr114);
        tr4[12] = (TextView) findViewById(R.id.tr124);
        tr4[13] = (TextView) findViewById(R.id.tr134);
        tr4[14] = (TextView) findViewById(R.id.tr144);
        tr4[15] = (TextView) findViewById(R.id.tr154);
        tr4[16] = (TextView) findViewById(R.id.tr164);
        tr4[17] = (TextView) findViewById(R.id.tr174);
        tr4[18] = (TextView) findViewById(R.id.tr184);
        tr4[19] = (TextView) findViewById(R.id.tr194);
        tr4[20] = (TextView) findViewById(R.id.tr204);
        tr4[21] = (TextView) findViewById(R.id.tr214);
        tr4[22] = (TextView) findViewById(R.id.tr224);
        tr4[23] = (TextView) findViewById(R.id.tr234);
        tr4[24] = (TextView) findViewById(R.id.tr244);
        tr4[25] = (TextView) findViewById(R.id.tr254);
        tr4[26] = (TextView) findViewById(R.id.tr264);
        tr4[27] = (TextView) findViewById(R.id.tr274);
        tr4[28] = (TextView) findViewById(R.id.tr284);
        tr4[29] = (TextView) findViewById(R.id.tr294);
        tr4[30] = (TextView) findViewById(R.id.tr304);
        tr4[31] = (TextView) findViewById(R.id.tr314);

        // rows marked with the trash icon can be tapped to delete the request
        for (looper = 1; looper <= TOTAL_LOG + 1; looper++) {
            tr1[looper].setOnClickListener(new View.OnClickListener() {
                // Snapshots the current value of the shared looper field when this listener is
                // created, so each listener keeps its own row number.
                int looper2 = looper;

                @Override
                public void onClick(View v) {
                    String MsgBoxConfirmMsg = "";

                    // v.findViewById(v.getId()) resolves to the tapped view itself. Only rows
                    // whose first cell starts with the marker prefix react; getLogArrays adds that
                    // prefix to pending-HoD rows only, so decided and rejected rows do nothing on
                    // tap.
                    if (("" + ((TextView) v.findViewById(v.getId())).getText()).contains("\uD83D\uDDD1")) {
                        // The letter type from column three is appended in quotes, so the dialog
                        // names the request being deleted.
                        MsgBoxConfirmMsg = " '" + TR3[looper2] + "'";
                        if (session1.showUrduText) {
                            MsgBoxConfirmUrdu("\u06cc\u06c1 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062e\u062a\u0645 \u06a9\u0631\u0646\u06cc \u06c1\u06d2\u061f" + MsgBoxConfirmMsg, v.getContext(), TRID[looper2]);
                        } else {
                            MsgBoxConfirm("Delete this NoC Application?" + MsgBoxConfirmMsg, v.getContext(), TRID[looper2]);
                        }
                    }
                }
            });
        }

        // These three views are created in code with the application context and are not attached
        // to the layout here.
        DesiredHoursV = new TextView(getApplicationContext());
        ServedHoursV = new TextView(getApplicationContext());
        ExemptedHoursV = new TextView(getApplicationContext());

        getSupportActionBar().hide();
        // Must run after all four tr arrays are filled above; any null entry for rows 1 to 31
        // would throw here.
        hideAll();

        int[] screenSize = session1.getScreenSize(this);

        // The scroll area gets 60% of screenSize[1] and 92% of screenSize[0]; the int casts
        // truncate, so 1080 × .92 = 993.6 becomes 993.
        session1.setLayoutSize(scrollView, (int) (screenSize[1] * .6), (int) (screenSize[0] * .92));
        session1.setLayoutWidth(attTable, (int) (screenSize[0] * .92));
        Date currentDate = new Date();

        if (session1.showUrduText) {
            reportFooterView.setText("** - \u0645\u0648\u062c\u0648\u062f\u06c1 \u0645\u0627\u0644\u06cc \u0633\u0627\u0644");
        } else {
            reportFooterView.setText("** - Current Fiscal Year");
        }

        // the fiscal year runs from July 1 to June 30
        String StartDate1, EndDate1, periodEndDate;
        Date today = new Date();
        // Date.getYear counts from 1900, so 1900 is added to get the calendar year.
        int iyear = today.getYear() + 1900;

        // getMonth is zero-based, so a value above 5 means July or later. For example, in
        // September of year Y (month 8) the range is '07/01/Y' to '07/01/Y+1'; in March of year Y
        // (month 2) it is '07/01/Y-1' to '07/01/Y'.
        if (today.getMonth() > 5) {
            // The single quotes are part of the value because these strings are spliced directly
            // into the SQL as date literals.
            StartDate1 = "'07/01/" + iyear + "'";
            iyear++;
            // The end bound is July 1 of the following year and is used with < in the query, so
            // June 30 is the last day included.
            EndDate1 = "'07/01/" + iyear + "'";
            periodEndDate = "06/30/" + iyear + "'";
        } else {
            StartDate1 = "'07/01/" + (iyear - 1) + "'";
            EndDate1 = "'07/01/" + iyear + "'";
            periodEndDate = "06/30/" + iyear + "'";
        }

        if (session1.showUrduText) {
            attPeriodTextView.setText("** \u062f\u0648\u0631\u0627\u0646\u06cc\u06c1:" + StartDate1 + " \u0633\u06d2 '" + periodEndDate);
        } else {
            attPeriodTextView.setText("** Period: " + StartDate1 + " to '" + periodEndDate);
        }

        // Starts the background load; the grid stays hidden behind the progress view until
        // updateGrid runs.
        populateData(session1.empId, StartDate1, EndDate1);

        // The back button is hidden, so its listener below only fires if the button is made
        // visible again.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(getApplicationContext(), FullscreenMainActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and starts FullscreenMainActivity, rather than returning to
        // whatever activity lies beneath.
        finish();
        startActivity(new Intent(this, FullscreenMainActivity.class));
    }

    public void goBack() {
        finish();
        startActivity(new Intent(this, FullscreenMainActivity.class));
    }

    /**
     * Non-cancelable message box whose only button calls goBack. After a delete, the user
     * therefore leaves this screen instead of seeing a refreshed grid.
     */
    public void MsgBoxModal(String mesg, String boxTitle, String boxButtonText, Context caller) {
        try {
            // build alert dialog
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(caller);
            // set the message to display
            dialogBuilder.setMessage(mesg);
            dialogBuilder.setTitle(boxTitle);
            dialogBuilder.setCancelable(false);

            dialogBuilder.setPositiveButton(boxButtonText, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    goBack();
                }
            });
            // create alert dialog
            AlertDialog alertDialog = dialogBuilder.create();
            // show it
            alertDialog.show();
        } catch (Exception er) {
            System.out.println(er.getMessage());
        }
    }

    /**
     * Asks for confirmation and, on Yes, deletes the staff_letter_request row with the given id
     * through session1.executeUpdate. Success shows MsgBoxModal, which leads back to the main
     * screen; failure shows session1.MsgBox and stays here. Any exception while building the
     * dialog is printed and swallowed.
     */
    public void MsgBoxConfirm(String mesg, Context caller, final String requestId) {
        try {
            // Relaxes StrictMode for the main thread, where the Yes handler below calls
            // session1.executeUpdate.
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // build alert dialog
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(caller);

            // set the message to display
            dialogBuilder.setMessage(mesg);
            dialogBuilder.setTitle("CAMS Confirmation");

            dialogBuilder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    // requestId is concatenated into the SQL as is; it comes from TRID, filled
                    // from the letter_id column.
                    String query = "Delete from staff_letter_request where id=" + requestId;

                    if (session1.executeUpdate(query))
                        MsgBoxModal("Successfully Deleted!", "CAMS Message", "OK", caller);
                    else session1.MsgBox("Failed to Delete!", caller);
                }
            });
            // No does nothing beyond the dialog's default dismissal.
            dialogBuilder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            // The dialog cannot be dismissed by back or outside taps, so the user must pick Yes or
            // No.
            dialogBuilder.setCancelable(false);

            // create alert dialog
            AlertDialog alertDialog = dialogBuilder.create();
            // show it
            alertDialog.show();
        } catch (Exception er) {
            System.out.println(er.getMessage());
        }
    }

    /**
     * Same flow as MsgBoxConfirm, with the title, buttons and result messages taken from the Urdu
     * strings given here.
     */
    public void MsgBoxConfirmUrdu(String mesg, Context caller, final String requestId) {
        try {
            if (android.os.Build.VERSION.SDK_INT > 9) {
                StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                StrictMode.setThreadPolicy(policy);
            }
            // build alert dialog
            final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(caller);

            // set the message to display
            dialogBuilder.setMessage(mesg);
            dialogBuilder.setTitle("CAMS \u0627\u0637\u0644\u0627\u0639");

            dialogBuilder.setPositiveButton("\u06c1\u0627\u06ba", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {

                    String query = "Delete from staff_letter_request where id=" + requestId;

                    if (session1.executeUpdate(query))
                        MsgBoxModal("\u0627\u06cc\u0646\u0648\u0633\u06cc \u06a9\u06cc \u062f\u0631\u062d\u0648\u0627\u0633\u062a \u062d\u062a\u0645 \u06c1\u0648\u06af\u0626\u06cc!", "CAMS \u0627\u0637\u0644\u0627\u0639", "\u0627\u0686\u06be\u0627", caller);
                    else session1.MsgBox("\u0627\u0648\u06c1\u0648!\u06a9\u0648\u0626\u06cc \u0645\u0633\u0626\u0644\u06c1 \u06c1\u0648 \u06af\u06cc\u0627!", caller);
                }
            });
            dialogBuilder.setNegativeButton("\u0646\u06c1\u06cc\u06ba", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                }
            });

            dialogBuilder.setCancelable(false);

            // create alert dialog
            AlertDialog alertDialog = dialogBuilder.create();
            // show it
            alertDialog.show();
        } catch (Exception er) {
            System.out.println("OK:" + er.getMessage());
        }
    }

    /**
     * Hides all four cells of rows 1 to 31; updateGrid later makes visible only the rows that
     * received data.
     */
    void hideAll() {
        for (int i = 1; i <= TOTAL_LOG + 1; i++) {
            tr1[i].setVisibility(View.GONE);
            tr2[i].setVisibility(View.GONE);
            tr3[i].setVisibility(View.GONE);
            tr4[i].setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the main thread from onPostExecute. A row is shown only when TR1 at that index is
     * non-null, so rows the task never wrote stay hidden. The progress view is then replaced by
     * the grid, image and footer. An exception is shown as a toast, and the views switched after
     * the loop then stay as they were.
     */
    void updateGrid() {

        try {
            for (int i = 1; i <= TOTAL_LOG + 1; i++)

                if (TR1[i] != null) {
                    tr1[i].setText(TR1[i]);
                    tr2[i].setText(TR2[i]);
                    tr3[i].setText(TR3[i]);
                    tr4[i].setText(TR4[i]);

                    tr1[i].setTextColor(TR1CLR[i]);
                    tr2[i].setTextColor(TR2CLR[i]);
                    tr3[i].setTextColor(TR3CLR[i]);
                    tr4[i].setTextColor(TR4CLR[i]);

                    tr1[i].setVisibility(View.VISIBLE);
                    tr2[i].setVisibility(View.VISIBLE);
                    tr3[i].setVisibility(View.VISIBLE);
                    tr4[i].setVisibility(View.VISIBLE);
                }
            login_progress.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.VISIBLE);
            footerTable.setVisibility(View.VISIBLE);

        } catch (Exception er) {
            Toast.makeText(this, er.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Hides the grid and footer, then starts the task. The task's con and session1 fields must be
     * set before execute, because getLogArrays and its toasts read them.
     */
    void populateData(int empId, String StartDate, String EndDate) {
        try {
            login_progress.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            footerTable.setVisibility(View.GONE);
            FetchNoCLogAsync flaAsync = new FetchNoCLogAsync(empId, StartDate, EndDate);
            flaAsync.session1 = session1;
            flaAsync.con = getApplicationContext();
            flaAsync.execute();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills column text for rows 1 to 9 from a fixed starting Date, advancing the day by one per
     * row. It writes straight to the views and leaves the TR arrays and row visibility untouched.
     */
    void populateData() {
        String monthName[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        Date date = new Date(2016, 4, 1, 9, 0);
        int idate = date.getDate();
        int imonth = date.getMonth();
        int iyear = date.getYear() + 1900;
        int ihr = date.getHours();
        int imin = date.getMinutes();
        int ii = 1;

        // If a row throws, for example an index beyond monthName, the error is shown as a toast
        // and the loop stops.
        while (ii < 10) {
            try {
                tr1[ii].setText("" + ii);
                tr2[ii].setText(idate + " " + monthName[imonth] + ", " + iyear + " " + "9:" + imin);
                date = new Date(iyear, imonth, idate, 17, imin);
                tr3[ii].setText(idate + " " + monthName[imonth] + ", " + iyear + " " + "17:" + imin);
                tr4[ii].setText("8 hr 0 mn");
                idate++;
                ii++;
            } catch (Exception er) {
                Toast.makeText(this, er.getMessage(), Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    // *** ASYNC Tasks *** //

    public class FetchNoCLogAsync extends AsyncTask<Void, Void, Void> {
        /**
         * Context used for the error toasts; populateData sets it to the application context.
         */
        public Context con;
        /**
         * Own SessionClass reference that shadows the activity's field inside this class;
         * populateData sets both to the same object.
         */
        public SessionClass session1;
        Date[] attendanceDateArray = new Date[100];
        Date[] attendanceInDateArray = new Date[100];
        Date[] attendanceOutDateArray = new Date[100];
        int attendanceIndex;
        CheckBox attMarkedObj;
        String ATT_IN_DATE_STR;
        String ATT_OUT_DATE_STR;
        boolean ATT_MARKED_COMPUTE, ATT_MARKED;
        String occassionArray[] = new String[100];
        Date occassionFDateArray[] = new Date[100];
        Date occassionTDateArray[] = new Date[100];
        int occassionIndex;

        String noccassionArray[] = new String[100];
        Date noccassionFDateArray[] = new Date[100];
        Date noccassionTDateArray[] = new Date[100];
        int noccassionIndex;

        String leaveArray[] = new String[100];
        Date leaveFDateArray[] = new Date[100];
        Date leaveTDateArray[] = new Date[100];
        int leaveIndex;
        boolean leaveisLeaveArray[] = new boolean[100];
        String leaveRemarksArray[] = new String[100];
        boolean IS_OFF_DAY_COMPUTE, IS_OFF_DAY;
        boolean IS_LEAVE_COMPUTE, IS_LEAVE;

        int empId;
        String StartDate;
        String EndDate;

        public FetchNoCLogAsync() {
        }

        /**
         * StartDate and EndDate arrive already wrapped in single quotes and are spliced into the
         * first query as is.
         */
        public FetchNoCLogAsync(int empId, String StartDate, String EndDate) {
            this.empId = empId;
            this.StartDate = StartDate;
            this.EndDate = EndDate;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                getLogArrays(this.empId, this.StartDate, this.EndDate);
            } catch (Exception er) {
                // Toast has to run on the main thread, so the error is posted there with
                // runOnUiThread.
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, er.getMessage(), Toast.LENGTH_LONG).show(); } });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Called on the main thread after doInBackground returns, so updateGrid reads the
            // arrays only once getLogArrays has finished writing them.
            updateGrid();
        }

        /**
         * Fills the grid in two passes that share one row counter. The first query lists requests
         * where both HoD and HR have decided, within the fiscal range. The second lists requests
         * with either decision still missing, with no date filter, and its rows continue numbering
         * after the first pass. Both passes stop at row TOTAL_LOG + 1.
         */
        public void getLogArrays(int empId, String fromDate, String toDate) {
            // The date is built as D/M/YYYY without zero padding, so day 5 of month 7 gives 5/7/
            // followed by the year. hr_approved is shown as text by replacing '1' with Approved
            // and '0' with Rejected.
            String query = "Select convert(varchar,datepart(DD,applied_on))+'/'+convert(varchar,datepart(MM,applied_on))+'/'+convert(varchar,datepart(YYYY,applied_on)) as a_date,slt.letter_type as type,replace(replace(hr_approved,\'1\',\'Approved\'),\'0\',\'Rejected\') as status from staff_letter_request sl, staff_letter_types slt " +
                    "where sl.letter_type = slt.id and (hod_approved is not null and hr_approved is not null) and staff_ID='" + empId + "' " +
                    "and applied_on >= " + fromDate + " and applied_on < " + toDate + " " +
                    "order by applied_on desc";

            ResultSet rs1 = null; // declared outside the try so the catch can close it
            try {

                int rowIndex = 1;

                rs1 = this.session1.executeSQL(query);
                if (rs1.isBeforeFirst()) {
                    while (rowIndex <= TOTAL_LOG + 1 && rs1.next()) { // stop when the grid is full
                        // Decided rows get an empty id and no marker prefix, so tapping them never
                        // opens the delete dialog.
                        TRID[rowIndex] = new String("");
                        TR1[rowIndex] = new String("" + rowIndex);
                        TR2[rowIndex] = new String(rs1.getString("a_date"));
                        TR3[rowIndex] = new String(rs1.getString("type"));
                        TR4[rowIndex] = new String(rs1.getString("status"));

                        TR1CLR[rowIndex] = Color.rgb(0, 0, 0);
                        TR2CLR[rowIndex] = Color.rgb(0, 0, 0);
                        TR3CLR[rowIndex] = Color.rgb(0, 0, 0);
                        TR4CLR[rowIndex] = Color.rgb(0, 0, 0);

                        rowIndex++;
                    }
                }
                // The first result set is closed before rs1 is reused for the second query.
                rs1.close();
                String query2 = "Select convert(varchar,datepart(DD,applied_on))+'/'+convert(varchar,datepart(MM,applied_on))+'/'+convert(varchar,datepart(YYYY,applied_on)) as a_date,slt.letter_type as type,hod_approved,hod_approved_at,hr_approved,hr_approved_at,slt.id, sl.id as letter_id from staff_letter_request sl, staff_letter_types slt " +
                        "where sl.letter_type = slt.id and staff_ID='" + empId + "' and (hod_approved is null or hr_approved is null) " +
                        "order by applied_on desc"; // order by the date itself, not the D/M/YYYY text
                rs1 = this.session1.executeSQL(query2);
                if (rs1.isBeforeFirst()) {
                    while (rowIndex <= TOTAL_LOG + 1 && rs1.next()) { // stop when the grid is full

                        String letterTypeName = rs1.getString("type");
                        boolean hodPending, hrPending;

                        try {
                            // A missing decision timestamp marks that step as still pending.
                            hodPending = (rs1.getDate("hod_approved_at") == null);
                            hrPending = (rs1.getDate("hr_approved_at") == null);

                            // Enters when HoD has not decided or did not approve. JDBC getBoolean
                            // returns false for SQL NULL, so an undecided hod_approved counts as
                            // not approved. For example, if hod_approved and hod_approved_at are
                            // both NULL, hodPending is true and getBoolean is false, so the row
                            // lands in the Pending-HoD branch.
                            if (hodPending || !rs1.getBoolean("hod_approved")) {
                                if (rs1.getBoolean("hod_approved")) {
                                    // Skipped rows take no row number, because continue jumps past
                                    // rowIndex++.
                                    continue;
                                } else if (!hodPending) {
                                    // Decided HoD rejection: shown in dark red with the request id
                                    // stored, but without the marker prefix, so it cannot be
                                    // deleted from here.
                                    TRID[rowIndex] = new String(rs1.getString("letter_id"));
                                    TR1[rowIndex] = new String("" + rowIndex);
                                    TR2[rowIndex] = new String(rs1.getString("a_date"));
                                    TR3[rowIndex] = new String(rs1.getString("type"));
                                    TR4[rowIndex] = new String(" (Reject-HoD)");

                                    TR1CLR[rowIndex] = Color.rgb(128, 0, 0);
                                    TR2CLR[rowIndex] = Color.rgb(128, 0, 0);
                                    TR3CLR[rowIndex] = Color.rgb(128, 0, 0);
                                    TR4CLR[rowIndex] = Color.rgb(128, 0, 0);
                                } else {
                                    // Pending at HoD is the only case that gets the marker prefix,
                                    // which makes its first cell open the delete dialog. Both
                                    // language settings use the same prefix.
                                    TRID[rowIndex] = new String(rs1.getString("letter_id"));
                                    if (session1.showUrduText)
                                        TR1[rowIndex] = new String("\uD83D\uDDD1 " + rowIndex);
                                    else TR1[rowIndex] = new String("\uD83D\uDDD1 " + rowIndex);

                                    TR2[rowIndex] = new String(rs1.getString("a_date"));
                                    TR3[rowIndex] = new String(rs1.getString("type"));
                                    TR4[rowIndex] = new String(" (Pending-HoD)");

                                    TR1CLR[rowIndex] = Color.rgb(0, 128, 128);
                                    TR2CLR[rowIndex] = Color.rgb(0, 128, 128);
                                    TR3CLR[rowIndex] = Color.rgb(0, 128, 128);
                                    TR4CLR[rowIndex] = Color.rgb(0, 128, 128);
                                }
                            } else {
                                // Reached only when HoD has a timestamp and approved, so the HR
                                // decision now decides how the row is shown.
                                if (rs1.getBoolean("hr_approved")) {
                                    continue;
                                } else if (!hrPending) {
                                    // HR has a timestamp but did not approve: shown as Reject-HR
                                    // in dark red.
                                    TRID[rowIndex] = new String(rs1.getString("letter_id"));
                                    TR1[rowIndex] = new String("" + rowIndex);
                                    TR2[rowIndex] = new String(rs1.getString("a_date"));
                                    TR3[rowIndex] = new String(rs1.getString("type"));
                                    TR4[rowIndex] = new String(" (Reject-HR)");

                                    TR1CLR[rowIndex] = Color.rgb(128, 0, 0);
                                    TR2CLR[rowIndex] = Color.rgb(128, 0, 0);
                                    TR3CLR[rowIndex] = Color.rgb(128, 0, 0);
                                    TR4CLR[rowIndex] = Color.rgb(128, 0, 0);
                                } else {
                                    // HR has not decided: shown as Pending-HR in teal, without the
                                    // delete marker.
                                    TRID[rowIndex] = new String(rs1.getString("letter_id"));
                                    TR1[rowIndex] = new String("" + rowIndex);
                                    TR2[rowIndex] = new String(rs1.getString("a_date"));
                                    TR3[rowIndex] = new String(rs1.getString("type"));
                                    TR4[rowIndex] = new String(" (Pending-HR)");

                                    TR1CLR[rowIndex] = Color.rgb(0, 128, 128);
                                    TR2CLR[rowIndex] = Color.rgb(0, 128, 128);
                                    TR3CLR[rowIndex] = Color.rgb(0, 128, 128);
                                    TR4CLR[rowIndex] = Color.rgb(0, 128, 128);
                                }
                            }
                            // Counts only rows actually written; both continue statements above
                            // bypass it.
                            rowIndex++;
                        } catch (Exception er) {
                            // a row that cannot be classified is shown as pending
                            TR4[rowIndex] = new String(rs1.getString("type") + " (Pending)");
                            TR1CLR[rowIndex] = Color.rgb(0, 128, 128);
                            TR2CLR[rowIndex] = Color.rgb(0, 128, 128);
                            TR3CLR[rowIndex] = Color.rgb(0, 128, 128);
                            TR4CLR[rowIndex] = Color.rgb(0, 128, 128);
                            TR1[rowIndex] = new String("" + rowIndex);
                            rowIndex++;
                        }
                    }
                }
                rs1.close();
            } catch (Exception er) {
                // On any failure the statement behind the result set is closed, and any error from
                // that close is ignored so the original message is still shown.
                try { if (rs1 != null) rs1.getStatement().close(); } catch (Exception e2) { }
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, er.getMessage(), Toast.LENGTH_LONG).show(); } });
            }
        }
    }
}
