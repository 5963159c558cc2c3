/*
 * Loads one employee's attendance punches, special and national holidays, leaves and special
 * working hours from a SQL database through session1, then classifies each day and fills rows of
 * caller-supplied TextViews with check-in, check-out, duration and period totals. The three fetch
 * methods fill fixed-size parallel arrays and set the count fields, and every lookup method scans
 * only those arrays up to those counts, so the fetches must run first for the same period.
 * getAttendanceArrays drives the whole flow: it checks that the employee exists, fetches the three
 * sets, computes required hours, then walks the period one day at a time. Dates use the deprecated
 * java.util.Date fields, where getYear counts from 1900 and getMonth is zero-based. session1 and
 * con are not assigned here, so they must be set before any method runs.
 */
package ciit.itc.mis.cams;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.ResultSet;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

/**
 * onCreate sets no layout; the work is done by the public methods, which keep query results in
 * fields between calls.
 */
public class FetchLeaves extends AppCompatActivity {

    /**
     * Created fresh in getAttendanceArrays and ticked for each day that has at least one punch.
     */
    CheckBox attMarkedObj;
    /**
     * Every query goes through its executeSQL, which returns a JDBC ResultSet that each method
     * closes itself.
     */
    public SessionClass session1;
    /**
     * Used to build the scratch CheckBox and TextView objects that carry per-day flags between
     * methods, and to show the Toast on failure.
     */
    Context con;

    /**
     * Number of valid entries in each group of parallel arrays; each fetch resets its count to
     * zero, and lookups never read past it, so entries left from an earlier, longer fetch are
     * ignored.
     */
    int attendanceIndex,noccassionIndex,occassionIndex,leaveIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * One entry per calendar day with punches: the day at midnight, the earliest punch and the
     * latest punch, all at the same index. With capacity 100, a 101st row throws
     * ArrayIndexOutOfBoundsException inside the fetch's try, leaving the first 100 rows and a
     * count of 100.
     */
    Date[] attendanceDateArray = new Date[100];
    Date[] attendanceInDateArray = new Date[100];
    Date[] attendanceOutDateArray = new Date[100];

    /**
     * Special holidays with their real start and end dates, filled by getOccassionPeriod.
     */
    String[] occassionArray = new  String[100];
    Date[] occassionFDateArray = new Date[100];
    Date[] occassionTDateArray = new Date[100];

    /**
     * National holidays, whose dates are stored against the year 2000 so they repeat every year;
     * lookups map the day being checked onto 2000 before comparing.
     */
    String[] noccassionArray = new  String[100];
    Date[] noccassionFDateArray = new Date[100];
    Date[] noccassionTDateArray = new Date[100];

    /**
     * Leaves overlapping the fetched period; leaveisLeaveArray is false for leave type ids 9 and
     * 10 and true for every other type.
     */
    String[] leaveArray = new  String[100];
    Date[] leaveFDateArray = new Date[100];
    Date[] leaveTDateArray = new Date[100];
    boolean[] leaveisLeaveArray = new boolean[100];
    String[] leaveRemarksArray = new  String[100];

    /**
     * Groups the employee's punches by day for F up to T and stores one row per day; the lookups
     * then match days against attendanceDateArray by exact millisecond value.
     */
    public void getEmpAttendancePeriod(int empID,Date F,Date T){
        String sql;
        String f,t;
        // Integer addition runs before the string joins, so 5 March 2021 gives getMonth 2, then
        // 2+1 = 3, then "3/5/2021".
        f = F.getMonth()+1+"/"+F.getDate()+"/"+(F.getYear()+1900);
        t = T.getMonth()+1+"/"+T.getDate()+"/"+(T.getYear()+1900);
        // Reset before the query so a repeated call replaces earlier rows instead of appending to
        // them.
        attendanceIndex=0;

        try {

            // Rebuilding a smalldatetime from the month, day and year parts drops the time of day,
            // so all punches of one day fall in one group, with min and max giving the first and
            // last punch. Because t has no time part, it means midnight of T, and punches later on
            // day T fall outside the BETWEEN; getAttendanceArrays passes one day past its last day
            // for that reason.
            sql = "Select convert(smalldatetime,convert(varchar,datepart(M,attendance_date))+'/'+convert(varchar,datepart(D,attendance_date))+'/'+convert(varchar,datepart(YYYY,attendance_date))) as attDate," +
                    "min(attendance_date) as TimeIn, max(attendance_date) as TimeOut from staff_attendance where staff_id='"+empID+"' and attendance_date between '"+f+"' and '"+t+"' group by " +
                    "convert(smalldatetime,convert(varchar,datepart(M,attendance_date))+'/'+convert(varchar,datepart(D,attendance_date))+"+"" +
                    "'/'+convert(varchar,datepart(YYYY,attendance_date)))";

            ResultSet res = session1.executeSQL(sql);
            // isBeforeFirst is false for an empty result, so the count stays at zero and every
            // lookup then finds no punch.
            if(res.isBeforeFirst()){
                while(res.next()){
                    attendanceInDateArray[attendanceIndex] = res.getTimestamp("TimeIn");
                    attendanceOutDateArray[attendanceIndex] = res.getTimestamp("TimeOut");
                    // getDate returns the day at midnight, which is what getAttendanceInOut
                    // compares against after stripping the time from the day it checks.
                    attendanceDateArray[attendanceIndex] = res.getDate("attDate");
                    attendanceIndex++;
                }
            }

            res.close();

        } catch (Exception ex) {
            // Any failure, including an overflow of the 100-slot arrays, is passed to
            // session1.MsgBox with this activity; rows read before the failure are kept.
            session1.MsgBox(ex.getMessage(), this);
        }
    }
    /**
     * Fills the special and national holiday arrays for F up to T. Exceptions are swallowed, so
     * after a failure each count holds however many rows were read.
     */
    public void getOccassionPeriod(Date F,Date T){
        try {

            String sql;
            String f,t;
            occassionIndex=0;
            noccassionIndex=0;
            f = F.getMonth()+1+"/"+F.getDate()+"/"+(F.getYear()+1900);
            t = T.getMonth()+1+"/"+T.getDate()+"/"+(T.getYear()+1900);

            // Matches any holiday that starts or ends inside the period, or spans all of it.
            sql = "Select start_date,end_date,occassion from holiday_special where (start_date between '"+f+"' and '"+t+"' or end_date between '"+f+
                    "' and '"+t+"' or '"+f+"' between start_date and end_date)";
            // Three tests together catch a holiday that starts inside the period, ends inside it,
            // or began before F and is still running on F.
            ResultSet res = session1.executeSQL(sql);
            if(res.isBeforeFirst()){
                while(res.next()){
                    occassionArray[occassionIndex] = res.getString("occassion");
                    occassionFDateArray[occassionIndex] = res.getDate("start_date");
                    occassionTDateArray[occassionIndex] = res.getDate("end_date");
                    occassionIndex++;
                }
            }

            res.close();

            // National holidays are stored against the year 2000
            if (T.getYear() > F.getYear()) { F = new Date(100, 0, 1); T = new Date(100, 11, 31); } // a period over the year end searches all of 2000
            // Compares only month and day, projected onto 2000: for 10 to 20 March 2021 the window
            // is '3/10/2000' to '3/20/2000'. Only a start or end inside that window is tested
            // here. Reassigning F and T above changes only these locals, not the caller's dates.
            sql = "Select start_date,end_date,occassion from holiday_national where (start_date between '"+(F.getMonth()+1)+"/"+F.getDate()+"/"+(2000)+
                    "' and '"+(T.getMonth()+1)+"/"+T.getDate()+"/"+(2000)+"' or end_date between '"+(F.getMonth()+1)+"/"+F.getDate()+"/"+(2000)+
                    "' and '"+(T.getMonth()+1)+"/"+T.getDate()+"/"+(2000)+"')";
            // A second ResultSet is used because res is already closed.
            ResultSet res1 = session1.executeSQL(sql);
            if(res1.isBeforeFirst()){
                while(res1.next()){
                    noccassionArray[noccassionIndex] = res1.getString("occassion");
                    noccassionFDateArray[noccassionIndex] = res1.getDate("start_date");
                    noccassionTDateArray[noccassionIndex] = res1.getDate("end_date");
                    noccassionIndex++;
                }
            }
            res1.close();
        } catch (Exception ex) {
        }
    }

    /**
     * Loads the employee's unexpired leaves that overlap F up to T into the leave arrays. The
     * returned string is never changed from empty, so callers read results from the arrays.
     */
    public String getEmpLeavePeriod(int empID,Date F,Date T){
        String leaveName="";
        String sql;
        String f,t;

        f = F.getMonth()+1+"/"+F.getDate()+"/"+(F.getYear()+1900);
        t = T.getMonth()+1+"/"+T.getDate()+"/"+(T.getYear()+1900);

        leaveIndex=0;

        try {

            // Joining to staff_leave_types supplies the type name stored for display and the id
            // that decides full leave; the overlap test has the same three cases as the special
            // holiday query.
            sql = "Select slt.type,slt.id,from_date,to_date,reason from staff_leaves sl, staff_leave_types slt where sl.leave_type = slt.id and " +
                    "sl.staff_id='"+empID+"' and leave_expired=0 and (from_date between '"+f+"' and '"+t+"' or to_date between '"+f+
                    "' and '"+t+"' or '"+f+"' between from_date and to_date)";
            ResultSet res = session1.executeSQL(sql);
            if(res.isBeforeFirst()){
                while(res.next()){
                    leaveArray[leaveIndex] = res.getString("type");
                    leaveFDateArray[leaveIndex] = res.getDate("from_date");
                    leaveTDateArray[leaveIndex] = res.getDate("to_date");
                    // Leave types 9 and 10 do not count as full leave
                    leaveisLeaveArray[leaveIndex] = !(res.getInt("id")==9 || res.getInt("id")==10);
                    leaveRemarksArray[leaveIndex] = res.getString("reason");
                    leaveIndex++;
                }
            }
            res.close();

        } catch (Exception ex) {
        }
        return leaveName;
    }

    /**
     * Returns the comma-separated off days of the staff member's department, trimmed; "Sat,Sun" is
     * kept when no row matches or the query throws.
     */
    public String getEmpOffDays(int staffID){
        String offDays="Sat,Sun";
        try {
            // The id is quoted and joined to its department, so an unknown staffID yields no row
            // and the default.
            String sql="Select offDays from teachers t, departments d where t.department_id = d.id and t.id="+"'"+staffID+"'";
            ResultSet res = session1.executeSQL(sql);
            if (res.next()) {
                offDays = res.getString("offDays");
            }
            res.close();
        } catch (Exception ex) {

        }

        return offDays.trim();
    }
    /**
     * Ticks attended when the day has a punch row. Java passes references by value, so the
     * assignments to checkin, checkout, tv_in and tv_out change only local copies, and the
     * checkbox is the only result the caller sees; the compute methods call it with nulls and
     * empty strings.
     */
    public void getAttendanceInOut(Date Fdate,CheckBox attended,Date checkin,Date checkout,String tv_in, String tv_out){
        Date date;
        // Rebuilding from year, month and date drops the time of day: 5 March 2021 14:30 becomes 5
        // March 2021 00:00, which can equal a stored midnight attDate.
        date= new Date(Fdate.getYear(),Fdate.getMonth(),Fdate.getDate());
        long date1;
        date1 = date.getTime();
        attended.setChecked(false);
        for (int i=0;i<attendanceIndex;i++) {
            // Exact equality on milliseconds; the first matching row wins and the loop stops.
            if (date1 == attendanceDateArray[i].getTime()) {
                checkin = attendanceInDateArray[i];
                checkout = attendanceOutDateArray[i];
                tv_in = checkin.getMonth() + 1 + "/" + checkin.getDate() + "/" + (checkin.getYear() + 1900);
                tv_out = checkout.getMonth() + 1 + "/" + checkout.getDate() + "/" + (checkout.getYear() + 1900);
                attended.setChecked(true);
                break;
            }
        }
    }

    /**
     * Returns the day's first and last punch as a two-element array, both null when the day has no
     * punch, and writes them to the two TextViews as M/D/YYYY H:M:S without zero padding, for
     * example "3/5/2021 9:2:7".
     */
    public Date[] getAttendanceInOut(Date Fdate,CheckBox attended,TextView checkin,TextView checkout){
        Date[] attTime = new Date[2];
        Date date;
        date= new Date(Fdate.getYear(),Fdate.getMonth(),Fdate.getDate());
        long date1;
        date1 = date.getTime();
        attended.setChecked(false);
        // getAttendanceArrays compares the check-in text against this exact placeholder to detect
        // a day without a punch, so both must change together.
        checkin.setText("Not Checked-In yet");
        checkout.setText("Not Checked-Out yet");
        for (int i=0;i<attendanceIndex;i++) {
            if (date1 == attendanceDateArray[i].getTime()) {
                attTime[0] = attendanceInDateArray[i];
                attTime[1] = attendanceOutDateArray[i];
                checkin.setText(attTime[0].getMonth()+1+"/"+attTime[0].getDate()+"/"+(attTime[0].getYear()+1900)+" "+
                        attTime[0].getHours()+":"+attTime[0].getMinutes()+":"+attTime[0].getSeconds());
                checkout.setText(attTime[1].getMonth()+1+"/"+attTime[1].getDate()+"/"+(attTime[1].getYear()+1900)+" "+
                        attTime[1].getHours()+":"+attTime[1].getMinutes()+":"+attTime[1].getSeconds());
                attended.setChecked(true);
                break;
            }
        }
        return attTime;
    }

    /**
     * Returns the day's special holiday, else its national holiday, then lets any leave covering
     * the day replace that name; this variant treats neither Saturday nor Sunday as an off day.
     * The two boolean parameters are not read.
     */
    public String getEmpLeaveTypeOccassionSatSun(Date evaluationDate, boolean includeLeave, boolean includeOccassions){
        String occassionName="";
        String weekday=weekdayname(evaluationDate);

        for(int i=0;i<occassionIndex;i++){
            // The full timestamp is compared, so a date carrying a time of day later than a
            // midnight end_date counts as outside that holiday on its last day.
            if(evaluationDate.getTime()>=occassionFDateArray[i].getTime() && evaluationDate.getTime()<=occassionTDateArray[i].getTime()){
                occassionName=occassionArray[i];
                break;
            }
        }

        if(occassionName.equals("")==true) {
            // Maps the day onto 2000 to match how national holidays are stored: 14 August 2021
            // becomes 14 August 2000 at midnight.
            Date date=new Date(100,evaluationDate.getMonth(),evaluationDate.getDate());
            for (int i = 0; i < noccassionIndex; i++) {
                if (date.getTime() >= noccassionFDateArray[i].getTime() && date.getTime() <= noccassionTDateArray[i].getTime()) {
                    occassionName = noccassionArray[i];
                    break;
                }
            }
        }

        // Leaves are searched last and overwrite any holiday name, so a leave on a holiday reports
        // the leave type.
        for(int i=0;i<leaveIndex;i++){
            if(evaluationDate.getTime()>=leaveFDateArray[i].getTime() && evaluationDate.getTime()<=leaveTDateArray[i].getTime() ){
                boolean isfullleave=leaveisLeaveArray[i];
                occassionName=leaveArray[i];
                break;
            }
        }

        return occassionName.trim();
    }
    /**
     * Same lookup, but Sunday alone is an off day: it returns the empty string on a Sunday even if
     * a leave covers it.
     */
    public String getEmpLeaveTypeOccassionSat(Date evaluationDate, boolean includeLeave, boolean includeOccassions){
        String occassionName="";
        String weekday=weekdayname(evaluationDate);
        boolean cboffday=false;

        // == compares references here; this works because weekdayname returns elements of a
        // literal array and Java interns equal string literals, so "Sunday" from both places is
        // the same object.
        if(weekday=="Sunday"){
            cboffday = true;
            occassionName="Off Day";
        }else{
            cboffday = false;
            occassionName="";
        }

        // Holidays are searched only when the day is not already marked as an off day.
        if(occassionName.equals("")==true) {
            for (int i = 0; i < occassionIndex; i++) {
                if (evaluationDate.getTime() >= occassionFDateArray[i].getTime() && evaluationDate.getTime() <= occassionTDateArray[i].getTime()) {
                    occassionName = occassionArray[i];
                    break;
                }
            }
            if(occassionName.equals("")){
                Date date=new Date(100,evaluationDate.getMonth(),evaluationDate.getDate());
                for (int i = 0; i < noccassionIndex; i++) {
                    if (date.getTime() >= noccassionFDateArray[i].getTime() && date.getTime() <= noccassionTDateArray[i].getTime()) {
                        occassionName = noccassionArray[i];
                        break;
                    }
                }
            }
        }

        for(int i=0;i<leaveIndex;i++){
            if(evaluationDate.getTime()>=leaveFDateArray[i].getTime() && evaluationDate.getTime()<=leaveTDateArray[i].getTime() ){
                boolean isfullleave=leaveisLeaveArray[i];
                occassionName=leaveArray[i];
                break;
            }
        }

        // An off day returns the empty string whatever the leave loop found.
        return ((cboffday==false)?occassionName:"").trim();
    }

    /**
     * Saturday and Sunday are both off days here, and every comparison uses the day truncated to
     * midnight, so a date carrying the current time of day still matches a holiday or leave on its
     * last day.
     */
    public String getEmpLeaveTypeOccassion(Date evaluationDate, boolean includeLeave, boolean includeOccassions){
        String occassionName="";
        String weekday=weekdayname(evaluationDate);
        boolean cboffday;

        if(weekday=="Saturday" || weekday=="Sunday"){
            cboffday = true;
            occassionName="Off Day";
        }else{
            cboffday = false;
            occassionName="";
        }
        Date date = new Date(evaluationDate.getYear(),evaluationDate.getMonth(),evaluationDate.getDate());

        if(occassionName.equals("")==true) {
            for (int i = 0; i < occassionIndex; i++) {
                if (date.getTime() >= occassionFDateArray[i].getTime() && date.getTime() <= occassionTDateArray[i].getTime()) {
                    occassionName = occassionArray[i];
                    break;
                }
            }
            if(occassionName.equals("")){
                Date date2=new Date(100,date.getMonth(),date.getDate());
                for (int i = 0; i < noccassionIndex; i++) {
                    if (date2.getTime() >= noccassionFDateArray[i].getTime() && date2.getTime() <= noccassionTDateArray[i].getTime()) {
                        occassionName = noccassionArray[i];
                        break;
                    }
                }
            }
        }

        // The leave loop still runs on an off day, but the return below blanks its result.
        for(int i=0;i<leaveIndex;i++){
            if(date.getTime()>=leaveFDateArray[i].getTime() && date.getTime()<=leaveTDateArray[i].getTime() ){
                boolean isfullleave=leaveisLeaveArray[i];
                occassionName=leaveArray[i];
                break;
            }
        }

        return ((cboffday==false)?occassionName:"").trim();
    }

    /**
     * Differs from getEmpLeaveTypeOccassion in precedence: leaves are searched only when no
     * holiday matched, so a holiday name wins over a leave, and comparisons use the full
     * timestamp.
     */
    public String getEmpLeaveTypeOccassionNew(Date evaluationDate, boolean includeLeave, boolean includeOccassions){
        String occassionName="";
        String weekday=weekdayname(evaluationDate);
        boolean cboffday;

        if(weekday=="Saturday" || weekday=="Sunday"){
            cboffday = true;
            occassionName="Off Day";
        }else{
            cboffday = false;
            occassionName="";
        }

        if(occassionName.equals("")==true) {
            for (int i = 0; i < occassionIndex; i++) {
                if (evaluationDate.getTime() >= occassionFDateArray[i].getTime() && evaluationDate.getTime() <= occassionTDateArray[i].getTime()) {
                    occassionName = occassionArray[i];
                    break;
                }
            }
            if(occassionName.equals("")){
                Date date=new Date(100,evaluationDate.getMonth(),evaluationDate.getDate());
                for (int i = 0; i < noccassionIndex; i++) {
                    if (date.getTime() >= noccassionFDateArray[i].getTime() && date.getTime() <= noccassionTDateArray[i].getTime()) {
                        occassionName = noccassionArray[i];
                        break;
                    }
                }
            }

            if(occassionName.equals("")){
                for(int i=0;i<leaveIndex;i++){
                    if(evaluationDate.getTime()>=leaveFDateArray[i].getTime() && evaluationDate.getTime()<=leaveTDateArray[i].getTime() ){
                        boolean isfullleave=leaveisLeaveArray[i];
                        occassionName=leaveArray[i];
                        break;
                    }
                }
            }

        }

        return ((cboffday==false)?occassionName:"").trim();
    }

    /**
     * Checkbox form of the weekend-free lookup: cb_leave is cleared, then set to the full-leave
     * flag of the first leave covering the day. The cboffday box is left unchanged.
     */
    public String getEmpLeaveTypeOccassionSatSun(Date evaluationDate, CheckBox cb_leave, CheckBox cboffday){
        String occassionName="";
        String weekday=weekdayname(evaluationDate);

        cb_leave.setChecked(false);
        for(int i=0;i<occassionIndex;i++){
            if(evaluationDate.getTime()>=occassionFDateArray[i].getTime() && evaluationDate.getTime()<=occassionTDateArray[i].getTime()){
                occassionName=occassionArray[i];
                break;
            }
        }

        if(occassionName.equals("")==true) {
            Date date=new Date(100,evaluationDate.getMonth(),evaluationDate.getDate());
            for (int i = 0; i < noccassionIndex; i++) {
                if (date.getTime() >= noccassionFDateArray[i].getTime() && date.getTime() <= noccassionTDateArray[i].getTime()) {
                    occassionName = noccassionArray[i];
                    break;
                }
            }
        }

        for(int i=0;i<leaveIndex;i++){
            if(evaluationDate.getTime()>=leaveFDateArray[i].getTime() && evaluationDate.getTime()<=leaveTDateArray[i].getTime() ){
                boolean isfullleave=leaveisLeaveArray[i];
                occassionName=leaveArray[i];
                cb_leave.setChecked(isfullleave);
                break;
            }
        }
        return occassionName.trim();
    }

    /**
     * Checkbox form of the Sunday-only lookup; the off-day state is written to cboffday and read
     * back at the return to blank the result.
     */
    public String getEmpLeaveTypeOccassionSat(Date evaluationDate, CheckBox cb_leave, CheckBox cboffday){
        String occassionName="";
        String weekday=weekdayname(evaluationDate);

        cboffday.setChecked(false);
        if(weekday=="Sunday"){
            cboffday.setChecked(true);
            occassionName="Off Day";
        }else{
            cboffday.setChecked(false);
            occassionName="";
        }

        // Cleared before the search because callers reuse the same box for every day, so the
        // previous day's tick would otherwise remain.
        cb_leave.setChecked(false);
        if(occassionName.equals("")==true) {
            for (int i = 0; i < occassionIndex; i++) {
                if (evaluationDate.getTime() >= occassionFDateArray[i].getTime() && evaluationDate.getTime() <= occassionTDateArray[i].getTime()) {
                    occassionName = occassionArray[i];
                    break;
                }
            }
            if(occassionName.equals("")){
                Date date=new Date(100,evaluationDate.getMonth(),evaluationDate.getDate());
                for (int i = 0; i < noccassionIndex; i++) {
                    if (date.getTime() >= noccassionFDateArray[i].getTime() && date.getTime() <= noccassionTDateArray[i].getTime()) {
                        occassionName = noccassionArray[i];
                        break;
                    }
                }
            }
        }

        for(int i=0;i<leaveIndex;i++){
            if(evaluationDate.getTime()>=leaveFDateArray[i].getTime() && evaluationDate.getTime()<=leaveTDateArray[i].getTime() ){
                boolean isfullleave=leaveisLeaveArray[i];
                occassionName=leaveArray[i];
                cb_leave.setChecked(isfullleave);
                break;
            }
        }
        // The returned name is empty whenever cboffday was ticked above, that is on Sundays.
        return ((cboffday.isChecked()==false)?occassionName:"").trim();
    }

    /**
     * The lookup used by computeWorkingHoursPeriodEmpOccassion and getAttendanceArrays: ticks
     * cboffday for Saturday and Sunday, searches special then national holidays only on working
     * days, then lets any covering leave overwrite the name and set cb_leave from its full-leave
     * flag. For a Saturday covered by an Official Duty leave, cboffday is ticked and "Official
     * Duty" is still returned.
     */
    public String getEmpLeaveTypeOccassion(Date evaluationDate, CheckBox cb_leave, CheckBox cboffday){
        String occassionName="";
        String weekday=weekdayname(evaluationDate);

        if(weekday=="Saturday" || weekday=="Sunday"){
            cboffday.setChecked(true);
            occassionName="Off Day";
        }else{
            cboffday.setChecked(false);
            occassionName="";
        }
        cb_leave.setChecked(false);
        // Truncated to midnight because callers pass dates from dateadd, which carry the time of
        // day of the moment of the call.
        Date date=new Date(evaluationDate.getYear(),evaluationDate.getMonth(),evaluationDate.getDate());

        if(occassionName.equals("")==true) {
            for (int i = 0; i < occassionIndex; i++) {
                if (date.getTime() >= occassionFDateArray[i].getTime() && date.getTime() <= occassionTDateArray[i].getTime()) {
                    occassionName = occassionArray[i];
                    break;
                }
            }
            if(occassionName.equals("")){
                // The same midnight day projected onto 2000 for the national holiday ranges.
                Date date2=new Date(100,date.getMonth(),date.getDate());
                for (int i = 0; i < noccassionIndex; i++) {
                    if (date2.getTime() >= noccassionFDateArray[i].getTime() && date2.getTime() <= noccassionTDateArray[i].getTime()) {
                        occassionName = noccassionArray[i];
                        break;
                    }
                }
            }
        }
        for(int i=0;i<leaveIndex;i++){
            if(date.getTime()>=leaveFDateArray[i].getTime() && date.getTime()<=leaveTDateArray[i].getTime() ){
                boolean isfullleave=leaveisLeaveArray[i];
                occassionName=leaveArray[i];
                cb_leave.setChecked(isfullleave);
                break;
            }
        }
        return ((cboffday.isChecked()==false || occassionName.equals("Official Duty"))?occassionName:"").trim(); // Official Duty is kept even on an off day
    }

    /**
     * Checkbox form where holidays take precedence: the leave search and the cb_leave tick happen
     * only on a working day with no special or national holiday, and comparisons use the full
     * timestamp.
     */
    public String getEmpLeaveTypeOccassionNew(Date evaluationDate, CheckBox cb_leave, CheckBox cboffday){
        String occassionName="";
        String weekday=weekdayname(evaluationDate);

        if(weekday=="Saturday" || weekday=="Sunday"){
            cboffday.setChecked(true);
            occassionName="Off Day";
        }else{
            cboffday.setChecked(false);
            occassionName="";
        }

        cb_leave.setChecked(false);
        if(occassionName.equals("")==true) {
            for (int i = 0; i < occassionIndex; i++) {
                if (evaluationDate.getTime() >= occassionFDateArray[i].getTime() && evaluationDate.getTime() <= occassionTDateArray[i].getTime()) {
                    occassionName = occassionArray[i];
                    break;
                }
            }
            if(occassionName.equals("")){
                Date date=new Date(100,evaluationDate.getMonth(),evaluationDate.getDate());
                for (int i = 0; i < noccassionIndex; i++) {
                    if (date.getTime() >= noccassionFDateArray[i].getTime() && date.getTime() <= noccassionTDateArray[i].getTime()) {
                        occassionName = noccassionArray[i];
                        break;
                    }
                }
                if(occassionName.equals("")){
                    for(int i=0;i<leaveIndex;i++){
                        if(evaluationDate.getTime()>=leaveFDateArray[i].getTime() && evaluationDate.getTime()<=leaveTDateArray[i].getTime() ){
                            boolean isfullleave=leaveisLeaveArray[i];
                            occassionName=leaveArray[i];
                            cb_leave.setChecked(isfullleave);
                            break;
                        }
                    }
                }
            }
        }
        return ((cboffday.isChecked()==false)?occassionName:"").trim();
    }

    /**
     * Sums the working hours owed for each day of the period after removing off days, leaves and
     * holidays, using the arrays already filled for the same period. Callers pass one day past the
     * last day wanted, because the loop stops one day short of T.
     */
    public int computeWorkingHoursPeriodEmpOccassion(Date F,Date T){

        int totalHours=0;
        long days;
        int hours=0;
        Date date1,date2;

        CheckBox cb_leave=new CheckBox(con);
        CheckBox cbOffday=new CheckBox(con);
        CheckBox cbAttendanceMarked = new CheckBox(con);
        cb_leave.setChecked(false);
        cbOffday.setChecked(false);
        cbAttendanceMarked.setChecked(false);
        date1=F;
        date2=T;
        // For F = 1 March and T = 3 March, T+1 is 4 March, the difference truncates to 3 days, and
        // j runs 1 and 2, covering 1 and 2 March only. dateadd keeps the current time of day, so
        // if F carries a later time of day than the moment of the call, the truncated count falls
        // by one.
        days=datediff("d",date1,dateadd("d",1,date2));

        for(int j=1;j<days;j++) {
            date2=dateadd("d",j-1,date1);
            // Called first so cb_leave and cbOffday hold this day's flags when they are read
            // below; the same boxes are reused across iterations.
            String eventName=getEmpLeaveTypeOccassion(date2, cb_leave, cbOffday);
            hours = computeworkingHours(date2);
            // Resolves to the six-argument overload, whose only visible effect is ticking or
            // clearing cbAttendanceMarked.
            getAttendanceInOut(date2,cbAttendanceMarked,null,null,"","");
            // Short Leave halves the day with integer division, 8 to 4 and 7 to 3. With no punch,
            // an off day, any event name or a full leave gives 0; a non-empty name already covers
            // Official Duty. With a punch, only an off day gives 0, so a leave day with a punch
            // still counts in full.
            if (eventName.equals("Short Leave")) {
                hours = hours / 2;
            } else if (cbAttendanceMarked.isChecked() == false) {
                if (eventName.equals("Official Duty") || cbOffday.isChecked() == true
                        || eventName.equals("") == false || cb_leave.isChecked() == true) {
                    hours = 0;
                }
            } else if (cbOffday.isChecked() == true) {
                hours = 0;
            }
            totalHours+=hours;
        }
        return totalHours;
    }
    /**
     * The same day walk and hour rules, but it classifies days with the Sunday-only lookup, so
     * Saturdays count as working days.
     */
    public int computeWorkingHoursPeriodEmpOccassionSat(Date F,Date T){

        int totalHours=0;
        long days;
        int hours=0;
        Date date1,date2;

        CheckBox cb_leave=new CheckBox(con);
        CheckBox cbOffday=new CheckBox(con);
        CheckBox cbAttendanceMarked=new CheckBox(con);
        cb_leave.setChecked(false);
        cbOffday.setChecked(false);
        cbAttendanceMarked.setChecked(false);
        date1=F;
        date2=T;
        days=datediff("d",date1,dateadd("d",1,date2));

        for(int j=1;j<days;j++) {
            date2=dateadd("d",j-1,date1);
            String eventName=getEmpLeaveTypeOccassionSat(date2, cb_leave, cbOffday);
            hours = computeworkingHours(date2);
            getAttendanceInOut(date2,cbAttendanceMarked,null,null,"","");
            if (eventName.equals("Short Leave")) {
                hours = hours / 2;
            } else if (cbAttendanceMarked.isChecked() == false) {
                if (eventName.equals("Official Duty") || cbOffday.isChecked() == true
                        || eventName.equals("") == false || cb_leave.isChecked() == true) {
                    hours = 0;
                }
            } else if (cbOffday.isChecked() == true) {
                hours = 0;
            }
            totalHours+=hours;
        }
        return totalHours;
    }

    /**
     * Returns the working hours for the day: 8 unless a special_working_hours range contains its
     * date, in which case the first matching row's value is used. A failed query also yields 8.
     */
    public int computeworkingHours(Date dateFrom){

        int whrs=8;

        try {
            // Only the month, day and year are sent, so the time of day in dateFrom has no effect.
            String sql = "Select working_hours from special_working_hours where '" +(dateFrom.getMonth()+1)+"/"+dateFrom.getDate()+
                    "/"+(dateFrom.getYear()+1900)+"' between start_date and end_date";
            ResultSet rs = session1.executeSQL(sql);
            if(rs.next()){
                whrs=rs.getInt("working_hours");
            }
            rs.close();
        } catch (Exception ex) {
        }
        return whrs;
    }

    /**
     * Returns tdate minus fdate in minutes for "n" or whole days for "d", in either letter case.
     * TimeUnit division truncates toward zero, so 90 minutes gives 0 days and minus 36 hours gives
     * -1. Any other unit, or a null date that throws, returns -1.
     */
    public long datediff(String type,Date fdate,Date tdate){
        String t=type.toLowerCase();
        long dDiff=-1;

        try {
            long diff = tdate.getTime() - fdate.getTime();
            if (t .equals("n")){
                dDiff = TimeUnit.MILLISECONDS.toMinutes(diff);
            }else if (t .equals("d")){
                dDiff = TimeUnit.MILLISECONDS.toDays(diff);
            }
        } catch (Exception ex) {
        }
        return dDiff;
    }

    /**
     * Returns the English weekday name, or the empty string if the date is null and the call
     * throws.
     */
    public String weekdayname(Date date){
        String day="";
        // Slot 0 is empty because Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
        String[] days={"","Sunday","Monday","Tuesday","Wednesday","Thursday","Friday","Saturday"};
        try {
            Calendar calendar = Calendar.getInstance();
            // Calendar recomputes its fields only when read, so setting the day before the month
            // and year does not clamp it against the current month.
            calendar.set(Calendar.DATE, date.getDate());
            calendar.set(Calendar.MONTH, date.getMonth());
            calendar.set(Calendar.YEAR,date.getYear()+1900);
            day=days[calendar.get(Calendar.DAY_OF_WEEK)];
        } catch (Exception ex) {
        }
        return day;
    }

    /**
     * Adds i units of the given kind, which are lowercase letters as in datediff plus "m", "y",
     * "h" and "s", to the year, month and day of date. Hours, minutes and seconds come from the
     * moment of the call, not from date, and an unknown unit returns the day unchanged. A null
     * date returns null.
     */
    public Date dateadd(String type,int i,Date date){
        String t=type.toLowerCase();
        Date dt=null;

        try {
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.DATE, date.getDate());
            calendar.set(Calendar.MONTH, date.getMonth());
            calendar.set(Calendar.YEAR,date.getYear()+1900);
            if (t .equals("d")){
                calendar.add(calendar.DATE, i);
            }else if (t .equals("m")){
                calendar.add(calendar.MONTH, i);
            }else if (t .equals("y")){
                calendar.add(calendar.YEAR, i);
            }else if (t .equals("h")){
                calendar.add(calendar.HOUR, i);
            }else if (t .equals("n")){
                calendar.add(calendar.MINUTE, i);
            }else if (t .equals("s")){
                calendar.add(calendar.SECOND, i);
            }
            dt=calendar.getTime();
        } catch (Exception ex) {
        }
        return dt;
    }

    /**
     * Reads the float's decimal digits as minutes rather than as a fraction of an hour: 4 prints
     * as "4.0" and gives 240, 2.45 gives 120 + 45 = 165, and 1.5 prints as "1.5" and gives 65, not
     * 90.
     */
    public int computeExemptedMins(float floatTime){
        int mins=0;
        String time=String.valueOf(floatTime);
        if(time.indexOf(".")==-1){
            // Reached only when String.valueOf prints no decimal point.
            mins = (int)floatTime * 60;
        }else {
            String hours = time.substring(0, time.indexOf("."));
            String minspart = time.substring(time.indexOf(".") + 1, time.length());
            mins = (Integer.parseInt(hours) * 60) + Integer.parseInt(minspart);
        }

        return mins;
    }

    /**
     * Adds hoursFloat to fdate using the same decimal-digits-as-minutes reading as
     * computeExemptedMins: 8 prints as "8.0" and adds 480 minutes, so 9:00 becomes 17:00.
     */
    public Date dateAddHours(float hoursFloat,Date fdate){
        Date date=null;
        int mins=0;
        String time=String.valueOf(hoursFloat);
        if(time.indexOf(".")==-1){
            date = new Date(fdate.getTime() + TimeUnit.HOURS.toMillis((int)hoursFloat));
        }else {
            String hours = time.substring(0, time.indexOf("."));
            String minspart = time.substring(time.indexOf(".") + 1, time.length());
            mins = (Integer.parseInt(hours) * 60) + Integer.parseInt(minspart);
            date = new Date(fdate.getTime() + TimeUnit.MINUTES.toMillis(mins));
        }

        return date;
    }

    /**
     * Returns verify_mode of the first punch row for the staff member whose attendance_date
     * matches attDate, defaulting to 1. attDate is inserted in Date.toString form, and the machine
     * name is assigned to a local parameter, so the caller never sees it.
     */
    public int getVerifyModeMacName(int staff_id,Date attDate,String machineName){
        int vm=1;
        try {
            String sql = "SELECT verify_mode,am.name FROM Teachers t INNER JOIN Staff_Attendance sa ON t.ID = sa.staff_Id INNER JOIN Att_Machines am ON sa.machine_id = am.ID " +
                    "where t.id = '" + staff_id + "' AND attendance_date ='" + attDate + "'";
            ResultSet rs = session1.executeSQL(sql);
            if (rs.next()) {
                vm = rs.getInt("verify_Mode");
                machineName = "("+rs.getString("name")+")";
            }
            rs.close();
        }catch (Exception ex){

        }
        return vm;
    }

    /**
     * Builds the attendance report for From up to To or today, whichever is earlier: one row per
     * day that has a punch, an event or an absence, then three summary rows. rowCounter is
     * incremented before each write, so index 0 of every array is never used and each array needs
     * room for the listed days plus the three summary rows plus one.
     */
    public void getAttendanceArrays(int staff_id,Date From,Date To,TextView[] tv_idx,TextView[] tv_checkin,TextView[] tv_checkout,
                                    TextView[] tv_duration, TextView tv_served, TextView tv_exempted, TextView tv_minreq){
        Date date2;
        date2 = From;
        boolean cboffday,cb_leave;
        attMarkedObj=new CheckBox(con);

        Date now=new Date();
        Date periodEnd;

        try {
            Date timeIn,timeOut;
            int totalminutes=0;

            // Only checks that a current staff member exists; leftInstitute must be 0 or 2 and
            // every join must match, or the method reports no record and stops.
            String sql="Select t.Name,Nick_Name,Gender,Email,nid,designation_id,t.campus_id,address,department_id,Mobile,d.name as dname,dt.title as dtname,c.campus_name as cname "+
                    "from Teachers t, departments d, designation_types dt, campuses c where t.department_id = d.id and t.designation_id = dt.id and t.campus_id = c.campus_id and t.ID="+"'"+staff_id+"' and leftInstitute in (0,2)";
            ResultSet res = session1.executeSQL(sql);
            if(res==null){
                session1.MsgBox("No employee Record found!",con);
                return;
            }else{
                if(res.isBeforeFirst()==false){
                    res.close();
                    session1.MsgBox("No employee Record found!",con);
                    return;
                }
            }
            res.close();
            // Clipping to now keeps future days out of the report; periodEnd is one day later
            // because the fetch queries treat a date string as midnight and the hour sum stops one
            // day short of its end.
            Date lastDay = (To.getTime()>now.getTime())?now:To;
            periodEnd = dateadd("d",1,lastDay);


            // The result is only probed and closed; nothing from it is used.
            sql="Select Name from teachers where Picture Is Not Null and ID ="+"'"+staff_id+"'";
            ResultSet res1 = session1.executeSQL(sql);
            res1.isBeforeFirst();
            res1.close();

            // The three fetches must run before computeWorkingHoursPeriodEmpOccassion and the day
            // loop, because both read only these arrays.
            getOccassionPeriod(From,periodEnd);
            getEmpLeavePeriod(staff_id,From,periodEnd);
            getEmpAttendancePeriod(staff_id,From,periodEnd);

            int totalAssignableHours = computeWorkingHoursPeriodEmpOccassion(From,periodEnd);

            // Scratch widgets passed to the lookup methods as carriers for per-day flags and
            // texts; they are reset at the start of every day.
            CheckBox offday = new CheckBox(con);
            CheckBox leavecb = new CheckBox(con);
            TextView dtCheckIn = new TextView(con);
            TextView dtCheckOut = new TextView(con);

            boolean continuePrinting=false;
            int rowCounter=0;
            int exemptedHours=0;
            int safeIndex=1;
            String strIn,strOut;
            String durationInHrs;
            // Walks one day at a time from From up to To or today, whichever is earlier, inclusive.
            while(datediff("d",date2,lastDay)>=0 || continuePrinting==true) {
                String date2day=weekdayname(date2);

                offday.setChecked(false);
                attMarkedObj.setChecked(false);
                dtCheckIn.setText("");
                dtCheckOut.setText("");
                leavecb.setChecked(false);

                Date[] ttimes;
                // ttimes holds two nulls on a day without a punch, and strIn then holds the
                // placeholder text.
                ttimes = getAttendanceInOut(date2, attMarkedObj, dtCheckIn, dtCheckOut);
                timeIn = ttimes[0];
                timeOut = ttimes[1];

                strIn = dtCheckIn.getText().toString();
                strOut = dtCheckOut.getText().toString();

                String occassionName = getEmpLeaveTypeOccassion(date2, leavecb, offday);
                cboffday = offday.isChecked();
                cb_leave=leavecb.isChecked();
                // An Official Duty day on a weekend is treated as a working day for the rest of
                // this iteration.
                if(cboffday==true){
                    if(occassionName.equals("Official Duty")){
                        cboffday=false;
                    }else{
                        cboffday=true;
                    }
                }

                String rowMark="*";
                String odMark="(OD)";
                String statusMark;
                boolean noDuration;

                // No punch on a working day: with an event, the day's hours become exempted;
                // otherwise the day is reported as Absent.
                if (strIn.equals("Not Checked-In yet")==true && cboffday==false) {
                    if (occassionName.equals("")==false) {
                        strOut = "" + occassionName;
                        int dayHours = computeworkingHours(date2);
                        // A full leave or Official Duty exempts the whole day; Short Leave exempts
                        // half of it with integer division, 8 to 4, and any other name, such as a
                        // holiday, the whole day.
                        if (cb_leave==true || occassionName.equals("Official Duty")) {
                            exemptedHours += dayHours;
                        }else{
                            if (occassionName.equals("Short Leave")) {
                                computeExemptedMins(dayHours / 2);
                                dayHours = dayHours / 2;
                            }
                            exemptedHours += dayHours;
                        }
                        statusMark="";
                        rowMark="*";
                        noDuration=false;
                    }else{
                        statusMark="";
                        strOut = "Absent";
                        noDuration=false;
                        rowMark="";
                    }
                }else if (strIn.equals("Not Checked-In yet")==false) {

                    // Only ensures the lookup runs; its return value is not kept.
                    getVerifyModeMacName(staff_id,date2,"");

                    // Short Leave with a punch exempts half of the day's hours; a punched off day
                    // exempts the full day and keeps the "*" mark.
                    if (occassionName.equals("Short Leave")==true) {
                        rowMark = "*&frac12;";
                        exemptedHours += computeworkingHours(date2) / 2;
                    } else if (cboffday == false) {
                        rowMark = "";
                    }else{
                        exemptedHours += computeworkingHours(date2);
                    }

                    // A usable duration needs distinct first and last punches at least 30 minutes
                    // apart: punches at 9:00 and 9:20 give 20 minutes and take the else path.
                    if (timeIn.getTime()!=timeOut.getTime() && datediff("n",timeIn,timeOut)>=30) {
                        getVerifyModeMacName(staff_id,timeOut,"");
                        statusMark="";
                        noDuration=false;
                    }else{
                        if(occassionName.equals("Official Duty")){
                            // An Official Duty day with a single punch gets a check-out
                            // synthesized as check-in plus the day's working hours. This text is
                            // D/M/YYYY, while the check-in text is M/D/YYYY.
                            timeOut=dateAddHours(computeworkingHours(date2),timeIn);
                            strOut = timeOut.getDate()+"/"+(timeOut.getMonth()+1)+"/"+(timeOut.getYear()+1900)+"  "+timeOut.getHours()+":"+timeOut.getMinutes()+":"+timeOut.getSeconds();
                            statusMark="(OD)";
                            noDuration=false;
                        }else if(occassionName.equals("Short Leave")==false){
                            strOut = "Not Checked-Out yet";
                            statusMark="";
                            noDuration=true;
                        }else{
                            statusMark="(SL)";
                            noDuration=false;
                        }
                    }

                }else{
                    // Reached only on an off day without a punch; timeIn is null, so strIn becomes
                    // the text "null", which the row checks below use to skip the day.
                    strIn = "" + timeIn;
                    strOut = "" + timeOut;
                    statusMark="";
                    noDuration=true;
                    rowMark="";
                }

                if (noDuration==false) {
                    if(occassionName.equals("Official Duty")==true && statusMark.equals("(OD)")==false && timeIn!=null){ // an Official Duty day without a punch has no check-in to add hours to
                        timeOut=dateAddHours(computeworkingHours(date2),timeIn);
                        strOut = timeOut.getDate()+"/"+(timeOut.getMonth()+1)+"/"+(timeOut.getYear()+1900)+"  "+timeOut.getHours()+":"+timeOut.getMinutes()+":"+timeOut.getSeconds();
                    }else{
                        // Short Leave days are marked "(SL)"; other days keep the status mark
                        // chosen above.
                        odMark = (occassionName.equals("Short Leave")==true && statusMark.equals("<b>(SL)<b>")==false) ? "(SL)" : statusMark;
                    }
                    // With null times datediff returns -1, but rows for days without a punch print
                    // "N/A" rather than this duration. Example: 485 minutes gives "8 hr(s) and 5
                    // mn(s)".
                    int diff = (int)datediff("n",timeIn,timeOut);
                    durationInHrs=diff/60+" hr(s) and "+diff%60+" mn(s)";
                    if (timeIn != null) totalminutes += diff; // without a check-in, datediff gives -1
                    statusMark = odMark;
                }else{
                    durationInHrs="N/A";
                }

                // A punched day prints the three-letter weekday and the check-in text, for example
                // "Fri 3/5/2021 9:2:7".
                if (strIn.indexOf("Not Checked-In yet")==-1) {
                    if (strIn.equals("null")==false) {
                        rowCounter++;
                        tv_idx[rowCounter].setText(rowCounter+statusMark+rowMark);
                        tv_checkin[rowCounter].setText(date2day.substring(0,3)+" "+strIn);
                        tv_checkout[rowCounter].setText(strOut);
                        tv_duration[rowCounter].setText(durationInHrs);
                        tv_idx[rowCounter].setVisibility(View.VISIBLE);
                        tv_checkin[rowCounter].setVisibility(View.VISIBLE);
                        tv_checkout[rowCounter].setVisibility(View.VISIBLE);
                        tv_duration[rowCounter].setVisibility(View.VISIBLE);
                    }
                }else if((occassionName.equals("")==false || strOut.indexOf("Absent")!=-1) && strIn.equals("null")==false){
                    rowCounter++;
                    tv_idx[rowCounter].setText(rowCounter+statusMark+rowMark);
                    tv_checkin[rowCounter].setText(date2day.substring(0,3)+" "+date2.getDate()+"/"+(date2.getMonth()+1)+"/"+(date2.getYear()+1900));
                    tv_checkout[rowCounter].setText(strOut);
                    tv_checkout[rowCounter].setTextColor(Color.rgb(180,0,0));
                    tv_duration[rowCounter].setText("N/A");
                    tv_idx[rowCounter].setVisibility(View.VISIBLE);
                    tv_checkin[rowCounter].setVisibility(View.VISIBLE);
                    tv_checkout[rowCounter].setVisibility(View.VISIBLE);
                    tv_duration[rowCounter].setVisibility(View.VISIBLE);
                }
                safeIndex++;
                // dateadd gives the next day at the current time of day; because datediff
                // truncates toward zero, a date2 less than a day after lastDay still gives 0,
                // which keeps the last day in the walk.
                date2=dateadd("d",1,date2);
                if(safeIndex>5000){
                    continuePrinting=true;
                }
            }

            // Served time comes from the summed minutes. Required and exempted times are whole
            // hours times 60, so their minutes part is always 0: 22 working days of 8 hours give
            // "176 hr(s) and 0 mn(s)".
            String tmins=(totalminutes/60)+" hr(s) and "+(totalminutes % 60)+" mn(s)";
            int reqMins = totalAssignableHours * 60;

            String minutesreq = (reqMins/60)+" hr(s) and "+(reqMins % 60)+" mn(s)";

            int exemptedMinutes=exemptedHours*60;
            String exemptedTime = (exemptedMinutes/60)+" hr(s) and "+((exemptedMinutes) % 60)+" mn(s)";

            // The three summary rows follow the day rows in blue, using the label column for the
            // caption and the duration column for the value.
            rowCounter++;
            tv_idx[rowCounter].setText("");
            tv_checkin[rowCounter].setText("");
            tv_checkout[rowCounter].setTextColor(Color.rgb(0, 0, 180));
            tv_checkout[rowCounter].setText("Served Hour(s)");
            tv_duration[rowCounter].setTextColor(Color.rgb(0, 0, 180));
            tv_duration[rowCounter].setText(tmins);
            tv_idx[rowCounter].setVisibility(View.VISIBLE);
            tv_checkin[rowCounter].setVisibility(View.VISIBLE);
            tv_checkout[rowCounter].setVisibility(View.VISIBLE);
            tv_duration[rowCounter].setVisibility(View.VISIBLE);

            rowCounter++;
            tv_idx[rowCounter].setText("");
            tv_checkin[rowCounter].setText("");
            tv_checkout[rowCounter].setTextColor(Color.rgb(0, 0, 180));
            tv_checkout[rowCounter].setText("Exempted Hour(s)");
            tv_duration[rowCounter].setTextColor(Color.rgb(0, 0, 180));
            tv_duration[rowCounter].setText(""+exemptedTime);
            tv_idx[rowCounter].setVisibility(View.VISIBLE);
            tv_checkin[rowCounter].setVisibility(View.VISIBLE);
            tv_checkout[rowCounter].setVisibility(View.VISIBLE);
            tv_duration[rowCounter].setVisibility(View.VISIBLE);

            rowCounter++;
            tv_idx[rowCounter].setText("");
            tv_checkin[rowCounter].setText("");
            tv_checkout[rowCounter].setTextColor(Color.rgb(0, 0, 180));
            tv_checkout[rowCounter].setText("Min.Req.Hour(s)");
            tv_duration[rowCounter].setTextColor(Color.rgb(0, 0, 180));
            tv_duration[rowCounter].setText(""+minutesreq);
            tv_idx[rowCounter].setVisibility(View.VISIBLE);
            tv_checkin[rowCounter].setVisibility(View.VISIBLE);
            tv_checkout[rowCounter].setVisibility(View.VISIBLE);
            tv_duration[rowCounter].setVisibility(View.VISIBLE);

            // The same totals are also written to the separate summary views.
            tv_served.setText(tmins);
            tv_exempted.setText(""+exemptedTime);
            tv_minreq.setText(""+minutesreq);


        } catch (Exception ex) {
            // Any exception, including running past the end of the supplied TextView arrays, stops
            // the report with a Toast, leaving already-filled rows in place.
            Toast.makeText(con,ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
}
