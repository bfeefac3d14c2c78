/*
 * Shows a list of videos fetched by MyService. onCreateView registers the fragment with
 * MySingleton and, when a network is available, shows a loading dialog and starts the video
 * request. setResponseDataForVideos then parses the JSON reply into VideoModel items and binds
 * them to the RecyclerView, or shows the no-data view on an error code or message.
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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import melvaza.com.melvaza.Adapter.MyPromotionAdapter;
import melvaza.com.melvaza.Model.VideoModel;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.Utility;
import melvaza.com.melvaza.R;

public class VideoFragment extends Fragment {
    private RelativeLayout noDataFound;
    private RecyclerView recyclerView;
    private MyPromotionAdapter videoAdapter;
    private LinearLayoutManager mLayoutManager;
    private FrameLayout parentLayout;
    private ProgressDialog pdlogin;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_video, container, false);
        parentLayout = (FrameLayout) view.findViewById(R.id.parentLayout);
        noDataFound = (RelativeLayout) view.findViewById(R.id.nodatafound);
        recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
        MySingleton.setVideoFragment(this);


        // When offline, no request is sent and pdlogin stays unset.
        if (Utility.isNetworkConnected(getActivity())) {
            noDataFound.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Kept in a field so setResponseDataForVideos can dismiss it.
            pdlogin = new ProgressDialog(getContext(), R.style.MyAlertDialogStyle);
            pdlogin.setMessage("loading");
            pdlogin.show();
            MyService.startActionVideo(getContext());
        } else {
            noDataFound.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            Utility.showSnack(getContext(), parentLayout, "check your internet connection");
        }


        return view;
    }


    public void setResponseDataForVideos(String response, String msg) {
        try {
            // Dismissal comes first, so the dialog closes even if parsing then throws.
            pdlogin.dismiss();

            if (response != null && !response.equals("")) {
                List<VideoModel> itemNameList = new ArrayList<>();
                JSONObject jsonObject = new JSONObject(response);

                int errorCodeInt = jsonObject.getInt("ErrorCode");
                String errorMessage = jsonObject.getString("ErrorMessage");
                // Only ErrorCode 0 builds the list; any other code shows the no-data view with the
                // server's ErrorMessage.
                if (errorCodeInt == 0) {
                    noDataFound.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                    JSONArray videoArray = jsonObject.getJSONArray("ListVideo");

                    for (int i = 0; i < videoArray.length(); i++) {
                        JSONObject jsonObject1 = videoArray.getJSONObject(i);
                        // get returns an Integer for whole-number JSON values, and the cast
                        // unboxes it.
                        int VideoId = (int) jsonObject1.get("VideoId");
                        String VideoName = jsonObject1.getString("VideoName");
                        String VideoURL = jsonObject1.getString("VideoURL");
                        String ImageURL = jsonObject1.getString("ImageURL");

                        // The constructor takes id, URL, name and image URL in that order, which
                        // differs from the order in which the fields are read.
                        itemNameList.add(new VideoModel(VideoId, VideoURL, VideoName, ImageURL));
                    }

                    // Each arriving response installs a fresh adapter and layout manager in place
                    // of any earlier ones.
                    videoAdapter = new MyPromotionAdapter(getContext(), itemNameList);
                    mLayoutManager = new LinearLayoutManager(getContext());
                    recyclerView.setHasFixedSize(true);
                    recyclerView.setLayoutManager(mLayoutManager);
                    recyclerView.setAdapter(videoAdapter);


                } else {
                    noDataFound.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                    Utility.showSnack(getContext(), parentLayout, errorMessage);
                }
            }
            // A non-empty msg switches to the no-data view even after a successful list has been
            // bound.
            if (msg != null && !msg.equals("")) {
                noDataFound.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                Utility.showSnack(getContext(), parentLayout, msg);
            }
        } catch (JSONException e) {
            // A JSONException leaves the views as they were when parsing stopped.
            e.printStackTrace();
        }
    }
}
