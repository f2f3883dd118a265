/*
 * Checks Mp3List, opened with a folder path in the "path" extra. The screen is titled with the
 * folder's name and lists only that folder's audio files, sorted by name. Names starting with a
 * dot are hidden. Tapping a file starts Player with the file's absolute path, its list index and
 * the folder path. The tests also cover a missing folder, the back control, and verifyInstallerId.
 */
package audiofile.manager;

import static audiofile.manager.FoldersTest.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class Mp3ListTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * setup() runs create, start and resume, so the returned activity has already read the folder
     * and filled its list.
     */
    static Mp3List open(File dir) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Mp3List.class).putExtra("path", dir.getPath());
        return Robolectric.buildActivity(Mp3List.class, intent).setup().get();
    }

    @Test
    public void listsTheFolderSortedAndOpensPlayer() throws IOException {
        File dir = new File(tmp.getRoot(), "Songs");
        // The files are created out of name order so that sorting can be seen. cover.jpg is not
        // audio, and .trashed.mp3 has an audio extension but a leading dot, so only three entries
        // may remain.
        file(dir, "c.aac");
        file(dir, "a.mp3");
        file(dir, "b.wav");
        file(dir, "cover.jpg");
        file(dir, ".trashed.mp3");

        Mp3List activity = open(dir);
        assertEquals("Songs", ((TextView) activity.findViewById(R.id.mp3listTextTitle)).getText().toString());
        ListView list = activity.findViewById(R.id.mainListView);
        String[] sorted = {"a.mp3", "b.wav", "c.aac"};
        assertEquals(sorted.length, list.getAdapter().getCount());
        for (int i = 0; i < sorted.length; i++) {
            // Each adapter item is the bare file name, not a path.
            assertEquals(sorted[i], list.getAdapter().getItem(i));
        }

        // After sorting, position 1 is b.wav, so the started intent must carry b.wav's absolute
        // path, id 1 and the folder path exactly as it was passed in.
        shadowOf(list).performItemClick(1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Player.class.getName(), started.getComponent().getClassName());
        assertEquals(new File(dir, "b.wav").getAbsolutePath(), started.getStringExtra("path"));
        assertEquals(1, started.getIntExtra("id", -1));
        assertEquals(dir.getPath(), started.getStringExtra("parent"));
    }

    @Test
    public void aMissingFolderShowsNoFiles() {
        // A folder that does not exist must not crash the activity; it only shows the "No Files"
        // toast.
        open(new File(tmp.getRoot(), "missing"));
        assertEquals("No Files", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backFinishes() throws IOException {
        Mp3List activity = open(tmp.newFolder("Songs"));
        // The back control is found by position: it is the first child of the layout root.
        ViewGroup content = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        content.getChildAt(0).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void verifyInstallerIdTellsAStoreInstall() {
        Application app = RuntimeEnvironment.getApplication();
        // With no installer recorded the result is false. It becomes true once the installer is
        // recorded as com.android.vending.
        assertFalse(Mp3List.verifyInstallerId(app));
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        assertTrue(Mp3List.verifyInstallerId(app));
    }
}
