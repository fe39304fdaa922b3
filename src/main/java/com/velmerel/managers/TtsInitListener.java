package com.velmerel.managers;

import android.speech.tts.TextToSpeech;

/**
 * Named implementor of {@link TextToSpeech.OnInitListener} delegating to {@link TtsStatusHandler}.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
  /**
   * Receives the engine's init status, e.g. TextToSpeech.SUCCESS or ERROR, and forwards it
   * unchanged.
   */
  @Override public final void onInit(int status) { TtsStatusHandler.handleStatus(status); }
}
