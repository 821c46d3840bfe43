/*
 * Checks how the started app handles process-wide events: an uncaught exception on a worker
 * thread, the rate broadcast, a package-added broadcast, and a start over content left in an old
 * external-storage folder. Crash tests swap CrashHandler's previousHandler for a recorder and read
 * back every file in CrashCollector.logDir. The storage tests set shared preferences and files
 * before Start.home, because the migration outcome is checked right after the app starts. SPHelper
 * values and the CrashHandler singleton are shared state, so each test sets the values it depends
 * on itself.
 */
package com.torbedor.read.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;

import com.torbedor.iReader.DB.SPHelper;
import com.torbedor.iReader.Platform.msg.channel.BroadcastReceiverRate;
import com.torbedor.iReader.app.PATH;
import com.torbedor.iReader.app.URL;
import com.torbedor.iReader.crashcollect.CrashHandler;
import com.torbedor.iReader.home.HomeActivity;
import com.torbedor.read.AppTestSupport;
import com.torbedor.read.ServerTest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import crashlog.CrashCollector;

/** Crash capture, the rate prompt, package installs, storage migration. */
@RunWith(RobolectricTestRunner.class)
public class SystemEventsTest extends ServerTest {

    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Joins the text of every crash log file; listFiles returns null when the directory is
     * missing, which gives an empty string, and file order does not matter because callers only
     * test contains.
     */
    private static String crashLogs() throws Exception {
        StringBuilder all = new StringBuilder();
        File[] files = new File(CrashCollector.logDir).listFiles();
        if (files != null) {
            for (File f : files) {
                all.append(new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8));
            }
        }
        return all.toString();
    }

    private static void crashOnWorker(Throwable t) throws Exception {
        // A Runnable cannot throw checked exceptions, so any throwable that is not a
        // RuntimeException is wrapped, and the recorded message then differs from its own.
        Thread worker = new Thread(() -> {
            throw t instanceof RuntimeException ? (RuntimeException) t : new RuntimeException(t);
        }, "worker");
        worker.start();
        // join returns only after the thread has ended, and the uncaught handler runs on that
        // thread before it ends, so assertions after this call see the handler's effects.
        worker.join();
    }

    @Test
    public void crashOnAnyThreadIsRecordedThenPassedToTheSystem() throws Exception {
        Start.home(null);
        // After start, CrashHandler must be the JVM-wide default handler, or the worker's
        // exception would never reach it.
        assertSame(CrashHandler.getInstance(), Thread.getDefaultUncaughtExceptionHandler());
        Throwable[] passedOn = new Throwable[1];
        // The recorder stores the throwable CrashHandler forwards, so the test sees what would
        // reach the system handler.
        CrashHandler.getInstance().previousHandler = (thread, e) -> passedOn[0] = e;

        crashOnWorker(new IllegalStateException("shelf index out of range"));
        // Throwable.toString gives "java.lang.IllegalStateException: shelf index out of range",
        // which contains the searched text.
        assertTrue(crashLogs().contains("IllegalStateException: shelf index out of range"));
        assertEquals("shelf index out of range", passedOn[0].getMessage());
    }

    @Test
    public void playServicesResultsErrorOffTheMainThreadIsNeitherRecordedNorPassedOn() throws Exception {
        Start.home(null);
        Throwable[] passedOn = new Throwable[1];
        CrashHandler.getInstance().previousHandler = (thread, e) -> passedOn[0] = e;
        IllegalStateException gms = new IllegalStateException("Results have already been set");
        // The stack trace is set by hand so its only frame sits in
        // com.google.android.gms.tasks.TaskCompletionSource; together with the message, this is
        // what the case turns on.
        gms.setStackTrace(new StackTraceElement[]{
                new StackTraceElement("com.google.android.gms.tasks.TaskCompletionSource", "setResult", "T.java", 1)});

        crashOnWorker(gms);
        assertFalse(crashLogs().contains("Results have already been set"));
        // passedOn stays null only if CrashHandler forwarded nothing to the previous handler.
        assertNull(passedOn[0]);
    }

    @Test
    public void rateBroadcastShowsThePromptWhoseRateButtonOpensTheStoreOnce() {
        HomeActivity home = Start.home(null);
        // rate_app_done is reset so an earlier test's value cannot block the prompt.
        SPHelper.getInstance().setBoolean("rate_app_done", false);
        app.sendBroadcast(new Intent(app, BroadcastReceiverRate.class));
        // Polls for up to 5 s for the broadcast to produce a dialog.
        assertTrue(AppTestSupport.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null, 5000));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());

        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent store = AppTestSupport.nextStarted(home);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // The started intent views URL.URL_PLAY_STORE, taken from the positive button's click on
        // the home activity.
        assertEquals(URL.URL_PLAY_STORE, store.getDataString());

        // Once the user went to the store page, the prompt is not shown again.
        ShadowAlertDialog.reset();
        // ShadowAlertDialog.reset cleared the first prompt just above, so any dialog found after
        // this broadcast is a new one.
        app.sendBroadcast(new Intent(app, BroadcastReceiverRate.class));
        // The condition never holds, so this is a plain 500 ms wait before checking that no prompt
        // appeared.
        AppTestSupport.waitUntil(() -> false, 500);
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void installedPackageDropsItsDownloadedInstallerAndIsPassedOn() throws Exception {
        Start.home(null);
        // The installer is placed where PATH.getTmpApkPath puts one for this package; its three
        // bytes are only content for the file to exist.
        File apk = new File(PATH.getTmpApkPath("com.example.game"));
        apk.getParentFile().mkdirs();
        Files.write(apk.toPath(), new byte[]{1, 2, 3});

        // The package: URI carries the package name as its scheme-specific part.
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:com.example.game")));
        AppTestSupport.waitUntil(() -> !apk.exists(), 5000);
        assertFalse(apk.exists());
        Intent passed = null;
        // The loop keeps the last Install broadcast sent, if several were.
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if ("com.torbedor.iReader.download.Install".equals(i.getAction())) {
                passed = i;
            }
        }
        assertNotNull(passed);
        assertEquals("com.example.game", passed.getStringExtra("packageName"));
    }

    @Test
    public void freshInstallMovesNothingAndIsMarkedMigrated() throws Exception {
        // External storage is set to report mounted before the app starts.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // An empty stored version and a false migrated flag are the state this fresh-install case
        // starts from.
        SPHelper.getInstance().setString("iReader_version", "");
        SPHelper.getInstance().setBoolean("has_migrated_data", false);
        File note = new File(Environment.getExternalStorageDirectory(), "Novelful/notes/stay.txt");
        note.getParentFile().mkdirs();
        Files.write(note.toPath(), "stays".getBytes(StandardCharsets.UTF_8));

        Start.home(null);
        // The flag is expected to be true as soon as Start.home returns.
        assertTrue(SPHelper.getInstance().getBoolean("has_migrated_data", false));
        // A fixed 1 s wait gives any move time to happen before the checks that the note stayed
        // where it was.
        AppTestSupport.waitUntil(() -> false, 1000);
        assertTrue(note.exists());
        assertFalse(new File(PATH.getAppExternalDir(), "notes/stay.txt").exists());
    }

    @Test
    public void upgradeMovesTheOldStorageFolderIntoTheAppFolderOnce() throws Exception {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // A non-empty earlier version with the flag false is the upgrade case.
        SPHelper.getInstance().setString("iReader_version", "1.0.0");
        SPHelper.getInstance().setBoolean("has_migrated_data", false);
        File oldRoot = new File(Environment.getExternalStorageDirectory(), "Novelful");
        File note = new File(oldRoot, "notes/keep.txt");
        note.getParentFile().mkdirs();
        Files.write(note.toPath(), "kept".getBytes(StandardCharsets.UTF_8));

        Start.home(null);
        File moved = new File(PATH.getAppExternalDir(), "notes/keep.txt");
        // Polls for up to 20 s for the file to arrive under the app's external folder, then checks
        // its content survived the move.
        assertTrue(AppTestSupport.waitUntil(moved::exists, 20000));
        assertEquals("kept", new String(Files.readAllBytes(moved.toPath()), StandardCharsets.UTF_8));
        assertTrue(SPHelper.getInstance().getBoolean("has_migrated_data", false));
    }
}
