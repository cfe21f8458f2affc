/*
 * Resolves the app's launcher intent, checks that it targets MyActivity, then starts that activity
 * under Robolectric and passes it to next with BusinessSetup.
 */
package com.mirerio.net.retailbilling;

import static com.mirerio.net.retailbilling.Screens.next;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app as the launcher does; README's start command runs this. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void launcherOpensHomeWhichAsksForSetupFirst() {
        // The intent comes from the package manager, so the test follows the manifest's launcher
        // entry.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.mirerio.net.retailbilling");
        assertEquals(MyActivity.class.getName(), launch.getComponent().getClassName());
        // setup() drives the activity through create, start and resume.
        MyActivity home = Robolectric.buildActivity(MyActivity.class, launch).setup().get();
        next(home, BusinessSetup.class);
    }
}
