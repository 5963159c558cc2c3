/*
 * Shows an employee's dependents in a fixed grid of TextViews and lets the user add or edit one
 * through a form above the grid. onCreate picks a layout, binds the views, shows the form only
 * inside the session's dependent-editing window, hides every grid row and calls populateData,
 * which runs FetchDependentsAsync to query staff_dependents into the TR* staging arrays off the UI
 * thread. onPostExecute then copies those arrays into the visible tr* cells through updateGrid.
 * Clicking a cell calls loadData to fill the form from that row. Save runs callSaveRecord, which
 * validates, builds an insert or update statement and runs it only after a confirmation dialog;
 * the OK on the result dialog reloads the grid.
 */
package ciit.itc.mis.cams;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.ResultSet;
import java.util.Date;

public class EditDependents extends AppCompatActivity {

    /**
     * Application object cast to SessionClass; it supplies the language flag, the server date and
     * editing window, the employee and user ids, message boxes and SQL execution used throughout.
     */
    SessionClass session1;

    TextView depName,depCNIC,DoB;
    TableLayout EditTable;
    Button saveButton,DoBButtonIcon,relationTypeButtonIcon,maritalStatusButtonIcon,backButton;
    Spinner relationType,maritalStatus;
    Date StartDate,EndDate,nextDate;
    Date[] boundDates;
    /**
     * Database id of the dependent loaded into the form, copied from tr0 by loadData; it stays
     * empty for a new entry and forms the where clause of the update statement.
     */
    String depID="";
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // The cast only works when the app's application class is SessionClass; otherwise it
        // throws ClassCastException before any layout is set.
        session1= ((SessionClass) EditDependents.this.getApplicationContext());
        // Both layouts must define every id looked up below, because findViewById returns null for
        // a missing id and the later calls on that view would throw NullPointerException.
        if(session1.showUrduText)
            setContentView(R.layout.activity_edit_dependents_new_urdu);
        else
            setContentView(R.layout.activity_edit_dependents_new);

        attPeriodTextView=(TextView)findViewById(R.id.attPeriodTextView);
        reportFooterView=(TextView)findViewById(R.id.reportTimeTextView);

        backButton=(Button)findViewById(R.id.BackButton);

        saveButton=(Button)findViewById(R.id.saveButton);
        relationTypeButtonIcon=(Button)findViewById(R.id.relationTypeButtonIcon);
        maritalStatusButtonIcon=(Button)findViewById(R.id.maritalStatusButtonIcon);
        DoBButtonIcon=(Button)findViewById(R.id.DoBButtonIcon);

        maritalStatus=(Spinner)findViewById(R.id.maritalStatus);
        relationType=(Spinner)findViewById(R.id.relationType);
        depName=(TextView) findViewById(R.id.depName);
        depCNIC=(TextView)findViewById(R.id.depCNIC);
        DoB=(TextView)findViewById(R.id.DoB);
        EditTable=(TableLayout)findViewById(R.id.EditTable);

        Date serverDate=session1.serverDate;
        // after and before are strict, so on the exact start or end instant of the window the form
        // and save button stay hidden.
        if(serverDate.after(session1.hiDepStartDate) && serverDate.before(session1.hiDepEndDate)){
            EditTable.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.VISIBLE);
        }else{
            EditTable.setVisibility(View.GONE);
            saveButton.setVisibility(View.GONE);
        }

        // Date.getMonth is zero-based and getYear counts from 1900, so one and 1900 are added back
        // to give the month/day/year text that the click handler below parses again.
        DoB.setText((serverDate.getMonth()+1)+"/"+serverDate.getDate()+"/"+(serverDate.getYear()+1900));

        DoB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Date DOB=new Date(DoB.getText().toString());
                int year=DOB.getYear()+1900;
                int month=DOB.getMonth();
                int day=DOB.getDate();

                // DatePickerDialog also uses zero-based months, so the month from getMonth is
                // passed through unchanged and only the text written in onDateSet adds one.
                DatePickerDialog picker=new DatePickerDialog(v.getContext(),
                        new DatePickerDialog.OnDateSetListener() {
                            @Override
                            public void onDateSet(DatePicker view, int year, int month, int day) {

                                DoB.setText((month+1)+"/"+day+"/"+year);
                            }
                        },year,month,day);

                picker.show();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callSaveRecord();
            }
        });
        // The icon buttons forward their clicks with performClick, so they open the same date
        // picker or spinner dropdown as tapping the field itself.
        DoBButtonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DoB.performClick();
            }
        });

        relationTypeButtonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                relationType.performClick();
            }
        });
        maritalStatusButtonIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                maritalStatus.performClick();
            }
        });

        // The progress view, logo, main form and footer looked up here are toggled by
        // populateData, which shows the progress, and by updateGrid, which reverses it.
        login_progress = findViewById(R.id.login_progress);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        mainView = findViewById(R.id.mobile_login_form);
        scrollView=(ScrollView)findViewById(R.id.mainView);
        footerTable=findViewById(R.id.footerTable);

        attTable=findViewById(R.id.attTable);

        tr01=(TextView)findViewById(R.id.tr01);
        tr02=(TextView)findViewById(R.id.tr02);
        tr03=(TextView)findViewById(R.id.tr03);
        tr04=(TextView)findViewById(R.id.tr04);

        // Each column array has 32 slots, but only indices 1 to 31 are bound to views, for ids
        // tr11 through tr311; index 0 stays null, so every loop over the grid must start at 1.
        tr1[1]=(TextView)findViewById(R.id.tr11);
        tr1[2]=(TextView)findViewById(R.id.tr21);
        tr1[3]=(TextView)findViewById(R.id.tr31);
        tr1[4]=(TextView)findViewById(R.id.tr41);
        tr1[5]=(TextView)findViewById(R.id.tr51);
        tr1[6]=(TextView)findViewById(R.id.tr61);
        tr1[7]=(TextView)findViewById(R.id.tr71);
        tr1[8]=(TextView)findViewById(R.id.tr81);
        tr1[9]=(TextView)findViewById(R.id.tr91);
        tr1[10]=(TextView)findViewById(R.id.tr101);
        tr1[11]=(TextView)findViewById(R.id.tr111);
        tr1[12]=(TextView)findViewById(R.id.tr121);
        tr1[13]=(TextView)findViewById(R.id.tr131);
        tr1[14]=(TextView)findViewById(R.id.tr141);
        tr1[15]=(TextView)findViewById(R.id.tr151);
        tr1[16]=(TextView)findViewById(R.id.tr161);
        tr1[17]=(TextView)findViewById(R.id.tr171);
        tr1[18]=(TextView)findViewById(R.id.tr181);
        tr1[19]=(TextView)findViewById(R.id.tr191);
        tr1[20]=(TextView)findViewById(R.id.tr201);
        tr1[21]=(TextView)findViewById(R.id.tr211);
        tr1[22]=(TextView)findViewById(R.id.tr221);
        tr1[23]=(TextView)findViewById(R.id.tr231);
        tr1[24]=(TextView)findViewById(R.id.tr241);
        tr1[25]=(TextView)findViewById(R.id.tr251);
        tr1[26]=(TextView)findViewById(R.id.tr261);
        tr1[27]=(TextView)findViewById(R.id.tr271);
        tr1[28]=(TextView)findViewById(R.id.tr281);
        tr1[29]=(TextView)findViewById(R.id.tr291);
        tr1[30]=(TextView)findViewById(R.id.tr301);
        tr1[31]=(TextView)findViewById(R.id.tr311);

        tr2[1]=(TextView)findViewById(R.id.tr12);
        tr2[2]=(TextView)findViewById(R.id.tr22);
        tr2[3]=(TextView)findViewById(R.id.tr32);
        tr2[4]=(TextView)findViewById(R.id.tr42);
        tr2[5]=(TextView)findViewById(R.id.tr52);
        tr2[6]=(TextView)findViewById(R.id.tr62);
        tr2[7]=(TextView)findViewById(R.id.tr72);
        tr2[8]=(TextView)findViewById(R.id.tr82);
        tr2[9]=(TextView)findViewById(R.id.tr92);
        tr2[10]=(TextView)findViewById(R.id.tr102);
        tr2[11]=(TextView)findViewById(R.id.tr112);
        tr2[12]=(TextView)findViewById(R.id.tr122);
        tr2[13]=(TextView)findViewById(R.id.tr132);
        tr2[14]=(TextView)findViewById(R.id.tr142);
        tr2[15]=(TextView)findViewById(R.id.tr152);
        tr2[16]=(TextView)findViewById(R.id.tr162);
        tr2[17]=(TextView)findViewById(R.id.tr172);
        tr2[18]=(TextView)findViewById(R.id.tr182);
        tr2[19]=(TextView)findViewById(R.id.tr192);
        tr2[20]=(TextView)findViewById(R.id.tr202);
        tr2[21]=(TextView)findViewById(R.id.tr212);
        tr2[22]=(TextView)findViewById(R.id.tr222);
        tr2[23]=(TextView)findViewById(R.id.tr232);
        tr2[24]=(TextView)findViewById(R.id.tr242);
        tr2[25]=(TextView)findViewById(R.id.tr252);
        tr2[26]=(TextView)findViewById(R.id.tr262);
        tr2[27]=(TextView)findViewById(R.id.tr272);
        tr2[28]=(TextView)findViewById(R.id.tr282);
        tr2[29]=(TextView)findViewById(R.id.tr292);
        tr2[30]=(TextView)findViewById(R.id.tr302);
        tr2[31]=(TextView)findViewById(R.id.tr312);

        tr3[1]=(TextView)findViewById(R.id.tr13);
        tr3[2]=(TextView)findViewById(R.id.tr23);
        tr3[3]=(TextView)findViewById(R.id.tr33);
        tr3[4]=(TextView)findViewById(R.id.tr43);
        tr3[5]=(TextView)findViewById(R.id.tr53);
        tr3[6]=(TextView)findViewById(R.id.tr63);
        tr3[7]=(TextView)findViewById(R.id.tr73);
        tr3[8]=(TextView)findViewById(R.id.tr83);
        tr3[9]=(TextView)findViewById(R.id.tr93);
        tr3[10]=(TextView)findViewById(R.id.tr103);
        tr3[11]=(TextView)findViewById(R.id.tr113);
        tr3[12]=(TextView)findViewById(R.id.tr123);
        tr3[13]=(TextView)findViewById(R.id.tr133);
        tr3[14]=(TextView)findViewById(R.id.tr143);
        tr3[15]=(TextView)findViewById(R.id.tr153);
        tr3[16]=(TextView)findViewById(R.id.tr163);
        tr3[17]=(TextView)findViewById(R.id.tr173);
        tr3[18]=(TextView)findViewById(R.id.tr183);
        tr3[19]=(TextView)findViewById(R.id.tr193);
        tr3[20]=(TextView)findViewById(R.id.tr203);
        tr3[21]=(TextView)findViewById(R.id.tr213);
        tr3[22]=(TextView)findViewById(R.id.tr223);
        tr3[23]=(TextView)findViewById(R.id.tr233);
        tr3[24]=(TextView)findViewById(R.id.tr243);
        tr3[25]=(TextView)findViewById(R.id.tr253);
        tr3[26]=(TextView)findViewById(R.id.tr263);
        tr3[27]=(TextView)findViewById(R.id.tr273);
        tr3[28]=(TextView)findViewById(R.id.tr283);
        tr3[29]=(TextView)findViewById(R.id.tr293);
        tr3[30]=(TextView)findViewById(R.id.tr303);
        tr3[31]=(TextView)findViewById(R.id.tr313);

        tr4[1]=(TextView)findViewById(R.id.tr14);
        tr4[2]=(TextView)findViewById(R.id.tr24);
        tr4[3]=(TextView)findViewById(R.id.tr34);
        tr4[4]=(TextView)findViewById(R.id.tr44);
        tr4[5]=(TextView)findViewById(R.id.tr54);
        tr4[6]=(TextView)findViewById(R.id.tr64);
        tr4[7]=(TextView)findViewById(R.id.tr74);
        tr4[8]=(TextView)findViewById(R.id.tr84);
        tr4[9]=(TextView)findViewById(R.id.tr94);
        tr4[10]=(TextView)findViewById(R.id.tr104);
        tr4[11]=(TextView)findViewById(R.id.tr114);
        tr4[12]=(TextView)findViewById(R.id.tr124);
        tr4[13]=(TextView)findViewById(R.id.tr134);
        tr4[14]=(TextView)findViewById(R.id.tr144);
        tr4[15]=(TextView)findViewById(R.id.tr154);
        tr4[16]=(TextView)findViewById(R.id.tr164);
        tr4[17]=(TextView)findViewById(R.id.tr174);
        tr4[18]=(TextView)findViewById(R.id.tr184);
        tr4[19]=(TextView)findViewById(R.id.tr194);
        tr4[20]=(TextView)findViewById(R.id.tr204);
        tr4[21]=(TextView)findViewById(R.id.tr214);
        tr4[22]=(TextView)findViewById(R.id.tr224);
        tr4[23]=(TextView)findViewById(R.id.tr234);
        tr4[24]=(TextView)findViewById(R.id.tr244);
        tr4[25]=(TextView)findViewById(R.id.tr254);
        tr4[26]=(TextView)findViewById(R.id.tr264);
        tr4[27]=(TextView)findViewById(R.id.tr274);
        tr4[28]=(TextView)findViewById(R.id.tr284);
        tr4[29]=(TextView)findViewById(R.id.tr294);
        tr4[30]=(TextView)findViewById(R.id.tr304);
        tr4[31]=(TextView)findViewById(R.id.tr314);

        // These TextViews are built in code with the application context and are not added to any
        // layout.
        DesiredHoursV=new TextView(getApplicationContext());
        ServedHoursV=new TextView(getApplicationContext());
        ExemptedHoursV=new TextView(getApplicationContext());

        getSupportActionBar().hide();

        // hideAll must run after all four column arrays are bound, since it calls setVisibility on
        // each cell; it also fills tr0, tr5 and tr6 with empty strings so recordExists can call
        // contains on them before any data arrives.
        hideAll();

        int ScreenSize[]=session1.getScreenSize(EditDependents.this);
        // The scroll view gets 35 percent of ScreenSize[1] and 92 percent of ScreenSize[0]; for
        // example a result of {1080, 1920} gives 672 and 993 after the int casts.
        session1.setLayoutSize(scrollView,(int)(ScreenSize[1]*0.35),(int)(ScreenSize[0]*0.92));

        session1.setLayoutWidth(attTable,(int)(ScreenSize[0]*0.92));

        Date myDate=new Date();

        attPeriodTextView.setVisibility(View.GONE);

        Date now=new Date();

        int currYear=now.getYear()+1900;

        String PeriodFrom="";
        String PeriodTo="";

        // academic period runs from July to July
        if(now.getMonth()>5){

            // getMonth above 5 means July (6) or later, so the period starts on July 1 of this
            // year; for a month of 3 the else branch starts it on July 1 of the previous year and
            // ends it on July 1 of this one. Both strings include their own single quotes.
            PeriodFrom="'07/01/"+currYear+"'";
            int nextYear=currYear+1;
            PeriodTo="'07/01/"+nextYear+"'";
        }else{

            int BackYear=currYear-1;
            PeriodFrom="'07/01/"+BackYear+"'";
            PeriodTo="'07/01/"+currYear+"'";
        }

        attPeriodTextView.setText("");


        // Index 1 is the same marital-status default that loadData restores for an Add New row.
        maritalStatus.setSelection(1);

        // This is the int overload, which starts the background load; the no-argument populateData
        // further down only writes fixed sample text into rows 1 to 9.
        populateData(session1.empId);

        // The back button is hidden, so in practice the system back key, handled by onBackPressed,
        // performs this same navigation.
        backButton.setVisibility(View.GONE);
        backButton .setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                startActivity(new Intent(getApplicationContext(),FullscreenMainActivity.class));
            }
        });

    }

    @Override
    public void onBackPressed() {

        // The activity finishes and starts FullscreenMainActivity anew, instead of simply
        // returning to whatever was below it in the back stack.
        finish();
        startActivity(new Intent(EditDependents.this,FullscreenMainActivity.class));
    }

    /**
     * TOTAL_LOG*2 gives 32 slots per array with rows 1 to 31 usable. Thirty-one dependents fill
     * rows 1 to 31, and writing the Add New row at index 32 then throws
     * ArrayIndexOutOfBoundsException, which the catch in getLogArrays turns into a toast while the
     * rows already filled are still shown.
     */
    final int TOTAL_LOG=16;
    /**
     * tr0, tr5 and tr6 hold each shown row's dependent id, CNIC and marital text. They run
     * parallel to the visible columns tr1 to tr4 (serial, name, relation, date of birth) and are
     * copied from TR0, TR5 and TR6 by updateGrid.
     */
    String tr0[]=new String[TOTAL_LOG*2];
    TextView tr1[]=new TextView[TOTAL_LOG*2];
    TextView tr2[]=new TextView[TOTAL_LOG*2];
    TextView tr3[]=new TextView[TOTAL_LOG*2];
    TextView tr4[]=new TextView[TOTAL_LOG*2];
    String tr5[]=new String[TOTAL_LOG*2];
    String tr6[]=new String[TOTAL_LOG*2];

    /**
     * Staging arrays written by getLogArrays on the background thread and read by updateGrid on
     * the UI thread; a row counts as loaded when its TR1 entry is non-null.
     */
    String TR0[] = new String[TOTAL_LOG*2];
    String TR1[] = new String[TOTAL_LOG*2];
    String TR2[] = new String[TOTAL_LOG*2];
    String TR3[] = new String[TOTAL_LOG*2];
    String TR4[] = new String[TOTAL_LOG*2];
    String TR5[] = new String[TOTAL_LOG*2];
    String TR6[] = new String[TOTAL_LOG*2];

    /**
     * Per-cell text colors applied by updateGrid; getLogArrays sets every loaded row to black.
     */
    int TR1CLR[] = new int[TOTAL_LOG*2];
    int TR2CLR[] = new int[TOTAL_LOG*2];
    int TR3CLR[] = new int[TOTAL_LOG*2];
    int TR4CLR[] = new int[TOTAL_LOG*2];

    TextView DesiredHoursV;
    TextView ServedHoursV;
    TextView ExemptedHoursV;
    String DESIRED_HOURS_V;
    String SERVED_HOURS_V;
    String EXEMPTED_HOURS_V;

    TextView tr01,tr02,tr03,tr04;
    View attTable;
    TextView attPeriodTextView,reportFooterView;
    int tr2Width;
    int tr3Width;

    String DesiredHours="";
    String ServedHours="";
    String ExemptedHours="";

    int EmpID;
    View login_progress;
    ImageView imageView2;
    View mainView;
    ScrollView scrollView;
    View footerTable;
    
    /**
     * Resets the hidden per-row strings to empty and hides all four cells of rows 1 to 31; the
     * loop bound TOTAL_LOG*2-1 is 31, the last bound index.
     */
    void hideAll (){

        for(int i=1;i<=TOTAL_LOG*2-1;i++){
            tr0[i]=new String("");
            tr1[i].setVisibility(View.GONE);
            tr2[i].setVisibility(View.GONE);
            tr3[i].setVisibility(View.GONE);
            tr4[i].setVisibility(View.GONE);

            tr5[i]=new String("");
            tr6[i]=new String("");
        }

    }
    /**
     * Runs on the UI thread from onPostExecute. It copies each row whose TR1 is non-null into the
     * cells and hidden strings, wires clicks to loadData and makes the row visible. Nothing here
     * clears TR entries, so a row stays listed as long as any earlier load wrote its TR1.
     */
    void  updateGrid(){
        try{

            // gridRow is a field, not a local, so the click listeners below cannot capture the row
            // number; they recover it from the clicked view's id through getRowIndex instead.
            for(gridRow=1;gridRow<=TOTAL_LOG*2-1;gridRow++){
                if(TR1[gridRow]!=null){

                    // getLogArrays sets TR0 to TR6 together for every row, so a non-null TR1
                    // implies the other strings exist; a null one would throw here, and the catch
                    // shows its message as a toast.
                    tr0[gridRow]=new String(TR0[gridRow]);
                    tr1[gridRow].setText(TR1[gridRow]);
                    tr2[gridRow].setText(TR2[gridRow]);
                    tr3[gridRow].setText(TR3[gridRow]);
                    tr4[gridRow].setText(TR4[gridRow]);

                    tr5[gridRow]=new String(TR5[gridRow]);
                    tr6[gridRow]=new String(TR6[gridRow]);

                    tr1[gridRow].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            // A view's findViewById with its own id returns the view itself, so
                            // clickedT is the tapped cell, which loadData maps back to its row.
                            TextView clickedT=(TextView)v.findViewById(v.getId());
                            loadData(clickedT);
                        }
                    });

                    tr2[gridRow].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            TextView clickedT=(TextView)v.findViewById(v.getId());
                            loadData(clickedT);
                        }
                    });
                    tr3[gridRow].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            TextView clickedT=(TextView)v.findViewById(v.getId());
                            loadData(clickedT);
                        }
                    });
                    tr4[gridRow].setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            TextView clickedT=(TextView)v.findViewById(v.getId());
                            loadData(clickedT);
                        }
                    });

                    // The name column is start-aligned and the serial, relation and date columns
                    // are centered.
                    tr1[gridRow].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    tr2[gridRow].setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    tr3[gridRow].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);
                    tr4[gridRow].setTextAlignment(View.TEXT_ALIGNMENT_CENTER);

                    tr1[gridRow].setTextColor(TR1CLR[gridRow]);
                    tr2[gridRow].setTextColor(TR2CLR[gridRow]);
                    tr3[gridRow].setTextColor(TR3CLR[gridRow]);
                    tr4[gridRow].setTextColor(TR4CLR[gridRow]);

                    tr1[gridRow].setVisibility(View.VISIBLE);
                    tr2[gridRow].setVisibility(View.VISIBLE);
                    tr3[gridRow].setVisibility(View.VISIBLE);
                    tr4[gridRow].setVisibility(View.VISIBLE);
                }
            }

            // Undoes populateData's loading state: the progress hides and the form, logo and
            // footer show again.
            login_progress.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.VISIBLE);
            footerTable.setVisibility(View.VISIBLE);
        } catch (Exception ex){

            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Splits both strings at their first and last dash and requires the three pieces to match the
     * pattern's piece lengths, 5, 7 and 1 for "xxxxx-xxxxxxx-x", and to parse as non-negative ints
     * within range. For example "12345-1234567-1" passes. A string with one dash or none makes
     * substring throw, and a letter makes parseInt throw; both land in the catch and return false.
     */
    boolean checkCNIC(String cnic, String pattern) {
        try {

            int firstDash = pattern.indexOf("-");
            int lastDash = pattern.lastIndexOf("-");

            String patternPart1 = pattern.substring(0, firstDash);
            String patternPart2 = pattern.substring(firstDash + 1, lastDash);
            String patternPart3 = pattern.substring(lastDash + 1, pattern.length());

            firstDash = cnic.indexOf("-");
            lastDash = cnic.lastIndexOf("-");

            String cnicPart1 = cnic.substring(0, firstDash);
            String cnicPart2 = cnic.substring(firstDash + 1, lastDash);
            String cnicPart3 = cnic.substring(lastDash + 1, cnic.length());

            if (cnicPart1.length() == patternPart1.length() && cnicPart2.length() == patternPart2.length() && cnicPart3.length() == patternPart3.length()) {
            } else
                return false;

            // Length alone does not prove digits, so each piece is also parsed; a piece such as
            // "-1234" keeps the length of 5 but fails the lower bound.
            if (Integer.parseInt(cnicPart1) < 0 || Integer.parseInt(cnicPart1) > 99999)
                return false;

            if (Integer.parseInt(cnicPart2) < 0 || Integer.parseInt(cnicPart2) > 9999999)
                return false;

            return !(Integer.parseInt(cnicPart3) < 0 || Integer.parseInt(cnicPart3) > 9);
        } catch (Exception ex) {
            return false;
        }
    }

    /**
     * Returns true when any loaded row's CNIC in tr5 contains the given text, so the check covers
     * only rows shown in the grid. contains also matches a stored CNIC that merely includes the
     * input. The empty strings left by hideAll never match a non-empty CNIC. If the loop throws,
     * the method toasts and falls through to return true, so the save is blocked.
     */
    boolean recordExists(String cnic){

        try{

            for(int i=1;i<=TOTAL_LOG*2-1;i++){
                if(tr5[i].contains(cnic)){

                    return true;
                }
            }

            return false;

        } catch (Exception ex){

            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_LONG).show();
        }

        return  true;
    }

    /**
     * Compares trimmed items case-insensitively and returns the first matching position; when none
     * matches it returns spinner.getCount(), one past the last valid index, and after an exception
     * it returns -1.
     */
    int getSelectedIndex(Spinner spinner,String ItemName){

        try{

            for(int i=0;i<spinner.getCount();i++)
            {
                String SpinnerItem=spinner.getItemAtPosition(i).toString().trim();
                if(SpinnerItem.equalsIgnoreCase(ItemName.trim())){

                    return i;
                }
            }

            return spinner.getCount();
        }catch (Exception ex){
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_LONG).show();
        }

        return -1;
    }

    /**
     * Each call installs a fresh adapter built from RelationTypeListArray on the spinner and
     * returns ArrayAdapter.getPosition of the trimmed name, which is -1 when the exact text is not
     * in the array.
     */
    int getSelectedRelationIndex(Spinner spinner,String ItemName){

        try{

            ArrayAdapter arrayAdapter = ArrayAdapter.createFromResource(this, R.array.RelationTypeListArray, R.layout.support_simple_spinner_dropdown_item);
            arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spinner.setAdapter(arrayAdapter);
            return arrayAdapter.getPosition(ItemName.trim());

        }catch (Exception ex){
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_LONG).show();
        }

        return -1;
    }

    /**
     * Same as the relation version but with MaritalStatusListArray and no trim. The value comes
     * from tr6, which getLogArrays sets to "Unmarried" or "Married", so those exact strings must
     * be in the array for a match.
     */
    int getSelectedMaritalIndex(Spinner spinner,String ItemName){

        try{

            ArrayAdapter arrayAdapter = ArrayAdapter.createFromResource(this, R.array.MaritalStatusListArray, R.layout.support_simple_spinner_dropdown_item);
            arrayAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
            spinner.setAdapter(arrayAdapter);
            return arrayAdapter.getPosition(ItemName);

        }catch (Exception ex){
            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_LONG).show();
        }

        return -1;
    }
    /**
     * Finds the row of a clicked cell by comparing its id against columns tr1 to tr4 in turn,
     * returning at the first match. found is never true when the later if statements read it,
     * because every match returns at once. An exception gives -1.
     */
    int getRowIndex (TextView clickedTextView) {

        boolean found=false;

        try {

            for(int i=1;i<=TOTAL_LOG*2-1;i++){
                if(clickedTextView.getId()==tr1[i].getId()){
                    found=true;
                    return i;
                }
            }

            if(!found)
            for(int i=1;i<=TOTAL_LOG*2-1;i++){
                if(clickedTextView.getId()==tr2[i].getId()){
                    found=true;
                    return i;
                }
            }

            if(!found)
            for(int i=1;i<=TOTAL_LOG*2-1;i++){
                if(clickedTextView.getId()==tr3[i].getId()){
                    found=true;
                    return i;
                }
            }

            if(!found)
                for(int i=1;i<=TOTAL_LOG*2-1;i++){
                    if(clickedTextView.getId()==tr4[i].getId()){
                        found=true;
                        return i;
                    }
                }
        }
        catch (Exception ex){
            return -1;
        }

        // not found: one past the last grid row
        return TOTAL_LOG*2;
    }

    /**
     * Fills the form from the clicked row. The Add New row clears the fields and sets the button
     * to "Save"; any other row copies its id, name, relation, date, CNIC and marital status and
     * sets the button to "Update". callSaveRecord later reads that button text to choose between
     * insert and update.
     */
    void loadData(TextView clickedTextView){

        int rowIndex=getRowIndex(clickedTextView);

        try {

            String colval=tr2[rowIndex].getText().toString();
            // contains matches on part of the text, so a dependent whose name includes "Add New"
            // is also treated as the new-entry row.
            if(colval.contains("Add New")) {

                depID="";
                depName.setText("");
                Date newDate=new Date();
                DoB.setText((newDate.getMonth()+1)+"/"+newDate.getDate()+"/"+(newDate.getYear()+1900));
                depCNIC.setText("");
                relationType.setSelection(0);
                maritalStatus.setSelection(1);

                saveButton.setText("Save");

            }
            else{

                // Keeps the selected dependent's id for the update statement's where clause.
                depID=tr0[rowIndex];
                depName.setText(tr2[rowIndex].getText());

                String RelationType=tr3[rowIndex].getText().toString();

                String DOB=tr4[rowIndex].getText().toString();

                // grid shows day/month/year, the picker expects month/day/year
                int firstSlash=DOB.indexOf("/");
                int lastSlash=DOB.lastIndexOf("/");
                // Rebuilds the text as middle piece, then first, then last, so DD/MM/YYYY becomes
                // MM/DD/YYYY. Slash positions are found rather than assumed, so the unpadded
                // one-digit days and months produced by the query's dob_str also work.
                DOB=DOB.substring(firstSlash+1,lastSlash)+"/"+DOB.substring(0,firstSlash)+"/"+DOB.substring(lastSlash+1,DOB.length());

                DoB.setText(DOB);

                depCNIC.setText(tr5[rowIndex]);

                String MaritalStatus=tr6[rowIndex];

                // Both helpers replace the spinners' adapters before returning an index, so the
                // selections below apply to those new adapters.
                int ItemIndexType=getSelectedRelationIndex(relationType,RelationType);
                int ItemIndexStatus=getSelectedMaritalIndex(maritalStatus,MaritalStatus);

                relationType.setSelection(ItemIndexType);
                maritalStatus.setSelection(ItemIndexStatus);

                saveButton.setText("Update");
            }

        } catch (Exception ex){

        }
    }

    /**
     * Reads the form, then runs the checks in a fixed order: blank or over-50 name, future birth
     * date, CNIC over 15 characters, blank or badly formed, a married relation marked Unmarried, a
     * Wife or Husband relation that empGender excludes, and in Save mode a CNIC already in the
     * grid. The first failure shows a message, focuses the field and returns. Only when all pass
     * is a statement built and handed to a confirmation dialog; nothing is written before Yes.
     */
    void callSaveRecord() {

        String name = depName.getText().toString();
        String dob = DoB.getText().toString();
        String cnic = depCNIC.getText().toString();
        String relation = relationType.getSelectedItem().toString();
        String maritalStatusText = maritalStatus.getSelectedItem().toString();
        // With an ArrayAdapter the item id equals the position, so the stored value is position
        // plus one; the first item stores "1". On reload, getLogArrays shows "1" as "Unmarried"
        // and any other value as "Married".
        String maritalStatusId = maritalStatus.getSelectedItemId() + 1 + "";
        // This parse sits before the try, so date text it cannot parse throws out of the click
        // handler instead of reaching the catch at the end.
        Date DoBDt = new Date(dob);

        boolean femaleRelation = false;
        boolean marriedRelation = false;

        if (relation.trim().contains("Father") || relation.trim().contains("Mother") || relation.trim().contains("Wife") || relation.trim().contains("Husband"))
            marriedRelation = true;

        try {

            if (relation.trim().contains("Mother") || relation.trim().contains("Wife") || relation.trim().contains("Daughter"))
                femaleRelation = true;

            if (name.trim().equals("")) {
                if(session1.showUrduText)
                    session1.MsgBox("نام صحیح نہیں!",EditDependents.this);
                else
                    session1.MsgBox("Name cannot be blank!", EditDependents.this);
                depName.requestFocus();
                return;
            }

            if (name.trim().length() > 50) {
                if(session1.showUrduText)
                    session1.MsgBox("نام صحیح نہیں!",EditDependents.this);
                else
                    session1.MsgBox("Name is too long!", EditDependents.this);
                depName.requestFocus();
                return;
            }

            // The form's date has no time part, so it is midnight of that day; today's date is
            // therefore not after now and passes, while any later day fails.
            if (DoBDt.after(new Date())) {
                if(session1.showUrduText)
                    session1.MsgBox("تاریخ پیدائش غلط ہے!", EditDependents.this);
                else
                    session1.MsgBox("Date of Birth is wrong!", EditDependents.this);
                DoB.requestFocus();
                return;
            }

            // The checkCNIC pattern below already forces exactly 15 characters (5+1+7+1+1), so
            // this check and the blank check mainly choose a more specific message.
            if (cnic.trim().length() > 15) {
                if(session1.showUrduText)
                    session1.MsgBox("شناختی کارڈ غلط ہے!",EditDependents.this);
                else
                    session1.MsgBox("CNIC is wrong!", EditDependents.this);
                depCNIC.requestFocus();
                return;
            }

            if (cnic.trim().equals("")) {

                if(session1.showUrduText)
                    session1.MsgBox("شناختی کارڈ غلط ہے!",EditDependents.this);
                else
                    session1.MsgBox("CNIC cannot be null!", EditDependents.this);
                depCNIC.requestFocus();
                return;
            }

            if (!checkCNIC(cnic, "xxxxx-xxxxxxx-x")) {
                if(session1.showUrduText)
                    session1.MsgBox("شناختی کارڈ غلط ہے!", EditDependents.this);
                else
                    session1.MsgBox("Invalid CNIC!", EditDependents.this);
                depCNIC.requestFocus();
                return;
            }

            if (marriedRelation == true) {
                if (maritalStatusText.contains("Unmarried")) {
                    if(session1.showUrduText)
                        session1.MsgBox(" یہ رشتہ غیر شادی شدہ نہیں ہوسکتا!", EditDependents.this);
                    else
                        session1.MsgBox("This relation cannot be Unmarried!", EditDependents.this);
                    maritalStatus.requestFocus();
                    return;
                }
            }

            // empGender true rules out selecting Wife and false rules out Husband; both tests use
            // contains on the untrimmed relation text.
            if (session1.empGender == true && relation.contains("Wife")) {
                if(session1.showUrduText)
                    session1.MsgBox("یہ رشتہ آپ کے لیے غلط ہے!", EditDependents.this);
                else
                    session1.MsgBox("Invalid relation selected!", EditDependents.this);
                relationType.requestFocus();
                return;
            }

            if (session1.empGender == false && relation.contains("Husband")) {
                if(session1.showUrduText)
                    session1.MsgBox("یہ رشتہ آپ کے لیے غلط ہے!", EditDependents.this);
                else
                    session1.MsgBox("Invalid relation value!", EditDependents.this);
                relationType.requestFocus();
                return;
            }

            // The duplicate check runs only for new entries, so an update may keep its own CNIC,
            // which is already in tr5.
            if (saveButton.getText().toString().equals("Save")) {
                if (recordExists(cnic)) {
                    if(session1.showUrduText)
                        session1.MsgBox("یہ شناختی کارڈ پہلے سے موجود ہے!", EditDependents.this);
                    else
                        session1.MsgBox("Record with CNIC already exist!", EditDependents.this);
                    depCNIC.requestFocus();
                    return;
                }
            }

            String gender;
            if (femaleRelation == true)
                gender = "1";
            else
                gender = "0";

            if (saveButton.getText().toString().equalsIgnoreCase("save")) {

                // Single quotes in name, dob and cnic are doubled so each value stays inside its
                // SQL string literal. getDate() is evaluated by the database, and the last value
                // is the device IP from SessionClass.getIPAddress(true).
                String InsertSQL = "insert into staff_dependents (staff_id,name,relationship,marital,dob,nid,gender,created_by,created_at,created_by_ip) values " +
                        "('"+session1.empId+"','"+name.replace("'", "''")+"','"+relation+"','"+maritalStatusId+"','"+dob.replace("'", "''")+"','"+cnic.replace("'", "''")+"','"+gender+"'," +
                        "'"+session1.userId+"',getDate(),'"+SessionClass.getIPAddress(true)+"')";

                // The statement is only passed along here; it runs when the user taps Yes in the
                // dialog.
                if(session1.showUrduText)
                    MsgBoxConfirmUrdu(" کیا آپ لواحقین کا اندراج کرنا چاہتے ہیں؟", EditDependents.this, InsertSQL);
                else
                    MsgBoxConfirm("Do you want to Submit Dependent data?", EditDependents.this, InsertSQL);


            } else {

                // Updates the row whose id was stored in depID by loadData, and records the
                // modifying user, time and IP.
                String UpdateSQL = "update staff_dependents set name='" + name.replace("'", "''") + "',relationship='" + relation + "',marital='" + maritalStatusId + "',dob='" + dob.replace("'", "''") + "'," +
                        "nid='" + cnic.replace("'", "''") + "',gender='" + gender + "',last_modified_by='"+session1.userId+"',last_modified_at=getDate(),last_modified_by_ip='"+SessionClass.getIPAddress(true)+"' " +
                        "where id='" + depID + "'";

                if(session1.showUrduText)
                    MsgBoxConfirmUrdu(" کیا آپ لواحقین کا اندراج کرنا چاہتے ہیں؟", EditDependents.this, UpdateSQL);
                else
                    MsgBoxConfirm("Do you want to Submit Dependent data?", EditDependents.this, UpdateSQL);


            }

        } catch (Exception ex) {
            // Any exception thrown during validation or statement building is reported through
            // session1.MsgBox with the application context.
            session1.MsgBox(ex.getMessage(),getApplicationContext());
        }

    }

    /**
     * Does the same as onBackPressed: it finishes and starts FullscreenMainActivity.
     */
    public void goBack() {

        finish();
        startActivity(new Intent(EditDependents.this,FullscreenMainActivity.class));
    }

    /**
     * On Yes, it runs the statement through updateRecord on the UI thread and picks the result
     * message by looking for "insert", then "update", in the lower-cased query; anything else gets
     * the Deleted wording. For example, an update statement that succeeds shows "Dependent Updated
     * Successfully." The message appears through MsgBoxModal, whose OK reloads the grid.
     */
    public void MsgBoxConfirm(String msg, final Context con, final String sqlQuery) {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(con);
            builder.setMessage(msg);
            builder.setTitle("CAMS Confirmation");

            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (updateRecord(sqlQuery)) {

                        if(sqlQuery.toLowerCase().contains("insert")){
                                MsgBoxModal("Congratulations! Dependent Added Successfully.",con);
                        }else {

                            if (sqlQuery.toLowerCase().contains("update"))
                                MsgBoxModal("Congratulations! Dependent Updated Successfully.", con);
                            else
                                MsgBoxModal("Congratulations! Dependent Deleted Successfully.", con);
                        }

                    } else {

                        if(sqlQuery.toLowerCase().contains("insert")){
                            MsgBoxModal("Error! Cannot Add Dependent.",con);
                        }
                        else {

                            if (sqlQuery.toLowerCase().contains("update"))
                                MsgBoxModal("Error! Cannot Update Dependent.", con);
                            else
                                MsgBoxModal("Error! Cannot Delete Dependent.", con);
                        }
                    }
                }
            });

            // No closes the dialog without running the statement, leaving the form as it was.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            // Not cancelable, so the dialog can only close through Yes or No.
            builder.setCancelable(false);
            builder.create().show();

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Same flow as MsgBoxConfirm, with Urdu title, buttons and result messages chosen by the same
     * substring tests.
     */
    public void MsgBoxConfirmUrdu(String msg, final Context con, final String sqlQuery) {

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(con);
            builder.setMessage(msg);
            builder.setTitle("CAMS اجازت");

            builder.setPositiveButton("ہاں", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    if (updateRecord(sqlQuery)) {

                        if(sqlQuery.toLowerCase().contains("insert")){
                            MsgBoxModal("مبادکباد! نئے لواحقین کا اندراج ہو گیا ہے۔",con);
                        }else {

                            if (sqlQuery.toLowerCase().contains("update"))
                                MsgBoxModal("مبادکباد! لواحقین کا اندراج صحیح ہو گیا ہے۔", con);
                            else
                                MsgBoxModal("مبادکباد! لواحقین کا اندراج ختم ہو گیا ہے۔", con);
                        }

                    } else {

                        if(sqlQuery.toLowerCase().contains("insert")){
                            MsgBoxModal("مسئلہ! نئے لواحقین کا اندراج نہیں ہوسکا۔",con);
                        }
                        else {

                            if (sqlQuery.toLowerCase().contains("update"))
                                MsgBoxModal("مسئلہ! لواحقین کا اندراج صحیح نہیں ہوسکا۔", con);
                            else
                                MsgBoxModal("مسئلہ! لواحقین کا اندراج ختم نہیں ہوسکا۔", con);
                        }

                    }
                }
            });

            builder.setNegativeButton("نہیں", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            builder.setCancelable(false);
            builder.create().show();

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

   /**
    * Shows a result message whose only button reloads the dependents with populateData(empId), so
    * the grid refreshes after both success and failure.
    */
   public void MsgBoxModal (String msg, Context con){

        try {

            AlertDialog.Builder builder = new AlertDialog.Builder(con);
            builder.setMessage(msg);

            if (session1.showUrduText)
                builder.setTitle("CAMS اطلاع");
            else
                builder.setTitle("CAMS Message");

            builder.setCancelable(false);

            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                        populateData(session1.empId);
                }
            });

            builder.create().show();

        } catch (Exception e) {
            System.out.println(e.getMessage());
        }
    }

    /**
     * Reports success whenever session1.executeSQL returns without throwing; its return value is
     * ignored. On an exception it shows a short toast and returns false.
     */
    public boolean updateRecord(String Query) {

        try {

            session1.executeSQL(Query);

        } catch (Exception e) {
            Toast.makeText(EditDependents.this, "Error! "+e.getMessage(), Toast.LENGTH_SHORT).show();
            return false;
        }

        return true;
    }

    /**
     * Switches the screen to its loading state, then starts a FetchDependentsAsync with the
     * session and application context it needs; updateGrid restores the views when the task
     * finishes.
     */
    void populateData(int empId){

        try {

            login_progress.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            footerTable.setVisibility(View.GONE);

            FetchDependentsAsync task=new FetchDependentsAsync(empId);
            task.session1=session1;
            task.con=getApplicationContext();
            task.execute();

        } catch (Exception ex){

            Toast.makeText(this,ex.getMessage(),Toast.LENGTH_LONG).show();
        }
    }

    /**
     * An inner, non-static class, so its background step can write the activity's TR arrays and
     * its completion can call updateGrid and runOnUiThread directly.
     */
    public class FetchDependentsAsync extends AsyncTask<Void, Void, Void> {

        /**
         * session1 and con are public fields that must be set before execute; populateData sets
         * them. The no-argument constructor leaves EmpID at 0.
         */
        public SessionClass session1;
        int EmpID;
        public Context con;

        public FetchDependentsAsync(){}
        public FetchDependentsAsync(int empId){
            EmpID=empId;
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {

                // Runs on the AsyncTask worker thread, so getLogArrays only fills arrays and posts
                // toasts through runOnUiThread instead of touching views.
                getLogArrays(EmpID);

            } catch (final Exception ex) {
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, ex.getMessage(), Toast.LENGTH_LONG).show(); } });
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {

            // Runs on the UI thread even when loading failed, so the progress view is always
            // hidden and whatever the TR arrays hold is shown.
            updateGrid();
        }

        public void getLogArrays(int empId){

            ResultSet rs = null;
            try{

                // The query builds dob_str as day/month/year from unpadded datepart values, which
                // loadData reorders into month/day/year. Sorting by dob makes the serial numbers
                // follow birth-date order.
                String sql = "Select id,name,relationship,dob,nid,marital," +
                        "convert(varchar,datepart(DD,dob))+'/'+convert(varchar,datepart(MM,dob))+'/'+convert(varchar,datepart(YYYY,dob)) as dob_str " +
                        "from staff_dependents where Staff_ID='" + EmpID + "' order by dob";
                rs = session1.executeSQL(sql);

                int i = 1;
                // A null result set returns before any TR entry is written, so updateGrid shows
                // the previous content again.
                if (rs == null) {
                    session1.MsgBox("Error fetching records!", con);
                    return;
                } else {
                    // isBeforeFirst is false for an empty result, which triggers the no-record
                    // message; the loop then adds nothing.
                    if (!rs.isBeforeFirst())
                        session1.MsgBox("No Employee Dependent Record found!", con); // the Add New row is still added below

                    while (rs.next()) {

                        // Rows start at index 1 to match the bound views. A null name,
                        // relationship or nid makes trim throw, which ends the load at that row
                        // through the catch.
                        TR0[i] = new String("" + rs.getInt("id"));
                        TR1[i] = new String(""+ i);
                        TR2[i] = new String(rs.getString("name").trim());
                        TR3[i] = new String(rs.getString("relationship").trim());
                        TR4[i] = new String(rs.getString("dob_str"));
                        TR5[i] = new String(rs.getString("nid").trim());
                        TR6[i] = new String(rs.getString("marital"));

                        // Stored marital "1" displays as "Unmarried" and any other value as
                        // "Married", mirroring the position-plus-one value that callSaveRecord
                        // writes.
                        if (TR6[i].equals("1"))
                            TR6[i] = "Unmarried";
                        else
                            TR6[i] = "Married";

                        TR1CLR[i] = Color.rgb(0, 0, 0);
                        TR2CLR[i] = Color.rgb(0, 0, 0);
                        TR3CLR[i] = Color.rgb(0, 0, 0);
                        TR4CLR[i] = Color.rgb(0, 0, 0);

                        i++;
                    }
                    rs.close();

                    // extra "Add New" row while editing is allowed
                    if (EditTable.getVisibility() == View.VISIBLE) {

                        // The Add New row goes right after the last dependent; with 3 dependents
                        // it lands at index 4 with serial "*4" and id "-1". It is added only while
                        // the edit form is visible, that is, inside the editing window.
                        TR0[i] = new String("-1");
                        TR1[i] = new String("*"+i );
                        TR2[i] = new String("Add New");
                        TR3[i] = new String("");
                        TR4[i] = new String("");
                        TR5[i] = new String("");
                        TR6[i] = new String("");

                        TR1CLR[i] = Color.rgb(0, 0, 0);
                        TR2CLR[i] = Color.rgb(0, 0, 0);
                        TR3CLR[i] = Color.rgb(0, 0, 0);
                        TR4CLR[i] = Color.rgb(0, 0, 0);
                    }
                }

            } catch (final Exception ex){
                // On failure, closes the statement behind the result set when one exists, ignoring
                // any error from the close itself.
                try { if (rs != null) rs.getStatement().close(); } catch (Exception e) { }
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(con,ex.getMessage(),Toast.LENGTH_LONG).show(); } });
            }
        }
    }
    
    /**
     * Writes sample text into rows 1 to 9: a serial number, a start time at 9, an end time at 17
     * and "8 hr 0 mn". The deprecated Date(int, ...) constructor treats its year argument as an
     * offset from 1900, and getYear returns that same offset, so TYear is the argument plus 1900.
     * Month 4 selects "May" from MonthName.
     */
    void populateData(){

        String[] MonthName={"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};

        Date tDate=new Date(2016,4,1,9,0);
        Date tDate2;
        int TDay=tDate.getDate();
        int TMonth=tDate.getMonth();
        int TYear=tDate.getYear()+1900;
        int THour=tDate.getHours();
        int TMinute=tDate.getMinutes();

        for(int i=1;i<10;i++){
            try{

                tr1[i].setText(""+i);
                tr2[i].setText(TDay+" "+MonthName[TMonth]+", "+TYear+" "+9+":"+TMinute);

                tDate2=new Date(TYear,TMonth,TDay,17,TMinute);
                tr3[i].setText(TDay+" "+MonthName[TMonth]+", "+TYear+" "+17+":"+TMinute);

                tr4[i].setText("8 hr"+" "+0+" "+"mn");

                // Only the day moves forward, with no month rollover; nine rows starting from day
                // 1 stay within a month.
                TDay++;
            }catch (Exception ex){
                Toast.makeText(this,ex.getMessage(),Toast.LENGTH_LONG).show();
                break;
            }
        }
    }
    /**
     * Loop counter for updateGrid, kept as a field; the click listeners use getRowIndex instead of
     * this value.
     */
    int gridRow;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();

    }
}
