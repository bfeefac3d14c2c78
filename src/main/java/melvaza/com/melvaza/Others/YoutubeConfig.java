package melvaza.com.melvaza.Others;

/**
 * Holds the key the video player is initialized with.
 */
public class YoutubeConfig {
    public static final String API_KEY = "";
}
