/*
 * Lists promotion videos with a title and a Glide-loaded thumbnail, and opens YoutubeActivity when
 * a row is tapped. For each row, onBindViewHolder cuts the video code out of the model's video URL
 * with myCodefromyoutubeUrl. It hands that code to the activity as the "code" extra. The list
 * passed in is held by reference, so changes to it appear once the caller notifies the adapter.
 */
package melvaza.com.melvaza.Adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import melvaza.com.melvaza.Activity.YoutubeActivity;
import melvaza.com.melvaza.Model.VideoModel;
import melvaza.com.melvaza.R;

public class MyPromotionAdapter extends RecyclerView.Adapter<MyPromotionAdapter.MyViewHolder> {

    private Context context;

    private List<VideoModel> videoList = new ArrayList<>();

    public MyPromotionAdapter(Context context, List<VideoModel> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent means the layout_ attributes on the root of video_item are
        // not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.video_item, null, false);
        return new MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int pos) {
        holder.title.setText(videoList.get(pos).getVideoName());
        // String.valueOf turns a null image URL into the text "null", so Uri.parse always receives
        // a string.
        Glide.with(context).load(Uri.parse(String.valueOf(videoList.get(pos).getImageUrl()))).into(holder.image);
        // The code is worked out once per bind and captured by the listener. A tap therefore sends
        // the code of the item most recently bound to this holder.
        String codeYoutube = myCodefromyoutubeUrl(videoList.get(pos).getVideoUrl());
        holder.myLinearLay.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, YoutubeActivity.class);
                intent.putExtra("code", codeYoutube);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        Log.e("check", "size:" + videoList.size());
        return videoList.size();
    }

    /**
     * Returns everything after the first '='. For example, "watch?v=abc123" gives "abc123", and
     * "v=abc&t=5" gives "abc&t=5". With no '=', indexOf gives -1 and the whole string comes back;
     * youtubeUrl must not be null.
     */
    private String myCodefromyoutubeUrl(String youtubeUrl) {
        int index = youtubeUrl.indexOf('=');
        return youtubeUrl.substring(index + 1, youtubeUrl.length());
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView title;

        private ImageView image;
        private LinearLayout myLinearLay;


        public MyViewHolder(View itemView) {
            super(itemView);

            image = itemView.findViewById(R.id.imageIcon);
            title = itemView.findViewById(R.id.title);
            myLinearLay = itemView.findViewById(R.id.myLinearLay);
        }
    }
}
