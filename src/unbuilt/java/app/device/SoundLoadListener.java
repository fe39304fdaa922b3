/*
 * Passes SoundPool load-complete callbacks to SoundController.handleLoadComplete, together with
 * the stored controller, the pool, the sample id and the load status.
 */
package app.device;

import android.media.SoundPool;

public final class SoundLoadListener implements SoundPool.OnLoadCompleteListener {
    public final SoundController service;

    public SoundLoadListener(SoundController service) {
        this.service = service;
    }

    @Override
    public void onLoadComplete(SoundPool soundPool, int sampleId, int status) {
        SoundController.handleLoadComplete(service, soundPool, sampleId, status);
    }
}
