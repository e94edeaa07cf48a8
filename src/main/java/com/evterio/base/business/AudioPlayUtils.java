// when a detail screen opens, news audio of another
// document stops (with its notification); audio of the same document keeps playing.
package com.evterio.base.business;

import com.evterio.base.RippleApi;
import com.evterio.base.musicplay.Music;
import com.evterio.base.musicplay.Notifier;
import com.evterio.base.musicplay.PlayService;

public class AudioPlayUtils {

    public static void audioPlayContinueOrStop(String docId) {
        PlayService playService = RippleApi.getInstance().getPlayService();
        if (playService == null) {
            return;
        }
        Music music = playService.getPlayingMusic();
        if (music != null && (docId == null || !docId.equals(music.getId()))) {
            playService.stop();
            Notifier.cancel();
        }
    }
}
