/*
 * Shows the logged-in teacher's contact details on one screen. onCreate picks the Urdu or English
 * layout from the session flag, binds the views, sets the table to 92% of the screen width and
 * stamps the title with the current date and time. It then calls fetchPersonalDetails, which
 * queries the teachers table for session1.empId over the JDBC connection held by the
 * application-wide SessionClass. Leaving by back press or the hidden back button finishes this
 * activity and starts FullscreenMainActivity.
 */
package ciit.itc.mis.cams;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Date;
import java.util.Objects;

public class MyContactsInfo extends AppCompatActivity

{
    SessionClass session1;
    TextView AddressDTextView,PhoneDTextView,MobileDTextView,DOBDTextView,NETWORKDTextView,EmailDTextView,CNICDTextView,TitleTextView;
    Button backButton;
    View dataTable;
    Date dt = new Date();
    String  monthNames[] = {"Jan","Feb","Mar","Apr","May","Jun","Jul","Aug","Sep","Oct","Nov","Dec"};


    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The application object doubles as the shared session holding the language flag, DB
        // connection and employee id; requireNonNull throws right away if the cast result is null.
        Objects.requireNonNull(session1=((SessionClass)getApplicationContext()));
        getSupportActionBar().hide();

        if (session1.showUrduText)
            setContentView(R.layout.activity_my_contacts_info_urdu);
        else
            setContentView(R.layout.activity_my_contacts_info);

        EmailDTextView=(TextView)findViewById(R.id.EmailDTextView);
        AddressDTextView=(TextView)findViewById(R.id.AddressDTextView);
        PhoneDTextView=(TextView)findViewById(R.id.PhoneDTextView);
        MobileDTextView=(TextView)findViewById(R.id.MobileDTextView);
        DOBDTextView=(TextView)findViewById(R.id.DOBDTextView);
        CNICDTextView=(TextView)findViewById(R.id.CNICDTextView);
        NETWORKDTextView=(TextView)findViewById(R.id.NETWORKDTextView);
        TitleTextView=(TextView)findViewById(R.id.TitleTextView);

        dataTable=findViewById(R.id.dataTable);

        int[] screenSize = session1.getScreenSize(this);
        session1.setLayoutWidth(dataTable, (int) (screenSize[0] * 0.92));

        // Date.getYear counts from 1900 and getMinutes is zero-padded, so 14:05 in year value 124
        // prints "14:05" and "2024".
        if (session1.showUrduText)
            TitleTextView.setText("رابطے کی معلومات\n"+dt.getDate()+" "+session1.getShortMonthName(dt.getMonth())+", "+(1900+dt.getYear())+" "+dt.getHours()+":"+(dt.getMinutes()<10?"0":"")+dt.getMinutes()+"بجے");
        else
            TitleTextView.setText("Contact Information\n"+dt.getDate()+" "+session1.getShortMonthName(dt.getMonth())+", "+(1900+dt.getYear())+" "+dt.getHours()+":"+(dt.getMinutes()<10?"0":"")+dt.getMinutes()+"Hrs.");
        backButton=(Button) findViewById(R.id.backButton);
        backButton.setVisibility(View.GONE);
        // The button is GONE, so this listener only runs if the view is made visible elsewhere.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v)
            {
                // Finishing before starting the main screen keeps this activity off the back
                // stack.
                finish();
                startActivity(new Intent(getApplicationContext(),FullscreenMainActivity.class));
            }
        });

        fetchPersonalDetails();
    }
    public void onBackPressed()
    {
        finish();
        startActivity(new Intent(this, FullscreenMainActivity.class));
    }

    private void fetchPersonalDetails()
    {
        String s;
        s = session1.getSession();
        s.substring(1,s.length());


            // Column positions here match the getters below: 2 email through 8 network, with 6 the
            // birth date.
            s =  "select id,email,address,phone,mobile,dob,nid,network from teachers t where id = ?";

        PreparedStatement ps = null;
        try
        {
            // Reconnects lazily when the shared connection is missing or closed, so this screen
            // works after a dropped link.
            if (session1.conn == null || session1.conn.isClosed()) session1.connectDB();
            ps = session1.conn.prepareStatement(s);
            ps.setString(1, String.valueOf(session1.empId));
            ResultSet rs = ps.executeQuery();
            if (rs != null && rs.isBeforeFirst())
            {

                // If several rows match, the last one wins. If none match, the views show
                // "No Record Exist!".
                while(rs.next()) {
                    // The dt field, first the screen's timestamp, is reused for the birth date.
                    dt = rs.getDate(6);
                    EmailDTextView.setText(rs.getString(2));
                    AddressDTextView.setText(rs.getString(3));
                    PhoneDTextView.setText(rs.getString(4));
                    MobileDTextView.setText(rs.getString(5));
                    // getMonth is zero-based and indexes monthNames directly, so 7 March 2001
                    // prints "7 Mar, 2001"; a null date leaves the view blank.
                    DOBDTextView.setText(dt==null?"":dt.getDate()+" "+monthNames[dt.getMonth()]+", "+(1900+dt.getYear()));
                    CNICDTextView.setText(rs.getString(7));
                    NETWORKDTextView.setText(rs.getString(8));

                }



            }
            else
            {
                EmailDTextView.setText("No Record Exist!");
                AddressDTextView.setText("No Record Exist!");
                PhoneDTextView.setText("No Record Exist!");
                MobileDTextView.setText("No Record Exist!");
                DOBDTextView.setText("No Record Exist!");
                CNICDTextView.setText("No Record Exist!");
                NETWORKDTextView.setText("No Record Exist!");
            }
            rs.close();
            ps.close();
        }
        catch (Exception e)
        {
            try { if (ps != null) ps.close(); } catch (Exception e2) { }
            // On any failure the error text is shown in a toast and the views keep their layout
            // defaults.
            Toast.makeText(this, e.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

}
