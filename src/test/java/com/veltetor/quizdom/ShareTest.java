/*
 * Drives Unity's ShareBridge three times against the launched game activity and inspects the
 * ACTION_SEND intent wrapped in each chooser. A plain message must go out as text/plain. A path to
 * an existing file must go out as a content URI from the app's file provider, with read permission
 * granted and the same length readable back. A path to a missing file falls back to text. The
 * helper shared idles the main looper so that the bridge's work has run before the started
 * activity is read.
 */
package com.veltetor.quizdom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.veltetor.quizdom.unityevent.UnityEventHandler;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Unity's ShareBridge opens a send chooser: a file through ShareFileProvider, anything else as text. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

    @Test
    public void shareTextAndFile() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowActivity game = shadowOf(AppRun.launch().get());
        File shot = new File(context.getFilesDir(), "shot.png");
        // The file is created empty (length 0), and the length check below reads that size back
        // through the content resolver, so the provider must resolve the URI to this very file.
        new FileOutputStream(shot).close();

        Intent text = shared(game, "I scored 120 in Quizdom!");
        assertEquals("text/plain", text.getType());
        assertEquals("I scored 120 in Quizdom!", text.getStringExtra(Intent.EXTRA_TEXT));

        Intent file = shared(game, shot.getPath());
        Uri uri = file.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals("com.veltetor.quizdom.fileprovider", uri.getAuthority());
        assertEquals("image/png", file.getType());
        // Without FLAG_GRANT_READ_URI_PERMISSION the receiving app could not open the content URI.
        assertTrue((file.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals(shot.length(), context.getContentResolver().openFileDescriptor(uri, "r").getStatSize());

        // gone.png is never written, so the bridge has to see that the file is absent and send the
        // path as text.
        Intent missing = shared(game, new File(context.getFilesDir(), "gone.png").getPath());
        assertEquals("text/plain", missing.getType());
        assertNull(missing.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    private static Intent shared(ShadowActivity game, String message) {
        UnityEventHandler.getInstance().ShareBridge(message);
        // Idling runs whatever the bridge posted to the main thread, so the chooser has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        // getNextStartedActivity consumes the recorded intent, so each call sees only the chooser
        // started by its own ShareBridge call.
        Intent chooser = game.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent as EXTRA_INTENT, and the callers' assertions
        // run on that inner intent.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }
}
