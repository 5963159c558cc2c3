/*
 * Holds the seven string fields of a quick-SMS request and exposes them to ksoap2 by position, so
 * the serializer reads each value through getProperty, takes its element name and namespace from
 * getPropertyInfo, and writes values back through setProperty. All three switches and
 * getPropertyCount share one index order, 0 to 6, which must stay aligned when a field is added or
 * moved. The two-argument constructor sets only the destination and message; the login fields,
 * mask, unicode flag and short-code preference keep their initial values unless replaced through
 * setProperty.
 */
package ciit.itc.mis.cams;

import java.util.Hashtable;

import org.ksoap2.serialization.KvmSerializable;
import org.ksoap2.serialization.PropertyInfo;

public class QuickSMSResquest implements KvmSerializable {
	
	private String loginId="SMS_LOGIN_ID";
	private String loginPassword="SMS_PASSWORD";
	private String Destination;
	private String Mask = "ACME";
	private String Message;
	/**
	 * These two flags travel as the strings "0" and "n", not as a number or boolean, because every
	 * property is declared as a string type.
	 */
	private String UniCode = "0";
	private String ShortCodePrefered="n";
	
	public QuickSMSResquest() {}
	
	public QuickSMSResquest(String destination,String message)
	{
		Destination = destination;
		Message = message;
	}
	
	@Override
    public Object getProperty(int index) {
        switch(index){
            case 0:
                return loginId;
            case 1:
                return loginPassword;
            case 2:
                return Destination;
            case 3:
                return Mask;
            case 4:
                return Message;
            case 5:
                return UniCode;
            case 6:
                return ShortCodePrefered;
        }
        return null;
    }

    @Override
    public int getPropertyCount() {
        // The serializer walks indices 0 to count minus 1, so this must equal the number of cases
        // in getProperty and getPropertyInfo or fields are dropped or returned as null.
        return 7;
    }

    @Override
    public void setProperty(int index, Object value) {

        // Each value is cast to String, so a non-String value throws ClassCastException; an
        // unknown index is silently ignored.
        switch(index){
            case 0:
                loginId = (String) value;
                break;
            case 1:
            	loginPassword = (String) value;
                break;
            case 2:
            	Destination = (String) value;
                break;
            case 3:
            	Mask = (String) value;
                break;
            case 4:
            	Message = (String) value;
                break;
            case 5:
            	UniCode = (String) value;
                break;
            case 6:
            	ShortCodePrefered = (String) value;
                break;
            default:
                break;
        }
    }

    @Override
    public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
        // info.name becomes the element name on the wire, so the spelling and case written here,
        // not the Java field names, decide what is sent; an index outside 0 to 6 leaves info
        // untouched.
        switch(index){
            case 0:
            	info.namespace="http://schemas.datacontract.org/2004/07/CBSCustomerAPI";
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "loginId";
                break;
            case 1:
            	info.namespace="http://schemas.datacontract.org/2004/07/CBSCustomerAPI";
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "loginPassword";
                break;
            case 2:
            	info.namespace="http://schemas.datacontract.org/2004/07/CBSCustomerAPI";
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Destination";
                break;
            case 3:
            	info.namespace="http://schemas.datacontract.org/2004/07/CBSCustomerAPI";
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Mask";
                break;
            case 4:
            	info.namespace="http://schemas.datacontract.org/2004/07/CBSCustomerAPI";
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "Message";
                break;
            case 5:
            	info.namespace="http://schemas.datacontract.org/2004/07/CBSCustomerAPI";
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "UniCode";
                break;
            case 6:
            	info.namespace="http://schemas.datacontract.org/2004/07/CBSCustomerAPI";
                info.type = PropertyInfo.STRING_CLASS;
                info.name = "ShortCodePrefered";
                break;
        }
    }
}
