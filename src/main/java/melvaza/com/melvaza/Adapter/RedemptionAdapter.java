/*
 * Lists redemption orders as striped rows showing status, date, order number and product name.
 * onBindViewHolder picks the stripe from the position's parity, then fills in the values. Holders
 * are recycled, so each bind resets the background and every text color instead of relying on the
 * layout defaults. The date shown is the part of the model's date-time before the first space.
 */
package melvaza.com.melvaza.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melvaza.com.melvaza.Model.RedemptionModel;
import melvaza.com.melvaza.R;

public class RedemptionAdapter extends RecyclerView.Adapter<RedemptionAdapter.MyViewHolder> {


    List<RedemptionModel> redemptionList = new ArrayList<>();
    Context context;

    public RedemptionAdapter(Context context, List<RedemptionModel> redemptionList) {
        this.context = context;
        this.redemptionList = redemptionList;

    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {


        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.redemption_item, parent, false);
        return new MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(@NonNull RedemptionAdapter.MyViewHolder holder, int position) {

        // Even positions (0, 2, 4 …) get a white background with black text. Odd positions get
        // customblue with white text. Example: row 3 is blue with white labels and values.
        if (position % 2 == 0) {
            holder.linearLayout.setBackgroundColor(Color.WHITE);
            holder.status.setTextColor(Color.BLACK);
            holder.myDate.setTextColor(Color.BLACK);
            holder.orderNumber.setTextColor(Color.BLACK);
            holder.productName.setTextColor(Color.BLACK);
            holder.statusLabel.setTextColor(Color.BLACK);
            holder.myDateLabel.setTextColor(Color.BLACK);
            holder.orderNumberLabel.setTextColor(Color.BLACK);
            holder.productNameLabel.setTextColor(Color.BLACK);
        } else {
            holder.linearLayout.setBackgroundColor(context.getResources().getColor(R.color.customblue));
            holder.status.setTextColor(Color.WHITE);
            holder.myDate.setTextColor(Color.WHITE);
            holder.orderNumber.setTextColor(Color.WHITE);
            holder.productName.setTextColor(Color.WHITE);
            holder.statusLabel.setTextColor(Color.WHITE);
            holder.myDateLabel.setTextColor(Color.WHITE);
            holder.orderNumberLabel.setTextColor(Color.WHITE);
            holder.productNameLabel.setTextColor(Color.WHITE);
        }
        holder.status.setText(redemptionList.get(position).getStatus());
        // The raw date-time is kept on the holder and overwritten on every bind.
        holder.date = redemptionList.get(position).getDateTime();
        // Splits on single spaces and shows the first token. A value "day time" shows "day", and a
        // value with no space shows in full. A leading space yields an empty first token, and a
        // null date-time throws here.
        String date[] = holder.date.split(" ");
        holder.myDate.setText(date[0]);
        holder.orderNumber.setText(redemptionList.get(position).getOrderNo());
        holder.productName.setText(redemptionList.get(position).getProductName());

    }

    @Override
    public int getItemCount() {
        return redemptionList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout linearLayout;


        private TextView status;

        private TextView myDate;

        private TextView orderNumber;

        private TextView productName;
        /**
         * Raw date-time of the row last bound to this holder, set in onBindViewHolder.
         */
        String date;


        private TextView points;

        /**
         * Caption views are recolored along with the value views, so each row's text matches its
         * stripe.
         */
        TextView statusLabel;
        TextView myDateLabel ;
        TextView orderNumberLabel;
        TextView productNameLabel ;
        TextView pointsLabel ;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            linearLayout = itemView.findViewById(R.id.parentLL);
            status = itemView.findViewById(R.id.status);
            myDate = itemView.findViewById(R.id.myDate);
            orderNumber = itemView.findViewById(R.id.myOrderNumber);
            productName = itemView.findViewById(R.id.productName);

            statusLabel = itemView.findViewById(R.id.statusLabel);
            myDateLabel  = itemView.findViewById(R.id.myDateLabel);
            orderNumberLabel  = itemView.findViewById(R.id.myOrderNumberLabel);
            productNameLabel  = itemView.findViewById(R.id.productNameLabel);


        }
    }
}
