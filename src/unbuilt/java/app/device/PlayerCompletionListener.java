/*
 * Passes each MediaPlayer completion callback, with the finished player, to
 * SoundController.onPlaybackComplete.
 */
package app.device;

import android.media.MediaPlayer;

public final class PlayerCompletionListener implements MediaPlayer.OnCompletionListener {
    @Override
    public void onCompletion(MediaPlayer mp) {
        SoundController.onPlaybackComplete(mp);
    }
}
