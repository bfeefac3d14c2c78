/*
 * Feeds a list of states to an AdapterView, with one TextView per entry showing getState. Each
 * getView call inflates a fresh statelayout view and ignores convertView. Item ids equal
 * positions.
 */
package melvaza.com.melvaza.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import melvaza.com.melvaza.Model.StateModel;
import melvaza.com.melvaza.R;

public class StateAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<StateModel> stateList;
    private LayoutInflater inflter;

    public StateAdapter(Context context, ArrayList<StateModel> stateList) {

        this.context = context;
        this.stateList = stateList;
        inflter = (LayoutInflater.from(context));
    }


    @Override
    public int getCount() {
        return stateList.size();
    }

    @Override
    public Object getItem(int i) {
        return stateList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        // Inflated without a parent. The "" + prefix on the next line turns getState's value into
        // text, with null shown as "null".
        View itemview = inflter.inflate(R.layout.statelayout, null);
        ((TextView) itemview.findViewById(R.id.stateId)).setText("" + stateList.get(i).getState());
        return itemview;
    }
}
