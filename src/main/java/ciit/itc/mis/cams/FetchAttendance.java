/*
 * Builds a staff member's attendance log for a date range from SQL queries run through session1,
 * and totals the hours served, exempted and required. The period loaders fill fixed 100-slot field
 * arrays, each with its own count field: daily first and last punches, special and national
 * holidays, and leaves. The per-day lookups read only those arrays, so the loaders must first run
 * for the same period. Each day is classified in a fixed order: weekend, then special holiday,
 * then national holiday, with a matching leave replacing a holiday except in the New variants.
 * That classification decides which hours the day requires and which it exempts.
 * getAttendanceArrays runs the whole chain and writes one row per listed day, then three summary
 * rows, into TextView arrays supplied by the caller.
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

public class FetchAttendance  extends AppCompatActivity{
    /**
     * Per-day rows from getEmpAttendancePeriod, parallel by index: the day itself at midnight
     * (used for matching), then its first and last punch in the next two arrays. Only slots below
     * attendanceIndex hold data from the latest load.
     */
    Date []attendanceDateArray=new Date[100];
    Date []attendanceInDateArray=new Date[100];
    Date []attendanceOutDateArray=new Date[100];
    /**
     * Reused by getAttendanceArrays as the per-day "has punches" flag that getAttendanceInOut
     * sets.
     */
    CheckBox attMarkedObj;
    /**
     * Context used to create the scratch CheckBoxes and TextViews and to show toasts and message
     * boxes. It must be assigned before computeWorkingHoursPeriodEmpOccassion, its Sat variant or
     * getAttendanceArrays runs.
     */
    Context con;

    /**
     * Special holidays from holiday_special, filled by getOccassionPeriod up to occassionIndex:
     * each has a name and an inclusive first and last date.
     */
    String []occassionArray = new String[100];
    Date []occassionFDateArray=new Date[100];
    Date []occassionTDateArray=new Date[100];

    /**
     * National holidays from holiday_national. Their dates lie in the year 2000, so the lookups
     * compare them against the looked-up day moved into that year.
     */
    String []noccassionArray = new String[100];
    Date []noccassionFDateArray=new Date[100];
    Date []noccassionTDateArray=new Date[100];


    /**
     * Leaves from getEmpLeavePeriod up to leaveIndex: the type name, its inclusive range, whether
     * the type counts as leave (false for type ids 9 and 10) and the reason text.
     */
    String []leaveArray = new String[100];
    Date []leaveFDateArray=new Date[100];
    Date []leaveTDateArray=new Date[100];
    boolean []leaveisLeaveArray=new boolean[100];
    String []leaveRemarksArray = new String[100];

    /**
     * Counts of filled slots. Each loader resets its own count to 0 before reading, so a reload
     * replaces the earlier rows rather than appending to them.
     */
    int attendanceIndex,occassionIndex,noccassionIndex,leaveIndex;
    /**
     * Runs every query and shows the message boxes; each loader and getAttendanceArrays calls it,
     * so it must be set first.
     */
    public SessionClass session1;



/**
 * Loads nothing here, so every array stays empty and every count stays 0 until a loader runs.
 */
protected void onCreate(Bundle savedInstanceState){
    super.onCreate(savedInstanceState);

}

    /**
     * Loads one row per calendar day on which empID has punches between fDate and tDate: the day,
     * its earliest punch and its latest punch. A day with a single punch gets the same time for in
     * and out.
     */
    public void getEmpAttendancePeriod( int empID,Date fDate,Date tDate){
        // Formats the date as M/D/YYYY with no zero padding; for example, 7 March 2024 becomes
        // "3/7/2024", because getMonth counts from 0 and getYear counts from 1900.
        String St = (fDate.getMonth()+1)+"/"+fDate.getDate()+"/"+(fDate.getYear()+1900);
        String Et = (tDate.getMonth()+1)+"/"+tDate.getDate()+"/"+(tDate.getYear()+1900);
        attendanceIndex=0;
        try{

            // Rebuilding each timestamp from its month, day and year strips the time, so grouping
            // on it yields one row per day. Et is a bare date, so it compares as midnight of that
            // day, and later punches on that day fall outside the range.
            String sql="Select convert(smalldatetime,convert(varchar,datepart(M,attendance_date))+'/'+convert(varchar,datepart(D,attendance_date))+'/'+convert(varchar,datepart(YYYY,attendance_date))) as attDate,"+
                    "min(attendance_date) as TimeIn, max(attendance_date) as TimeOut from staff_attendance where "+
                    "staff_id='"+empID+"' and attendance_date between '"+St+"' and '"+Et+
                    "' group by convert(smalldatetime,convert(varchar,datepart(M,attendance_date))+'/'+convert(varchar,datepart(D,attendance_date))+'/'+convert(varchar,datepart(YYYY,attendance_date)))";

            ResultSet rs=session1.executeSQL(sql);
           // isBeforeFirst is false for an empty result, which leaves attendanceIndex at 0.
           if (rs.isBeforeFirst()){
              while(rs.next()){
                    // A 101st day throws an index exception before the count is raised. The rows
                    // already read stay, with attendanceIndex at 100, and the catch below reports
                    // the error.
                    attendanceInDateArray[attendanceIndex]=rs.getTimestamp("TimeIn");
                    attendanceOutDateArray[attendanceIndex]=rs.getTimestamp("TimeOut");
                    attendanceDateArray[attendanceIndex]=rs.getDate("attDate");
                   attendanceIndex++;
               }
           }
          rs.close();
        }catch(Exception e){
       // Any exception from the query or the copy ends here as a message box. The caller sees only
       // the rows counted so far.
       session1.MsgBox(e.getMessage(),this);
       }
       }

 /**
  * Reloads both holiday lists for the period. Any exception is swallowed, which leaves whatever
  * rows were counted before it.
  */
 public void getOccassionPeriod(Date fDate,Date tDate){

        try {
            occassionIndex=0;
            noccassionIndex=0;
            String St = (fDate.getMonth() + 1) + "/" + fDate.getDate() + "/" + (fDate.getYear() + 1900);
            String Et = (tDate.getMonth() + 1) + "/" + tDate.getDate() + "/" + (tDate.getYear() + 1900);

            // Holidays that start or end inside the period, or span all of it, are read.
            String sql = "Select start_date,end_date,occassion from holiday_special where "+
                    "(start_date between '" + St+ "' and '"+ Et + "' or end_date between '"+ St+ "' and '" + Et + "' or '" + St + "' between start_date and end_date)";
            ResultSet rs = session1.executeSQL(sql);
            if (rs.isBeforeFirst()) {
                while (rs.next()) {
                    occassionArray[occassionIndex]=rs.getString("occassion");
                    occassionFDateArray[occassionIndex]=rs.getDate("start_date");
                    occassionTDateArray[occassionIndex]=rs.getDate("end_date");
                    occassionIndex++;
                }
            }
            rs.close();
            // national holidays are stored against the year 2000
            if (tDate.getYear() > fDate.getYear()) { fDate = new Date(100, 0, 1); tDate = new Date(100, 11, 31); } // a period over the year end searches all of 2000
            // Only the month and day of the bounds are used, with the year fixed to 2000. For
            // example, 1 March to 31 March 2024 queries '3/1/2000' through '3/31/2000'.
            sql = "Select start_date,end_date,occassion from holiday_national where " +
                    "(start_date between '" + (fDate.getMonth()+1) + "/" + (fDate.getDate()) + "/2000' and '" + ((tDate.getMonth()+1)) + "/" + tDate.getDate() + "/2000' or " +
                    "end_date between '" + (fDate.getMonth() +1)+ "/" + (fDate.getDate()) + "/2000' and '" + ((tDate.getMonth()+1)) + "/" + tDate.getDate() + "/2000')";

            rs = session1.executeSQL(sql);
            if (rs.isBeforeFirst()) {
                while (rs.next()) {
                    noccassionArray[noccassionIndex]=rs.getString("occassion");
                    noccassionFDateArray[noccassionIndex]=rs.getDate("start_date");
                    noccassionTDateArray[noccassionIndex]=rs.getDate("end_date");
                    noccassionIndex++;
                }
            }
            rs.close();
        }catch(Exception e){
        }
    }

    /**
     * Loads the employee's non-expired leaves that overlap the period into the leave arrays. The
     * returned string is always empty, and failures are swallowed with the rows read so far kept.
     */
    public String getEmpLeavePeriod(int empID,Date fDate,Date tDate){

        String St = (fDate.getMonth()+1)+"/"+fDate.getDate()+"/"+(fDate.getYear()+1900);
        String Et = (tDate.getMonth()+1)+"/"+tDate.getDate()+"/"+(tDate.getYear()+1900);
        leaveIndex=0;
        try{
            // Only leaves with leave_expired = 0 that start or end inside the period, or span all of it, are read.
            String sql="Select slt.type,slt.id,from_date,to_date,reason from staff_leaves sl, staff_leave_types slt where "+
                    "sl.leave_type = slt.id and sl.staff_id='"+empID+"' and leave_expired=0 and (from_date between '"+St+"' and '"+Et+"' or to_date between '"+St+"' and '"+Et+"' or '"+St+"' between from_date and to_date)";
            ResultSet rs=session1.executeSQL(sql);
            if (rs.isBeforeFirst()){
                while(rs.next()){
                    leaveArray[leaveIndex]=rs.getString("type");
                    leaveFDateArray[leaveIndex]=rs.getDate("from_date");
                    leaveTDateArray[leaveIndex]=rs.getDate("to_date");
                    // Type ids 9 and 10 are stored under their own name but flagged false. The
                    // lookups then report their name without checking isLeave.
                    leaveisLeaveArray[leaveIndex]=!(rs.getInt("id")==9 || rs.getInt("id")==10);
                    leaveRemarksArray[leaveIndex]=rs.getString("reason");
                    leaveIndex++;
                }
            }
            rs.close();
        }catch(Exception e){
        }
        return "";
    }


    /**
     * Returns the department's offDays text for the teacher, trimmed. It returns "Sat,Sun" when no
     * row matches or the query throws.
     */
    public String getEmpOffDays(int empID){
        String sql;
        String offDays="Sat,Sun";
        try{
            sql="Select offDays from teachers t, departments d where t.department_id = d.id and t.id='"+empID+"'";
            ResultSet rs=session1.executeSQL(sql);
            // Only the first row is read, so if the join returns several, one of them decides.
            if (rs.next()){
                offDays=rs.getString("offDays");
            }
            rs.close();
        }catch(Exception e){
        }
        return offDays.trim();
    }


    /**
     * Checks att when selDate's calendar day has a loaded attendance row, and unchecks it
     * otherwise.
     */
    public void getAttendanceInOut(Date selDate,CheckBox att,Date AttdateIn,Date AttdateOut,String checkInTime,String checkOutTime){

            // Rebuilding the date from year, month and day drops selDate's time, so it equals the
            // midnight stored for that day in attendanceDateArray; for example, 7 March 2024 14:30
            // becomes 7 March 2024 00:00.
            long selLongDate = new Date(selDate.getYear(),selDate.getMonth(),selDate.getDate()).getTime();
            att.setChecked(false);
            // A linear scan of the loaded days; the first match wins and ends the loop.
            for (int x=0;x<attendanceIndex;x++){
                if (selLongDate == (attendanceDateArray[x].getTime())){
                    AttdateIn = attendanceInDateArray[x];
                    AttdateOut = attendanceOutDateArray[x];
                    checkInTime = (AttdateIn.getMonth()+1)+"/"+AttdateIn.getDate()+"/"+(AttdateIn.getYear()+1900);
                    checkOutTime = (AttdateOut.getMonth()+1)+"/"+AttdateOut.getDate()+"/"+(AttdateOut.getYear()+1900);
                    att.setChecked(true);
                    break;
                }
            }
    }

   /**
    * Uses the same day match as the overload above, but returns {first punch, last punch} and
    * shows both on the text views. With no match, both entries are null and the views keep the
    * placeholder text that getAttendanceArrays tests for.
    */
   public Date[] getAttendanceInOut(Date selDate, CheckBox att, TextView tvCheckInTime, TextView tvCheckOutTime){
       Date []AttTime = new Date[2];
        long selLongDate = new Date(selDate.getYear(),selDate.getMonth(),selDate.getDate()).getTime();
        att.setChecked(false);
       tvCheckInTime.setText("Not Checked-In yet");
       tvCheckOutTime.setText("Not Checked-Out yet");
        for (int x=0;x<attendanceIndex;x++){
            if (selLongDate == (attendanceDateArray[x].getTime())){
                AttTime[0] = attendanceInDateArray[x];
                AttTime[1] = attendanceOutDateArray[x];
                // The time parts are not zero padded: a punch at 9:05:00 on 7 March 2024 shows as
                // "3/7/2024 9:5:0".
                tvCheckInTime.setText((AttTime[0].getMonth()+1)+"/"+AttTime[0].getDate()+"/"+(AttTime[0].getYear()+1900)+" "+
                        	AttTime[0].getHours()+":"+AttTime[0].getMinutes()+":"+AttTime[0].getSeconds());

                tvCheckOutTime.setText((AttTime[1].getMonth()+1)+"/"+AttTime[1].getDate()+"/"+(AttTime[1].getYear()+1900)+" "+
                        AttTime[1].getHours()+":"+AttTime[1].getMinutes()+":"+AttTime[1].getSeconds());
                att.setChecked(true);
                break;
            }
        }
       return AttTime;
   }

    /**
     * Names what aDate falls on using only the loaded arrays, with no weekend rule. It tries a
     * special holiday, then a national holiday, and a matching leave then replaces either. Returns
     * "" when nothing matches.
     */
    public String getEmpLeaveTypeOccassionSatSun(Date aDate, boolean isLeave,boolean isOnVacation){
        boolean dbIsLeave,dbIsOnVacation;
        dbIsLeave=dbIsOnVacation=false;
        String strDate = weekdayname(aDate);
        String aLeave="";
        for(int x=0;x < occassionIndex;x++){
            // Ranges are inclusive and compared in milliseconds against the stored midnights. A
            // time later on a range's last day compares past its end and does not match.
            if (aDate.getTime()>=occassionFDateArray[x].getTime() && aDate.getTime()<=occassionTDateArray[x].getTime()){
                aLeave= occassionArray[x];
                break;
            }
        }
        if (aLeave.equals("")){
            // National holidays are stored in 2000, so the day is moved into that year at
            // midnight; for example, 7 March 2024 is compared as 7 March 2000.
            Date helpDate = new Date(100,aDate.getMonth(),aDate.getDate());
            for(int x=0;x < noccassionIndex;x++){
                if (helpDate.getTime()>=noccassionFDateArray[x].getTime() && helpDate.getTime()<=noccassionTDateArray[x].getTime()){
                    aLeave= noccassionArray[x];
                    break;
                }
            }
        }
        // Leave is checked last, and the first overlapping leave in query order replaces any
        // holiday name found above.
        for(int x=0;x < leaveIndex;x++){
            if (aDate.getTime()>=leaveFDateArray[x].getTime() && aDate.getTime()<=leaveTDateArray[x].getTime()){
                aLeave= leaveArray[x];
                dbIsLeave = leaveisLeaveArray[x];
                break;
            }
        }

       return aLeave.trim();
    }

    /**
     * Works like the variant above, but Sunday is the only off day. A Sunday skips the holiday
     * lookups and always returns "", even when a leave matches.
     */
    public String getEmpLeaveTypeOccassionSat(Date aDate, boolean isLeave,boolean isOnVacation){
        boolean dbIsLeave,dbIsOnVacation;
        dbIsLeave=dbIsOnVacation=false;
        String strDate = weekdayname(aDate);
        String aLeave="";
        // weekdayname returns the literals from its own table, and equal string literals are one
        // shared object, so the reference comparison matches.
        if (strDate == "Sunday") {
            dbIsOnVacation = true;
            aLeave="Off Day";
        }
        if (aLeave.equals("")){

            for(int x=0;x < occassionIndex;x++){
                if (aDate.getTime()>=occassionFDateArray[x].getTime() && aDate.getTime()<=occassionTDateArray[x].getTime()){
                    aLeave= occassionArray[x];
                    break;
                }
            }

            if (aLeave.equals("")){
                Date helpDate = new Date(100,aDate.getMonth(),aDate.getDate());
                for(int x=0;x < noccassionIndex;x++){
                    if (helpDate.getTime()>=noccassionFDateArray[x].getTime() && helpDate.getTime()<=noccassionTDateArray[x].getTime()){
                        aLeave= noccassionArray[x];
                        break;
                    }
                }
            }
        }
        for(int x=0;x < leaveIndex;x++){
            if (aDate.getTime()>=leaveFDateArray[x].getTime() && aDate.getTime()<=leaveTDateArray[x].getTime()){
                aLeave= leaveArray[x];
                dbIsLeave = leaveisLeaveArray[x];
                break;
            }
        }
        if (dbIsOnVacation)aLeave="";
        return aLeave.trim();
    }

    /**
     * Saturday and Sunday are off days that return "". Other days go through the holiday lookups,
     * then the leave lookup, on aDate with its time removed.
     */
    public String getEmpLeaveTypeOccassion(Date aDate, boolean isLeave,boolean isOnVacation){
        boolean dbIsLeave,dbIsOnVacation;
        dbIsLeave=dbIsOnVacation=false;
        String strDate = weekdayname(aDate);
        String aLeave="";
        if (strDate == "Saturday" || strDate == "Sunday") {
            dbIsOnVacation = true;
            aLeave="Off Day";
        }
        // workingDate drops aDate's time, so a day on a range's last date still matches that
        // range's midnight end.
        Date workingDate = new Date(aDate.getYear(),aDate.getMonth(),aDate.getDate());
        if (aLeave.equals("")){

            for(int x=0;x < occassionIndex;x++){
                if (workingDate.getTime()>=occassionFDateArray[x].getTime() && workingDate.getTime()<=occassionTDateArray[x].getTime()){
                    aLeave= occassionArray[x];
                    break;
                }
            }

            if (aLeave.equals("")){
                Date helpDate = new Date(100,workingDate.getMonth(),workingDate.getDate());
                for(int x=0;x < noccassionIndex;x++){
                    if (helpDate.getTime()>=noccassionFDateArray[x].getTime() && helpDate.getTime()<=noccassionTDateArray[x].getTime()){
                        aLeave= noccassionArray[x];
                        break;
                    }
                }
            }
        }
        for(int x=0;x < leaveIndex;x++){
            if (workingDate.getTime()>=leaveFDateArray[x].getTime() && workingDate.getTime()<=leaveTDateArray[x].getTime()){
                aLeave= leaveArray[x];
                dbIsLeave = leaveisLeaveArray[x];
                break;
            }
        }
        if (dbIsOnVacation)aLeave="";
        return aLeave.trim();
    }

    /**
     * Returns "" on a weekend. Otherwise the first match among special holiday, national holiday
     * and leave wins, so here a leave does not replace a holiday.
     */
    public String getEmpLeaveTypeOccassionNew(Date aDate, boolean isLeave,boolean isOnVacation){
        boolean dbIsLeave,dbIsOnVacation;
        dbIsLeave=dbIsOnVacation=false;
        String strDate = weekdayname(aDate);
        String aLeave="";
        if (strDate == "Saturday" || strDate == "Sunday") {
            dbIsOnVacation = true;
            aLeave="Off Day";
        }
        if (aLeave.equals("")){
            for(int x=0;x < occassionIndex;x++){
                if (aDate.getTime()>=occassionFDateArray[x].getTime() && aDate.getTime()<=occassionTDateArray[x].getTime()){
                    aLeave= occassionArray[x];
                    break;
                }
            }

            if (aLeave.equals("")){
                Date helpDate = new Date(100,aDate.getMonth(),aDate.getDate());
                for(int x=0;x < noccassionIndex;x++){
                    if (helpDate.getTime()>=noccassionFDateArray[x].getTime() && helpDate.getTime()<=noccassionTDateArray[x].getTime()){
                        aLeave= noccassionArray[x];
                        break;
                    }
                }

                // Leaves are read only when neither holiday list matched.
                if (aLeave.equals("")){
                    for(int x=0;x < leaveIndex;x++){
                        if (aDate.getTime()>=leaveFDateArray[x].getTime() && aDate.getTime()<=leaveTDateArray[x].getTime()){
                            aLeave= leaveArray[x];
                            dbIsLeave = leaveisLeaveArray[x];
                            break;
                        }
                    }

                }

            }
        }
        if (dbIsOnVacation)aLeave="";
        return aLeave.trim();
    }

    /**
     * CheckBox form of the first variant: isLeave is cleared and then set from the matching
     * leave's flag. isOnVacation is left untouched and no weekend rule applies.
     */
    public String getEmpLeaveTypeOccassionSatSun(Date aDate, CheckBox isLeave,CheckBox isOnVacation){
        String strDate = weekdayname(aDate);
        String aLeave="";
        isLeave.setChecked(false);

        for(int x=0;x < occassionIndex;x++){
            if (aDate.getTime()>=occassionFDateArray[x].getTime() && aDate.getTime()<=occassionTDateArray[x].getTime()){
                aLeave= occassionArray[x];
                break;
            }
        }
        if (aLeave.equals("")){
            Date helpDate = new Date(100,aDate.getMonth(),aDate.getDate());
            for(int x=0;x < noccassionIndex;x++){
                if (helpDate.getTime()>=noccassionFDateArray[x].getTime() && helpDate.getTime()<=noccassionTDateArray[x].getTime()){
                    aLeave= noccassionArray[x];
                    break;
                }
            }
        }
        for(int x=0;x < leaveIndex;x++){
            if (aDate.getTime()>=leaveFDateArray[x].getTime() && aDate.getTime()<=leaveTDateArray[x].getTime()){
                aLeave= leaveArray[x];
                isLeave.setChecked(leaveisLeaveArray[x]) ;
                break;
            }
        }

        return aLeave.trim();
    }

    /**
     * A Sunday checks isOnVacation and skips the holiday lookups. A matching leave still sets
     * isLeave, but any Sunday result is returned as "".
     */
    public String getEmpLeaveTypeOccassionSat(Date aDate, CheckBox isLeave,CheckBox isOnVacation){
        String strDate = weekdayname(aDate);
        String aLeave="";
        isOnVacation.setChecked(false);
        if (strDate == "Sunday") {
            isOnVacation.setChecked(true);
            aLeave="Off Day";
        }else{
            isOnVacation.setChecked(false);
        }

        isLeave.setChecked(false);
        if (aLeave.equals("")){
            for(int x=0;x < occassionIndex;x++){
                if (aDate.getTime()>=occassionFDateArray[x].getTime() && aDate.getTime()<=occassionTDateArray[x].getTime()){
                    aLeave=occassionArray[x];
                    break;
                }
            }

            if (aLeave.equals("")){
                Date helpDate = new Date(100,aDate.getMonth(),aDate.getDate());
                for(int x=0;x < noccassionIndex;x++){
                    if (helpDate.getTime()>=noccassionFDateArray[x].getTime() && helpDate.getTime()<=noccassionTDateArray[x].getTime()){
                        aLeave=noccassionArray[x];
                        break;
                    }
                }
            }
        }
        for(int x=0;x < leaveIndex;x++){
            if (aDate.getTime()>=leaveFDateArray[x].getTime() && aDate.getTime()<=leaveTDateArray[x].getTime()){
                aLeave= leaveArray[x];
                isLeave.setChecked(leaveisLeaveArray[x]) ;
                break;
            }
        }
        // isOnVacation is checked only on Sunday here; for example, Official Duty on a Sunday sets
        // isLeave from its flag yet returns "".
        if (isOnVacation.isChecked())aLeave="";
        return aLeave.trim();
    }

    /**
     * isOnVacation ends checked only on Saturday and Sunday and isLeave takes the matching leave's
     * flag; the name is blanked on those off days unless it is Official Duty.
     */
    public String getEmpLeaveTypeOccassion(Date aDate, CheckBox isLeave,CheckBox isOnVacation){
        String strDate = weekdayname(aDate);
        String aLeave="";
        // The "Off Day" placeholder only stops the holiday lookups and is never returned, because
        // a leave replaces it or the final check blanks it.
        if (strDate == "Saturday" || strDate == "Sunday") {
            isOnVacation.setChecked(true) ;
            aLeave="Off Day";
        }else{
            isOnVacation.setChecked(false);

        }
        isLeave.setChecked(false);
        // Drops the time of day as the boolean overload does. The dates that getAttendanceArrays
        // and the hour totals pass come from dateadd, which carry the current time of day.
        Date workingDate = new Date(aDate.getYear(),aDate.getMonth(),aDate.getDate());
        if (aLeave.equals("")){
            for(int x=0;x < occassionIndex;x++){
                if (workingDate.getTime()>=occassionFDateArray[x].getTime() && workingDate.getTime()<=occassionTDateArray[x].getTime()){
                    aLeave=occassionArray[x];
                    break;
                }
            }

            if (aLeave.equals("")){
                Date helpDate = new Date(100,workingDate.getMonth(),workingDate.getDate());
                for(int x=0;x < noccassionIndex;x++){
                    if (helpDate.getTime()>=noccassionFDateArray[x].getTime() && helpDate.getTime()<=noccassionTDateArray[x].getTime()){
                        aLeave=noccassionArray[x];
                        break;
                    }
                }
            }
        }
        for(int x=0;x < leaveIndex;x++){
            if (workingDate.getTime()>=leaveFDateArray[x].getTime() && workingDate.getTime()<=leaveTDateArray[x].getTime()){
                aLeave= leaveArray[x];
                isLeave.setChecked(leaveisLeaveArray[x]) ;
                break;
            }
        }
        // For example, a Saturday with an Official Duty leave returns "Official Duty" with
        // isOnVacation checked, and getAttendanceArrays then treats that day as a working day.
        if (isOnVacation.isChecked() && !aLeave.equals("Official Duty"))aLeave="";
        return aLeave.trim();
    }

    /**
     * CheckBox form of the New variant. A weekend checks isOnVacation and returns "". Otherwise
     * the first match among special holiday, national holiday and leave wins, and only a leave
     * sets isLeave.
     */
    public String getEmpLeaveTypeOccassionNew(Date aDate, CheckBox isLeave,CheckBox isOnVacation){
        String strDate = weekdayname(aDate);
        String aLeave="";
        if (strDate == "Saturday" || strDate == "Sunday") {
            isOnVacation.setChecked(true) ;
            aLeave="Off Day";
        }else{
            isOnVacation.setChecked(false);

        }
        isLeave.setChecked(false);
        if (aLeave.equals("")){
            for(int x=0;x < occassionIndex;x++){
                if (aDate.getTime()>=occassionFDateArray[x].getTime() && aDate.getTime()<=occassionTDateArray[x].getTime()){
                    aLeave=occassionArray[x];
                    break;
                }
            }

            if (aLeave.equals("")){
                Date helpDate = new Date(100,aDate.getMonth(),aDate.getDate());
                for(int x=0;x < noccassionIndex;x++){
                    if (helpDate.getTime()>=noccassionFDateArray[x].getTime() && helpDate.getTime()<=noccassionTDateArray[x].getTime()){
                        aLeave=noccassionArray[x];
                        break;
                    }
                }
                if (aLeave.equals("")){
                    for(int x=0;x < leaveIndex;x++){
                        if (aDate.getTime()>=leaveFDateArray[x].getTime() && aDate.getTime()<=leaveTDateArray[x].getTime()){
                            aLeave= leaveArray[x];
                            isLeave.setChecked(leaveisLeaveArray[x]) ;
                            break;
                        }
                    }
                }
            }
        }
        if (isOnVacation.isChecked())aLeave="";
        return aLeave.trim();
    }

    /**
     * Sums the hours the employee is required to work, day by day. Each day starts from
     * computeworkingHours, is halved for Short Leave, and is zeroed for off days and for unpunched
     * days with a holiday, leave or Official Duty. An unpunched ordinary weekday still counts in
     * full. For example, five 8-hour weekdays with one Short Leave give 4*8+4 = 36.
     */
    public int computeWorkingHoursPeriodEmpOccassion(Date fDate,Date tDate){

        // Scratch CheckBoxes carry the flags that the lookup methods set, and creating them needs
        // con.
        CheckBox cb_Leave = new CheckBox(con);
        CheckBox cb_OffDay = new CheckBox(con);
        CheckBox cb_AttMark = new CheckBox(con);
        cb_Leave.setChecked(false);
        cb_OffDay.setChecked(false);
        cb_AttMark.setChecked(false);
        int totalHours=0;
        // days is the whole-day count from fDate to one day after tDate; the loop covers days-1
        // days starting at fDate, so days 3 covers fDate and the next day.
        long days = datediff("d",fDate,dateadd("d",1,tDate));
        for(int x=1;x < days;x++){
            Date mDate = dateadd("d",x-1,fDate);
            String aLeave = getEmpLeaveTypeOccassion(mDate,cb_Leave,cb_OffDay);
            int workingHours= computeworkingHours(mDate);
            // Passes placeholders for the other arguments; only cb_AttMark's state is read
            // afterwards.
            getAttendanceInOut(mDate,cb_AttMark,null,null,"","");
            // Short Leave is tested first, so it halves the hours whether or not the day has
            // punches; integer division turns 7 into 3.
            if (aLeave.equals("Short Leave")){
                workingHours = workingHours / 2;
            } else if (!cb_AttMark.isChecked()){
                if ((aLeave.equals("Official Duty") || cb_OffDay.isChecked())){
                    workingHours=0;
                }else if (!aLeave.equals("") || cb_Leave.isChecked()){
                    workingHours=0;
                }
            }else{
                // A punched off day, including a weekend, adds nothing.
                if (cb_OffDay.isChecked()) workingHours = 0 ;
            }
            totalHours += workingHours;
        }
        return totalHours;
    }

    /**
     * Applies the same rules through getEmpLeaveTypeOccassionSat, so Saturday counts as a working
     * day and only Sunday is an off day.
     */
    public int computeWorkingHoursPeriodEmpOccassionSat(Date fDate,Date tDate){

        CheckBox cb_Leave = new CheckBox(con);
        CheckBox cb_OffDay = new CheckBox(con);
        CheckBox cb_AttMark = new CheckBox(con);
        cb_Leave.setChecked(false);
        cb_OffDay.setChecked(false);
        cb_AttMark.setChecked(false);
        int totalHours=0;
        long days = datediff("d",fDate,dateadd("d",1,tDate));
        for(int x=1;x < days;x++){
            Date mDate = dateadd("d",x-1,fDate);
            String aLeave = getEmpLeaveTypeOccassionSat(mDate,cb_Leave,cb_OffDay);

            int workingHours= computeworkingHours(mDate);
            getAttendanceInOut(mDate,cb_AttMark, null, null,"" ,"");
            if (aLeave.equals("Short Leave")){
                workingHours = workingHours / 2;
            } else if (!cb_AttMark.isChecked()){
                if ((aLeave.equals("Official Duty") || cb_OffDay.isChecked())){
                    workingHours=0;
                }else if (!aLeave.equals("") || cb_Leave.isChecked()){
                    workingHours=0;
                }
            }else{
                if (cb_OffDay.isChecked()) workingHours = 0 ;
            }

            totalHours += workingHours;
        }
        return totalHours;
    }

    /**
     * Returns the hours of the first special_working_hours range that contains aDate, or 8 when
     * none does or the query throws.
     */
    public int computeworkingHours(Date aDate){
        String sql;
        int workingHours=8;
        try{
            sql="Select working_hours from special_working_hours where '"+(aDate.getMonth()+1)+"/"+aDate.getDate()+"/"+(aDate.getYear()+1900)+"' between start_date and end_date" ;
            ResultSet rs=session1.executeSQL(sql);
            if (rs.next()){
                workingHours=  rs.getInt("working_hours");
            }
            rs.close();
        }catch(Exception e){
        }
        return workingHours;
    }


    /**
     * Returns endDateFactor minus startDateFactor in whole minutes ("n") or whole days ("d"),
     * truncated toward zero; any other unit or a null date gives -1. For example, 1 day and 23
     * hours gives 1 in "d" and 2820 in "n".
     */
    public long datediff(String sType,Date startDateFactor,Date endDateFactor){
        // Lower-casing lets "D" and "N" work as well.
        sType = sType.toLowerCase();
        long factor=-1;
        try{
            long startm = startDateFactor.getTime();
            long endm = endDateFactor.getTime();
            long diff = endm - startm;
            if (sType.equals("n")){
                factor = TimeUnit.MILLISECONDS.toMinutes(diff);

            }else if (sType.equals("d")){
                factor = TimeUnit.MILLISECONDS.toDays(diff);
            }
        }catch(Exception e){ }
        return factor;
    }

    public String weekdayname(java.util.Date aDate){
        // returns weekday name - for example 'Monday', 'Thursday','Saturday',etc.
        String aDayName;
        aDayName="";

        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so index 0 is only padding.
        String[] weekdays = { "", "Sunday", "Monday", "Tuesday", "Wednesday", "Thursday", "Friday", "Saturday" };
        try{
            // Create a calendar object based on user's time zone
            Calendar cal = Calendar.getInstance();
            // Populate the calendar with date parts (day, month, year)
            cal.set(Calendar.DAY_OF_MONTH, aDate.getDate());
            cal.set(Calendar.MONTH, aDate.getMonth());
            cal.set(Calendar.YEAR, (1900+aDate.getYear()));

            // A null aDate throws inside the try, and the result stays "".
            aDayName = weekdays[cal.get(Calendar.DAY_OF_WEEK)];
        }catch(Exception e){}
        return aDayName;
    }

    /**
     * Adds iIncrement units of d, m, y, h, n or s to aDate's calendar date. An unknown unit
     * returns the date unchanged, and a null aDate returns null.
     */
    public Date dateadd(String iInterval,int iIncrement,Date aDate){
        iInterval = iInterval.toLowerCase();
        Date aTDate=null;
        try{
            // The calendar starts at the current moment and only day, month and year are copied,
            // so the result carries the time of day of the call, not aDate's. For example, adding
            // 1 day to 7 March 2024 09:00 at 15:20 gives 8 March 2024 15:20.
            Calendar cal = Calendar.getInstance();
            cal.set(Calendar.DAY_OF_MONTH, aDate.getDate());
            cal.set(Calendar.MONTH, aDate.getMonth());
            cal.set(Calendar.YEAR, (1900+aDate.getYear()));
            if (iInterval.equals("d"))
                    cal.add(Calendar.DAY_OF_MONTH,iIncrement);
            else if (iInterval.equals("m"))
                cal.add(Calendar.MONTH,iIncrement);
            else if (iInterval.equals("y"))
                cal.add(Calendar.YEAR,iIncrement);
            else if (iInterval.equals("h"))
                cal.add(Calendar.HOUR,iIncrement);
            else if (iInterval.equals("n"))
                cal.add(Calendar.MINUTE,iIncrement);
            else if (iInterval.equals("s"))
                cal.add(Calendar.SECOND,iIncrement);

            aTDate=cal.getTime();
        }catch(Exception e){}
        return aTDate;
    }

    /**
     * Reads the float's decimal text as hours and minutes: digits before the point are hours and
     * digits after it are minutes as written. So 2.45 gives 165 and 8.0 gives 480.
     */
    public int computeExemptedMins(float exemptedHrs){
        String strHrs = String.valueOf(exemptedHrs);
        int minReturn = 0;
        if (strHrs.indexOf(".")==-1){
            minReturn = ((int)exemptedHrs) *60;
        }else{
            String hourPart = strHrs.substring(0,strHrs.indexOf("."));
            String minutePart = strHrs.substring(strHrs.indexOf(".")+1,strHrs.length());
            minReturn = (Integer.parseInt(hourPart)*60) + Integer.parseInt(minutePart);
        }
        return minReturn;
    }

    /**
     * Same split as computeExemptedMins, added as minutes to start's own time: 8.0 adds 480 and
     * 1.5 adds 65.
     */
    public Date dateAddHours(float hrs,Date start){
        String strHrs = String.valueOf(hrs);
        Date dateReturn;
        if (strHrs.indexOf(".")==-1){
            dateReturn = new Date(start.getTime() + TimeUnit.HOURS.toMillis((int)hrs));
        }else{
            String hourPart = strHrs.substring(0,strHrs.indexOf("."));
            String minutePart = strHrs.substring(strHrs.indexOf(".")+1,strHrs.length());
            dateReturn = new Date(start.getTime() + TimeUnit.MINUTES.toMillis(Integer.parseInt(hourPart)*60 + Integer.parseInt(minutePart)));
        }
        return dateReturn;
    }

    /**
     * Returns verify_mode of the first punch of staffID at aDate, joined to its machine, or 1 when
     * no row matches or the query throws. aDate enters the SQL as its Date.toString text.
     */
    public int getVerifyModeMacName(int staffID,Date aDate,String machineName){
        String sql = "SELECT verify_mode,am.name FROM Teachers t INNER JOIN Staff_Attendance sa ON t.ID = sa.staff_Id "+
                "INNER JOIN Att_Machines am ON sa.machine_id = am.ID"+
                " where t.id = '"+staffID+"' AND attendance_date ='"+aDate+"'";
        int verifyMode = 1;
        try{
            ResultSet rsMn = session1.executeSQL(sql);
            if (rsMn.next())
            {
                verifyMode = rsMn.getInt("verify_Mode");
                machineName = "("+ rsMn.getString("name")+")";
            }
            rsMn.close();
        }catch(Exception e){}
        return verifyMode;
    }



    /**
     * Fills the log for staffId from fDate through the earlier of tDate and today. It writes one
     * row per punched day, per unpunched leave or holiday day, and per absent weekday, then
     * Served, Exempted and Min.Req summary rows. Rows start at index 1 of the four parallel
     * arrays, so each array needs the listed row count plus four slots; for example, 31 listed
     * days use indices 1 to 34.
     */
    public void getAttendanceArrays(final int staffId,Date fDate, Date tDate,final TextView []TVDay,final TextView []TVDate, final TextView []TVCheckOut, final TextView[] TVDuration, TextView tvServedHr,TextView tvExemptedHr,TextView tvMinReqHr){

        Date tDayIn = fDate;
        attMarkedObj = new CheckBox(con);


        Date now = new Date();
        try{
            // Confirms only that the employee exists with leftInstitute 0 or 2; the row's columns
            // are not read.
            String sql = "Select t.Name,Nick_Name,Gender,Email,nid,designation_id,t.campus_id,address,department_id,Mobile,d.name as dname,dt.title as dtname,c.campus_name as cname from Teachers t, departments d, designation_types dt, campuses c where t.department_id = d.id and t.designation_id = dt.id and t.campus_id = c.campus_id and t.ID='" + staffId + "' and leftInstitute in (0,2)";
            ResultSet rs = session1.executeSQL(sql);
            // A null result and an empty one both end in the same message, with nothing filled.
            if (rs == null){
                session1.MsgBox("No employee Record found!",con);
            }else if (rs.isBeforeFirst())
            {
                rs.close();
                // data is fetched up to the day after the period end, capped at today
                Date periodEnd = tDate;
                if (tDate.getTime()>now.getTime())periodEnd = now;
                Date lastDay = periodEnd; // the earlier of tDate and today, the day loop's last day
                periodEnd = dateadd("d",1, periodEnd);
                String stSql = "Select Name from teachers where Picture Is Not Null and ID ='" + staffId + "'";
                ResultSet rsImage = session1.executeSQL(stSql);
                rsImage.isBeforeFirst();
                rsImage.close();
                // The three loaders must run before requiredHours and the day loop, which read
                // only their arrays. All three use periodEnd so that punches on the last day are
                // included.
                getOccassionPeriod(fDate, periodEnd);
                getEmpLeavePeriod(staffId, fDate, periodEnd);
                getEmpAttendancePeriod(staffId, fDate, periodEnd);
                // With fDate at midnight this covers fDate through lastDay. For 1 to 31 March,
                // periodEnd is 1 April, days is 32, and the 31 summed days end on 31 March.
                int requiredHours = computeWorkingHoursPeriodEmpOccassion(fDate,periodEnd);
               CheckBox offDayCb = new CheckBox(con);
               CheckBox leavecb = new CheckBox(con);
                TextView tvCheckIn =new TextView(con);
                TextView tvCheckOut =new TextView(con);
                Date []attArray;
                boolean stopLoop=false;
                // c counts loop passes, exemptedHrs is in whole hours, servedMins is in minutes,
                // and logCounter is the index of the last row written.
                int c=1,exemptedHrs=0,servedMins=0;
                int logCounter=0;
                // Because datediff rounds toward zero, this still holds while tDayIn is less than
                // a full day after tDate or today, whichever is earlier.
                while (((datediff("d",tDayIn,lastDay)>=0) || stopLoop)){
                    String aDay = weekdayname(tDayIn);
                    // The scratch widgets are reused for every day, so they are reset here to keep
                    // one day's flags and text from reaching the next.
                    offDayCb.setChecked(false);
                    attMarkedObj.setChecked(false);
                    tvCheckIn.setText("");
                    tvCheckOut.setText("");
                    leavecb.setChecked(false);
                    // Fills tvCheckIn and tvCheckOut with punch text or their placeholders;
                    // attArray holds nulls when the day has no punch.
                    attArray = getAttendanceInOut(tDayIn,attMarkedObj, tvCheckIn,tvCheckOut );
                    Date dateTimeIn = attArray[0];
                    Date dateTimeOut = attArray[1];
                    String strTimeIn = tvCheckIn.getText().toString();
                    String strCheckOutTime = tvCheckOut.getText().toString();
                    boolean empMarked = attMarkedObj.isChecked();
                    // Gives the holiday or leave name, "" for an ordinary weekday, and "" on a
                    // weekend unless the day is Official Duty.
                    String aLeave = getEmpLeaveTypeOccassion(tDayIn,leavecb ,offDayCb );
                    boolean isNoWork = offDayCb.isChecked();
                    boolean isLeave = leavecb.isChecked();
                    String addText="";
                    // suffix shown after the row number
                    String mark="*";
                    // false when the day's duration is shown as N/A
                    boolean defaultFlag=true;
                    int actualHours=0;
                    // Official Duty clears the off-day flag, so a weekend duty day is handled as a
                    // working day below.
                    if (isNoWork){
                        if (aLeave.equals("Official Duty"))
                            isNoWork=false;
                        else
                            isNoWork=true;
                    }


                    // Three cases follow: no punch on a working day, a punched day, and no punch
                    // on an off day.
                    if (strTimeIn.equals("Not Checked-In yet") && !isNoWork){
                        if (!aLeave.equals("")) {
                            strCheckOutTime = "" + aLeave + "";
                            actualHours=computeworkingHours(tDayIn);
                            // Every branch adds the day's hours to exemptedHrs; only Short Leave
                            // halves them first, so 8 becomes 4 and 7 becomes 3.
                            if (isLeave == true){
                                exemptedHrs+=actualHours;
                            }else if (aLeave.equals("Official Duty")){
                                exemptedHrs+=actualHours;
                            }else{
                                if (aLeave.equals("Short Leave")){
                                    computeExemptedMins(actualHours/2);
                                    actualHours = actualHours/2;
                                }
                                exemptedHrs+=actualHours;
                            }
                            addText = "";
                            mark = "*";
                        }
                        else{
                            // With no name, the weekday is marked Absent with no star and exempts
                            // nothing.
                            addText = "";
                            strCheckOutTime = "Absent";
                            mark = "";
                        }
                    }
                    else if (!strTimeIn.equals("Not Checked-In yet")){
                        int verifyMode;
                        getVerifyModeMacName(staffId,tDayIn,"");
                        // A punched Short Leave day exempts half its hours, a punched off day that
                        // is not Official Duty exempts all of them, and an ordinary punched day
                        // exempts none.
                        if (aLeave.equals("Short Leave")){
                            mark = "*&frac12;";
                            actualHours = computeworkingHours(tDayIn)/2;
                            exemptedHrs+=actualHours;
                        }else if (!isNoWork){
                            mark = "";
                        }else{
                            actualHours = computeworkingHours(tDayIn);
                            exemptedHrs+=actualHours;
                        }
                        int CheckInTime=(dateTimeIn.getHours()*60) + dateTimeIn.getMinutes();
                        // A real check-out needs a second punch at least 30 minutes after the
                        // first, so 9:00 to 9:20 counts as no check-out.
                        if (dateTimeIn.getTime() != dateTimeOut.getTime() && datediff("n", dateTimeIn, dateTimeOut) >= 30){
                            verifyMode = getVerifyModeMacName(staffId,dateTimeOut,"");
                            addText="";
                        }
                        else{
                            // Without a usable check-out, Official Duty fills one in at check-in
                            // plus the day's hours (for example, 9:00 plus 8 gives 17:00). Short
                            // Leave is only tagged, and other days show N/A for the duration.
                            if (aLeave.equals("Official Duty"))	{
                                dateTimeOut = dateAddHours(computeworkingHours(tDayIn), dateTimeIn);
                                // The filled check-out as day/month/year and its time, e.g.
                                // "7/3/2024  17:5:3".
                                strCheckOutTime = dateTimeOut.getDate()+"/"+(dateTimeOut.getMonth()+1)+"/"+(dateTimeOut.getYear()+1900)+"  "+dateTimeOut.getHours()+":"+dateTimeOut.getMinutes()+":"+dateTimeOut.getSeconds();
                                addText="(OD)";
                            }else if (aLeave.equals("Short Leave")){
                                addText="(SL)";
                            }else{
                                addText="";
                                defaultFlag=false;
                                strCheckOutTime="Not Checked-Out yet";
                            }
                            verifyMode = 1;
                        }
                        if (verifyMode != 2 && verifyMode != 4){
                            int CheckOutTime = dateTimeOut.getHours()*60 + dateTimeOut.getMinutes();
                        }
                    }else{
                        // dateTimeIn is null here, so strTimeIn becomes "null", which the display
                        // step uses to skip the row; off days without punches are therefore not
                        // listed.
                        strTimeIn = ""+dateTimeIn+"";
                        strCheckOutTime = ""+dateTimeOut+"";
                        defaultFlag = false;
                        addText="";
                        mark="";
                    }
                    String tmpSt;
                    if (!defaultFlag){
                        tmpSt = "N/A";
                    }else{
                        if (aLeave.equals("Official Duty") && !addText.equals("(OD)") && dateTimeIn != null){ // an Official Duty day without a punch has no check-in to add hours to
                            dateTimeOut = dateAddHours(computeworkingHours(tDayIn), dateTimeIn);
                            strCheckOutTime = dateTimeOut.getDate()+"/"+(dateTimeOut.getMonth()+1)+"/"+(dateTimeOut.getYear()+1900)+"  "+dateTimeOut.getHours()+":"+dateTimeOut.getMinutes()+":"+dateTimeOut.getSeconds();
                            addText="(OD)";
                        }else if (aLeave.equals("Short Leave") && !addText.equals("(SL)")){
                            addText="(SL)";
                        }
                        // The duration is the minute difference from check-in to check-out; for
                        // example, 9:05 to 17:20 gives 495, shown as "8 hr(s) and 15 mn(s)".
                        int minsServed = (int) datediff("n",dateTimeIn,dateTimeOut);
                        tmpSt = (minsServed/60)+" hr(s) and "+(minsServed % 60) + " mn(s)";
                        if (dateTimeIn != null) servedMins+=minsServed; // without a check-in, datediff gives -1
                    }
                    // A punched day shows its check-in text after the first three letters of the
                    // weekday. The number cell joins the row number, the (OD) or (SL) tag and the
                    // mark, for example "3(OD)" for a punched duty day.
                    if (strTimeIn.indexOf("Not Checked-In yet")==-1){
                        if (!strTimeIn.equals("null")){
                            logCounter++;
                            TVDay[logCounter].setText(logCounter + addText + mark);
                            TVDate[logCounter].setText(aDay.substring(0, 3) + " " + strTimeIn);
                            TVCheckOut[logCounter].setText(strCheckOutTime);
                            TVDuration[logCounter].setText(tmpSt);
                            TVDate[logCounter].setVisibility(View.VISIBLE);
                            TVDay[logCounter].setVisibility(View.VISIBLE);
                            TVCheckOut[logCounter].setVisibility(View.VISIBLE);
                            TVDuration[logCounter].setVisibility(View.VISIBLE);
                        }

                    }else if ((!aLeave.equals("") || strCheckOutTime.indexOf("Absent")!=-1)){
                        if (!strTimeIn.equals("null")){
                            logCounter++;
                            TVDay[logCounter].setText(logCounter + addText + mark);
                            TVDate[logCounter].setText(aDay.substring(0,3) + " " + tDayIn.getDate()+"/"+(tDayIn.getMonth()+1)+"/"+(tDayIn.getYear()+1900));
                            TVCheckOut[logCounter].setText(strCheckOutTime);
                            TVCheckOut[logCounter].setTextColor(Color.rgb(180, 0, 0));
                            TVDuration[logCounter].setText("N/A");
                            TVDate[logCounter].setVisibility(View.VISIBLE);
                            TVDay[logCounter].setVisibility(View.VISIBLE);
                            TVCheckOut[logCounter].setVisibility(View.VISIBLE);
                            TVDuration[logCounter].setVisibility(View.VISIBLE);
                        }
                    }
                    // dateadd keeps only the calendar date, so each step lands on the next day at
                    // the current time of day, which the lookups drop before matching.
                    tDayIn = dateadd("d",1,tDayIn);
                    c++;
                    if (c>5000) stopLoop=true;
                }
                // servedMins sums only days that have a check-in and a computed duration.
                String servedStr = (servedMins / 60)+" hr(s) and "+(servedMins % 60) + " mn(s)";
                // requiredHours and exemptedHrs are whole hours, so these totals always show 0 minutes:
                // 176 hours gives "176 hr(s) and 0 mn(s)".
                int minReqMins = requiredHours*60;
                String requiredStr =(minReqMins / 60)+" hr(s) and "+(minReqMins % 60) + " mn(s)";
                int exemptedMins = exemptedHrs*60;
                String exemptedStr = (exemptedMins /60)+" hr(s) and "+(exemptedMins % 60) + " mn(s)";
                // Three summary rows follow the last day row, each taking the next index and blue
                // text.
                logCounter++;
                TVDay[logCounter].setText("");
                TVDate[logCounter].setText("");
                TVCheckOut[logCounter].setTextColor(Color.rgb(0, 0, 180));
                TVCheckOut[logCounter].setText("Served Hour(s)");
                TVDuration[logCounter].setTextColor(Color.rgb(0, 0, 180));
                TVDuration[logCounter].setText(servedStr);

                TVDate[logCounter].setVisibility(View.VISIBLE);
                TVDay[logCounter].setVisibility(View.VISIBLE);
                TVCheckOut[logCounter].setVisibility(View.VISIBLE);
                TVDuration[logCounter].setVisibility(View.VISIBLE);
                logCounter++;
                TVDay[logCounter].setText("");
                TVDate[logCounter].setText("");
                TVCheckOut[logCounter].setTextColor(Color.rgb(0, 0, 180));
                TVCheckOut[logCounter].setText("Exempted Hour(s)");
                TVDuration[logCounter].setTextColor(Color.rgb(0, 0, 180));
                TVDuration[logCounter].setText(""+exemptedStr);
                TVDate[logCounter].setVisibility(View.VISIBLE);
                TVDay[logCounter].setVisibility(View.VISIBLE);
                TVCheckOut[logCounter].setVisibility(View.VISIBLE);
                TVDuration[logCounter].setVisibility(View.VISIBLE);

                logCounter++;
                TVDay[logCounter].setText("");
                TVDate[logCounter].setText("");
                TVCheckOut[logCounter].setTextColor(Color.rgb(0, 0, 180));
                TVCheckOut[logCounter].setText("Min.Req.Hour(s)");
                TVDuration[logCounter].setTextColor(Color.rgb(0, 0, 180));
                TVDuration[logCounter].setText(""+requiredStr);
                TVDate[logCounter].setVisibility(View.VISIBLE);
                TVDay[logCounter].setVisibility(View.VISIBLE);
                TVCheckOut[logCounter].setVisibility(View.VISIBLE);
                TVDuration[logCounter].setVisibility(View.VISIBLE);

                // The same three totals also go to the separate summary text views.
                tvServedHr.setText(servedStr);
                tvExemptedHr.setText(""+exemptedStr);
                tvMinReqHr.setText(""+requiredStr);



             }else{
                rs.close();
                session1.MsgBox("No employee Record found!",con);
            }
        }catch(Exception e){
            // Any exception, such as a row index past the end of a TextView array, is shown as a
            // toast; rows already written stay in place.
            Toast.makeText(con, e.getMessage(),Toast.LENGTH_LONG).show();
        }

    }

}
