/*
 * Lists promotion and activity entries, each with a title and an image, using the same VideoModel
 * as the video list. Glide shows the comingsoon drawable while each image loads. The list is kept
 * by reference and read only at bind time, so the caller must notify the adapter after changing
 * it.
 */
package melvaza.com.melvaza.Adapter;

import android.content.Context;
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

import melvaza.com.melvaza.Model.VideoModel;
import melvaza.com.melvaza.R;

public class PromotionAndActivityAdapter extends RecyclerView.Adapter<PromotionAndActivityAdapter.MyViewHolder> {

    private Context context;

    private List<VideoModel> videoList = new ArrayList<>();

    public PromotionAndActivityAdapter(Context context, List<VideoModel> videoList) {
        this.context = context;
        this.videoList = videoList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null parent, the layout_ attributes on the root of promotion_and_activity_item
        // are not applied.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.promotion_and_activity_item, null, false);
        return new MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int pos) {

        holder.title.setText(videoList.get(pos).getVideoName());
        // String.valueOf turns a null image URL into the text "null" instead of passing null to
        // Uri.parse.
        Glide.with(context).load(Uri.parse(String.valueOf(videoList.get(pos).getImageUrl()))).placeholder(R.drawable.comingsoon).into(holder.image);

        holder.myLinearLay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    @Override
    public int getItemCount() {
        Log.e("check", "size:" + videoList.size());
        return videoList.size();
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
