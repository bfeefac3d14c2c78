/*
 * Shows reward products with package type, points, code and image, plus an add-to-cart button
 * whose look and action depend on the model's status. When status is true, the button is teal. A
 * tap then sends a CartModel of the current user id and the product id to
 * MyService.startActionForAddToCart. Otherwise the button is gray and a tap only shows a toast.
 * Building an adapter also empties the rewards cart list obtained from MySingleton.
 */
package melvaza.com.melvaza.Adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import melvaza.com.melvaza.Model.CartModel;
import melvaza.com.melvaza.Model.RewardsModel;
import melvaza.com.melvaza.Others.MyService;
import melvaza.com.melvaza.Others.MySingleton;
import melvaza.com.melvaza.Others.PrefManager;
import melvaza.com.melvaza.R;

public class RewardsAdapter extends RecyclerView.Adapter<RewardsAdapter.MyViewHolder> {

    private Context context;

    private List<RewardsModel> rewardsModelList = new ArrayList<>();

    /**
     * The field initializer runs before the constructor body, so this list is fetched from
     * MySingleton first and then cleared there.
     */
    List<RewardsModel> rewardsMyModelList = MySingleton.getRewardsCartList();

    public RewardsAdapter(Context context, List<RewardsModel> rewardsModelList) {
        Log.e("ww", "called: construcrtor");
        this.context = context;
        // Every new adapter starts with the cart list empty.
        rewardsMyModelList.clear();
        this.rewardsModelList = rewardsModelList;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.rewards_item, parent, false);
        return new MyViewHolder(view);
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        holder.tourType.setText(rewardsModelList.get(position).getPackageType());

        holder.points.setText(rewardsModelList.get(position).getPoints() + " Points");

        holder.productCode.setText(rewardsModelList.get(position).getProductCode());

        // Manage the color
        if (rewardsModelList.get(position).getStatus().equals(true)) {
            // Reached only when status equals Boolean true; a null status throws in the test
            // above.
            holder.addToCart.setBackgroundColor(Color.parseColor("#017280"));
            // Both branches set color, visibility and listener, so a recycled holder never keeps
            // the previous row's button state.
            holder.addToCart.setVisibility(View.VISIBLE);
            holder.addToCart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {

                    // The cart request is sent only while MySingleton holds the home or the
                    // rewards activity. With neither, the tap does nothing.
                    if (MySingleton.getHomeActivity() != null || MySingleton.getRewardsActivity() != null) {

                        // position is the final bind parameter captured by the listener. The
                        // product id is read from that index of the list at the moment of the tap.
                        CartModel cartModel = new CartModel(PrefManager.getUserId(context), rewardsModelList.get(position).getProductId());
                        MyService.startActionForAddToCart(context, cartModel);
                    }
                }
            });
        } else {
            holder.addToCart.setBackgroundColor(Color.GRAY);
            holder.addToCart.setVisibility(View.VISIBLE);
            holder.addToCart.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    Toast.makeText(context, "you dont have enough points", Toast.LENGTH_SHORT).show();
                }
            });
        }
        // Glide loads whatever getImage returns into the image view on every bind, replacing the
        // previous row's picture.
        Glide.with(context).load(rewardsModelList.get(position).getImage()).into(holder.image);
    }

    @Override
    public int getItemCount() {
        Log.e("ww", "called: construcrtor" + rewardsModelList.size());
        return rewardsModelList.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView tourType;
        private TextView points;
        private TextView productCode;
        private ImageView image;
        private Button addToCart;


        public MyViewHolder(View itemView) {
            super(itemView);

            tourType = itemView.findViewById(R.id.tourType);
            points = itemView.findViewById(R.id.points);
            image = itemView.findViewById(R.id.image);
            addToCart = itemView.findViewById(R.id.addToCartBtn);
            productCode = itemView.findViewById(R.id.productCode);

        }
    }
}
