/*
 * Shows the signed-in employee's salary verification records for the current July-to-June fiscal
 * year, in a table of up to 31 rows and four columns. onCreate binds the row views, hides them,
 * works out the period and calls populateData, which shows a progress view and starts
 * FetchSalaryStatusAsync. The task queries the database through session1.executeSQL on a
 * background thread. It writes each row into the shared TR1–TR4 text arrays and TR1CLR–TR4CLR
 * colour arrays. onPostExecute then runs updateGrid on the UI thread, which copies the filled rows
 * into the views and reveals the table, and back navigation finishes this screen and reopens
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

public class SalaryVerificationStatusActivity extends AppCompatActivity {
    SessionClass session1;
    View attTable;
    View footerTable;
    View login_progress;
    View mainView;
    Button backButton;
    ScrollView scrollView;
    TextView attPeriodTextView, reportFooterView;
    ImageView imageView2;
    TextView tr01,tr02,tr03,ServedHoursV,ExemptedHoursV;
    TextView tr04,DesiredHoursV;
    final int TOTAL_LOG=30;
    /**
     * Row views per column, indexed 1 to 31 to match row numbers; slot 0 is never bound and stays
     * null.
     */
    TextView[] tr1 = new TextView[32];
    TextView[] tr2 = new TextView[32];
    TextView[] tr3 = new TextView[32];
    TextView[] tr4 = new TextView[32];
    String DesiredHours="";
    String ServedHours="";
    String ExemptedHours="";
    int EmpID;
    String EXEMPTED_HOURS_V,SERVED_HOURS_V,DESIRED_HOURS_V;
    /**
     * Row texts written by the background task from index 1 upward and read by updateGrid after
     * onPostExecute; a null TR1 entry marks a row with no data, so its views stay hidden.
     */
    String[] TR1 = new String[32];
    String[] TR2 = new String[32];
    String[] TR3 = new String[32];
    String[] TR4 = new String[32];
    /**
     * Text colour for each cell, paired by index with TR1 to TR4.
     */
    int[] TR1CLR = new int[32];
    int[] TR2CLR = new int[32];
    int[] TR3CLR = new int[32];
    int[] TR4CLR = new int[32];

    Date StartDate,EndDate;
    Date[] boundDates;
    Date nextDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object is the shared SessionClass; it supplies the language flag, the
        // employee id and database access used below.
        session1=((SessionClass)getApplicationContext());
        // The Urdu flag picks one of two layouts, and each must define every id looked up below,
        // or findViewById returns null and later calls on that view throw.
        if(session1.showUrduText)
            setContentView(R.layout.activity_salary_verification_status_history_urdu);
        else
            setContentView(R.layout.activity_salary_verification_status_history);
        attPeriodTextView = (TextView )findViewById(R.id.attPeriodTextView);
        reportFooterView = (TextView )findViewById(R.id.reportTimeTextView);
        backButton= (Button) findViewById(R.id.BackButton);
        login_progress = findViewById(R.id.login_progress);
        imageView2 = (ImageView)findViewById(R.id.imageView2);

        mainView = findViewById(R.id.mobile_login_form);
        scrollView = (ScrollView)findViewById(R.id.mainView);
        footerTable = findViewById(R.id.footerTable);
        attTable = findViewById(R.id.attTable);
        tr01 =(TextView)findViewById(R.id.tr01);tr02 =(TextView)findViewById(R.id.tr02);tr03 =(TextView)findViewById(R.id.tr03);tr04 =(TextView)findViewById(R.id.tr04);
        // Binds column 1 of rows 1 to 31; ids follow tr<row><column>, so tr311 is row 31, column
        // 1.
        tr1[1] =(TextView )findViewById(R.id.tr11); tr1[2] =(TextView )findViewById(R.id.tr21); tr1[3] =(TextView )findViewById(R.id.tr31); tr1[4] =(TextView )findViewById(R.id.tr41); tr1[5] =(TextView )findViewById(R.id.tr51); tr1[6] =(TextView )findViewById(R.id.tr61); tr1[7] =(TextView )findViewById(R.id.tr71); tr1[8] =(TextView )findViewById(R.id.tr81); tr1[9] =(TextView )findViewById(R.id.tr91); tr1[10] =(TextView )findViewById(R.id.tr101); tr1[11] =(TextView )findViewById(R.id.tr111); tr1[12] =(TextView )findViewById(R.id.tr121); tr1[13] =(TextView )findViewById(R.id.tr131); tr1[14] =(TextView )findViewById(R.id.tr141); tr1[15] =(TextView )findViewById(R.id.tr151); tr1[16] =(TextView )findViewById(R.id.tr161); tr1[17] =(TextView )findViewById(R.id.tr171); tr1[18] =(TextView )findViewById(R.id.tr181); tr1[19] =(TextView )findViewById(R.id.tr191); tr1[20] =(TextView )findViewById(R.id.tr201);  tr1[21] =(TextView )findViewById(R.id.tr211); tr1[22] =(TextView )findViewById(R.id.tr221); tr1[23] =(TextView )findViewById(R.id.tr231); tr1[24] =(TextView )findViewById(R.id.tr241); tr1[25] =(TextView )findViewById(R.id.tr251); tr1[26] =(TextView )findViewById(R.id.tr261); tr1[27] =(TextView )findViewById(R.id.tr271); tr1[28] =(TextView )findViewById(R.id.tr281); tr1[29] =(TextView )findViewById(R.id.tr291); tr1[30] =(TextView )findViewById(R.id.tr301); tr1[31] =(TextView )findViewById(R.id.tr311);
        tr2[1] =(TextView )findViewById(R.id.tr12); tr2[2] =(TextView )findViewById(R.id.tr22); tr2[3] =(TextView )findViewById(R.id.tr32); tr2[4] =(TextView )findViewById(R.id.tr42); tr2[5] =(TextView )findViewById(R.id.tr52); tr2[6] =(TextView )findViewById(R.id.tr62); tr2[7] =(TextView )findViewById(R.id.tr72); tr2[8] =(TextView )findViewById(R.id.tr82); tr2[9] =(TextView )findViewById(R.id.tr92); tr2[10] =(TextView )findViewById(R.id.tr102); tr2[11] =(TextView )findViewById(R.id.tr112); tr2[12] =(TextView )findViewById(R.id.tr122); tr2[13] =(TextView )findViewById(R.id.tr132); tr2[14] =(TextView )findViewById(R.id.tr142); tr2[15] =(TextView )findViewById(R.id.tr152); tr2[16] =(TextView )findViewById(R.id.tr162); tr2[17] =(TextView )findViewById(R.id.tr172); tr2[18] =(TextView )findViewById(R.id.tr182); tr2[19] =(TextView )findViewById(R.id.tr192); tr2[20] =(TextView )findViewById(R.id.tr202);  tr2[21] =(TextView )findViewById(R.id.tr212); tr2[22] =(TextView )findViewById(R.id.tr222); tr2[23] =(TextView )findViewById(R.id.tr232); tr2[24] =(TextView )findViewById(R.id.tr242); tr2[25] =(TextView )findViewById(R.id.tr252); tr2[26] =(TextView )findViewById(R.id.tr262); tr2[27] =(TextView )findViewById(R.id.tr272); tr2[28] =(TextView )findViewById(R.id.tr282); tr2[29] =(TextView )findViewById(R.id.tr292); tr2[30] =(TextView )findViewById(R.id.tr302); tr2[31] =(TextView )findViewById(R.id.tr312);
        tr3[1] =(TextView )findViewById(R.id.tr13); tr3[2] =(TextView )findViewById(R.id.tr23); tr3[3] =(TextView )findViewById(R.id.tr33); tr3[4] =(TextView )findViewById(R.id.tr43); tr3[5] =(TextView )findViewById(R.id.tr53); tr3[6] =(TextView )findViewById(R.id.tr63); tr3[7] =(TextView )findViewById(R.id.tr73); tr3[8] =(TextView )findViewById(R.id.tr83); tr3[9] =(TextView )findViewById(R.id.tr93); tr3[10] =(TextView )findViewById(R.id.tr103); tr3[11] =(TextView )findViewById(R.id.tr113); tr3[12] =(TextView )findViewById(R.id.tr123); tr3[13] =(TextView )findViewById(R.id.tr133); tr3[14] =(TextView )findViewById(R.id.tr143); tr3[15] =(TextView )findViewById(R.id.tr153); tr3[16] =(TextView )findViewById(R.id.tr163); tr3[17] =(TextView )findViewById(R.id.tr173); tr3[18] =(TextView )findViewById(R.id.tr183); tr3[19] =(TextView )findViewById(R.id.tr193); tr3[20] =(TextView )findViewById(R.id.tr203);  tr3[21] =(TextView )findViewById(R.id.tr213); tr3[22] =(TextView )findViewById(R.id.tr223); tr3[23] =(TextView )findViewById(R.id.tr233); tr3[24] =(TextView )findViewById(R.id.tr243); tr3[25] =(TextView )findViewById(R.id.tr253); tr3[26] =(TextView )findViewById(R.id.tr263); tr3[27] =(TextView )findViewById(R.id.tr273); tr3[28] =(TextView )findViewById(R.id.tr283); tr3[29] =(TextView )findViewById(R.id.tr293); tr3[30] =(TextView )findViewById(R.id.tr303); tr3[31] =(TextView )findViewById(R.id.tr313);
        tr4[1] =(TextView )findViewById(R.id.tr14); tr4[2] =(TextView )findViewById(R.id.tr24); tr4[3] =(TextView )findViewById(R.id.tr34); tr4[4] =(TextView )findViewById(R.id.tr44); tr4[5] =(TextView )findViewById(R.id.tr54); tr4[6] =(TextView )findViewById(R.id.tr64); tr4[7] =(TextView )findViewById(R.id.tr74); tr4[8] =(TextView )findViewById(R.id.tr84); tr4[9] =(TextView )findViewById(R.id.tr94); tr4[10] =(TextView )findViewById(R.id.tr104); tr4[11] =(TextView )findViewById(R.id.tr114); tr4[12] =(TextView )findViewById(R.id.tr124); tr4[13] =(TextView )findViewById(R.id.tr134); tr4[14] =(TextView )findViewById(R.id.tr144); tr4[15] =(TextView )findViewById(R.id.tr154); tr4[16] =(TextView )findViewById(R.id.tr164); tr4[17] =(TextView )findViewById(R.id.tr174); tr4[18] =(TextView )findViewById(R.id.tr184); tr4[19] =(TextView )findViewById(R.id.tr194); tr4[20] =(TextView )findViewById(R.id.tr204);  tr4[21] =(TextView )findViewById(R.id.tr214); tr4[22] =(TextView )findViewById(R.id.tr224); tr4[23] =(TextView )findViewById(R.id.tr234); tr4[24] =(TextView )findViewById(R.id.tr244); tr4[25] =(TextView )findViewById(R.id.tr254); tr4[26] =(TextView )findViewById(R.id.tr264); tr4[27] =(TextView )findViewById(R.id.tr274); tr4[28] =(TextView )findViewById(R.id.tr284); tr4[29] =(TextView )findViewById(R.id.tr294); tr4[30] =(TextView )findViewById(R.id.tr304); tr4[31] =(TextView )findViewById(R.id.tr314);

        DesiredHoursV =  new TextView(getApplicationContext());
        ServedHoursV =  new TextView(getApplicationContext());
        ExemptedHoursV =  new TextView(getApplicationContext());
        getSupportActionBar().hide();
        // Every row starts hidden, so only rows the task later fills become visible.
        hideAll();

        int[] screenSize = session1.getScreenSize(this);
        // The table and the scroll view share a width of 92% of screenSize[0]; the scroll view
        // also gets 60% of screenSize[1] as its other dimension.
        session1.setLayoutSize(scrollView, (int) (screenSize[1] * 0.6), (int) (screenSize[0] * 0.92));
        session1.setLayoutWidth(attTable, (int) (screenSize[0] * 0.92));
        Date t = new Date();
        if(session1.showUrduText)
            reportFooterView.setText("** - موجودہ مالی سال");
        else
            reportFooterView.setText("** - Current Fiscal Year");

        // Fiscal year runs from July 1st to June 30th
        String StartDate,EndDate,nextFiscalStart;
        // Date.getYear counts from 1900, so adding 1900 gives the calendar year.
        int iYear = t.getYear()+1900;

        // getMonth is zero-based, so values above 5 mean July to December and the fiscal year
        // began this calendar year; in month 8 of year Y the start is '07/01/Y', the next start
        // '07/01/Y+1' and the end 06/30/Y+1.
        if(t.getMonth()>5)
        {
            // Start dates carry their own single quotes because they are spliced into the SQL text
            // as literals; EndDate has only the closing quote, and the period label adds the
            // opening one.
            StartDate = "'07/01/"+iYear+"'";
            iYear++;
            nextFiscalStart = "'07/01/"+iYear+"'";
            EndDate="06/30/"+iYear+"'";
        }
        else
        {
            // January to June: the fiscal year began the previous July, so month 2 of year Y gives
            // '07/01/Y-1' through '07/01/Y'.
            StartDate = "'07/01/"+(iYear-1)+"'";
            nextFiscalStart = "'07/01/"+iYear+"'";
            EndDate="06/30/"+iYear+"'";
        }

        if(session1.showUrduText)
        attPeriodTextView.setText("** دورانیہ:" + StartDate + " سے '" + EndDate);
        else
            attPeriodTextView.setText("** Period: " + StartDate + " to '" + EndDate);
        // The query's upper bound is the next fiscal start rather than EndDate, and SQL BETWEEN is
        // inclusive, so a record dated on that next 1 July also matches.
        populateData(session1.empId, StartDate, nextFiscalStart );

        // The button is hidden, but its handler does the same as onBackPressed in case it is
        // shown.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view)
            {
                finish();
                Intent myIntent = new Intent(getApplicationContext(), FullscreenMainActivity.class);
                startActivity(myIntent);
            }
        });


    }

    @Override
    public void onBackPressed() {
        // Finishes this screen and starts FullscreenMainActivity explicitly instead of relying on
        // the back stack.
        finish();
        Intent myIntent = new Intent(this, FullscreenMainActivity.class);
        startActivity(myIntent);
    }



    /**
     * Hides all four cells of rows 1 to 31; any id missing from the layout makes this throw
     * NullPointerException from onCreate.
     */
    void hideAll()
    {
        for (int i=1;i<=31;i++)
        {
            tr1[i].setVisibility(View.GONE);
            tr2[i].setVisibility(View.GONE);
            tr3[i].setVisibility(View.GONE);
            tr4[i].setVisibility(View.GONE);
        }

    }
    /**
     * Runs on the UI thread once the task ends; a row is shown only when its TR1 entry is set, and
     * its other three cells take whatever TR2 to TR4 hold.
     */
    void updateGrid()
    {
        String temp;
        try
        {
            for (int i=1;i<=31;i++)
            {

                temp = TR1[i];

                if(temp!=null)
                {
                    tr1[i].setText(temp);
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
            // The progress view is swapped for the table only after every row is written; if
            // anything above throws, a toast appears and the progress view stays on screen.
            login_progress.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.VISIBLE);
            footerTable.setVisibility(View.VISIBLE);
        }
        catch(Exception e)
        {
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();

        }

    }
    /**
     * Hides the table, shows progress and starts a new FetchSalaryStatusAsync; session1 and con
     * must be set before execute because the task uses them for the query and its messages.
     */
    void populateData(int empId,String StartDate,String EndDate)
    {

        try
        {
            login_progress.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            footerTable.setVisibility(View.GONE);
            FetchSalaryStatusAsync obj = new FetchSalaryStatusAsync(empId, StartDate, EndDate);
            obj.session1 = session1;
            obj.con = getApplicationContext();
            obj.execute();
        }
        catch (Exception e1)
        {
            Toast.makeText(this, e1.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    void populateData()
    {
        String monthArray[] = new String[12];
        monthArray[0]="Jan";monthArray[1]="Feb";monthArray[2]="Mar";monthArray[3]="Apr";monthArray[4]="May";monthArray[5]="Jun";
        monthArray[6]="Jul";monthArray[7]="Aug";monthArray[8]="Sep";monthArray[9]="Oct";monthArray[10]="Nov";monthArray[11]="Dec";
        int date,month,year,hours,min;
        Date t =new Date(2016,4,1,9,0);//date/month/year hour:min
        date=t.getDate();
        month=t.getMonth();
        year=t.getYear()+1900;
        hours=t.getHours();
        min=t.getMinutes();

        try
        {
            for (int p=1;p<TOTAL_LOG/3;p++)
            {
                tr1[p].setText(p + "");
                tr2[p].setText(date + " " + monthArray[month] + ", " + year + " " + 9 + ":" + min);
                t = new Date(year, month, date, 17, min);
                tr3[p].setText(date + " " + monthArray[month] + ", " + year + " " + 17 + ":" +min);
                tr4[p].setText( 8+" hr "+0+" mn");
                date++;

            }
        }
        catch(Exception e)
        {
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }
    /**
     * Background loader: doInBackground fills the activity's TR arrays through getLogArrays, and
     * onPostExecute hands control back to updateGrid.
     */
    public class FetchSalaryStatusAsync extends AsyncTask<Void, Void, Void>
    {
        public Context con;
        int attendanceIndex,occassionIndex,noccassionIndex,leaveIndex;
        Date[] attendanceDateArray= new Date[100];
        Date[] attendanceInDateArray= new Date[100];
        Date[] attendanceOutDateArray= new Date[100];


        String[] occassionArray= new String[100];
        Date[] occassionFDateArray= new Date[100];
        Date[] occassionTDateArray= new Date[100];

        String[] noccassionArray= new String[100];
        Date[] noccassionFDateArray= new Date[100];
        Date[] noccassionTDateArray= new Date[100];

        String[] leaveArray= new String[100];
        Date[] leaveFDateArray= new Date[100];
        Date[] leaveTDateArray= new Date[100];
        boolean[] leaveisLeaveArray= new boolean[100];
        String[] leaveRemarksArray= new String[100];
        CheckBox attMarkedObj;
        public SessionClass session1;
        String ATT_IN_DATE_STR,ATT_OUT_DATE_STR;
        int empId;
        boolean ATT_MARKED_COMPUTE,IS_OFF_DAY_COMPUTE,IS_LEAVE_COMPUTE,ATT_MARKED,IS_LEAVE,IS_OFF_DAY;
        String StartDate,EndDate;
        public FetchSalaryStatusAsync()
        {
        }
        /**
         * StartDate and EndDate must already be quoted SQL date literals, as onCreate builds them.
         */
        public FetchSalaryStatusAsync(int empId,String StartDate,String EndDate)
        {
            this.empId = empId;
            this.StartDate=StartDate;
            this.EndDate=EndDate;
        }
        @Override
        protected Void doInBackground(Void... args0)
        {
            try
            {
                getLogArrays(empId,StartDate,EndDate);
            }
            catch(Exception e)
            {
                // Toasts must be shown on the UI thread, so the message is posted there; this
                // catch only sees what getLogArrays does not handle itself.
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(con,e.getMessage(),Toast.LENGTH_LONG).show(); } });
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            // Runs even when the query failed or found nothing, so the table is revealed with
            // whatever rows exist.
            updateGrid();
        }
        public void getLogArrays(int empId, String StartDate, String EndDate)
        {
            ResultSet rs = null;
            try
            {
                // SQL Server functions render verification_month as a month name, a comma and a
                // four-digit year; newest months come first, so row 1 is the latest, and staff_ID
                // is compared as a quoted string.
                String query_str = "Select convert(varchar,datename(mm,verification_month))+', '+convert(varchar,datepart(YYYY,verification_month)) as salary_month,verification_remarks,verified from staff_salary_verification where (verification_month between " +
                        StartDate + " and " + EndDate + ") and staff_ID='" + empId + "' order by verification_month desc";
                rs = session1.executeSQL( query_str);
                // A null result shows the no-record message and returns with the arrays untouched,
                // so updateGrid then shows no rows.
                if (rs == null) {
                    session1.MsgBox("No employee leave record found!",con);
                    return;
                }
                // isBeforeFirst is false for an empty result; the statement is closed before
                // returning.
                if (!rs.isBeforeFirst()) {
                    rs.getStatement().close();
                    session1.MsgBox("No employee leave record found!",con);
                    return;
                }
                // Rows are numbered from 1 to match the view arrays.
                int tr_counter =1;
                while (rs.next())
                {
                    // getBoolean gives false for SQL NULL, so an unset flag shows as No; the
                    // replace calls turn the printed boolean into the chosen language's yes or no.
                    String verified_str =""+rs.getBoolean("verified");
                    if(session1.showUrduText) {
                        verified_str = verified_str.replace("true","ہاں");
                        verified_str= verified_str.replace("false","نہیں");
                    }
                    else
                    {
                        verified_str = verified_str.replace("true","Yes");
                        verified_str = verified_str.replace("false","No");
                    }
                    // The arrays have 32 slots, so a 32nd result row throws
                    // ArrayIndexOutOfBoundsException here; the catch below reports it and rows 1
                    // to 31 stay filled.
                    TR1[tr_counter]  = new String(""+tr_counter);
                    // new String on a null column value throws NullPointerException, which also
                    // ends the loop through the catch.
                    TR2[tr_counter]  = new String(rs.getString("salary_month"));
                    TR3[tr_counter]  = verified_str;
                    TR4[tr_counter]  = new String(rs.getString("verification_remarks"));

                    // Every cell is black; the colour arrays exist so updateGrid can apply a
                    // colour per cell.
                    TR1CLR[tr_counter] = Color.rgb(0, 0, 0);
                    TR2CLR[tr_counter] = Color.rgb(0, 0, 0);
                    TR3CLR[tr_counter] = Color.rgb(0, 0, 0);
                    TR4CLR[tr_counter] = Color.rgb(0, 0, 0);
                    tr_counter++;
                }

                rs.close();
                return;
            }
            catch (Exception e)
            {
                // Closes the statement behind the result set and ignores any error from that, then
                // posts the message to the UI thread.
                try { if (rs != null) rs.getStatement().close(); } catch (Exception e2) { }
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(con,e.getMessage(),Toast.LENGTH_LONG).show(); } });
            }


        }
    }
}
