/*
 * Builds a salary-period attendance table for the logged-in employee. onCreate picks the period
 * with getMonthBounds, pulls its end back to today, writes the header and footer, and starts an
 * AttendanceTask. On a worker thread the task loads special and national holidays, leaves and each
 * day's first and last punch into fixed arrays. It then classifies each day and fills the
 * activity's shared TR and TRxCLR row arrays, followed by three summary rows. onPostExecute copies
 * those arrays into the row views, unchanged or through the text-replacement methods when
 * session1.showUrduText is set. The day classifiers and hour helpers read only what the load
 * methods filled, and several report through task fields such as IS_LEAVE or IS_LEAVE_COMPUTE
 * rather than return values.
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
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

/**
 * Shows the logged-in employee's attendance for the current salary period as a four-column table
 * with summary rows. Data is fetched by AttendanceTask.
 */
public class MyAttendanceActivity extends AppCompatActivity {

    TextView attPeriodTextView,reportFooterView;
    View login_progress,mainView,footerTable;
    ScrollView scrollView;
    View attTable;
    ImageView imageView2;
    Button backButton;
    SessionClass session1;
    /**
     * Period bounds from getMonthBounds. onCreate moves EndDate back to today's midnight when the
     * period ends later, so the queries and the table stop at today.
     */
    Date StartDate,EndDate;
    final int TOTAL_DAYS = 30;
    TextView tr01,tr02,tr03,tr04 ;
    /**
     * Row views by column, filled only at indices 1 to 31 in onCreate; index 0 stays null and is
     * never read. hideAll dereferences every slot, so each of the 124 ids must exist in whichever
     * layout was inflated.
     */
    TextView[] tr1 = new TextView[32],tr2 = new TextView[32],tr3 = new TextView[32],tr4 = new TextView[32];
    Date[] boundDates;
    int EmpID;
    Date nextDate;
    TextView DesiredHoursV, ServedHoursV,ExemptedHoursV;
    /**
     * Copies of the served, exempted and required totals, written at the end of
     * AttendanceTask.getAttendanceArrays.
     */
    String DESIRED_HOURS_V,SERVED_HOURS_V,EXEMPTED_HOURS_V;
    String DesiredHours="",ServedHours="",ExemptedHours = "";

    /**
     * Per-row text for the four columns, written by AttendanceTask on its worker thread and read
     * by updateGrid or updateGridUrdu in onPostExecute, which AsyncTask runs after doInBackground
     * returns. A null TR1 entry keeps the row hidden; whenever TR1 is set, the other three columns
     * are set in the same step. Rows start at index 1, and an index past 31 throws.
     */
    String[] TR1 = new String[32],TR2 = new String[32],TR3 = new String[32],TR4 = new String[32] ;
    /**
     * Text colour per cell, set together with each row: black for days with a check-in, dark red
     * for absent or labelled days without one, blue for the three summary rows.
     */
    int[] TR1CLR = new int[32],TR2CLR = new int[32],TR3CLR = new int[32],TR4CLR = new int[32] ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast needs the application object to be a SessionClass, which holds the session
        // state (showUrduText, empId) and the database, message and layout helpers used
        // throughout.
        session1 = ((SessionClass)getApplicationContext());

        // Both layouts must carry every id looked up below, since neither the lookups nor the
        // later calls check for null.
        if (Objects.requireNonNull(session1).showUrduText)
            setContentView(R.layout.activity_my_attendance_dyn_urdu);
        else
            setContentView(R.layout.activity_my_attendance_dyn);

        attPeriodTextView = findViewById(R.id.attPeriodTextView);
        reportFooterView = findViewById(R.id.reportTimeTextView);
        backButton = findViewById(R.id.BackButton);
        login_progress = findViewById(R.id.login_progress);
        imageView2 = findViewById(R.id.imageView2);
        mainView = findViewById(R.id.mobile_login_form);
        scrollView = findViewById(R.id.mainView);
        footerTable = findViewById(R.id.footerTable);
        attTable = findViewById(R.id.attTable);
        tr01 = findViewById(R.id.tr01);
        tr02 = findViewById(R.id.tr02);
        tr03 = findViewById(R.id.tr03);
        tr04 = findViewById(R.id.tr04);

        tr1[1] = findViewById(R.id.tr11);
        tr1[2] = findViewById(R.id.tr21);
        tr1[3] = findViewById(R.id.tr31);
        tr1[4] = findViewById(R.id.tr41);
        tr1[5] = findViewById(R.id.tr51);
        tr1[6] = findViewById(R.id.tr61);
        tr1[7] = findViewById(R.id.tr71);
        tr1[8] = findViewById(R.id.tr81);
        tr1[9] = findViewById(R.id.tr91);
        tr1[10] = findViewById(R.id.tr101);
        tr1[11] = findViewById(R.id.tr111);
        tr1[12] = findViewById(R.id.tr121);
        tr1[13] = findViewById(R.id.tr131);
        tr1[14] = findViewById(R.id.tr141);
        tr1[15] = findViewById(R.id.tr151);
        tr1[16] = findViewById(R.id.tr161);
        tr1[17] = findViewById(R.id.tr171);
        tr1[18] = findViewById(R.id.tr181);
        tr1[19] = findViewById(R.id.tr191);
        tr1[20] = findViewById(R.id.tr201);
        tr1[21] = findViewById(R.id.tr211);
        tr1[22] = findViewById(R.id.tr221);
        tr1[23] = findViewById(R.id.tr231);
        tr1[24] = findViewById(R.id.tr241);
        tr1[25] = findViewById(R.id.tr251);
        tr1[26] = findViewById(R.id.tr261);
        tr1[27] = findViewById(R.id.tr271);
        tr1[28] = findViewById(R.id.tr281);
        tr1[29] = findViewById(R.id.tr291);
        tr1[30] = findViewById(R.id.tr301);
        tr1[31] = findViewById(R.id.tr311);

        tr2[1] = findViewById(R.id.tr12);
        tr2[2] = findViewById(R.id.tr22);
        tr2[3] = findViewById(R.id.tr32);
        tr2[4] = findViewById(R.id.tr42);
        tr2[5] = findViewById(R.id.tr52);
        tr2[6] = findViewById(R.id.tr62);
        tr2[7] = findViewById(R.id.tr72);
        tr2[8] = findViewById(R.id.tr82);
        tr2[9] = findViewById(R.id.tr92);
        tr2[10] = findViewById(R.id.tr102);
        tr2[11] = findViewById(R.id.tr112);
        tr2[12] = findViewById(R.id.tr122);
        tr2[13] = findViewById(R.id.tr132);
        tr2[14] = findViewById(R.id.tr142);
        tr2[15] = findViewById(R.id.tr152);
        tr2[16] = findViewById(R.id.tr162);
        tr2[17] = findViewById(R.id.tr172);
        tr2[18] = findViewById(R.id.tr182);
        tr2[19] = findViewById(R.id.tr192);
        tr2[20] = findViewById(R.id.tr202);
        tr2[21] = findViewById(R.id.tr212);
        tr2[22] = findViewById(R.id.tr222);
        tr2[23] = findViewById(R.id.tr232);
        tr2[24] = findViewById(R.id.tr242);
        tr2[25] = findViewById(R.id.tr252);
        tr2[26] = findViewById(R.id.tr262);
        tr2[27] = findViewById(R.id.tr272);
        tr2[28] = findViewById(R.id.tr282);
        tr2[29] = findViewById(R.id.tr292);
        tr2[30] = findViewById(R.id.tr302);
        tr2[31] = findViewById(R.id.tr312);

        tr3[1] = findViewById(R.id.tr13);
        tr3[2] = findViewById(R.id.tr23);
        tr3[3] = findViewById(R.id.tr33);
        tr3[4] = findViewById(R.id.tr43);
        tr3[5] = findViewById(R.id.tr53);
        tr3[6] = findViewById(R.id.tr63);
        tr3[7] = findViewById(R.id.tr73);
        tr3[8] = findViewById(R.id.tr83);
        tr3[9] = findViewById(R.id.tr93);
        tr3[10] = findViewById(R.id.tr103);
        tr3[11] = findViewById(R.id.tr113);
        tr3[12] = findViewById(R.id.tr123);
        tr3[13] = findViewById(R.id.tr133);
        tr3[14] = findViewById(R.id.tr143);
        tr3[15] = findViewById(R.id.tr153);
        tr3[16] = findViewById(R.id.tr163);
        tr3[17] = findViewById(R.id.tr173);
        tr3[18] = findViewById(R.id.tr183);
        tr3[19] = findViewById(R.id.tr193);
        tr3[20] = findViewById(R.id.tr203);
        tr3[21] = findViewById(R.id.tr213);
        tr3[22] = findViewById(R.id.tr223);
        tr3[23] = findViewById(R.id.tr233);
        tr3[24] = findViewById(R.id.tr243);
        tr3[25] = findViewById(R.id.tr253);
        tr3[26] = findViewById(R.id.tr263);
        tr3[27] = findViewById(R.id.tr273);
        tr3[28] = findViewById(R.id.tr283);
        tr3[29] = findViewById(R.id.tr293);
        tr3[30] = findViewById(R.id.tr303);
        tr3[31] = findViewById(R.id.tr313);

        tr4[1] = findViewById(R.id.tr14);
        tr4[2] = findViewById(R.id.tr24);
        tr4[3] = findViewById(R.id.tr34);
        tr4[4] = findViewById(R.id.tr44);
        tr4[5] = findViewById(R.id.tr54);
        tr4[6] = findViewById(R.id.tr64);
        tr4[7] = findViewById(R.id.tr74);
        tr4[8] = findViewById(R.id.tr84);
        tr4[9] = findViewById(R.id.tr94);
        tr4[10] = findViewById(R.id.tr104);
        tr4[11] = findViewById(R.id.tr114);
        tr4[12] = findViewById(R.id.tr124);
        tr4[13] = findViewById(R.id.tr134);
        tr4[14] = findViewById(R.id.tr144);
        tr4[15] = findViewById(R.id.tr154);
        tr4[16] = findViewById(R.id.tr164);
        tr4[17] = findViewById(R.id.tr174);
        tr4[18] = findViewById(R.id.tr184);
        tr4[19] = findViewById(R.id.tr194);
        tr4[20] = findViewById(R.id.tr204);
        tr4[21] = findViewById(R.id.tr214);
        tr4[22] = findViewById(R.id.tr224);
        tr4[23] = findViewById(R.id.tr234);
        tr4[24] = findViewById(R.id.tr244);
        tr4[25] = findViewById(R.id.tr254);
        tr4[26] = findViewById(R.id.tr264);
        tr4[27] = findViewById(R.id.tr274);
        tr4[28] = findViewById(R.id.tr284);
        tr4[29] = findViewById(R.id.tr294);
        tr4[30] = findViewById(R.id.tr304);
        tr4[31] = findViewById(R.id.tr314);

        DesiredHoursV = new TextView(getApplicationContext());
        ServedHoursV = new TextView(getApplicationContext());
        ExemptedHoursV = new TextView(getApplicationContext());

        // Rows start hidden; updateGrid or updateGridUrdu reveals only the rows that received
        // data.
        getSupportActionBar().hide();
        hideAll();

        int[] screenSize = session1.getScreenSize(this);
        // The scroll area gets 60% of screenSize[1] and 92% of screenSize[0], and the table gets
        // the same 92% as its width.
        session1.setLayoutSize(scrollView,(int)(screenSize[1]*0.60),(int)(screenSize[0]*0.92));
        session1.setLayoutWidth(attTable,(int)(screenSize[0]*0.92));

        Date currDate = new Date();
        // The deprecated Date(year, month, day) constructor takes the same offsets that getYear
        // and getMonth return, so this yields midnight at the start of the current local day.
        Date today = new Date(currDate.getYear(),currDate.getMonth(),currDate.getDate());

        boundDates = getMonthBounds(new Date());
        StartDate = boundDates[0];
        EndDate = boundDates[1];
        if (EndDate == null) { onBackPressed(); return; } // a failed period query (its toast shows) leaves EndDate null; back to the menu

        // Example: for a period from the 16th to the 15th of the next month, opened on the 20th,
        // the end becomes the 20th, so later days are neither queried nor listed.
        if (today.getTime() < EndDate.getTime())
            EndDate = today;

        if (Objects.requireNonNull(session1).showUrduText){
            // Dates print as day/month/year, correcting the zero-based month with +1 and the
            // 1900-based year with +1900; the escaped strings around them are fixed text.
            attPeriodTextView.setText("** " + StartDate.getDate() + "/" + (StartDate.getMonth() + 1) + "/" + (StartDate.getYear() + 1900) + " \u0633\u06d2 " + EndDate.getDate() + "/" + (EndDate.getMonth() + 1) + "/" + (EndDate.getYear() + 1900) + " \u062a\u06a9 ");
            reportFooterView.setText("**  \u062d\u0627\u0635\u0631\u06cc \u06a9\u06cc \u0645\u062f\u062a\n"+session1.toShortGMTUrduString(session1.dateadd("h", 5, currDate)));
        }
        else{
            attPeriodTextView.setText("** From:" + StartDate.getDate() + "/" + (StartDate.getMonth() + 1) + "/" + (StartDate.getYear() + 1900) + "   To:" + EndDate.getDate() + "/" + (EndDate.getMonth() + 1) + "/" + (EndDate.getYear() + 1900));
            // The footer shows the value that session1.dateadd returns for unit "h" and 5 applied
            // to the current time, formatted with toGMTString.
            reportFooterView.setText("** - Salary period attendance\n"+session1.dateadd("h", 5, currDate).toGMTString());
        }

        // Starts the background load. The table stays hidden behind the progress view until
        // AttendanceTask.onPostExecute fills it.
        populateData(session1.empId,StartDate,EndDate);

        // The back button stays hidden, but its listener still returns to FullscreenMainActivity,
        // as the system back key does.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                startActivity(new Intent(getApplicationContext(),FullscreenMainActivity.class));
            }
        });
    }

    @Override
    public void onBackPressed(){
        // Instead of popping the back stack, this closes the screen and starts
        // FullscreenMainActivity again. onCreate also routes here when the period could not be
        // read.
        finish();
        startActivity(new Intent(this, FullscreenMainActivity.class));
    }

    /**
     * Takes the period from a special_month row. With no row, it runs from the 16th of the
     * previous month to the given day, with both ends capped at the present. Example: for the 20th
     * of month m with no row and today after it, the result runs from the 16th of m-1 to the 20th
     * of m. On a query failure the toast shows and both entries stay null.
     */
    public Date[] getMonthBoundsOld(Date boundDateTemp){
        Date[] rtnDate = new Date[2];
        try {
            // The lookup key is the first of the given date's month, written as month/1/year; for
            // month index 2 that is "3/1/" followed by the year.
            String query = "select from_date,to_date from special_month where salary_month = '" + (boundDateTemp.getMonth()+1) + "/1/" + (boundDateTemp.getYear()+1900) + "'";
            ResultSet rs = session1.executeSQL(query);

            if (rs.next()){
                rtnDate[0] = rs.getDate("from_date");
                rtnDate[1] = rs.getDate("to_date");
            }else{
                // Steps back one month, wrapping month 0 to month 11 of the previous year.
                int currMonth = boundDateTemp.getMonth();
                int currMonthYear = boundDateTemp.getYear();

                if (currMonth == 0){
                    currMonthYear = currMonthYear - 1;
                    currMonth = 11;
                }else{
                    currMonth = currMonth - 1;
                }

                Date currDate = new Date();
                Date fifteenth = new Date(boundDateTemp.getYear(),boundDateTemp.getMonth(),15);
                Date fromTemp = new Date(currMonthYear,currMonth,16);
                Date toTemp = new Date(boundDateTemp.getYear(),boundDateTemp.getMonth(),boundDateTemp.getDate());

                // A start later than now occurs only when the 16th of the month before the given
                // date is still ahead; the start then falls back to the current instant.
                if (fromTemp.getTime() > currDate.getTime())
                    fromTemp = currDate;

                // When the start has moved past the 15th of the given month, the period becomes
                // the 16th of that month to the 15th of the next, with month 11 rolling over to
                // month 0 of the next year.
                if (fromTemp.getTime() > fifteenth.getTime()){
                    fromTemp = new Date(boundDateTemp.getYear(),boundDateTemp.getMonth(),16);

                    int currMonth1 = boundDateTemp.getMonth();
                    int currMonthYear1 = boundDateTemp.getYear();

                    if (currMonth1 == 11){
                        currMonth1 = 0;
                        currMonthYear1 = currMonthYear1 + 1;
                    }else{
                        currMonth1 = currMonth1 + 1;
                    }

                    toTemp = new Date(currMonthYear1,currMonth1,15);
                }

                // The end never goes past today; a later end is replaced by today's midnight.
                if (toTemp.getTime() > currDate.getTime())
                    toTemp = new Date(currDate.getYear(),currDate.getMonth(),currDate.getDate());

                rtnDate[0] = fromTemp;
                rtnDate[1] = toTemp;
            }
            rs.close();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return rtnDate;
    }

    /**
     * Picks the salary period that contains the given date. A special_month row for the date's
     * month is used while today is on or before its to_date. Otherwise, or when there is no row,
     * the 16th-to-15th rule applies: days after the 15th start a period on the 16th of the same
     * month, and days up to the 15th belong to the period that began on the 16th of the previous
     * month.
     */
    public Date[] getMonthBounds(Date boundDateTemp){
        Date[] rtnDate = new Date[2];
        Date currDate = new Date();
        currDate = new Date(currDate.getYear(), currDate.getMonth(), currDate.getDate()); // today's date without the time, so a row stays in force through its to_date
        int dayOfMonth = boundDateTemp.getDate();
        int currMonthTemp = boundDateTemp.getMonth();
        int currMonthYearTemp = boundDateTemp.getYear();
        boolean dateFound = false;

        try {
            // Keyed by the first of the date's month (month/1/year), not by the day itself, so
            // every day of a month finds the same row.
            String query = "select from_date,to_date from special_month where salary_month = '" + (boundDateTemp.getMonth()+1) + "/1/" + (boundDateTemp.getYear()+1900) + "'";
            ResultSet rs = session1.executeSQL(query);

            if (rs.next()){
                rtnDate[0] = rs.getDate("from_date");
                rtnDate[1] = rs.getDate("to_date");
                dateFound = true;
            }
            // An existing row is overridden only after its to_date has passed; then the
            // 16th-to-15th rule below applies exactly as if no row existed.
            if (dateFound && currDate.compareTo(rtnDate[1]) > 0){
                // Example: the 20th of month 11 gives the 16th of month 11 to the 15th of month 0
                // of the next year; the 10th of month 0 gives the 16th of month 11 of the previous
                // year to the 15th of month 0.
                if (dayOfMonth > 15){
                    int currMonthNextTemp = currMonthTemp;
                    int currMonthYearNextTemp = currMonthYearTemp;

                    if (currMonthTemp < 11){
                        currMonthNextTemp = currMonthTemp + 1;
                    }else{
                        currMonthNextTemp = 0;
                        currMonthYearNextTemp = currMonthYearTemp + 1;
                    }

                    rtnDate[0] = new Date(currMonthYearTemp,currMonthTemp,16);
                    rtnDate[1] = new Date(currMonthYearNextTemp,currMonthNextTemp,15);
                }else{
                    int currMonthPrevTemp = currMonthTemp;
                    int currMonthYearPrevTemp = currMonthYearTemp;

                    if (currMonthTemp > 0){
                        currMonthPrevTemp = currMonthTemp - 1;
                    }else{
                        currMonthPrevTemp = 11;
                        currMonthYearPrevTemp = currMonthYearTemp - 1;
                    }

                    rtnDate[0] = new Date(currMonthYearPrevTemp,currMonthPrevTemp,16);
                    rtnDate[1] = new Date(currMonthYearTemp,currMonthTemp,15);
                }
            }else if (!dateFound){

                // Same 16th-to-15th rule as above, used when special_month has no row for the
                // month.
                if (dayOfMonth > 15){
                    int currMonthNextTemp = currMonthTemp;
                    int currMonthYearNextTemp = currMonthYearTemp;

                    if (currMonthTemp < 11){
                        currMonthNextTemp = currMonthTemp + 1;
                    }else{
                        currMonthNextTemp = 0;
                        currMonthYearNextTemp = currMonthYearTemp + 1;
                    }

                    rtnDate[0] = new Date(currMonthYearTemp,currMonthTemp,16);
                    rtnDate[1] = new Date(currMonthYearNextTemp,currMonthNextTemp,15);
                }else{
                    int currMonthPrevTemp = currMonthTemp;
                    int currMonthYearPrevTemp = currMonthYearTemp;

                    if (currMonthTemp > 0){
                        currMonthPrevTemp = currMonthTemp - 1;
                    }else{
                        currMonthPrevTemp = 11;
                        currMonthYearPrevTemp = currMonthYearTemp - 1;
                    }

                    rtnDate[0] = new Date(currMonthYearPrevTemp,currMonthPrevTemp,16);
                    rtnDate[1] = new Date(currMonthYearTemp,currMonthTemp,15);
                }
            }
            rs.close();
        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        // If the query throws, the toast shows and both entries stay null; onCreate then returns to the menu.
        return rtnDate;
    }

    /**
     * Returns [the given day minus nDays, the given day], both counted from midnight of the given
     * day. Example: nDays 7 on the 20th gives the 13th and the 20th. A failure is toasted and
     * leaves both entries null.
     */
    public Date[] getBoundsDays(Date boundDateTemp,int nDays){
        Date[] rtnDate = new Date[2];
        try {
            int currentMonth = boundDateTemp.getMonth();
            int currentYear = boundDateTemp.getYear();
            int currentDate = boundDateTemp.getDate();

            Date currDate = new Date(currentYear,currentMonth,currentDate);
            // nDays*24*3600 is evaluated in int before the long factor joins, so the product wraps
            // for nDays above 24855.
            Date fromTemp = new Date(currDate.getTime() - (nDays*24*3600*1000L));

            rtnDate[0] = fromTemp;
            rtnDate[1] = currDate;

        } catch (Exception e) {
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
        return rtnDate;
    }
    /**
     * Hides all four columns of rows 1 to 31; slot 0 has no view and is skipped.
     */
    void hideAll(){
        for(int k = 1;k <= 31; k++){
            tr1[k].setVisibility(View.GONE);
            tr2[k].setVisibility(View.GONE);
            tr3[k].setVisibility(View.GONE);
            tr4[k].setVisibility(View.GONE);
        }
    }
    /**
     * Copies each filled TR row and its colours into the views and shows it, then swaps the
     * progress view for the table and footer. An exception is shown as a toast and leaves the
     * later rows unset.
     */
    void updateGrid(){
        try{
            for(int k = 1;k <= 31; k++){
                // Rows are written contiguously from 1, but every index is still checked, so any
                // gap simply stays hidden.
                if (TR1[k] != null){
                    tr1[k].setText(TR1[k]);
                    tr2[k].setText(TR2[k]);
                    tr3[k].setText(TR3[k]);
                    tr4[k].setText(TR4[k]);
                    tr1[k].setTextColor(TR1CLR[k]);
                    tr2[k].setTextColor(TR2CLR[k]);
                    tr3[k].setTextColor(TR3CLR[k]);
                    tr4[k].setTextColor(TR4CLR[k]);
                    tr1[k].setVisibility(View.VISIBLE);
                    tr2[k].setVisibility(View.VISIBLE);
                    tr3[k].setVisibility(View.VISIBLE);
                    tr4[k].setVisibility(View.VISIBLE);
                }
            }
            login_progress.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.VISIBLE);
            footerTable.setVisibility(View.VISIBLE);
        }catch (Exception e){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Replaces the English three-letter day prefix that getAttendanceArrays puts at the start of
     * column 2 with the escaped text beside it. A null row text throws inside the try, the
     * exception is swallowed, and null is returned.
     */
    String replaceUrduTextCol2(String inputStr){
        try{
            inputStr =  inputStr.replace("Mon", "\u067e\u06cc\u0631");
            inputStr =  inputStr.replace("Tue", "\u0645\u0646\u06af\u0644");
            inputStr =  inputStr.replace("Wed", "\u0628\u062f\u06be");
            inputStr =  inputStr.replace("Thu", "\u062c\u0645\u0639\u0631\u0627\u062a");
            inputStr =  inputStr.replace("Fri", "\u062c\u0645\u0639\u06c1");
            inputStr =  inputStr.replace("Sat", "\u06c1\u0641\u062a\u06c1");
            inputStr =  inputStr.replace("Sun", "\u0627\u062a\u0648\u0627\u0631");
        }catch (Exception e){}
        return inputStr;
    }

    /**
     * Maps column 3 labels (leave and holiday names, Absent, the check-out placeholder and the
     * summary captions) to fixed escaped text; unmatched text such as a check-out timestamp passes
     * through unchanged. Each replace matches anywhere in the string, so "* Exempted Hour(s)"
     * keeps its leading "* ".
     */
    String replaceUrduTextCol3(String inputStr){
        try{
            inputStr =  inputStr.replace("Casual Leave", "\u0627\u062a\u0641\u0627\u0642\u06cc \u0686\u06be\u0679\u06cc");
            inputStr =  inputStr.replace("Earned Leave", "\u06a9\u0645\u0627\u0626\u06cc \u0686\u06be\u0679\u06cc");
            inputStr =  inputStr.replace("Kashmir Day", "\u064a\u0648\u0645 \u06a9\u0634\u0645\u06cc\u0631");
            inputStr =  inputStr.replace("Pakistan Day", "\u064a\u0648\u0645 \u067e\u0627\u06a9\u0633\u062a\u0627\u0646");
            inputStr =  inputStr.replace("Labor Day", "\u064a\u0648\u0645 \u0645\u0632\u062f\u0648\u0631");
            inputStr =  inputStr.replace("Independence Day", "\u064a\u0648\u0645 \u0622\u0632\u0627\u062f\u06cc");
            inputStr =  inputStr.replace("Iqbal Day", "\u064a\u0648\u0645 \u0627\u0642\u0628\u0627\u0644");
            inputStr =  inputStr.replace("Quaid-e-Azam Day", "\u064a\u0648\u0645 \u0642\u0627\u0626\u062f\u0627\u0639\u0638\u0645");
            inputStr =  inputStr.replace("Eid Ul Fitar", "\u0639\u064a\u062f  \u0627\u0644\u0641\u0637\u0631");
            inputStr =  inputStr.replace("Eid Ul Azha", "\u0639\u064a\u062f \u0627\u0644\u0627\u0636\u062d\u06cc");
            inputStr =  inputStr.replace("Ashura", "\u0639\u0627\u0634\u0648\u0631\u06c1");
            inputStr =  inputStr.replace("Eid Milad-un-Nabi", "\u0639\u064a\u062f \u0645\u064a\u0644\u0627\u062f\u0627\u0644\u0646\u0628\u064a(\u0635)");
            inputStr =  inputStr.replace("Law and Order", "\u0627\u0645\u0646 \u0648 \u0627\u0645\u0627\u0646");
            inputStr =  inputStr.replace("Short Leave", "\u0622\u062f\u06be\u06cc \u0686\u06be\u0679\u06cc");
            inputStr =  inputStr.replace("Official Duty", "\u062f\u0641\u062a\u0631\u06cc \u06a9\u0627\u0645");
            inputStr =  inputStr.replace("In-House Study Leave", "\u0627\u0646\u062f\u0631\u0648\u0646\u06cc \u062a\u0639\u0644\u064a\u0645\u06cc \u0631\u062e\u0635\u062a");
            inputStr =  inputStr.replace("Absent", "\u063a\u064a\u0631 \u062d\u0627\u0636\u0631");
            inputStr =  inputStr.replace("Not Checked-Out yet", "\u0646\u06c1\u064a\u06ba \u0644\u06af\u0627\u0626\u06cc");
            inputStr =  inputStr.replace("Served Hour(s)", "\u062e\u062f\u0645\u062a \u06a9\u06d2 \u06af\u06be\u0646\u0679\u06d2");
            inputStr =  inputStr.replace("Exempted Hour(s)", "\u062a\u062e\u0641\u064a\u0641\u06cc  \u06af\u06be\u0646\u0679\u06d2");
            inputStr =  inputStr.replace("Min.Req.Hour(s)", "\u06a9\u0645 \u0627\u0632 \u06a9\u0645 \u06af\u06be\u0646\u0679\u06d2");
        }catch (Exception e){}
        return inputStr;
    }

    /**
     * Replaces the unit words and the N/A marker in column 4 and deletes every "and". Example: "8
     * hr(s) and 15 mn(s)" becomes 8, the hours text, two spaces, 15 and the minutes text, because
     * only the word itself is removed.
     */
    String replaceUrduTextCol4(String inputStr){
        try{
            inputStr = inputStr.replace("hr(s)","\u06af\u06be\u0646\u0679\u06d2");
            inputStr = inputStr.replace("mn(s)","\u0645\u0646\u0679");
            inputStr = inputStr.replace("N/A","\u0646\u0627\u0645\u0639\u0644\u0648\u0645");
            inputStr = inputStr.replace("and","");
        }catch (Exception e){}
        return inputStr;
    }

    /**
     * Same flow as updateGrid, except that columns 2 to 4 pass through the replaceUrduTextCol
     * methods first; column 1 (row number and marks) is shown as is.
     */
    void updateGridUrdu() {
        try{
            for(int k = 1;k <= 31; k++){
                if (TR1[k] != null){
                    tr1[k].setText(TR1[k]);
                    tr2[k].setText(replaceUrduTextCol2(TR2[k]));
                    tr3[k].setText(replaceUrduTextCol3(TR3[k]));
                    tr4[k].setText(replaceUrduTextCol4(TR4[k]));
                    tr1[k].setTextColor(TR1CLR[k]);
                    tr2[k].setTextColor(TR2CLR[k]);
                    tr3[k].setTextColor(TR3CLR[k]);
                    tr4[k].setTextColor(TR4CLR[k]);
                    tr1[k].setVisibility(View.VISIBLE);
                    tr2[k].setVisibility(View.VISIBLE);
                    tr3[k].setVisibility(View.VISIBLE);
                    tr4[k].setVisibility(View.VISIBLE);
                }
            }
            login_progress.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.VISIBLE);
            footerTable.setVisibility(View.VISIBLE);
        }catch (Exception e){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the progress view, hides the table and footer, and starts an AttendanceTask for the
     * given employee and dates; a failure to start is toasted.
     */
    void populateData(int empIdTemp,Date startDateTemp,Date endDateTemp){
        try{
            Objects.requireNonNull(session1);
            login_progress.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            footerTable.setVisibility(View.GONE);
            // session1 and con must be set before execute, because the worker thread uses both for
            // every query and message.
            AttendanceTask feTemp = new AttendanceTask(empIdTemp,startDateTemp,endDateTemp);
            feTemp.session1 = session1;
            feTemp.con = getApplicationContext();
            feTemp.execute();
        }catch (Exception e){
            Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Writes nine rows of fixed text built from a hard-coded Date straight into the row views at
     * indices 1 to 9. It bypasses the TR arrays and changes no visibility. The day number rises on
     * each pass without rolling into the next month, and minutes print without zero padding.
     */
    void populateData(){

        String[] monthsArr = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};
        int dayTemp = 1;
        Date cDateTemp = new Date(2016,4,1,9,00);
        int tempDate = cDateTemp.getDate();
        int tempMonth = cDateTemp.getMonth();
        int tempYear = cDateTemp.getYear()+1900;
        int tempHR = cDateTemp.getHours();
        int tempMin = cDateTemp.getMinutes();

        while(dayTemp < 10){
            try{
                tr1[dayTemp].setText(""+dayTemp);
                tr2[dayTemp].setText(tempDate + " "+monthsArr[tempMonth] + ", " + tempYear + " " + 9 + ":" + tempMin );
                Date dateTemp = new Date(tempYear,tempMonth,tempDate,17,tempMin);
                tr3[dayTemp].setText(tempDate + " "+monthsArr[tempMonth] + ", " + tempYear + " " + 17 + ":" + tempMin);
                tr4[dayTemp].setText("8 hr 0 mn");
                dayTemp++;
                tempDate++;
            }catch (Exception e){
                Toast.makeText(this,e.getMessage(),Toast.LENGTH_LONG).show();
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

    /**
     * Loads and classifies the period's attendance off the UI thread. As an inner class, it writes
     * the activity's TR and TRxCLR arrays and *_V fields directly and calls the activity's grid
     * methods from onPostExecute. Its own EmpID, StartDate, EndDate and session1 fields hide the
     * activity's fields of the same names.
     */
    public class AttendanceTask extends AsyncTask<Void, Void, Void> {
        /**
         * The creator must assign both before execute, as populateData does; the no-argument
         * constructor also leaves EmpID and the dates unset.
         */
        public SessionClass session1;
        public Context con;

        public AttendanceTask() {}

        int EmpID;
        Date StartDate,EndDate;

        /**
         * The day, its first punch and its last punch, filled from index 0 up to attendanceIndex
         * by getEmpAttendancePeriod. Each array holds 100 entries; a 101st record throws, and the
         * loader's catch reports it.
         */
        Date[] attendanceDateArray = new Date[100];
        Date[] attendanceInDateArray = new Date[100];
        Date[] attendanceOutDateArray = new Date[100];
        int attendanceIndex = 0;

        /**
         * Special holidays with their start and end dates, valid below occassionIndex.
         * getOccassionPeriod swallows the error at the 100-entry limit and keeps what it has
         * loaded.
         */
        String[] occassionArray = new String[100];
        Date[] occassionFDateArray = new Date[100];
        Date[] occassionTDateArray= new Date[100];
        int occassionIndex = 0;

        /**
         * National holidays as read from holiday_national, valid below noccassionIndex; the
         * classifiers compare them against the day moved into year 2000.
         */
        String[] noccassionArray = new String[100];
        Date[] noccassionFDateArray = new Date[100];
        Date[] noccassionTDateArray= new Date[100];
        int noccassionIndex = 0;

        /**
         * Leaves overlapping the range: type name, date range, the leave flag derived from the
         * type id, and the reason, valid below leaveIndex.
         */
        String[] leaveArray = new String[100];
        Date[] leaveFDateArray = new Date[100];
        Date[] leaveTDateArray= new Date[100];
        boolean[] leaveisLeaveArray = new boolean[100];
        String[] leaveRemarksArray = new String[100];
        int leaveIndex = 0;

        /**
         * Check-in and check-out text for the day last looked up by getAttendanceInOutMain, or
         * placeholders when it has no punch; getAttendanceArrays tests the check-in placeholder by
         * its value.
         */
        String ATT_IN_DATE_STR;
        String ATT_OUT_DATE_STR;

        /**
         * IS_LEAVE, IS_OFF_DAY and ATT_MARKED come from the lookups used by the day loop, while
         * the _COMPUTE set belongs to the working-hour sums, so computing minimum hours does not
         * disturb the loop's flags.
         */
        boolean IS_LEAVE = false;
        boolean IS_OFF_DAY = false;
        boolean ATT_MARKED = false;
        boolean IS_LEAVE_COMPUTE = false;
        boolean IS_OFF_DAY_COMPUTE = false;
        boolean ATT_MARKED_COMPUTE = false;

        CheckBox attMarkedObj;

        /**
         * Constructor used by populateData; session1 and con still have to be assigned afterwards.
         */
        public AttendanceTask(int empIdTemp,Date startDateTemp,Date endDateTemp) {
            EmpID = empIdTemp;
            StartDate = startDateTemp;
            EndDate = endDateTemp;
        }

        @Override
        protected Void doInBackground(Void... unused) {
            try {
                getAttendanceArrays(EmpID,StartDate,EndDate);
            } catch (final Exception e) {
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, e.getMessage(), Toast.LENGTH_LONG).show(); } });
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void unused) {
            if (session1.showUrduText)
                updateGridUrdu();
            else
                updateGrid();
        }

        /**
         * Loads one record per calendar day with that day's earliest and latest punch. The bounds
         * are sent as month/day/year text without a time, so the upper bound means the start of
         * that day. getAttendanceArrays passes the day after the last listed day, so that day's
         * punches are included.
         */
        public void getEmpAttendancePeriod(int empIdTemp,Date startDateTemp,Date endDateTemp){
            String fromDateTemp = (startDateTemp.getMonth()+1)+"/"+startDateTemp.getDate()+"/"+(startDateTemp.getYear()+1900);
            String toDateTemp = (endDateTemp.getMonth()+1)+"/"+endDateTemp.getDate()+"/"+(endDateTemp.getYear()+1900);
            attendanceIndex = 0;
            try{
                // attDate rebuilds each timestamp from its month, day and year parts, dropping the
                // time. Grouping on it gives min as TimeIn and max as TimeOut, so a single punch
                // yields equal TimeIn and TimeOut.
                String query = "Select convert(smalldatetime,convert(varchar,datepart(M,attendance_date))+'/'+convert(varchar,datepart(D,attendance_date))+'/'+convert(varchar,datepart(YYYY,attendance_date))) as attDate" +
                        ",min(attendance_date) as TimeIn, max(attendance_date) as TimeOut from staff_attendance where staff_id='" + empIdTemp + "' and attendance_date between '" + fromDateTemp + "' and '" + toDateTemp + "'" +
                        " group by convert(smalldatetime,convert(varchar,datepart(M,attendance_date))+'/'+convert(varchar,datepart(D,attendance_date))+'/'+convert(varchar,datepart(YYYY,attendance_date)))";
                ResultSet rs = session1.executeSQL(query);
                // isBeforeFirst is true only when the result has rows. Entries left from an
                // earlier load beyond the new attendanceIndex stay in the arrays, but no loop
                // reads them.
                if (rs.isBeforeFirst()){
                    while(rs.next()){
                        attendanceInDateArray[attendanceIndex] = rs.getTimestamp("TimeIn");
                        attendanceOutDateArray[attendanceIndex] = rs.getTimestamp("TimeOut");
                        attendanceDateArray[attendanceIndex] = rs.getDate("attDate");
                        attendanceIndex++;
                    }
                }
                rs.close();
            }catch(Exception e){
                session1.MsgBox(e.getMessage(),con);
            }
        }

        /**
         * Loads special holidays for the range and national holidays for the matching
         * month-and-day span. Each table is first asked for holidays that start or end inside the
         * range. Any failure is swallowed, leaving whatever had been loaded.
         */
        public void getOccassionPeriod(Date fromDateTemp,Date toDateTemp){
            try{
                occassionIndex = 0;
                noccassionIndex = 0;
                String fromDate = (fromDateTemp.getMonth() + 1)+"/"+fromDateTemp.getDate()+"/"+(fromDateTemp.getYear()+1900);
                String toDate = (toDateTemp.getMonth() + 1)+"/"+toDateTemp.getDate()+"/"+(toDateTemp.getYear()+1900);
                String query = "Select start_date,end_date,occassion from holiday_special where (start_date between '"+fromDate+"' and '"+toDate+"' or end_date between '"+fromDate+"' and '"+toDate+"')";
                ResultSet rs1 = session1.executeSQL(query);
                // Runs only when the first query found nothing. It asks for a holiday that
                // contains either bound, which catches one enclosing the whole range that neither
                // endpoint test above matches.
                if (!rs1.isBeforeFirst()){
                    rs1.close();
                    query = "Select start_date,end_date,occassion from holiday_special where ('"+fromDate+"' between start_date and end_date or '"+toDate+"' between start_date and end_date)";
                    rs1 = session1.executeSQL(query);
                }
                if (rs1.isBeforeFirst()){
                    while(rs1.next()){
                        occassionArray[occassionIndex] = rs1.getString("occassion");
                        occassionFDateArray[occassionIndex] = rs1.getDate("start_date");
                        occassionTDateArray[occassionIndex] = rs1.getDate("end_date");
                        occassionIndex++;
                    }
                }
                rs1.close();
                // National holidays are stored against the year 2000; a period spanning two years covers the whole year
                Date nFromDate = fromDateTemp;
                Date nToDate = toDateTemp;
                if (fromDateTemp.getYear() != toDateTemp.getYear()){
                    nFromDate = new Date(fromDateTemp.getYear(),0,1);
                    nToDate = new Date(toDateTemp.getYear(),11,31);
                }
                // Example: a range running from the 16th of month 11 into month 0 of the next year
                // widens to the 1st of month 0 through the 31st of month 11, both in year 2000; a
                // range within one year keeps its own months and days.
                String nfromDate = (nFromDate.getMonth() + 1)+"/"+nFromDate.getDate()+"/2000";
                String ntoDate = (nToDate.getMonth() + 1)+"/"+nToDate.getDate()+"/2000";
                // The start_date clause uses the possibly widened bounds, while the end_date
                // clause always uses the range's own months and days.
                query = "Select start_date,end_date,occassion from holiday_national where (start_date between '"+nfromDate+"' and '"+ntoDate+"' or end_date between '"+(fromDateTemp.getMonth() + 1)+"/"+fromDateTemp.getDate()+"/2000"+"' and '"+(toDateTemp.getMonth() + 1)+"/"+toDateTemp.getDate()+"/2000"+"')";
                rs1 = session1.executeSQL(query);
                if (!rs1.isBeforeFirst()){
                    rs1.close();
                    query = "Select start_date,end_date,occassion from holiday_national where ('"+nfromDate+"' between start_date and end_date or '"+ntoDate+"' between start_date and end_date)";
                    rs1 = session1.executeSQL(query);
                }
                if (rs1.isBeforeFirst()){
                    while(rs1.next()){
                        noccassionArray[noccassionIndex] = rs1.getString("occassion");
                        noccassionFDateArray[noccassionIndex] = rs1.getDate("start_date");
                        noccassionTDateArray[noccassionIndex] = rs1.getDate("end_date");
                        noccassionIndex++;
                    }
                }
                rs1.close();
            }catch (Exception e){}
        }

        /**
         * Loads the employee's leaves for the range with the same two-step query as
         * getOccassionPeriod: first leaves that start or end inside it, otherwise leaves that
         * contain a bound. It returns "" in every case; the results go to the leave arrays, and
         * failures are swallowed.
         */
        public String getEmpLeavePeriod(int empIdTemp,Date fromDateTemp,Date toDateTemp){
            String fromDate = (fromDateTemp.getMonth() + 1)+"/"+fromDateTemp.getDate()+"/"+(fromDateTemp.getYear()+1900);
            String toDate = (toDateTemp.getMonth() + 1)+"/"+toDateTemp.getDate()+"/"+(toDateTemp.getYear()+1900);
            leaveIndex = 0;
            try{
                String query = "Select slt.type,slt.id,from_date,to_date,reason from staff_leaves sl, staff_leave_types slt where sl.leave_type = slt.id and sl.staff_id='"+empIdTemp+"' and  (from_date between '"+fromDate+"' and '"+toDate+"' or to_date between '"+fromDate+"' and '"+toDate+"')";
                ResultSet SRSTemp = session1.executeSQL(query);
                if (!SRSTemp.isBeforeFirst()){
                    SRSTemp.close();
                    query = "Select slt.type,slt.id,from_date,to_date,reason from staff_leaves sl, staff_leave_types slt where sl.leave_type = slt.id and sl.staff_id='"+empIdTemp+"' and  ('"+fromDate+"' between from_date and to_date or '"+toDate+"' between from_date and to_date)";
                    SRSTemp = session1.executeSQL(query);
                }
                if(SRSTemp.isBeforeFirst()){
                    while(SRSTemp.next()){
                        leaveArray[leaveIndex] =  SRSTemp.getString("type");
                        leaveFDateArray[leaveIndex] =  SRSTemp.getDate("from_date");
                        leaveTDateArray[leaveIndex] =  SRSTemp.getDate("to_date");
                        // The flag is false for leave types with id 9 or 10 and true otherwise;
                        // the classifiers pass it on as their leave result.
                        leaveisLeaveArray[leaveIndex] =  (SRSTemp.getInt("id") != 9 && SRSTemp.getInt("id") != 10);
                        leaveRemarksArray[leaveIndex] =  SRSTemp.getString("reason");
                        leaveIndex++;
                    }
                }
                SRSTemp.close();
            }catch (Exception e){}
            return "";
        }

        /**
         * Runs the same two queries as getEmpLeavePeriod but only reports whether any row exists;
         * a failure yields false.
         */
        public boolean empLeaveExist(int empIdTemp,Date fromDateTemp,Date toDateTemp){
            String fromDate = (fromDateTemp.getMonth() + 1)+"/"+fromDateTemp.getDate()+"/"+(fromDateTemp.getYear()+1900);
            String toDate = (toDateTemp.getMonth() + 1)+"/"+toDateTemp.getDate()+"/"+(toDateTemp.getYear()+1900);
            boolean leaveExist = false;
            try{
                String query = "Select slt.type,slt.id,from_date,to_date,reason from staff_leaves sl, staff_leave_types slt where sl.leave_type = slt.id and sl.staff_id='"+empIdTemp+"' and  (from_date between '"+fromDate+"' and '"+toDate+"' or to_date between '"+fromDate+"' and '"+toDate+"')";
                ResultSet SRSTemp = session1.executeSQL(query);
                if (!SRSTemp.isBeforeFirst()){
                    SRSTemp.close();
                    query = "Select slt.type,slt.id,from_date,to_date,reason from staff_leaves sl, staff_leave_types slt where sl.leave_type = slt.id and sl.staff_id='"+empIdTemp+"' and  ('"+fromDate+"' between from_date and to_date or '"+toDate+"' between from_date and to_date)";
                    SRSTemp = session1.executeSQL(query);
                }
                if(SRSTemp.isBeforeFirst()){
                    leaveExist = SRSTemp.next();
                }
                SRSTemp.close();
            }catch (Exception e){}
            return leaveExist;
        }

        /**
         * Returns the trimmed offDays value of the teacher's department, or "Sat,Sun" when no row
         * is found or the query throws.
         */
        public String getEmpOffDays(int empIdTemp){
            String offDays = "Sat,Sun";
            try {
                String query = "Select offDays from teachers t, departments d where t.department_id = d.id and t.id='" + empIdTemp + "'";
                ResultSet rs = session1.executeSQL(query);
                if (rs.next())
                    offDays = rs.getString("offDays");
                rs.close();
            }catch (Exception e){}
            return offDays.trim();
        }

        /**
         * Reports whether a grouped attendance record exists for the date's day. The match
         * compares millisecond values, so attDate has to come back as local midnight, the same
         * instant as the time-stripped Date built here.
         */
        public boolean getAttendanceInOut(Date dateTemp){
            dateTemp = new Date(dateTemp.getYear(),dateTemp.getMonth(),dateTemp.getDate());
            long dateTempTicks = dateTemp.getTime();
            boolean attMarked = false;
            for(int i = 0;i < attendanceIndex;i++){
                if (dateTempTicks == attendanceDateArray[i].getTime()) {
                    attMarked = true;
                    break;
                }
            }
            return attMarked;
        }

        /**
         * Same day match as above, reported only through chBox, which is cleared first so that a
         * miss leaves it unchecked.
         */
        public void getAttendanceInOut(Date dateTemp,CheckBox chBox,Date fromDate,Date toDate,String fromDateStr,String toDateStr){
            dateTemp = new Date(dateTemp.getYear(), dateTemp.getMonth(), dateTemp.getDate());
            long dateTempTicks = dateTemp.getTime();
            Date inDate,outDate;
            String inDateStr,outDateStr;
            chBox.setChecked(false);
            for(int i = 0;i < attendanceIndex;i++){
                if (dateTempTicks == attendanceDateArray[i].getTime()){
                    inDate = attendanceInDateArray[i];
                    outDate = attendanceOutDateArray[i];
                    inDateStr = (inDate.getMonth() + 1)+"/"+inDate.getDate()+"/"+(inDate.getYear()+1900);
                    outDateStr = (outDate.getMonth() + 1)+"/"+outDate.getDate()+"/"+(outDate.getYear()+1900);
                    chBox.setChecked(true);
                    break;
                }
            }
        }

        /**
         * Returns [TimeIn, TimeOut] for the day, or two nulls when no record matches, and sets
         * ATT_MARKED and the two text fields to agree. Callers read the text right away, since the
         * next call overwrites it.
         */
        public Date[] getAttendanceInOutMain(Date dateTemp){
            Date[] tempDates = new Date[2];
            dateTemp = new Date(dateTemp.getYear(),dateTemp.getMonth(),dateTemp.getDate());
            long dateTempTicks = dateTemp.getTime();
            ATT_MARKED = false;
            ATT_IN_DATE_STR = "Not Checked-In yet";
            ATT_OUT_DATE_STR = "Not Checked-Out yet";

            for(int i = 0;i < attendanceIndex;i++){
                if (dateTempTicks == attendanceDateArray[i].getTime()){
                    tempDates[0] = attendanceInDateArray[i];
                    tempDates[1] = attendanceOutDateArray[i];

                    // The format is month/day/year hours:minutes:seconds without zero padding, so
                    // 9 hours, 5 minutes and 0 seconds prints as 9:5:0.
                    ATT_IN_DATE_STR = (tempDates[0].getMonth() + 1)+"/"+tempDates[0].getDate()+"/"+(tempDates[0].getYear()+1900)
                            +" "+tempDates[0].getHours()+":"+tempDates[0].getMinutes()+":"+tempDates[0].getSeconds();

                    ATT_OUT_DATE_STR = (tempDates[1].getMonth() + 1)+"/"+tempDates[1].getDate()+"/"+(tempDates[1].getYear()+1900)
                            +" "+tempDates[1].getHours()+":"+tempDates[1].getMinutes()+":"+tempDates[1].getSeconds();

                    ATT_MARKED = true;
                    break;
                }
            }
            return tempDates;
        }

        /**
         * Labels a day from the loaded arrays with no weekend rule: a special holiday first, a
         * national one only if none matched, and then a covering leave replaces either.
         * Assignments to isOffDay and isLeave change only local copies, since Java passes booleans
         * by value.
         */
        public String getEmpLeaveTypeOccassionSatSun(Date dateTemp,boolean isOffDay,boolean isLeave){
            String dayNameTemp = weekdayname(dateTemp);
            String tempTypeStr = "";
            isOffDay = false;
            isLeave = false;
            //   Check Occassion
            for(int i = 0;i < occassionIndex;i++) {
                if (dateTemp.getTime() >= occassionFDateArray[i].getTime() && dateTemp.getTime() <= occassionTDateArray[i].getTime()){
                    tempTypeStr = occassionArray[i];
                    break;
                }
            }
            // Check National Occassion
            if (tempTypeStr.equals("")) {
                // Year offset 100 places this date in year 2000, the same year the national
                // holiday ranges are stored in, so one stored range matches the same month and day
                // of any year.
                Date tempDate = new Date(100,dateTemp.getMonth(),dateTemp.getDate());
                for(int i = 0;i < noccassionIndex;i++) {
                    if (tempDate.getTime() >= noccassionFDateArray[i].getTime() && tempDate.getTime() <= noccassionTDateArray[i].getTime()){
                        tempTypeStr = noccassionArray[i];
                        break;
                    }
                }
            }
            // Check Leaves
            for(int i = 0;i < leaveIndex;i++) {
                if (dateTemp.getTime() >= leaveFDateArray[i].getTime() && dateTemp.getTime() <= leaveTDateArray[i].getTime()){
                    tempTypeStr = leaveArray[i];
                    isLeave = leaveisLeaveArray[i];
                    break;
                }
            }
            return tempTypeStr.trim();
        }

        /**
         * Treats only Sunday as an off day. A Sunday returns "" whatever holiday or leave covers
         * it; other days go through the holiday-then-leave lookup.
         */
        public String getEmpLeaveTypeOccassionSat(Date dateTemp,boolean isOffDay,boolean isLeave){
            String dayNameTemp = weekdayname(dateTemp);
            String tempTypeStr = "";
            isOffDay = false;
            isLeave = false;
            // == works here because weekdayname returns elements of a literal array, and equal
            // string literals in Java are the same interned object.
            if (dayNameTemp == "Sunday"){
                isOffDay = true;
                tempTypeStr = "Off Day";
            }else{
                tempTypeStr = "";
            }
            //   Check Occassion
            if (tempTypeStr.equals("")){
                for(int i = 0;i < occassionIndex;i++) {
                    if (dateTemp.getTime() >= occassionFDateArray[i].getTime() && dateTemp.getTime() <= occassionTDateArray[i].getTime()){
                        tempTypeStr = occassionArray[i];
                        break;
                    }
                }
                // Check National Occassion
                if (tempTypeStr.equals("")) {
                    Date tempDate = new Date(100,dateTemp.getMonth(),dateTemp.getDate());
                    for(int i = 0;i < noccassionIndex;i++) {
                        if (tempDate.getTime() >= noccassionFDateArray[i].getTime() && tempDate.getTime() <= noccassionTDateArray[i].getTime()){
                            tempTypeStr = noccassionArray[i];
                            break;
                        }
                    }
                }
            }
            // Check Leaves
            for(int i = 0;i < leaveIndex;i++) {
                if (dateTemp.getTime() >= leaveFDateArray[i].getTime() && dateTemp.getTime() <= leaveTDateArray[i].getTime()){
                    tempTypeStr = leaveArray[i];
                    isLeave = leaveisLeaveArray[i];
                    break;
                }
            }
            return (isOffDay ? "" : tempTypeStr).trim();

        }

        /**
         * Classifies a day for the working-hour sum, with Saturday and Sunday as off days. Off
         * days skip the holiday lookups and return "", even when a leave covers them. The leave
         * and off-day results reach the caller only through IS_LEAVE_COMPUTE and
         * IS_OFF_DAY_COMPUTE.
         */
        public String getEmpLeaveTypeOccassion(Date dateTemp,boolean isOffDay,boolean isLeave){
            String dayNameTemp = weekdayname(dateTemp);
            String tempTypeStr = "";
            isOffDay = false;
            isLeave = false;
            if (dayNameTemp == "Saturday" || dayNameTemp == "Sunday"){
                isOffDay = true;
                tempTypeStr = "Off Day";
            }else{
                tempTypeStr = "";
            }
            // The comparisons use the day's midnight, so a Date that carries a time still falls
            // inside a range ending on that day.
            Date tempDate = new Date(dateTemp.getYear(),dateTemp.getMonth(),dateTemp.getDate());
            //   Check Occassion
            if (tempTypeStr.equals("")) {
                for (int i = 0; i < occassionIndex; i++) {
                    if (tempDate.getTime() >= occassionFDateArray[i].getTime() && tempDate.getTime() <= occassionTDateArray[i].getTime()) {
                        tempTypeStr = occassionArray[i];
                        break;
                    }
                }
                // Check National Occassion
                if (tempTypeStr.equals("")) {
                    tempDate = new Date(100, tempDate.getMonth(), tempDate.getDate());
                    for (int i = 0; i < noccassionIndex; i++) {
                        if (tempDate.getTime() >= noccassionFDateArray[i].getTime() && tempDate.getTime() <= noccassionTDateArray[i].getTime()) {
                            tempTypeStr = noccassionArray[i];
                            break;
                        }
                    }
                }
            }
            // Check Leaves
            tempDate = new Date(dateTemp.getYear(),dateTemp.getMonth(),dateTemp.getDate());
            for(int i = 0;i < leaveIndex;i++) {
                if (tempDate.getTime() >= leaveFDateArray[i].getTime() && tempDate.getTime() <= leaveTDateArray[i].getTime()){
                    tempTypeStr = leaveArray[i];
                    isLeave = leaveisLeaveArray[i];
                    break;
                }
            }
            tempTypeStr = (isOffDay ? "" : tempTypeStr);

            IS_LEAVE_COMPUTE = isLeave;
            IS_OFF_DAY_COMPUTE = isOffDay;

            return tempTypeStr.trim();
        }

        /**
         * Day classifier for the loop in getAttendanceArrays. It publishes its flags in IS_LEAVE
         * and IS_OFF_DAY, which the loop copies right after each call, and returns the label
         * trimmed.
         */
        public String getEmpLeaveTypeOccassionMain(Date dateTemp){
            String dayNameTemp = weekdayname(dateTemp);
            String tempTypeStr = "";
            boolean tempIsOffDay = false;
            boolean tempIsLeave = false;
            if (dayNameTemp == "Saturday" || dayNameTemp == "Sunday"){
                tempIsOffDay = true;
                tempTypeStr = "Off Day";
            }else{
                tempTypeStr = "";
            }
            // An off day skips both holiday lookups and returns "", even when a leave covers it,
            // unless that leave is Official Duty; IS_LEAVE still takes that leave's flag. Special holidays are
            // checked before national ones. A leave covering the day replaces whatever holiday
            // label was found.
            Date tempDate = new Date(dateTemp.getYear(),dateTemp.getMonth(),dateTemp.getDate());
            //   Check Occassion
            if (tempTypeStr.equals("")) {
                for (int i = 0; i < occassionIndex; i++) {
                    if (tempDate.getTime() >= occassionFDateArray[i].getTime() && tempDate.getTime() <= occassionTDateArray[i].getTime()) {
                        tempTypeStr = occassionArray[i];
                        break;
                    }
                }
                // Check National Occassion
                if (tempTypeStr.equals("")) {
                    tempDate = new Date(100, tempDate.getMonth(), tempDate.getDate());
                    for (int i = 0; i < noccassionIndex; i++) {
                        if (tempDate.getTime() >= noccassionFDateArray[i].getTime() && tempDate.getTime() <= noccassionTDateArray[i].getTime()) {
                            tempTypeStr = noccassionArray[i];
                            break;
                        }
                    }
                }
            }
            // Check Leaves
            tempDate = new Date(dateTemp.getYear(),dateTemp.getMonth(),dateTemp.getDate());
            for(int i = 0;i < leaveIndex;i++) {
                if (tempDate.getTime() >= leaveFDateArray[i].getTime() && tempDate.getTime() <= leaveTDateArray[i].getTime()){
                    tempTypeStr = leaveArray[i];
                    tempIsLeave = leaveisLeaveArray[i];
                    break;
                }
            }
            // Example: a Saturday covered by an Official Duty leave returns "Official Duty" while
            // IS_OFF_DAY stays true; a Saturday under any other leave returns "".
            tempTypeStr = (tempIsOffDay && !tempTypeStr.equals("Official Duty") ? "" : tempTypeStr);

            IS_LEAVE = tempIsLeave;
            IS_OFF_DAY = tempIsOffDay;

            return tempTypeStr.trim();
        }

        /**
         * Variant with the opposite priority: a leave is consulted only when no special or
         * national holiday matched, so a holiday wins over a leave. Off days return "", and the
         * flags go to the _COMPUTE fields. It compares dateTemp as given, time included, against
         * the stored range bounds.
         */
        public String getEmpLeaveTypeOccassionNew(Date dateTemp,boolean isOffDay,boolean isLeave){
            String dayNameTemp = weekdayname(dateTemp);
            String tempTypeStr = "";
            boolean tempIsOffDay = false;
            boolean tempIsLeave = false;
            if (dayNameTemp == "Saturday" || dayNameTemp == "Sunday"){
                tempIsOffDay = true;
                tempTypeStr = "Off Day";
            }else{
                tempTypeStr = "";
            }
            //   Check Occassion
            if (tempTypeStr.equals("")){
                for(int i = 0;i < occassionIndex;i++) {
                    if (dateTemp.getTime() >= occassionFDateArray[i].getTime() && dateTemp.getTime() <= occassionTDateArray[i].getTime()){
                        tempTypeStr = occassionArray[i];
                        break;
                    }
                }
                // Check National Occassion
                if (tempTypeStr.equals("")) {
                    Date tempDate = new Date(100,dateTemp.getMonth(),dateTemp.getDate());
                    for(int i = 0;i < noccassionIndex;i++) {
                        if (tempDate.getTime() >= noccassionFDateArray[i].getTime() && tempDate.getTime() <= noccassionTDateArray[i].getTime()){
                            tempTypeStr = noccassionArray[i];
                            break;
                        }
                    }
                    if (tempTypeStr.equals("")){
                        for(int i = 0;i < leaveIndex;i++) {
                            if (dateTemp.getTime() >= leaveFDateArray[i].getTime() && dateTemp.getTime() <= leaveTDateArray[i].getTime()){
                                tempTypeStr = leaveArray[i];
                                tempIsLeave = leaveisLeaveArray[i];
                                break;
                            }
                        }
                    }
                }
            }
            tempTypeStr = (tempIsOffDay ? "" : tempTypeStr);
            IS_LEAVE_COMPUTE = tempIsLeave;
            IS_OFF_DAY_COMPUTE = tempIsOffDay;
            return tempTypeStr.trim();
        }

        /**
         * CheckBox form of the weekend-free classifier. chExistBox ends checked only when a
         * covering leave has the leave flag; chBox2 is never touched.
         */
        public String getEmpLeaveTypeOccassionSatSun(Date dateTemp,CheckBox chExistBox,CheckBox chBox2){
            String dayNameTemp = weekdayname(dateTemp);
            String tempTypeStr = "";
            chExistBox.setChecked(false);
            //   Check Occassion
            for(int i = 0;i < occassionIndex;i++) {
                if (dateTemp.getTime() >= occassionFDateArray[i].getTime() && dateTemp.getTime() <= occassionTDateArray[i].getTime()){
                    tempTypeStr = occassionArray[i];
                    break;
                }
            }
            // Check National Occassion
            if (tempTypeStr.equals("")) {
                Date tempDate = new Date(100,dateTemp.getMonth(),dateTemp.getDate());
                for(int i = 0;i < noccassionIndex;i++) {
                    if (tempDate.getTime() >= noccassionFDateArray[i].getTime() && tempDate.getTime() <= noccassionTDateArray[i].getTime()){
                        tempTypeStr = noccassionArray[i];
                        break;
                    }
                }
            }
            // Check Leaves
            for(int i = 0;i < leaveIndex;i++) {
                if (dateTemp.getTime() >= leaveFDateArray[i].getTime() && dateTemp.getTime() <= leaveTDateArray[i].getTime()){
                    tempTypeStr = leaveArray[i];
                    chExistBox.setChecked(leaveisLeaveArray[i]);
                    break;
                }
            }
            return tempTypeStr.trim();
        }

        /**
         * CheckBox form of the Sunday-only classifier. chBox2 is checked on Sundays and then turns
         * the result into "", and chExistBox carries the leave flag of a covering leave.
         */
        public String getEmpLeaveTypeOccassionSat(Date dateTemp,CheckBox chExistBox,CheckBox chBox2){
            String dayNameTemp = weekdayname(dateTemp);
            String tempTypeStr = "";
            chBox2.setChecked(false);

            if (dayNameTemp == "Sunday"){
                chBox2.setChecked(true);
                tempTypeStr = "Off Day";
            }else{
                chBox2.setChecked(false);
                tempTypeStr = "";
            }
            chExistBox.setChecked(false);
            //   Check Occassion
            if (tempTypeStr.equals("")){
                for(int i = 0;i < occassionIndex;i++) {
                    if (dateTemp.getTime() >= occassionFDateArray[i].getTime() && dateTemp.getTime() <= occassionTDateArray[i].getTime()){
                        tempTypeStr = occassionArray[i];
                        break;
                    }
                }
                // Check National Occassion
                if (tempTypeStr.equals("")) {
                    Date tempDate = new Date(100,dateTemp.getMonth(),dateTemp.getDate());
                    for(int i = 0;i < noccassionIndex;i++) {
                        if (tempDate.getTime() >= noccassionFDateArray[i].getTime() && tempDate.getTime() <= noccassionTDateArray[i].getTime()){
                            tempTypeStr = noccassionArray[i];
                            break;
                        }
                    }
                }
            }
            // Check Leaves
            for(int i = 0;i < leaveIndex;i++) {
                if (dateTemp.getTime() >= leaveFDateArray[i].getTime() && dateTemp.getTime() <= leaveTDateArray[i].getTime()){
                    tempTypeStr = leaveArray[i];
                    chExistBox.setChecked(leaveisLeaveArray[i]);
                    break;
                }
            }
            return (chBox2.isChecked() ?  "" : tempTypeStr).trim();
        }

        /**
         * CheckBox form of getEmpLeaveTypeOccassion: chBox2 marks Saturday or Sunday, chExistBox
         * carries the leave flag, and a checked chBox2 turns the result into "".
         */
        public String getEmpLeaveTypeOccassion(Date dateTemp,CheckBox chExistBox,CheckBox chBox2){
            String dayNameTemp = weekdayname(dateTemp);
            String tempTypeStr = "";
            if (dayNameTemp == "Saturday" || dayNameTemp == "Sunday"){
                chBox2.setChecked(true);
                tempTypeStr = "Off Day";
            }else{
                chBox2.setChecked(false);
                tempTypeStr = "";
            }
            chExistBox.setChecked(false);
            Date tempDate = new Date(dateTemp.getYear(),dateTemp.getMonth(),dateTemp.getDate());
            //   Check Occassion
            if (tempTypeStr.equals("")) {
                for (int i = 0; i < occassionIndex; i++) {
                    if (tempDate.getTime() >= occassionFDateArray[i].getTime() && tempDate.getTime() <= occassionTDateArray[i].getTime()) {
                        tempTypeStr = occassionArray[i];
                        break;
                    }
                }
                // Check National Occassion
                if (tempTypeStr.equals("")) {
                    tempDate = new Date(100, tempDate.getMonth(), tempDate.getDate());
                    for (int i = 0; i < noccassionIndex; i++) {
                        if (tempDate.getTime() >= noccassionFDateArray[i].getTime() && tempDate.getTime() <= noccassionTDateArray[i].getTime()) {
                            tempTypeStr = noccassionArray[i];
                            break;
                        }
                    }
                }
            }
            // Check Leaves
            tempDate = new Date(dateTemp.getYear(),dateTemp.getMonth(),dateTemp.getDate());
            for(int i = 0;i < leaveIndex;i++) {
                if (tempDate.getTime() >= leaveFDateArray[i].getTime() && tempDate.getTime() <= leaveTDateArray[i].getTime()){
                    tempTypeStr = leaveArray[i];
                    chExistBox.setChecked(leaveisLeaveArray[i]);
                    break;
                }
            }
            return (chBox2.isChecked() ?  "" : tempTypeStr).trim();
        }

        /**
         * CheckBox form of getEmpLeaveTypeOccassionNew: holidays take priority over leaves, and
         * chBox2 marks weekends and blanks their result.
         */
        public String getEmpLeaveTypeOccassionNew(Date dateTemp,CheckBox chExistBox,CheckBox chBox2){
            String dayNameTemp = weekdayname(dateTemp);
            String tempTypeStr = "";
            if (dayNameTemp == "Saturday" || dayNameTemp == "Sunday"){
                chBox2.setChecked(true);
                tempTypeStr = "Off Day";
            }else{
                chBox2.setChecked(false);
                tempTypeStr = "";
            }
            chExistBox.setChecked(false);
            //   Check Occassion
            if (tempTypeStr.equals("")){
                for(int i = 0;i < occassionIndex;i++) {
                    if (dateTemp.getTime() >= occassionFDateArray[i].getTime() && dateTemp.getTime() <= occassionTDateArray[i].getTime()){
                        tempTypeStr = occassionArray[i];
                        break;
                    }
                }
                // Check National Occassion
                if (tempTypeStr.equals("")) {
                    Date tempDate = new Date(100,dateTemp.getMonth(),dateTemp.getDate());
                    for(int i = 0;i < noccassionIndex;i++) {
                        if (tempDate.getTime() >= noccassionFDateArray[i].getTime() && tempDate.getTime() <= noccassionTDateArray[i].getTime()){
                            tempTypeStr = noccassionArray[i];
                            break;
                        }
                    }
                    if (tempTypeStr.equals("")){
                        for(int i = 0;i < leaveIndex;i++) {
                            if (dateTemp.getTime() >= leaveFDateArray[i].getTime() && dateTemp.getTime() <= leaveTDateArray[i].getTime()){
                                tempTypeStr = leaveArray[i];
                                chExistBox.setChecked(leaveisLeaveArray[i]);
                                break;
                            }
                        }
                    }
                }
            }
            return (chBox2.isChecked() ?  "" : tempTypeStr).trim();
        }

        /**
         * Sums the required hours over the day range worked out below, taking each day's hours
         * from computeworkingHours, which queries the database once per day. Example with 8-hour
         * days over five weekdays, one of them an unpunched Casual Leave and one a Short Leave:
         * 3*8 + 4 = 28.
         */
        public int computeWorkingHoursPeriodEmpOccassion(Date fromDate,Date toDate){
            String workingDayTemp;
            Date dateTemp;
            // days counts from fromDate to one day past toDate, and the loop stops one short
            // of it, so the days summed run from fromDate to the day before toDate. With fromDate
            // on the 16th and toDate on the 21st, datediff to the 22nd is 6, i runs 1..5, and the
            // 16th to the 20th are covered. The caller passes the day after the period end, so the
            // end day is included.
            long days = datediff("d", fromDate, dateadd("d", 1, toDate));
            int workingHoursTemp = 0;
            int workingHoursFinal = 0;
            IS_LEAVE_COMPUTE = false;
            IS_OFF_DAY_COMPUTE = false;
            ATT_MARKED_COMPUTE = false;
            for (int i = 1; i < days; i++) {
                dateTemp = dateadd("d", i - 1, fromDate);
                workingDayTemp = getEmpLeaveTypeOccassion(dateTemp, false, false);
                workingHoursTemp = computeworkingHours(dateTemp);
                ATT_MARKED_COMPUTE = getAttendanceInOut(dateTemp);
                // A Short Leave day counts half its hours by integer division, so 8 gives 4 and 7
                // gives 3.
                if (workingDayTemp.equals("Short Leave")) {
                    workingHoursFinal = workingHoursFinal + (workingHoursTemp / 2);
                } else if (ATT_MARKED_COMPUTE ? !IS_OFF_DAY_COMPUTE :
                        !(workingDayTemp.equals("Official Duty") || IS_OFF_DAY_COMPUTE ||
                        !workingDayTemp.equals("") || IS_LEAVE_COMPUTE)) {
                    // Otherwise a day with a punch counts unless it is an off day. A day without a
                    // punch counts only when it is not an off day, has no label and is not a
                    // leave, so holidays and unattended leave days add nothing. Official Duty is
                    // already excluded by the non-empty label test.
                    workingHoursFinal = workingHoursFinal + workingHoursTemp;
                }
            }
            return workingHoursFinal;
        }

        /**
         * Same sum using the Sunday-only classifier. That classifier writes neither _COMPUTE flag,
         * so both keep the false values set below, and only the punch and the label decide each
         * day.
         */
        public int computeWorkingHoursPeriodEmpOccassionSat(Date fromDate,Date toDate){
            String workingDayTemp;
            Date dateTemp;
            long days = datediff("d", fromDate, dateadd("d", 1, toDate));
            int workingHoursTemp = 0;
            int workingHoursFinal = 0;
            IS_LEAVE_COMPUTE = false;
            IS_OFF_DAY_COMPUTE = false;
            ATT_MARKED_COMPUTE = false;
            for (int i = 1; i < days; i++) {
                dateTemp = dateadd("d", i - 1, fromDate);
                workingDayTemp = getEmpLeaveTypeOccassionSat(dateTemp, false, false);
                workingHoursTemp = computeworkingHours(dateTemp);
                boolean attMarkedTemp = getAttendanceInOut(dateTemp);
                if (workingDayTemp.equals("Short Leave")) {
                    workingHoursFinal = workingHoursFinal + (workingHoursTemp / 2);
                } else if (attMarkedTemp ? !IS_OFF_DAY_COMPUTE :
                        !(workingDayTemp.equals("Official Duty") || IS_OFF_DAY_COMPUTE ||
                        !workingDayTemp.equals("") || IS_LEAVE_COMPUTE)) {
                    workingHoursFinal = workingHoursFinal + workingHoursTemp;
                }
            }
            return workingHoursFinal;
        }

        /**
         * Returns working_hours from the first special_working_hours row whose range contains the
         * day, else 8; a failed query also yields 8.
         */
        public int computeworkingHours(Date dateVar){
            int workingHrs = 8;
            try {
                String dateVarStr = (dateVar.getMonth()+1)+"/"+dateVar.getDate()+"/"+(dateVar.getYear()+1900);
                String workingHrsQuery = "Select working_hours from special_working_hours where '"+dateVarStr+"' between start_date and end_date";
                ResultSet whrs1 = session1.executeSQL(workingHrsQuery);
                if (whrs1.next())
                    workingHrs = whrs1.getInt("working_hours");
                whrs1.close();
            }catch (Exception e){}
            return workingHrs;
        }

        /**
         * Whole minutes ("n") or whole days ("d") between two instants, truncated toward zero by
         * TimeUnit; any other unit or a null date gives 0. Example: 36 hours is 1 day, and minus
         * 12 hours is 0 days.
         */
        public long datediff(String datePart,Date dateStart,Date dateEnd){
            datePart = datePart.toLowerCase();
            long datediffTemp = 0;
            try {
                long diff = dateEnd.getTime() - dateStart.getTime();
                if (datePart.equals("n"))
                    datediffTemp = TimeUnit.MILLISECONDS.toMinutes(diff);
                else if (datePart.equals("d"))
                    datediffTemp = TimeUnit.MILLISECONDS.toDays(diff);
            }catch (Exception e){
            }
            return datediffTemp;
        }

        /**
         * Like datediff, but both times are first cut to whole minutes. Example: 9:00:50 to
         * 9:29:10 becomes 9:00 to 9:29, or 29 minutes, which getAttendanceArrays treats as a
         * single punch because it is under 30.
         */
        public long datedifftime(String datePart,Date dateStart,Date dateEnd){
            datePart = datePart.toLowerCase();
            long datediffTemp = 0;
            try {
                dateEnd = new Date(dateEnd.getYear(),dateEnd.getMonth(),dateEnd.getDate(),dateEnd.getHours(),dateEnd.getMinutes(),0);
                dateStart = new Date(dateStart.getYear(),dateStart.getMonth(),dateStart.getDate(),dateStart.getHours(),dateStart.getMinutes(),0);
                long diff = dateEnd.getTime() - dateStart.getTime();
                if (datePart.equals("n"))
                    datediffTemp = TimeUnit.MILLISECONDS.toMinutes(diff);
                else if (datePart.equals("d"))
                    datediffTemp = TimeUnit.MILLISECONDS.toDays(diff);
            }catch (Exception e){
            }
            return datediffTemp;
        }

        /**
         * Returns the English weekday name from Calendar.DAY_OF_WEEK, which runs from 1 for Sunday
         * to 7 for Saturday; index 0 is a filler. All three date fields are set before get, so the
         * current date held by the calendar does not affect the result. A null date returns "".
         */
        public String weekdayname(Date dateTemp){
            String dayNames[] = {"", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday"};
            String dayName = "";
            try {
                Calendar cal1 = Calendar.getInstance();
                cal1.set(Calendar.DATE, dateTemp.getDate());
                cal1.set(Calendar.MONTH, dateTemp.getMonth());
                cal1.set(Calendar.YEAR, dateTemp.getYear()+1900);
                int dayOfWeek = cal1.get(Calendar.DAY_OF_WEEK);
                dayName = dayNames[dayOfWeek];
            }catch(Exception e){}
            return dayName;
        }

        /**
         * Adds nxtDate units to the date through GregorianCalendar, with d, m, y, h, n or s in
         * either case. An unknown unit returns the same instant unchanged, and a null date returns
         * null. Month steps clamp the day, so one month after the 31st of month 0 lands on the
         * last day of month 1.
         */
        public Date dateadd(String datePart,int nxtDate,Date currDate1){
            datePart = datePart.toLowerCase();
            Date dtf1 = null;
            try {
                GregorianCalendar cal = new GregorianCalendar();
                cal.setTime(currDate1);
                if (datePart.equals("d"))
                    cal.add(Calendar.DATE, nxtDate);
                else if (datePart.equals("m"))
                    cal.add(Calendar.MONTH, nxtDate);
                else if (datePart.equals("y"))
                    cal.add(Calendar.YEAR, nxtDate);
                else if (datePart.equals("h"))
                    cal.add(Calendar.HOUR, nxtDate);
                else if (datePart.equals("n"))
                    cal.add(Calendar.MINUTE, nxtDate);
                else if (datePart.equals("s"))
                    cal.add(Calendar.SECOND, nxtDate);
                dtf1 = cal.getTime();
            }catch (Exception e){
            }
            return dtf1;
        }

        /**
         * Variant of dateadd that copies only the year, month and day into a calendar taken at the
         * current moment, so the result carries the current time of day instead of the input's.
         */
        public Date dateaddold(String datePart,int nxtDate,Date currDate1){
            datePart = datePart.toLowerCase();
            Date dtf1 = null;
            try {
                Calendar cal1 = Calendar.getInstance();
                cal1.set(Calendar.DATE, currDate1.getDate());
                cal1.set(Calendar.MONTH, currDate1.getMonth());
                cal1.set(Calendar.YEAR, currDate1.getYear()+1900);

                if (datePart.equals("d"))
                    cal1.add(Calendar.DATE, nxtDate);
                else if (datePart.equals("m"))
                    cal1.add(Calendar.MONTH, nxtDate);
                else if (datePart.equals("y"))
                    cal1.add(Calendar.YEAR, nxtDate);
                else if (datePart.equals("h"))
                    cal1.add(Calendar.HOUR, nxtDate);
                else if (datePart.equals("n"))
                    cal1.add(Calendar.MINUTE, nxtDate);
                else if (datePart.equals("s"))
                    cal1.add(Calendar.SECOND, nxtDate);

                dtf1 = cal1.getTime();
            }catch(Exception e){}

            return dtf1;
        }

        /**
         * Reads the float's digits after the point as minutes: the text before the point is hours,
         * and the digits after it are added as minutes. Examples: 4.0 gives 240, 1.5 gives 65 and
         * 1.25 gives 85. Float.toString puts a point in ordinary finite values, so the first
         * branch rarely runs, and exponent forms such as 1.0E10 make parseInt throw.
         */
        public int computeExemptedMins(float hours){
            int mins = 0;
            String str1 = String.valueOf(hours);
            if (str1.indexOf(".") == -1)
                mins = ((int)hours)*60;
            else{
                String hrStr = str1.substring(0,str1.indexOf("."));
                String minStr = str1.substring((str1.indexOf(".")+1),str1.length());
                mins = Integer.parseInt(hrStr)*60+Integer.parseInt(minStr);
            }
            return mins;
        }

        /**
         * Adds hours to a date using the same digit split as computeExemptedMins: 8.0 becomes 480
         * minutes added with unit n, while 1.5 adds 65 minutes.
         */
        public Date dateAddHours(float hours,Date dateTemp){
            Date dtf1;
            String str1 = String.valueOf(hours);
            if (str1.indexOf(".") == -1)
                dtf1 = dateadd("h", ((int)hours), dateTemp);
            else{
                String hrStr = str1.substring(0,str1.indexOf("."));
                String minStr = str1.substring((str1.indexOf(".")+1),str1.length());
                int mins = Integer.parseInt(hrStr)*60+Integer.parseInt(minStr);
                dtf1 = dateadd("n", mins, dateTemp);
            }
            return dtf1;
        }

        /**
         * Returns verify_mode from the first of this staff member's attendance rows, joined to its
         * machine, whose attendance_date matches the given Date. It defaults to 1 when no row
         * matches or the query fails.
         */
        public int getVerifyModeMacName(int staffId, Date dateTemp, String statusTemp){

            int verifyMode = 1;
            try {
                // The Date is concatenated in its toString form, which includes the day name,
                // month name, time and zone, so a match depends on how the database reads that
                // text.
                String attQuery = "SELECT verify_mode,am.name FROM Teachers t INNER JOIN Staff_Attendance sa ON t.ID = sa.staff_Id INNER JOIN Att_Machines am ON sa.machine_id = am.ID where t.id = '"+staffId+"' AND attendance_date ='" + dateTemp + "'";
                ResultSet attrs1 = session1.executeSQL(attQuery);
                String verifyStr = "";
                if (attrs1.next()){
                    verifyMode = attrs1.getInt("verify_Mode");
                    verifyStr = "("+attrs1.getString("name")+")";
                }
                attrs1.close();
            }catch(Exception e){
            }
            return verifyMode;
        }

        /**
         * Drives the whole load. It checks the employee; loads holidays, leaves and punches for
         * the period; computes required hours; walks each day from the start through endDateTemp,
         * writing one row per listed day; and finally appends the served, exempted and required
         * totals. It returns early without rows when the employee query finds nothing.
         */
        public void getAttendanceArrays(int empIDTemp,Date startDateTemp,Date endDateTemp) {

            int tableRecordCnt = 0;
            Date tempDateTemp = startDateTemp;
            attMarkedObj = new CheckBox(con);
            Date currDate = new Date();

            //   ********** ******** ******** ********** ****** ***********    ( Fetch Employee Details )

            try {
                // Only an employee whose leftInstitute is 0 or 2 and who joins to a department,
                // designation and campus counts as found; the selected columns are never read.
                String empQuery = "Select t.Name,Nick_Name,Gender,Email,nid,designation_id,t.campus_id,address,department_id,Mobile,d.name as dname,dt.title as dtname,c.campus_name as cname from Teachers t, departments d, designation_types dt, campuses c where t.department_id = d.id and t.designation_id = dt.id and t.campus_id = c.campus_id and t.ID='" + empIDTemp + "' and leftInstitute in (0,2)";
                ResultSet empRs = session1.executeSQL(empQuery);
                // A null result from executeSQL is treated as no employee, since calling
                // isBeforeFirst on it would throw.
                if (empRs == null) {
                    session1.MsgBox("No employee Record found!", con);
                    return;
                }
                if (!empRs.isBeforeFirst()) {
                    session1.MsgBox("No employee Record found!", con);
                    empRs.close();
                    return;
                }
                empRs.close();

                // The day after the earlier of the period end and now. The loads below use it as
                // their upper bound, so punches on the last listed day, which fall after that
                // day's midnight, are included.
                Date nextDate = dateadd("d",1,((endDateTemp.getTime() <= currDate.getTime()) ? endDateTemp :  currDate));

                String query = "Select Name from teachers where Picture Is Not Null and ID ='" + empIDTemp + "'";
                ResultSet SRSTemp = session1.executeSQL(query);
                SRSTemp.isBeforeFirst();
                SRSTemp.close();

                // These three loads must run before computeWorkingHoursPeriodEmpOccassion and the
                // day loop, which only read the arrays they fill.
                getOccassionPeriod(startDateTemp,nextDate);
                getEmpLeavePeriod(empIDTemp,startDateTemp,nextDate);
                getEmpAttendancePeriod(empIDTemp,startDateTemp,nextDate);

                // Required hours as a whole number, turned into text after the loop.
                int MinHours = computeWorkingHoursPeriodEmpOccassion(startDateTemp,nextDate);

                CheckBox chExistTempBox = new CheckBox(con);
                CheckBox chOfficeBox = new CheckBox(con);
                TextView tr1VTemp = new TextView(con);
                TextView tr2VTemp = new TextView(con);

                String tempTypeStr = "";
                boolean stopLoop = false;
                int dayCount = 1;
                int totalMinsWorked = 0;
                int exemptedHrs = 0;
                int totalHrsTemp = 0;

                // ********** ******** ******** **************** ****** ***********    ( Fetch Employee Attendances - From & To Date )
                while (datediff("d", tempDateTemp, endDateTemp) >= 0 || stopLoop) {
                    // The loop visits each day from startDateTemp through endDateTemp inclusive:
                    // datediff in days stays at 0 or above until the day passes endDateTemp.
                    String dayNameTemp = weekdayname(tempDateTemp);
                    chExistTempBox.setChecked(false);
                    attMarkedObj.setChecked(false);
                    tr1VTemp.setText("");
                    tr2VTemp.setText("");
                    chOfficeBox.setChecked(false);

                    // Both dates are null when the day has no punch; strIn then holds the "Not
                    // Checked-In yet" placeholder tested below.
                    Date[] attRecord = getAttendanceInOutMain(tempDateTemp);
                    Date timeIn = attRecord[0];
                    Date timeOut = attRecord[1];
                    String strIn = ATT_IN_DATE_STR;
                    String strOut = ATT_OUT_DATE_STR;

                    // The flags are copied at once because the next classifier call replaces
                    // IS_OFF_DAY and IS_LEAVE.
                    tempTypeStr = getEmpLeaveTypeOccassionMain(tempDateTemp);
                    boolean isOffDayTemp = IS_OFF_DAY;
                    boolean isLeaveTemp = IS_LEAVE;

                    // An Official Duty label turns a weekend into a working day for the rest of
                    // this pass, so its punches are listed and it is not exempted as an off day.
                    if (isOffDayTemp){
                        if (tempTypeStr.equals("Official Duty"))
                            isOffDayTemp = false;
                        else
                            isOffDayTemp = true;
                    }

                    String exemptMark = "*";
                    String dateStamp;
                    String workedStr;
                    // Working days (including weekend Official Duty) with no punch: unlabelled
                    // days become Absent rows, and labelled ones become exempted rows.
                    if (strIn.equals("Not Checked-In yet") && !isOffDayTemp){
                        if (tempTypeStr.equals("")){
                            exemptMark = "";
                            workedStr = "0 hr(s) and 0 mn(s)";
                            strOut = "Absent";
                            dateStamp = "";
                        }else{
                            // A labelled day without a punch adds its full working hours to the
                            // exempted total; an 8-hour Casual Leave day adds 8.
                            strOut = "" + tempTypeStr;
                            totalHrsTemp = computeworkingHours(tempDateTemp);
                            // Only a Short Leave whose leave flag is false is halved here; one
                            // with the flag set is exempted in full.
                            if (!isLeaveTemp && !tempTypeStr.equals("Official Duty") && tempTypeStr.equals("Short Leave")) {
                                computeExemptedMins(totalHrsTemp/2);
                                totalHrsTemp = totalHrsTemp/2;
                            }
                            exemptedHrs = exemptedHrs + totalHrsTemp;
                            workedStr = "0 hr(s) 0 mn(s)";
                            exemptMark = "*";
                            dateStamp = "";
                        }
                    }
                    else {
                        // stampTemp starts as (OD), so an Official Duty day keeps that stamp
                        // whichever branch below supplies its check-out.
                        String stampTemp = "(OD)";
                        boolean toDateNotMarked;

                        if (!strIn.equals("Not Checked-In yet")) {
                            getVerifyModeMacName(empIDTemp,tempDateTemp,"");
                            // Exempt marks: a punched Short Leave day gets *½ and half its hours
                            // exempted, a punched weekend day keeps * with its full hours
                            // exempted, and any other punched day gets no mark.
                            if (tempTypeStr.equals("Short Leave")) {
                                exemptMark = "*½";
                                totalHrsTemp = computeworkingHours(tempDateTemp)/2;
                                exemptedHrs = exemptedHrs + totalHrsTemp;
                            }else if (isOffDayTemp){
                                totalHrsTemp = computeworkingHours(tempDateTemp);
                                exemptedHrs = exemptedHrs + totalHrsTemp;
                            }else{
                                exemptMark = "";
                            }
                            int fromHrsTemp = timeIn.getHours();
                            int fromMinsTemp = timeIn.getMinutes();
                            int fromMinsTotalTemp1 = (fromHrsTemp*60)+fromMinsTemp;
                            int verifyModeTemp;
                            // Punches less than 30 minutes apart, or a single punch, count as a
                            // check-in only. Official Duty then gets a check-out of check-in plus
                            // the day's working hours, Short Leave keeps its punches with the (SL)
                            // stamp, and any other day shows Not Checked-Out yet with N/A as
                            // worked time.
                            if (timeIn.getTime() == timeOut.getTime() || datedifftime("n", timeIn, timeOut) < 30) {
                                verifyModeTemp = 1;
                                if (tempTypeStr.equals("Official Duty")){
                                    timeOut = dateAddHours(computeworkingHours(tempDateTemp), timeIn);
                                    strOut = (timeOut.getMonth() + 1) + "/" + timeOut.getDate() + "/" + (timeOut.getYear() + 1900) + "  " + timeOut.getHours() + ":" + timeOut.getMinutes() + ":" + timeOut.getSeconds();
                                    dateStamp = "(OD)";
                                    toDateNotMarked = false;
                                }
                                else if (!tempTypeStr.equals("Short Leave")){
                                    strOut = "Not Checked-Out yet";
                                    toDateNotMarked = true;
                                    dateStamp = "";
                                }
                                else{
                                    dateStamp = "(SL)";
                                    toDateNotMarked = false;
                                }
                            }else{
                                verifyModeTemp = getVerifyModeMacName(empIDTemp,timeOut,"");
                                toDateNotMarked = false;
                                dateStamp = "";
                            }

                            if (verifyModeTemp != 2 && verifyModeTemp != 4){
                                int toHrsTemp = timeOut.getHours();
                                int minsTemp = timeOut.getMinutes();

                                int toMinsTotalTemp1 = (toHrsTemp*60)+minsTemp;
                            }
                        }else{
                            // For a day with no check-in that reaches this branch (an off day),
                            // timeIn and timeOut are null, so both strings become the literal
                            // text "null". The checks below that compare against "null" use it to
                            // leave such days out of the table entirely.
                            strIn = ""+timeIn;
                            strOut = ""+timeOut;
                            exemptMark = "";
                            toDateNotMarked = true;
                            dateStamp = "";
                        }

                        // Worked time is computed only when a check-out exists; days left without
                        // one show N/A and add nothing to the served total.
                        if (!toDateNotMarked){
                            if (tempTypeStr.equals("Official Duty") && !dateStamp.equals("(OD)")) {
                                timeOut = dateAddHours(computeworkingHours(tempDateTemp), timeIn);
                                strOut = (timeOut.getMonth() + 1) + "/" + timeOut.getDate() + "/" + (timeOut.getYear() + 1900) + "  " + timeOut.getHours() + ":" + timeOut.getMinutes() + ":" + timeOut.getSeconds();
                            }else {
                                stampTemp = (tempTypeStr.equals("Short Leave") && !dateStamp.equals("<b>(SL)<b>")) ? "(SL)" : dateStamp;
                            }
                            // Example: check-in at 9:05 and check-out at 17:20 give 495 minutes,
                            // shown as 8 hr(s) and 15 mn(s) and added to the served total. For
                            // Official Duty with a built check-out, the worked time equals the
                            // day's working hours.
                            int tempMins1 = ((int) datedifftime("n", timeIn, timeOut));
                            totalMinsWorked = totalMinsWorked + tempMins1;
                            workedStr = (tempMins1/60)+" hr(s) and "+(tempMins1%60)+" mn(s)";
                            dateStamp = stampTemp;
                        }else{
                            workedStr = "N/A";
                        }
                    }

                    // Days with a check-in become black rows numbered by tableRecordCnt, which
                    // counts listed rows rather than calendar days.
                    if (strIn.indexOf("Not Checked-In yet") == -1) {
                        if (!strIn.equals("null")) {
                            tableRecordCnt++;
                            // Column 1 joins the row number, the stamp and the exempt mark, so 4,
                            // (SL) and *½ give "4(SL)*½"; column 2 holds the three-letter day name
                            // and the check-in text.
                            TR1[tableRecordCnt] = new String(""+(tableRecordCnt) + dateStamp + exemptMark+"");
                            TR2[tableRecordCnt] = new String(dayNameTemp.substring(0, 3)+" " + strIn);
                            TR3[tableRecordCnt] = new String(strOut);
                            TR4[tableRecordCnt] = new String(workedStr);
                            TR1CLR[tableRecordCnt] = Color.rgb(0, 0, 0);
                            TR2CLR[tableRecordCnt] = Color.rgb(0, 0, 0);
                            TR3CLR[tableRecordCnt] = Color.rgb(0, 0, 0);
                            TR4CLR[tableRecordCnt] = Color.rgb(0, 0, 0);
                        }
                    } else {
                        // Days without a check-in are listed in dark red only when they carry a
                        // label or are Absent; since there is no punch, the date comes from the
                        // loop day.
                        if ((!tempTypeStr.equals("") || strOut.indexOf("Absent") != -1) && !strIn.equals("null")) {
                            tableRecordCnt = tableRecordCnt + 1;
                            TR1[tableRecordCnt] = new String(""+(tableRecordCnt) + dateStamp + exemptMark+"");
                            TR2[tableRecordCnt] = new String(dayNameTemp.substring(0, 3)+" " + (tempDateTemp.getMonth() + 1) + "/" + tempDateTemp.getDate() + "/" + (tempDateTemp.getYear() + 1900));
                            TR3[tableRecordCnt] = new String(strOut);
                            // Worked time is N/A on these rows even when exempted hours were
                            // counted for the day.
                            TR4[tableRecordCnt] = new String("N/A");
                            TR1CLR[tableRecordCnt] = Color.rgb(180, 0, 0);
                            TR2CLR[tableRecordCnt] = Color.rgb(180, 0, 0);
                            TR3CLR[tableRecordCnt] = Color.rgb(180, 0, 0);
                            TR4CLR[tableRecordCnt] = Color.rgb(180, 0, 0);
                        }
                    }

                    dayCount++;
                    // Advances one calendar day through GregorianCalendar, so month and year ends
                    // roll over.
                    tempDateTemp = dateadd("d", 1, tempDateTemp);

                    if (dayCount > 5000){
                        stopLoop = true;
                    }
                }

                //   Making total worked hours from minutes
                int minsXXX1 = totalMinsWorked % 60;
                // Example: 9875 served minutes give 164 hr(s) and 35 mn(s).
                int hrsXXX1 = totalMinsWorked / 60;
                String TotalHoursWorked = "" + hrsXXX1 + " hr(s) and " + minsXXX1 + " mn(s)";

                //   Making required minimum hours worked from minutes
                MinHours = MinHours * 60;
                // MinHours is in whole hours, so after the ×60 the minutes part is always 0; the
                // exempted total below works the same way.
                int minsXXX2 = MinHours % 60;
                int hrsXXX2 = MinHours / 60;
                String TotalRequiredHours = "" + hrsXXX2 + " hr(s) and " + minsXXX2 + " mn(s)";

                int exemptedMins = exemptedHrs * 60;
                int minsXXX3 = exemptedMins % 60;
                int hrsXXX3 = exemptedMins / 60;
                String exemptedHours = ""+ hrsXXX3 + " hr(s) and " + minsXXX3 + " mn(s)";

                // The summary rows follow the last day row directly. With 32-slot arrays and slot
                // 0 unused, at most 28 day rows fit before these rows would pass index 31 and
                // throw into the catch below.
                tableRecordCnt++;

                TR1[tableRecordCnt] = new String("");
                TR2[tableRecordCnt] = new String("");
                TR3[tableRecordCnt] = new String("Served Hour(s)");
                TR4[tableRecordCnt] = new String(TotalHoursWorked);
                TR1CLR[tableRecordCnt] = Color.rgb(0, 0, 180);
                TR2CLR[tableRecordCnt] = Color.rgb(0, 0, 180);
                TR3CLR[tableRecordCnt] = Color.rgb(0, 0, 180);
                TR4CLR[tableRecordCnt] = Color.rgb(0, 0, 180);

                tableRecordCnt++;
                TR1[tableRecordCnt] = new String("");
                TR2[tableRecordCnt] = new String("");
                TR3[tableRecordCnt] = new String("* Exempted Hour(s)");
                TR4[tableRecordCnt] = new String(exemptedHours);
                TR1CLR[tableRecordCnt] = Color.rgb(0, 0, 180);
                TR2CLR[tableRecordCnt] = Color.rgb(0, 0, 180);
                TR3CLR[tableRecordCnt] = Color.rgb(0, 0, 180);
                TR4CLR[tableRecordCnt] = Color.rgb(0, 0, 180);

                tableRecordCnt++;
                TR1[tableRecordCnt] = new String("");
                TR2[tableRecordCnt] = new String("");
                TR3[tableRecordCnt] = new String("Min.Req.Hour(s)");
                TR4[tableRecordCnt] = new String(TotalRequiredHours);
                TR1CLR[tableRecordCnt] = Color.rgb(0, 0, 180);
                TR2CLR[tableRecordCnt] = Color.rgb(0, 0, 180);
                TR3CLR[tableRecordCnt] = Color.rgb(0, 0, 180);
                TR4CLR[tableRecordCnt] = Color.rgb(0, 0, 180);

                // Copies of the totals kept on the activity, written on the worker thread before
                // onPostExecute runs.
                SERVED_HOURS_V = new String(TotalHoursWorked);
                EXEMPTED_HOURS_V = new String(exemptedHours);
                DESIRED_HOURS_V = new String(TotalRequiredHours);
            } catch (final Exception e) {
                // Any failure is toasted through the UI thread; rows written before it stay in the
                // TR arrays, and onPostExecute still shows them.
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(con,e.getMessage(),Toast.LENGTH_LONG).show(); } });
            }
        }
    }
}
