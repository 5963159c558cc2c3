/*
 * Shows the signed-in user's most recent logins, up to 30, as a table with four columns: row
 * number, login time, Web or Mobile, and IP address. onCreate picks the Urdu or English layout and
 * binds four TextViews for each of 31 rows, then hides those rows. It then starts
 * FetchLoginLogAsync, which runs a SQL query through the application-wide SessionClass on a
 * background thread and fills the TR1–TR4 text arrays and the TR*CLR colour arrays. onPostExecute
 * then calls updateGrid on the UI thread, which copies the arrays into the rows that got data and
 * reveals the table. Both the back key and the back button finish this screen and start
 * FullscreenMainActivity.
 */
package ciit.itc.mis.cams;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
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

public class LoginHistoryActivity extends AppCompatActivity {

    SessionClass session1;
    String DESIRED_HOURS_V, SERVED_HOURS_V, EXEMPTED_HOURS_V;
    /**
     * Upper bound on rows; it sets the SQL TOP count, the footer text and the array sizes below.
     */
    final int TOTAL_LOG=30;
    /**
     * Sized TOTAL_LOG+2 so rows use indices 1 to TOTAL_LOG+1 (1..31), matching the tr11…tr311 view
     * ids; index 0 is never assigned.
     */
    TextView tr1[] = new TextView[TOTAL_LOG+2];
            TextView tr2[] = new TextView[TOTAL_LOG+2];
    TextView tr3[] = new TextView[TOTAL_LOG+2];
    TextView tr4[] = new TextView[TOTAL_LOG+2];
    TextView DesiredHoursV, ServedHoursV, ExemptedHoursV;
    Date[] boundDates;
    String DesiredHours = "", ServedHours = "", ExemptedHours = "";
    /**
     * Row text produced by the background task and read by updateGrid; a null TR1 entry marks a
     * row with no data.
     */
    String[] TR1=new String[TOTAL_LOG+2];
    String[]TR2=new String[TOTAL_LOG+2];
    String[]TR3=new String[TOTAL_LOG+2];
    String[]TR4=new String[TOTAL_LOG+2];
    /**
     * Text colour for each cell, set alongside the TR text arrays with the same 1-based index.
     */
    int[]TR1CLR=new int[TOTAL_LOG+2];
    int[]TR2CLR=new int[TOTAL_LOG+2];
    int[]TR3CLR=new int[TOTAL_LOG+2];
    int[]TR4CLR=new int[TOTAL_LOG+2];

    Date StartDate, EndDate, nextDate;
    int EmpID;
    //RowView Layout Controls
    View mainView, footerTable, attTable, login_progress;
    ScrollView scrollView;
    Button backButton;
    TextView attPeriodTextView, reportFooterView;
    TextView tr01, tr02, tr03, tr04;
    ImageView imageView2;

    @Override

    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The application object is cast to SessionClass, so the manifest must declare it as the
        // application class or this cast throws.
        session1 = ((SessionClass) getApplicationContext());
        if (session1.showUrduText)
            setContentView(R.layout.activity_login_history_urdu);
        else
            setContentView(R.layout.activity_login_history);
        attPeriodTextView=findViewById(R.id.attPeriodTextView);
        reportFooterView=findViewById(R.id.reportTimeTextView);
        backButton=findViewById(R.id.BackButton);
        login_progress=findViewById(R.id.login_progress);
        imageView2=findViewById(R.id.imageView2);
        mainView=findViewById(R.id.mobile_login_form);
        scrollView=findViewById(R.id.mainView);
        footerTable=findViewById(R.id.footerTable);
        attTable=findViewById(R.id.attTable);
        tr01=findViewById(R.id.tr01);tr02=findViewById(R.id.tr02);
        tr03=findViewById(R.id.tr03);
        tr04=findViewById(R.id.tr04);
        // Row i of column c is bound to id tr{i}{c}, for example tr1[12] to tr121 and tr4[31] to
        // tr314; all 31 rows of all four columns must be bound before hideAll runs.
        tr1[1]=findViewById(R.id.tr11);tr1[2]=findViewById(R.id.tr21);tr1[3]=findViewById(R.id.tr31);
        tr1[4]=findViewById(R.id.tr41);tr1[5]=findViewById(R.id.tr51);tr1[6]=findViewById(R.id.tr61);
        tr1[7]=findViewById(R.id.tr71);tr1[8]=findViewById(R.id.tr81);tr1[9]=findViewById(R.id.tr91);
        tr1[10]=findViewById(R.id.tr101);tr1[11]=findViewById(R.id.tr111);tr1[12]=findViewById(R.id.tr121);
        tr1[13]=findViewById(R.id.tr131);tr1[14]=findViewById(R.id.tr141);tr1[15]=findViewById(R.id.tr151);
        tr1[16]=findViewById(R.id.tr161);tr1[17]=findViewById(R.id.tr171);tr1[18]=findViewById(R.id.tr181);
        tr1[19]=findViewById(R.id.tr191);tr1[20]=findViewById(R.id.tr201);tr1[21]=findViewById(R.id.tr211);
        tr1[22]=findViewById(R.id.tr221);tr1[23]=findViewById(R.id.tr231);tr1[24]=findViewById(R.id.tr241);
        tr1[25]=findViewById(R.id.tr251);tr1[26]=findViewById(R.id.tr261);tr1[27]=findViewById(R.id.tr271);
        tr1[28]=findViewById(R.id.tr281);tr1[29]=findViewById(R.id.tr291);
        tr1[30]=findViewById(R.id.tr301);tr1[31]=findViewById(R.id.tr311);
        tr2[1]=findViewById(R.id.tr12);tr2[2]=findViewById(R.id.tr22);tr2[3]=findViewById(R.id.tr32);
        tr2[4]=findViewById(R.id.tr42);tr2[5]=findViewById(R.id.tr52);tr2[6]=findViewById(R.id.tr62);
        tr2[7]=findViewById(R.id.tr72);tr2[8]=findViewById(R.id.tr82);tr2[9]=findViewById(R.id.tr92);
        tr2[10]=findViewById(R.id.tr102);tr2[11]=findViewById(R.id.tr112);tr2[12]=findViewById(R.id.tr122);
        tr2[13]=findViewById(R.id.tr132);tr2[14]=findViewById(R.id.tr142);tr2[15]=findViewById(R.id.tr152);
        tr2[16]=findViewById(R.id.tr162);tr2[17]=findViewById(R.id.tr172);tr2[18]=findViewById(R.id.tr182);
        tr2[19]=findViewById(R.id.tr192);tr2[20]=findViewById(R.id.tr202);tr2[21]=findViewById(R.id.tr212);
        tr2[22]=findViewById(R.id.tr222);tr2[23]=findViewById(R.id.tr232);tr2[24]=findViewById(R.id.tr242);
        tr2[25]=findViewById(R.id.tr252);tr2[26]=findViewById(R.id.tr262);tr2[27]=findViewById(R.id.tr272);
        tr2[28]=findViewById(R.id.tr282);tr2[29]=findViewById(R.id.tr292);
        tr2[30]=findViewById(R.id.tr302);
        tr2[31]=findViewById(R.id.tr312);
        tr3[1]=findViewById(R.id.tr13);tr3[2]=findViewById(R.id.tr23);tr3[3]=findViewById(R.id.tr33);
        tr3[4]=findViewById(R.id.tr43);tr3[5]=findViewById(R.id.tr53);tr3[6]=findViewById(R.id.tr63);
        tr3[7]=findViewById(R.id.tr73);tr3[8]=findViewById(R.id.tr83);tr3[9]=findViewById(R.id.tr93);
        tr3[10]=findViewById(R.id.tr103);tr3[11]=findViewById(R.id.tr113);tr3[12]=findViewById(R.id.tr123);
        tr3[13]=findViewById(R.id.tr133);tr3[14]=findViewById(R.id.tr143);tr3[15]=findViewById(R.id.tr153);
        tr3[16]=findViewById(R.id.tr163);tr3[17]=findViewById(R.id.tr173);tr3[18]=findViewById(R.id.tr183);
        tr3[19]=findViewById(R.id.tr193);tr3[20]=findViewById(R.id.tr203);tr3[21]=findViewById(R.id.tr213);
        tr3[22]=findViewById(R.id.tr223);tr3[23]=findViewById(R.id.tr233);tr3[24]=findViewById(R.id.tr243);
        tr3[25]=findViewById(R.id.tr253);tr3[26]=findViewById(R.id.tr263);tr3[27]=findViewById(R.id.tr273);
        tr3[28]=findViewById(R.id.tr283);tr3[29]=findViewById(R.id.tr293);
        tr3[30]=findViewById(R.id.tr303);tr3[31]=findViewById(R.id.tr313);
        tr4[1]=findViewById(R.id.tr14);tr4[2]=findViewById(R.id.tr24);tr4[3]=findViewById(R.id.tr34);
        tr4[4]=findViewById(R.id.tr44);tr4[5]=findViewById(R.id.tr54);tr4[6]=findViewById(R.id.tr64);
        tr4[7]=findViewById(R.id.tr74);tr4[8]=findViewById(R.id.tr84);tr4[9]=findViewById(R.id.tr94);
        tr4[10]=findViewById(R.id.tr104);tr4[11]=findViewById(R.id.tr114);tr4[12]=findViewById(R.id.tr124);
        tr4[13]=findViewById(R.id.tr134);tr4[14]=findViewById(R.id.tr144);tr4[15]=findViewById(R.id.tr154);
        tr4[16]=findViewById(R.id.tr164);tr4[17]=findViewById(R.id.tr174);tr4[18]=findViewById(R.id.tr184);
        tr4[19]=findViewById(R.id.tr194);tr4[20]=findViewById(R.id.tr204);tr4[21]=findViewById(R.id.tr214);
        tr4[22]=findViewById(R.id.tr224);tr4[23]=findViewById(R.id.tr234);tr4[24]=findViewById(R.id.tr244);
        tr4[25]=findViewById(R.id.tr254);tr4[26]=findViewById(R.id.tr264);tr4[27]=findViewById(R.id.tr274);
        tr4[28]=findViewById(R.id.tr284);tr4[29]=findViewById(R.id.tr294);
        tr4[30]=findViewById(R.id.tr304);
        tr4[31]=findViewById(R.id.tr314);

        DesiredHoursV = new TextView(getApplicationContext());
        ServedHoursV = new TextView(getApplicationContext());
        ExemptedHoursV = new TextView(getApplicationContext());
        getSupportActionBar().hide();
        hideAll();
        int[] screenSize=session1.getScreenSize(this);

        // Sizes come from 60% and 92% of the two screenSize values, truncated by the int cast; for
        // screenSize {1080, 1920} the scroll view gets 1152 and 993, and the table gets 993.
        session1.setLayoutSize(scrollView,(int)( screenSize[1]*.6),(int)( screenSize[0]*.92));
        session1.setLayoutWidth(attTable,(int)( screenSize[0]*.92));
        Date nDate=new Date();
        // The footer shows the row limit plus a timestamp that SessionClass derives from now with
        // dateadd("h",5,…), formatted in Urdu or as a GMT string.
        if(session1.showUrduText)
        reportFooterView.setText("آخری "+TOTAL_LOG+" لاگن ریکارڈ\n"+session1.toShortGMTUrduString(session1.dateadd("h",5,nDate)));
        else
        reportFooterView.setText("Last "+TOTAL_LOG+" Login records\n"+session1.dateadd("h",5,nDate).toGMTString());


         Date dt=new Date();

        String StartDt,EndDt;
        // getYear counts from 1900 and getMonth is 0-based, so a month index of 6 to 11 (July to
        // December) starts the period in this year, while 0 to 5 starts it in the previous year;
        // the values are wrapped in single quotes as SQL date literals.
        int currentYear=dt.getYear()+1900;
        // The period runs from 1 July to 1 July of the next year
        if (dt.getMonth() > 5) {
            StartDt = "'07/01/" + currentYear + "'";
            EndDt = "'07/01/" + (currentYear+ 1) + "'";
        } else {
            StartDt = "'07/01/" + (currentYear - 1) + "'";
            EndDt = "'07/01/" + (currentYear) + "'";
        }
        attPeriodTextView.setText("");



        // Starts the background load; the grid stays hidden behind the progress view until
        // onPostExecute calls updateGrid.
        populateData(session1.userId,StartDt,EndDt);
        backButton.setVisibility(View.GONE);
        // The listener is attached even though the button is hidden just above; pressing it
        // finishes this activity and starts FullscreenMainActivity.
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

        // Back does not simply pop the stack; it closes this screen and starts
        // FullscreenMainActivity, like the back button.
        finish();
        startActivity(new Intent(this, FullscreenMainActivity.class));
    }

    /**
     * Hides every bound row from 1 to TOTAL_LOG+1, so only rows that updateGrid later fills become
     * visible.
     */
    void hideAll() {
        for (int i = 1; i <= TOTAL_LOG+1; i++) {
            tr1[i].setVisibility(View.GONE);
            tr2[i].setVisibility(View.GONE);
            tr3[i].setVisibility(View.GONE);
            tr4[i].setVisibility(View.GONE);
        }
    }

    /**
     * Runs on the UI thread after the background query, so the TR arrays are complete when read.
     */
    void updateGrid() {
        int i=1;
        try {
            for (; i<=TOTAL_LOG+1; i++) {
                // The query returns at most TOTAL_LOG rows, so row 31 and any row beyond the
                // result count keep a null TR1 and stay hidden.
                if (TR1[i]!=null) {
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
            }

            // Swaps the progress indicator for the content; this also happens when the query
            // returned nothing, leaving an empty table visible.
            login_progress.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.VISIBLE);
            footerTable.setVisibility(View.VISIBLE);
        }
        catch (Exception ex1) {
            Toast.makeText(this, ex1.getMessage(), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Hides the content and shows the progress view, then hands userId to the task; the task needs
     * session1 and con set before execute, because getLogArrays uses them.
     */
    void populateData(int userId, String startDate, String endDate) {
        try {
            login_progress.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            footerTable.setVisibility(View.GONE);
            FetchLoginLogAsync task = new FetchLoginLogAsync(userId);
            task.session1 = session1;
            task.con = getApplicationContext();
            task.execute();
        }
        catch (Exception ex1) {
            Toast.makeText(this, ex1.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Fills the first nine rows with fixed sample text: row number, a start time at 9, an end time
     * at 17 and "8 hr 0 mn", moving the day forward by one each row.
     */
    void populateData() {

        String mn[] = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};
        // The deprecated Date constructor adds 1900 to the year and takes a 0-based month, so 4
        // here is May.
        Date d = new Date(2016, 4, 1, 9, 0);
        int day = d.getDate();
        int month = d.getMonth();
        int year = (d.getYear() + 1900);
        int hr = d.getHours();
        int mn1 = d.getMinutes();

        for (int i = 1; i < 10; i++) {
            try {
                tr1[i].setText("" + i);
                tr2[i].setText("" + day + " " + mn[month] + ", " + year + " " + "9:" + mn1);
                Date d1 = new Date(year, month, day, 17, mn1);
                tr3[i].setText("" + day + " " + mn[month] + ", " + year + " " + "17:" + mn1);
                tr4[i].setText("8 hr 0 mn");
                day++;
            }
            catch (Exception ex1) {
                Toast.makeText(this, ex1.getMessage(), Toast.LENGTH_LONG).show();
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


    // Fetches the login history in the background
    public class FetchLoginLogAsync extends AsyncTask<Void, Void, Void> {

        /**
         * Set by populateData before execute; used for the query and for choosing Urdu or English
         * labels.
         */
        public SessionClass session1;
        /**
         * Application context, used only as the Toast and MsgBox context from this task.
         */
        public Context con;
        Date StartDate, EndDate;
        Date[] attendanceDateArray = new Date[100], attendanceInDateArray = new Date[100],
                attendanceOutDateArray = new Date[100],
                occassionFDateArray = new Date[100], occassionTDateArray = new Date[100],
                noccassionFDateArray = new Date[100], noccassionTDateArray = new Date[100],
                leaveFDateArray = new Date[100], leaveTDateArray = new Date[100];
        int attendanceIndex, leaveIndex, noccassionIndex, occassionIndex;
        boolean ATT_MARKED, ATT_MARKED_COMPUTE, IS_LEAVE, IS_OFF_DAY, IS_LEAVE_COMPUTE, IS_OFF_DAY_COMPUTE;
        CheckBox attMarkedObj;
        String[] occassionArray = new String[100],
                noccassionArray = new String[100],
                leaveArray = new String[100];
        String ATT_IN_DATE_STR, ATT_OUT_DATE_STR;
        String[] leaveRemarksArray = new String[100];
        boolean leaveisLeaveArray[] = new boolean[100];
        int UserID;

        public FetchLoginLogAsync() {
            super();
        }

        /**
         * Stores the id whose login rows getLogArrays will query.
         */
        public FetchLoginLogAsync(int userId) {
            super();
            this.UserID = userId;
        }

        /**
         * getLogArrays already catches its own errors; this catch is an outer guard, and the Toast
         * is posted with runOnUiThread because it cannot be shown from this worker thread.
         */
        @Override
        protected Void doInBackground(Void... p1) {
            try {
                getLogArrays(UserID);
            }
            catch (Exception ex1) {
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, ex1.getMessage(), Toast.LENGTH_LONG).show(); } });
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            // Runs on the UI thread after doInBackground returns, whether or not the load
            // succeeded.
            updateGrid();
        }

        /**
         * Writes the outer activity's TR and TR*CLR arrays directly, which works because this is a
         * non-static inner class.
         */
        public void getLogArrays(int UserId) {

            ResultSet rs1 = null;
            try {
                // Builds lastlogin as month/day/year hour:minute with no zero padding, so hour 9
                // and minute 7 come out as "9:7"; rows are newest first, and the user id is
                // concatenated into the text inside quotes.
                String SQL = "Select top "+TOTAL_LOG+" convert(varchar,datepart(MM,current_login))+'/'+convert(varchar,datepart(DD,current_login))+'/'+convert(varchar,datepart(YYYY,current_login))+' '+convert(varchar,datepart(HH,current_login))+':'+convert(varchar,datepart(N,current_login)) as lastlogin,current_ip,last_login_isMobile as LLM from users_secondary where User_ID='" + UserId + "' order by current_login desc";
                rs1 = session1.executeSQL(SQL);
                // A null result from executeSQL and an empty result both end the load with a
                // message; the TR arrays stay untouched, so updateGrid shows no rows.
                if (rs1 == null) {

                    session1.MsgBox("No employee Record found!", con);
                    return;
                }
                // isBeforeFirst is false when the result set has no rows; the statement is closed
                // before returning.
                if (!rs1.isBeforeFirst()) {
                    rs1.getStatement().close();
                    session1.MsgBox("No employee Record found!", con);
                    return;
                }

                // Starts at 1 so that result row n lands in grid row n, matching the 1-based view
                // arrays.
                int i=1;
                while (rs1.next()) {
                    String LLM="";
                    // getBoolean returns false for SQL NULL, so a missing flag is shown as Web.
                    if (!rs1.getBoolean("LLM"))LLM=session1.showUrduText?"ویب سائٹ":"Web";
                    else
                        LLM=session1.showUrduText?"موبائل":"Mobile";
                    TR1[i] = new String(""+i);
                    TR2[i] = new String(rs1.getString("lastlogin"));
                    TR3[i] = new String(LLM);
                    TR4[i] = new String(rs1.getString("current_ip"));
                     // All cells are drawn in black, Color.rgb(0, 0, 0).
                     TR1CLR[i] = Color.rgb(0, 0, 0);
                    TR2CLR[i] = Color.rgb(0, 0, 0);
                    TR3CLR[i] = Color.rgb(0, 0, 0);
                    TR4CLR[i] = Color.rgb(0, 0, 0);
                    i++;
                }
                rs1.close();
            }
            catch (Exception ex1) {
                // Closes the statement if the query got that far and ignores any error from the
                // close, so that the original error message still reaches the Toast.
                try { if (rs1 != null) rs1.getStatement().close(); } catch (Exception e2) { }
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, ex1.getMessage(), Toast.LENGTH_LONG).show(); } });
            }

        }



    }//AsyncTask End
}
