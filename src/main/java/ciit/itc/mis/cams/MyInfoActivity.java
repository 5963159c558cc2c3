/*
 * Shows the signed-in employee's official record, read from the database through the shared
 * SessionClass application object, and lets the employee confirm it by choosing a domicile
 * district. onCreate picks the layout and fixed texts by session1.showUrduText, binds the views,
 * wires the buttons and then calls fetchOfficialDetails. That method fills the district spinner
 * before loading the employee row, so getItemIndex can preselect the stored district. The save
 * button leads to saveConfirm, whose Yes action writes the chosen district, its province and the
 * verified flag for session1.empId. Once that flag is set, at load or after a successful save, the
 * save button is hidden and the spinner disabled.
 */
package ciit.itc.mis.cams;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.ResultSet;
import java.util.Date;
import java.util.Objects;

public class MyInfoActivity extends AppCompatActivity {

    /**
     * Fields whose names contain "D" before TextView receive data values through setText. The
     * others are only looked up and keep the text the layout gives them.
     */
    TextView MachineIDDTextView,LastAttDTextView,FullNameDTextView, DesigDTextView, DepttDTextView, PayscaleDTextView, FileNoDTextView,QUALDTextView, StatusDTextView,LastAttTextView;
    TextView CLDTextView,SLDTextView,ELDTextView,TimeScaleDTextView;
    TextView MobileDTextViewDoB,MobileDTextViewDoJ,MobileDTextViewDoR,MobileDTextViewJDP,MobileDTextViewCG;
    TextView MachineIDTextView,FullNameTextView, DesigTextView, DepttTextView, PayscaleTextView, FileNoTextView, StatusTextView,CLTextView,ELTextView,SLTextView;
    TextView TitleTextView,reportFooterTextView;
    SessionClass session1; Button backButton;
    /**
     * Parallel arrays filled by fetchOfficialDetails: index i of each one describes the same
     * district. Index 0 is always the "Please Select District" placeholder, with id "-1" and
     * province "N/A".
     */
    String[] domicileTypesIds;
    String[] domicileTypeDistricts;
    ArrayAdapter<String> domicileTypeDistrictsAdapter;
    String[] domicileTypeProvinces;
    Spinner MobileDSpinnerDomicile; Button saveButton;
    /**
     * Captured once when the activity object is built. The title therefore shows the time the
     * screen was created, not the time it is viewed.
     */
    Date dt=new Date();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application object doubles as the session. It carries the language flag, the
        // employee id, the database connection and the query helpers used throughout this class.
        session1= (SessionClass)getApplicationContext();
        Objects.requireNonNull(session1);
        getSupportActionBar().hide();
        // Both layouts must declare every view id looked up below, because the bindings that
        // follow do not depend on the language.
        if(session1.showUrduText){
            setContentView(R.layout.activity_my_info_urdu);
        }
        else {
            setContentView(R.layout.activity_my_info);
        }
        // Several fields are bound to ids with other names, for example FullNameTextView to
        // EmailTextView. When changing the layouts, keep the ids, not the field names, in step.
        FullNameTextView = (TextView) findViewById(R.id.EmailTextView);
        FullNameDTextView = (TextView) findViewById(R.id.EmailDTextView);
        DepttTextView = (TextView) findViewById(R.id.AddressTextView);
        DepttDTextView = (TextView) findViewById(R.id.AddressDTextView);
        DesigTextView = (TextView) findViewById(R.id.PhoneTextView);
        DesigDTextView = (TextView) findViewById(R.id.PhoneDTextView);
        PayscaleTextView = (TextView) findViewById(R.id.MobileTextView);
        PayscaleDTextView = (TextView) findViewById(R.id.MobileDTextView);
        FileNoTextView = (TextView) findViewById(R.id.DOBTextView);
        FileNoDTextView = (TextView) findViewById(R.id.DOBDTextView);
        StatusTextView = (TextView) findViewById(R.id.CNICTextView);
        StatusDTextView = (TextView) findViewById(R.id.CNICDTextView);
        QUALDTextView = (TextView) findViewById(R.id.QUALDTextView);
        MachineIDTextView = (TextView) findViewById(R.id.MachineIDTextView);
        MachineIDDTextView = (TextView) findViewById(R.id.MachineIDDTextView);
        LastAttTextView = (TextView) findViewById(R.id.LastAttTextView);
        LastAttDTextView = (TextView) findViewById(R.id.blankTextView);
        CLTextView = (TextView) findViewById(R.id.CLTextView);
        CLDTextView = (TextView) findViewById(R.id.CLDTextView);
        SLTextView = (TextView) findViewById(R.id.SLTextView);
        SLDTextView = (TextView) findViewById(R.id.SLDTextView);
        ELTextView = (TextView) findViewById(R.id.ELTextView);
        ELDTextView = (TextView) findViewById(R.id.ELDTextView);
        TimeScaleDTextView = (TextView) findViewById(R.id.TimeScaleDTextView);

        //dates, joining details and domicile views
        MobileDTextViewDoB = (TextView) findViewById(R.id.MobileDTextViewDoB);
        MobileDTextViewDoJ = (TextView) findViewById(R.id.MobileDTextViewDoJ);
        MobileDTextViewDoR = (TextView) findViewById(R.id.MobileDTextViewDoR);
        MobileDTextViewJDP = (TextView) findViewById(R.id.MobileDTextViewJDP);
        MobileDTextViewCG = (TextView) findViewById(R.id.MobileDTextViewCG);
        MobileDSpinnerDomicile = (Spinner) findViewById(R.id.MobileDSpinnerDomicile);

        // The EL views are hidden, but fetchOfficialDetails still computes and sets their value.
        ELTextView.setVisibility(View.GONE);ELDTextView.setVisibility(View.GONE);
        TitleTextView=(TextView) findViewById(R.id.TitleTextView);
        reportFooterTextView=findViewById(R.id.reportFooterTextView);
        if(session1.showUrduText){
            // Builds "day month, year hour:minute" from dt, adding 1900 to the year offset and
            // zero-padding minutes. For example, 9 minutes past 14 becomes "14:09". The two
            // branches differ only in the leading caption and the trailing suffix.
            TitleTextView.setText("\u062f\u0641\u062a\u0631\u06cc \u0645\u0639\u0644\u0648\u0645\u0627\u062a\n"+dt.getDate()+" " + session1.getShortMonthName(dt.getMonth())+", " + (dt.getYear()+1900)+" "+dt.getHours()+":"+(dt.getMinutes()<10?"0":"")+dt.getMinutes()+"\u0628\u062c\u06d2");
        }
        else {
            TitleTextView.setText("Official Information\n"+dt.getDate()+" " + session1.getShortMonthName(dt.getMonth())+", " + (dt.getYear()+1900)+" "+dt.getHours()+":"+(dt.getMinutes()<10?"0":"")+dt.getMinutes()+"Hrs.");
        }
        if(session1.showUrduText){
            reportFooterTextView.setText(" \u0646\u0648\u0679: \u063a\u0644\u0637\u06cc \u06a9\u06cc \u06af\u0646\u062c\u0627\u0626\u0634 \u06c1\u06d2");
        }else {
            reportFooterTextView.setText(" Note: Errors/Omissions Excepted");
        }
        saveButton= findViewById(R.id.saveButton);
        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Rejects the click when nothing is selected or the placeholder row is selected,
                // so the confirmation dialog only opens for a real district.
                if(MobileDSpinnerDomicile.getSelectedItem()==null||MobileDSpinnerDomicile.getSelectedItem().toString().equals("Please Select District")){session1.MsgBox("Please select Domicile District!", v.getContext());}
                else {
                    saveConfirm(v.getContext());
                }
            }
        });
        // The back button is hidden, so onBackPressed is the normal way out. Both paths finish
        // this activity and start FullscreenMainActivity.
        backButton= findViewById(R.id.backButton); backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();startActivity(new Intent(getApplicationContext(),FullscreenMainActivity.class));

            }
        });
        fetchOfficialDetails();
    }
    @Override
    public void onBackPressed() {
        // Finishing before starting the main screen keeps this activity off the back stack.
        finish();startActivity(new Intent(this,FullscreenMainActivity.class));
    }
    /**
     * Shows a modal Yes/No dialog in the language chosen by session1.showUrduText. Only Yes
     * touches the database, and any failure while building or showing the dialog is printed to
     * standard output.
     */
    public void saveConfirm(final Context context){
        try {
            //set message for alert dialog
            String message="Do you want to verify and save the record?\n\nNote: It will not be ediatble by you after submitting verification.";
            String title="CAMS Confirmation";
            String btnYes="Yes";
            String btnNo="No";
            if(session1.showUrduText){
                message="\u06a9\u06cc\u0627 \u0622\u067e \u0627\u067e\u0646\u06d2 \u0631\u06cc\u06a9\u0627\u0631\u0688 \u06a9\u06cc \u062a\u0635\u0631\u06cc\u0642 \u06a9\u0631\u062a\u06d2 \u06c1\u06cc\u06ba\u061f\n\n\u0646\u0648\u062b: \u0627\u06cc\u06a9 \u0628\u0627\u0631 \u062a\u0635\u0631\u06cc\u0642 \u06a9\u06d2 \u0628\u0639\u062f \u0622\u067e \u062f\u0648\u0628\u0627\u0631\u06c1 \u0646\u06c1\u06cc\u06ba \u06a9\u0631 \u067e\u0627\u0626\u06cc\u06ba \u06af\u06d2!";
                title="CAMS \u0627\u0637\u0644\u0627\u0639";
                btnYes="\u06c1\u0627\u06ba";
                btnNo="\u0646\u06c1\u06cc\u06ba";
            }
            final AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
            alertDialogBuilder.setMessage(message);
            alertDialogBuilder.setTitle(title);

            //check and confirm if yes is selected
            alertDialogBuilder.setPositiveButton(btnYes, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    try{
                        //find selected district
                        String district=MobileDSpinnerDomicile.getSelectedItem().toString();
                        // getItemIndex returns 0 for a district it cannot find, so the province
                        // then falls back to the placeholder's "N/A".
                        String province=domicileTypeProvinces[getItemIndex(domicileTypeDistricts,district)];
                        // Checked again inside the dialog because the selection could differ from
                        // the one validated in the save button's click handler.
                        if(MobileDSpinnerDomicile.getSelectedItem().toString().equals("Please Select District")){
                            if(!session1.showUrduText){session1.MsgBox("Please select Domicile District!", context);}
                            else {
                                session1.MsgBox("\u0628\u0631\u0627\u0626\u06d2 \u0645\u06c1\u0631\u0628\u0627\u0646\u06cc \u062f\u0648\u0645\u06cc\u0633\u0627\u0626\u0644 \u06a9\u0627 \u0636\u0644\u0639 \u0645\u0646\u062a\u062e\u0628 \u06a9\u0631\u06cc\u06ba!", context);
                            }
                        }
                        else {
                            //save the record
                            String sql="update teachers set domicile='"+province+"',domicile_district='"+district+"', data_verified_by_employee=1 where id='"+ session1.empId +"'";
                            // executeUpdateNew reports success as a boolean. Only on true is the
                            // record treated as verified, and the controls are then locked the
                            // same way fetchOfficialDetails locks them for an already verified
                            // row.
                            if(session1.executeUpdateNew(sql)){

                                if(!session1.showUrduText){session1.MsgBox("Congratulations! Record Verified Successfully.", context);}
                                else {
                                    session1.MsgBox("\u0645\u0628\u0627\u0631\u06a9\u0628\u0627\u062f! \u0622\u067e \u06a9\u0627 \u0631\u06cc\u06a9\u0627\u0631\u062f \u062a\u0635\u062f\u06cc\u0642 \u06c1\u0648 \u06af\u06cc\u0627\u06d4", context);
                                }
                                saveButton.setVisibility(View.GONE);
                                MobileDSpinnerDomicile.setEnabled(false);
                            }
                            else {
                                if(!session1.showUrduText){session1.MsgBox("Error! Failed to Save Record.", context);}
                                else {
                                    session1.MsgBox("\u0627\u0648\u06c1\u0648! \u062a\u0635\u0631\u06cc\u0642 \u0645\u06cc\u06ba \u06a9\u0648\u0626\u06cc \u0645\u0633\u0626\u0644\u06c1 \u06c1\u0648 \u06af\u06cc\u0627\u06d4", context);
                                }
                            }
                        }
                    }catch (Exception ex){
                        if(!session1.showUrduText){session1.MsgBox("Error! Failed to Save Record.", context);}
                        else {
                            session1.MsgBox("\u0627\u0648\u06c1\u0648! \u062a\u0635\u0631\u06cc\u0642 \u0645\u06cc\u06ba \u06a9\u0648\u0626\u06cc \u0645\u0633\u0626\u0644\u06c1 \u06c1\u0648 \u06af\u06cc\u0627\u06d4", context);
                        }
                    }
                }
            });

            alertDialogBuilder.setNegativeButton(btnNo,new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    //presently nothing implemented here.
                }
            });

            // With cancelling off, Back or a touch outside does not dismiss the dialog, so the
            // user must press Yes or No.
            alertDialogBuilder.setCancelable(false);
            AlertDialog alertDialog = alertDialogBuilder.create();

            alertDialog.show();
        }catch(Exception ex){
            System.out.println(ex.getMessage());
        }
    }
    /**
     * Replaces the two English status words with the alternative-language text only when
     * session1.showUrduText is set; otherwise the value is returned unchanged. A null status is
     * returned as is when the flag is off, but throws inside replace when it is on.
     */
    private String getStatus(String status){
        if(session1.showUrduText){
            status= status.replace("Continue","\u062c\u0627\u0631\u06cc").replace("On-Leave","\u0686\u06be\u0679\u06cc \u067e\u0631");
        }
        return status;
    }
    /**
     * Steps run in order: fill the district spinner, reconnect if needed, load the employee row,
     * then the joining designation and scale, the time scale, dates, last attendance and leave
     * counts. Any exception stops the remaining steps and shows its message in a Toast.
     */
    private void fetchOfficialDetails(){
        final String[] monthName = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

        String sessionText=session1.getSession();
        sessionText=sessionText.substring(1,sessionText.length());
        String sql="";
        Date DoB=new Date(),DoJ=new Date(),DoR = new Date(),CG=new Date();

        // Joins the employee to department, designation, pay scale and staff status. The last
        // column maps is_employment_confirmed 1 to "Confirm" and 0 to "Contract".
        sql="select t.id as id,t.name as name,d.name as dname,dt.title as dtname,ps.name as psname,s.status as status,file_no,qualification+' '+q_university+' '+q_year,rtrim(domicile),rtrim(domicile_district),dob,date_of_joining,joining_pay_scale,date_of_regularisation,date_appointed_current_scale,data_verified_by_employee,replace(replace(is_employment_confirmed,'1','Confirm'),'0','Contract') " +
                "from teachers t, departments d, designation_types dt,pay_scale ps,staff_status s " +
                "where t.department_id=d.id and t.designation_id = dt.id and t.pay_scale=ps.id and t.leftInstitute=s.id and t.id ='"+session1.empId+"'";
        // Reads the designation and pay scale held at joining, which appear later as
        // "designation/scale" in the JDP view.
        String sql0="select dt.title as dtname,ps.name as psname from teachers t, designation_types dt,pay_scale ps where t.designation_id_at_joining = dt.id and t.payscale_at_joining=ps.id and t.id ='"+session1.empId+"'";
        String joiningDD="";String joiningPS="";
        boolean dataVerifiedByEmployee=false;
        String employmentConfirmation="";
        String empDomicile="";
        try {
            //fill domicile district spinner
            String sql_domicile="Select id,rtrim(district),rtrim(province) from staff_domicile_types order by district";
            // The cursor has to be scrollable, because it is moved to the last row to count rows
            // and then rewound.
            ResultSet rs=session1.executeSQLwithCount(sql_domicile);
            if(rs!=null){
                // One slot more than the row count leaves room for the placeholder. For example, 5
                // districts give arrays of 6, with rows stored at indexes 1 to 5.
                rs.last();int rcount=rs.getRow()+1;
                rs.beforeFirst();
                domicileTypesIds=new String[rcount];domicileTypeDistricts=new String[rcount];domicileTypeProvinces=new String[rcount];
                domicileTypesIds[0]="-1";domicileTypeDistricts[0]="Please Select District";domicileTypeProvinces[0]="N/A";
                int i=1;
                // After beforeFirst this is true only when there are rows, so an empty table
                // leaves only the placeholder in the spinner.
                if(rs.isBeforeFirst()){
                    while (rs.next()){
                        //store details to show in spinner
                        domicileTypesIds[i]=rs.getString(1);
                        domicileTypeDistricts[i]=rs.getString(2);
                        domicileTypeProvinces[i]=rs.getString(3);
                        i++;
                    }
                    rs.close();
                }
                // Creating adapter for staff domicile spinner
                domicileTypeDistrictsAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, domicileTypeDistricts);
                // When the spinner already has an adapter it is redrawn before the new adapter
                // replaces it.
                if(MobileDSpinnerDomicile.getAdapter()!=null){MobileDSpinnerDomicile.invalidate();}
                // attaching data adapter to spinner
                MobileDSpinnerDomicile.setAdapter(domicileTypeDistrictsAdapter);
            }
            // Reopens the session connection when it is missing or closed before the remaining
            // queries run on it.
            if(session1.conn==null||session1.conn.isClosed()){
                session1.connectDB();
            }
            ResultSet rsData= session1.executeSQL(sql);
            // isBeforeFirst is true only when the query returned rows. When there are none, the
            // else branch fills every value field with "No Record Exist!".
            if(rsData.isBeforeFirst()){
                while (rsData.next()){
                    MachineIDDTextView.setText(rsData.getInt(1)+"");
                    FullNameDTextView.setText(rsData.getString(2));
                    DepttDTextView.setText((rsData.getString(3)));
                    DesigDTextView.setText(rsData.getString(4));
                    PayscaleDTextView.setText(rsData.getString(5));
                    StatusDTextView.setText(getStatus(rsData.getString(6)));
                    FileNoDTextView.setText(rsData.getString(7));
                    QUALDTextView.setText(rsData.getString(8));
                    rsData.getString(9);
                    empDomicile=rsData.getString(10);
                    // Column 13 is skipped. Columns 11, 12, 14 and 15 are the dates of birth,
                    // joining, regularisation and appointment to the current scale.
                    DoB=rsData.getDate(11);DoJ=rsData.getDate(12);DoR=rsData.getDate(14);CG=rsData.getDate(15);
                    dataVerifiedByEmployee=rsData.getBoolean(16);employmentConfirmation=rsData.getString(17);
                }
                rsData.close();
                ResultSet rsData0= session1.executeSQL(sql0);
                if(rsData0.isBeforeFirst()){
                    // If several rows came back, the values from the last one are kept.
                    while (rsData0.next()){joiningDD=rsData0.getString(1);joiningPS=rsData0.getString(2);}
                }
                rsData0.close();
                //show time scale info
                String strTimeScale[];
                strTimeScale=session1.getTimeScaleInfo(session1.empId+"");
                // Shows element 2 of the time scale info followed by element 1 in parentheses. The
                // returned array must have at least three entries.
                TimeScaleDTextView.setText(strTimeScale[2]+"("+strTimeScale[1]+")");
                //set selected domicile in spinner
                MobileDSpinnerDomicile.setSelection(getItemIndex(domicileTypeDistricts,empDomicile));
                // A null date shows as an empty string. Otherwise it is formatted as "day Mon,
                // year", using the zero-based month as an index into monthName and adding 1900 to
                // the year offset.
                MobileDTextViewDoB.setText(DoB==null?"":DoB.getDate()+ " " + monthName[DoB.getMonth()] + ", " + (DoB.getYear()+1900));
                MobileDTextViewDoJ.setText(DoJ==null?"":DoJ.getDate()+ " " + monthName[DoJ.getMonth()] + ", " + (DoJ.getYear()+1900));
                MobileDTextViewDoR.setText(DoR==null?"":DoR.getDate()+ " " + monthName[DoR.getMonth()] + ", " + (DoR.getYear()+1900));
                MobileDTextViewJDP.setText(joiningDD+"/"+joiningPS);
                MobileDTextViewCG.setText(CG==null?"":CG.getDate()+ " " + monthName[CG.getMonth()] + ", " + (CG.getYear()+1900));
                //disable the save button if data is verified
                if(dataVerifiedByEmployee){
                    saveButton.setVisibility(View.GONE);
                    MobileDSpinnerDomicile.setEnabled(false);
                }
                //calculate last attendance date
                String sqlLastAtt="select max(attendance_date) as attDate from staff_attendance where staff_id="+MachineIDDTextView.getText();
                ResultSet rsLastAtt= session1.executeSQL(sqlLastAtt);
                if(rsLastAtt.isBeforeFirst()){
                    while (rsLastAtt.next()){
                        LastAttDTextView.setText((rsLastAtt.getString(1)==null?"No Record Exist!":rsLastAtt.getString(1))+" (ID: "+MachineIDDTextView.getText()+")");
                    }
                }
                else{
                    LastAttDTextView.setText("No Record Exist! (ID: "+MachineIDDTextView.getText()+")");
                }
                rsLastAtt.close();
                //calculate current CL and SL records
                Date date = new Date();
                int currentYear=date.getYear()+1900;String StartDt="";String EndDt="";
                // getMonth is zero-based, so values above 5 mean July to December. The leave year
                // then runs from 07/01 of this year to 07/01 of next year; otherwise it runs from
                // 07/01 of last year to 07/01 of this year.
                if(date.getMonth()>5){
                    StartDt="'07/01/"+currentYear+"'";
                    EndDt="'07/01/"+ (currentYear+1)+"'";
                }
                else {
                    StartDt="'07/01/"+ (currentYear-1)+"'";
                    EndDt="'07/01/"+currentYear+"'";
                }

                // Sums casual leave days (type 1) whose start or end falls inside the leave year.
                String sqlCL="select sum(total_days) as CLCount from staff_leaves where staff_id ="+MachineIDDTextView.getText()+" and leave_type=1 and (from_date between "+StartDt+" and "+EndDt+" or to_date between "+StartDt+" and "+EndDt+")";
                int clCount=0;
                ResultSet rsCL= session1.executeSQL(sqlCL);
                // If the first query returns no rows, a second query runs instead. It picks leaves
                // that span the start or end bound of the leave year.
                if(!rsCL.isBeforeFirst()){rsCL.close();sqlCL="select sum(total_days) as CLCount from staff_leaves where staff_id ="+MachineIDDTextView.getText()+" and leave_type=1 and ("+StartDt+" between from_date and to_date or "+EndDt+" between from_date and to_date)";rsCL= session1.executeSQL(sqlCL);}
                if(rsCL.isBeforeFirst()){
                    while (rsCL.next()){
                        clCount=rsCL.getInt(1);
                    }
                }
                //calculate current EL records
                String sqlEL="select sum(total_days) as ELCount from staff_leaves where staff_id ="+MachineIDDTextView.getText()+" and leave_type not in (1,9,10) and (from_date between "+StartDt+" and "+EndDt+" or to_date between "+StartDt+" and "+EndDt+")";
                int elCount=0;
                ResultSet rsEL= session1.executeSQL(sqlEL);
                if(!rsEL.isBeforeFirst()){rsEL.close();sqlEL="select sum(total_days) as ELCount from staff_leaves where staff_id ="+MachineIDDTextView.getText()+" and leave_type not in (1,9,10) and ("+StartDt+" between from_date and to_date or "+EndDt+" between from_date and to_date)";rsEL= session1.executeSQL(sqlEL);}
                if(rsEL.isBeforeFirst()){
                    while (rsEL.next()){
                        elCount=rsEL.getInt(1);
                    }
                }
                // Counts leave records of type 10 rather than summing their days.
                String sqlSL="select count(id) as SLCount from staff_leaves where staff_id ="+MachineIDDTextView.getText()+" and leave_type=10 and (from_date between "+StartDt+" and "+EndDt+" or to_date between "+StartDt+" and "+EndDt+")";
                int slCount=0;
                ResultSet rsSL= session1.executeSQL(sqlSL);
                if(!rsSL.isBeforeFirst()){rsSL.close();sqlSL="select count(id) as SLCount from staff_leaves where staff_id ="+MachineIDDTextView.getText()+" and leave_type=10 and ("+StartDt+" between from_date and to_date or "+EndDt+" between from_date and to_date)";session1.MsgBox(sqlSL,this);rsSL= session1.executeSQL(sqlSL);}
                if(rsSL.isBeforeFirst()){
                    while (rsSL.next()){
                        slCount=rsSL.getInt(1);
                    }
                }
                //show count and text of employee as on last date
                CLDTextView.setText(clCount+"");
                ELDTextView.setText(elCount+"");
                SLDTextView.setText(slCount+"");
                // slCount/2 is integer division before the float conversion. For example, clCount
                // 3 and slCount 3 give 3+1, shown as "(CL:4.0)" after the status and the
                // employment confirmation text.
                StatusDTextView.setText(StatusDTextView.getText()+" ["+employmentConfirmation+"] (CL:"+ Float.parseFloat((clCount+(slCount/2))+"")+")");
                //closing unused resources
                rsSL.close();rsCL.close();rsEL.close();
            }
            else {
                // Only these value fields get the placeholder. The date views and the spinner
                // selection are left as they are.
                MachineIDDTextView.setText("No Record Exist!");
                FullNameDTextView.setText("No Record Exist!");
                DepttDTextView.setText("No Record Exist!");
                DesigDTextView.setText("No Record Exist!");
                PayscaleDTextView.setText("No Record Exist!");
                FileNoDTextView.setText("No Record Exist!");
                StatusDTextView.setText("No Record Exist!");
                QUALDTextView.setText("No Record Exist!");
                CLDTextView.setText("No Record Exist!");
                ELDTextView.setText("No Record Exist!");
                SLDTextView.setText("No Record Exist!");
            }
        }
        catch (Exception ex){
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Returns the index of the first district entry equal to toFind, or 0 when none matches. A
     * null toFind also gives 0, because equals(null) is false.
     */
    private int getItemIndex(String[] options, String toFind){
        int returnval=0;
        int i=0; while (i<options.length&&!(domicileTypeDistricts[i].equals(toFind))){i++;}
        if(i!=options.length){returnval=i;}
        return returnval;
    }
}
