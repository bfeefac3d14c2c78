/*
 * Shows a price list of products, each with name, code and price, and narrows it with filter. Two
 * lists work together. priceList is the caller's own list and is what the rows display. arraylist
 * is a copy taken in the constructor, which filter uses to rebuild priceList.
 */
package melvaza.com.melvaza.Adapter;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import melvaza.com.melvaza.Model.PriceModel;
import melvaza.com.melvaza.R;

public class PriceListAdapter extends RecyclerView.Adapter<PriceListAdapter.MyViewHolder> {

    private Context context;

    private List<PriceModel> priceList = new ArrayList<>();

    /**
     * Snapshot of all products at construction time. Items added to the caller's list later are
     * not in it, so they disappear at the next filter call.
     */
    private List<PriceModel> arraylist;

    public PriceListAdapter(Context context, List<PriceModel> priceList) {
        this.context = context;
        this.priceList = priceList;

        arraylist = new ArrayList<>();
        arraylist.addAll(this.priceList);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.price_item, null, false);
        return new MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        holder.productName.setText(priceList.get(position).getProductName());
        holder.productCode.setText("Product Code : " + priceList.get(position).getProductCode());
        holder.pointsPrice.setText("Price : " + priceList.get(position).getPointsRs());

    }

    @Override
    public int getItemCount() {
        Log.e("data", "response" + priceList.size());
        return priceList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView productName;
        private TextView productCode;
        private TextView pointsPrice;
        private ImageView image;

        public MyViewHolder(View itemView) {
            super(itemView);
            productCode = itemView.findViewById(R.id.productCode);
            productName = itemView.findViewById(R.id.product);
            pointsPrice = itemView.findViewById(R.id.productprice);

        }
    }

    // Filters the list by product name
    public void filter(String charText) {
        // Matches a case-insensitive substring of the product name, using the default locale.
        // Example: with "Cement" and "Wall Paint" in the snapshot, filter("PA") becomes "pa" and
        // keeps only "Wall Paint". filter("") restores everything. charText and every product name
        // must not be null.
        charText = charText.toLowerCase(Locale.getDefault());
        // Clearing also empties the caller's own list, since priceList is that same object.
        priceList.clear();
        if (charText.length() == 0) {
            priceList.addAll(arraylist);
        } else {
            for (PriceModel wp : arraylist) {
                if (wp.getProductName().toLowerCase(Locale.getDefault())
                        .contains(charText)) {
                    priceList.add(wp);
                }
            }
        }
        notifyDataSetChanged();
    }
}
