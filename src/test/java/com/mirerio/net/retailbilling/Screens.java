/*
 * Gives the tests one way to start an activity through its full lifecycle with string extras, to
 * catch the intent it started next and open that screen, and to type, read, tap, long-press and
 * pick menu items as a user would. next consumes the started intent, so each started screen can be
 * checked or followed only once, in the order they were started.
 */
package com.mirerio.net.retailbilling;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/** Test helper: starts screens, works their views and follows them where they go next. */
class Screens {
    static DatabaseHelper db() {
        // A new helper on the test application's context reaches the same database the activities
        // use.
        return new DatabaseHelper(RuntimeEnvironment.getApplication());
    }

    static <T extends Activity> T start(Class<T> cls, String... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        // Extras come as name and value pairs in order; an odd count throws
        // ArrayIndexOutOfBoundsException on the last name.
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        // setup runs create, start and resume, so list loading in onCreate has already happened.
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** The screen that the activity started last, which must be cls. */
    static Intent next(Activity from, Class<?> cls) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        // When nothing was started the intent is null, and this line fails with a
        // NullPointerException rather than an assertion.
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return intent;
    }

    static <T extends Activity> T follow(Activity from, Class<T> cls) {
        return Robolectric.buildActivity(cls, next(from, cls)).setup().get();
    }

    static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static void menu(Activity a, int id) {
        // The menu is filled by the activity's own onCreateOptionsMenu before selection, so an id
        // missing from that menu gives a null item.
        RoboMenu menu = new RoboMenu(a);
        a.onCreateOptionsMenu(menu);
        a.onOptionsItemSelected(menu.findItem(id));
    }

    static String row(AbsListView list, int position, int id) {
        // Idling the main looper lets the list lay out its rows before getChildAt reads them.
        shadowOf(Looper.getMainLooper()).idle();
        return ((TextView) list.getChildAt(position).findViewById(id)).getText().toString();
    }

    /** Long-presses a row and picks the context menu's item at index (0 edit, 1 delete). */
    static void longPress(AbsListView list, int position, int index) {
        // Robolectric presents the row's context menu as an AlertDialog list, which the next line
        // clicks by index.
        list.getChildAt(position).showContextMenu();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, index, index);
    }

    static void tap(AbsListView list, int position) {
        // Passes the row view, position and id together, as a real click would.
        list.performItemClick(list.getChildAt(position), position, position);
    }
}
