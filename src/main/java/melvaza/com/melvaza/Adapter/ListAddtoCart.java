/*
 * Lists cart entries from ViewCartModel items, each with its name, points, product code, a
 * Glide-loaded image and a remove icon. The third constructor argument selects the mode, and the
 * value "c" hides the remove icon. A tap on remove builds a CartModel from the stored user id and
 * the row's product id and hands it to MyService. This happens only while MySingleton holds a home
 * or rewards activity.
 */
package melvaza.com.melvaza.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import melvaza.com.melvaza.Model.CartModel;
import melvaza.com.melvaza.Model.ViewCartModel;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.R;

public class ListAddtoCart extends RecyclerView.Adapter<ListAddtoCart.MyViewHolder>{
    Context context;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView productCode, points, productName;
        private ImageView remove, image;

        public MyViewHolder(View view) {
            super(view);
            productCode = view.findViewById(R.id.codeTxt);
            points = view.findViewById(R.id.points);
            productName = view.findViewById(R.id.tourType);
            image = view.findViewById(R.id.image);
            remove = view.findViewById(R.id.removeCart);
        }
    }
    List<ViewCartModel> viewCartList;
    String sandeep;
    /**
     * The mode string must not be null, because onBindViewHolder calls equals on it for every row.
     */
    public ListAddtoCart(Context context,List<ViewCartModel> viewCartList, String sandeep) {
        this.context=context;
        this.viewCartList=viewCartList;
        this.sandeep=sandeep;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.cartitem, parent, false);
        return new MyViewHolder(inflatedView);
    }
    @Override
    public void onBindViewHolder(MyViewHolder holder, final  int position) {
        holder.productName.setText(viewCartList.get(position).getProductName());
        // Points are shown with a " Points" suffix, so 250 becomes "250 Points".
        holder.points.setText(viewCartList.get(position).getPoints()+" Points");
        holder.productCode.setText(viewCartList.get(position).getProductCode());
        // "c" marks a read-only cart without remove buttons
        if(sandeep.equals("c")){
            holder.remove.setVisibility(View.GONE);
        }else{
            holder.remove.setVisibility(View.VISIBLE);
        }
        // The listener is attached even in read-only mode, where the icon is hidden and cannot be
        // tapped.
        holder.remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Removal is requested only when at least one of these activities is registered in
                // MySingleton; otherwise the tap does nothing.
                if(MySingleton.getHomeActivity() != null || MySingleton.getRewardsActivity()!= null) {
                    // Uses the position captured at bind time, so the product id is that of the
                    // row as it stood when bound.
                    CartModel cartModel = new CartModel(PrefManager.getUserId(context), viewCartList.get(position).getProductId());
                    MyService.startActionForRemoveCart(context, cartModel);
                }
            }
        });
        Glide.with(context).load(viewCartList.get(position).getImageUrl()).into(holder.image);
    }
    @Override
    public int getItemCount() {
        return viewCartList.size();
    }
}
