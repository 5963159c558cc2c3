/*
 * Shows the employee's 30 most recent SMS log entries as a four-column table: row number, send
 * time, recipient mobile and message text. onCreate binds 31 rows of four TextViews, hides them
 * all, sizes the scroll area and footer, then calls populateData, which starts FetchLogAsync. On a
 * background thread that task queries sms_log through session1.executeSQL and fills the activity's
 * TR text and TRCLR colour arrays, one index per table row. onPostExecute then runs updateGrid on
 * the UI thread, which copies those arrays into the views and shows only the filled rows. Back
 * navigation finishes the activity and starts FullscreenMainActivity instead of returning to the
 * previous screen.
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

public class SMSScrollingActivity extends AppCompatActivity {

    String DESIRED_HOURS_V,SERVED_HOURS_V,EXEMPTED_HOURS_V;
    TextView DesiredHoursV,ServedHoursV,ExemptedHoursV;
    int EmpID;
    Date StartDate, EndDate;
    Date[] boundDates;
    Date nextDate;
    View mainView,footerTable,login_progress,attTable;
    ScrollView scrollView;
    TextView tr01,tr02,tr03,tr04;
    /**
     * Row capacity of the table; the view and data arrays below are sized TOTAL_LOG+2 so rows can
     * be addressed 1 to 31 directly, leaving index 0 unused.
     */
    final int TOTAL_LOG=30;
    TextView []tr1=new TextView[TOTAL_LOG+2];
    TextView []tr2=new TextView[TOTAL_LOG+2];
    TextView []tr3=new TextView[TOTAL_LOG+2];
    TextView []tr4=new TextView[TOTAL_LOG+2];

    Button backButton;
    TextView reportFooterView;
    ImageView imageView2;
    TextView attPeriodTextView;

    String DesiredHours="";
    String ServedHours="";
    String ExemptedHours="";
  /**
   * Written by FetchLogAsync on its background thread and read by updateGrid afterwards; a null
   * entry in TR1 marks a row with no data, which updateGrid leaves hidden.
   */
  String []TR1=new String[TOTAL_LOG+2];
    String []TR2=new String[TOTAL_LOG+2];
    String []TR3=new String[TOTAL_LOG+2];
    String []TR4=new String[TOTAL_LOG+2];
    int []TR1CLR=new int[TOTAL_LOG+2];
    int []TR2CLR=new int[TOTAL_LOG+2];
    int []TR3CLR=new int[TOTAL_LOG+2];
    int []TR4CLR=new int[TOTAL_LOG+2];
    SessionClass session1;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object is cast to SessionClass, which supplies the employee id, the Urdu
        // flag, screen sizing, date helpers and database access used throughout this activity.
        session1 = (SessionClass) (getApplicationContext());
        // Both layouts must define every id looked up below, because each findViewById result is
        // used without a null check.
        if (session1.showUrduText) setContentView(R.layout.content_smsscrolling_urdu); else setContentView(R.layout.content_smsscrolling);
        attPeriodTextView=(TextView) findViewById(R.id.attPeriodTextView);
        reportFooterView=(TextView) findViewById(R.id.reportTimeTextView);
        backButton = (Button) findViewById(R.id.BackButton);
        login_progress= findViewById(R.id.login_progress);
        imageView2= (ImageView) findViewById(R.id.imageView2);
        mainView= findViewById(R.id.mobile_login_form);
        scrollView= (ScrollView) findViewById(R.id.mainView);
        footerTable=  findViewById(R.id.footerTable);
        attTable= findViewById(R.id.attTable);
        tr01= ((TextView)findViewById(R.id.tr01));
        tr02= ((TextView)findViewById(R.id.tr02));
        tr03= ((TextView)findViewById(R.id.tr03));
        tr04= ((TextView)findViewById(R.id.tr04));
        tr1[1]= ((TextView)findViewById(R.id.tr11));
        tr1[2]= ((TextView)findViewById(R.id.tr21));
        tr1[3]= ((TextView)findViewById(R.id.tr31));
        tr1[4]= ((TextView)findViewById(R.id.tr41));
        tr1[5]= ((TextView)findViewById(R.id.tr51));
        tr1[6]= ((TextView)findViewById(R.id.tr61));
        tr1[7]= ((TextView)findViewById(R.id.tr71));
        tr1[8]= ((TextView)findViewById(R.id.tr81));
        tr1[9]= ((TextView)findViewById(R.id.tr91));
        tr1[10]= ((TextView)findViewById(R.id.tr101));
        tr1[11]= ((TextView)findViewById(R.id.tr111));
        tr1[12]= ((TextView)findViewById(R.id.tr121));
        tr1[13]= ((TextView)findViewById(R.id.tr131));
        tr1[14]= ((TextView)findViewById(R.id.tr141));
        tr1[15]= ((TextView)findViewById(R.id.tr151));
        tr1[16]= ((TextView)findViewById(R.id.tr161));
        tr1[17]= ((TextView)findViewById(R.id.tr171));
        tr1[18]= ((TextView)findViewById(R.id.tr181));
        tr1[19]= ((TextView)findViewById(R.id.tr191));
        tr1[20]= ((TextView)findViewById(R.id.tr201));
        tr1[21]= ((TextView)findViewById(R.id.tr211));
        tr1[22]= ((TextView)findViewById(R.id.tr221));
        tr1[23]= ((TextView)findViewById(R.id.tr231));
        tr1[24]= ((TextView)findViewById(R.id.tr241));
        tr1[25]= ((TextView)findViewById(R.id.tr251));
        tr1[26]= ((TextView)findViewById(R.id.tr261));
        tr1[27]= ((TextView)findViewById(R.id.tr271));
        tr1[28]= ((TextView)findViewById(R.id.tr281));
        tr1[29]= ((TextView)findViewById(R.id.tr291));
        tr1[30]= ((TextView)findViewById(R.id.tr301));
        tr1[31]= ((TextView)findViewById(R.id.tr311));
        tr2[1]= ((TextView)findViewById(R.id.tr12));
        tr2[2]= ((TextView)findViewById(R.id.tr22));
        tr2[3]= ((TextView)findViewById(R.id.tr32));
        tr2[4]= ((TextView)findViewById(R.id.tr42));
        tr2[5]= ((TextView)findViewById(R.id.tr52));
        tr2[6]= ((TextView)findViewById(R.id.tr62));
        tr2[7]= ((TextView)findViewById(R.id.tr72));
        tr2[8]= ((TextView)findViewById(R.id.tr82));
        tr2[9]= ((TextView)findViewById(R.id.tr92));
        tr2[10]= ((TextView)findViewById(R.id.tr102));
        tr2[11]= ((TextView)findViewById(R.id.tr112));
        tr2[12]= ((TextView)findViewById(R.id.tr122));
        tr2[13]= ((TextView)findViewById(R.id.tr132));
        tr2[14]= ((TextView)findViewById(R.id.tr142));
        tr2[15]= ((TextView)findViewById(R.id.tr152));
        tr2[16]= ((TextView)findViewById(R.id.tr162));
        tr2[17]= ((TextView)findViewById(R.id.tr172));
        tr2[18]= ((TextView)findViewById(R.id.tr182));
        tr2[19]= ((TextView)findViewById(R.id.tr192));
        tr2[20]= ((TextView)findViewById(R.id.tr202));
        tr2[21]= ((TextView)findViewById(R.id.tr212));
        tr2[22]= ((TextView)findViewById(R.id.tr222));
        tr2[23]= ((TextView)findViewById(R.id.tr232));
        tr2[24]= ((TextView)findViewById(R.id.tr242));
        tr2[25]= ((TextView)findViewById(R.id.tr252));
        tr2[26]= ((TextView)findViewById(R.id.tr262));
        tr2[27]= ((TextView)findViewById(R.id.tr272));
        tr2[28]= ((TextView)findViewById(R.id.tr282));
        tr2[29]= ((TextView)findViewById(R.id.tr292));
        tr2[30]= ((TextView)findViewById(R.id.tr302));
        tr2[31]= ((TextView)findViewById(R.id.tr312));
        tr3[1] = ((TextView) findViewById(R.id.tr13));
        tr3[2]= ((TextView)findViewById(R.id.tr23));
        tr3[3]= ((TextView)findViewById(R.id.tr33));
        tr3[4]= ((TextView)findViewById(R.id.tr43));
        tr3[5]= ((TextView)findViewById(R.id.tr53));
        tr3[6]= ((TextView)findViewById(R.id.tr63));
        tr3[7]= ((TextView)findViewById(R.id.tr73));
        tr3[8]= ((TextView)findViewById(R.id.tr83));
        tr3[9]= ((TextView)findViewById(R.id.tr93));
        tr3[10]= ((TextView)findViewById(R.id.tr103));
        tr3[11]= ((TextView)findViewById(R.id.tr113));
        tr3[12]= ((TextView)findViewById(R.id.tr123));
        tr3[13]= ((TextView)findViewById(R.id.tr133));
        tr3[14]= ((TextView)findViewById(R.id.tr143));
        tr3[15]= ((TextView)findViewById(R.id.tr153));
        tr3[16]= ((TextView)findViewById(R.id.tr163));
        tr3[17]= ((TextView)findViewById(R.id.tr173));
        tr3[18]= ((TextView)findViewById(R.id.tr183));
        tr3[19]= ((TextView)findViewById(R.id.tr193));
        tr3[20]= ((TextView)findViewById(R.id.tr203));
        tr3[21]= ((TextView)findViewById(R.id.tr213));
        tr3[22]= ((TextView)findViewById(R.id.tr223));
        tr3[23]= ((TextView)findViewById(R.id.tr233));
        tr3[24]= ((TextView)findViewById(R.id.tr243));
        tr3[25]= ((TextView)findViewById(R.id.tr253));
        tr3[26]= ((TextView)findViewById(R.id.tr263));
        tr3[27]= ((TextView)findViewById(R.id.tr273));
        tr3[28]= ((TextView)findViewById(R.id.tr283));
        tr3[29]= ((TextView)findViewById(R.id.tr293));
        tr3[30]= ((TextView)findViewById(R.id.tr303));
        tr3[31]= ((TextView)findViewById(R.id.tr313));
        tr4[1]= ((TextView)findViewById(R.id.tr14));
        tr4[2]= ((TextView)findViewById(R.id.tr24));
        tr4[3]= ((TextView)findViewById(R.id.tr34));
        tr4[4]= ((TextView)findViewById(R.id.tr44));
        tr4[5]= ((TextView)findViewById(R.id.tr54));
        tr4[6]= ((TextView)findViewById(R.id.tr64));
        tr4[7]= ((TextView)findViewById(R.id.tr74));
        tr4[8]= ((TextView)findViewById(R.id.tr84));
        tr4[9]= ((TextView)findViewById(R.id.tr94));
        tr4[10]= ((TextView)findViewById(R.id.tr104));
        tr4[11]= ((TextView)findViewById(R.id.tr114));
        tr4[12]= ((TextView)findViewById(R.id.tr124));
        tr4[13]= ((TextView)findViewById(R.id.tr134));
        tr4[14]= ((TextView)findViewById(R.id.tr144));
        tr4[15]= ((TextView)findViewById(R.id.tr154));
        tr4[16]= ((TextView)findViewById(R.id.tr164));
        tr4[17]= ((TextView)findViewById(R.id.tr174));
        tr4[18]= ((TextView)findViewById(R.id.tr184));
        tr4[19]= ((TextView)findViewById(R.id.tr194));
        tr4[20]= ((TextView)findViewById(R.id.tr204));
        tr4[21]= ((TextView)findViewById(R.id.tr214));
        tr4[22]= ((TextView)findViewById(R.id.tr224));
        tr4[23]= ((TextView)findViewById(R.id.tr234));
        tr4[24]= ((TextView)findViewById(R.id.tr244));
        tr4[25]= ((TextView)findViewById(R.id.tr254));
        tr4[26]= ((TextView)findViewById(R.id.tr264));
        tr4[27]= ((TextView)findViewById(R.id.tr274));
        tr4[28]= ((TextView)findViewById(R.id.tr284));
        tr4[29]= ((TextView)findViewById(R.id.tr294));
        tr4[30]= ((TextView)findViewById(R.id.tr304));
        tr4[31]= ((TextView)findViewById(R.id.tr314));
        DesiredHoursV=new TextView(getApplicationContext());
        ServedHoursV=new TextView(getApplicationContext());
        ExemptedHoursV=new TextView(getApplicationContext());

        getSupportActionBar().hide();
        // Every data row starts hidden so that, once the fetch finishes, only rows that received
        // data become visible.
        hideAll();
        // The scroll view gets 60% of sizes[1] and 92% of sizes[0], and the table gets the same
        // 92% width; for example, a sizes[0] of 1080 gives (int)(1080*0.92) = 993.
        int sizes[] = session1.getScreenSize(this);
        session1.setLayoutSize(scrollView, (int) (sizes[1] * 0.6), (int) (sizes[0] * 0.92));
        session1.setLayoutWidth(attTable, (int) (sizes[0] * 0.92));
        Date mydate = new Date();
        attPeriodTextView.setText("");
        if (session1.showUrduText) {
            // The footer shows a heading in the layout's language plus the current time passed
            // through session1.dateadd("h", 5, ...), formatted by the session's Urdu helper here
            // or by toGMTString in the English branch.
            reportFooterView.setText("\u0622\u062e\u0631\u06cc 30 \u0627\u06cc\u0633 \u0627\u06cc\u0645 \u0627\u06cc\u0633 \n" + session1.toShortGMTUrduString(session1.dateadd("h", 5, mydate)));
        } else
            reportFooterView.setText("Last 30 SMS records" + "\n" + session1.dateadd("h", 5, mydate).toGMTString());
        // StartDate and EndDate are still null at this point; only the employee id reaches the
        // fetch task.
        populateData(session1.empId, StartDate, EndDate);
        // The back button is hidden, yet its listener still returns to the main screen in the same
        // way as onBackPressed.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // finish comes before startActivity so this screen is removed and the main
                // activity is started fresh rather than resumed from the back stack.
                finish();
                startActivity(new Intent(getApplicationContext(), FullscreenMainActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed(){
        // Back always leads to FullscreenMainActivity, whatever opened this screen.
        finish();
        startActivity(new Intent(this, FullscreenMainActivity.class));

    }
    /**
     * Covers rows 1 to TOTAL_LOG+1 (31 rows); index 0 of each array is never bound, so starting at
     * 1 keeps this loop off null entries.
     */
    void hideAll(){
        for(int i=1;i<=TOTAL_LOG+1;i++){
            tr1[i].setVisibility(TextView.GONE);
            tr2[i].setVisibility(TextView.GONE);
            tr3[i].setVisibility(TextView.GONE);
            tr4[i].setVisibility(TextView.GONE);
        }
    }
    /**
     * Runs on the UI thread from onPostExecute; for each row whose TR1 entry is set it copies text
     * and colour into all four columns and makes them visible, then swaps the spinner for the
     * content views.
     */
    void updateGrid(){
        try {
            for(int i=1;i<=TOTAL_LOG+1;i++){
                if (TR1[i]!=null) {
                    tr1[i].setText(TR1[i]);
                    tr2[i].setText(TR2[i]);
                    tr3[i].setText(TR3[i]);
                    tr4[i].setText(TR4[i]);
                    tr1[i].setTextColor(TR1CLR[i]);
                    tr2[i].setTextColor(TR2CLR[i]);
                    tr3[i].setTextColor(TR3CLR[i]);
                    tr4[i].setTextColor(TR4CLR[i]);
                    tr1[i].setVisibility(TextView.VISIBLE);
                    tr2[i].setVisibility(TextView.VISIBLE);
                    tr3[i].setVisibility(TextView.VISIBLE);
                    tr4[i].setVisibility(TextView.VISIBLE);
                }
            }
            // If an exception is thrown while the rows are filled, these lines are skipped and the
            // spinner stays visible, with only the toast as feedback.
            login_progress.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.VISIBLE);
            footerTable.setVisibility(View.VISIBLE);
        }
        catch (Exception e){
            Toast.makeText(SMSScrollingActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
        }

    }
    /**
     * The StartDate and EndDate parameters are accepted but not passed on; the task only receives
     * the employee id.
     */
    void populateData(int EmpID,Date StartDate,Date EndDate){
        try {
            // show progress spinner, and kick off a background task to fetch the SMS log.
            login_progress.setVisibility(View.VISIBLE);
            // The form and footer stay hidden until updateGrid makes them visible again after the
            // fetch.
            mainView.setVisibility(View.GONE);
            footerTable.setVisibility(View.GONE);
            FetchLogAsync fetchLogAsync = new FetchLogAsync(EmpID);
            // The task reads the session for its query and uses the application context for its
            // toasts and messages, so both must be set before execute.
            fetchLogAsync.session1 = session1;
            fetchLogAsync.con = getApplicationContext();
            fetchLogAsync.execute();
        }catch(Exception e){Toast.makeText(SMSScrollingActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();}
    }
    /**
     * Writes nine rows of fixed text into the grid without touching the TR arrays: each row gets
     * its index, start and end times built from a fixed Date with the day counter advanced by one
     * per row, and a fixed duration string.
     */
    void populateData(){
        int i=1;
        int r=1;
        String monthStr[]={"Jan" ,"Feb" ,"Mar" ,"Apr","May","Jun","Jul","Aug","Sep" ,"Oct" ,"Nov" ,"Dec"};
        Date objDate=new Date(2016,4,1,9,0);
        int dy=objDate.getDate();
        int mon=objDate.getMonth();
        int yr=objDate.getYear()+1900;
        int hr1=objDate.getHours();
        int min1=objDate.getMinutes();
        // i and r advance together, so rows 1 through 9 are written; any exception shows a toast
        // and stops the loop.
        while (r<10){
            try{
                tr1[i].setText(i+"");
                tr2[i].setText(dy+" "+monthStr[mon]+", "+ yr+" "+"9"+":"+min1+"");
                objDate=new Date(yr,mon,dy,17,min1);
                tr3[i].setText(dy+" "+monthStr[mon]+", "+ yr+" "+"17"+":"+min1+"");
                tr4[i].setText("8 hr 0 mn");
                dy++;
                i++;
                r++;
            }catch (Exception e){Toast.makeText(SMSScrollingActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
                break;}
        }
    }

    /**
     * Inner AsyncTask, so it can write the outer activity's TR arrays directly and call updateGrid
     * when it finishes.
     */
    public class FetchLogAsync extends AsyncTask<Void, Void, Void> {

        public Context con;
        public SessionClass session1;
        Date[] attendanceDateArray=new Date[100];//Empty array
        Date[] attendanceInDateArray=new Date[100];//Empty array
        Date[] attendanceOutDateArray=new Date[100];//Empty array
        String[] occassionArray=new String[100];//Empty array
        Date[] occassionFDateArray=new Date[100];//Empty array
        Date[] occassionTDateArray=new Date[100];//Empty array
        String[] noccassionArray=new String[100];//Empty array
        Date[] noccassionFDateArray=new Date[100];//Empty array
        Date[] noccassionTDateArray=new Date[100];//Empty array
        int occassionIndex,noccassionIndex,leaveIndex,attendanceIndex;
        String[] leaveArray=new String[100];//Empty array
        Date[] leaveFDateArray=new Date[100];//Empty array
        Date[] leaveTDateArray=new Date[100];//Empty array
        boolean[] leaveisLeaveArray=new boolean[100];//Empty array
        String[] leaveRemarksArray=new String[100];//Empty array
        String ATT_IN_DATE_STR,ATT_OUT_DATE_STR;
        boolean ATT_MARKED,ATT_MARKED_COMPUTE,IS_LEAVE_COMPUTE,IS_LEAVE,IS_OFF_DAY_COMPUTE,IS_OFF_DAY;
        Date StartDate, EndDate;
        CheckBox attMarkedObj;
        int EmpID;
        /**
         * The no-argument constructor leaves EmpID at 0, which would query recepient_ID '0'.
         */
        public FetchLogAsync(){}
        public FetchLogAsync(int EmployeeID){
            EmpID = EmployeeID;
        }
        /**
         * Errors from the query are reported through runOnUiThread, because a Toast must be shown
         * from the UI thread; the method returns null either way.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try{
                getLogArrays(EmpID);
            }catch(Exception e){
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, e.getMessage(), Toast.LENGTH_LONG).show(); } });}
            return null;
        }
        /**
         * AsyncTask runs this on the UI thread after doInBackground returns, even when the fetch
         * failed or found nothing, so the spinner is cleared in those cases as well and any rows
         * already written are shown.
         */
        @Override
        protected void onPostExecute(Void result) {
            updateGrid();
        }
        /**
         * Fills the activity's row arrays from the newest SMS rows for the given employee,
         * numbering them 1 upward in descending send-time order.
         */
        public void getLogArrays(int EmpId){
            ResultSet rs = null;
            try {
                // The T-SQL builds sendingdate as month/day/year hour:minute without zero padding,
                // for example 3/7/2017 9:5; TOP 30 together with ORDER BY sending_date DESC keeps
                // the 30 latest rows, which fits within the 31 grid rows.
                String strSQL = "Select top 30 convert(varchar,datepart(MM,sending_date))+'/'+convert(varchar,datepart(DD,sending_date))+'/'" +
                        "+convert(varchar,datepart(YYYY,sending_date))+' '+convert(varchar,datepart(HH,sending_date))+':'+convert(varchar,datepart(N,sending_date)) as sendingdate" +
                        ",recepient_id,recepient_mobile,message_text from sms_log where recepient_ID='" +
                EmpId + "' order by sending_date desc";
                rs = session1.executeSQL(strSQL);
                int counter = 1;
                // A null result set is treated the same as no rows: a message is shown and the
                // arrays are left untouched.
                if (rs == null) {
                    session1.MsgBox("No employee Record found!", con);
                    return;
                }
                // isBeforeFirst returns false for a set with no rows, so this branch catches an
                // empty result; the statement is closed before returning because the normal close
                // further down is never reached.
                if (rs.isBeforeFirst() == false) {
                    rs.getStatement().close();
                    session1.MsgBox("No employee Record found!", con);
                    return;
                }
                while (rs.next()) {
                    String message_text=rs.getString("message_text");
                    // Messages containing "[v1]" or "Attendance Message" are shown as a fixed
                    // label, English or its Urdu-layout counterpart, instead of their full text.
                    if (message_text.indexOf("[v1]")!=-1||message_text.indexOf("Attendance Message")!=-1) {
                        if (session1.showUrduText) message_text = "\u062d\u0627\u0636\u0631\u06cc \u06a9\u06cc \u0627\u0637\u0644\u0627\u0639"; else message_text = "Attendance Message";
                    }
                        // counter is both the displayed row number and the array index, so the
                        // first returned row fills TR1[1] = "1" and so on downward.
                        TR1[counter] = new String("" + counter);
                        TR2[counter] = new String(rs.getString("sendingdate"));
                        TR3[counter] = new String(rs.getString("recepient_mobile"));
                        TR4[counter] = new String(message_text);
                        // Every fetched row is drawn in black; the colour arrays allow a different
                        // colour for each cell.
                        TR1CLR[counter] = Color.rgb(0, 0, 0);
                        TR2CLR[counter] = Color.rgb(0, 0, 0);
                        TR3CLR[counter] = Color.rgb(0, 0, 0);
                        TR4CLR[counter] = Color.rgb(0, 0, 0);
                        counter++;
                }
                // The result set is closed here on the normal path; on an error the catch closes it
                // with its statement.
                rs.close();
            }catch(Exception e){
                // Closing the statement is wrapped in its own empty catch so that a failure while
                // closing cannot prevent the original error from being shown.
                try { if (rs != null) rs.getStatement().close(); } catch (Exception e2) { }
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, e.getMessage(), Toast.LENGTH_LONG).show(); } });}
        }

    }
    /**
     * Defers only to the superclass; data is fetched once in onCreate and is not refreshed when
     * the activity restarts.
     */
    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
}
