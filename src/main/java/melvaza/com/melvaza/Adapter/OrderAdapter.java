/*
 * Binds order-tracking records into orderitem rows, with one TextView each for transaction date,
 * product name, order number, status and debit. The list is kept by reference and read only at
 * bind time. The caller must notify the adapter after changing it.
 */
package melvaza.com.melvaza.Adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

import melvaza.com.melvaza.Model.OrderTrackingModel;
import melvaza.com.melvaza.R;

public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.MyViewHolder> {


    Context context;
    List<OrderTrackingModel> orderlist;

    public OrderAdapter(Context context, List<OrderTrackingModel> order) {
        this.context = context;
        this.orderlist = order;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the root's layout_ attributes resolve
        // against the RecyclerView without adding the view. RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.orderitem, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        // Every field is set on each bind, because a recycled holder still holds the text of its
        // last row.
        holder.OrderDate.setText(orderlist.get(position).getTransactionDate());

        holder.Product.setText(orderlist.get(position).getProductName());

        holder.Order_No.setText(orderlist.get(position).getOrderNo());

        holder.OrderStatus.setText(orderlist.get(position).getOrderStatus());
        holder.Debit.setText(orderlist.get(position).getDebit());

    }

    @Override
    public int getItemCount() {
        return orderlist.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView OrderDate, Product, Order_No, Debit,OrderStatus;

        LinearLayout linearLayout;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            OrderDate = itemView.findViewById(R.id.OrderDate);

            Product = itemView.findViewById(R.id.Product);

            Order_No = itemView.findViewById(R.id.Order_No);

            Debit = itemView.findViewById(R.id.Debit);

            OrderStatus = itemView.findViewById(R.id.OrderStatus);



        }
    }
}
