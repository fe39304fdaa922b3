/*
 * Builds voice asset paths by wrapping the name in a fixed folder and extension.
 * buildVoiceAssetPath("intro") returns "voices/assets/intro.mp3", and a null name gives
 * "voices/assets/null.mp3".
 */
package com.velmerel.managers;

public final class VoiceAssetPaths {
    public static final VoiceAssetPaths INSTANCE;

    public final String buildVoiceAssetPath(String str) {
        return "voices/assets/" + str + ".mp3";
    }

    private VoiceAssetPaths() {
    }

    static {
        VoiceAssetPaths voiceAssetPaths = new VoiceAssetPaths();
        INSTANCE = voiceAssetPaths;
    }
}
