/*
 * Checks what the scanner does with the codes it reads. A helper Base64-encodes text and hands it
 * to the scanner's success callback. An album code finishes the scanner and starts the album's
 * info screen. An unknown album or plain text leaves the scanner open with nothing started.
 */
package com.norsavel.star.star.capture;

import android.content.Intent;
import android.util.Base64;
import android.view.View;

import com.norsavel.star.backend.StubServer;
import com.norsavel.star.star.audio_visual_library.ShiTingInfoActivity;

import java.nio.charset.StandardCharsets;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static com.norsavel.star.Screens.logIn;
import static com.norsavel.star.Screens.settle;
import static com.norsavel.star.Screens.showsText;
import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScanActivityTest {
    private StubServer server;
    private ScanActivity scanner;

    @Before
    public void setUp() {
        server = StubServer.start();
        logIn(server, "1");
        // A new scanner per test, built after login, so each test's started-intent queue and
        // finishing state are its own.
        scanner = Robolectric.buildActivity(ScanActivity.class).setup().visible().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** The camera reads a code: its text reaches the scanner's own callback. */
    private void scan(String text) {
        scanner.onScanQRCodeSuccess(Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP));
    }

    @Test
    public void aScannedAlbumCodeOpensTheAlbum() {
        scan("star-audio-1");
        // The scanner finishes itself once the album is found; only then is the next intent read.
        assertTrue(waitFor(() -> scanner.isFinishing()));
        Intent next = shadowOf(scanner).getNextStartedActivity();
        assertEquals(ShiTingInfoActivity.class.getName(), next.getComponent().getClassName());
        View album = Robolectric.buildActivity(ShiTingInfoActivity.class, next).setup().visible().get().getWindow().getDecorView();
        assertTrue(showsText(album, "《星河》首唱会现场"));
        assertTrue(showsText(album, "林星河"));
    }

    @Test
    public void aCodeOfNoAlbumKeepsScanning() {
        // Well-formed, but for album 99, which the server does not have.
        scan("star-audio-99");
        assertTrue(waitFor(() -> "该专辑不存在".equals(ShadowToast.getTextOfLatestToast())));
        // settle gives any late launch or finish time to happen before the checks that nothing
        // happened.
        settle(200);
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());
    }

    @Test
    public void aPlainTextCodeKeepsScanning() {
        // Passed raw, without Base64, so the text is not an album code.
        scanner.onScanQRCodeSuccess("hello");
        settle(200);
        assertNull(shadowOf(scanner).getNextStartedActivity());
        assertFalse(scanner.isFinishing());
    }
}
