/*
 * Shows one row per ordered item with status, images, price, size, colour and quantity, plus a
 * Details link and one action button whose label comes from the item's allow flags. On tap, the
 * button's label picks the branch: Track opens a bottom sheet with courier data and a nested
 * TrackingAdapter, Return starts Return_OrderDetails, and Cancel asks for confirmation before
 * posting a cancel request through Retrofit. The tapped row's position is kept in mPosition so the
 * asynchronous cancel response can patch that entry in the shared list and refresh only its row.
 */
package com.torrovo.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.squareup.picasso.Picasso;
import com.torrovo.Controller.Controller;
import com.torrovo.Netwok_Calling.RetrofitClient;
import com.torrovo.Pojo.myOrder.CancelOrderResponse;
import com.torrovo.Pojo.myOrder.ItemsItem;
import com.torrovo.Pojo.myOrder.MyOrderDetailsRequest;
import com.torrovo.Pojo.myOrder.TrackItemItem;
import com.torrovo.Utils.ConnectionDetector;
import com.torrovo.luluandsky.CustomProgressDialog;
import com.torrovo.luluandsky.MyOrderDetailActivity;
import com.torrovo.luluandsky.R;
import com.torrovo.luluandsky.Return_OrderDetails;
import com.torrovo.support.SessionManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MyOrderItemsAdapter extends RecyclerView.Adapter<MyOrderItemsAdapter.MyViewHolder> {

    Context mContext;
    /**
     * Backing list shared with the caller; the cancel callback edits its entries in place rather
     * than replacing them.
     */
    List<ItemsItem> items;
    private ConnectionDetector detector;
    SessionManager sessionManager;
    /**
     * Created on the first cancel and reused for every later one.
     */
    private ProgressDialog progressDialog;
    /**
     * Position of the last row whose action button was tapped; the cancel callback reads it when
     * the response arrives, so it reflects whichever tap came last by then.
     */
    private int mPosition;

    public MyOrderItemsAdapter(Context mContext, List<ItemsItem> items) {
        this.mContext = mContext;
        this.items = items;
        detector = new ConnectionDetector(mContext);
        sessionManager = new SessionManager(mContext);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.my_order_list_item, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, int position) {
        ItemsItem item = items.get(position);
        Picasso.get().load(item.getStatusImage()).into(holder.img_status);
        holder.tv_order_status.setText(item.getStatus());
        // An empty status message hides the date line; the text is assigned in both cases.
        if (item.getStatusMsg().equalsIgnoreCase("")) {
            holder.tv_order_date.setVisibility(View.GONE);
        } else {
            holder.tv_order_date.setVisibility(View.VISIBLE);
        }
        holder.tv_order_date.setText(item.getStatusMsg());
        Picasso.get().load(item.getItemImage()).into(holder.product_image);
        holder.tv_productName.setText(item.getItemName());
        holder.prices.setText(String.valueOf(item.getItemTotal()));
        // parseColor expects a colour string such as "#ec462b"; any other format throws
        // IllegalArgumentException.
        holder.tv_order_status.setTextColor(Color.parseColor(item.getStatusColor()));
        // Size and colour lines are hidden when the value is null or empty, so a recycled row
        // never shows a previous item's size or colour.
        if (item.getItemSize() != null && !item.getItemSize().equals("")) {
            holder.sizes.setVisibility(View.VISIBLE);
            holder.sizes.setText("Size : " + item.getItemSize());
        } else {
            holder.sizes.setVisibility(View.GONE);
        }
        if (item.getItemColor() != null && !item.getItemColor().equals("")) {
            holder.tv_color.setVisibility(View.VISIBLE);
            holder.tv_color.setText("Color : " + item.getItemColor());
        } else {
            holder.tv_color.setVisibility(View.GONE);
        }
        holder.quantity.setText("Quantity : " + item.getItemQty());
        // The Details screen receives the whole item as an extra plus its order and item ids.
        holder.tv_details.setOnClickListener(v -> {
            Intent intent = new Intent(mContext, MyOrderDetailActivity.class);
            intent.putExtra("itemDetail", item);
            intent.putExtra("orderId", item.getOrderId());
            intent.putExtra("itemId", item.getItemId());
            mContext.startActivity(intent);
        });

        // Reset first because rows are recycled; a holder reused from an item that had an action
        // must not keep its old label.
        holder.tv_track.setVisibility(View.GONE);
        holder.tv_track.setText("");
        // The checks run in order and each overwrites the label, so when several flags are 0 the
        // last wins: Track over Return over Cancel. For example, allowCancel 0, allowReturn 0 and
        // allowTrack 1 shows Return.
        if (item.getAllowCancel() == 0) {
            holder.tv_track.setVisibility(View.VISIBLE);
            holder.tv_track.setText("Cancel");
        }
        if (item.getAllowReturn() == 0) {
            holder.tv_track.setVisibility(View.VISIBLE);
            holder.tv_track.setText("Return");
        }
        if (item.getAllowTrack() == 0) {
            holder.tv_track.setVisibility(View.VISIBLE);
            holder.tv_track.setText("Track");
        }
        // The branch is chosen from the label text set above, so these strings must match those
        // labels; an empty label does nothing. The position used is the one captured at bind time.
        holder.tv_track.setOnClickListener(v -> {
            mPosition = position;
            if (holder.tv_track.getText().toString().equalsIgnoreCase("Track")) {
                showBottomSheetDialog(item);
            } else if (holder.tv_track.getText().toString().equalsIgnoreCase("Cancel")) {
                showDialog(mContext, "Are you sure you want to cancel this order?", item.getOrderId(), item.getItemId());
            } else if (holder.tv_track.getText().toString().equalsIgnoreCase("Return")) {
                returnOrder(item);
            }
        });
    }

    /**
     * The confirmation dialog ignores back presses and outside taps; only its two buttons close
     * it.
     */
    private void showDialog(Context mContext, String msg, String orderId, String itemId) {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_screen);
        TextView text = dialog.findViewById(com.payu.ui.R.id.text);
        text.setText(msg);

        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        yes.setOnClickListener(v -> {
            try {
                dialog.dismiss();

                // With no connection no request is sent, and the connectivity settings alert is
                // shown instead.
                if (detector.isConnectingToInternet()) {
                    cancelOrder(orderId, itemId);
                } else {
                    detector.showSettingsAlert();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        });
        dialog.show();
    }

    /**
     * Shows the progress dialog, builds a Retrofit client carrying the session's authorization
     * header, and posts the order and item ids; the dialog is dismissed on both response and
     * failure.
     */
    private void cancelOrder(String orderid, String itemid) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(mContext);
        }
        progressDialog.show();
        String headerAuthorization = sessionManager.getHeaderAuth();
        Controller apiService =
                RetrofitClient.getRetrofitClientUserHeader(headerAuthorization).create(Controller.class);
        MyOrderDetailsRequest request = new MyOrderDetailsRequest();
        request.setOrderid(orderid);
        request.setItemid(itemid);
        Call<CancelOrderResponse> call = apiService.myOrderCancel(request);
        call.enqueue(new Callback<CancelOrderResponse>() {
            @Override
            public void onResponse(Call<CancelOrderResponse> call, Response<CancelOrderResponse> response) {
                progressDialog.dismiss();
                // Only a non-null body whose success field reads "true" in any case counts;
                // otherwise the list is left unchanged.
                if (response.body() != null && response.body().getSuccess().equalsIgnoreCase("true")) {
                    // Rewrites the entry at mPosition to a fixed cancelled status, message, colour
                    // and image, and sets allowCancel to 1 so the next bind no longer picks Cancel
                    // from that flag.
                    items.get(mPosition).setStatus("Cancelled");
                    items.get(mPosition).setStatusMsg("Cancelled");
                    items.get(mPosition).setStatusImage("https://images.store.example/fit-in/100x100/c46a684c-ab42-4e06-b225-5637924b47b3/wysiwyg/sale/Cancelled.png");
                    items.get(mPosition).setStatusColor("#ec462b");
                    items.get(mPosition).setAllowCancel(1);
                    notifyItemChanged(mPosition);
                }
            }

            @Override
            public void onFailure(Call<CancelOrderResponse> call, Throwable t) {
                progressDialog.dismiss();
            }
        });


    }


    /**
     * The return screen gets an empty payment status together with the order date and the current
     * status.
     */
    private void returnOrder(ItemsItem itemDetail) {
        Intent intent = new Intent(mContext, Return_OrderDetails.class);
        intent.putExtra("orderId", itemDetail.getOrderId());
        intent.putExtra("itemId", itemDetail.getItemId());
        intent.putExtra("payment_status", "");
        intent.putExtra("placed_order", itemDetail.getOrderDate());
        intent.putExtra("status", itemDetail.getStatus());
        mContext.startActivity(intent);
    }


    /**
     * Fills the sheet with tracking number and courier name; the tracking list gets a layout
     * manager and adapter only when the item has at least one tracking entry, otherwise it stays
     * empty.
     */
    private void showBottomSheetDialog(ItemsItem itemDetail) {
        BottomSheetDialog dialog = new BottomSheetDialog(mContext);
        dialog.setContentView(R.layout.bottom_sheet_track_item);
        TextView tv_track = dialog.findViewById(R.id.tv_tracking_no);
        TextView tv_course_name = dialog.findViewById(R.id.tv_courier_name);
        ImageView iv_close = dialog.findViewById(R.id.img_close);


        tv_track.setText(itemDetail.getTrackNo());
        tv_course_name.setText(itemDetail.getTrackCourier());

        RecyclerView mRecyclerView = dialog.findViewById(R.id.recyclerView_tracking);
        List<TrackItemItem> trackItem = itemDetail.getTrackItem();
        if (trackItem != null && trackItem.size() > 0) {
            TrackingAdapter mAdapter = new TrackingAdapter(mContext, trackItem);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
            mRecyclerView.setAdapter(mAdapter);
        }

        iv_close.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holds the row's views, looked up once per inflated layout so each bind avoids repeated
     * findViewById calls.
     */
    public static class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView img_status, product_image;
        TextView tv_order_status, tv_order_date, tv_productName, tv_price, prices, sizes, tv_color, quantity, tv_details, tv_track;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            img_status = itemView.findViewById(R.id.img_status);
            product_image = itemView.findViewById(R.id.product_image);
            tv_order_status = itemView.findViewById(R.id.tv_order_status);
            tv_order_date = itemView.findViewById(R.id.tv_order_date);
            tv_productName = itemView.findViewById(R.id.tv_productName);
            tv_price = itemView.findViewById(R.id.tv_price);
            prices = itemView.findViewById(R.id.prices);
            sizes = itemView.findViewById(R.id.sizes);
            tv_color = itemView.findViewById(R.id.tv_color);
            quantity = itemView.findViewById(R.id.quantity);
            tv_details = itemView.findViewById(R.id.tv_details);
            tv_track = itemView.findViewById(R.id.tv_track);
        }
    }

}
