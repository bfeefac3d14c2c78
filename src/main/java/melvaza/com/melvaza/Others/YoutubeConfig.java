package melvaza.com.melvaza.Others;

/**
 * Empty class that declares no fields or methods.
 */
public class YoutubeConfig {
}
