/*
 * Draws the home menu from HomeModel items and also drives navigation. Binding a selected row
 * highlights it and, for positions 1 to 4, opens the matching screen; position 0 is only
 * highlighted. The opened field links binding to navigation, so that repeated binds of the same
 * selected row start its activity only once. Drawing that row unselected re-arms it. Unselected
 * rows get black text and the plain background.
 */
package melvaza.com.melvaza.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import melvaza.com.melvaza.Activity.PointSummeryActivity;
import melvaza.com.melvaza.Activity.ProfileActivity;
import melvaza.com.melvaza.Activity.RedemptionHistoryActivity;
import melvaza.com.melvaza.Activity.SchemeAndOffersActivity;
import melvaza.com.melvaza.Model.HomeModel;
import melvaza.com.melvaza.R;

public class HomeAdapter extends RecyclerView.Adapter<HomeAdapter.MyViewHolder> {
    private List<HomeModel> homeModelList = new ArrayList<>();
    private Context context;
    // The selected row whose screen was opened, so binding it again does not open it again.
    private int opened = -1;


    public class MyViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView iconImage;
        private TextView title;
        private LinearLayout linearLayout;

        public MyViewHolder(View view) {
            super(view);
            iconImage = (CircleImageView) view.findViewById(R.id.iconImage);
            title = (TextView) view.findViewById(R.id.title);
            linearLayout = (LinearLayout) view.findViewById(R.id.myLinearLay);
        }
    }


    public HomeAdapter(Context context,List<HomeModel> homeModelList) {
        this.context = context;
        this.homeModelList = homeModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout parameters on the root of home_item are not
        // applied and the RecyclerView's defaults are used instead.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.home_item, null, false);
        return new MyViewHolder(itemView);
    }

    /**
     * Marked for Jelly Bean and later because View.setBackground, used in both branches, exists
     * only from that API level.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.title.setText(homeModelList.get(position).getTitle());
        // Sets the normal icon first; the selected branch below swaps in the orange variant for
        // positions 0 to 4.
        holder.iconImage.setImageResource(homeModelList.get(position).getImage());
        if(homeModelList.get(position).isSelected()){
            // Trace: row 2 is selected and bound while opened is -1, so open is true, opened
            // becomes 2 and PointSummeryActivity starts. Binding row 2 again while it is still
            // selected finds opened equal to 2 and starts nothing. Only one position is
            // remembered, so a selected row bound later takes over opened.
            boolean open = opened != position;
            opened = position;
            holder.linearLayout.setBackground( ContextCompat.getDrawable( context, R.drawable.borderrectangle));
            // Positions map to fixed screens: 1 redemption history, 2 point summary, 3 profile, 4
            // schemes and offers. Position 0 and positions above 4 get the border but open no
            // activity.
            if (position == 0) {
                holder.iconImage.setImageResource(R.drawable.scancodeorange);
                holder.title.setTextColor(Color.parseColor("#Faab2e"));
            }else if (position == 1) {
                holder.iconImage.setImageResource(R.drawable.redemptionorange);
                holder.title.setTextColor(Color.parseColor("#Faab2e"));
                Intent intent = new Intent(context, RedemptionHistoryActivity.class);
                if (open) context.startActivity(intent);
            }else if (position == 2) {
                holder.iconImage.setImageResource(R.drawable.mypointsorange);
                holder.title.setTextColor(Color.parseColor("#Faab2e"));
                Intent intent = new Intent(context, PointSummeryActivity.class);
                if (open) context.startActivity(intent);
            }
            else if (position == 3) {
                holder.iconImage.setImageResource(R.drawable.profileorange);
                holder.title.setTextColor(Color.parseColor("#Faab2e"));
                Intent intent = new Intent(context, ProfileActivity.class);
                if (open) context.startActivity(intent);
            }else if (position == 4) {
                holder.iconImage.setImageResource(R.drawable.schemeorange);
                holder.title.setTextColor(Color.parseColor("#Faab2e"));
                Intent intent = new Intent(context, SchemeAndOffersActivity.class);
                if (open) context.startActivity(intent);
            }


        }
        else{
            // Clearing opened when its row is drawn unselected lets the next selection of that row
            // open its screen again.
            if (opened == position) opened = -1;
            holder.title.setTextColor(Color.parseColor("#000000"));
            // The icon is not reset here; it keeps the normal image set above.
            holder.linearLayout.setBackground( ContextCompat.getDrawable( context, R.drawable.withoutborderrectangle));
        }
    }

    @Override
    public int getItemCount() {
        return homeModelList.size();
    }
}
