/*
 * Robolectric tests for the two-view video player, started with the same intent extras a search
 * result sends. One helper builds the activity through resume and then polls until both VideoViews
 * report playing. Another advances the main looper's clock so the activity's posted timers run.
 * The tests fire the views' prepared and completion listeners by hand and dispatch raw touch and
 * key events. They then read back the seek bar, the time labels, the system volume and brightness,
 * the overlays and the static saved position.
 */
package cydalix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Process;
import android.provider.Settings;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.VideoView;
import androiphotolab.vrprovideoplayer.R;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FullVideoViewActivityTest {
    /**
     * This is handed over as the "path" extra, and both views are expected to report it back
     * unchanged as their video URI.
     */
    static final String PATH = "/storage/emulated/0/Movies/walk.mp4";

    /** Opens the player as SearchActivity does and waits for the views' own start threads. */
    static ActivityController<FullVideoViewActivity> play(Intent intent) throws InterruptedException {
        // setup() takes the activity through create, start and resume.
        ActivityController<FullVideoViewActivity> controller =
                Robolectric.buildActivity(FullVideoViewActivity.class, intent).setup();
        awaitPlaying(controller.get());
        return controller;
    }

    private static ActivityController<FullVideoViewActivity> play() throws InterruptedException {
        // The duration travels as a string of milliseconds, here one minute.
        return play(new Intent(RuntimeEnvironment.getApplication(), FullVideoViewActivity.class)
                .putExtra("path", PATH).putExtra("duration", "60000"));
    }

    private static void awaitPlaying(FullVideoViewActivity player) throws InterruptedException {
        // It polls up to 500 times, 10 ms apart, for about five seconds. On timeout it returns
        // quietly, and the caller's own assertions fail instead.
        for (int i = 0; i < 500 && !(player.primaryVideoView.isPlaying() && player.secondaryVideoView.isPlaying()); i++)
            Thread.sleep(10);
    }

    private static void ticks(int seconds) {
        // Advances the main looper's clock and runs every task that falls due within that span,
        // which is what drives the activity's progress and hide timers.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static MediaPlayer prepare(VideoView view, int duration) {
        // Sets the duration the view will report, then calls the activity's prepared listener
        // directly with a fresh player. The player is returned so callers can check its volume or
        // pass it on to the completion listener.
        MediaPlayer mediaPlayer = new MediaPlayer();
        shadowOf(view).setDuration(duration);
        shadowOf(view).getOnPreparedListener().onPrepared(mediaPlayer);
        return mediaPlayer;
    }

    private static void swipe(View area, float fromY, float toY, int moves) {
        // Every move repeats toY, so the result depends on how many move events arrive, not on
        // distance. Going from 400 to 300 is an upward swipe.
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, fromY, 0));
        for (int i = 0; i < moves; i++)
            area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, 0, toY, 0));
        area.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, toY, 0));
    }

    @Test
    public void playsThePathInBothViewsShowsItsProgressAndFinishesAtTheEnd() throws Exception {
        ActivityController<FullVideoViewActivity> controller = play();
        FullVideoViewActivity player = controller.get();
        assertEquals(PATH, shadowOf(player.primaryVideoView).getVideoURIString());
        assertEquals(PATH, shadowOf(player.secondaryVideoView).getVideoURIString());
        assertTrue(player.primaryVideoView.isPlaying() && player.secondaryVideoView.isPlaying());

        MediaPlayer mediaPlayer = prepare(player.primaryVideoView, 60000);
        // Expects the prepared listener to mute this player on both channels and to set the bar's
        // range to the 60000 ms duration.
        assertEquals(0f, shadowOf(mediaPlayer).getLeftVolume(), 0f);
        assertEquals(0f, shadowOf(mediaPlayer).getRightVolume(), 0f);
        assertEquals(60000, player.seekBar.getMax());

        player.primaryVideoView.seekTo(5000);
        // One second of ticks lets the progress updater copy 5000 into the bar. The remaining time
        // is 60000 − 5000 = 55000 ms, shown with a leading minus.
        ticks(1);
        assertEquals(5000, player.seekBar.getProgress());
        assertEquals("00:00:05", player.elapsedText.getText().toString());
        assertEquals("-00:00:55", player.remainingText.getText().toString());

        // Completion of the primary view alone is expected to finish the activity.
        shadowOf(player.primaryVideoView).getOnCompletionListener().onCompletion(mediaPlayer);
        assertTrue(player.isFinishing());
        controller.destroy();
        // After destroy, no progress update may still be queued on the handler.
        assertFalse(player.handler.hasCallbacks(player.progressUpdater));
    }

    @Test
    public void thePlayButtonPausesAndStartsBothViews() throws Exception {
        FullVideoViewActivity player = play().get();
        // The first click pauses both views and swaps the icon to play; the second click restarts
        // both and shows pause.
        player.playButton.performClick();
        assertFalse(player.primaryVideoView.isPlaying() || player.secondaryVideoView.isPlaying());
        assertEquals(R.drawable.ic_play, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());

        player.playButton.performClick();
        assertTrue(player.primaryVideoView.isPlaying() && player.secondaryVideoView.isPlaying());
        assertEquals(R.drawable.ic_pause, shadowOf(player.playButton.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void onlyTheUsersSeekMovesBothViews() throws Exception {
        FullVideoViewActivity player = play().get();
        prepare(player.primaryVideoView, 60000);
        // A key press moves the bar by a twentieth of its range, as a user would.
        player.seekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        // One key step is 60000 / 20 = 3000 ms. It is applied to both views and to the labels: 3 s
        // elapsed and 57 s remaining.
        assertEquals(3000, player.primaryVideoView.getCurrentPosition());
        assertEquals(3000, player.secondaryVideoView.getCurrentPosition());
        assertEquals("00:00:03", player.elapsedText.getText().toString());
        assertEquals("-00:00:57", player.remainingText.getText().toString());

        // A seek on the view alone reaches the bar through the updater. Because that bar change
        // does not come from the user, the secondary view stays at 3000.
        player.primaryVideoView.seekTo(8000);
        ticks(1);
        assertEquals(8000, player.seekBar.getProgress());
        assertEquals(3000, player.secondaryVideoView.getCurrentPosition());
    }

    @Test
    public void aSwipeOnTheRightMovesTheMusicVolume() throws Exception {
        AudioManager audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
        int start = 5;
        // Seeding the music stream's system volume fixes the level the swipe starts from.
        audio.setStreamVolume(AudioManager.STREAM_MUSIC, start, 0);
        FullVideoViewActivity player = play().get();
        View area = player.findViewById(R.id.volume);

        // Seven steps of 0.15 make one volume unit.
        swipe(area, 400, 300, 7);
        // The new level must show in three places: the stream, the volume bar and the overlay's
        // text.
        assertEquals(start + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        assertEquals(start + 1, player.volumeBar.getProgress());
        assertEquals(View.VISIBLE, player.changeDetail.getVisibility());
        assertEquals(String.valueOf(start + 1), player.changeValue.getText().toString());

        // Eight steps down are expected to end at start − 1, two units under the level the first
        // swipe reached.
        swipe(area, 300, 400, 8);
        assertEquals(start - 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void aSwipeOnTheLeftWritesTheSystemBrightness() throws Exception {
        int start = 100;
        // The swipe is expected to write this system setting itself, so the test seeds it at 100.
        Settings.System.putInt(RuntimeEnvironment.getApplication().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, start);
        FullVideoViewActivity player = play().get();
        View area = player.findViewById(R.id.brightness);

        // Each step adds 2.55, truncated to 2.
        swipe(area, 400, 300, 50);
        // 50 steps of 2 give 100, so brightness reaches 200, and the overlay shows it divided by
        // ten: 20.
        int raised = start + 100;
        assertEquals(raised, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
        assertEquals(String.valueOf(raised / 10), player.changeValue.getText().toString());

        swipe(area, 300, 400, 1);
        // A single step down is expected to take off 3, not the 2 that an upward step adds.
        assertEquals(raised - 3, Settings.System.getInt(player.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS));
    }

    @Test
    public void theTicksHideTheControllerAndOverlaysAsTheTimersSay() throws Exception {
        FullVideoViewActivity player = play().get();
        ticks(4);
        // Together with the next check, this pins the controller's hide delay between four and
        // five seconds after start.
        assertEquals(View.VISIBLE, player.controller.getVisibility());
        ticks(1);
        assertEquals(View.INVISIBLE, player.controller.getVisibility());

        // A tap on the controller's parent shows it again and starts a fresh delay of the same
        // length.
        player.findViewById(R.id.controllerParent).performClick();
        assertEquals(View.VISIBLE, player.controller.getVisibility());
        ticks(4);
        assertEquals(View.VISIBLE, player.controller.getVisibility());
        ticks(1);
        assertEquals(View.INVISIBLE, player.controller.getVisibility());

        // Changing either bar in code is expected to show both bars and the change overlay, and
        // all three hide between one and two seconds later.
        player.volumeBar.setProgress(player.volumeBar.getProgress() + 1);
        player.brightnessBar.setProgress(player.brightnessBar.getProgress() + 1);
        ticks(1);
        assertEquals(View.VISIBLE, player.volumeBar.getVisibility());
        assertEquals(View.VISIBLE, player.brightnessBar.getVisibility());
        assertEquals(View.VISIBLE, player.changeDetail.getVisibility());
        ticks(1);
        assertEquals(View.INVISIBLE, player.volumeBar.getVisibility());
        assertEquals(View.INVISIBLE, player.brightnessBar.getVisibility());
        assertEquals(View.INVISIBLE, player.changeDetail.getVisibility());
    }

    @Test
    public void pauseKeepsThePositionResumeRestoresItAndBackForgetsIt() throws Exception {
        ActivityController<FullVideoViewActivity> controller = play();
        FullVideoViewActivity player = controller.get();
        // 7000 ms is set before pausing so that pause has a position to store.
        player.primaryVideoView.seekTo(7000);
        controller.pause();
        assertFalse(player.primaryVideoView.isPlaying() || player.secondaryVideoView.isPlaying());

        // Zeroing the view first proves that resume seeks back to the stored 7000 rather than
        // keeping the view's own position.
        player.primaryVideoView.seekTo(0);
        controller.resume();
        assertEquals(7000, player.primaryVideoView.getCurrentPosition());
        assertEquals(7000, player.secondaryVideoView.getCurrentPosition());

        player.onBackPressed();
        // savedPosition is static, so it is shared across activity instances, and back is expected
        // to reset it to 0.
        assertEquals(0, FullVideoViewActivity.savedPosition);
    }

    @Test
    public void withoutWriteSettingsItAsksAndPlaysOnceAllowed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        AppOpsManager appOps = (AppOpsManager) app.getSystemService(Context.APP_OPS_SERVICE);
        // Marks WRITE_SETTINGS as refused in app ops for this app, so the activity finds it not
        // granted.
        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ERRORED);
        FullVideoViewActivity player = Robolectric.buildActivity(FullVideoViewActivity.class,
                new Intent(app, FullVideoViewActivity.class).putExtra("path", PATH)).setup().get();

        // The activity is expected to open the system screen for managing write settings, with a
        // package: URI naming this app and request code 0.
        ShadowActivity.IntentForResult request = shadowOf(player).getNextStartedActivityForResult();
        assertEquals(Settings.ACTION_MANAGE_WRITE_SETTINGS, request.intent.getAction());
        assertEquals("package:" + app.getPackageName(), request.intent.getDataString());
        assertEquals(0, request.requestCode);

        // A cancelled result is expected to bring a toast and a runtime permission request, also
        // with code 0.
        shadowOf(player).receiveResult(request.intent, Activity.RESULT_CANCELED, null);
        assertEquals("Allow permissions to continue", ShadowToast.getTextOfLatestToast());
        assertEquals(0, shadowOf(player).getLastRequestedPermission().requestCode);

        shadowOf(appOps).setMode(AppOpsManager.OPSTR_WRITE_SETTINGS, Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        // Once the permission is allowed, an OK result starts playback of the same path, and the
        // poll waits for both views again.
        shadowOf(player).receiveResult(request.intent, Activity.RESULT_OK, null);
        awaitPlaying(player);
        assertEquals(PATH, shadowOf(player.primaryVideoView).getVideoURIString());
        assertTrue(player.primaryVideoView.isPlaying() && player.secondaryVideoView.isPlaying());
    }
}
