/*
 * Checks Player, which is started with a file's path, its index in the folder and the folder's
 * path. Before each test, folderOfThree makes empty files a.mp3, b.mp3 and c.mp3 and registers
 * each with ShadowMediaPlayer as 65000 ms long. The tests drive the main looper to run the
 * player's posted progress updates and listener callbacks. They cover the controls, stepping
 * through the folder, failures that close the player, an unlistable folder, release on destroy,
 * and the ad container.
 */
package audiofile.manager;

import static audiofile.manager.FoldersTest.file;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import java.io.File;
import java.io.IOException;
import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class PlayerTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private File dir;

    @Before
    public void folderOfThree() throws IOException {
        dir = tmp.newFolder("Album");
        for (String name : new String[] {"a.mp3", "b.mp3", "c.mp3"}) {
            String path = file(dir, name).getAbsolutePath();
            // MediaInfo(65000, 0) gives a duration of 65000 ms and no preparation delay. A path
            // that is never registered, such as missing.mp3, is one the tests expect the player to
            // fail on.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(65000, 0));
        }
    }

    /**
     * Returns the controller after setup rather than the activity, so a test can later destroy it.
     * The path is absolute and the parent folder is given separately.
     */
    private ActivityController<Player> start(int id, String name, File parent) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Player.class)
                .putExtra("path", new File(dir, name).getAbsolutePath())
                .putExtra("id", id)
                .putExtra("parent", parent.toString());
        return Robolectric.buildActivity(Player.class, intent).setup();
    }

    private Player open(int id, String name) {
        return start(id, name, dir).get();
    }

    private static String text(Player player, int id) {
        return ((TextView) player.findViewById(id)).getText().toString();
    }

    private static int backgroundOf(Button button) {
        // Reports which drawable resource the background was created from, which is how the
        // play/pause icon is checked.
        return shadowOf(button.getBackground()).getCreatedFromResId();
    }

    @Test
    public void playsAndControlsTheFile() {
        Player player = open(0, "a.mp3");
        assertEquals("a.mp3", text(player, R.id.playerTextViewTitle));
        // 65000 ms is 65 s, which is 1 min 5 s: the seconds are zero-padded and the minutes are
        // not, giving "1:05".
        assertEquals("1:05", text(player, R.id.playerTextViewDur));
        assertTrue(player.mp.isPlaying());

        // Advancing the main looper by 2250 ms runs the posted progress updates. 2250 ms shows as
        // whole seconds, "0:02", and the seek bar counts in ms, so 2250 / 1000 = 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2250));
        assertEquals("0:02", text(player, R.id.playerTextViewCurDur));
        SeekBar seekbar = player.findViewById(R.id.playerSeekBar1);
        assertEquals(2, seekbar.getProgress() / 1000);
        seekbar.setProgress(30000);
        // setProgress alone does not seek. The stop-tracking callback does, and idling then runs
        // any posted work before the position is read as 30000 ms.
        shadowOf(seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(seekbar);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(30000, player.mp.getCurrentPosition());

        Button play = player.findViewById(R.id.playerButtonPlay);
        // Each click toggles playback and swaps the button's background between the play and pause
        // icons.
        play.performClick();
        assertFalse(player.mp.isPlaying());
        assertEquals(R.drawable.ic_play, backgroundOf(play));
        play.performClick();
        assertTrue(player.mp.isPlaying());
        assertEquals(R.drawable.ic_pause, backgroundOf(play));

        Spinner speeds = player.findViewById(R.id.playerSpinnerSpeed);
        // Spinner position 5 must map to speed 1.5. The selection callback is posted, hence the
        // idle. The value is read back through PlaybackParamsShadow, which keeps what was set.
        speeds.setSelection(5);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1.5f, player.mp.getPlaybackParams().getSpeed(), 0f);

        // On completion the seek bar returns to 0 and the button shows the play icon again.
        shadowOf(player.mp).invokeCompletionListener();
        assertEquals(0, seekbar.getProgress());
        assertEquals(R.drawable.ic_play, backgroundOf(play));

        // Back stops playback, leaving the shadow in STOPPED.
        player.onBackPressed();
        assertEquals(ShadowMediaPlayer.State.STOPPED, shadowOf(player.mp).getState());
    }

    @Test
    public void nextAndPreviousStepThroughTheFolderAndStopAtItsEnds() {
        Player player = open(2, "c.mp3");
        Button next = player.findViewById(R.id.playerButtonForward);
        Button previous = player.findViewById(R.id.playerButtonBackward);
        // The player starts at index 2, c.mp3. Next at the last file stays on c.mp3. Previous goes
        // to b.mp3, then a.mp3, and at index 0 it stays on a.mp3. Next then goes to b.mp3. Every
        // step must leave playback running.
        String[] titles = {"c.mp3", "b.mp3", "a.mp3", "a.mp3", "b.mp3"};
        Button[] clicks = {next, previous, previous, previous, next};
        for (int i = 0; i < clicks.length; i++) {
            clicks[i].performClick();
            assertEquals(titles[i], text(player, R.id.playerTextViewTitle));
            assertTrue(player.mp.isPlaying());
        }
    }

    @Test
    public void aFileThatCannotBeOpenedClosesThePlayer() {
        // missing.mp3 neither exists nor is registered, so the player must finish and toast
        // "Cannot play " followed by the absolute path.
        Player player = open(0, "missing.mp3");
        assertTrue(player.isFinishing());
        assertEquals("Cannot play " + new File(dir, "missing.mp3").getAbsolutePath(), ShadowToast.getTextOfLatestToast());

        // b.mp3's data source now throws IOException, so stepping forward from a.mp3 must close
        // the player. The one-second idle then runs any work still posted after finishing, and
        // that work must not throw.
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(dir, "b.mp3").getAbsolutePath()), new IOException());
        player = open(0, "a.mp3");
        player.findViewById(R.id.playerButtonForward).performClick();
        assertTrue(player.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void aFolderThatCannotBeListedStillPlays() {
        // The parent folder "gone" does not exist, so there is no list to step through. Playback
        // still starts, and next keeps a.mp3.
        Player player = start(0, "a.mp3", new File(dir, "gone")).get();
        assertTrue(player.mp.isPlaying());
        player.findViewById(R.id.playerButtonForward).performClick();
        assertEquals("a.mp3", text(player, R.id.playerTextViewTitle));
    }

    @Test
    public void leavingReleasesThePlayerAndStopsTheProgressLoop() {
        ActivityController<Player> controller = start(0, "a.mp3", dir);
        MediaPlayer mp = controller.get().mp;
        // ASSERT makes any call in an invalid state throw. END shows that the player was released
        // on destroy, and the idle that follows proves that no progress update touches it
        // afterwards.
        shadowOf(mp).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT);
        controller.destroy();
        assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    @Test
    public void theAdShowsOnlyForAStoreInstall() {
        // With no installer recorded, the ad container stays empty.
        ViewGroup container = open(0, "a.mp3").findViewById(R.id.native_ad_container_dialog);
        assertEquals(0, container.getChildCount());

        RuntimeEnvironment.getApplication().getPackageManager().setInstallerPackageName(
                RuntimeEnvironment.getApplication().getPackageName(), "com.android.vending");
        // After the installer is set to com.android.vending, a new Player adds one child. The
        // NativeAd in use calls onAdLoaded straight from loadAd, so the child is already there
        // after setup.
        container = open(0, "a.mp3").findViewById(R.id.native_ad_container_dialog);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void formatsMillisecondsWithAndWithoutHours() {
        // 3725000 ms is 3725 s, which is 1 h 2 min 5 s. With hours shown, the minutes stay
        // unpadded and the seconds are padded, giving "1:2:05". Player and Folders each have this
        // method, and both must give the same results.
        assertEquals("1:05", Player.formateMilliSeccond(65000));
        assertEquals("1:2:05", Player.formateMilliSeccond(3725000));
        assertEquals("1:05", Folders.formateMilliSeccond(65000));
        assertEquals("1:2:05", Folders.formateMilliSeccond(3725000));
    }
}
