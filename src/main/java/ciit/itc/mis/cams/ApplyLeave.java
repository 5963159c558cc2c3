package ciit.itc.mis.cams;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Timestamp;
import java.util.Date;

public class ApplyLeave extends AppCompatActivity {

    Spinner leaveType;
    Date nowDate;
    TextView fromDate,toDate,totalDays;
    String[] leaveTypesIds,leaveTypeNames;
    boolean[] leaveIncludeWeekEnd;
    EditText leaveReason;
    Button applyButton,historyButton,leaveFromButtonIcon,leaveToButtonIcon;
    boolean includeWeekEnds=true;
    SessionClass session1;
    ArrayAdapter<String> leaveTypeNamesAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        session1=((SessionClass) getApplicationContext());

        if(session1.showUrduText) {
            setContentView(R.layout.activity_apply_leave_urdu);
        }else{
            setContentView(R.layout.activity_apply_leave);
        }
        getSupportActionBar().hide();

        //Setup Controls and Events
        leaveType = (Spinner) findViewById(R.id.leaveType);
        fromDate = (TextView) findViewById(R.id.fromDate);
        toDate = (TextView) findViewById(R.id.toDate);
        totalDays=(TextView) findViewById(R.id.totalDays);
        leaveReason = (EditText) findViewById(R.id.leaveReason);
        applyButton = (Button) findViewById(R.id.applyButton);
        historyButton = (Button) findViewById(R.id.historyButton);
        leaveFromButtonIcon = (Button) findViewById(R.id.leaveFromButtonIcon);
        leaveToButtonIcon = (Button) findViewById(R.id.leaveToButtonIcon);

        //DATE Labels
        nowDate=new Date();
        fromDate.setText(nowDate.getMonth() + 1 + "/" + nowDate.getDate() + "/" + (nowDate.getYear() + 1900));
        toDate.setText(nowDate.getMonth() + 1 + "/" + nowDate.getDate() + "/" + (nowDate.getYear() + 1900));

        fromDate.setOnClickListener(datePicker(fromDate));
        toDate.setOnClickListener(datePicker(toDate));

        //fetch data and populate leave types
        fetchData();

        //Spinner events
        leaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                includeWeekEnds = leaveIncludeWeekEnd[position];
                computeAndUpdateDays();
            }

            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        //BUTTON EVENTS
        applyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //save Leave Request call
                callApplyLeave();
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //open Leave history
                callOpenHistory();
            }
        });

//ICON BUTTONS
        leaveFromButtonIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                fromDate.performClick();
            }
        });
        leaveToButtonIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                toDate.performClick();
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
    public void goBack(){
        finish();
        Intent intent=new Intent(this,FullscreenMainActivity.class);
        startActivity(intent);
    }

    public void callOpenHistory(){
        try {
            if (session1.conn == null || session1.conn.isClosed()) {
                session1.connectDB();
            }
            Intent intent=new Intent(this,LeaveHistoryActivity.class);
            startActivity(intent);
            finish();
        }catch(Exception ex){
            System.out.println(ex.getMessage());
        }
    }

    public void callApplyLeave(){
        try {
            String leaveTypeName="Casual Leave";
            String leaveTypeId="1";
            if(leaveType.getSelectedItem()!=null){
                leaveTypeName=leaveType.getSelectedItem().toString();
                leaveTypeId=leaveTypesIds[leaveType.getSelectedItemPosition()];
            }

            String leaveCaseReason=leaveReason.getText().toString();
            Date d1=new Date(fromDate.getText().toString());
            Date d2=new Date(toDate.getText().toString());

            //CHECKS
            if(d2.before(d1)){
                if(session1.showUrduText) {
                    session1.MsgBox("\u0622\u062e\u0631\u06cc \u062a\u0627\u0631\u06cc\u062e \u0686\u06be\u0648\u0679\u06cc \u06c1\u06d2", ApplyLeave.this);
                    toDate.setError("\u0622\u062e\u0631\u06cc \u062a\u0627\u0631\u06cc\u062e \u0686\u06be\u0648\u0679\u06cc \u06c1\u06d2");
                }else{
                    session1.MsgBox("To Date cannot be less than From Date", ApplyLeave.this);
                    toDate.setError("To Date cannot be less than From Date");
                }
            }else if(leaveCaseReason.equals("")){
                if(session1.showUrduText) {
                    session1.MsgBox("\u0686\u06be\u0679\u06cc \u0644\u06cc\u0646\u06d2 \u06a9\u06cc \u0648\u062c\u06c1 \u0644\u06a9\u06be\u06cc\u06ba", ApplyLeave.this);
                }else{
                    session1.MsgBox("'Reason:' cannot be blank", ApplyLeave.this);
                }
            }
            else{
                int totalDaysCounted=Integer.parseInt(totalDays.getText().toString());
                //MSG IN URDU
                if(session1.showUrduText) {
                    MsgBoxConfirm(" \u06a9\u06cc\u0627 \u0622\u067e '" + leaveTypeName + "'  '" + session1.toDMYFormat(d1, true, false) + "' \u0633\u06d2 '" + session1.toDMYFormat(d2, true, false) + "'[ \u062f\u0646 " + totalDaysCounted + " ]\u062c\u0645\u0639 \u06a9\u0631\u0627\u0646\u0627 \u0686\u0627\u06c1\u062a\u06d2 \u06c1\u06cc\u06ba\u061f", ApplyLeave.this, leaveTypeId, d1, d2, totalDaysCounted, leaveCaseReason);
                }else{
                    MsgBoxConfirm("Do you want to submit request '" + leaveTypeName + "' from  '" + session1.toDMYFormat(d1, false, false) + "' to '" + session1.toDMYFormat(d2, false, false) + "'[" + totalDaysCounted + " Day(s)]?", ApplyLeave.this, leaveTypeId, d1, d2, totalDaysCounted, leaveCaseReason);
                }
            }

        } catch (Exception ex) {
            session1.MsgBox(ex.getMessage(),ApplyLeave.this);
        }
    }//end-function

    public boolean insertRecord(String leaveTypeId,Date d1,Date d2,int days,String reason){
        try{
            if (session1.conn == null || session1.conn.isClosed()) {
                session1.connectDB();
            }
            PreparedStatement ps=session1.conn.prepareStatement("insert into staff_leave_request(staff_id,leave_type,from_date,to_date,total_days,reason,applied_on,created_by,created_at,created_by_ip) values(?,?,?,?,?,?,getDate(),?,getDate(),?)");
            ps.setInt(1,session1.empId);
            ps.setInt(2,Integer.parseInt(leaveTypeId));
            ps.setTimestamp(3,new Timestamp(d1.getTime()));
            ps.setTimestamp(4,new Timestamp(d2.getTime()));
            ps.setInt(5,days);
            ps.setString(6,reason);
            ps.setInt(7,session1.userId);
            ps.setString(8,SessionClass.getIPAddress(true));
            ps.executeUpdate();
            ps.close();
            return true;
        }
        catch(Exception ex){
            Toast.makeText(ApplyLeave.this,"Error! "+ex.getMessage(),Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    public void MsgBoxConfirm(String message,final Context caller,final String leaveTypeId,final Date d1,final Date d2,final int days,final String reason){
        try{
            AlertDialog.Builder builder1 = new AlertDialog.Builder(caller);
            builder1.setMessage(message);
            builder1.setTitle("CAMS Confirmation");
            builder1.setPositiveButton(
                    session1.showUrduText ? "\u06c1\u0627\u06ba" : "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (insertRecord(leaveTypeId, d1, d2, days, reason)) {
                                if(session1.showUrduText) {
                                    MsgBoxModal("\u0645\u0628\u0627\u0631\u06a9 \u0628\u0627\u062f! \u0686\u06be\u0679\u06cc \u062c\u0645\u0639 \u06c1\u0648 \u06af\u0626\u06cc\u06d4", caller);
                                }else{
                                    MsgBoxModal("Congratulations! Leave Request Submitted Successfully.", caller);
                                }
                            } else {
                                if(session1.showUrduText) {
                                    session1.MsgBox("\u0645\u0639\u0630\u0631\u062a! \u0686\u06be\u0679\u06cc \u062c\u0645\u0639 \u0646\u06c1\u06cc\u06ba \u06c1\u0648\u0626\u06cc\u06d4", caller);
                                }else{
                                    session1.MsgBox("Sorry! Error Submitting Leave.", caller);
                                }
                            }
                        }
                    });

            builder1.setNegativeButton(
                    session1.showUrduText ? "\u0646\u06c1\u06cc\u06ba" : "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            builder1.setCancelable(false);
            AlertDialog alert11 = builder1.create();
            alert11.show();
        }catch(Exception ex){
            System.out.println(ex.getMessage());
        }
    }

    public void MsgBoxModal(String msg,Context caller){
        try{
            AlertDialog.Builder builder1 = new AlertDialog.Builder(caller);
            builder1.setMessage(msg);
            builder1.setTitle("CAMS Message");
            builder1.setCancelable(false);
            builder1.setPositiveButton(
                    "OK",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            goBack();
                        }
                    });
            AlertDialog alert11 = builder1.create();
            alert11.show();
        }catch(Exception ex){
            System.out.println(ex.getMessage());
        }
    }

//supporting functions
    // Opens a DatePicker on the field's M/D/YYYY date; the picked date goes back into the field and the days are recounted.
    private View.OnClickListener datePicker(final TextView field) {
        return new View.OnClickListener() {
            public void onClick(View v) {
                Date d1 = new Date(field.getText().toString());
                DatePickerDialog dialog = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        field.setText(month + 1 + "/" + day + "/" + year);
                        computeAndUpdateDays();
                    }
                }, d1.getYear() + 1900, d1.getMonth(), d1.getDate());
                dialog.show();
            }
        };
    }

    private void computeAndUpdateDays(){
        try{
            Date d1,d2;
            long dt,workingDays;
            d1=new Date(fromDate.getText().toString());
            d2=new Date(toDate.getText().toString());
            workingDays=session1.computeWorkingDays(d1,d2);
            dt=session1.datediff("d",d1,session1.dateadd("d",1,d2));//inclusive days
            if(!includeWeekEnds){
                dt=workingDays;
            }
            totalDays.setText("" + dt);

        }catch(Exception ex){
        }
    }

    private void fetchData() {
        try {
            String Query="Select id,rtrim(type),exclude_weekends from staff_leave_types";
            //Populate leave types - id, leave type name, include weekends (not exclude_weekends)
            ResultSet sTable = session1.executeSQLwithCount(Query);
            if (sTable != null) {
                sTable.last();
                int rowCount = sTable.getRow();
                sTable.beforeFirst();
                leaveTypesIds = new String[rowCount];
                leaveTypeNames = new String[rowCount];
                leaveIncludeWeekEnd = new boolean[rowCount];

                int x = 0;
                if (sTable.isBeforeFirst()) {
                    while (sTable.next()) {
                        leaveTypesIds[x] = sTable.getString(1);
                        leaveTypeNames[x] = sTable.getString(2);
                        leaveIncludeWeekEnd[x] = !sTable.getBoolean(3);
                        x++;
                    }
                    sTable.close();
                }

                leaveTypeNamesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, leaveTypeNames);
                leaveType.setAdapter(leaveTypeNamesAdapter);
            }
        }
        catch(Exception ex){
            session1.MsgBox(ex.getMessage(),this);
        }
    }
}
