/*
 * Checks that the Folders activity groups the audio files found under external storage by folder,
 * and that tapping a row opens that folder. Each row shows the folder's last path segment and its
 * file count. Tapping a row starts Mp3List with the folder's path. The static file() helper builds
 * the test files and is also imported by Mp3ListTest and PlayerTest.
 */
package audiofile.manager;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.MediaStoreStandIn;

@RunWith(RobolectricTestRunner.class)
public class FoldersTest {
    /**
     * Creates any missing parent folders, then an empty file. Both return values are ignored, so
     * folders or files that already exist are accepted silently and the File is returned either
     * way.
     */
    static File file(File dir, String name) throws IOException {
        dir.mkdirs();
        File file = new File(dir, name);
        file.createNewFile();
        return file;
    }

    @Test
    public void listsEachAudioFolderWithItsCountAndOpensIt() throws IOException {
        File root = Environment.getExternalStorageDirectory();
        File music = new File(root, "Music");
        File podcasts = new File(root, "Talk/Podcasts");
        file(music, "a.mp3");
        file(music, "b.wav");
        file(podcasts, "c.mp3");
        // readme.txt does not match the provider's audio extensions, so Docs must not appear as a
        // row.
        file(new File(root, "Docs"), "readme.txt");
        // Registered before setupActivity, because MediaStoreStandIn rebuilds its table from the
        // files under external storage on each query; the activity's query can then find the three
        // audio files made above.
        Robolectric.setupContentProvider(MediaStoreStandIn.class, MediaStore.AUTHORITY);

        Folders folders = Robolectric.setupActivity(Folders.class);
        ListView list = folders.getListView();
        // Rows are keyed by their title text, and HashMap equality ignores order, so the adapter
        // may order the folders any way it likes.
        Map<String, String> rows = new HashMap<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            rows.put(((TextView) row.findViewById(R.id.songTitle)).getText().toString(),
                    ((TextView) row.findViewById(R.id.filesCount)).getText().toString());
        }
        Map<String, String> expected = new HashMap<>();
        // Music holds a.mp3 and b.wav, so its count is 2. Talk holds no audio directly, so it gets
        // no row, while Talk/Podcasts is shown as Podcasts with 1.
        expected.put("Music", "2");
        expected.put("Podcasts", "1");
        assertEquals(expected, rows);

        // datas must hold the folder paths in row order, so the path's index is the position of
        // the row to click.
        int podcastsRow = folders.datas.indexOf(podcasts.getPath());
        shadowOf(list).performItemClick(podcastsRow);
        Intent started = shadowOf(folders).getNextStartedActivity();
        assertEquals(Mp3List.class.getName(), started.getComponent().getClassName());
        assertEquals(podcasts.getPath(), started.getStringExtra("path"));
    }
}
