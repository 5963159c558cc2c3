/*
 * Lists an employee's leave requests and recorded leaves for the current July-to-June leave year
 * in a fixed grid of pre-declared rows, and lets requests still waiting on the HoD be withdrawn.
 * onCreate binds the row TextViews, hides them, works out the period and starts
 * FetchLeaveLogAsync. That task runs three queries through the shared SessionClass off the UI
 * thread and fills the activity's text, colour and id arrays. When it finishes, updateGrid copies
 * those arrays into the views and reveals the filled rows. Confirming a delete removes the request
 * and, on success, returns to FullscreenMainActivity, as the back key does.
 */
package ciit.itc.mis.cams;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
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

/**
 * Row data lives in parallel arrays indexed by grid row: index k of TR1..TR4, TR1CLR..TR4CLR and
 * TRID all describe the row shown by tr1[k]..tr4[k]. The nested FetchLeaveLogAsync writes these
 * arrays on its worker thread, and updateGrid reads them from onPostExecute, so every read comes
 * after the writes of that load.
 */
public class LeaveHistoryActivity extends AppCompatActivity {

    TextView attPeriodTextView, reportFooterView;
    Button backButton;
    /**
     * Progress view shown while the queries run; populateData makes it visible and updateGrid
     * hides it again once the grid is filled.
     */
    View login_progress;
    ImageView imageView2;
    View mainView;
    View footerTable;
    View attTable;
    ScrollView scrollView;
    /**
     * Number of rows the first two query passes may fill. Every row array is sized TOTAL_LOG + 2 =
     * 152, so indices 1 to 151 are usable and index 0 is never used. Changing this value also
     * requires matching trNNN views in both layouts and matching findViewById lines in onCreate,
     * which are written out only up to row 151.
     */
    final int TOTAL_LOG = 150;

    /**
     * Column views of the grid: tr1 holds the row number (and the delete marker), tr2 the from
     * date, tr3 the to date, and tr4 the leave type with its status. Slot 0 is never bound, which
     * is why every loop over these arrays starts at 1.
     */
    TextView[] tr1 = new TextView[TOTAL_LOG + 2];
    TextView[] tr2 = new TextView[TOTAL_LOG + 2];
    TextView[] tr3 = new TextView[TOTAL_LOG + 2];
    TextView[] tr4 = new TextView[TOTAL_LOG + 2];
    TextView tr01, tr02, tr03, tr04, ExemptedHoursV, DesiredHoursV, ServedHoursV;
    String DesiredHours = "", ServedHours = "", ExemptedHours = "";
    int EmpID;
    String EXEMPTED_HOURS_V,DESIRED_HOURS_V,SERVED_HOURS_V;

    SessionClass session1;
    /**
     * Request id per row, passed to the confirm dialogs as the id to delete. Rows from the
     * recorded-leave queries get an empty string; they carry no marker, so their click handler
     * never reads it.
     */
    String[] TRID = new String[TOTAL_LOG + 2];
    /**
     * Text for columns 1 to 4 of each row. A null TR1 entry means the row was never filled, and
     * updateGrid leaves that row hidden.
     */
    String[]  TR1 = new String[TOTAL_LOG + 2];
    String[]  TR2 = new String[TOTAL_LOG + 2];
    String[]  TR3 = new String[TOTAL_LOG + 2];
    String[]  TR4 = new String[TOTAL_LOG + 2];
    /**
     * Text colour per row and column as an int from Color.rgb: dark red (128,0,0) for rejections
     * and the error row, teal (0,128,128) for pending requests, black for recorded leaves and the
     * header.
     */
    int[]     TR1CLR = new int[TOTAL_LOG + 2];
    int[]     TR2CLR = new int[TOTAL_LOG + 2];
    int[]     TR3CLR = new int[TOTAL_LOG + 2];
    int[]     TR4CLR = new int[TOTAL_LOG + 2];
    Date[] boundDates;
    /**
     * Loop counter kept as a field so the anonymous click listeners can read it; each listener
     * copies the current value into looper2 when it is created.
     */
    int looper=0;
    Date StartDate, EndDate, nextDate;

    /**
     * Builds the screen in a fixed order: pick the layout, bind all views, attach delete handlers,
     * hide every row, size the scroll area, compute the leave period, then start the load. hideAll
     * must follow the binding, and populateData must come last because the task's onPostExecute
     * calls updateGrid, which writes to the bound views.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        //get global variables

        session1 = ((SessionClass) getApplicationContext());

        // The application object is cast to SessionClass without a check, so that cast throws if
        // the application is some other class. Its showUrduText flag picks one of two layouts.
        // Both must declare every id looked up below, because hideAll and the listener loop call
        // methods on each bound view and a missing id would throw.
        if(session1.showUrduText)
        {
            setContentView(R.layout.activity_leave_history_urdu);
        }
        else
        {
            setContentView(R.layout.activity_leave_history);
        }
        // Binds the fixed parts of the screen that populateData and updateGrid hide and show. The
        // field mainView holds the view with id mobile_login_form, and scrollView holds the view
        // with id mainView.
        attPeriodTextView = findViewById(R.id.attPeriodTextView);
        reportFooterView = findViewById(R.id.reportTimeTextView);
        backButton = findViewById(R.id.BackButton);
        login_progress = findViewById(R.id.login_progress);
        imageView2 = findViewById(R.id.imageView2);
        mainView =  findViewById(R.id.mobile_login_form);
        scrollView = findViewById(R.id.mainView);
        footerTable = findViewById(R.id.footerTable);
        attTable = findViewById(R.id.attTable);

        tr01 = findViewById(R.id.tr01);
        tr02 = findViewById(R.id.tr02);
        tr03 = findViewById(R.id.tr03);
        tr04 = findViewById(R.id.tr04);

        // Each data row is bound on one line: row k uses ids tr{k}1 to tr{k}4 for columns 1 to 4,
        // so row 12 maps to tr121, tr122, tr123 and tr124. Every index from 1 to 151 must be bound
        // because hideAll walks the whole array.
        tr1[1] = findViewById(R.id.tr11); tr2[1] = findViewById(R.id.tr12); tr3[1] = findViewById(R.id.tr13); tr4[1] = findViewById(R.id.tr14);
        tr1[2] = findViewById(R.id.tr21); tr2[2] = findViewById(R.id.tr22); tr3[2] = findViewById(R.id.tr23); tr4[2] = findViewById(R.id.tr24);
        tr1[3] = findViewById(R.id.tr31); tr2[3] = findViewById(R.id.tr32); tr3[3] = findViewById(R.id.tr33); tr4[3] = findViewById(R.id.tr34);
        tr1[4] = findViewById(R.id.tr41); tr2[4] = findViewById(R.id.tr42); tr3[4] = findViewById(R.id.tr43); tr4[4] = findViewById(R.id.tr44);
        tr1[5] = findViewById(R.id.tr51); tr2[5] = findViewById(R.id.tr52); tr3[5] = findViewById(R.id.tr53); tr4[5] = findViewById(R.id.tr54);
        tr1[6] = findViewById(R.id.tr61); tr2[6] = findViewById(R.id.tr62); tr3[6] = findViewById(R.id.tr63); tr4[6] = findViewById(R.id.tr64);
        tr1[7] = findViewById(R.id.tr71); tr2[7] = findViewById(R.id.tr72); tr3[7] = findViewById(R.id.tr73); tr4[7] = findViewById(R.id.tr74);
        tr1[8] = findViewById(R.id.tr81); tr2[8] = findViewById(R.id.tr82); tr3[8] = findViewById(R.id.tr83); tr4[8] = findViewById(R.id.tr84);
        tr1[9] = findViewById(R.id.tr91); tr2[9] = findViewById(R.id.tr92); tr3[9] = findViewById(R.id.tr93); tr4[9] = findViewById(R.id.tr94);
        tr1[10] = findViewById(R.id.tr101); tr2[10] = findViewById(R.id.tr102); tr3[10] = findViewById(R.id.tr103); tr4[10] = findViewById(R.id.tr104);

        tr1[11] = findViewById(R.id.tr111); tr2[11] = findViewById(R.id.tr112); tr3[11] = findViewById(R.id.tr113); tr4[11] = findViewById(R.id.tr114);
        tr1[12] = findViewById(R.id.tr121); tr2[12] = findViewById(R.id.tr122); tr3[12] = findViewById(R.id.tr123); tr4[12] = findViewById(R.id.tr124);
        tr1[13] = findViewById(R.id.tr131); tr2[13] = findViewById(R.id.tr132); tr3[13] = findViewById(R.id.tr133); tr4[13] = findViewById(R.id.tr134);
        tr1[14] = findViewById(R.id.tr141); tr2[14] = findViewById(R.id.tr142); tr3[14] = findViewById(R.id.tr143); tr4[14] = findViewById(R.id.tr144);
        tr1[15] = findViewById(R.id.tr151); tr2[15] = findViewById(R.id.tr152); tr3[15] = findViewById(R.id.tr153); tr4[15] = findViewById(R.id.tr154);
        tr1[16] = findViewById(R.id.tr161); tr2[16] = findViewById(R.id.tr162); tr3[16] = findViewById(R.id.tr163); tr4[16] = findViewById(R.id.tr164);
        tr1[17] = findViewById(R.id.tr171); tr2[17] = findViewById(R.id.tr172); tr3[17] = findViewById(R.id.tr173); tr4[17] = findViewById(R.id.tr174);
        tr1[18] = findViewById(R.id.tr181); tr2[18] = findViewById(R.id.tr182); tr3[18] = findViewById(R.id.tr183); tr4[18] = findViewById(R.id.tr184);
        tr1[19] = findViewById(R.id.tr191); tr2[19] = findViewById(R.id.tr192); tr3[19] = findViewById(R.id.tr193); tr4[19] = findViewById(R.id.tr194);
        tr1[20] = findViewById(R.id.tr201); tr2[20] = findViewById(R.id.tr202); tr3[20] = findViewById(R.id.tr203); tr4[20] = findViewById(R.id.tr204);

        tr1[21] = findViewById(R.id.tr211); tr2[21] = findViewById(R.id.tr212); tr3[21] = findViewById(R.id.tr213); tr4[21] = findViewById(R.id.tr214);
        tr1[22] = findViewById(R.id.tr221); tr2[22] = findViewById(R.id.tr222); tr3[22] = findViewById(R.id.tr223); tr4[22] = findViewById(R.id.tr224);
        tr1[23] = findViewById(R.id.tr231); tr2[23] = findViewById(R.id.tr232); tr3[23] = findViewById(R.id.tr233); tr4[23] = findViewById(R.id.tr234);
        tr1[24] = findViewById(R.id.tr241); tr2[24] = findViewById(R.id.tr242); tr3[24] = findViewById(R.id.tr243); tr4[24] = findViewById(R.id.tr244);
        tr1[25] = findViewById(R.id.tr251); tr2[25] = findViewById(R.id.tr252); tr3[25] = findViewById(R.id.tr253); tr4[25] = findViewById(R.id.tr254);
        tr1[26] = findViewById(R.id.tr261); tr2[26] = findViewById(R.id.tr262); tr3[26] = findViewById(R.id.tr263); tr4[26] = findViewById(R.id.tr264);
        tr1[27] = findViewById(R.id.tr271); tr2[27] = findViewById(R.id.tr272); tr3[27] = findViewById(R.id.tr273); tr4[27] = findViewById(R.id.tr274);
        tr1[28] = findViewById(R.id.tr281); tr2[28] = findViewById(R.id.tr282); tr3[28] = findViewById(R.id.tr283); tr4[28] = findViewById(R.id.tr284);
        tr1[29] = findViewById(R.id.tr291); tr2[29] = findViewById(R.id.tr292); tr3[29] = findViewById(R.id.tr293); tr4[29] = findViewById(R.id.tr294);
        tr1[30] = findViewById(R.id.tr301); tr2[30] = findViewById(R.id.tr302); tr3[30] = findViewById(R.id.tr303); tr4[30] = findViewById(R.id.tr304);

        tr1[31] = findViewById(R.id.tr311); tr2[31] = findViewById(R.id.tr312); tr3[31] = findViewById(R.id.tr313); tr4[31] = findViewById(R.id.tr314);
        tr1[32] = findViewById(R.id.tr321); tr2[32] = findViewById(R.id.tr322); tr3[32] = findViewById(R.id.tr323); tr4[32] = findViewById(R.id.tr324);
        tr1[33] = findViewById(R.id.tr331); tr2[33] = findViewById(R.id.tr332); tr3[33] = findViewById(R.id.tr333); tr4[33] = findViewById(R.id.tr334);
        tr1[34] = findViewById(R.id.tr341); tr2[34] = findViewById(R.id.tr342); tr3[34] = findViewById(R.id.tr343); tr4[34] = findViewById(R.id.tr344);
        tr1[35] = findViewById(R.id.tr351); tr2[35] = findViewById(R.id.tr352); tr3[35] = findViewById(R.id.tr353); tr4[35] = findViewById(R.id.tr354);
        tr1[36] = findViewById(R.id.tr361); tr2[36] = findViewById(R.id.tr362); tr3[36] = findViewById(R.id.tr363); tr4[36] = findViewById(R.id.tr364);
        tr1[37] = findViewById(R.id.tr371); tr2[37] = findViewById(R.id.tr372); tr3[37] = findViewById(R.id.tr373); tr4[37] = findViewById(R.id.tr374);
        tr1[38] = findViewById(R.id.tr381); tr2[38] = findViewById(R.id.tr382); tr3[38] = findViewById(R.id.tr383); tr4[38] = findViewById(R.id.tr384);
        tr1[39] = findViewById(R.id.tr391); tr2[39] = findViewById(R.id.tr392); tr3[39] = findViewById(R.id.tr393); tr4[39] = findViewById(R.id.tr394);
        tr1[40] = findViewById(R.id.tr401); tr2[40] = findViewById(R.id.tr402); tr3[40] = findViewById(R.id.tr403); tr4[40] = findViewById(R.id.tr404);

        tr1[41] = findViewById(R.id.tr411); tr2[41] = findViewById(R.id.tr412); tr3[41] = findViewById(R.id.tr413); tr4[41] = findViewById(R.id.tr414);
        tr1[42] = findViewById(R.id.tr421); tr2[42] = findViewById(R.id.tr422); tr3[42] = findViewById(R.id.tr423); tr4[42] = findViewById(R.id.tr424);
        tr1[43] = findViewById(R.id.tr431); tr2[43] = findViewById(R.id.tr432); tr3[43] = findViewById(R.id.tr433); tr4[43] = findViewById(R.id.tr434);
        tr1[44] = findViewById(R.id.tr441); tr2[44] = findViewById(R.id.tr442); tr3[44] = findViewById(R.id.tr443); tr4[44] = findViewById(R.id.tr444);
        tr1[45] = findViewById(R.id.tr451); tr2[45] = findViewById(R.id.tr452); tr3[45] = findViewById(R.id.tr453); tr4[45] = findViewById(R.id.tr454);
        tr1[46] = findViewById(R.id.tr461); tr2[46] = findViewById(R.id.tr462); tr3[46] = findViewById(R.id.tr463); tr4[46] = findViewById(R.id.tr464);
        tr1[47] = findViewById(R.id.tr471); tr2[47] = findViewById(R.id.tr472); tr3[47] = findViewById(R.id.tr473); tr4[47] = findViewById(R.id.tr474);
        tr1[48] = findViewById(R.id.tr481); tr2[48] = findViewById(R.id.tr482); tr3[48] = findViewById(R.id.tr483); tr4[48] = findViewById(R.id.tr484);
        tr1[49] = findViewById(R.id.tr491); tr2[49] = findViewById(R.id.tr492); tr3[49] = findViewById(R.id.tr493); tr4[49] = findViewById(R.id.tr494);
        tr1[50] = findViewById(R.id.tr501); tr2[50] = findViewById(R.id.tr502); tr3[50] = findViewById(R.id.tr503); tr4[50] = findViewById(R.id.tr504);

        tr1[51] = findViewById(R.id.tr511); tr2[51] = findViewById(R.id.tr512); tr3[51] = findViewById(R.id.tr513); tr4[51] = findViewById(R.id.tr514);
        tr1[52] = findViewById(R.id.tr521); tr2[52] = findViewById(R.id.tr522); tr3[52] = findViewById(R.id.tr523); tr4[52] = findViewById(R.id.tr524);
        tr1[53] = findViewById(R.id.tr531); tr2[53] = findViewById(R.id.tr532); tr3[53] = findViewById(R.id.tr533); tr4[53] = findViewById(R.id.tr534);
        tr1[54] = findViewById(R.id.tr541); tr2[54] = findViewById(R.id.tr542); tr3[54] = findViewById(R.id.tr543); tr4[54] = findViewById(R.id.tr544);
        tr1[55] = findViewById(R.id.tr551); tr2[55] = findViewById(R.id.tr552); tr3[55] = findViewById(R.id.tr553); tr4[55] = findViewById(R.id.tr554);
        tr1[56] = findViewById(R.id.tr561); tr2[56] = findViewById(R.id.tr562); tr3[56] = findViewById(R.id.tr563); tr4[56] = findViewById(R.id.tr564);
        tr1[57] = findViewById(R.id.tr571); tr2[57] = findViewById(R.id.tr572); tr3[57] = findViewById(R.id.tr573); tr4[57] = findViewById(R.id.tr574);
        tr1[58] = findViewById(R.id.tr581); tr2[58] = findViewById(R.id.tr582); tr3[58] = findViewById(R.id.tr583); tr4[58] = findViewById(R.id.tr584);
        tr1[59] = findViewById(R.id.tr591); tr2[59] = findViewById(R.id.tr592); tr3[59] = findViewById(R.id.tr593); tr4[59] = findViewById(R.id.tr594);
        tr1[60] = findViewById(R.id.tr601); tr2[60] = findViewById(R.id.tr602); tr3[60] = findViewById(R.id.tr603); tr4[60] = findViewById(R.id.tr604);

        tr1[61] = findViewById(R.id.tr611); tr2[61] = findViewById(R.id.tr612); tr3[61] = findViewById(R.id.tr613); tr4[61] = findViewById(R.id.tr614);
        tr1[62] = findViewById(R.id.tr621); tr2[62] = findViewById(R.id.tr622); tr3[62] = findViewById(R.id.tr623); tr4[62] = findViewById(R.id.tr624);
        tr1[63] = findViewById(R.id.tr631); tr2[63] = findViewById(R.id.tr632); tr3[63] = findViewById(R.id.tr633); tr4[63] = findViewById(R.id.tr634);
        tr1[64] = findViewById(R.id.tr641); tr2[64] = findViewById(R.id.tr642); tr3[64] = findViewById(R.id.tr643); tr4[64] = findViewById(R.id.tr644);
        tr1[65] = findViewById(R.id.tr651); tr2[65] = findViewById(R.id.tr652); tr3[65] = findViewById(R.id.tr653); tr4[65] = findViewById(R.id.tr654);
        tr1[66] = findViewById(R.id.tr661); tr2[66] = findViewById(R.id.tr662); tr3[66] = findViewById(R.id.tr663); tr4[66] = findViewById(R.id.tr664);
        tr1[67] = findViewById(R.id.tr671); tr2[67] = findViewById(R.id.tr672); tr3[67] = findViewById(R.id.tr673); tr4[67] = findViewById(R.id.tr674);
        tr1[68] = findViewById(R.id.tr681); tr2[68] = findViewById(R.id.tr682); tr3[68] = findViewById(R.id.tr683); tr4[68] = findViewById(R.id.tr684);
        tr1[69] = findViewById(R.id.tr691); tr2[69] = findViewById(R.id.tr692); tr3[69] = findViewById(R.id.tr693); tr4[69] = findViewById(R.id.tr694);
        tr1[70] = findViewById(R.id.tr701); tr2[70] = findViewById(R.id.tr702); tr3[70] = findViewById(R.id.tr703); tr4[70] = findViewById(R.id.tr704);

        tr1[71] = findViewById(R.id.tr711); tr2[71] = findViewById(R.id.tr712); tr3[71] = findViewById(R.id.tr713); tr4[71] = findViewById(R.id.tr714);
        tr1[72] = findViewById(R.id.tr721); tr2[72] = findViewById(R.id.tr722); tr3[72] = findViewById(R.id.tr723); tr4[72] = findViewById(R.id.tr724);
        tr1[73] = findViewById(R.id.tr731); tr2[73] = findViewById(R.id.tr732); tr3[73] = findViewById(R.id.tr733); tr4[73] = findViewById(R.id.tr734);
        tr1[74] = findViewById(R.id.tr741); tr2[74] = findViewById(R.id.tr742); tr3[74] = findViewById(R.id.tr743); tr4[74] = findViewById(R.id.tr744);
        tr1[75] = findViewById(R.id.tr751); tr2[75] = findViewById(R.id.tr752); tr3[75] = findViewById(R.id.tr753); tr4[75] = findViewById(R.id.tr754);
        tr1[76] = findViewById(R.id.tr761); tr2[76] = findViewById(R.id.tr762); tr3[76] = findViewById(R.id.tr763); tr4[76] = findViewById(R.id.tr764);
        tr1[77] = findViewById(R.id.tr771); tr2[77] = findViewById(R.id.tr772); tr3[77] = findViewById(R.id.tr773); tr4[77] = findViewById(R.id.tr774);
        tr1[78] = findViewById(R.id.tr781); tr2[78] = findViewById(R.id.tr782); tr3[78] = findViewById(R.id.tr783); tr4[78] = findViewById(R.id.tr784);
        tr1[79] = findViewById(R.id.tr791); tr2[79] = findViewById(R.id.tr792); tr3[79] = findViewById(R.id.tr793); tr4[79] = findViewById(R.id.tr794);
        tr1[80] = findViewById(R.id.tr801); tr2[80] = findViewById(R.id.tr802); tr3[80] = findViewById(R.id.tr803); tr4[80] = findViewById(R.id.tr804);

        tr1[81] = findViewById(R.id.tr811); tr2[81] = findViewById(R.id.tr812); tr3[81] = findViewById(R.id.tr813); tr4[81] = findViewById(R.id.tr814);
        tr1[82] = findViewById(R.id.tr821); tr2[82] = findViewById(R.id.tr822); tr3[82] = findViewById(R.id.tr823); tr4[82] = findViewById(R.id.tr824);
        tr1[83] = findViewById(R.id.tr831); tr2[83] = findViewById(R.id.tr832); tr3[83] = findViewById(R.id.tr833); tr4[83] = findViewById(R.id.tr834);
        tr1[84] = findViewById(R.id.tr841); tr2[84] = findViewById(R.id.tr842); tr3[84] = findViewById(R.id.tr843); tr4[84] = findViewById(R.id.tr844);
        tr1[85] = findViewById(R.id.tr851); tr2[85] = findViewById(R.id.tr852); tr3[85] = findViewById(R.id.tr853); tr4[85] = findViewById(R.id.tr854);
        tr1[86] = findViewById(R.id.tr861); tr2[86] = findViewById(R.id.tr862); tr3[86] = findViewById(R.id.tr863); tr4[86] = findViewById(R.id.tr864);
        tr1[87] = findViewById(R.id.tr871); tr2[87] = findViewById(R.id.tr872); tr3[87] = findViewById(R.id.tr873); tr4[87] = findViewById(R.id.tr874);
        tr1[88] = findViewById(R.id.tr881); tr2[88] = findViewById(R.id.tr882); tr3[88] = findViewById(R.id.tr883); tr4[88] = findViewById(R.id.tr884);
        tr1[89] = findViewById(R.id.tr891); tr2[89] = findViewById(R.id.tr892); tr3[89] = findViewById(R.id.tr893); tr4[89] = findViewById(R.id.tr894);
        tr1[90] = findViewById(R.id.tr901); tr2[90] = findViewById(R.id.tr902); tr3[90] = findViewById(R.id.tr903); tr4[90] = findViewById(R.id.tr904);

        tr1[91] = findViewById(R.id.tr911); tr2[91] = findViewById(R.id.tr912); tr3[91] = findViewById(R.id.tr913); tr4[91] = findViewById(R.id.tr914);
        tr1[92] = findViewById(R.id.tr921); tr2[92] = findViewById(R.id.tr922); tr3[92] = findViewById(R.id.tr923); tr4[92] = findViewById(R.id.tr924);
        tr1[93] = findViewById(R.id.tr931); tr2[93] = findViewById(R.id.tr932); tr3[93] = findViewById(R.id.tr933); tr4[93] = findViewById(R.id.tr934);
        tr1[94] = findViewById(R.id.tr941); tr2[94] = findViewById(R.id.tr942); tr3[94] = findViewById(R.id.tr943); tr4[94] = findViewById(R.id.tr944);
        tr1[95] = findViewById(R.id.tr951); tr2[95] = findViewById(R.id.tr952); tr3[95] = findViewById(R.id.tr953); tr4[95] = findViewById(R.id.tr954);
        tr1[96] = findViewById(R.id.tr961); tr2[96] = findViewById(R.id.tr962); tr3[96] = findViewById(R.id.tr963); tr4[96] = findViewById(R.id.tr964);
        tr1[97] = findViewById(R.id.tr971); tr2[97] = findViewById(R.id.tr972); tr3[97] = findViewById(R.id.tr973); tr4[97] = findViewById(R.id.tr974);
        tr1[98] = findViewById(R.id.tr981); tr2[98] = findViewById(R.id.tr982); tr3[98] = findViewById(R.id.tr983); tr4[98] = findViewById(R.id.tr984);
        tr1[99] = findViewById(R.id.tr991); tr2[99] = findViewById(R.id.tr992); tr3[99] = findViewById(R.id.tr993); tr4[99] = findViewById(R.id.tr994);
        tr1[100] = findViewById(R.id.tr1001); tr2[100] = findViewById(R.id.tr1002); tr3[100] = findViewById(R.id.tr1003); tr4[100] = findViewById(R.id.tr1004);

        tr1[101] = findViewById(R.id.tr1011); tr2[101] = findViewById(R.id.tr1012); tr3[101] = findViewById(R.id.tr1013); tr4[101] = findViewById(R.id.tr1014);
        tr1[102] = findViewById(R.id.tr1021); tr2[102] = findViewById(R.id.tr1022); tr3[102] = findViewById(R.id.tr1023); tr4[102] = findViewById(R.id.tr1024);
        tr1[103] = findViewById(R.id.tr1031); tr2[103] = findViewById(R.id.tr1032); tr3[103] = findViewById(R.id.tr1033); tr4[103] = findViewById(R.id.tr1034);
        tr1[104] = findViewById(R.id.tr1041); tr2[104] = findViewById(R.id.tr1042); tr3[104] = findViewById(R.id.tr1043); tr4[104] = findViewById(R.id.tr1044);
        tr1[105] = findViewById(R.id.tr1051); tr2[105] = findViewById(R.id.tr1052); tr3[105] = findViewById(R.id.tr1053); tr4[105] = findViewById(R.id.tr1054);
        tr1[106] = findViewById(R.id.tr1061); tr2[106] = findViewById(R.id.tr1062); tr3[106] = findViewById(R.id.tr1063); tr4[106] = findViewById(R.id.tr1064);
        tr1[107] = findViewById(R.id.tr1071); tr2[107] = findViewById(R.id.tr1072); tr3[107] = findViewById(R.id.tr1073); tr4[107] = findViewById(R.id.tr1074);
        tr1[108] = findViewById(R.id.tr1081); tr2[108] = findViewById(R.id.tr1082); tr3[108] = findViewById(R.id.tr1083); tr4[108] = findViewById(R.id.tr1084);
        tr1[109] = findViewById(R.id.tr1091); tr2[109] = findViewById(R.id.tr1092); tr3[109] = findViewById(R.id.tr1093); tr4[109] = findViewById(R.id.tr1094);
        tr1[110] = findViewById(R.id.tr1101); tr2[110] = findViewById(R.id.tr1102); tr3[110] = findViewById(R.id.tr1103); tr4[110] = findViewById(R.id.tr1104);

        tr1[111] = findViewById(R.id.tr1111); tr2[111] = findViewById(R.id.tr1112); tr3[111] = findViewById(R.id.tr1113); tr4[111] = findViewById(R.id.tr1114);
        tr1[112] = findViewById(R.id.tr1121); tr2[112] = findViewById(R.id.tr1122); tr3[112] = findViewById(R.id.tr1123); tr4[112] = findViewById(R.id.tr1124);
        tr1[113] = findViewById(R.id.tr1131); tr2[113] = findViewById(R.id.tr1132); tr3[113] = findViewById(R.id.tr1133); tr4[113] = findViewById(R.id.tr1134);
        tr1[114] = findViewById(R.id.tr1141); tr2[114] = findViewById(R.id.tr1142); tr3[114] = findViewById(R.id.tr1143); tr4[114] = findViewById(R.id.tr1144);
        tr1[115] = findViewById(R.id.tr1151); tr2[115] = findViewById(R.id.tr1152); tr3[115] = findViewById(R.id.tr1153); tr4[115] = findViewById(R.id.tr1154);
        tr1[116] = findViewById(R.id.tr1161); tr2[116] = findViewById(R.id.tr1162); tr3[116] = findViewById(R.id.tr1163); tr4[116] = findViewById(R.id.tr1164);
        tr1[117] = findViewById(R.id.tr1171); tr2[117] = findViewById(R.id.tr1172); tr3[117] = findViewById(R.id.tr1173); tr4[117] = findViewById(R.id.tr1174);
        tr1[118] = findViewById(R.id.tr1181); tr2[118] = findViewById(R.id.tr1182); tr3[118] = findViewById(R.id.tr1183); tr4[118] = findViewById(R.id.tr1184);
        tr1[119] = findViewById(R.id.tr1191); tr2[119] = findViewById(R.id.tr1192); tr3[119] = findViewById(R.id.tr1193); tr4[119] = findViewById(R.id.tr1194);
        tr1[120] = findViewById(R.id.tr1201); tr2[120] = findViewById(R.id.tr1202); tr3[120] = findViewById(R.id.tr1203); tr4[120] = findViewById(R.id.tr1204);

        tr1[121] = findViewById(R.id.tr1211); tr2[121] = findViewById(R.id.tr1212); tr3[121] = findViewById(R.id.tr1213); tr4[121] = findViewById(R.id.tr1214);
        tr1[122] = findViewById(R.id.tr1221); tr2[122] = findViewById(R.id.tr1222); tr3[122] = findViewById(R.id.tr1223); tr4[122] = findViewById(R.id.tr1224);
        tr1[123] = findViewById(R.id.tr1231); tr2[123] = findViewById(R.id.tr1232); tr3[123] = findViewById(R.id.tr1233); tr4[123] = findViewById(R.id.tr1234);
        tr1[124] = findViewById(R.id.tr1241); tr2[124] = findViewById(R.id.tr1242); tr3[124] = findViewById(R.id.tr1243); tr4[124] = findViewById(R.id.tr1244);
        tr1[125] = findViewById(R.id.tr1251); tr2[125] = findViewById(R.id.tr1252); tr3[125] = findViewById(R.id.tr1253); tr4[125] = findViewById(R.id.tr1254);
        tr1[126] = findViewById(R.id.tr1261); tr2[126] = findViewById(R.id.tr1262); tr3[126] = findViewById(R.id.tr1263); tr4[126] = findViewById(R.id.tr1264);
        tr1[127] = findViewById(R.id.tr1271); tr2[127] = findViewById(R.id.tr1272); tr3[127] = findViewById(R.id.tr1273); tr4[127] = findViewById(R.id.tr1274);
        tr1[128] = findViewById(R.id.tr1281); tr2[128] = findViewById(R.id.tr1282); tr3[128] = findViewById(R.id.tr1283); tr4[128] = findViewById(R.id.tr1284);
        tr1[129] = findViewById(R.id.tr1291); tr2[129] = findViewById(R.id.tr1292); tr3[129] = findViewById(R.id.tr1293); tr4[129] = findViewById(R.id.tr1294);
        tr1[130] = findViewById(R.id.tr1301); tr2[130] = findViewById(R.id.tr1302); tr3[130] = findViewById(R.id.tr1303); tr4[130] = findViewById(R.id.tr1304);

        tr1[131] = findViewById(R.id.tr1311); tr2[131] = findViewById(R.id.tr1312); tr3[131] = findViewById(R.id.tr1313); tr4[131] = findViewById(R.id.tr1314);
        tr1[132] = findViewById(R.id.tr1321); tr2[132] = findViewById(R.id.tr1322); tr3[132] = findViewById(R.id.tr1323); tr4[132] = findViewById(R.id.tr1324);
        tr1[133] = findViewById(R.id.tr1331); tr2[133] = findViewById(R.id.tr1332); tr3[133] = findViewById(R.id.tr1333); tr4[133] = findViewById(R.id.tr1334);
        tr1[134] = findViewById(R.id.tr1341); tr2[134] = findViewById(R.id.tr1342); tr3[134] = findViewById(R.id.tr1343); tr4[134] = findViewById(R.id.tr1344);
        tr1[135] = findViewById(R.id.tr1351); tr2[135] = findViewById(R.id.tr1352); tr3[135] = findViewById(R.id.tr1353); tr4[135] = findViewById(R.id.tr1354);
        tr1[136] = findViewById(R.id.tr1361); tr2[136] = findViewById(R.id.tr1362); tr3[136] = findViewById(R.id.tr1363); tr4[136] = findViewById(R.id.tr1364);
        tr1[137] = findViewById(R.id.tr1371); tr2[137] = findViewById(R.id.tr1372); tr3[137] = findViewById(R.id.tr1373); tr4[137] = findViewById(R.id.tr1374);
        tr1[138] = findViewById(R.id.tr1381); tr2[138] = findViewById(R.id.tr1382); tr3[138] = findViewById(R.id.tr1383); tr4[138] = findViewById(R.id.tr1384);
        tr1[139] = findViewById(R.id.tr1391); tr2[139] = findViewById(R.id.tr1392); tr3[139] = findViewById(R.id.tr1393); tr4[139] = findViewById(R.id.tr1394);
        tr1[140] = findViewById(R.id.tr1401); tr2[140] = findViewById(R.id.tr1402); tr3[140] = findViewById(R.id.tr1403); tr4[140] = findViewById(R.id.tr1404);

        tr1[141] = findViewById(R.id.tr1411); tr2[141] = findViewById(R.id.tr1412); tr3[141] = findViewById(R.id.tr1413); tr4[141] = findViewById(R.id.tr1414);
        tr1[142] = findViewById(R.id.tr1421); tr2[142] = findViewById(R.id.tr1422); tr3[142] = findViewById(R.id.tr1423); tr4[142] = findViewById(R.id.tr1424);
        tr1[143] = findViewById(R.id.tr1431); tr2[143] = findViewById(R.id.tr1432); tr3[143] = findViewById(R.id.tr1433); tr4[143] = findViewById(R.id.tr1434);
        tr1[144] = findViewById(R.id.tr1441); tr2[144] = findViewById(R.id.tr1442); tr3[144] = findViewById(R.id.tr1443); tr4[144] = findViewById(R.id.tr1444);
        tr1[145] = findViewById(R.id.tr1451); tr2[145] = findViewById(R.id.tr1452); tr3[145] = findViewById(R.id.tr1453); tr4[145] = findViewById(R.id.tr1454);
        tr1[146] = findViewById(R.id.tr1461); tr2[146] = findViewById(R.id.tr1462); tr3[146] = findViewById(R.id.tr1463); tr4[146] = findViewById(R.id.tr1464);
        tr1[147] = findViewById(R.id.tr1471); tr2[147] = findViewById(R.id.tr1472); tr3[147] = findViewById(R.id.tr1473); tr4[147] = findViewById(R.id.tr1474);
        tr1[148] = findViewById(R.id.tr1481); tr2[148] = findViewById(R.id.tr1482); tr3[148] = findViewById(R.id.tr1483); tr4[148] = findViewById(R.id.tr1484);
        tr1[149] = findViewById(R.id.tr1491); tr2[149] = findViewById(R.id.tr1492); tr3[149] = findViewById(R.id.tr1493); tr4[149] = findViewById(R.id.tr1494);
        tr1[150] = findViewById(R.id.tr1501); tr2[150] = findViewById(R.id.tr1502); tr3[150] = findViewById(R.id.tr1503); tr4[150] = findViewById(R.id.tr1504);

        // Row 151 is one more than TOTAL_LOG. The first two query passes stop at row 150, so this
        // slot can only receive the Other Leaves header or a row of the last query.
        tr1[151] = findViewById(R.id.tr1511); tr2[151] = findViewById(R.id.tr1512); tr3[151] = findViewById(R.id.tr1513); tr4[151] = findViewById(R.id.tr1514);

        for(looper=1; looper<=51; looper++) // only the first 51 rows get a delete handler
        {
            // Only the number cell (column 1) is clickable. The handler acts only when that cell's
            // text contains the marker that getLogArrays writes for HoD-pending requests, so
            // tapping any other row does nothing.
            tr1[looper].setOnClickListener(new View.OnClickListener() {
                // Copies the row index while the listener is being constructed. Reading looper
                // inside onClick would instead give its value after the loop ended, 52, for every
                // row.
                int looper2 = looper;
                @Override
                public void onClick(View v) {
                    // View.findViewById returns the view itself when the id matches, so this reads
                    // v's own text. Prefixing "" turns the CharSequence into a String so contains
                    // can be called; the escape sequence is the same marker written in
                    // getLogArrays.
                    if((""+((TextView)v.findViewById(v.getId())).getText()).contains("\uD83D\uDDD1"))
                    { String MsgBoxConfirmMsg = " '" + TR4[looper2] + "'";

                        // The prompt ends with the row's type-and-status label from TR4 in quotes.
                        // The language flag picks which dialog shows it, and both dialogs receive
                        // the row's request id from TRID.
                        if(session1.showUrduText) {
                            MsgBoxConfirmUrdu("\u06cc\u06c1 \u062f\u0631\u062e\u0648\u0627\u0633\u062a \u062e\u062a\u0645 \u06a9\u0631\u0646\u06cc \u06c1\u06d2\u061f" + MsgBoxConfirmMsg, v.getContext(), TRID[looper2]);
                        }
                        else
                        {
                            MsgBoxConfirm("Delete this Leave Application?" + MsgBoxConfirmMsg, v.getContext(), TRID[looper2]);
                        }


                    }
                }
            });
        }

        DesiredHoursV = new TextView(getApplicationContext());
        ServedHoursV = new TextView(getApplicationContext());
        ExemptedHoursV = new TextView(getApplicationContext());

        // getSupportActionBar returns null when the theme provides no support action bar, so this
        // call relies on the theme supplying one.
        getSupportActionBar().hide();

        // All 151 rows start hidden. updateGrid later reveals only rows whose TR1 entry was
        // filled, so unused slots never appear.
        hideAll();

        // Sizes the scroll area to fixed fractions of the two values from getScreenSize: index 1
        // is scaled by 0.65 and index 0 by 0.92, each truncated by the int cast. For {1080, 1920}
        // this gives scroll_Y = 1248 and scroll_X = 993 (993.6 truncated).
        int[] screenSize = session1.getScreenSize(this);

        double a = 0.65;
        int scroll_Y = (int) (screenSize[1] * a);
        a = 0.92;
        int scroll_X = (int) (screenSize[0] * a);
        session1.setLayoutSize(scrollView, scroll_Y, scroll_X);

        // a still holds 0.92 here, so the table gets the same width value as scroll_X; for an
        // index-0 value of 1080 that is 993.
        session1.setLayoutWidth(attTable, (int) (screenSize[0] * a));

        Date currDate = new Date();
        // The footer text follows the same language flag as the layout.
        if(session1.showUrduText)
        {    reportFooterView.setText("\u063a\u0644\u0637\u06cc \u06a9\u06cc \u06af\u0646\u062c\u0627\u0626\u0634 \u06c1\u06d2");
        }
        else
        {  reportFooterView.setText("Errors/Omissions Excepted");
        }

        String startDate, endDate, endDateLabel;
        // Date.getYear counts from 1900 and getMonth from 0, so thisYear is the calendar year and
        // month indexes above 5 are July to December.
        int thisYear = currDate.getYear() + 1900;

        // the leave year runs from July 1st to June 30th
        if (currDate.getMonth() > 5) {
            // From July on, the period starts this July and ends next July; before July, it
            // started last July. Month index 8 in year Y gives start '07/01/Y' and end
            // '07/01/Y+1', while month index 2 in year Y gives start '07/01/Y-1' and end
            // '07/01/Y'. startDate and endDate keep their own single quotes because they are
            // pasted straight into the SQL BETWEEN clauses.
            startDate = "'07/01/" + thisYear + "'";
            thisYear = thisYear + 1;
            endDate = "'07/01/" + thisYear + "'";
            // The label shows 06/30 of the end year, the day before endDate. It carries only a
            // closing quote; the opening quote comes from the " to '" text where the label is
            // printed.
            endDateLabel = "06/30/" + thisYear + "'";
        } else {
            startDate = "'07/01/" + (thisYear - 1) + "'";
            endDate = "'07/01/" + thisYear + "'";
            endDateLabel = "06/30/" + thisYear + "'";
        }

        // attPeriod is startDate with its quotes, so the English label reads ** Period: '07/01/Y'
        // to '06/30/Y+1'.
        final String attPeriod = startDate, attPeriodLabel = endDateLabel;
        if(session1.showUrduText)
        {
          attPeriodTextView.setText("** \u062f\u0648\u0631\u0627\u0646\u06cc\u06c1:" + attPeriod + " \u0633\u06d2 '" + attPeriodLabel);
        }
        else
        {
            attPeriodTextView.setText("** Period: " + attPeriod + " to '" + attPeriodLabel);
        }

        // Starts the background load. The grid stays hidden behind login_progress until updateGrid
        // runs after the queries finish.
        populateData(session1.empId, startDate, endDate);
        // The back button is hidden, so the screen is normally left through onBackPressed. Its
        // listener still does the same thing: it closes this activity and opens
        // FullscreenMainActivity.
        backButton.setVisibility(View.GONE);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               finish();
                Intent dashActivity = new Intent(getApplicationContext(), FullscreenMainActivity.class);
                startActivity(dashActivity);
            }
        });
    }



    /**
     * Replaces the default back behaviour without calling super. This activity is finished, and
     * FullscreenMainActivity is started as a new screen.
     */
    @Override
    public void onBackPressed() {
        finish();

        Intent dashActivity = new Intent(this, FullscreenMainActivity.class);
        startActivity(dashActivity);
    }

    /**
     * Same navigation as onBackPressed. It is called from the button of MsgBoxModal, so after a
     * successful delete the user lands on FullscreenMainActivity rather than on a reloaded grid.
     */
    public void goBack() {
        finish();

        Intent dashActivity = new Intent(this, FullscreenMainActivity.class);
        startActivity(dashActivity);
    }

    /**
     * Shows a non-cancelable message whose only button leaves the screen through goBack, so
     * dismissing it always ends this activity. Exceptions while building or showing the dialog are
     * printed to standard output and otherwise ignored.
     */
    public void MsgBoxModal(String Message, String Title, String boxButtonText, Context callerActivity){
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(callerActivity);
            builder.setMessage(Message);
            builder.setTitle(Title);
            builder.setCancelable(false);
            builder.setPositiveButton(boxButtonText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    goBack();
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception E) {
            System.out.println("" + E.getMessage());
        }
    }

    /**
     * Asks whether to delete the leave request with id LeaveID. Yes runs a DELETE on
     * staff_leave_request through session1.executeUpdate. A true result shows MsgBoxModal, which
     * leads back to FullscreenMainActivity; a false result shows session1.MsgBox and keeps this
     * screen. setCancelable(false) means Yes or No must be pressed.
     */
    public void MsgBoxConfirm(String Message, Context callerActivity, String LeaveID){
        try {
            // Permits all operations on the current thread, which is the UI thread here. The Yes
            // handler later makes the blocking database call on this same thread, and this policy
            // keeps StrictMode from stopping it.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            AlertDialog.Builder builder = new AlertDialog.Builder(callerActivity);
            builder.setMessage(Message);
            builder.setTitle("CAMS Confirmation");
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The id is the leave_id that getLogArrays stored in TRID for the tapped row.
                    String sql = "Delete from staff_leave_request where id="+LeaveID;
                    if(session1.executeUpdate(sql))
                    {
                        // On success the grid is not reloaded; MsgBoxModal's button calls goBack
                        // instead.
                        MsgBoxModal("Successfully Deleted!", "CAMS Message", "OK", callerActivity);
                    }
                    else
                    {
                        session1.MsgBox("Failed to Delete!", callerActivity);
                    }
                }
            });
            // The No handler is empty. The dialog closes when a button is pressed, so the grid is
            // left unchanged.
            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setCancelable(false);

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception E) {
            System.out.println("" + E.getMessage());
        }
    }

    /**
     * Same flow as MsgBoxConfirm, using the layout-language title, buttons and messages. The
     * DELETE statement and the success and failure handling are identical; only the catch differs,
     * printing with an "OK:" prefix.
     */
    public void MsgBoxConfirmUrdu(String Message, Context callerActivity, String LeaveID){
        try {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);

            AlertDialog.Builder builder = new AlertDialog.Builder(callerActivity);
            builder.setMessage(Message);
            builder.setTitle("CAMS \u0627\u0637\u0644\u0627\u0639");
            builder.setPositiveButton("\u06c1\u0627\u06ba", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    String sql = "Delete from staff_leave_request where id="+LeaveID;
                    if(session1.executeUpdate(sql))
                    {
                        MsgBoxModal("\u0686\u06be\u0679\u06cc \u06a9\u06cc \u062f\u0631\u062d\u0648\u0627\u0633\u062a \u062d\u062a\u0645 \u06c1\u0648\u06af\u0626\u06cc!", "CAMS \u0627\u0637\u0644\u0627\u0639", "\u0627\u0686\u06be\u0627", callerActivity);
                    }
                    else
                    {
                        session1.MsgBox("\u0627\u0648\u06c1\u0648!\u06a9\u0648\u0626\u06cc \u0645\u0633\u0626\u0644\u06c1 \u06c1\u0648 \u06af\u06cc\u0627!", callerActivity);
                    }
                }
            });
            builder.setNegativeButton("\u0646\u06c1\u06cc\u06ba", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setCancelable(false);

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception E) {
            System.out.println("OK:" + E.getMessage());

        }
    }

    /**
     * Loops from 1 because index 0 of the view arrays is never bound and would be null. tr1.length
     * is 152, so rows 1 to 151 are hidden.
     */
    void hideAll()
    {
        for (int i = 1; i < tr1.length; i++) {
            tr1[i].setVisibility(View.GONE);
            tr2[i].setVisibility(View.GONE);
            tr3[i].setVisibility(View.GONE);
            tr4[i].setVisibility(View.GONE);
        }
    }


    /**
     * Copies each filled row (non-null TR1) into its four views, applies its colours and makes it
     * visible; rows left null stay hidden from hideAll. It runs on the UI thread from
     * onPostExecute, after getLogArrays has written the arrays.
     */
    void updateGrid() {
        try {
            for (int i = 1; i < tr1.length; i++) {
                if(TR1[i]!=null) {
                    tr1[i].setText(TR1[i]);
                    tr2[i].setText(TR2[i]);
                    tr3[i].setText(TR3[i]);
                    // The type-and-status column is at least two lines tall and start-aligned, so
                    // long labels such as a type followed by " (Pending-HoD)" wrap inside the row.
                    tr4[i].setMinLines(2);

                    tr4[i].setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                    tr4[i].setText(TR4[i]);

                    tr1[i].setTextColor(TR1CLR[i]);
                    tr2[i].setTextColor(TR2CLR[i]);
                    tr3[i].setTextColor(TR3CLR[i]);
                    tr4[i].setTextColor(TR4CLR[i]);

                    // Header-style rows are drawn in bold, size 15, on a light grey (220,220,220)
                    // background. The Other Leaves row from getLogArrays has "Other Leaves" in
                    // column 2, so it matches here. The test reads the text just set from TR2, so
                    // it must stay after the setText calls.
                    if (tr2[i].getText().toString().contains("Earned/") || tr2[i].getText().toString().contains("Other Leaves")) {
                        tr1[i].setTypeface(null, Typeface.BOLD);
                        tr2[i].setTypeface(null, Typeface.BOLD);
                        tr3[i].setTypeface(null, Typeface.BOLD);
                        tr4[i].setTypeface(null, Typeface.BOLD);
                        tr1[i].setTextSize(15);
                        tr2[i].setTextSize(15);
                        tr3[i].setTextSize(15);
                        tr4[i].setTextSize(15);
                        tr1[i].setBackgroundColor(Color.rgb(220, 220, 220));
                        tr2[i].setBackgroundColor(Color.rgb(220, 220, 220));
                        tr3[i].setBackgroundColor(Color.rgb(220, 220, 220));
                        tr4[i].setBackgroundColor(Color.rgb(220, 220, 220));
                    }

                    tr1[i].setVisibility(View.VISIBLE);
                    tr2[i].setVisibility(View.VISIBLE);
                    tr3[i].setVisibility(View.VISIBLE);
                    tr4[i].setVisibility(View.VISIBLE);
                }
            }

            // Reverses what populateData hid: the progress view goes away and the content, image
            // and footer appear. If an exception stops the loop first, only the toast below is
            // shown and the progress view stays visible.
            login_progress.setVisibility(View.GONE);
            imageView2.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.VISIBLE);
            footerTable.setVisibility(View.VISIBLE);
        } catch (Exception E) {
            Toast.makeText(this, E.getMessage(), Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Shows the progress view, hides the content and footer, and starts the task. session1 and con
     * are assigned before execute because doInBackground uses session1 for every query and con for
     * its toast.
     */
    void populateData(int empId, String startDate, String endDate) {
        try {
            login_progress.setVisibility(View.VISIBLE);
            mainView.setVisibility(View.GONE);
            footerTable.setVisibility(View.GONE);
            FetchLeaveLogAsync flaAsync = new FetchLeaveLogAsync(empId, startDate, endDate);
            flaAsync.session1 = session1;
            flaAsync.con = this.getApplicationContext();
            // execute returns at once, so the rest of onCreate carries on while the queries run.
            flaAsync.execute();
        } catch (Exception E) {
            Toast.makeText(this, E.getMessage(), Toast.LENGTH_LONG).show();
        }
    }

    void populateData()
    {
        String[] mStr = {"Jan", "Feb", "Mar", "Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

        Date nextDateT = new Date(2016, 4, 1, 9, 0);
        int day = nextDateT.getDate();
        int month = nextDateT.getMonth();
        int year = nextDateT.getYear() + 1900;
        int hour = nextDateT.getHours();
        int minute = nextDateT.getMinutes();

        for (int i = 1; i < 10; i++) {
            try
            {
                tr1[i].setText(i + "");
                tr2[i].setText(day + " " + mStr[month] + ", " + year + " 9:" + minute);nextDateT = new Date(year, month, day, 17, minute);
                tr3[i].setText(day + " " + mStr[month] + ", " + year + " 17:" + minute);
                tr4[i].setText("8 hr 0 mn");
                day++;

            }
            catch (Exception E)
            {
                Toast.makeText(this, E.getMessage(), Toast.LENGTH_LONG).show();
                break;
            }
        }
    }

    /**
     * AsyncTask whose worker thread runs getLogArrays and whose onPostExecute calls updateGrid on
     * the UI thread, so the outer arrays are fully written before they are read. As an inner class
     * it writes directly into the activity's arrays. Its own session1 field shadows the activity's
     * and must be set by the caller before execute.
     */
    public class FetchLeaveLogAsync extends AsyncTask<Void, Void, Void> {
        public Context con;

        int noccassionIndex, occassionIndex, attendanceIndex, leaveIndex;
        public SessionClass session1;
        Date[] attendanceDateArray = new Date[100];
        Date[] attendanceInDateArray = new Date[100];
        Date[] attendanceOutDateArray = new Date[100];

        String[] occassionArray = new String[100];
        Date[] occassionFDateArray = new Date[100];
        Date[] occassionTDateArray = new Date[100];
        String[] noccassionArray = new String[100];
        Date[] noccassionFDateArray = new Date[100];
        Date[] noccassionTDateArray = new Date[100];
        String[] leaveArray = new String[100];
        Date[] leaveFDateArray = new Date[100];
        Date[] leaveTDateArray = new Date[100];
        boolean[] leaveisLeaveArray = new boolean[100];
        String[] leaveRemarksArray = new String[100];
        boolean IS_LEAVE, IS_LEAVE_COMPUTE;
        boolean IS_OFF_DAY, IS_OFF_DAY_COMPUTE;
        boolean ATT_MARKED, ATT_MARKED_COMPUTE;
        String ATT_IN_DATE_STR, ATT_OUT_DATE_STR;
        CheckBox attMarkedObj;
        int empId;
        String StartDate, EndDate;

        public FetchLeaveLogAsync() {

        }

        /**
         * Keeps the employee id and the quoted period bounds for doInBackground; the no-argument
         * constructor leaves them at 0 and null.
         */
        public FetchLeaveLogAsync(int empId, String startDate, String endDate) {
            this.empId = empId; StartDate=startDate; EndDate=endDate;
        }

        /**
         * getLogArrays catches its own errors and writes an error row, so this catch only sees
         * failures outside that handling. The toast is posted through runOnUiThread because
         * Toast.makeText needs a thread with a Looper, which the worker thread lacks.
         */
        @Override
        protected Void doInBackground(Void... voids) {
            try {
                getLogArrays(empId, StartDate, EndDate);
                return null;
            } catch (Exception E) {
                runOnUiThread(new Runnable() { public void run() { Toast.makeText(con, E.getMessage(), Toast.LENGTH_LONG).show(); } });
            }
            return null;
        }

        @Override
        protected void onPostExecute(final Void success) {
            updateGrid();

        }

        /**
         * Fills grid rows in three passes that share one rowIndex. The first pass adds open leave
         * requests of the period with their approval status. The second adds recorded leaves of
         * the period whose types do not match the patterns '%Earned%', '%EOL%', '%Ex%Pakistan%' or
         * '%aternity%'. The third adds a fixed Other Leaves header, then recorded leaves of those
         * matching types.
         */
        public void getLogArrays(int empId, String startDate, String endDate) {
            // Next grid row to write; it starts at 1 because slot 0 is never shown.
            int rowIndex = 1;
            ResultSet RS = null; // declared outside the try so the catch can close it
            try {

                // Dates are built as day/month/year without zero padding, so a from_date on day 5
                // of month 3 in year Y comes back as "5/3/Y". The query returns this employee's
                // requests whose from_date or to_date falls in the period and that HoD and HR have
                // not both approved, newest first. Each row is joined with staff_leave_types to
                // get its type name.
                String sql = "Select convert(varchar,datepart(DD,From_date))+'/'+convert(varchar,datepart(MM,from_date))+'/'+" +
                        "convert(varchar,datepart(YYYY,from_date)) as f_date," +
                        "convert(varchar,datepart(DD,to_date))+'/'+convert(varchar,datepart(MM,to_date))+'/'+" +
                        "convert(varchar,datepart(YYYY,to_date)) as t_date," +
                        "slt.type as type,hod_approved,hod_approved_at,hr_approved,hr_approved_at,slt.id, sl.id as leave_id from staff_leave_request sl, staff_leave_types slt " +
                        "where sl.leave_type = slt.id and " +
                        "((from_date between " + startDate + " and " + endDate + ") or " +
                        "(to_date between " + startDate + " and " + endDate + ")) and " +
                        "staff_ID='" + empId + "' and (hod_approved is null or hod_approved=0 or " +
                        "hr_approved is null or hr_approved=0) " +
                        "order by from_date desc";

                // If executeSQL returns null, the isBeforeFirst call below throws and the outer
                // catch writes the error row.
                RS=session1.executeSQL(sql);

                // isBeforeFirst is true only when the result has rows, so an empty result skips
                // the loop and leaves rowIndex at 1.
                if (RS.isBeforeFirst())
                {
                    boolean additionalLeave,hodPending,hrPending;
                    while (rowIndex <= TOTAL_LOG && RS.next()) { // stop before the last grid row, kept for "Other Leaves"
                        String leaveTypeName=RS.getString("type");
                        // Types whose names contain Casual, Short Leave or Official Duty always
                        // take the else branch below, where only the HoD fields are read;
                        // hr_approved is never checked for them.
                        additionalLeave =(leaveTypeName.contains("Casual") || leaveTypeName.contains("Short Leave") || leaveTypeName.contains("Official Duty"));
                        try {
                            // hodPending/hrPending: no HoD/HR decision recorded yet
                            hodPending= RS.getDate("hod_approved_at")==null;
                            hrPending= RS.getDate("hr_approved_at")==null;

                            // This branch is reached for other types once the HoD has acted
                            // (hod_approved_at is set). getBoolean returns false for SQL NULL, so
                            // a null hod_approved counts as a rejection. A HoD rejection is shown
                            // in dark red; after HoD approval, the HR fields decide the status.
                            if (additionalLeave == false && hodPending == false) {
                                if (RS.getBoolean("hod_approved") == false) {
                                    if(hodPending==false) {
                                        TRID[rowIndex] = new String(RS.getString("leave_id"));
                                        // Rejected rows show only the bare number in column 1, so
                                        // they carry no delete marker.
                                        TR1[rowIndex] = new String("" + rowIndex);
                                        TR2[rowIndex] = new String(RS.getString("f_date"));
                                        TR3[rowIndex] = new String(RS.getString("t_date"));
                                        TR4[rowIndex] = new String(RS.getString("type") + " (Reject-HoD)");
                                        TR1CLR[rowIndex] = Color.rgb(128, 0, 0);
                                        TR2CLR[rowIndex] = Color.rgb(128, 0, 0);
                                        TR3CLR[rowIndex] = Color.rgb(128, 0, 0);
                                        TR4CLR[rowIndex] = Color.rgb(128, 0, 0);
                                    }
                                    else
                                    {
                                        TRID[rowIndex] = new String(RS.getString("leave_id"));
                                        if(session1.showUrduText)
                                           TR1[rowIndex] = new String("\uD83D\uDDD1 " +rowIndex);
                                        else
                                           TR1[rowIndex] = new String("🗑 " +rowIndex);
                                        TR2[rowIndex] = new String(RS.getString("f_date"));
                                        TR3[rowIndex] = new String(RS.getString("t_date"));
                                        TR4[rowIndex] = new String(RS.getString("type") + " (Pending-HoD)");
                                        TR1CLR[rowIndex] = Color.rgb(   0, 128, 128);
                                        TR2CLR[rowIndex] = Color.rgb(   0, 128, 128);
                                        TR3CLR[rowIndex] = Color.rgb(   0, 128, 128);
                                        TR4CLR[rowIndex] = Color.rgb(   0, 128, 128);
                                    }
                                }
                                else if (RS.getBoolean("hr_approved") == false) {
                                    // The HoD has approved. If hr_approved_at is set while
                                    // hr_approved is false or null, the request is shown as
                                    // Reject-HR in dark red; if there is no timestamp, it is
                                    // Pending-HR in teal. Neither case gets the delete marker.
                                    if(hrPending==false)
                                    {
                                        TRID[rowIndex] = new String(RS.getString("leave_id"));
                                        TR1[rowIndex] = new String("" + rowIndex);
                                        TR2[rowIndex] = new String(RS.getString("f_date"));
                                        TR3[rowIndex] = new String(RS.getString("t_date"));
                                        TR4[rowIndex] = new String(RS.getString("type") + " (Reject-HR)");
                                        TR1CLR[rowIndex] = Color.rgb(128, 0, 0);
                                        TR2CLR[rowIndex] = Color.rgb(128, 0, 0);
                                        TR3CLR[rowIndex] = Color.rgb(128, 0, 0);
                                        TR4CLR[rowIndex] = Color.rgb(128, 0, 0);
                                    }
                                    else
                                    {
                                        TRID[rowIndex] = new String(RS.getString("leave_id"));
                                        TR1[rowIndex] = new String("" + rowIndex);
                                        TR2[rowIndex] = new String(RS.getString("f_date"));
                                        TR3[rowIndex] = new String(RS.getString("t_date"));
                                        TR4[rowIndex] = new String(RS.getString("type") + " (Pending-HR)");
                                        TR1CLR[rowIndex] = Color.rgb(   0, 128, 128);
                                        TR2CLR[rowIndex] = Color.rgb(   0, 128, 128);
                                        TR3CLR[rowIndex] = Color.rgb(   0, 128, 128);
                                        TR4CLR[rowIndex] = Color.rgb(   0, 128, 128);
                                    }
                                }
                                else {
                                    // approved by both HoD and HR: not listed
                                    continue;
                                }
                            } else {
                                // Here the type is Casual, Short Leave or Official Duty, or the
                                // HoD has not acted yet. hod_approved false with hod_approved_at
                                // set is a HoD rejection. false with no timestamp is the only case
                                // that writes the marker into TR1, which makes rows 1 to 51 open
                                // the delete dialog. A Casual request with both HoD fields null
                                // becomes "🗑 3" and "<type> (Pending-HoD)" in teal.
                                if (RS.getBoolean("hod_approved") == false) {
                                    if(hodPending==false) {
                                        TRID[rowIndex] = new String(RS.getString("leave_id"));
                                        TR1[rowIndex] = new String("" + rowIndex);
                                        TR2[rowIndex] = new String(RS.getString("f_date"));
                                        TR3[rowIndex] = new String(RS.getString("t_date"));
                                        TR4[rowIndex] = new String(RS.getString("type") + " (Reject-HoD)");
                                        TR1CLR[rowIndex] = Color.rgb(128, 0, 0);
                                        TR2CLR[rowIndex] = Color.rgb(128, 0, 0);
                                        TR3CLR[rowIndex] = Color.rgb(128, 0, 0);
                                        TR4CLR[rowIndex] = Color.rgb(128, 0, 0);
                                    }
                                    else
                                    {
                                        // TRID gets leave_id so the delete dialog knows which
                                        // request to remove. The marker and the row number share
                                        // column 1, separated by a space.
                                        TRID[rowIndex] = new String(RS.getString("leave_id"));
                                        if(session1.showUrduText)
                                           TR1[rowIndex] = new String("\uD83D\uDDD1 " +rowIndex);
                                        else
                                           TR1[rowIndex] = new String("🗑 " +rowIndex);
                                        TR2[rowIndex] = new String(RS.getString("f_date"));
                                        TR3[rowIndex] = new String(RS.getString("t_date"));
                                        TR4[rowIndex] = new String(RS.getString("type") + " (Pending-HoD)");
                                        TR1CLR[rowIndex] = Color.rgb(   0, 128, 128);
                                        TR2CLR[rowIndex] = Color.rgb(   0, 128, 128);
                                        TR3CLR[rowIndex] = Color.rgb(   0, 128, 128);
                                        TR4CLR[rowIndex] = Color.rgb(   0, 128, 128);
                                    }
                                }
                                else {
                                    // A HoD-approved request in this branch is not listed,
                                    // whatever HR recorded. rowIndex is not advanced, so the next
                                    // record reuses this slot.
                                    continue;
                                }
                            }
                            // Only rows that were written advance rowIndex; both continue
                            // statements jump past this line.
                            rowIndex++;
                        }
                        catch (Exception ex)
                        {
                            // If reading one record fails, for example on a null column value, the
                            // row falls back to a teal entry showing the type with " (Pending)"
                            // under the current number, and the loop moves on to the next slot.
                            TR4[rowIndex] = new String(RS.getString("type") + " (Pending)");
                            TR1CLR[rowIndex] = Color.rgb(   0, 128, 128);
                            TR2CLR[rowIndex] = Color.rgb(   0, 128, 128);
                            TR3CLR[rowIndex] = Color.rgb(   0, 128, 128);
                            TR4CLR[rowIndex] = Color.rgb(   0, 128, 128);
                            TR1[rowIndex] = new String("" + rowIndex);
                            rowIndex++;
                        }
                    }
                } else {
                    // Nothing was read, so rowIndex is still 1 and the next pass starts at the top
                    // of the grid.
                    rowIndex=1;
                }

                // Closes this result before the variable is reused for the next query.
                RS.close();


                // Recorded leaves (staff_leaves) in the same period, excluding types that match
                // '%Earned%', '%EOL%', '%Ex%Pakistan%' or '%aternity%'; the third query lists
                // those types separately. The date format is the same day/month/year as above.
                sql = "Select convert(varchar,datepart(DD,From_date))+'/'+convert(varchar,datepart(MM,from_date))+'/'+" +
                        "convert(varchar,datepart(YYYY,from_date)) as f_date," +
                        "convert(varchar,datepart(DD,to_date))+'/'+convert(varchar,datepart(MM,to_date))+'/'+" +
                        "convert(varchar,datepart(YYYY,to_date)) as t_date," +
                        "slt.type as type from staff_leaves sl, staff_leave_types slt " +
                        "where sl.leave_type = slt.id and " +
                        "((from_date between " + startDate + " and " + endDate + ") or " +
                        "(to_date between " + startDate + " and " + endDate + ")) and " +
                        "staff_ID='" + empId + "' and (slt.type not like '%Earned%' " +
                        "and slt.type not like '%EOL%' and slt.type not like '%Ex%Pakistan%' and slt.type not like '%aternity%') " +
                        "order by from_date desc";

                RS=session1.executeSQL(sql);

                if (RS.isBeforeFirst())
                {
                    while (rowIndex <= TOTAL_LOG && RS.next()) { // stop before the last grid row, kept for "Other Leaves"
                            // These rows are plain black with an empty TRID and no marker, so
                            // tapping them does nothing. Numbering continues from the first pass:
                            // after 4 request rows, the first recorded leave is row 5.
                            TRID[rowIndex] = new String("");
                            TR1[rowIndex] = new String("" + rowIndex);
                            TR2[rowIndex] = new String(RS.getString("f_date"));
                            TR3[rowIndex] = new String(RS.getString("t_date"));
                            TR4[rowIndex] = new String(RS.getString("type"));
                            TR1CLR[rowIndex] = Color.rgb(   0, 0, 0);
                            TR2CLR[rowIndex] = Color.rgb(   0, 0, 0);
                            TR3CLR[rowIndex] = Color.rgb(   0, 0, 0);
                            TR4CLR[rowIndex] = Color.rgb(   0, 0, 0);
                            rowIndex++;
                    }

                }

                RS.close();

                // Leaves of the types excluded above, for this employee on any date, since this
                // query has no period condition. They are listed after the header.
                sql = "Select convert(varchar,datepart(DD,From_date))+'/'+convert(varchar,datepart(MM,from_date))+'/'+" +
                        "convert(varchar,datepart(YYYY,from_date)) as f_date," +
                        "convert(varchar,datepart(DD,to_date))+'/'+convert(varchar,datepart(MM,to_date))+'/'+" +
                        "convert(varchar,datepart(YYYY,to_date)) as t_date," +
                        "slt.type as type from staff_leaves sl, staff_leave_types slt " +
                        "where sl.leave_type = slt.id and " +
                        "staff_ID='" + empId + "' and (slt.type like '%Earned%' " +
                        "or slt.type like '%EOL%' or slt.type like '%Ex%Pakistan%' or slt.type like '%aternity%') " +
                        "order by from_date desc";

                RS=session1.executeSQL(sql);

                // The header always takes the current slot, even when the query returns nothing.
                // The first two passes stop at 150, so this index is at most 151 and fits the
                // arrays. Its column-2 text "Other Leaves" is what updateGrid styles as a header.
                TRID[rowIndex] = new String("");
                TR1[rowIndex] = new String("--");
                TR2[rowIndex] = new String("Other Leaves");
                TR3[rowIndex] = new String("Other Leaves");
                TR4[rowIndex] = new String("Other Leaves");

                TR1CLR[rowIndex] = Color.rgb(   0, 0, 0);
                TR2CLR[rowIndex] = Color.rgb(   0, 0, 0);
                TR3CLR[rowIndex] = Color.rgb(   0, 0, 0);
                TR4CLR[rowIndex] = Color.rgb(   0, 0, 0);
                rowIndex = rowIndex+1;

                if (RS.isBeforeFirst())
                {
                    // TOTAL_LOG + 1 is the last usable index, 151. If the header itself landed on
                    // 151, rowIndex is already 152 and no records are added.
                    while (rowIndex <= TOTAL_LOG + 1 && RS.next()) { // stop when the grid is full
                        TRID[rowIndex] = new String("");
                        // Displayed numbers skip the header. With rows 1 to 3 filled and the
                        // header at slot 4, the records at slots 5 and 6 are numbered 4 and 5.
                        TR1[rowIndex] = new String("" + (rowIndex - 1));
                        TR2[rowIndex] = new String(RS.getString("f_date"));
                        TR3[rowIndex] = new String(RS.getString("t_date"));
                        TR4[rowIndex] = new String(RS.getString("type"));
                        TR1CLR[rowIndex] = Color.rgb(   0, 0, 0);
                        TR2CLR[rowIndex] = Color.rgb(   0, 0, 0);
                        TR3CLR[rowIndex] = Color.rgb(   0, 0, 0);
                        TR4CLR[rowIndex] = Color.rgb(   0, 0, 0);
                        rowIndex++;
                    }

                }

                RS.close();

            } catch (Exception E) {
                // On any failure, the statement of the current result is closed and any error from
                // that close is ignored. An error row is then written in dark red at the slot
                // where processing stopped. Rows already written keep their values and are still
                // shown by updateGrid.
                try { if (RS != null) RS.getStatement().close(); } catch (Exception e2) { }

                TR1[rowIndex] = new String("--");
                TR2[rowIndex] = new String("Error");
                TR3[rowIndex] = new String("Fetching");
                TR4[rowIndex] = new String("Records!");
                TR1CLR[rowIndex] = Color.rgb(   128, 0, 0);
                TR2CLR[rowIndex] = Color.rgb(   128, 0, 0);
                TR3CLR[rowIndex] = Color.rgb(   128, 0, 0);
                TR4CLR[rowIndex] = Color.rgb(   128, 0, 0);
            }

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
}
