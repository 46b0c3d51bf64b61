/*
 * Checks that the manifest places DaemonService and DaemonReceiver in the :daemonprocess process
 * and that the Daemon log names them. It then wakes the app once through MainService and once
 * through MainReceiver. After each wake-up, the last Daemon line names the woken component and a
 * job for NotificationJobService is pending again.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.veltetor.quizdom.daemon.DaemonReceiver;
import com.veltetor.quizdom.daemon.DaemonService;
import com.veltetor.quizdom.daemon.MainReceiver;
import com.veltetor.quizdom.daemon.MainService;
import com.veltetor.quizdom.notification.NotificationJobService;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/** Keep-alive wake-ups reach the daemon library and restart notification listening. */
@RunWith(RobolectricTestRunner.class)
public class KeepAliveTest {

    @Test
    public void wakeUpsRestartListening() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        JobScheduler jobs = context.getSystemService(JobScheduler.class);
        PackageManager packages = context.getPackageManager();
        String daemonProcess = context.getPackageName() + ":daemonprocess";
        assertEquals(daemonProcess, packages.getServiceInfo(new ComponentName(context, DaemonService.class), 0).processName);
        assertEquals(daemonProcess, packages.getReceiverInfo(new ComponentName(context, DaemonReceiver.class), 0).processName);
        // The first line under the Daemon tag names the process together with the service and
        // receiver classes.
        assertTrue(daemonLog().get(0).msg.contains(daemonProcess + " (service " + DaemonService.class.getName()
                + ", receiver " + DaemonReceiver.class.getName() + ")"));

        // Cancelling every job first means the pending job found afterwards was scheduled by this
        // wake-up.
        jobs.cancelAll();
        // Starts MainService with a plain intent, flags 0 and start id 1; idling the main looper
        // then lets queued work finish.
        Robolectric.buildService(MainService.class, new Intent("wake")).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(daemonLog().get(daemonLog().size() - 1).msg.startsWith("service wake-up: " + MainService.class.getName()));
        assertEquals(NotificationJobService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());

        jobs.cancelAll();
        // An explicit broadcast to MainReceiver, delivered once the main looper idles.
        context.sendBroadcast(new Intent(context, MainReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(daemonLog().get(daemonLog().size() - 1).msg.startsWith("receiver wake-up: " + MainReceiver.class.getName()));
        assertEquals(NotificationJobService.class.getName(), jobs.getAllPendingJobs().get(0).getService().getClassName());
    }

    /**
     * Every line logged under the Daemon tag so far, oldest first.
     */
    private static List<ShadowLog.LogItem> daemonLog() {
        return ShadowLog.getLogsForTag("Daemon");
    }
}
