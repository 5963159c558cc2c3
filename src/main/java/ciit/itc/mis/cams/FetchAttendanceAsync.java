/*
 * Builds a day-by-day attendance report for one employee over a date range, doing the database
 * work on an AsyncTask worker thread. doInBackground calls getAttendanceArrays, which first checks
 * that the employee exists. It then loads the period's special and national holidays, the
 * employee's leaves and each day's first and last punch into fixed parallel arrays, and walks the
 * days to fill the four TR text columns and their colours, ending with three totals rows. The
 * per-day lookup methods read only those arrays, up to their count fields, so the three loaders
 * must run before any lookup. session1 and con are public fields the caller must set before the
 * task runs, and several lookups report leave and off-day status through shared flag fields rather
 * than return values.
 */
package ciit.itc.mis.cams;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * No input is passed to execute and nothing is returned or published as progress; the results stay
 * in the TR arrays and the *_HOURS_V fields.
 */
public class FetchAttendanceAsync extends AsyncTask<Void, Void, Void> {

    /**
     * Employee and period for the report, set only by the three-argument constructor and passed by
     * doInBackground to getAttendanceArrays; the no-argument constructor leaves them at 0 and
     * null.
     */
    int EmpID;
    Date StartDate;
    Date EndDate;

    /**
     * Neither constructor sets these, so both must be assigned before execute: every query runs
     * through session1, and every message, checkbox and view is built on con.
     */
    public SessionClass session1;
    public Context con;

    /**
     * Display text for the current day's first and last punch, written by getAttendanceInOutMain.
     * The report loop detects a missing punch by comparing against the same default phrases, so
     * the phrases must stay identical in both places.
     */
    String ATT_IN_DATE_STR;
    String ATT_OUT_DATE_STR;

    public FetchAttendanceAsync(){

    }

    public FetchAttendanceAsync(int empID, Date startDate, Date endDate){
        this.EmpID = empID;
        this.StartDate = startDate;
        this.EndDate = endDate;
    }

    //
    //we have array of dates instead of an array list..
    //
    boolean ATT_MARKED;
    boolean IS_LEAVE; //To keep Leave flag
    boolean IS_OFF_DAY; //To keep OFF_DAY flag

    /**
     * ATT_MARKED_COMPUTE is set per day by computeWorkingHoursPeriodEmpOccassion; IS_LEAVE_COMPUTE
     * and IS_OFF_DAY_COMPUTE are written by the boolean getEmpLeaveTypeOccassion and
     * getEmpLeaveTypeOccassionNew overloads and must be read right after each call, before the
     * next day overwrites them.
     */
    boolean ATT_MARKED_COMPUTE;
    boolean IS_LEAVE_COMPUTE; //To keep Leave flag
    boolean IS_OFF_DAY_COMPUTE; //To keep OFF_DAY flag

    /**
     * Report columns. Index 0 stays unused because the row counter is raised before each write.
     * Rows 1 to rowCounter are days, and the next three hold the served, exempted and required totals.
     */
    String [] TR1 = new String[32]; //Keeps SR.NO.
    String[] TR2 = new String[32];
    String[] TR3 = new String[32];
    String[] TR4 = new String[32];

    /**
     * Row colours as Color ints; a slot keeps 0 unless a red or blue row writes it.
     */
    int[] TR1CLR = new int[32];
    int [] TR2CLR = new int[32];
    int [] TR3CLR = new int[32];
    int [] TR4CLR = new int[32];

    /**
     * Copies of the three totals strings, set only at the end of a complete getAttendanceArrays
     * run; an early return or a failure leaves them as they were.
     */
    String SERVED_HOURS_V;
    String EXEMPTED_HOURS_V;
    String DESIRED_HOURS_V;

    /**
     * Number of filled entries in each group of parallel arrays below. Each loader resets its own
     * count to 0, and every lookup scans only indices below the count, so older entries past it
     * are ignored.
     */
    int attendanceIndex;
    int occassionIndex;
    int noccassionIndex;
    int leaveIndex;

    /**
     * Parallel arrays with a fixed capacity of 100 entries per group; index i in each array of a
     * group describes the same row. A load returning more than 100 rows throws at the 101st, and
     * the loader's catch keeps the rows already stored.
     */
    Date [] attendanceDateArray = new Date[100];
    Date [] attendanceInDateArray = new Date[100];
    Date[] attendanceOutDateArray = new Date[100];

    String [] occassionArray = new String[100];
    Date [] occassionFDateArray = new Date[100];
    Date [] occassionTDateArray = new Date[100];

    String [] noccassionArray= new String[100];
    Date [] noccassionFDateArray = new Date[100];
    Date [] noccassionTDateArray = new Date[100];

    String [] leaveArray = new String[100];
    Date [] leaveFDateArray = new Date[100];
    Date [] leaveTDateArray = new Date[100];
    boolean [] leaveisLeaveArray = new boolean[100];
    String [] leaveRemarksArray = new String[100];

    CheckBox attMarkedObj;

    @Override
    protected Void doInBackground(Void... unused) {

        try {
            getAttendanceArrays(EmpID, StartDate, EndDate);

        } catch(final Exception e){
            // A toast must be shown from the main thread, so the message is posted to a Handler on
            // the main looper instead of being shown on this worker thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
                Toast.makeText(con, e.getMessage(), Toast.LENGTH_LONG).show();
            } });
        }

        return null;
    }

    public void getEmpAttendancePeriod(int empID, Date FromDate, Date ToDate) {
        // Loads one row per calendar day with punches into the attendance arrays: the day, its
        // earliest punch and its latest punch. Dates go to SQL as month/day/year with no time, so
        // the upper bound is the start of ToDate and punches made during ToDate itself fall
        // outside the range.
        ResultSet DR;
        // getMonth is 0-based and getYear counts from 1900, so month index 2 and day 5 give "3/5/"
        // followed by the four-digit year, with no zero padding.
        String fd = ((FromDate.getMonth()) + 1) + "/" + FromDate.getDate() + "/" + (FromDate.getYear() + 1900);
        String td = ((ToDate.getMonth()) + 1) + "/" + ToDate.getDate() + "/" + (ToDate.getYear() + 1900);
        attendanceIndex = 0;
        try {
            //Query returns 3 columns: attDate (date part only), TimeIn (minimum attendance time) and TimeOut (maximum attendance time)
            //attendance is grouped by its date part to get one row per day
            String str = "Select convert(smalldatetime,convert(varchar,datepart(M,attendance_date))+'/'+convert(varchar,datepart(D,attendance_date))+'/'+convert(varchar,datepart(YYYY,attendance_date))) as attDate,min(attendance_date) as TimeIn, max(attendance_date) as TimeOut from staff_attendance where staff_id='" + empID + "' and attendance_date between '" + fd + "' and '" + td + "' group by convert(smalldatetime,convert(varchar,datepart(M,attendance_date))+'/'+convert(varchar,datepart(D,attendance_date))+'/'+convert(varchar,datepart(YYYY,attendance_date)))";
            DR = session1.executeSQL(str);
            // isBeforeFirst is true only when the result has at least one row.
            if (DR.isBeforeFirst()) {

                //Put each returned attendance rows/columns into their respective arrays
                while (DR.next()) {
                    attendanceInDateArray[attendanceIndex] = DR.getTimestamp("TimeIn");
                    attendanceOutDateArray[attendanceIndex] = DR.getTimestamp("TimeOut");
                    // attDate is the punch day with no time of day; getAttendanceInOut matches
                    // days by comparing its milliseconds with a local midnight built from year,
                    // month and day.
                    attendanceDateArray[attendanceIndex] = DR.getDate("attDate");
                    attendanceIndex++;
                }
            }

            DR.close();
        } catch (Exception e) {
            // Rows read before a failure stay counted in attendanceIndex.
            session1.MsgBox(e.getMessage(), con);
        }
    }
    //
    //national holidays are looked up against the year 2000
    //

    public void getOccassionPeriod(Date FromDate, Date ToDate) {
        // Loads special holidays, held with real calendar dates, and national holidays, held
        // against the year 2000 and matched by month and day only, into their two array groups.
        // Any failure is swallowed and leaves whatever was stored so far.
        ResultSet DR;
        try {
            occassionIndex = 0; noccassionIndex = 0;
            String fd = ((FromDate.getMonth()) + 1) + "/" + FromDate.getDate() + "/" + (FromDate.getYear() + 1900);
            String td = ((ToDate.getMonth()) + 1) + "/" + ToDate.getDate() + "/" + (ToDate.getYear() + 1900);

            //find the special occasions within a period, also selected start date and end date..
            String str = "Select start_date,end_date,occassion from holiday_special where (start_date between '" + fd + "' and '" + td + "' or end_date between '" + fd + "' and '" + td + "')";
            // First query: holidays that begin or end inside the period.
            DR = session1.executeSQL(str);
            if (!DR.isBeforeFirst()) {
                DR.close();
                // Fallback when none begin or end inside: holidays containing either end of the
                // period, which is how one spanning the whole period is found. It runs only when
                // the first query returns nothing.
                str = "Select start_date,end_date,occassion from holiday_special where ('" + fd + "' between start_date and end_date or '" + td + "' between start_date and end_date)";
                DR = session1.executeSQL(str);
            }

            //Put each returned occassion row/columns into their respective arrays
            if (DR.isBeforeFirst()) {
                while (DR.next()) {
                    occassionArray[occassionIndex] = DR.getString("occassion");
                    occassionFDateArray[occassionIndex] = DR.getDate("start_date");
                    occassionTDateArray[occassionIndex] = DR.getDate("end_date");
                    occassionIndex++;
                }
            }
            DR.close();

            //find the national occasions within a period
            if (ToDate.getYear() > FromDate.getYear()) { FromDate = new Date(100, 0, 1); ToDate = new Date(100, 11, 31); } // a period over the year end searches all of 2000
            // Both bounds carry the year 2000 whatever the period's year; 2000 is a leap year, so
            // a leap-day bound is still a valid date.
            str = "Select start_date,end_date,occassion from holiday_national where (start_date between '" + (FromDate.getMonth() + 1) + "/" + FromDate.getDate() + "/2000' and '" + (ToDate.getMonth() + 1) + "/" + ToDate.getDate() + "/2000' or end_date between '" + (FromDate.getMonth() + 1) + "/" + FromDate.getDate() + "/2000' and '" + (ToDate.getMonth() + 1) + "/" + ToDate.getDate() + "/" + "2000')";
            DR = session1.executeSQL(str);
            if (!DR.isBeforeFirst()) {
                DR.close();
                str = "Select start_date,end_date,occassion from holiday_national where ('" + (FromDate.getMonth() + 1) + "/" + FromDate.getDate() + "/2000' between start_date and end_date or '" + (ToDate.getMonth() + 1) + "/" + ToDate.getDate() + "/2000' between start_date and end_date)";
                DR = session1.executeSQL(str);
            }

            //Put each returned national holiday rows/columns into their respective arrays
            if (DR.isBeforeFirst()) {
                while (DR.next()) {
                    noccassionArray[noccassionIndex] = DR.getString("occassion");
                    noccassionFDateArray[noccassionIndex] = DR.getDate("start_date");
                    noccassionTDateArray[noccassionIndex] = DR.getDate("end_date");
                    noccassionIndex++;
                }
            }
            DR.close();
        } catch (Exception e) {
        }
    }
    //
    //leave types with ID=9 or 10 are not counted as leave..
    //leave type and remarks are those returned by query..
    //
    public String getEmpLeavePeriod(int empID, Date FromDate, Date ToDate) {
        // Loads the employee's unexpired leaves that touch the period, using the same two-step
        // query as the holidays: leaves starting or ending inside the period, else leaves
        // containing either end. The returned string is never changed from empty; the results live
        // only in the leave arrays and leaveIndex. Failures are swallowed.
        ResultSet DR;
        String ret = "", str = "";
        String fd = ((FromDate.getMonth()) + 1) + "/" + FromDate.getDate() + "/" + (FromDate.getYear() + 1900);
        String td = ((ToDate.getMonth()) + 1) + "/" + ToDate.getDate() + "/" + (ToDate.getYear() + 1900);
        leaveIndex = 0;
        try {
            //Selecting type, id, from_date, to_date, reason of the staff's leaves where leave_expired is 0
            //within the given from and to dates
            str = "Select slt.type,slt.id,from_date,to_date,reason from staff_leaves sl, staff_leave_types slt where sl.leave_type = slt.id and sl.staff_id='" + empID + "' and leave_expired=0 and (from_date between '" + fd + "' and '" + td + "' or to_date between '" + fd + "' and '" + td + "')";
            DR = session1.executeSQL(str);
            if (!DR.isBeforeFirst()) {
                DR.close();
                str = "Select slt.type,slt.id,from_date,to_date,reason from staff_leaves sl, staff_leave_types slt where sl.leave_type = slt.id and sl.staff_id='" + empID + "' and leave_expired=0 and ('" + fd + "' between from_date and to_date or '" + td + "' between from_date and to_date)";
                DR = session1.executeSQL(str);
            }
            //
            //if 9 and 10, consider is leave as false, else true
            //
            if (DR.isBeforeFirst()) {
                while (DR.next()) {
                    leaveArray[leaveIndex] = DR.getString("type");
                    leaveFDateArray[leaveIndex] = DR.getDate("from_date");
                    leaveTDateArray[leaveIndex] = DR.getDate("to_date");
                    leaveisLeaveArray[leaveIndex] = true;
                    if (DR.getInt("id") == 9 || DR.getInt("id") == 10) {
                        leaveisLeaveArray[leaveIndex] = false;
                    }
                    leaveRemarksArray[leaveIndex] = DR.getString("reason");
                    leaveIndex++;
                }
            }
            DR.close();
        } catch (Exception e) {
        }
        return ret;
    }

    /**
     * Returns the department's off-day text, trimmed, or "Sat,Sun" when no row is found or the
     * query fails. The weekday lookups in this class decide weekends from weekdayname, not from
     * this text.
     */
    public String getEmpOffDays(int empID) {
        ResultSet DR;
        String str = "", ret = "Sat,Sun";
        try{
            //off days are taken from the departments table
            str = "Select offDays from teachers t, departments d where t.department_id = d.id and t.id='" + empID + "'";
            DR = session1.executeSQL(str);
            if (DR.next()) ret = DR.getString("offDays");
            DR.close();
        } catch(Exception e){ }
        return ret.trim();
    }

    /**
     * Tells whether any punch day equals theDate's day. Rebuilding the Date from year, month and
     * day drops the time and gives local midnight, and the match is on exact milliseconds, so it
     * depends on attDate also sitting at local midnight.
     */
    public boolean getAttendanceInOut(Date theDate) {
        //date without time
        Date dt = new Date(theDate.getYear(), theDate.getMonth(), theDate.getDate());

        long dayMillis = dt.getTime();
        for (int i = 0; i < attendanceIndex; i++) {
            //if found the same date in the attendance date array, return true
            if (dayMillis == attendanceDateArray[i].getTime()) return true;
        }
        return false;
    }

    /**
     * Checks attMarkedBox when theDate's day has punches and leaves it unchecked otherwise.
     */
    public void getAttendanceInOut(Date theDate, CheckBox attMarkedBox, Date theFDate, Date theTDate, String dtt, String cls) {
        attMarkedBox.setChecked(false);

        //dt contains the date passed in function without time..
        Date dt = new Date(theDate.getYear(), theDate.getMonth(), theDate.getDate());
        for (int i = 0; i < attendanceIndex; i++) {
            if (dt.getTime() == attendanceDateArray[i].getTime()) //compare dates without time
            {
                Date tin = attendanceInDateArray[i];
                Date tout = attendanceOutDateArray[i];
                String cin1 = (tin.getMonth() + 1) + "/" + tin.getDate() + "/" + (tin.getYear() + 1900);
                String cout1 = (tout.getMonth() + 1) + "/" + tout.getDate() + "/" + (tout.getYear() + 1900);
                attMarkedBox.setChecked(true);
                break;
            }
        }
    }

    /**
     * Returns the first and last punch of theDate's day as a two-element array, with both elements
     * null when the day has none. As a side effect it resets, then sets, ATT_MARKED and the two
     * display strings, which the report loop reads right after the call.
     */
    public Date[] getAttendanceInOutMain(Date theDate) {
        Date[] inOut = new Date[2];
        ATT_MARKED = false;
        ATT_IN_DATE_STR = "Not Checked-In yet";
        ATT_OUT_DATE_STR = "Not Checked-Out yet";

        Date dt = new Date(theDate.getYear(), theDate.getMonth(), theDate.getDate());
        for (int i = 0; i < attendanceIndex; i++) {
            if (dt.getTime() == attendanceDateArray[i].getTime())
            {
                //set In Time
                inOut[0] = attendanceInDateArray[i];
                // Month/day/year and hours:minutes:seconds, all unpadded, so a punch at 9:05:03
                // reads 9:5:3.
                ATT_IN_DATE_STR = (inOut[0].getMonth() + 1) + "/" + inOut[0].getDate() + "/" + (inOut[0].getYear() + 1900) + " " + inOut[0].getHours() + ":" + inOut[0].getMinutes() + ":" + inOut[0].getSeconds();
                //set out time
                inOut[1] = attendanceOutDateArray[i];
                ATT_OUT_DATE_STR = (inOut[1].getMonth() + 1) + "/" + inOut[1].getDate() + "/" + (inOut[1].getYear() + 1900) + " " + inOut[1].getHours() + ":" + inOut[1].getMinutes() + ":" + inOut[1].getSeconds();
                ATT_MARKED = true;
                break;
            }
        }
        return inOut;
    }

    /**
     * Labels theDate with no weekend rule: a special holiday wins over a national one, and a leave
     * covering the day replaces either. theDate is compared with its time of day, unlike the
     * overloads that first cut it to midnight.
     */
    public String getEmpLeaveTypeOccassionSatSun(Date theDate, boolean ttatt, boolean tthh) {
        String ret = "";
        String tday = weekdayname(theDate);
        for (int i = 0; i < occassionIndex; i++) {
            if (theDate.getTime() >= occassionFDateArray[i].getTime() && theDate.getTime() <= occassionTDateArray[i].getTime()) {
                ret = occassionArray[i];
                break;
            }
        }

        // The national lookup runs only when no special holiday matched; the day is moved into
        // 2000 to match how national dates are stored.
        if (ret.equals("")) {
            // A year argument of 100 means 2000 in this Date constructor, which counts years from
            // 1900.
            Date dt = new Date(100, theDate.getMonth(), theDate.getDate());
            for (int i = 0; i < noccassionIndex; i++) {
                if (dt.getTime() >= noccassionFDateArray[i].getTime() && dt.getTime() <= noccassionTDateArray[i].getTime()) {
                    ret = noccassionArray[i];
                    break;
                }
            }
        }

        // Leave is checked last and without a guard, so it overrides a holiday label; the first
        // covering leave in load order wins.
        for (int i = 0; i < leaveIndex; i++) {
            if (theDate.getTime() >= leaveFDateArray[i].getTime() && theDate.getTime() <= leaveTDateArray[i].getTime()) {
                ret = leaveArray[i]; //ret contain the string if leave
                break;
            }
        }
        return ret.trim();
    }

    /**
     * Like the SatSun variant, but only Sunday is an off day. On a Sunday holidays are skipped and
     * the result is cleared at the end, so a Sunday always yields an empty string even when a
     * leave covers it. No flag field is written.
     */
    public String getEmpLeaveTypeOccassionSat(Date theDate, boolean ttatt, boolean tthh) {
        String ret = "";
        String tday = weekdayname(theDate);
        boolean sun_flag = false;

        // String == works here only because weekdayname returns an element of its literal array
        // and equal string literals are the same interned object; a name built any other way would
        // never match.
        if (tday == "Sunday") {
            ret = "Off Day";
            sun_flag = true;
        }
        //to check occassion..
        if (ret.equals("")) {
            for (int i = 0; i < occassionIndex; i++) {
                if (theDate.getTime() >= occassionFDateArray[i].getTime() && theDate.getTime() <= occassionTDateArray[i].getTime()) {
                    ret = occassionArray[i];
                    break;
                }
            }

            if (ret.equals("")) {
                Date dt = new Date(100, theDate.getMonth(), theDate.getDate());
                for (int i = 0; i < noccassionIndex; i++) {
                    if (dt.getTime() >= noccassionFDateArray[i].getTime() && dt.getTime() <= noccassionTDateArray[i].getTime()) {
                        ret = noccassionArray[i];
                        break;
                    }
                }
            }
        }
        //check related leave period...
        for (int i = 0; i < leaveIndex; i++) {
            if (theDate.getTime() >= leaveFDateArray[i].getTime() && theDate.getTime() <= leaveTDateArray[i].getTime()) {
                ret = leaveArray[i]; //ret contain the string if leave
                break;
            }
        }
        if (sun_flag == true)
        {
            // The single space trims to an empty string on return.
            ret = " ";
        }
        return ret.trim();
    }

    public String getEmpLeaveTypeOccassion(Date theDate, boolean ttatt, boolean tthh)
    {
        // Labels theDate for the required-hours total: Saturday and Sunday are off days, weekdays
        // get a special and then a national holiday, and a leave overrides either. A weekend
        // always returns empty, but the flags still record it, so
        // computeWorkingHoursPeriodEmpOccassion can tell a weekend from a plain workday.
        String ret = "";
        String tday = weekdayname(theDate);
        boolean sun_flag = false;
        boolean leave_flag = false;

        if ((tday == "Saturday") || (tday == "Sunday"))
        {
            sun_flag = true;
            ret = "Off Day";
        }
        else
        {
            sun_flag = false;
            ret = "";
        }

        //now here theDate is only date...
        Date dt = new Date(theDate.getYear(), theDate.getMonth(), theDate.getDate());
        if (ret.equals("")) {
            for (int i = 0; i < occassionIndex; i++) {
                if (dt.getTime() >= occassionFDateArray[i].getTime() && dt.getTime() <= occassionTDateArray[i].getTime()) {
                    ret = occassionArray[i];
                    break;
                }
            }

            if (ret.equals(""))
            {
                Date dt1 = new Date(100, dt.getMonth(), dt.getDate());
                for (int i = 0; i < noccassionIndex; i++) {
                    if (dt1.getTime() >= noccassionFDateArray[i].getTime() && dt1.getTime() <= noccassionTDateArray[i].getTime()) {
                        ret = noccassionArray[i];
                        break;
                    }
                }
            }
        }
        //leave overrides the occassion
        for (int i = 0; i < leaveIndex; i++) {
            if (dt.getTime() >= leaveFDateArray[i].getTime() && dt.getTime() <= leaveTDateArray[i].getTime()) {
                ret = leaveArray[i]; //ret contains string leave type
                leave_flag = leaveisLeaveArray[i];
                break;
            }
        }
        if (sun_flag == true)
        {
            ret = " ";
        }
        // Both flags are written on every call, replacing the previous day's values;
        // IS_LEAVE_COMPUTE takes the matched leave's flag, or false when no leave matched.
        IS_LEAVE_COMPUTE = leave_flag;
        IS_OFF_DAY_COMPUTE = sun_flag;
        return ret.trim();
    }

    /**
     * Same rules as the boolean overload, but keeps Official Duty on a weekend, and writes IS_LEAVE
     * and IS_OFF_DAY for the report loop, leaving the _COMPUTE pair to the hours total.
     */
    public String getEmpLeaveTypeOccassionMain(Date theDate)
    {
        String ret = "";
        String tday = weekdayname(theDate);

        boolean sun_flag = false;
        // Reset on every call so the report loop reads only this day's status.
        IS_LEAVE  = false;
        IS_OFF_DAY = false;

        if ((tday == "Saturday") || (tday == "Sunday"))
        {
            sun_flag = true;
            IS_OFF_DAY = true;
            ret = "Off Day";
        } else {
            sun_flag = false;
            ret = "";
        }

        //now here theDate is only date...
        Date dt = new Date(theDate.getYear(), theDate.getMonth(), theDate.getDate());
        if (ret.equals(""))
        {
            for (int i = 0; i < occassionIndex; i++)
            {
                if (dt.getTime() >= occassionFDateArray[i].getTime() && dt.getTime() <= occassionTDateArray[i].getTime())
                {
                    ret = occassionArray[i];
                    break;
                }
            }
            if (ret.equals(""))
            {
                Date dt1 = new Date(100, dt.getMonth(), dt.getDate());
                for (int i = 0; i < noccassionIndex; i++)
                {
                    if (dt1.getTime() >= noccassionFDateArray[i].getTime() && dt1.getTime() <= noccassionTDateArray[i].getTime())
                    {
                        ret = noccassionArray[i];
                        break;
                    }
                }
            }
        }
        //leave overrides the occassion
        for (int i = 0; i < leaveIndex; i++)
        {
            if (dt.getTime() >= leaveFDateArray[i].getTime() && dt.getTime() <= leaveTDateArray[i].getTime())
            {
                ret = leaveArray[i]; //ret contains string leave type
                IS_LEAVE = leaveisLeaveArray[i];
                break;
            }
        }
        // Weekend results are emptied except Official Duty, which the report loop uses to treat
        // that weekend day as a working day.
        if (sun_flag == true && !ret.equals("Official Duty"))
        {
            ret = "";
        }
        return ret.trim();
    }

    /**
     * Here the leave lookup runs only on a weekday with no holiday, so a holiday hides a leave
     * instead of the other way round, and theDate is compared with its time of day. It resets and
     * writes the _COMPUTE flags, and a weekend always returns an empty string.
     */
    public String getEmpLeaveTypeOccassionNew(Date theDate, boolean ttatt, boolean tthh)
    {
        String ret = "";
        String tday = weekdayname(theDate);

        boolean sun_flag = false;
        IS_LEAVE_COMPUTE = false;
        IS_OFF_DAY_COMPUTE = false;

        if ((tday == "Saturday") || (tday == "Sunday")) {
            sun_flag = true;
            IS_OFF_DAY_COMPUTE = true;
            ret = "Off Day";
        } else {
            sun_flag = false;
            ret = "";
        }

        if (ret.equals(""))
        {
            for (int i = 0; i < occassionIndex; i++)
            {
                if (theDate.getTime() >= occassionFDateArray[i].getTime() && theDate.getTime() <= occassionTDateArray[i].getTime())
                {
                    ret = occassionArray[i];
                    break;
                }
            }
            if (ret.equals("")) {
                Date dt1 = new Date(100, theDate.getMonth(), theDate.getDate());
                for (int i = 0; i < noccassionIndex; i++)
                {
                    if (dt1.getTime() >= noccassionFDateArray[i].getTime() && dt1.getTime() <= noccassionTDateArray[i].getTime())
                    {
                        ret = noccassionArray[i];
                        break;
                    }
                }
                if (ret.equals(""))
                {
                    for (int i = 0; i < leaveIndex; i++)
                    {
                        if (theDate.getTime() >= leaveFDateArray[i].getTime() && theDate.getTime() <= leaveTDateArray[i].getTime()) {
                            ret = leaveArray[i]; //ret contains string leave type
                            IS_LEAVE_COMPUTE = leaveisLeaveArray[i];
                            break;
                        }
                    }
                }
            }
        }
        if (sun_flag == true)
        {
            ret = "";
        }
        return ret.trim();
    }

    /**
     * CheckBox form of the SatSun lookup with the same label rules; tttt ends up checked only when
     * a covering leave has its leave flag set.
     */
    public String getEmpLeaveTypeOccassionSatSun(Date theDate, CheckBox tttt, CheckBox tthh) {
        String ret = "";
        String tday = weekdayname(theDate);
        tttt.setChecked(false);
        for(int i = 0; i < occassionIndex; i++) {
            if (theDate.getTime() >= occassionFDateArray[i].getTime() && theDate.getTime() <= occassionTDateArray[i].getTime()) {
                ret = occassionArray[i];
                break;
            }
        }

        if (ret.equals("")) {
            Date dt = new Date(100, theDate.getMonth(), theDate.getDate());
            for(int i = 0; i < noccassionIndex; i++) {
                if (dt.getTime() >= noccassionFDateArray[i].getTime() && dt.getTime() <= noccassionTDateArray[i].getTime()) {
                    ret = noccassionArray[i];
                    break;
                }
            }
        }

        for(int i = 0; i < leaveIndex; i++) {
            if (theDate.getTime() >= leaveFDateArray[i].getTime() && theDate.getTime() <= leaveTDateArray[i].getTime()) {
                ret = leaveArray[i]; //ret contain the string if leave
                tttt.setChecked(leaveisLeaveArray[i]);
                break;
            }
        }
        return ret.trim();
    }

    /**
     * CheckBox form of the Sunday-only lookup: tthh is checked for a Sunday and then decides the
     * cleared result at the end, and tttt carries the matched leave's flag.
     */
    public String getEmpLeaveTypeOccassionSat(Date theDate, CheckBox tttt, CheckBox tthh)
    {
        String ret = "";
        String tday = weekdayname(theDate);
        tthh.setChecked(false);
        if (tday == "Sunday") {

            tthh.setChecked(true);
            ret = "Off Day";
        } else {
            tthh.setChecked(false);
            ret = "";
        }
        tttt.setChecked(false);
        //to check occassion..
        if (ret.equals("")) {
            for (int i = 0; i < occassionIndex; i++) {
                if (theDate.getTime() >= occassionFDateArray[i].getTime() && theDate.getTime() <= occassionTDateArray[i].getTime()) {
                    ret = occassionArray[i];
                    break;
                }
            }

            if (ret.equals("")) {
                Date dt = new Date(100, theDate.getMonth(), theDate.getDate());
                for (int i = 0; i < noccassionIndex; i++) {
                    if (dt.getTime() >= noccassionFDateArray[i].getTime() && dt.getTime() <= noccassionTDateArray[i].getTime()) {
                        ret = noccassionArray[i];
                        break;
                    }
                }
            }
        }
        //check related leave period...
        for (int i = 0; i < leaveIndex; i++) {
            if (theDate.getTime() >= leaveFDateArray[i].getTime() && theDate.getTime() <= leaveTDateArray[i].getTime()) {
                ret = leaveArray[i]; //ret contain the string if leave
                tttt.setChecked(leaveisLeaveArray[i]);
                break;
            }
        }
        if (tthh.isChecked() == true)
        {
            ret = "";
        }
        return ret.trim();
    }

    public String getEmpLeaveTypeOccassion(Date theDate, CheckBox tttt, CheckBox tthh)
    {
        // CheckBox form of getEmpLeaveTypeOccassion: tthh takes the weekend flag and tttt the
        // leave flag in place of the two _COMPUTE fields, and the result is emptied whenever tthh
        // is checked.
        String ret = "";
        String tday = weekdayname(theDate);

        if ((tday == "Saturday") || (tday == "Sunday")) {
            tthh.setChecked(true);
            ret = "Off Day";
        } else {
            tthh.setChecked(false);
            ret = "";
        }
        tttt.setChecked(false);
        Date dt = new Date(theDate.getYear(), theDate.getMonth(), theDate.getDate());
        if (ret.equals("")) {
            for (int i = 0; i < occassionIndex; i++) {
                if (dt.getTime() >= occassionFDateArray[i].getTime() && dt.getTime() <= occassionTDateArray[i].getTime()) {
                    ret = occassionArray[i];
                    break;
                }
            }

            if (ret.equals("")) {
                Date dt1 = new Date(100, dt.getMonth(), dt.getDate());
                for (int i = 0; i < noccassionIndex; i++) {
                    if (dt1.getTime() >= noccassionFDateArray[i].getTime() && dt1.getTime() <= noccassionTDateArray[i].getTime()) {
                        ret = noccassionArray[i];
                        break;
                    }
                }
            }
        }
        for (int i = 0; i < leaveIndex; i++) {
            if (dt.getTime() >= leaveFDateArray[i].getTime() && dt.getTime() <= leaveTDateArray[i].getTime()) {
                ret = leaveArray[i]; //ret contains string leave type
                tttt.setChecked(leaveisLeaveArray[i]);
                break;
            }
        }

        if (tthh.isChecked() == true) {
            ret = "";
        }
        return ret.trim();
    }

    public String getEmpLeaveTypeOccassionNew(Date theDate, CheckBox tttt, CheckBox tthh)
    {
        // CheckBox form of getEmpLeaveTypeOccassionNew: a leave is looked up only on a weekday
        // with no holiday.
        String ret = "";
        String tday = weekdayname(theDate);

        if ((tday == "Saturday") || (tday == "Sunday")) {
            tthh.setChecked(true);
            ret = "Off Day";
        } else {
            tthh.setChecked(false);
            ret = "";
        }
        tttt.setChecked(false);

        if (ret.equals("")) {
            for (int i = 0; i < occassionIndex; i++) {
                if (theDate.getTime() >= occassionFDateArray[i].getTime() && theDate.getTime() <= occassionTDateArray[i].getTime()) {
                    ret = occassionArray[i];
                    break;
                }
            }

            if (ret.equals("")) {
                Date dt1 = new Date(100, theDate.getMonth(), theDate.getDate());
                for (int i = 0; i < noccassionIndex; i++) {
                    if (dt1.getTime() >= noccassionFDateArray[i].getTime() && dt1.getTime() <= noccassionTDateArray[i].getTime()) {
                        ret = noccassionArray[i];
                        break;
                    }
                }
                if (ret.equals("")) {
                    for (int i = 0; i < leaveIndex; i++) {
                        if (theDate.getTime() >= leaveFDateArray[i].getTime() && theDate.getTime() <= leaveTDateArray[i].getTime()) {
                            ret = leaveArray[i]; //ret contains string leave type
                            tttt.setChecked(leaveisLeaveArray[i]);
                            break;
                        }
                    }
                }
            }
        }
        if (tthh.isChecked() == true) ret = "";
        return ret.trim();
    }

    public int computeWorkingHoursPeriodEmpOccassion(Date theFDate, Date theTDate)
    {
        // Sums the hours required day by day from theFDate. diff is the number of whole days,
        // truncated, from theFDate to the day after theTDate, and the loop visits diff - 1 days.
        // getAttendanceArrays passes the day after the report's last day as theTDate, so a
        // three-day report gives diff = 4 and the loop visits exactly those three days.
        IS_LEAVE_COMPUTE = false;
        IS_OFF_DAY_COMPUTE = false;
        ATT_MARKED_COMPUTE = false;
        Date inside_date;
        int thd = 0;

        // dateadd returns the shifted day with the current clock time and toDays truncates, so
        // diff comes out one lower when theFDate carries a later time of day than the clock.
        long diff = datediff("d", theFDate, dateadd("d", 1, theTDate));

        for (int i = 1; i < diff; i++)
        {
            String tmsg = "";
            inside_date = dateadd("d", (i - 1), theFDate);
            // This overload writes IS_LEAVE_COMPUTE and IS_OFF_DAY_COMPUTE for the day, which the
            // branches below read before the next iteration overwrites them.
            tmsg = getEmpLeaveTypeOccassion(inside_date, false, false); //get Leave type and Occassion in it
            // Short Leave halving uses integer division, so 8 hours count 4 and 7 count 3. On a
            // weekend the label is empty, so Short Leave is never seen there.
            int tempy = computeworkingHours(inside_date); //tells you that Working hours for that day..
            ATT_MARKED_COMPUTE = getAttendanceInOut(inside_date); //check whether the date is present in the attendance date array...
            //if short Leave, then working hours for that day must be half...
            if (tmsg.equals("Short Leave")) tempy = (tempy / 2);
            else if (ATT_MARKED_COMPUTE == false)
            {
                // With the default 8 hours, a weekday without punches counts 0 when it carries any
                // holiday or leave label and 8 when it carries none, because both flags are false
                // on a plain weekday.
                if ((tmsg.equals("Official Duty")) || (IS_OFF_DAY_COMPUTE == true) || (!tmsg.equals("")) || (IS_LEAVE_COMPUTE == true)) tempy = 0;
            } else {
                // A weekend day with punches counts 0, so work on an off day never adds to the
                // required total; a weekday with punches keeps its hours.
                if (IS_OFF_DAY_COMPUTE == true) tempy = 0;
            }
            //total working hrs for that period is the sum of working hrs of each day..
            thd = thd + tempy;
        }
        return thd;
    }

    //same as above function but for the Saturday variant
    public int computeWorkingHoursPeriodEmpOccassionSat(Date theFDate, Date theTDate)
    {
        // Per-day rules match computeWorkingHoursPeriodEmpOccassion, with labels taken from the
        // Sunday-only lookup.
        IS_LEAVE_COMPUTE = false;
        IS_OFF_DAY_COMPUTE = false;
        ATT_MARKED_COMPUTE = false;
        Date inside_date; int thd = 0;

        //datediff() returns the difference as second date - first date
        long diff = datediff("d", theFDate, dateadd("d", 1, theTDate));
        for (int i = 1; i < diff; i++)
        {
            String tmsg = "";
            inside_date = dateadd("d", (i - 1), theFDate);
            tmsg = getEmpLeaveTypeOccassionSat(inside_date, false, false);
            int tempy = computeworkingHours(inside_date);
            boolean attMarked = getAttendanceInOut(inside_date);
            if (tmsg.equals("Short Leave")) tempy = (tempy / 2);
            else if (attMarked == false)
            {
                if ((tmsg.equals("Official Duty")) || (IS_OFF_DAY_COMPUTE == true) || (!tmsg.equals("")) || (IS_LEAVE_COMPUTE == true)) tempy = 0;
            }
            else
            {
                if (IS_OFF_DAY_COMPUTE == true) tempy = 0;
            }

            thd = thd + tempy;
        }
        return thd;
    }

    public int computeworkingHours(Date theDate) {
        // Hours required on theDate: the first special_working_hours row whose range contains the
        // day, otherwise 8; a failed query also gives 8.
        ResultSet DR;
        String str = "";
        int r = 8;
        try{
            str = "Select working_hours from special_working_hours where '" + (theDate.getMonth() + 1) + "/" + theDate.getDate() + "/" + (theDate.getYear() + 1900) + "' between start_date and end_date";
            DR = session1.executeSQL(str);
            if (DR.next()) r = DR.getInt("working_hours");
            DR.close();
        } catch(Exception e){   }
        return r;
    }

    public long datediff(String dtintervals, Date dt1, Date dt2)
    {
        // Returns dt2 minus dt1 in whole minutes ("n") or days ("d"), case-insensitive and
        // truncated toward zero by TimeUnit; any other unit, or a null date, gives -1. For
        // example, 9:00 to 17:29 gives 509 minutes, and 30 hours give 1 day.
        long diff1, wtime = -1;
        String difftyp = dtintervals.toLowerCase();

        try
        {
            diff1 = dt2.getTime() - dt1.getTime();
            if (difftyp.equals("n")) wtime = TimeUnit.MILLISECONDS.toMinutes(diff1);
            else if (difftyp.equals("d")) wtime = TimeUnit.MILLISECONDS.toDays(diff1);
            else wtime = -1;
        }
        catch (Exception e) {}
        return wtime;
    }

    /// made separate function for weekday name
    public String weekdayname(Date theDate)
    {
        // The names are literals that the lookups compare with ==, so they must stay literals;
        // index 0 is blank because DAY_OF_WEEK gives 1 for Sunday. Any exception yields an empty
        // string.
        String tday = "";
        String[] dayNames = { "", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
        try
        {

            // Only day, month and year are copied from theDate; the time of day stays the clock's,
            // which does not change the weekday.
            Calendar cd = Calendar.getInstance();

            cd.set(Calendar.DAY_OF_MONTH, theDate.getDate());
            cd.set(Calendar.MONTH, theDate.getMonth());
            cd.set(Calendar.YEAR, (theDate.getYear() + 1900));

            tday = dayNames[cd.get(Calendar.DAY_OF_WEEK)]; //its value starts from 1
        }
        catch (Exception e) {}
        return tday;
    }


    public Date dateadd(String dtintervals, int tval, Date theDate)
    {
        // Shifts theDate by tval units of d, m, y, h, n or s, case-insensitive; an unknown unit
        // shifts nothing. The Calendar starts at now and only day, month and year are set, so the
        // result carries the current clock time of day, not theDate's. Any exception returns null.
        Date catchReturnDate = null;
        String dateinterval = dtintervals.toLowerCase();
        try
        {
            Calendar cd = Calendar.getInstance();
            cd.set(Calendar.DAY_OF_MONTH, theDate.getDate());
            cd.set(Calendar.MONTH, theDate.getMonth());
            cd.set(Calendar.YEAR, (theDate.getYear() + 1900));
            if (dateinterval.equals("d"))
            {
                cd.add(Calendar.DAY_OF_MONTH, tval);
            } else if (dateinterval.equals("m")) {
                cd.add(Calendar.MONTH, tval);
            } else if (dateinterval.equals("y")) {
                cd.add(Calendar.YEAR, tval);
            } else if (dateinterval.equals("h")) {
                cd.add(Calendar.HOUR, tval);
            } else if (dateinterval.equals("n")) {
                cd.add(Calendar.MINUTE, tval);
            } else if (dateinterval.equals("s")) {
                cd.add(Calendar.SECOND, tval);
            }
            catchReturnDate = cd.getTime();
        } catch (Exception e) {
        }
        return catchReturnDate;
    }

    public int computeExemptedMins(float dtx)
    {
        // Turns a float read as hours.minutes into minutes by splitting its decimal text: digits
        // before the point are hours, and digits after are taken literally as minutes.
        // String.valueOf always writes a point for a finite float, so 4 becomes "4.0" and gives
        // 240, while 1.5 gives 60 + 5 = 65.
        int mins = 0, wholeHours, minutes;
        String hourDigits;
        String dti = String.valueOf(dtx);
        // Reached only for non-finite values, whose text has no point.
        if(dti.indexOf(".") == -1) //if no decimal, means dti contains integer part only
        {
            mins = ((int)dtx) * 60; //hours to mins..
            return mins;
        }

        hourDigits = dti.substring(0, dti.indexOf("."));
        dti = dti.substring(dti.indexOf(".") + 1, dti.length());

        wholeHours = Integer.parseInt(hourDigits); //integer hr part
        minutes = Integer.parseInt(dti); //mins part
        mins = (wholeHours * 60) + (minutes); //mins of 1st int + mins of mins
        return mins;
    }

    ///
    //when value is not float, you may use
    // dateadd("h", f, tot)
    //
    public Date dateAddHours(float dtx, Date tot)
    {
        // Adds dtx to tot's exact time using the same hours.minutes split as computeExemptedMins.
        // With 8 working hours, "8.0" gives 480 minutes, so a 9:15 check-in becomes 17:15.
        int wholeHours, minutes;
        String hourDigits;
        String dti = String.valueOf(dtx);
        if(dti.indexOf(".") == -1)
        {
            return new Date(tot.getTime() + TimeUnit.HOURS.toMillis((int)dtx)); // not dateadd, which takes the time of day from the clock, not from tot
        }
        hourDigits = dti.substring(0, dti.indexOf("."));
        dti = dti.substring(dti.indexOf(".") + 1, dti.length());

        wholeHours = Integer.parseInt(hourDigits); //integer part
        minutes = Integer.parseInt(dti); //mins part
        minutes = (wholeHours * 60) + (minutes);
        return new Date(tot.getTime() + TimeUnit.MINUTES.toMillis(minutes));
    }

    public int getVerifyModeMacName(int empID, Date FDATE, String lockVerifyMode) {
        // Returns the verify mode of the punch stamped exactly at FDATE, or 1 when there is no
        // such punch or the query fails. FDATE enters the SQL through Date.toString.
        ResultSet DR = null;
        int verifyMode = 1;
        String obuttext = "";
        try
        {
            String str = "SELECT verify_mode,am.name FROM Teachers t INNER JOIN Staff_Attendance sa ON t.ID = sa.staff_Id INNER JOIN Att_Machines am ON sa.machine_id = am.ID where t.id = '" + empID + "' AND attendance_date ='" + FDATE + "'";
            DR = this.session1.executeSQL(str);
            if (DR.next()) {
                verifyMode = DR.getInt("verify_Mode");
                obuttext += "(" + DR.getString("name") + ")";
            }
            DR.close();
        } catch (Exception e) {
        }
        return verifyMode;
    }

    //fills the report arrays for the period
    public void getAttendanceArrays(int empID, Date FromDate, Date ToDate)
    {
        // Fills rows 1 to rowCounter of TR1 to TR4 and their colours, then the three totals rows.
        // It stops with a message when the employee query returns null or no row; otherwise it
        // walks each day from FromDate up to ToDate or today, whichever is earlier.
        ResultSet DR;
        // exemptedHrs counts whole hours and served_mins counts minutes; both only grow inside the
        // day loop.
        int exemptedHrs = 0;      //exempted hours
        int served_mins = 0;    //served minutes
        int rowCounter = 0;           //row number

        // r is the current moment, used as the cap on the last report day.
        Date FDate = FromDate, r = new Date();
        attMarkedObj = new CheckBox(this.con);
        try {
            // The employee must have leftInstitute 0 or 2 and must join a department, designation
            // and campus row, or the report stops here.
            String sqlstr = "Select t.Name,Nick_Name,Gender,Email,nid,designation_id,t.campus_id,address,department_id,Mobile,d.name as dname,dt.title as dtname,c.campus_name as cname from Teachers t, departments d, designation_types dt, campuses c where t.department_id = d.id and t.designation_id = dt.id and t.campus_id = c.campus_id and t.ID='" + empID + "' and leftInstitute in (0,2)";
            DR = this.session1.executeSQL(sqlstr);
            if (DR == null) {
                session1.MsgBox("No employee Record found!", con);
                return;
            } else if (!DR.isBeforeFirst()) {
                DR.close();
                session1.MsgBox("No employee Record found!", con);
                return;
            }
            DR.close();

            //the day after the last date, the last date being no later than now
            Date LastDate;
            // A future ToDate is cut to today. LastDate, one day later, is the end passed to the
            // loaders and to the required-hours total.
            Date lastDay = (ToDate.getTime() <= r.getTime()) ? ToDate : r;
            LastDate = dateadd("d", 1, lastDay);
            // room for every day of the period and the three totals; slot 0 is unused
            int slots = Math.max(32, (int) datediff("d", FromDate, LastDate) + 5);
            TR1 = new String[slots]; TR2 = new String[slots]; TR3 = new String[slots]; TR4 = new String[slots];
            TR1CLR = new int[slots]; TR2CLR = new int[slots]; TR3CLR = new int[slots]; TR4CLR = new int[slots];

            String pictureQuery = "Select Name from teachers where Picture Is Not Null and ID ='" + empID + "'";
            DR = this.session1.executeSQL(pictureQuery);
            DR.isBeforeFirst();
            DR.close();

            // These loaders must run before any per-day lookup, which reads only their arrays.
            // Ending at LastDate puts punches made during the last day inside the SQL range.
            getOccassionPeriod(FromDate, LastDate);          //Occassions fill...in array
            getEmpLeavePeriod(empID, FromDate, LastDate);    //Leaves fill ....in array
            getEmpAttendancePeriod(empID, FromDate, LastDate); /////atendance fill.....in array

            // Runs before the loop and writes only the _COMPUTE flags, so it leaves the IS_LEAVE
            // and IS_OFF_DAY values the loop reads untouched.
            int requiredHours = computeWorkingHoursPeriodEmpOccassion(FromDate, LastDate); //min required hrs for the period

            CheckBox islev = new CheckBox(this.con);
            CheckBox ishh = new CheckBox(this.con);
            TextView dd = new TextView(this.con);
            TextView mvv = new TextView(this.con);

            boolean offDay;
            int dayCount = 1; boolean halt = false;

            // datediff truncates toward zero, so while the loop date is less than a whole day past
            // lastDay, even if its clock time lies hours later, the difference is 0 and that day
            // is still reported.
            while ((datediff("d", FDate, lastDay) >= 0) || (halt != false)) //halt is raised after 5000 days
            {
                String dayName = weekdayname(FDate);    //weekday name from FDate. i.e Given day

                islev.setChecked(false); // default false..
                attMarkedObj.setChecked(false);
                dd.setText(""); mvv.setText("");
                ishh.setChecked(false);

                Date[] inOut = getAttendanceInOutMain(FDate); //TimeIn and TimeOut for a day

                Date cin = inOut[0];
                Date cout = inOut[1];
                String cin1 = ATT_IN_DATE_STR;
                String cout1 = ATT_OUT_DATE_STR;

                // Writes IS_LEAVE and IS_OFF_DAY for this day; they are copied just below, before
                // any other lookup runs.
                String ledit = getEmpLeaveTypeOccassionMain(FDate); /////////to get leave type and occassion
                // offDay is true here for a weekend day.
                offDay = IS_OFF_DAY;
                boolean isLeave = IS_LEAVE;

                // A weekend with an Official Duty label is handled as a working day below.
                if(offDay == true)
                {
                    if(ledit.equals("Official Duty")) offDay = false;
                    else offDay = true;
                }

                String exemptMark = "*";
                String stamp;
                int noCheckOut;
                // Three cases follow: no punch on a working day, a punch on any day, and no punch
                // on an off day.
                if (cin1.equals("Not Checked-In yet") && !offDay)
                { //person is not stamped in
                    // With 8 hours, a holiday or leave label adds 8 exempted hours, a Short Leave
                    // whose leave flag is false adds 4, and the label is shown where the check-out
                    // would be.
                    if (!ledit.equals(""))   //person has leave or occassion for that day
                    {
                        cout1 = "" + ledit; //write reason on timeout text...
                        int nt = computeworkingHours(FDate);
                        if ((!isLeave) && (!ledit.equals("Official Duty")) && (ledit.equals("Short Leave")))
                        {
                            computeExemptedMins(nt / 2);
                            nt = nt / 2; //make it half..
                        }
                        stamp = "";
                        exemptMark = "*";
                        noCheckOut = 0;
                        exemptedHrs = exemptedHrs + nt;
                    } else {
                        stamp = "";
                        // No punch and no label: shown as Absent with no exemption mark.
                        cout1 = "Absent";
                        noCheckOut = 0;
                        exemptMark = "";
                    }
                } else if (!cin1.equals("Not Checked-In yet")) //checked-in for that day
                {
                    getVerifyModeMacName(empID, FDate, "");

                    // A Short Leave day with punches exempts half the day's hours. A worked off
                    // day, which here can only be a weekend without Official Duty, exempts the
                    // full day and keeps the "*" mark.
                    if (ledit.equals("Short Leave"))
                    {
                        exemptMark = "*&frac12;";
                        exemptedHrs = exemptedHrs + computeworkingHours(FDate) / 2;
                    }
                    else if (!offDay) exemptMark = "";
                    else exemptedHrs = exemptedHrs + computeworkingHours(FDate); //worked on an off day

                    int rcvdVerifyMode;
                    // A real check-out needs a last punch different from the first and at least 30
                    // minutes after it; punches at 9:00 and 9:20 give 20 minutes and count as no
                    // check-out.
                    if (cin.getTime() != cout.getTime() && datediff("n", cin, cout) >= 30)
                    {
                        rcvdVerifyMode = getVerifyModeMacName(empID, cout, "");
                        noCheckOut = 0;
                        stamp = "";
                    } else {
                        // Without a real check-out, Official Duty fills the check-out as check-in
                        // plus the day's hours, Short Leave accepts the single punch, and any
                        // other day gets no hours (noCheckOut = 1).
                        if (ledit.equals("Official Duty"))
                        {
                            cout = dateAddHours(computeworkingHours(FDate), cin);
                            // The filled check-out as day/month/year and its time.
                            cout1 = cout.getDate() + "/" + (cout.getMonth() + 1) + "/" + (cout.getYear() + 1900) + "  " + cout.getHours() + ":" + cout.getMinutes() + ":" + cout.getSeconds();
                            stamp = "(OD)";
                            noCheckOut = 0;
                        } else if (!ledit.equals("Short Leave")) {
                            cout1 = "Not Checked-Out yet";
                            stamp = "";
                            noCheckOut = 1;
                        } else {
                            stamp = "(SL)";
                            noCheckOut = 0;
                        }
                        rcvdVerifyMode = 1;
                    }
                } else {
                    // Off day with no punch: cin and cout are null, so both strings become "null",
                    // which the row code below uses to skip the day.
                    cin1 = "" + cin; cout1 = "" + cout;
                    stamp = "";
                    noCheckOut = 1;
                    exemptMark = "";
                }

                String workHrs;
                // For a day with no check-in, cin is null and datediff gives -1, so workHrs reads
                // "0 hr(s) and -1 mn(s)". That text is never shown, because such days take the row
                // branch below that writes N/A.
                if (noCheckOut == 0)
                {
                    if (ledit.equals("Official Duty") && !stamp.equals("(OD)") && cin != null) // an Official Duty day without a punch has no check-in to add hours to
                    {
                        cout = dateAddHours(computeworkingHours(FDate), cin);
                        cout1 = cout.getDate() + "/" + (cout.getMonth() + 1) + "/" + (cout.getYear() + 1900) + "  " + cout.getHours() + ":" + cout.getMinutes() + ":" + cout.getSeconds();
                        stamp = "(OD)";
                    } else {
                        stamp = ledit.equals("Short Leave") && !stamp.equals("<b>(SL)<b>") ? "(SL)" : stamp;
                    }
                    int mins = (int)datediff("n", cin, cout);
                    // For example, 509 minutes give "8 hr(s) and 29 mn(s)".
                    workHrs = mins / 60 + " hr(s) and " + mins % 60 + " mn(s)";
                    if (cin != null) served_mins = served_mins + mins; // without a check-in, datediff gives -1
                } else {
                    workHrs = "N/A";
                }

                // Punched days get a row with the check-in text. Unpunched days get a red row only
                // when they carry a label or Absent, and "null" marks an unpunched off day that
                // gets no row.
                if (cin1.indexOf("Not Checked-In yet") == -1)
                {
                    if (!cin1.equals("null"))
                    {
                        // The row number is its array index, so rows run from 1 with no gaps even
                        // when days are skipped.
                        rowCounter++;
                        // The row number is followed by "(OD)" or "(SL)", then "*" for an exempted
                        // day or "*&frac12;" for a Short Leave with a check-in.
                        TR1[rowCounter] = new String(rowCounter + stamp + exemptMark);
                        // Punched rows show their date month first, taken from ATT_IN_DATE_STR,
                        // while the red rows below show it day first, and their colour slots stay
                        // 0. dayName needs at least three characters, so an empty name from
                        // weekdayname would throw and end the report through the catch.
                        TR2[rowCounter] = new String(dayName.substring(0, 3) + " " + cin1);
                        TR3[rowCounter] = new String(cout1);
                        TR4[rowCounter] = new String(workHrs);
                    }
                } else if ((!ledit.equals("") || cout1.indexOf("Absent") != -1) && !cin1.equals("null")) {
                    rowCounter++;
                    TR1[rowCounter] = new String(rowCounter + stamp + exemptMark);
                    TR2[rowCounter] = new String(dayName.substring(0, 3) + " " + FDate.getDate() + "/" + (FDate.getMonth() + 1) + "/" + (FDate.getYear() + 1900));
                    TR3[rowCounter] = new String(cout1);
                    TR4[rowCounter] = new String("N/A");
                    // Red marks days without a punch: a leave, a holiday, Official Duty without a
                    // punch, or Absent.
                    TR1CLR[rowCounter] = Color.rgb(180, 0, 0);
                    TR2CLR[rowCounter] = Color.rgb(180, 0, 0);
                    TR3CLR[rowCounter] = Color.rgb(180, 0, 0);
                    TR4CLR[rowCounter] = Color.rgb(180, 0, 0);
                }

                dayCount++;
                FDate = dateadd("d", 1, FDate);
                if (dayCount > 5000) halt = true;
            } // while block

            // For example, 2525 served minutes give "42 hr(s) and 5 mn(s)".
            String servedStr = served_mins / 60 + " hr(s) and " + served_mins % 60 + " mn(s)";
            // Required and exempted totals are whole hours, so their minutes part is always 0.
            int reqMins = requiredHours * 60;
            String requiredStr = reqMins / 60 + " hr(s) and " + reqMins % 60 + " mn(s)";
            int exemptedMins = exemptedHrs * 60;
            String exemptedStr = exemptedMins / 60 + " hr(s) and " + exemptedMins % 60 + " mn(s)";

            // The three totals go right after the last day row, at rowCounter+1 to rowCounter+3. The arrays are
            // sized above to hold every day of the period with row 0 unused.
            int arrowNo = rowCounter + 1;

            TR1[arrowNo] = new String("");
            TR2[arrowNo] = new String("");
            TR3[arrowNo] = new String("Served Hour(s)");
            TR4[arrowNo] = new String(servedStr);
            // Blue marks the three totals rows.
            TR1CLR[arrowNo] = Color.rgb(0, 0, 180);
            TR2CLR[arrowNo] = Color.rgb(0, 0, 180);
            TR3CLR[arrowNo] = Color.rgb(0, 0, 180);
            TR4CLR[arrowNo] = Color.rgb(0, 0, 180);

            arrowNo = arrowNo + 1;

            TR1[arrowNo] = new String("");
            TR2[arrowNo] = new String("");
            TR3[arrowNo] = new String("Exempted Hour(s)");
            TR4[arrowNo] = new String(exemptedStr);
            TR1CLR[arrowNo] = Color.rgb(0, 0, 180);
            TR2CLR[arrowNo] = Color.rgb(0, 0, 180);
            TR3CLR[arrowNo] = Color.rgb(0, 0, 180);
            TR4CLR[arrowNo] = Color.rgb(0, 0, 180);

            arrowNo = arrowNo + 1;

            TR1[arrowNo] = new String("");
            TR2[arrowNo] = new String("");
            TR3[arrowNo] = new String("Min.Req.Hour(s)");
            TR4[arrowNo] = new String(requiredStr);
            TR1CLR[arrowNo] = Color.rgb(0, 0, 180);
            TR2CLR[arrowNo] = Color.rgb(0, 0, 180);
            TR3CLR[arrowNo] = Color.rgb(0, 0, 180);
            TR4CLR[arrowNo] = Color.rgb(0, 0, 180);


            // Also kept as separate fields alongside the totals rows.
            SERVED_HOURS_V = new String(servedStr);
            EXEMPTED_HOURS_V = new String(exemptedStr);
            DESIRED_HOURS_V = new String(requiredStr);


        } catch(final Exception e){
            // Any exception ends the report at the failing day; rows already written stay in the
            // arrays, and the *_HOURS_V fields keep their earlier values.
            new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() {
                Toast.makeText(con, e.getMessage(), Toast.LENGTH_LONG).show();
            } });
        }
    }


} // end of class fetch attendance async
