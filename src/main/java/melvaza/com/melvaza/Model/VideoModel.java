/*
 * One type serves two kinds of row. The two-argument constructor fills only name and image
 * address, leaving videoId at 0 and videoUrl null; the four-argument one fills all four fields.
 */
package melvaza.com.melvaza.Model;

/**
 * A video (id, URL, name, thumbnail) or a promotion (name and image URL).
 */
public class VideoModel {
    private int videoId;
    private String videoUrl;
    private String videoName;
    private String imageUrl;

    public VideoModel(String videoName, String imageUrl) {
        this.videoName = videoName;
        this.imageUrl = imageUrl;
    }

    public VideoModel(int videoId, String videoUrl, String videoName, String imageUrl) {
        this.videoId = videoId;
        this.videoUrl = videoUrl;
        this.videoName = videoName;
        this.imageUrl = imageUrl;
    }

    /**
     * Null for rows built with the two-argument constructor.
     */
    public String getVideoUrl() {
        return videoUrl;
    }

    public String getVideoName() {
        return videoName;
    }

    public String getImageUrl() {
        return imageUrl;
    }
}
