/*
 * Backs a list with YearModel rows, using the platform's one-line item layout to show each year's
 * text. Taps are handled by each row's own listener, which calls the point summary screen
 * registered in MySingleton with the row's position, instead of going through the list's item
 * listener.
 */
package melvaza.com.melvaza.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

import melvaza.com.melvaza.Model.YearModel;
import melvaza.com.melvaza.Others.MySingleton;

/**
 * Lists the years of the year dialog; tapping a row hands its position to the point summary
 * screen, which shows that year and closes the dialog.
 */
public class YearAdapter extends BaseAdapter {

    private Context context;
    private List<YearModel> yearList;
    private LayoutInflater inflter;

    public YearAdapter(Context context, List<YearModel> yearList) {
        this.context = context;
        this.yearList = yearList;
        inflter = (LayoutInflater.from(context));
    }

    @Override
    public int getCount() {
        // The row count follows the list passed in, so changes to that list show after the adapter
        // is told to refresh.
        return yearList.size();
    }

    @Override
    public Object getItem(int i) {
        return yearList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position; YearModel's own id is not used here.
        return i;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // A fresh row is inflated on each call, so the position captured by this row's click
        // listener always matches the text shown.
        view = inflter.inflate(android.R.layout.simple_list_item_1, viewGroup, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(yearList.get(i).getYear());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no point summary screen is registered the tap does nothing; otherwise the
                // position indexes that screen's own year data.
                if (MySingleton.getPointSummeryActivity() != null) {
                    MySingleton.getPointSummeryActivity().setYearData(i);
                }
            }
        });
        return view;
    }
}
