/*
 * Plays one video, given as a "path" extra, in two VideoViews at once, with a shared seek bar, a
 * play button, and swipe-driven controls for volume and screen brightness. From API 23, onCreate
 * runs setupPlayerAndControls only when the app may write system settings; otherwise it opens the
 * settings screen, and onActivityResult and onRequestPermissionsResult check again and run setup
 * once it is allowed. Setup binds the views, loads the current music volume and system brightness
 * into their bars, starts both views on the same URI, and starts progressUpdater. progressUpdater
 * is a once-a-second Handler loop that moves the seek bar and counts down the hide timers for each
 * overlay. Touch and bar listeners reset those timers to show their overlays, while onPause,
 * onResume and the static savedPosition carry the play position across pauses.
 */
package cydalix;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import androiphotolab.vrprovideoplayer.R;

import com.facebook.ads.a_2;

public class FullVideoViewActivity extends AppCompatActivity {

    /**
     * Both views get the same URI and are paused, started and seeked together; the primary one is
     * muted once prepared and supplies the duration, position and completion event.
     */
    VideoView primaryVideoView, secondaryVideoView;
    SeekBar seekBar, volumeBar, brightnessBar;
    TextView elapsedText, remainingText;
    ImageView playButton;
    RelativeLayout controller;
    long duration;
    Handler handler;
    /**
     * Static, so every instance shares it; it guards onPause and onResume, which call into the
     * video views that are bound only after setupPlayerAndControls has run.
     */
    static boolean permissionGranted;
    /**
     * Timers count progressUpdater ticks, one per second. While one is above zero its view stays
     * visible; at zero the next tick hides it. A controllerHideTimer of 4 hides the controller on
     * the fifth tick, about 5 s later.
     */
    int  brightnessHideTimer = 1, controllerHideTimer = 4, brightnessLevel = 0, changeHideTimer = 1;
    int volumeHideTimer = 1;
    /**
     * Static, so it outlives the activity instance; onBackPressed and onDestroy reset it to 0, so
     * the next video opened starts from the beginning.
     */
    static int savedPosition;       // to remember play position
    /**
     * volumeLevel is a float so swipes can add fractions; the bar receives the truncated int, so
     * 3.9 shows as 3.
     */
    float volumeLevel ,maxVolume;
    AudioManager audioManager;
    float volumeTouchStartY, brightnessTouchStartY, volumeMoveY, brightnessMoveY;
    int maxBrightness = 255;
    /**
     * swipeDelta is the vertical distance from the touch start, positive when the finger is above
     * it; previousSwipeDelta is only ever assigned 0, so the comparison in both touch listeners is
     * really a sign test.
     */
    float swipeDelta = 0, previousSwipeDelta = 0;
    RelativeLayout mainContent;
    TextView changeValue;
    LinearLayout changeDetail;
    ImageView changeImage;

    // If the below delay method doesn't work properly increase it
    private final Runnable noOpRunnable = new Runnable() {
        @SuppressLint("InlinedApi")
        @Override
        public void run() {
            // If you want to do something then try `View#setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);`
        }
    };

    private final Handler uiHandler = new Handler();
    private final Runnable hideActionBarTask = new Runnable() {
        @Override
        public void run() {
            hideActionBar();
        }
    };

    /**
     * Removing any pending hide first keeps at most one queued, so a second call restarts the
     * delay instead of adding another hide.
     */
    private void scheduleActionBarHide(int delayMillis) {
        uiHandler.removeCallbacks(hideActionBarTask);
        uiHandler.postDelayed(hideActionBarTask, delayMillis);
    }

    private void hideActionBar() {
        ActionBar actionBar = getActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }
        uiHandler.postDelayed(noOpRunnable, 300);
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Runs after onCreate, so the action bar is hidden 100 ms after the screen is first set
        // up.
        scheduleActionBarHide(100);
    }

    @TargetApi(23)
    private void requestWriteSettingsPermission() {
        // Opens the system screen where the user lets this package change system settings, which
        // the brightness bar needs; its answer arrives in onActivityResult with request code 0.
        Intent myIntent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + getPackageName()));
        startActivityForResult(myIntent, 0);
    }

    // The settings screen answers here; its request code 0 is handled with the permission results.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null arrays are fine here because the handler reads only the request code and checks
        // canWrite itself.
        onRequestPermissionsResult(requestCode, null, null);
    }

    @Override
    @TargetApi(23)
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            // canWrite is read again instead of relying on grantResults, so one branch serves both
            // the settings screen returning and a runtime permission answer.
            case 0: if(Settings.System.canWrite(this)) {
                setupPlayerAndControls();
                permissionGranted = true;
            } else {
                Toast.makeText(this,"Allow permissions to continue",Toast.LENGTH_SHORT).show();
                // The answer to this request comes back here with code 0, so the check repeats
                // until writing is allowed; setup runs only on the branch above.
                ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_SETTINGS}, 0);
                }
        }
    }

    private void setupPlayerAndControls()
    {
        bindViews();

        changeDetail = findViewById(R.id.changeDetail);
        changeImage = findViewById(R.id.changeImage);
        changeValue = findViewById(R.id.changeValue);

        // The bars mirror the device: the volume bar runs from 0 to the stream maximum and the
        // brightness bar from 0 to 255, each starting at the current value so the first swipe
        // continues from it.
        audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
        maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        volumeLevel = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        volumeBar.setMax( (int) maxVolume);
        volumeBar.setProgress((int) volumeLevel);

        mainContent = findViewById(R.id.main_content);

        try {
            // If the setting cannot be read, brightnessLevel keeps its initial 0 and the
            // brightness bar starts empty.
            brightnessLevel = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        brightnessBar.setMax(maxBrightness);
        brightnessBar.setProgress(brightnessLevel);

        handler = new Handler();

        // we need video uri to play video
        Intent intent = getIntent();
        String videoPath = intent.getStringExtra("path");
        duration = intent.getLongExtra("duration", 0);
        final Uri uri = Uri.parse(videoPath);

        //set the uri to video views
        Thread t1 = new Thread(new Runnable() {
            @Override
            public void run() {
                primaryVideoView.setVideoURI(uri);
                primaryVideoView.start();
            }
        });
        Thread t2 = new Thread(new Runnable() {
            @Override
            public void run() {
                secondaryVideoView.setVideoURI(uri);
                secondaryVideoView.start();
            }
        });
        t1.start();
        t2.start();

        // First tick after 1 s. progressUpdater then reposts itself every second until onDestroy.
        handler.postDelayed(progressUpdater, 1000);     // update the progess on seekbar here

        // which event should happen when video is prepared to play
        primaryVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Muting the primary player leaves the secondary view as the only sound, while the
                // primary still supplies duration and position.
                mp.setVolume(0.0f, 0.0f);
                //set the seekbar size. we get size from the media player only when it is prepared
                seekBar.setMax(primaryVideoView.getDuration());
            }
        });

        // setup videoview on complete event
        primaryVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // when video is complete, finish this activity
                finish();
            }
        });

        // change the progress of media player on change of seekbar
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags seek; without this check, the once-a-second seek bar update from
                // progressUpdater would seek both players to where they already are.
                if (fromUser) {
                    primaryVideoView.seekTo(progress);
                    secondaryVideoView.seekTo(progress);
                    elapsedText.setText(formatTime(primaryVideoView.getCurrentPosition()));
                    remainingText.setText("-"+ formatTime(primaryVideoView.getDuration() - primaryVideoView.getCurrentPosition()));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // change the volume of the media.
        volumeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for every progress change, not only user drags, so swipes that call
                // volumeBar.setProgress also set the stream volume and show the overlay; a timer
                // of 1 keeps the bar and overlay up through the next tick.
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, progress, 0);
                volumeBar.setVisibility(View.VISIBLE);

                changeDetail.setVisibility(View.VISIBLE);
                volumeHideTimer = 1;
                changeHideTimer = 1;
                changeImage.setImageResource(R.drawable.ic_volume);
                changeValue.setText("" + progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // change the brightness of screen
        brightnessBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                 // Writing the system brightness needs the write-settings permission, which is why
                 // setup waits for canWrite; the overlay shows progress / 10, so 255 reads as 25.
                 Settings.System.putInt(
                        getContentResolver(),
                        Settings.System.SCREEN_BRIGHTNESS,
                        progress
                );
                brightnessBar.setVisibility(View.VISIBLE);

                changeDetail.setVisibility(View.VISIBLE);
                brightnessHideTimer = 1;
                changeHideTimer = 1;
                changeImage.setImageResource(R.drawable.ic_brightness);
                changeValue.setText(""+progress/10);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // play/pause functionality
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Play state is read from the primary view only; the icon shows the action the
                // next tap will perform.
                if (primaryVideoView.isPlaying()) {
                    primaryVideoView.pause();
                    secondaryVideoView.pause();
                    playButton.setImageResource(R.drawable.ic_play);
                } else {
                    primaryVideoView.start();
                    secondaryVideoView.start();
                    playButton.setImageResource(R.drawable.ic_pause);
                }
            }
        });
//The code below is used to show & hide the controller
        findViewById(R.id.controllerParent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view){
                // Any tap on the parent shows the controller and restarts its countdown, so it
                // hides about five ticks after the last tap.
                controller.setVisibility(View.VISIBLE);
                controllerHideTimer = 4;
            }
        });

        //this is the code for detecting the touch & swipe movement on the volume side of the screen where the volume
        //is changed according to the movement of user's fingers
        findViewById(R.id.volume).setOnTouchListener(new View.OnTouchListener() {
               @Override
                public boolean onTouch(View v, MotionEvent event) {
                // Returning true for ACTION_DOWN is what lets this view receive the MOVE and UP
                // events that follow.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // when user touches the screen
                        volumeTouchStartY = event.getY();
                        changeImage.setImageResource(R.drawable.ic_volume);
                        changeValue.setText(""+volumeBar.getProgress());
                       return true;
                    case MotionEvent.ACTION_MOVE:
                        volumeHideTimer = 1;
                        changeHideTimer = 1;
                        volumeMoveY = event.getY();
                        // Each move event adds or removes 0.15 whatever the distance moved, so
                        // speed depends on the event rate: from 3.0, seven upward events give 4.05
                        // and the bar shows 4; a finger at or below its start lowers the level.
                        swipeDelta = volumeTouchStartY - volumeMoveY;
                        if (previousSwipeDelta < swipeDelta) {
                            if(! (volumeLevel >= maxVolume) ){
                                volumeLevel += 0.15;
                                volumeBar.setProgress((int) volumeLevel);
                            }
                        }else{
                            if(! (volumeLevel <= 0) ){
                                volumeLevel -= 0.15;
                                volumeBar.setProgress((int) volumeLevel);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        // user has lifted the finger from the screen
                        previousSwipeDelta = swipeDelta = 0;
                        return true;
                }
                return false;
            }
        });

        //this is the code for detecting the touch & swipe movement on the brightness side of the screen where the brightness
        //is changed according to the movement of user's fingers
        findViewById(R.id.brightness).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        brightnessTouchStartY = event.getY();
                        changeImage.setImageResource(R.drawable.ic_brightness);
                        changeValue.setText(""+brightnessBar.getProgress()/10);
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        brightnessHideTimer = 1;
                        changeHideTimer = 1;
                        brightnessMoveY = event.getY();
                        swipeDelta = brightnessTouchStartY - brightnessMoveY;
                        if (previousSwipeDelta < swipeDelta) {
                            if(!(brightnessLevel >= maxBrightness)){
                                // brightnessLevel is an int, so the compound assignment truncates:
                                // 100 + 2.55 becomes 102 and 100 - 2.55 becomes 97, so each move
                                // event raises it by 2 or lowers it by 3.
                                brightnessLevel += 2.55;
                                brightnessBar.setProgress(brightnessLevel);
                            }
                        }else{
                            if(!(brightnessLevel <= 0)){
                                brightnessLevel -= 2.55;
                                brightnessBar.setProgress(brightnessLevel);
                            }
                        }
                        return true;
                    case MotionEvent.ACTION_UP:
                        previousSwipeDelta = swipeDelta = 0;
                        return true;
                }
                return false;
            }
        });
    }

    // update seekbar. this method will be called from handler
    Runnable progressUpdater = new Runnable() {
        @Override
        public void run() {
            // Duration is not positive until the primary view is prepared, so the seek bar and
            // time texts are left unchanged until then.
            if (primaryVideoView.getDuration() > 0) {
                seekBar.setProgress(primaryVideoView.getCurrentPosition());
                elapsedText.setText(formatTime(primaryVideoView.getCurrentPosition()));
                remainingText.setText("-"+ formatTime(primaryVideoView.getDuration() - primaryVideoView.getCurrentPosition()));
            }
            // this will hide the controller
            //also change the value of controllerHideTimer as required
            if ( controllerHideTimer > 0)
                controllerHideTimer--;
            else
                controller.setVisibility(View.INVISIBLE);

            // Unlike the controller, these three views are also forced visible while their timer
            // runs, so a value of 1 keeps them up for one tick and hides them on the next.
            if ( brightnessHideTimer > 0) {
                brightnessHideTimer--;
                brightnessBar.setVisibility(View.VISIBLE);
            }
            else
                brightnessBar.setVisibility(View.INVISIBLE);

            if ( volumeHideTimer > 0) {
                volumeHideTimer--;
                volumeBar.setVisibility(View.VISIBLE);
            }
            else
                volumeBar.setVisibility(View.INVISIBLE);

            if ( changeHideTimer > 0) {
                changeHideTimer--;
                changeDetail.setVisibility(View.VISIBLE);
            }
            else
                changeDetail.setVisibility(View.INVISIBLE);

            // Reposting keeps the loop running; onDestroy removes it from this handler.
            handler.postDelayed(this, 1000);
        }
    };

    //method to format millisecond to time string
    String formatTime(long millis) {
        // For example, 3725000 ms gives 3725 s, 62 min and 1 h; after the remainders this is 5 s
        // and 2 min, so the result is "01:02:05".
        long seconds = millis / 1000;
        long minutes = seconds / 60;
        long hours = minutes / 60;

        seconds = seconds % 60;
        minutes = minutes % 60;
        // Hours wrap at 24, so 25 hours prints as "01".
        hours = hours % 24;

        String secondsD = String.format("%02d", seconds);
        String minutesD = String.format("%02d", minutes);
        String hoursD = String.format("%02d", hours);

        return hoursD + ":" + minutesD + ":" + secondsD;
    }

    public void bindViews() {
        a_2.a("pras");
        //get views by Id
        primaryVideoView = findViewById(R.id.videoView1);
        secondaryVideoView = findViewById(R.id.videoView2);
        seekBar = findViewById(R.id.seekBar);
        volumeBar = findViewById(R.id.volumeBar);
        brightnessBar = findViewById(R.id.brightnessBar);
        elapsedText = findViewById(R.id.complete);
        remainingText = findViewById(R.id.left);
        playButton = findViewById(R.id.playButton);
        controller = findViewById(R.id.controller);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        savedPosition = 0;
    }
    @Override    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Full screen and keep-screen-on go on the window before the layout is set; the screen
        // stays on while this activity is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN , WindowManager  .LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        setContentView(R.layout.activity_video);

        // Before API 23 there is no separate grant for writing settings, so setup runs at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            setupPlayerAndControls();
            permissionGranted = true;
        }
        else {
            if(Settings.System.canWrite(this)) {
                setupPlayerAndControls();
                permissionGranted = true;
            } else {
                requestWriteSettingsPermission();
                // The views stay unbound until the settings screen answers, so onPause and
                // onResume skip their player calls in the meantime.
                permissionGranted = false;
            }
        }
    }
    @Override    protected void onPause() {
        super.onPause();

        if (permissionGranted) {
            // Store the current play position
            savedPosition = primaryVideoView.getCurrentPosition();
            // Pause the player.
            primaryVideoView.pause();
            secondaryVideoView.pause();
        }
    }
    @Override    protected void onResume() {
        super.onResume();

        if (permissionGranted) {
            // seek to the play position so that video can start from the position left off.
            primaryVideoView.seekTo(savedPosition);
            secondaryVideoView.seekTo(savedPosition);
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        savedPosition = 0;
        // handler is set only once setup has run.
        if (handler != null)
            handler.removeCallbacks(progressUpdater);
    }
}
