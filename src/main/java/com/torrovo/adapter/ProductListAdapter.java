/*
 * Displays a mixed list of DataItem entries as product cards, category banners or reel thumbnails,
 * picking the layout from each item's view type string. Product cards show an image, a
 * struck-through price, a special price, discount text in two possible places, an out-of-stock
 * label and a wishlist heart whose colour comes from the shared AppConstant.Wishlist id
 * collection. Tapping the heart adds the product straight away when logged in and not yet
 * wishlisted; otherwise a confirm dialog either removes it or, for logged-out users, opens SignIn.
 * Add and remove go through Retrofit, and on success they update the shared ids, the session
 * wishlist counter and the item's flag, redraw the row and call ProductClickInterface. Taps on any
 * row are passed on only when the context is a ProductDetailsActivityNew.
 */
package com.torrovo.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovo.Controller.Controller;
import com.torrovo.Netwok_Calling.RetrofitClient;
import com.torrovo.Pojo.DoWishListRemoveReq;
import com.torrovo.Pojo.DoWishListRequest;
import com.torrovo.Pojo.RemovePojo;
import com.torrovo.Pojo.WishPojo;
import com.torrovo.Pojo.productDetailItems.DataItem;
import com.torrovo.Utils.Picaso_Lib;
import com.torrovo.Utils.Utils;
import com.torrovo.luluandsky.CustomProgressDialog;
import com.torrovo.luluandsky.ProductDetailsActivityNew;
import com.torrovo.luluandsky.R;
import com.torrovo.luluandsky.SignIn;
import com.torrovo.support.AppConstant;
import com.torrovo.support.SessionManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProductListAdapter extends RecyclerView.Adapter {
    /**
     * Used for string resources, colours, asset fonts, dialogs, toasts and the connection check;
     * row taps act only when it is a ProductDetailsActivityNew.
     */
    Context mContext;
    /**
     * Held by reference, not copied: binding and the wishlist callbacks change each item's
     * wishlist flag in place.
     */
    List<DataItem> dataList;
    /**
     * May be null; both wishlist success paths check it before calling updateWishlist.
     */
    ProductClickInterface productClickInterface;
    /**
     * Created by the first wishlist request and reused after that; it is shown before each call
     * and dismissed in both the response and the failure callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * Supplies login state, user id, the auth header and the stored wishlist count.
     */
    SessionManager sessionManager;

    public ProductListAdapter(Context mContext, List<DataItem> dataList, ProductClickInterface productClickInterface) {
        this.mContext = mContext;
        this.dataList = dataList;
        this.productClickInterface = productClickInterface;
        sessionManager = new SessionManager(mContext);
    }

    /**
     * Maps "product" to 1, "category" to 2 and "reel" to 3. Any other string gives -1, for which
     * onCreateViewHolder builds an empty holder.
     */
    @Override
    public int getItemViewType(int position) {
        if ("product".equals(dataList.get(position).getViewType())) {
            return 1;
        }
        if ("category".equals(dataList.get(position).getViewType())) {
            return 2;
        }
        if ("reel".equals(dataList.get(position).getViewType())) {
            return 3;
        } else {
            return -1;
        }

    }

    /**
     * The numbers from getItemViewType pick the layout and holder; -1 gets a bare View in an
     * anonymous holder, so an item of unknown type still takes a row but shows nothing.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 1:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.product_list_item_view, parent, false);
                viewHolder = new LayoutOneViewHolder(view);
                break;
            case 2:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.product_list_item_view2, parent, false);
                viewHolder = new LayoutTwoViewHolder(view);
                break;
            case 3:
                view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.product_list_item_view3, parent, false);
                viewHolder = new LayoutThreeViewHolder(view);
                break;
            default:
                view = new View(parent.getContext());
                viewHolder = new RecyclerView.ViewHolder(view) {
                };
                break;
        }
        return viewHolder;
    }

    /**
     * Switches on the same strings getItemViewType maps, so each cast matches the holder built for
     * that string; any other string matches no case and the empty holder is left unbound.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        switch (dataList.get(position).getViewType()) {
            case "product":
                LayoutOneViewHolder layoutOneViewHolder = (LayoutOneViewHolder) holder;
                // Load failures inside Picasso show the error drawable, and any exception thrown
                // while building the request is swallowed so the rest of the card still binds.
                try {
                    Picaso_Lib.getsInstance().Getting_Data().load(dataList.get(position).getImage())
                            .placeholder(R.drawable.category_default_img)
                            .error(R.drawable.category_default_img)
                            .into(layoutOneViewHolder.product_image);
                } catch (Exception e) {
                }

                // Moves the label to the top of its parent's drawing order so it sits over the
                // product image.
                layoutOneViewHolder.out_of_stock.bringToFront();
                // Only a stock of exactly 0 shows the label; both branches are needed because
                // recycled holders keep the previous item's visibility.
                if (dataList.get(position).getStock() == 0) {
                    layoutOneViewHolder.out_of_stock.setVisibility(View.VISIBLE);
                } else {
                    layoutOneViewHolder.out_of_stock.setVisibility(View.GONE);
                }

                layoutOneViewHolder.product_name.setText(dataList.get(position).getName());
                // The price is shown with the R.string.Rs prefix in front, so a price of "1999"
                // prints as that prefix followed by 1999.
                layoutOneViewHolder.main_price.setText(mContext.getString(R.string.Rs) + dataList.get(position).getPrice());
                // The strike-through flag is ORed into the existing paint flags, so the flags
                // already set on the text stay set.
                layoutOneViewHolder.main_price.setPaintFlags(layoutOneViewHolder.main_price.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                layoutOneViewHolder.special_price.setText(mContext.getString(R.string.Rs) + dataList.get(position).getSpecial());

                // The price and the colour are checked here. A non-empty colour must be a string
                // that Color.parseColor accepts, such as "#RRGGBB"; otherwise it throws.
                String mainPriceColor = dataList.get(position).getMainPriceColor();
                // The colour is applied only when the price is non-null and a colour is given;
                // otherwise the colour already on the view is left as it is.
                if (dataList.get(position).getPrice() != null && mainPriceColor != null && !mainPriceColor.isEmpty()) {
                    layoutOneViewHolder.main_price.setTextColor(Color.parseColor(mainPriceColor));
                }

                String specialPriceColor = dataList.get(position).getSpecialPriceColor();
                if (dataList.get(position).getSpecial() != null && specialPriceColor != null && !specialPriceColor.isEmpty()) {
                    layoutOneViewHolder.special_price.setTextColor(Color.parseColor(specialPriceColor));
                }

                // An off value of "0" or "" hides the inline text; "25" shows "(25% Off)". The
                // text is set in both branches, and the placement flags below can override this
                // visibility.
                if (!dataList.get(position).getOff().equals("0") && !dataList.get(position).getOff().equals("")) {
                    layoutOneViewHolder.discount_percent.setVisibility(View.VISIBLE);
                    layoutOneViewHolder.discount_percent.setText("(" + dataList.get(position).getOff() + "% Off)");
                } else {
                    layoutOneViewHolder.discount_percent.setText("(" + dataList.get(position).getOff() + "% Off)");
                    layoutOneViewHolder.discount_percent.setVisibility(View.GONE);
                }

                // The top and bottom flags pick where the discount shows: "1"/"0" shows only the
                // corner badge, "0"/"1" only the inline text, "1"/"1" both, and any other pair
                // neither. These override the step above, so "0"/"1" shows the inline text even
                // when off is "0".
                if (dataList.get(position).getShowPercentageOffTop().equals("1") && dataList.get(position).getShowPercentageOffBottom().equals("0")) {
                    layoutOneViewHolder.frame_off.setVisibility(View.VISIBLE);
                    layoutOneViewHolder.tv_off.setText("-" + dataList.get(position).getOff() + "%");
                    layoutOneViewHolder.discount_percent.setVisibility(View.GONE);
                } else if (dataList.get(position).getShowPercentageOffTop().equals("0") && dataList.get(position).getShowPercentageOffBottom().equals("1")) {
                    layoutOneViewHolder.frame_off.setVisibility(View.GONE);
                    layoutOneViewHolder.discount_percent.setVisibility(View.VISIBLE);
                } else if (dataList.get(position).getShowPercentageOffTop().equals("1") && dataList.get(position).getShowPercentageOffBottom().equals("1")) {
                    layoutOneViewHolder.frame_off.setVisibility(View.VISIBLE);
                    layoutOneViewHolder.tv_off.setText("-" + dataList.get(position).getOff() + "%");
                    layoutOneViewHolder.discount_percent.setVisibility(View.VISIBLE);
                } else {
                    layoutOneViewHolder.frame_off.setVisibility(View.GONE);
                    layoutOneViewHolder.discount_percent.setVisibility(View.GONE);
                }

                // The item's flag is overwritten from the shared id collection on every bind, so
                // an add or remove recorded there shows up here the next time the row binds.
                if (AppConstant.Wishlist.contains(dataList.get(position).getId())) {
                    dataList.get(position).setWishlist("Yes");
                } else {
                    dataList.get(position).setWishlist("No");
                }

                // SRC_IN tints only the icon's opaque pixels: pink when wishlisted, black
                // otherwise.
                if (dataList.get(position).getWishlist().equalsIgnoreCase("Yes")) {
                    layoutOneViewHolder.wishlist.setColorFilter(ContextCompat.getColor(mContext, R.color.pink), PorterDuff.Mode.SRC_IN);
                } else {
                    layoutOneViewHolder.wishlist.setColorFilter(ContextCompat.getColor(mContext, R.color.black), PorterDuff.Mode.SRC_IN);
                }

                // Logged in with flag "No" adds at once; logged in with "Yes" asks for
                // confirmation before removing; logged out shows a prompt whose yes button opens
                // SignIn. The position used is the one captured at bind time.
                layoutOneViewHolder.wishlist.setOnClickListener(view -> {
                    if (sessionManager.getLoginState()) {
                        if (dataList.get(position).getWishlist().equalsIgnoreCase("No")) {
                            executeWishlist(position);
                        } else if (dataList.get(position).getWishlist().equalsIgnoreCase("Yes")) {
                            showDialog(mContext, "Sure you wanna remove it?", position);
                        }
                    } else {
                        showDialog(mContext, "Login to add items to wishlist", position);
                    }
                });

                // Passes the bound position to the activity, which looks the item up itself.
                layoutOneViewHolder.itemView.setOnClickListener(view -> {
                    if (mContext instanceof ProductDetailsActivityNew) {
                        ProductDetailsActivityNew productDetailsActivityNew = (ProductDetailsActivityNew) mContext;
                        productDetailsActivityNew.openProductDetail(position);
                    }
                });
                break;
            // Category rows only load a banner image and hand taps to openProductList.
            case "category":
                LayoutTwoViewHolder layoutTwoViewHolder = (LayoutTwoViewHolder) holder;
                try {
                    Picaso_Lib.getsInstance().Getting_Data().load(dataList.get(position).getCategoryImage())
                            .placeholder(R.drawable.category_default_img)
                            .error(R.drawable.category_default_img)
                            .into(layoutTwoViewHolder.banner_image);
                } catch (Exception e) {
                }

                layoutTwoViewHolder.itemView.setOnClickListener(view -> {
                    if (mContext instanceof ProductDetailsActivityNew) {
                        ProductDetailsActivityNew productDetailsActivityNew = (ProductDetailsActivityNew) mContext;
                        productDetailsActivityNew.openProductList(position);
                    }
                });
                break;
            // Reel rows only load a thumbnail and hand taps to openReels.
            case "reel":
                LayoutThreeViewHolder layoutThreeViewHolder = (LayoutThreeViewHolder) holder;
                try {
                    Picaso_Lib.getsInstance().Getting_Data().load(dataList.get(position).getThumbnailUrl())
                            .placeholder(R.drawable.category_default_img)
                            .error(R.drawable.category_default_img)
                            .into(layoutThreeViewHolder.video_thumb);
                } catch (Exception e) {
                }

                layoutThreeViewHolder.itemView.setOnClickListener(view -> {
                    if (mContext instanceof ProductDetailsActivityNew) {
                        ProductDetailsActivityNew productDetailsActivityNew = (ProductDetailsActivityNew) mContext;
                        productDetailsActivityNew.openReels(position);
                    }
                });
                break;
        }
    }

    /**
     * Inner, not static, because it reads the adapter's mContext to load fonts from assets.
     */
    public class LayoutOneViewHolder extends RecyclerView.ViewHolder {
        ImageView product_image, wishlist;
        TextView tag, product_name, main_price, special_price, discount_percent, tv_tag, tv_off, out_of_stock;
        FrameLayout frame_tag, frame_off;
        Typeface typefaceNormal, typefaceSemiBold;

        public LayoutOneViewHolder(View view) {
            super(view);
            product_image = view.findViewById(R.id.product_image);
            wishlist = view.findViewById(R.id.wishlist);
            tag = view.findViewById(R.id.tag);
            product_name = view.findViewById(R.id.product_name);
            main_price = view.findViewById(R.id.main_price);
            special_price = view.findViewById(R.id.discount_price);
            discount_percent = view.findViewById(R.id.discount_percent);
            frame_tag = view.findViewById(R.id.frame_tag);
            frame_off = view.findViewById(R.id.frame_off);
            tv_tag = view.findViewById(R.id.tv_tag);
            tv_off = view.findViewById(R.id.tv_off);
            out_of_stock = view.findViewById(R.id.out_of_stock);
            // Both typefaces are loaded from assets again for each new holder.
            typefaceNormal = Typeface.createFromAsset(mContext.getAssets(), "fonts/AvenirNextLTPro-Regular.otf");
            typefaceSemiBold = Typeface.createFromAsset(mContext.getAssets(), "fonts/source-sans-pro.semibold.ttf");
            product_name.setTypeface(typefaceNormal);
            main_price.setTypeface(typefaceNormal);
            special_price.setTypeface(typefaceSemiBold);
        }
    }

    /**
     * Adds the product at the position to the user's wishlist on the server; when Utils reports no
     * connection it returns without showing the dialog or making the call.
     */
    private void executeWishlist(int position) {
        if (Utils.isConnectingToInternet(mContext)) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(mContext);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
            // The client carries the session's auth header; the request body pairs the user id
            // with the product id.
            Controller apiService = RetrofitClient.getRetrofitClientUser(sessionManager.getHeaderAuth())
                    .create(Controller.class);
            Call<WishPojo> call = apiService.WishList(new DoWishListRequest(sessionManager.getUserId(), dataList.get(position).getId()));
            // enqueue runs the call in the background; on Android, Retrofit delivers both
            // callbacks on the main thread, so they can touch the views.
            call.enqueue(new Callback<WishPojo>() {
                @Override
                public void onResponse(Call<WishPojo> call, Response<WishPojo> response) {
                    progressDialog.dismiss();
                    // Success needs a non-null body whose success field equals "true"; any other
                    // response only dismisses the dialog and leaves the list as it was.
                    if (response.body() != null && response.body().getSuccess().equals("true")) {
                        // Set to true after each successful add and each successful remove.
                        AppConstant.maxage = true;
                        // The stored count goes up by one, for example from 4 to 5; the remove
                        // path takes one off.
                        int item = sessionManager.getCounterWishlist() + 1;
                        sessionManager.setWishListCounter(item);

                        // The id is added before notifyItemChanged because the rebind re-derives
                        // the flag from this collection; without it the heart would go back to
                        // black.
                        AppConstant.Wishlist.add(dataList.get(position).getId());
                        Toast.makeText(mContext, response.body().getData(), Toast.LENGTH_SHORT).show();
                        dataList.get(position).setWishlist("Yes");

                        notifyItemChanged(position);
                        if (productClickInterface != null) {
                            productClickInterface.updateWishlist();
                        }
                    }
                }

                @Override
                public void onFailure(Call<WishPojo> call, Throwable t) {
                    // Failures are printed and the dialog closed; the row stays unchanged.
                    t.printStackTrace();
                    progressDialog.dismiss();
                }
            });
        }
    }

    /**
     * One non-cancelable dialog serves both as the removal confirm and as the login prompt; the
     * yes button decides what to do from the login state at tap time, not from msg.
     */
    private void showDialog(Context context, String msg, int position) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The back button and outside taps do not close it; only the cancel and yes buttons do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_screen);

        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText(msg);

        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(view -> {
            dialog.dismiss();
        });


        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        yes.setOnClickListener(view -> {
            try {
                dialog.dismiss();
                // When logged in, flag "No" adds and any other flag removes; when logged out,
                // SignIn opens with login_status set to "1".
                if (sessionManager.getLoginState()) {
                    if (dataList.get(position).getWishlist().equalsIgnoreCase("No")) {
                        executeWishlist(position);
                    } else {
                        executeWishlistRemove(position);
                    }
                } else {
                    Intent i = new Intent(context, SignIn.class);
                    i.putExtra("login_status", "1");
                    context.startActivity(i);
                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        });

        dialog.show();
    }

    /**
     * Mirrors executeWishlist with the remove request: same connection check, dialog and success
     * test, but the counter goes down and the id leaves the shared collection.
     */
    private void executeWishlistRemove(int pos) {
        if (Utils.isConnectingToInternet(mContext)) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(mContext);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
            Controller apiService = RetrofitClient.getRetrofitClientUser(sessionManager.getHeaderAuth())
                    .create(Controller.class);
            Call<RemovePojo> call = apiService.WishListRemove(new DoWishListRemoveReq(sessionManager.getUserId(), dataList.get(pos).getId()));
            call.enqueue(new Callback<RemovePojo>() {
                @Override
                public void onResponse(Call<RemovePojo> call, Response<RemovePojo> response) {
                    progressDialog.dismiss();
                    if (response.body() != null && response.body().getSuccess().equals("true")) {
                        AppConstant.maxage = true;
                        // The stored count minus one, for example 5 becomes 4.
                        int item = sessionManager.getCounterWishlist() - 1;
                        sessionManager.setWishListCounter(item);

                        // Removed before notifyItemChanged so the rebind derives "No" and draws
                        // the heart black.
                        AppConstant.Wishlist.remove(dataList.get(pos).getId());
                        Toast.makeText(mContext, response.body().getData(), Toast.LENGTH_SHORT).show();
                        dataList.get(pos).setWishlist("No");

                        notifyItemChanged(pos);

                        if (productClickInterface != null) {
                            productClickInterface.updateWishlist();
                        }
                    }
                }

                @Override
                public void onFailure(Call<RemovePojo> call, Throwable t) {
                    // Only the dialog is closed; the row keeps its current state.
                    progressDialog.dismiss();
                }
            });
        }
    }


    /**
     * Static because it needs no adapter state, only the banner view.
     */
    public static class LayoutTwoViewHolder extends RecyclerView.ViewHolder {
        ImageView banner_image;

        public LayoutTwoViewHolder(View view) {
            super(view);
            banner_image = view.findViewById(R.id.banner_image);
        }
    }

    public static class LayoutThreeViewHolder extends RecyclerView.ViewHolder {
        ImageView video_thumb;

        public LayoutThreeViewHolder(View view) {
            super(view);
            video_thumb = view.findViewById(R.id.video_thumb);
        }
    }

    /**
     * Counts every item, including those of unknown type that bind to empty rows.
     */
    @Override
    public int getItemCount() {
        return dataList.size();
    }

    // Implemented by the adapter's owner to be told when a product's wishlist state changes.
    public interface ProductClickInterface {
        void updateWishlist();
    }
}
