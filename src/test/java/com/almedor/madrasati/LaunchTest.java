/*
 * Starts whatever activity the manifest declares for the launcher, the way a home screen would. It
 * checks that this activity is the governorate form and that its first load ends without the error
 * view.
 */
package com.almedor.madrasati;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Starts the app as a launcher does, against the stand-in web service. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest extends StandIn {

    @Test
    public void launcherActivityShowsItsLayoutWithTheGovernorates() throws Exception {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Exactly one activity of this package must answer the launcher intent; its class is then
        // loaded by name and started with the same intent.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launch, 0);
        assertEquals(1, found.size());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(found.get(0).activityInfo.name);

        final Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        assertNotNull(activity.findViewById(R.id.selectGovBtn));
        // The layout turns visible when loading ends, and the error view stays hidden.
        idleUntil(() -> activity.findViewById(R.id.layout).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.error_view).getVisibility());
    }
}
