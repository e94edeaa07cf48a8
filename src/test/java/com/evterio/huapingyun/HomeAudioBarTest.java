/*
 * Checks the home news audio bar against a running play service. setUp takes the first news audio
 * entry from the server and registers the length of its WAV file with Robolectric's media player
 * shadow. It then starts PlayService on that track and only afterwards attaches the bar to a fresh
 * activity, so the bar first sees a track that is already playing. The tests drive the bar through
 * clicks and an EventBus event, then check both the bar's views and the service's playing state.
 */
package com.evterio.huapingyun;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.evterio.ServerTestBase;
import com.evterio.base.RippleApi;
import com.evterio.base.business.event.AudioPlayEvent;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.PlayService;
import com.evterio.huapingyun.ui.widget.HomeNewsAudioPlayLayout;

import org.greenrobot.eventbus.EventBus;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.net.URL;
import java.time.Duration;

import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home audio bar over PlayService, playing the news audio that the server serves. */
public class HomeAudioBarTest extends ServerTestBase {
    /**
     * First entry of the server's newsAudio list; its docId, title and audioUrl build the Music
     * and feed the assertions.
     */
    private JSONObject audio;
    private PlayService service;
    private HomeNewsAudioPlayLayout bar;

    @Before
    public void setUp() throws Exception {
        audio = server.list("newsAudio").getJSONObject(0);
        // substring(1) drops the leading character of audioUrl because server.url() already ends
        // in a slash, so "/a.wav" joins as "...//a.wav" without it.
        String url = server.url() + audio.getString("audioUrl").substring(1);
        // The player stand-in is told the length of the WAV file the server serves.
        AudioInputStream wav = AudioSystem.getAudioInputStream(new URL(url));
        // Length in ms is frame count times 1000 divided by frame rate; for example 88200 frames
        // at 44100 Hz give 2000 ms.
        int millis = (int) (wav.getFrameLength() * 1000 / wav.getFormat().getFrameRate());
        // Without this entry the media player shadow has no length or behaviour registered for
        // this URL to play.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(millis, 0));

        service = Robolectric.setupService(PlayService.class);
        // The service is registered with RippleApi so that code reaching the player through
        // RippleApi uses this instance.
        RippleApi.getInstance().setPlayService(service);
        Music music = new Music();
        music.setId(audio.getString("docId"));
        music.setTitle(audio.getString("title"));
        music.setPath(url);
        music.setType(Music.Type.NEWS);
        service.play(music);
        // Running the main looper lets the work posted by play() finish before the bar is built.
        shadowOf(getMainLooper()).idle();

        Activity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        bar = new HomeNewsAudioPlayLayout(activity);
        activity.setContentView(bar);
        // onResume is a method of the bar itself, which the activity lifecycle does not call, so
        // the test calls it.
        bar.onResume();
        // 500 ms of looper time lets delayed tasks posted on resume run before the views are
        // checked.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void barPlaysNewsAudioAndPausesIt() {
        assertEquals(View.VISIBLE, bar.getVisibility());
        assertEquals(audio.getString("title"), ((TextView) bar.findViewById(R.id.newsTitle)).getText().toString());
        View playPause = bar.findViewById(R.id.audioPlayOrPause);
        // The play/pause view's selected state follows the service; each click below must flip
        // both together.
        assertTrue(service.isPlaying() && playPause.isSelected());

        playPause.performClick();
        assertFalse(service.isPlaying() || playPause.isSelected());
        playPause.performClick();
        assertTrue(service.isPlaying() && playPause.isSelected());

        // A tap opens the news of the audio, which keeps playing there.
        bar.performClick();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("medianumdetail", next.getData().getScheme());
        assertEquals(audio.getString("docId"), next.getStringExtra("DOC_ID"));
        assertTrue(service.isPlaying());

        // Closing both hides the bar and leaves the service with no current track.
        bar.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(service.getPlayingMusic());
    }

    @Test
    public void stopEventStopsAudioAndHidesBarWhichStaysHiddenWithoutTrack() {
        AudioPlayEvent stop = new AudioPlayEvent();
        stop.type = 1;
        EventBus.getDefault().post(stop);
        assertEquals(View.GONE, bar.getVisibility());
        assertNull(service.getPlayingMusic());

        // Forcing the bar visible and resuming it again shows that resume itself hides the bar
        // while no track is set.
        bar.setVisibility(View.VISIBLE);
        bar.onResume();
        assertEquals(View.GONE, bar.getVisibility());
    }
}
