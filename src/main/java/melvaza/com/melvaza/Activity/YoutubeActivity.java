/*
 * Shows a YouTube player for the video identifier passed in the "code" extra of the starting
 * intent. onCreate hides the play button, then initializes the YouTubePlayerView with the key from
 * YoutubeConfig. Once the player is ready, the listener cues that video; a failure is only logged
 * with the provider and the result.
 */
package melvaza.com.melvaza.Activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.google.android.youtube.player.YouTubeBaseActivity;
import com.google.android.youtube.player.YouTubeInitializationResult;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerView;

import melvaza.com.melvaza.Others.YoutubeConfig;
import melvaza.com.melvaza.R;

public class YoutubeActivity extends YouTubeBaseActivity{
    YouTubePlayerView mYoutubePlayerView;
    Button playBtn;
    YouTubePlayer.OnInitializedListener mInitialize;
    String  video_url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youtube);
        Bundle bundle = getIntent().getExtras();
        // The extra is cast to String; when the intent has no extras, video_url stays null.
        if(bundle != null){
            video_url = (String) bundle.get("code");
        }
        playBtn = (Button) findViewById(R.id.playBtn);
        playBtn.setVisibility(View.GONE);
        mYoutubePlayerView = (YouTubePlayerView) findViewById(R.id.youtubePlay);
        mInitialize = new YouTubePlayer.OnInitializedListener(){

            @Override
            public void onInitializationSuccess(YouTubePlayer.Provider provider, YouTubePlayer youTubePlayer, boolean b) {
                // cueVideo loads the video and its thumbnail but waits for the user to press play,
                // unlike loadVideo, which starts playback at once.
                youTubePlayer.cueVideo(video_url);
            }

            @Override
            public void onInitializationFailure(YouTubePlayer.Provider provider, YouTubeInitializationResult youTubeInitializationResult) {

                Log.e("check", "Provider :" + provider);
                Log.e("check","Provider Initialize Result :"+ youTubeInitializationResult);

            }
        };
        mYoutubePlayerView.initialize(YoutubeConfig.API_KEY, mInitialize);
    }
}
