/*
 * Supplies City rows to an AdapterView, showing each city's name in a text item inflated from
 * citylayout. It reads the caller's list directly on every call and uses the position as the item
 * id.
 */
package melvaza.com.melvaza.Adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import melvaza.com.melvaza.Model.City;
import melvaza.com.melvaza.R;

public class CityAdapter extends BaseAdapter {
    private Context context; //context
    private ArrayList<City> cityList;
    private LayoutInflater inflter;

    public CityAdapter(Context context, ArrayList<City> cityList) {
        this.context=context;
        this.cityList =cityList;
        // Logs the list's string form each time an adapter is built.
        Log.e("fgf","called:"+cityList);
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        return cityList.size();
    }

    @Override
    public Object getItem(int i) {
        return cityList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // Inflates a new row for each call and ignores the recycled view passed in.
        view = inflter.inflate(R.layout.citylayout, null);
        TextView cityId = (TextView)view.findViewById(R.id.spinnerItem);
        // A null name leaves the text view with whatever text the layout gives it.
        if(cityList.get(i).getCityName() != null) {
            cityId.setText(cityList.get(i).getCityName());
        }
        return view;
    }
}
