/*
 * Sends a text message through a SOAP web service with ksoap2, either as an AsyncTask whose first
 * two arguments are the phone number and the message, or by calling sendQSMS directly. sendQSMS
 * wraps a QuickSMSResquest in a QuickSMS request, posts it and returns the service's reply as
 * text. Failures come back as a string starting with "Exception:" instead of being thrown, so
 * callers must check that prefix.
 */
package ciit.itc.mis.cams;

import android.os.AsyncTask;
import android.os.StrictMode;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.MarshalFloat;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

public class SendSMS extends AsyncTask<String,String,String> {

    /**
     * Default endpoint; in sendQSMS, the system property cams.sms.url overrides it.
     */
    private static final String URL="http://cbs.zong.com.pk/ReachCWSv2/CorporateSMS.svc";
    private static final String URLOld="http://203.0.113.10/CBSCustomerAPI/CorporateSMS.svc?wsdl";
    private static final String NAMESPACE="http://tempuri.org/";
    private static final String METHOD_NAME="QuickSMS";
    private static final String SOAP_ACTION="http://tempuri.org/ICorporateCBS/QuickSMS";
    HttpTransportSE androidHttpTransport;
    SoapObject resultsRequestSOAP;
    SoapObject request;
    SoapSerializationEnvelope envelope;



    @Override
    protected String doInBackground(String... strings) {
        try
        {
            // strings[0] is the phone number and strings[1] the message; fewer arguments throw and
            // come back as an "Exception:" string.
            return sendQSMS(strings[0], strings[1]);
        }
        catch(Exception e)
        {
            return "Exception:"+e.toString();
        }
    }


    @Override
    protected void onPostExecute(String aString)
    {
        super.onPostExecute(aString);
    }

    @Override
    protected void onProgressUpdate(String... values)
    {
        super.onProgressUpdate(values);

    }
    //this method is used to send SMS via ZONG API
    public String sendQSMS(String phoneNum,String message)
    {
        // Lifts StrictMode limits on the calling thread, so the blocking network call raises no
        // violation when sendQSMS runs on the main thread.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        // Replaces the first character with the 92 prefix, so "0123" becomes "92123"; an empty
        // number throws here, outside the try below.
        phoneNum="92"+phoneNum.substring(1,phoneNum.length());
        //Add None Complex Data Class
        request = new SoapObject(NAMESPACE, METHOD_NAME);
        request.addProperty("obj_QuickSMS",new QuickSMSResquest(phoneNum,message));

        //Envelop the request
        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER10);
        envelope.setOutputSoapObject(request);

        // Add mapping for complex class
        envelope.addMapping(NAMESPACE,QuickSMSResquest.class.getSimpleName(),QuickSMSResquest.class);

        // dotNet makes ksoap2 serialize the way a .NET service expects, and implicitTypes leaves
        // out the xsi:type attributes.
        envelope.dotNet=true;
        envelope.implicitTypes=true;

        //double Serializer
        new MarshalFloat().register(envelope);

        //Run Web Service
        HttpTransportSE aHttpRequest=new HttpTransportSE(System.getProperty("cams.sms.url", URL));
        // With debug on, the raw request and response XML are kept in requestDump and
        // responseDump.
        aHttpRequest.debug=true;

        try
        {
            aHttpRequest.call(SOAP_ACTION, envelope);
            String aDumpRequest = aHttpRequest.requestDump;
            String aDumpResponse = aHttpRequest.responseDump;


            //Get result
            SoapPrimitive result = (SoapPrimitive)envelope.getResponse();
            // A reply that is not a simple value makes the cast above throw, and the catch returns
            // an "Exception:" string instead.
            return result.toString();

        }
        catch (Exception e)
        {



            return "Exception:"+e.toString();
        }

    }

}
