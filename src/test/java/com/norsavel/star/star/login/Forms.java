package com.norsavel.star.star.login;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import com.norsavel.star.R;
import com.norsavel.star.backend.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static com.norsavel.star.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The account tests' hands: type into a form field, follow the screen the app opens, read a code as the phone or mailbox shows it. */
public final class Forms {
    /**
     * No instances; only the static helpers are used.
     */
    private Forms() {
    }

    /** Types into the field of one of the app's input widgets (each holds an et_content). */
    public static void fill(Activity activity, int widget, String text) {
        ((EditText) activity.findViewById(widget).findViewById(R.id.et_content)).setText(text);
    }

    /** Waits for the app to start a screen and opens it; it must be of the given class. */
    @SuppressWarnings("unchecked")
    public static <T extends Activity> T follow(Class<T> screen) {
        // If nothing started, started() returns null and getComponent throws, failing the test
        // here.
        Intent intent = started();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // Builds the screen from the very intent the app sent, so its extras reach the new
        // activity.
        return (T) Robolectric.buildActivity(screen, intent).setup().visible().get();
    }

    /** Waits for the next screen the app starts; null if none within 10 s. */
    public static Intent started() {
        // The wait's result is ignored; getNextStartedActivity then gives null when nothing
        // started, and consumes the intent when one did.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** The code the stand-in sent last to this phone or email, once it has; null if none within 10 s. */
    public static String sentCode(StubServer server, String to) {
        // Codes are keyed by the exact phone or email string; fastjson's getString gives null
        // while the key is absent.
        waitFor(() -> server.data().getJSONObject("codes").containsKey(to));
        return server.data().getJSONObject("codes").getString(to);
    }
}
