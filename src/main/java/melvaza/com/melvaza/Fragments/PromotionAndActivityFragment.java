/*
 * Sets up a list screen that registers this instance with MySingleton and then chooses between two
 * states based on connectivity. When online, it shows the recycler view and a loading dialog. When
 * offline, it shows the no-data panel and a snackbar. This class itself loads no data and attaches
 * no adapter.
 */
package melvaza.com.melvaza.Fragments;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

public class PromotionAndActivityFragment extends Fragment {
    private FrameLayout parentLayout;
    /**
     * Created and shown only on the online path of onCreateView.
     */
    private ProgressDialog pdlogin;
    private RelativeLayout noDataFound;
    private RecyclerView recyclerView;
    private LinearLayoutManager mLayoutManager;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_promotion_and_activity, container, false);
        parentLayout = (FrameLayout)view.findViewById(R.id.parentLayout);
        noDataFound=(RelativeLayout)view.findViewById(R.id.nodatafound);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);

        // Registration comes before the connectivity check, so it happens whether or not a network
        // is present.
        MySingleton.setPromotionAndActivityFragment(PromotionAndActivityFragment.this);



        // Uses the activity as the context for the check, while the dialog below uses
        // getContext().
        if (Utility.isNetworkConnected(getActivity())) {
            noDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            pdlogin = new ProgressDialog(getContext(), R.style.MyAlertDialogStyle);
            pdlogin.setMessage("loading");
            pdlogin.show();
        } else {
            noDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            Utility.showSnack(getContext(), parentLayout, "check your internet connection");
        }
        return view;
    }



}
