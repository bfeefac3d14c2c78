/*
 * Shows month names in a RecyclerView, with the selected month in orange and the rest in black.
 * Selection is kept in two places. The selected flag on each MonthModel is what onBindViewHolder
 * reads. An int under "position" in the "monthModel" SharedPreferences is what setMySelected uses
 * to find the entry to clear. Callers change the selection only through setMySelected, which
 * updates both and rebinds every row.
 */
package melvaza.com.melvaza.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melvaza.com.melvaza.Model.MonthModel;
import melvaza.com.melvaza.R;

public class MonthAdapter extends RecyclerView.Adapter<MonthAdapter.MyViewHolder> {

    private Context context;
    private SharedPreferences mPref; // preference
    private SharedPreferences.Editor mEditor; // for editing

    private List<MonthModel> monthList = new ArrayList<>();

    public MonthAdapter(Context context, List<MonthModel> monthList) {
        this.context = context;
        this.monthList = monthList;

        // Mode 0 is private mode. The saved position outlives this adapter, so a new adapter
        // clears whatever index was saved last, or 0 if none was.
        mPref = context.getSharedPreferences("monthModel", 0);
        mEditor = mPref.edit();
    }


    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.month_item, null, false);
        return new MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.monthName.setText(monthList.get(position).getMonthName());

        // Both branches set a color because a recycled holder keeps the color of the row it showed
        // before.
        if (monthList.get(position).isSelected()) {
            Log.e("check", "is selected true");
            holder.monthName.setTextColor(Color.parseColor("#FFA500")); // specifying color by code


        } else {
            Log.e("check", "is selected false");
            holder.monthName.setTextColor(Color.parseColor("#000000"));
        }
    }

    @Override
    public int getItemCount() {
        return monthList.size();
    }

    /**
     * Clears the flag at the saved index, saves pos and flags pos. Example: saved 2,
     * setMySelected(5) on 12 months clears month 2, saves 5 and highlights 5. With one item or
     * fewer, the saved index is neither cleared nor updated. An out-of-range index throws inside
     * the try and is only printed, so no rebind happens.
     */
    public void setMySelected(int pos) {
        Log.e("check", "My Post: 1" + pos);
        try {
            if (monthList.size() > 1) {
                monthList.get(mPref.getInt("position", 0)).setSelected(false);
                mEditor.putInt("position", pos);
                mEditor.commit();
            }
            monthList.get(pos).setSelected(true);

            notifyDataSetChanged();

        } catch (Exception w) {
            w.printStackTrace();
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView monthName;
        private LinearLayout linearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);

            monthName = itemView.findViewById(R.id.monthName);
            linearLayout = itemView.findViewById(R.id.myLinearLay);
        }
    }
}
