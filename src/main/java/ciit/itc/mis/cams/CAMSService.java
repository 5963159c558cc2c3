package ciit.itc.mis.cams;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.service.notification.NotificationListenerService;
import android.service.notification.StatusBarNotification;
import android.widget.Toast;

import java.util.Date;

public class CAMSService extends Service {
    private Looper serviceLooper;
    private ServiceHandler serviceHandler;
    SessionClass session;
    public Date todayDateTime;
    public Date dbCAMSAlertTime1;
    public final String CHANNEL_ID = "7860";
    public final String CHANNEL_NAME = "CAMS Notification";
    public final String CHANNEL_DESCR = "CAMS Notification Service";
    public boolean Att1_Alert_Displayed = false;
    public boolean Att2_Alert_Displayed = false;
    // Set by onDestroy to end the polling loop in ServiceHandler.
    private volatile boolean stopped = false;

    public class YourNotificationListenerService extends NotificationListenerService {

        @Override
        public void onNotificationPosted(StatusBarNotification sbn) {
        }



        @Override
        public void onNotificationRemoved(StatusBarNotification sbn) {
        }
    }
    // Handler that receives messages from the thread
    private final class ServiceHandler extends Handler {
        public ServiceHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            // Polls for the attendance reminder and employee alerts every CAMSServiceInterval seconds.
            while (!stopped) {
                try {
                    // CAMS Notification code
                    todayDateTime = new Date();
                    if (dbCAMSAlertTime1 != null && dbCAMSAlertTime1.getDate() != todayDateTime.getDate()) Att1_Alert_Displayed = false;
                    dbCAMSAlertTime1 = new Date((todayDateTime.getMonth() + 1) + "/" + todayDateTime.getDate() + "/" + (todayDateTime.getYear() + 1900) + " " + session.CAMSAlertTime1.getHours() + ":" + session.CAMSAlertTime1.getMinutes() + ":" + session.CAMSAlertTime1.getSeconds());

                    if(todayDateTime.after(dbCAMSAlertTime1) && !Att1_Alert_Displayed && !session.empAttMarked(todayDateTime)) {
                        if(session.showUrduText) {
                            session.showNotification(1, "CAMS Message", "کیا آج آپ نے حاضری لگائی ہے؟", true);
                        }else {
                            session.showNotification(1, "CAMS Message", "Did you forget to sign-in attendance today?", true);
                        }
                        Att1_Alert_Displayed = true;
                    }
                    String Alert =  session.getCAMSNotificationEmployee();
                    if(!Alert.equals("")) {
                        if(!session.CAMSAlertType) {
                            session.showNotification(1, session.CAMSAlertTitle, Alert, true);
                        } else {
                            new Handler(Looper.getMainLooper()).post(new Runnable() { public void run() { Toast.makeText(getApplicationContext(), Alert, Toast.LENGTH_LONG).show(); } }); // on the main looper: this thread's looper does not run while the loop does
                        }
                    }
                    Thread.sleep(session.CAMSServiceInterval * 1000);
                } catch (InterruptedException e) {
                    // Restore interrupt status.
                    Toast.makeText(getApplicationContext(), "e: "+e.getMessage(), Toast.LENGTH_SHORT).show();
                    Thread.currentThread().interrupt();
                }
            }

        }
    }


    @Override
    public void onCreate() {
        // Start up the thread running the service.  Note that we create a
        // separate thread because the service normally runs in the process's
        // main thread, which we don't want to block.
        session = ((SessionClass)getApplicationContext());

        HandlerThread thread = new HandlerThread("ServiceStartArguments",
                5);
        thread.start();

        // Get the HandlerThread's Looper and use it for our Handler
        serviceLooper = thread.getLooper();
        serviceHandler = new ServiceHandler(serviceLooper);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // For each start request, send a message to start a job and deliver the
        // start ID to the handler.
        Message msg = serviceHandler.obtainMessage();
        msg.arg1 = startId;
        serviceHandler.sendMessage(msg);

        // If we get killed, after returning from here, restart
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // We don't provide binding, so return null
        return null;
    }

    @Override
    public void onDestroy() {
        stopped = true;
        serviceLooper.quit();
    }
}
