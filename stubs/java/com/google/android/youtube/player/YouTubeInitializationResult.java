// Plain stand-in for the YouTube Android Player API's YouTubeInitializationResult (not the real
// library).
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS,
    INTERNAL_ERROR
}
