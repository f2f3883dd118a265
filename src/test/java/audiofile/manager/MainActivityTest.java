/*
 * Checks MainActivity's permission gate. When both storage permissions are already granted, it
 * starts Folders and finishes at once. Otherwise it requests both with request code 1 and acts on
 * the answer. A button in its layout asks again. Each test builds a fresh activity, so grants must
 * be made before setup.
 */
package audiofile.manager;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * assertArrayEquals compares element by element, so the activity must request write before
     * read, in exactly this order.
     */
    private static final String[] BOTH = {WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE};

    @Test
    public void withPermissionsItOpensFoldersAndFinishes() {
        // The grant goes through the application shadow before setupActivity, because the
        // permission check runs during startup.
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(BOTH);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals(Folders.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void withoutPermissionsItAsksAndFollowsTheAnswer() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(1, request.requestCode);
        assertArrayEquals(BOTH, request.requestedPermissions);
        // Clears anything started during startup, so the later null check sees only what the
        // denial and the empty answer caused.
        shadow.clearNextStartedActivities();

        // A denial shows the "Permission denied" toast and must neither start Folders nor finish
        // the activity.
        activity.onRequestPermissionsResult(1, BOTH, new int[] {PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission denied", ShadowToast.getTextOfLatestToast());
        // An empty results array carries no answer for either permission. The test expects it to
        // be ignored: nothing is started and the activity keeps running.
        activity.onRequestPermissionsResult(1, BOTH, new int[0]);
        assertNull(shadow.getNextStartedActivity());
        assertFalse(activity.isFinishing());

        // Only a grant of both permissions leads to the toast, the Folders start and finishing.
        activity.onRequestPermissionsResult(1, BOTH, new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals("Permission granted", ShadowToast.getTextOfLatestToast());
        assertEquals(Folders.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theButtonAsksAgain() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ShadowActivity shadow = shadowOf(activity);
        ShadowActivity.PermissionsRequest first = shadow.getLastRequestedPermission();
        // The button is reached by position: the content frame's first child is the layout root,
        // and its first child is clicked. Reordering that layout changes what this clicks.
        View content = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        ((ViewGroup) content).getChildAt(0).performClick();
        // assertNotSame proves that a new request was recorded rather than the one from startup,
        // and the code must still be 1.
        assertNotSame(first, shadow.getLastRequestedPermission());
        assertEquals(1, shadow.getLastRequestedPermission().requestCode);
    }
}
