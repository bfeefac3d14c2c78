/*
 * Supplies CategoryModel rows to an AdapterView, one text item per category showing its name. The
 * adapter keeps the caller's list itself rather than a copy, so the count and the rows always
 * follow that list.
 */
package melvaza.com.melvaza.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import melvaza.com.melvaza.Model.CategoryModel;
import melvaza.com.melvaza.R;

public class CategoryAdapter  extends BaseAdapter{
    private Context context; //context
    private LayoutInflater inflter;
    private ArrayList<CategoryModel> categoryList;

    public CategoryAdapter(Context applicationContext , ArrayList<CategoryModel> categoryList) {
        this.context = applicationContext;
        this.categoryList = categoryList;
        inflter = (LayoutInflater.from(applicationContext));
    }
    @Override
    public int getCount() {
        return categoryList.size();
    }

    @Override
    public Object getItem(int i) {
        return categoryList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the item id, so an id belongs to a slot, not to a category, and
        // changes if the list is reordered.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A fresh view is inflated on every call; the recycled view passed in is ignored.
        view = inflter.inflate(R.layout.categorylayout, null);
        TextView categoryName = (TextView) view.findViewById(R.id.spinnerItem);
        categoryName.setText(categoryList.get(i).getCategoryName());

        return view;
    }
}
