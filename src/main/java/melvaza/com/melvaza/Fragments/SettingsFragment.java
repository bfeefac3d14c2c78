/*
 * Shows the settings screen as a vertical list. SettingAdapter, built from the context alone,
 * supplies every row, and this fragment only inflates the layout and wires the adapter to the
 * RecyclerView.
 */
package melvaza.com.melvaza.Fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import melvaza.com.melvaza.Adapter.SettingAdapter;
import melvaza.com.melvaza.R;

public class SettingsFragment extends Fragment{

    private RecyclerView settingRecyclerView;

    public SettingsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment

        View view=inflater.inflate(R.layout.fragment_settings, container, false);

        settingRecyclerView=view.findViewById(R.id.settingRecyclerView);

        // No data is passed in, so the rows come entirely from the adapter itself.
        SettingAdapter settingAdapter =new SettingAdapter(getContext());
        LinearLayoutManager mLayoutManager=new LinearLayoutManager(getContext());
        settingRecyclerView.setLayoutManager(mLayoutManager);
        settingRecyclerView.setAdapter(settingAdapter);

        return view;
    }

}
