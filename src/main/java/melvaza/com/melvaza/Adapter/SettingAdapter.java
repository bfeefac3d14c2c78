/*
 * Builds a fixed four-item settings menu and opens a screen for the tapped item. The constructor
 * adds the labels in a set order. The click handler maps positions 0 to 3 to the contact, about,
 * terms and change-password activities in that same order, so the two must change together.
 */
package melvaza.com.melvaza.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import melvaza.com.melvaza.Activity.AboutUsActivity;
import melvaza.com.melvaza.Activity.ChangePasswordActivity;
import melvaza.com.melvaza.Activity.ContactUsActivity;
import melvaza.com.melvaza.Activity.TermsAndConditionActivity;
import melvaza.com.melvaza.R;

public class SettingAdapter extends RecyclerView.Adapter<SettingAdapter.MyViewHolder> {

    private Context context;

    private List<String> settingList = new ArrayList<>();

    /**
     * The menu depends on no input, so the count is always four.
     */
    public SettingAdapter(Context context) {
        settingList.add("Contact Us");
        settingList.add("About Us");
        settingList.add("Terms & Conditions");
        settingList.add("Reset Password");

        this.context = context;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        holder.support_item_name.setText(settingList.get(position));

        // A new listener is set on every bind, replacing the one from the holder's previous row.
        holder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Dispatch uses the bind-time position: 0 contact, 1 about, 2 terms, 3 change
                // password. Example: tapping "Reset Password", at index 3, starts
                // ChangePasswordActivity. Any other position does nothing.
                if (position == 0) {

                    Intent intent = new Intent(context, ContactUsActivity.class);
                    context.startActivity(intent);
                } else if (position == 1) {

                    Intent intent = new Intent(context, AboutUsActivity.class);
                    context.startActivity(intent);

                } else if (position == 2) {

                    Intent intent = new Intent(context, TermsAndConditionActivity.class);
                    context.startActivity(intent);

                } else if (position == 3) {

                    Intent intent = new Intent(context, ChangePasswordActivity.class);
                    context.startActivity(intent);

                }

            }
        });
    }

    @Override
    public int getItemCount() {
        return settingList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView support_item_name;
        RelativeLayout itemLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            support_item_name = itemView.findViewById(R.id.support_item_name);
            itemLayout = itemView.findViewById(R.id.itemLayout);
        }
    }

}
