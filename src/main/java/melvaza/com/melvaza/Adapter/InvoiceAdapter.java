/*
 * Shows each InvoiceModel as a row with its upload date, an invoice image loaded by Glide and a
 * status text. Tapping the image opens a full-screen dialog that loads the same image larger. The
 * dialog closes only through its close icon. The list is the caller's own and is read directly at
 * each bind.
 */
package melvaza.com.melvaza.Adapter;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import melvaza.com.melvaza.Model.InvoiceModel;
import melvaza.com.melvaza.R;

public class InvoiceAdapter  extends  RecyclerView.Adapter<InvoiceAdapter.MyViewHolder>{
    Context context;
    List<InvoiceModel> InvoiceList;
    public class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView invoice;private TextView invoicedate,status;
/**
 * Holds the raw upload date of the row last bound to this holder.
 */
String date;
        public MyViewHolder(View view) {
            super(view);
            invoicedate =  view.findViewById(R.id.invoicedate_text);
            invoice =  view.findViewById(R.id.invoice_image);
            status =  view.findViewById(R.id.status_text);

        }
    }
    public InvoiceAdapter(Context context,List<InvoiceModel> invoiceList) {
        this.context=context;
        this.InvoiceList=invoiceList;
    }
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflatedView = LayoutInflater.from(parent.getContext()).inflate(R.layout.invoiceitem, parent, false);
        return new MyViewHolder(inflatedView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.date = InvoiceList.get(position).getInvoiceUploadDate();
        // Only the text before the first space is shown. A value made of a date, a space and a
        // time shows just the date part; a value with no space is shown whole.
        String[] parts = holder.date.split(" ");
        String part1 = parts[0];
        holder.invoicedate.setText(part1);

        // The value from getInvoice is passed to Glide as a string source, so it must be an
        // address or path Glide can load.
        Glide.with(context).load(InvoiceList.get(position).getInvoice()).into(holder.invoice);
        holder.status.setText(InvoiceList.get(position).getStatus());

        holder.invoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                final Dialog dialog = new Dialog(context, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
                dialog.setContentView(R.layout.imageviewdialog);
                dialog.setTitle("RX Purchase");
                // Not cancelable, so the back key and touches outside do not close it; the close
                // icon is the only way out.
                dialog.setCancelable(false);
                ImageView image = (ImageView) dialog.findViewById(R.id.image_view);
                ImageView cancel = (ImageView) dialog.findViewById(R.id.closedialog);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });

                // Uses the position captured at bind time; the item is looked up again in the list
                // when the image is tapped.
                String data = InvoiceList.get(position).getInvoice();
                Glide.with(context).load(data).into(image);



                dialog.show();
            }
        });
    }

    @Override
    public int getItemCount() {
        return InvoiceList.size();
    }
}
