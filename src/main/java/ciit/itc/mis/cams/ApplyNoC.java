/*
 * Lets the logged-in staff member file an NoC or letter request and attach up to three images.
 * onCreate picks the English or Urdu layout from the SessionClass application object and loads
 * active letter types into a spinner through fetchData. Each spinner selection reshapes the form
 * by type id. Form state lives in the views themselves: the date labels hold M/D/YYYY strings that
 * are parsed back with Date, and each upload label holds either the blankFieldCheck placeholder or
 * an absolute path. callApplyNoC validates the form and builds an insert, then a confirmation
 * dialog runs that insert and only afterwards uploads each filled slot through writeFile.
 */
package ciit.itc.mis.cams;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.sql.CallableStatement;
import java.sql.ResultSet;
import java.util.Date;

/**
 * One screen holds all state, and the SessionClass instance supplies the database connection, the
 * staff and user ids, the language flag and the date and message helpers used throughout.
 */
public class ApplyNoC extends AppCompatActivity {

    Button backButton;
    ScrollView mainScrollView;
    View bottomAdjustView;
    Spinner leaveType,leavingFor;
    Date nowDate;
    TextView childBirthDate,fromDate,toDate,totalDays,leaveBalanceLabel,purposeLabel,visitPlaceLabel;
    /**
     * Parallel arrays filled by fetchData, so spinner position i shows letterTypeNames[i] and maps
     * to letterTypeIds[i]; the selection listener and callApplyNoC rely on that index match.
     */
    String[] letterTypeIds,letterTypeNames;
    String[] leaveMin,leaveMax,leaveMinPerRequest,leaveMaxPerRequest;
    String[] staffLeaveTypeNames,staffLeaveTypeIds,staffLeaveBalances;
    boolean[] leaveIncludeWeekEnd;

    ImageView imageView2;
    TableRow childBirthDateRow;
    TableRow fromToDatesRow;
    TableRow visitPlaceRow;
    EditText leaveReason;
    EditText visitPlace;
    EditText detailsIfAny;
    TextView leaveBalance;
    Button applyButton,historyButton,childBirthDateButtonIcon,leaveFromButtonIcon,leaveToButtonIcon,leaveTypeButtonIcon,leavingForButtonIcon;
    Button uploadButtonIcon1,uploadButtonIcon2,uploadButtonIcon3;
    TextView uploadFile1,uploadFile2,uploadFile3;
    /**
     * Java's field default makes this false until the first spinner selection sets it to true, so
     * computeAndUpdateDays uses the working-day count before any type is chosen.
     */
    boolean includeWeekEnds;
    /**
     * The application context cast in onCreate; every database call, id and language check goes
     * through it.
     */
    SessionClass session1;
    ArrayAdapter<String> letterTypeNamesAdapter;

    String fiscalYearFromDateStr,fiscalYearToDateStr;
    /**
     * 1048576 * 4 = 4194304 bytes; the error messages divide by 1048576 again to print the limit
     * as 4.
     */
    int maxUploadFileSize=(1048576*4);//up to 4 MB

    /**
     * The chooser intent gets this broad type, and the EXTRA_MIME_TYPES list below narrows what
     * the picker offers.
     */
    String allowedFileTypes="*/*";
    String[] AllowedMIMETypes={"image/jpg","image/png","image/jpeg"};

    /**
     * Sentinel compared against each upload label's text to decide whether a slot is empty, so it
     * must equal the text the chosen layout puts in those labels; otherwise an empty slot would be
     * read as a file path.
     */
    String blankFieldCheck="Upload File (If any)";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The application context is cast directly, so the app's application class must be
        // SessionClass or this line throws.
        session1=((SessionClass) getApplicationContext());

        // The language must be settled before setContentView, because every later findViewById and
        // placeholder comparison depends on which layout and text are active.
        if(session1.showUrduText) {
            setContentView(R.layout.activity_apply_noc_urdu);
            blankFieldCheck="\u0641\u0627\u0626\u0644 \u0688\u0627\u0644\u06cc\u06ba (\u0627\u06af\u0631 \u06c1\u06d2)";
        }else{
            setContentView(R.layout.activity_apply_noc);
            blankFieldCheck="Upload File (If any)";
        }
        getSupportActionBar().hide();

        //Setup Controls and Events
        leaveType = (Spinner) findViewById(R.id.leaveType);
        leavingFor = (Spinner) findViewById(R.id.leavingFor);
        childBirthDate = (TextView) findViewById(R.id.childBirthDate);
        fromDate = (TextView) findViewById(R.id.fromDate);
        toDate = (TextView) findViewById(R.id.toDate);
        totalDays=(TextView) findViewById(R.id.totalDays);

        leaveBalanceLabel=(TextView) findViewById(R.id.leaveBalanceLabel);
        purposeLabel=(TextView) findViewById(R.id.purposeLabel);
        visitPlaceLabel=(TextView) findViewById(R.id.visitPlaceLabel);

        imageView2=(ImageView)findViewById(R.id.imageView2);
        leaveReason = (EditText) findViewById(R.id.leaveReason);

        visitPlace = (EditText) findViewById(R.id.visitPlace);
        detailsIfAny = (EditText) findViewById(R.id.detailsIfAny);
        leaveBalance = (TextView) findViewById(R.id.leaveBalance);
        applyButton = (Button) findViewById(R.id.applyButton);
        historyButton = (Button) findViewById(R.id.historyButton);

        childBirthDateButtonIcon = (Button) findViewById(R.id.childBirthDateButtonIcon);
        childBirthDateRow =(TableRow)findViewById(R.id.childBirthDateRow);
        fromToDatesRow =(TableRow)findViewById(R.id.fromToDatesRow);
        visitPlaceRow =(TableRow)findViewById(R.id.visitPlaceRow);

        leaveTypeButtonIcon = (Button) findViewById(R.id.leaveTypeButtonIcon);
        leaveFromButtonIcon = (Button) findViewById(R.id.leaveFromButtonIcon);
        leaveToButtonIcon = (Button) findViewById(R.id.leaveToButtonIcon);
        leavingForButtonIcon = (Button) findViewById(R.id.leavingForButtonIcon);

        uploadButtonIcon1 = (Button) findViewById(R.id.uploadButtonIcon1);
        uploadButtonIcon2 = (Button) findViewById(R.id.uploadButtonIcon2);
        uploadButtonIcon3 = (Button) findViewById(R.id.uploadButtonIcon3);
        uploadFile1=(TextView)findViewById(R.id.uploadFile1);
        uploadFile2=(TextView)findViewById(R.id.uploadFile2);
        uploadFile3=(TextView)findViewById(R.id.uploadFile3);


        // The upload labels act as display-only slots; their text changes only in
        // onActivityResult, once a picked file passes its checks.
        uploadFile1.setEnabled(false);
        uploadFile2.setEnabled(false);
        uploadFile3.setEnabled(false);

        mainScrollView = (ScrollView) findViewById(R.id.mainScrollView);
        bottomAdjustView = findViewById(R.id.bottomAdjustView);

        //resize bottomAdjust view depending upon screen width and height
        int[] screenSize=session1.getScreenSize(this);
        // The first size passed to setLayoutSize is a fraction of screenSize[1] and the second is
        // 92% of screenSize[0]; for example, 2560 gives (int)(2560*0.085) = 217, while 1920 falls
        // to the else branch and gives (int)(1920*0.03) = 57.
        if(screenSize[1]>1920) {
            session1.setLayoutSize(bottomAdjustView, (int) (screenSize[1] * 0.085), (int) (screenSize[0] * 0.92));
        }
        else{
            session1.setLayoutSize(bottomAdjustView, (int) (screenSize[1] * 0.03), (int) (screenSize[0] * 0.92));
        }


        backButton=(Button) findViewById(R.id.backButton);
        // With the on-screen back button hidden, the hardware back key reaches the same
        // destination through onBackPressed and goBack.
        backButton.setVisibility(View.GONE);
        //DATE Labels
        nowDate=new Date();
        // getMonth is zero-based and getYear counts from 1900, hence the +1 and +1900; the
        // expression runs left to right, so the month is added as a number before any text is
        // joined, and the parts are not zero-padded.
        childBirthDate.setText(nowDate.getMonth() + 1 + "/" + nowDate.getDate() + "/" + (nowDate.getYear() + 1900));
        fromDate.setText(nowDate.getMonth() + 1 + "/" + nowDate.getDate() + "/" + (nowDate.getYear() + 1900));
        toDate.setText(nowDate.getMonth() + 1 + "/" + nowDate.getDate() + "/" + (nowDate.getYear() + 1900));

        childBirthDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The deprecated Date(String) constructor parses the label's M/D/YYYY text, so the
                // picker opens on whatever date the label currently shows.
                Date d1 = new Date(childBirthDate.getText().toString());
                int year = d1.getYear() + 1900;
                int month = d1.getMonth();
                int day = d1.getDate();

                DatePickerDialog dialog = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        // DatePickerDialog reports a zero-based month that shadows the outer
                        // variables, so +1 restores the M/D/YYYY form that the Date parsing
                        // elsewhere expects.
                        childBirthDate.setText(month + 1 + "/" + day + "/" + year);
                    }
                }, year, month, day);
                dialog.show();
            }
        });

        fromDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Date d1 = new Date(fromDate.getText().toString());
                int year = d1.getYear() + 1900;
                int month = d1.getMonth();
                int day = d1.getDate();

                DatePickerDialog dialog = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {

                        fromDate.setText(month + 1 + "/" + day + "/" + year);

                        // The day count is recomputed after each date change so totalDays never
                        // lags behind the two labels.
                        computeAndUpdateDays();
                    }
                }, year, month, day);
                dialog.show();
            }
        });

        toDate.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Date d1 = new Date(toDate.getText().toString());
                int year = d1.getYear() + 1900;
                int month = d1.getMonth();
                int day = d1.getDate();

                DatePickerDialog dialog = new DatePickerDialog(v.getContext(), new DatePickerDialog.OnDateSetListener() {
                    public void onDateSet(DatePicker view, int year, int month, int day) {
                        toDate.setText(month + 1 + "/" + day + "/" + year);
                        computeAndUpdateDays();
                    }
                }, year, month, day);
                dialog.show();
            }
        });

        //fetch data and populate letter types
        fetchData();
        // Both optional rows start hidden; only the per-type rules in the listener reveal them.
        fromToDatesRow.setVisibility(View.GONE);
        visitPlaceRow.setVisibility(View.GONE);

        //Spinner events
        leaveType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                // Any exception, including a null letterTypeIds when fetchData found nothing, is
                // caught and its message shown as a toast.
                try{
                    String letterTypeName=(String) leaveType.getItemAtPosition(position);
                    String letterTypeId=letterTypeIds[position];

                    //set default value
                    includeWeekEnds = true;
                    fromToDatesRow.setVisibility(View.GONE);
                    visitPlaceRow.setVisibility(View.GONE);
                    visitPlace.setEnabled(true);
                    purposeLabel.setText("Purpose:");
                    leaveReason.setEnabled(true);
                    visitPlaceLabel.setText("Visit Place:");
                    leaveReason.setText("");
                    visitPlace.setText("");
                    leavingFor.setSelection(0);
                    leavingFor.setEnabled(true);
                    leavingForButtonIcon.setEnabled(true);

                    // These blocks are not exclusive: an id can match several of them, and
                    // settings from a later block overwrite those from an earlier one.
                    if(letterTypeId.equals("4") || letterTypeId.equals("7") || letterTypeId.equals("16") ) {
                        fromToDatesRow.setVisibility(View.VISIBLE);
                        visitPlaceRow.setVisibility(View.VISIBLE);
                    }

                    if(letterTypeId.equals("8") || letterTypeId.equals("9") || letterTypeId.equals("14")) {
                        purposeLabel.setText("Program:");
                        visitPlaceLabel.setText("Univ./Institute:");
                        visitPlaceRow.setVisibility(View.VISIBLE);
                    }
                    if(letterTypeId.equals("6") || letterTypeId.equals("11")) {
                        purposeLabel.setText("Position:");
                        visitPlaceLabel.setText("Organization:");
                        visitPlaceRow.setVisibility(View.VISIBLE);
                    }
                    if(letterTypeId.equals("3") || letterTypeId.equals("5") || letterTypeId.equals("8") || letterTypeId.equals("9") || letterTypeId.equals("10") || letterTypeId.equals("11") || letterTypeId.equals("13") || letterTypeId.equals("14") || letterTypeId.equals("15") ) {
                        visitPlaceLabel.setText("Visit Place:");
                        // For id 5 the reason and place are filled in and locked; the reset block
                        // above unlocks them again when another type is chosen.
                        if(letterTypeId.equals("5")) {
                            leaveReason.setText("Perform Umrah/Hajj");
                            leaveReason.setEnabled(false);
                            visitPlace.setText("Saudi Arabia");
                            visitPlace.setEnabled(false);
                        }

                        visitPlaceRow.setVisibility(View.VISIBLE);
                    }
                    // For these ids the leaving-for spinner is forced to position 1 and locked,
                    // together with its icon button; callApplyNoC then sends that selection's item
                    // id.
                    if(letterTypeId.equals("1") || letterTypeId.equals("2") || letterTypeId.equals("3") || letterTypeId.equals("4")|| letterTypeId.equals("5")
                            || letterTypeId.equals("7")|| letterTypeId.equals("13") || letterTypeId.equals("16")
                            ) {
                        leavingFor.setSelection(1);
                        leavingFor.setEnabled(false);
                        leavingForButtonIcon.setEnabled(false);
                    }

                    // Recomputed because the reset above changed includeWeekEnds, which decides
                    // between the calendar and working-day counts.
                    computeAndUpdateDays();
                }catch(Exception ex){
                    Toast.makeText(view.getContext(), ex.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        //BUTTON EVENTS

        applyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //save NoC Request call
                callApplyNoC();
            }
        });
        historyButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                //open NoC history
                callOpenHistory();
            }
        });

//ICON BUTTONS
        leaveTypeButtonIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Each icon button forwards a click to its field, so the icon and the field share
                // a single handler.
                leaveType.performClick();
            }
        });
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

        leavingForButtonIcon.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                leavingFor.performClick();
            }
        });

        uploadButtonIcon1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doUploadFile1();
            }
        });
        uploadButtonIcon2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doUploadFile2();
            }
        });
        uploadButtonIcon3.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                doUploadFile3();
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // finish closes this screen and a new FullscreenMainActivity is started instead of
                // returning to an earlier one.
                finish();
                Intent intent=new Intent(getApplicationContext(),FullscreenMainActivity.class);
                startActivity(intent);
            }
        });
    }

    @Override
    public void onBackPressed() {
        goBack();
    }
    /**
     * Used both by the back key and by the success dialog's OK button, so every exit from this
     * screen lands on FullscreenMainActivity.
     */
    public void goBack(){
        finish();
        Intent intent=new Intent(this,FullscreenMainActivity.class);
        startActivity(intent);
    }

    /**
     * Request codes 123, 124 and 125 tie the picker result to slots 1, 2 and 3 in
     * onActivityResult.
     */
    public void doUploadFile1(){
        Intent chooseFile;
        chooseFile = new Intent();
        chooseFile.setType(allowedFileTypes);
        chooseFile.setAction(Intent.ACTION_GET_CONTENT);
        chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
        chooseFile.putExtra(Intent.EXTRA_MIME_TYPES,AllowedMIMETypes);
        chooseFile = Intent.createChooser(chooseFile, "Select a file");
        startActivityForResult(chooseFile,123);
    }

    /**
     * Slots fill in order: slot 2 opens only after slot 1 holds a path, and slot 3 needs both, so
     * the filled slots always form a prefix 1, 1–2 or 1–3.
     */
    public void doUploadFile2(){
        Intent chooseFile;
        if(uploadFile1.getText().toString().equals(blankFieldCheck)){
            if(session1.showUrduText){
                Toast.makeText(getApplicationContext(),"\u0627\u0648 \u06c1\u0648! \u067e\u06c1\u0644\u06cc \u0641\u0627\u0626\u0644 \u0646\u06c1\u06cc\u06ba \u0627\u0679\u06be\u0627\u0626\u06cc!",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getApplicationContext(),"Please Select File 1 first!",Toast.LENGTH_LONG).show();
            }
        }else {
            chooseFile = new Intent();
            chooseFile.setType(allowedFileTypes);
            chooseFile.setAction(Intent.ACTION_GET_CONTENT);
            chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
            chooseFile.putExtra(Intent.EXTRA_MIME_TYPES,AllowedMIMETypes);
            chooseFile = Intent.createChooser(chooseFile, "Select a file");
            startActivityForResult(chooseFile, 124);
        }
    }

    public void doUploadFile3(){
        Intent chooseFile;
        if(uploadFile1.getText().toString().equals(blankFieldCheck)){
            if(session1.showUrduText){
                Toast.makeText(getApplicationContext(),"\u0627\u0648 \u06c1\u0648! \u067e\u06c1\u0644\u06cc \u0641\u0627\u0626\u0644 \u0646\u06c1\u06cc\u06ba \u0627\u0679\u06be\u0627\u0626\u06cc!",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getApplicationContext(),"ERROR: Please Select File 1 first!",Toast.LENGTH_LONG).show();
            }
        }else if(uploadFile2.getText().toString().equals(blankFieldCheck)){
            if(session1.showUrduText){
                Toast.makeText(getApplicationContext(),"\u0627\u0648 \u06c1\u0648! \u062f\u0648\u0633\u0631\u06cc \u0641\u0627\u0626\u0644 \u0646\u06c1\u06cc\u06ba \u0627\u0679\u06be\u0627\u0626\u06cc!",Toast.LENGTH_LONG).show();
            }else{
                Toast.makeText(getApplicationContext(),"ERROR: Please Select File 2 first!",Toast.LENGTH_LONG).show();
            }
        }
        else {
            chooseFile = new Intent();
            chooseFile.setType(allowedFileTypes);
            chooseFile.setAction(Intent.ACTION_GET_CONTENT);
            chooseFile.addCategory(Intent.CATEGORY_OPENABLE);
            chooseFile.putExtra(Intent.EXTRA_MIME_TYPES,AllowedMIMETypes);
            chooseFile = Intent.createChooser(chooseFile, "Select a file");
            startActivityForResult(chooseFile, 125);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 123 && resultCode == RESULT_OK) {
            // Get the Uri of the selected file
            String absoluteFilePath="";
            Uri uri = data.getData();
            FileUtils fu=new FileUtils(getApplicationContext());
            absoluteFilePath=fu.getPath(uri);
            File file=new File(absoluteFilePath);
            // File.length returns 0 when the path names no existing file, so in that case the size
            // check passes.
            long fileSize=file.length();

            //CHECK FILE SIZE
            if(fileSize>maxUploadFileSize){
                if(session1.showUrduText) {
                    Toast.makeText(getApplicationContext(),"\u0627\u0648 \u06c1\u0648! \u067e\u06c1\u0644\u06cc \u0641\u0627\u0626\u0644 ''"+(maxUploadFileSize/1048576)+"'MB \u0633\u06d2 \u0628\u0691\u06cc \u06c1\u06d2!\u200f",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(),"ERROR: File 1 size exceeds '"+(maxUploadFileSize/1048576)+"' MB limit!",Toast.LENGTH_LONG).show();
                }
            }else {
                // The label now stores the path; the confirmation dialog later reads it back and
                // passes it to writeFile.
                uploadFile1.setText(absoluteFilePath);//keep absolute path in uploadFile
            }
        }else if (requestCode == 124 && resultCode == RESULT_OK) {
            String absoluteFilePath="";
            Uri uri = data.getData();
            FileUtils fu=new FileUtils(getApplicationContext());
            absoluteFilePath=fu.getPath(uri);
            File file=new File(absoluteFilePath);
            long fileSize=file.length();

            //CHECK SAME FILE
            if(uploadFile1.getText().toString().equals(blankFieldCheck)){
                if(session1.showUrduText){
                    Toast.makeText(getApplicationContext(),"\u0627\u0648 \u06c1\u0648! \u067e\u06c1\u0644\u06cc \u0641\u0627\u0626\u0644 \u0646\u06c1\u06cc\u06ba \u0627\u0679\u06be\u0627\u0626\u06cc!",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(),"ERROR: Please Select File 1 first!",Toast.LENGTH_LONG).show();
                }
            }else if(uploadFile1.getText().toString().equals(absoluteFilePath)){
                if(session1.showUrduText){
                    Toast.makeText(getApplicationContext(),"\u0627\u0648 \u06c1\u0648! \u067e\u06c1\u0644\u06cc \u0627\u0648\u0631 \u062f\u0648\u0633\u0631\u06cc \u0641\u0627\u0626\u0644 \u0627\u06cc\u06a9 \u062c\u06cc\u0633\u06cc \u06c1\u06cc\u06ba!",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(),"ERROR: File 1 and File 2 are same!",Toast.LENGTH_LONG).show();
                }
            }else if(fileSize>maxUploadFileSize){
                if(session1.showUrduText) {
                    Toast.makeText(getApplicationContext(),"\u0627\u0648 \u06c1\u0648! \u062f\u0648\u0633\u0631\u06cc \u0641\u0627\u0626\u0644 ''"+(maxUploadFileSize/1048576)+"'MB \u0633\u06d2 \u0628\u0691\u06cc \u06c1\u06d2!\u200f",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(),"ERROR: File 2 size exceeds '"+(maxUploadFileSize/1048576)+"' MB limit!",Toast.LENGTH_LONG).show();
                }
            }else {
                uploadFile2.setText(absoluteFilePath);
            }
        }else if (requestCode == 125 && resultCode == RESULT_OK) {
            String absoluteFilePath="";
            Uri uri = data.getData();
            FileUtils fu=new FileUtils(getApplicationContext());
            absoluteFilePath=fu.getPath(uri);
            File file=new File(absoluteFilePath);
            long fileSize=file.length();

            //CHECK SAME FILE
            if(uploadFile1.getText().toString().equals(blankFieldCheck)){
                if(session1.showUrduText){
                    Toast.makeText(getApplicationContext(),"\u0627\u0648 \u06c1\u0648! \u067e\u06c1\u0644\u06cc \u0641\u0627\u0626\u0644 \u0646\u06c1\u06cc\u06ba \u0627\u0679\u06be\u0627\u0626\u06cc!",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(),"ERROR: Please Select File 1 first!",Toast.LENGTH_LONG).show();
                }
            }else if(uploadFile2.getText().toString().equals(blankFieldCheck)){
                if(session1.showUrduText){
                    Toast.makeText(getApplicationContext(),"\u0627\u0648 \u06c1\u0648! \u062f\u0648\u0633\u0631\u06cc \u0641\u0627\u0626\u0644 \u0646\u06c1\u06cc\u06ba \u0627\u0679\u06be\u0627\u0626\u06cc!",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(),"ERROR: Please Select File 2 first!",Toast.LENGTH_LONG).show();
                }
            }else if(uploadFile1.getText().toString().equals(absoluteFilePath)){
                if(session1.showUrduText){
                    Toast.makeText(getApplicationContext(),"\u0627\u0648 \u06c1\u0648! \u067e\u06c1\u0644\u06cc \u0627\u0648\u0631 \u062a\u06cc\u0633\u0631\u06cc \u0641\u0627\u0626\u0644 \u0627\u06cc\u06a9 \u062c\u06cc\u0633\u06cc \u06c1\u06cc\u06ba!",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(),"ERROR: File 1 and File 3 are same!",Toast.LENGTH_LONG).show();
                }
            }else if(uploadFile2.getText().toString().equals(absoluteFilePath)){
                if(session1.showUrduText){
                    Toast.makeText(getApplicationContext(),"\u0627\u0648 \u06c1\u0648! \u062f\u0648\u0633\u0631\u06cc \u0627\u0648\u0631 \u062a\u06cc\u0633\u0631\u06cc \u0641\u0627\u0626\u0644 \u0627\u06cc\u06a9 \u062c\u06cc\u0633\u06cc \u06c1\u06cc\u06ba!",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(),"ERROR: File 2 and File 3 are same!",Toast.LENGTH_LONG).show();
                }
            }else if(fileSize>maxUploadFileSize){
                if(session1.showUrduText) {
                    Toast.makeText(getApplicationContext(),"\u0627\u0648 \u06c1\u0648! \u062a\u06cc\u0633\u0631\u06cc \u0641\u0627\u0626\u0644 ''"+(maxUploadFileSize/1048576)+"'MB \u0633\u06d2 \u0628\u0691\u06cc \u06c1\u06d2!\u200f",Toast.LENGTH_LONG).show();
                }else{
                    Toast.makeText(getApplicationContext(),"ERROR: File 3 size exceeds '"+(maxUploadFileSize/1048576)+"' MB limit!",Toast.LENGTH_LONG).show();
                }
            }else {
                uploadFile3.setText(absoluteFilePath);
            }

        }
    }

    /**
     * Takes the text after the last dot, lowercased, and looks it up in MimeTypeMap; for example
     * "Scan.PNG" gives "png" and then "image/png". A name with no dot makes lastIndexOf return -1,
     * so the whole name is looked up. An extension the map does not know yields null, and
     * "unknown" is returned only when an exception occurs.
     */
    public String  getContentType(File filePath){
        String mimeType = "unknown";
        try {
            String extension= filePath.getName();
            extension=extension.substring(extension.lastIndexOf(".")+1).toLowerCase();
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        }
        catch(Exception ex){
            Toast.makeText(this,"Error CT: "+ex.getMessage(),Toast.LENGTH_LONG).show();
        }
        return mimeType;
    }

    /**
     * Reads the whole file into memory, decodes it as a bitmap, re-encodes it as JPEG at quality
     * 70 and sends the bytes to the Upload_letter_request_file procedure with the session's staff
     * id, user id and IP address. It returns true only when the statement reports an update count.
     * Any exception is shown as a toast, and the method returns false.
     */
    public boolean writeFile(String absoluteFilePath){
        File file=new File(absoluteFilePath);
        FileInputStream fis;
        boolean isSaved=false;
        try{
            fis=new FileInputStream(file);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            //initialize a byte array of size of the file
            int availableBytes=Integer.parseInt(""+file.length());
            byte[] soImageBytes=new byte[availableBytes];

            //read file into bytes
            fis.read(soImageBytes);
            fis.close();

            //convert bytes to an object of an image
            Bitmap uploadfilephoto = BitmapFactory.decodeByteArray(soImageBytes, 0, availableBytes, new BitmapFactory.Options());
            uploadfilephoto.compress(Bitmap.CompressFormat.JPEG, 70, baos);

            //get file in byte array
            soImageBytes=baos.toByteArray();

            //get file content type
            String soContentType=getContentType(file);

            // Parameters are bound by the names used in the procedure text, including the @
            // prefix.
            CallableStatement prepCallableStatement = session1.conn.prepareCall("Upload_letter_request_file(?,?,?,?,?,?,?)");
            prepCallableStatement.setInt("@staff_id", session1.empId);
            prepCallableStatement.setString("@file_title","Doc");

            prepCallableStatement.setString("@file_size",""+soImageBytes.length); // the size of the recompressed JPEG bytes
            prepCallableStatement.setString("@content_type", "image/jpeg"); // the bytes are always recompressed as JPEG
            prepCallableStatement.setBytes("@uploaded_file",soImageBytes);
            prepCallableStatement.setInt("@created_by",session1.userId);
            prepCallableStatement.setString("@created_by_ip",session1.getIPAddress(true));
            prepCallableStatement.execute();
            // In JDBC, -1 means the execution produced a result set or no further results, which
            // is treated here as not saved.
            if (prepCallableStatement.getUpdateCount() != -1) {
                isSaved = true;
                if(session1.showUrduText) {
                    Toast.makeText(this, "\u0641\u0627\u0626\u0644 \u06a9\u0627\u0645\u06cc\u0627\u0628\u06cc \u0633\u06d2 \u0688\u0627\u0644 \u062f\u06cc: " + file.getName(), Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(this, "Successfully Uploaded File: " + file.getName(), Toast.LENGTH_SHORT).show();
                }
            }
            prepCallableStatement.close();
        }catch(Exception ex){
            if(session1.showUrduText){
                Toast.makeText(getApplicationContext(),"\u0645\u0633\u0626\u0644\u06c1 \u06c1\u0648 \u06af\u06cc\u0627: "+ex.getMessage(),Toast.LENGTH_LONG).show();
            }else {
                Toast.makeText(getApplicationContext(), "Error: " + ex.getMessage(), Toast.LENGTH_LONG).show();
            }
        }

        return isSaved;
    }

    public boolean writeFileToServer(String absoluteFilePath){
        boolean isSaved=true;

        File sdCard = Environment.getExternalStorageDirectory();
        File dir = new File(sdCard.getAbsolutePath());

        File file = new File(dir, "yourfile");

        return isSaved;
    }

    /**
     * The connection is reopened when it is null or closed, before the history screen is opened;
     * this screen then finishes. Failures are only printed to standard output, and the user stays
     * on this screen.
     */
    public void callOpenHistory(){
        try {
            if (session1.conn == null || session1.conn.isClosed()) {
                session1.connectDB();
            }
            Intent intent=new Intent(this,NoCHistoryActivity.class);
            startActivity(intent);
            finish();
        }catch(Exception ex){
            System.out.println(ex.getMessage());
        }
    }

    /**
     * Gathers the form values and checks them in a fixed order: dates not blank, dates parse, To
     * not before From, purpose present, place present where the type requires it, and no pending
     * request of the same type. It shows the first failure only. When every check passes, it
     * builds the insert text and opens the confirmation dialog for the current language. Any
     * exception ends the attempt with its message in a message box.
     */
    public void callApplyNoC(){
        Boolean errorPresent=false;
        try {
            // These defaults apply only when the spinner has no selection, for example when
            // fetchData loaded no types.
            String letterTypeName="Casual Leave";
            String letterTypeId="1";
            if(leaveType.getSelectedItem()!=null){
                letterTypeName=leaveType.getSelectedItem().toString();
                letterTypeId=letterTypeIds[leaveType.getSelectedItemPosition()];
            }

            String sChildBirthDate=childBirthDate.getText().toString();
            String fromDateStr=fromDate.getText().toString();
            String toDateStr=toDate.getText().toString();
            String totalDaysNumber=totalDays.getText().toString();
            String leaveCaseReason=leaveReason.getText().toString();
            // A leave-balance label that is not a number throws here, and the outer catch stops
            // the submission with that exception's message.
            Float remLeaveBalance=Float.parseFloat(leaveBalance.getText().toString());
            String sVisitPlace=visitPlace.getText().toString();
            String sDetailsIfAny=detailsIfAny.getText().toString();

            // "0" is sent as leaving_for when the spinner has no selection.
            String sLeavingFor="0";
            if(leavingFor.getSelectedItem()!=null){
                sLeavingFor=""+leavingFor.getSelectedItemId();
            }

            if(fromDateStr.trim().equals("")){
                if(session1.showUrduText) {
                    session1.MsgBox("\u06cc\u06c1 \u062a\u0627\u0631\u06cc\u062e \u062e\u0627\u0644\u06cc \u0646\u06c1\u06cc\u06ba \u06c1\u0648 \u0633\u06a9\u062a\u06cc!", ApplyNoC.this);
                    fromDate.setError("\u06cc\u06c1 \u062a\u0627\u0631\u06cc\u062e \u062e\u0627\u0644\u06cc \u0646\u06c1\u06cc\u06ba \u06c1\u0648 \u0633\u06a9\u062a\u06cc!");
                }else{
                    // error
                    session1.MsgBox("From Date cannot be Blank!", ApplyNoC.this);
                    fromDate.setError("To Date cannot be Blank!");
                }
                errorPresent=true;
            }else if(toDateStr.trim().equals("")){
                if(session1.showUrduText) {
                    session1.MsgBox("\u06cc\u06c1 \u062a\u0627\u0631\u06cc\u062e \u062e\u0627\u0644\u06cc \u0646\u06c1\u06cc\u06ba \u06c1\u0648 \u0633\u06a9\u062a\u06cc!", ApplyNoC.this);
                    toDate.setError("\u06cc\u06c1 \u062a\u0627\u0631\u06cc\u062e \u062e\u0627\u0644\u06cc \u0646\u06c1\u06cc\u06ba \u06c1\u0648 \u0633\u06a9\u062a\u06cc!");
                }else{
                    // error
                    session1.MsgBox("To Date cannot be Blank!", ApplyNoC.this);
                    toDate.setError("To Date cannot be Blank!");
                }
                errorPresent=true;
            }
            else{
                // Parsing here makes a malformed date string raise an exception that goes to the
                // outer catch before any further checks run.
                Date dFromDate=new Date(fromDateStr);
                Date dToDate=new Date(toDateStr);
            }

            Date now = new Date();
            String setDate, setDateTime;
            // Applied date and time in M/D/YYYY H:M:S form without padding; for example, hour 9,
            // minute 5 and second 7 become "9:5:7".
            setDate = "" + (now.getMonth() + 1) + "/" + (now.getDate()) + "/" + (now.getYear() + 1900);
            //set applied date
            setDateTime = setDate + " " + now.getHours() + ":" + now.getMinutes() + ":" + now.getSeconds();

            //CHECKS
            if(!errorPresent) {
                Date d1=new Date(fromDateStr);
                Date d2=new Date(toDateStr);

                // Both dates are parsed from M/D/YYYY with no time part, so equal dates pass and a
                // one-day request counts as valid.
                if(d2.before(d1)){
                    if(session1.showUrduText) {
                        session1.MsgBox("\u0622\u062e\u0631\u06cc \u062a\u0627\u0631\u06cc\u062e \u0686\u06be\u0648\u0679\u06cc \u06c1\u06d2", ApplyNoC.this);
                        toDate.setError("\u0622\u062e\u0631\u06cc \u062a\u0627\u0631\u06cc\u062e \u0686\u06be\u0648\u0679\u06cc \u06c1\u06d2");
                    }else{
                        session1.MsgBox("To Date cannot be less than From Date", ApplyNoC.this);
                        toDate.setError("To Date cannot be less than From Date");
                    }
                }else if(leaveCaseReason.equals("")){
                    if(session1.showUrduText) {
                        session1.MsgBox("\u0627\u06cc\u0646\u0648\u0633\u06cc \u0644\u06cc\u0646\u06d2 \u06a9\u06cc \u0648\u062c\u06c1 \u0644\u06a9\u06be\u06cc\u06ba", ApplyNoC.this);
                    }else{
                        session1.MsgBox("'"+purposeLabel.getText()+"' cannot be blank", ApplyNoC.this);
                    }
                }else if(Integer.parseInt(letterTypeId)>2 && !letterTypeId.equals("17") && sVisitPlace.equals("")){
                    if(session1.showUrduText) {
                        session1.MsgBox("\u0627\u06cc\u0646\u0648\u0633\u06cc \u0644\u06cc\u0646\u06d2 \u06a9\u06cc \u0648\u062c\u06c1 \u0644\u06a9\u06be\u06cc\u06ba", ApplyNoC.this);
                    } else{
                        session1.MsgBox("Please provide '"+visitPlaceLabel.getText()+"' details.", ApplyNoC.this);
                    }
                }else if(session1.empNoCExistinRequestPending(session1.empId,letterTypeId)){
                    if(session1.showUrduText) {
                        session1.MsgBox("\u06cc\u06c1 \u0627\u06cc\u0646\u0648\u0633\u06cc \u067e\u06c1\u0644\u06d2 \u0633\u06d2 \u062c\u0645\u0639 \u06c1\u06d2\u06d4", ApplyNoC.this);
                    } else{
                        session1.MsgBox("This NoC application already exist in pending.", ApplyNoC.this);
                    }
                }
                else{
                    String Query="";

                    // totalDays holds the count computeAndUpdateDays wrote; a non-numeric value
                    // throws, and the outer catch stops the submission.
                    int totalDaysCounted=Integer.parseInt(totalDays.getText().toString());
                    totalDaysNumber=totalDays.getText().toString();

                    // escape single quotes of typed text for the SQL string literals
                    leaveCaseReason=leaveCaseReason.replace("'","''");
                    sDetailsIfAny=sDetailsIfAny.replace("'","''");
                    sVisitPlace=sVisitPlace.replace("'","''");

                    // When the date row is visible the insert names from_date, to_date and
                    // total_days; otherwise those columns are left out. In both forms sVisitPlace
                    // fills both organization and visit_place.
                    if (fromToDatesRow.getVisibility()==View.VISIBLE) {
                        Query = "insert into staff_letter_request(staff_id,applied_on,from_date,to_date,total_days,letter_type,purpose,detail,organization,visit_place,leaving_for,created_by,created_at,created_by_ip) values('" + session1.empId + "','" + setDateTime + "','" + fromDateStr + "','" + toDateStr + "','" + totalDaysNumber + "','" + letterTypeId + "'," + "'" + leaveCaseReason + "','" + sDetailsIfAny + "','" + sVisitPlace + "','" + sVisitPlace + "','" + sLeavingFor + "','" + session1.userId + "','" + setDateTime + "','" + session1.getIPAddress(true) + "')";
                    } else {
                        Query = "insert into staff_letter_request(staff_id,applied_on,letter_type,purpose,detail,organization,visit_place,leaving_for,created_by,created_at,created_by_ip) values('" + session1.empId + "','" + setDateTime + "','" + letterTypeId + "','" + leaveCaseReason + "','" + sDetailsIfAny + "','" + sVisitPlace + "','" + sVisitPlace + "','" + sLeavingFor + "','" + session1.userId + "','" + setDateTime + "','" + session1.getIPAddress(true) + "')";
                    }
                    //MSG IN URDU
                    if(session1.showUrduText) {
                        // The confirmation text shows the date range and day count only when the
                        // date row is visible, matching which insert form was built.
                        if(fromToDatesRow.getVisibility()==View.GONE) {
                            MsgBoxConfirmUrdu(" \u06a9\u06cc\u0627 \u0622\u067e '" + letterTypeName + "' \u062c\u0645\u0639 \u06a9\u0631\u0627\u0646\u0627 \u0686\u0627\u06c1\u062a\u06d2 \u06c1\u06cc\u06ba\u061f", ApplyNoC.this, Query, letterTypeId);//hide dates
                        }else {
                            MsgBoxConfirmUrdu(" \u06a9\u06cc\u0627 \u0622\u067e '" + letterTypeName + "'  '" + session1.toDMYFormat(d1, true, false) + "' \u0633\u06d2 '" + session1.toDMYFormat(d2, true, false) + "'[ \u062f\u0646 " + totalDaysCounted + " ]\u062c\u0645\u0639 \u06a9\u0631\u0627\u0646\u0627 \u0686\u0627\u06c1\u062a\u06d2 \u06c1\u06cc\u06ba\u061f", ApplyNoC.this, Query, letterTypeId);
                        }
                    }else{
                        if(fromToDatesRow.getVisibility()==View.GONE) {
                            MsgBoxConfirm("Do you want to submit request '" + letterTypeName + "'?", ApplyNoC.this, Query, letterTypeId);//hide dates
                        }else {
                            MsgBoxConfirm("Do you want to submit request '" + letterTypeName + "' from  '" + session1.toDMYFormat(d1, false, false) + "' to '" + session1.toDMYFormat(d2, false, false) + "'[" + totalDaysCounted + " Day(s)]?", ApplyNoC.this, Query, letterTypeId);
                        }
                    }
                }
            }

        } catch (Exception ex) {
            // Parse failures, database errors and any other exception all end here, and nothing is
            // inserted.
            session1.MsgBox(ex.getMessage(),ApplyNoC.this);
        }
    }//end-function

    /**
     * Returns executeUpdate's result; an exception becomes a toast and a false result, so the
     * caller shows its error box.
     */
    public boolean updateRecord(String Query){
        try{
            return session1.executeUpdate(Query);
        }
        catch(Exception ex){
            Toast.makeText(ApplyNoC.this,"Error! "+ex.getMessage(),Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Copies the query and type id into final locals so the inner listener can use them. On Yes it
     * checks again for a pending request, inserts the row and only then uploads the filled slots
     * in order 1, 2, 3. If a pending request now exists, Yes does nothing and shows nothing. If an
     * upload fails after the insert, the inserted row stays.
     */
    public void MsgBoxConfirm(String message,Context caller,String uQuery,String leaveCaseRefId){
        try{
            AlertDialog.Builder builder1 = new AlertDialog.Builder(caller);
            final String sQuery,letterTypeId;
            sQuery=uQuery;
            letterTypeId=leaveCaseRefId;
            builder1.setMessage(message);
            builder1.setTitle("CAMS Confirmation");
            builder1.setPositiveButton(
                    "Yes",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if(!session1.empNoCExistinRequestPending(session1.empId,letterTypeId)) {
                                if (updateRecord(sQuery)) {
                                    boolean uploaded=true;
                                    try{
                                        String absFilePath1=uploadFile1.getText().toString();
                                        if(!absFilePath1.equals(blankFieldCheck)){
                                            Toast.makeText(caller, "Uploading File: "+absFilePath1, Toast.LENGTH_SHORT).show();
                                            // &= on booleans does not short-circuit, so writeFile
                                            // still runs for every filled slot even after an
                                            // earlier upload has failed.
                                            uploaded&=writeFile(absFilePath1);
                                        }
                                        String absFilePath2=uploadFile2.getText().toString();
                                        if(!absFilePath2.equals(blankFieldCheck)){
                                            Toast.makeText(caller, "Uploading File: "+absFilePath2, Toast.LENGTH_SHORT).show();
                                            uploaded&=writeFile(absFilePath2);
                                        }
                                        String absFilePath3=uploadFile3.getText().toString();
                                        if(!absFilePath3.equals(blankFieldCheck)){
                                            Toast.makeText(caller, "Uploading File: "+absFilePath3, Toast.LENGTH_SHORT).show();
                                            uploaded&=writeFile(absFilePath3);
                                        }
                                    }catch(Exception ex){}
                                    // Success leads to a modal whose OK calls goBack, so this
                                    // screen closes only after the row is inserted and every
                                    // attempted upload has returned true.
                                    if(uploaded) MsgBoxModal("Congratulations! NoC Request Submitted Successfully.",caller);
                                    else session1.MsgBox("Sorry! Error Submitting NoC.", caller);
                                } else {
                                    session1.MsgBox("Sorry! Error Submitting NoC.", caller);
                                }
                            }
                        }
                    });

            builder1.setNegativeButton(
                    "No",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                        }
                    });
            // Not cancelable, so the dialog closes only through Yes or No.
            builder1.setCancelable(false);
            AlertDialog alert11 = builder1.create();
            alert11.show();
        }catch(Exception ex){
            System.out.println(ex.getMessage());
        }
    }

    /**
     * A one-button modal that leaves the screen through goBack when OK is pressed; it cannot be
     * dismissed any other way.
     */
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

    /**
     * Same flow as MsgBoxConfirm (pending re-check, insert, ordered uploads, result dialog), with
     * the button and message texts of the Urdu layout.
     */
    public void MsgBoxConfirmUrdu(String message,Context caller,String uQuery,String leaveCaseRefId){
        try{
            AlertDialog.Builder builder1 = new AlertDialog.Builder(caller);
            final String sQuery,letterTypeId;
            sQuery=uQuery;
            letterTypeId=leaveCaseRefId;
            builder1.setMessage(message);
            builder1.setTitle("CAMS Confirmation");
            builder1.setPositiveButton(
                    "\u06c1\u0627\u06ba",
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if(!session1.empNoCExistinRequestPending(session1.empId,letterTypeId)) {
                                if (updateRecord(sQuery)) {
                                    boolean uploaded=true;
                                    try{
                                        String absFilePath1=uploadFile1.getText().toString();
                                        if(!absFilePath1.equals(blankFieldCheck)){
                                            Toast.makeText(caller, "\u0641\u0627\u0626\u0644 \u0688\u0627\u0644\u06cc \u062c\u0627 \u0631\u06c1\u06cc \u06c1\u06d2: "+absFilePath1, Toast.LENGTH_SHORT).show();
                                            uploaded&=writeFile(absFilePath1);
                                        }
                                        String absFilePath2=uploadFile2.getText().toString();
                                        if(!absFilePath2.equals(blankFieldCheck)){
                                            Toast.makeText(caller, "\u0641\u0627\u0626\u0644 \u0688\u0627\u0644\u06cc \u062c\u0627 \u0631\u06c1\u06cc \u06c1\u06d2: "+absFilePath2, Toast.LENGTH_SHORT).show();
                                            uploaded&=writeFile(absFilePath2);
                                        }
                                        String absFilePath3=uploadFile3.getText().toString();
                                        if(!absFilePath3.equals(blankFieldCheck)){
                                            Toast.makeText(caller, "\u0641\u0627\u0626\u0644 \u0688\u0627\u0644\u06cc \u062c\u0627 \u0631\u06c1\u06cc \u06c1\u06d2: "+absFilePath3, Toast.LENGTH_SHORT).show();
                                            uploaded&=writeFile(absFilePath3);
                                        }
                                    }catch(Exception ex){}
                                    if(uploaded) MsgBoxModal("\u0645\u0628\u0627\u0631\u06a9 \u0628\u0627\u062f! \u0686\u06be\u0679\u06cc \u062c\u0645\u0639 \u06c1\u0648 \u06af\u0626\u06cc\u06d4", caller);
                                    else session1.MsgBox("\u0645\u0639\u0630\u0631\u062a! \u0686\u06be\u0679\u06cc \u062c\u0645\u0639 \u0646\u06c1\u06cc\u06ba \u06c1\u0648\u0626\u06cc\u06d4", caller);
                                } else {
                                    session1.MsgBox("\u0645\u0639\u0630\u0631\u062a! \u0686\u06be\u0679\u06cc \u062c\u0645\u0639 \u0646\u06c1\u06cc\u06ba \u06c1\u0648\u0626\u06cc\u06d4", caller);
                                }
                            }
                        }
                    });

            builder1.setNegativeButton(
                    "\u0646\u06c1\u06cc\u06ba",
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

//supporting functions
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

    /**
     * Loads active letter types as id and right-trimmed name, sizes both arrays from the row
     * count, then fills them and builds the spinner adapter. If the query returns null, the arrays
     * stay null and the spinner keeps no adapter. Exceptions are shown in a message box.
     */
    private void fetchData() {
        try {
            int empId=session1.empId;
            String Query="Select id,rtrim(letter_type) from staff_letter_types where is_active=1";
            //Populate letter types - id, letter type name
            ResultSet sTable = session1.executeSQLwithCount(Query);
            if (sTable != null) {
                // The row count comes from last() and getRow(), which needs a scrollable result
                // set; on a forward-only one, last() throws and the catch below reports it.
                sTable.last();
                int rowCount = sTable.getRow();
                // Rewinds to before the first row so the while loop below reads every row from the
                // start.
                sTable.beforeFirst();
                letterTypeIds = new String[rowCount];
                letterTypeNames = new String[rowCount];

                int x = 0;
                if (sTable.isBeforeFirst()) {
                    while (sTable.next()) {
                        letterTypeIds[x] = sTable.getString(1);
                        letterTypeNames[x] = sTable.getString(2);
                        x++;
                    }
                    sTable.close();
                }

                letterTypeNamesAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, letterTypeNames);
                // The spinner is invalidated before the new adapter replaces any old one.
                if (leaveType.getAdapter() != null) {
                    leaveType.invalidate();
                }
                leaveType.setAdapter(letterTypeNamesAdapter);
            }
        }
        catch(Exception ex){
            session1.MsgBox(ex.getMessage(),this);
        }
    }

    //Get leave balance for the given leave type name (0 if not found)
    public float getLeaveBalanceIndex(String leaveTypeName){
        int found=0;
        try{
            if(staffLeaveTypeNames!=null){
                int x;
                for(x=0; x<staffLeaveTypeNames.length; x++){
                    if(staffLeaveTypeNames[x].equals(leaveTypeName))
                    {
                        break;
                    }
                }
                found=Integer.parseInt(staffLeaveBalances[x]);
            }
            return found;
        }catch(Exception ex){
        }
        return 0;
    }

    public boolean readPDF(){
        return true;
    }
}
