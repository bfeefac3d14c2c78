/*
 * Inflates the web layout as the notification screen and passes this fragment to MySingleton
 * whenever its view is built; the layout is returned without any further setup of its views.
 */
package melvaza.com.melvaza.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.R;

public class NotificationFragment extends Fragment {
    WebView webView;
    Context context = getContext();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.web, container, false);

        MySingleton.setNotificationFragment(NotificationFragment.this);
        return view;
    }
}
