/*
 * Shows the user's wishlist as grid cells and handles removing an item. getView builds each cell
 * from a Wishlist_Pojo and tags the move-to-bag and remove buttons with the cell position.
 * Move-to-bag clicks go to the IntializeInteface set through Intialize_Interface. A remove click
 * opens a confirmation dialog. On yes, if the device is online, Delete_Wishlist_Task posts the ids
 * to the removal endpoint and, on success, drops the item from the local lists and updates the
 * counters. The product_id field carries the id from the click to the task's completion.
 */
package com.torrovo.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.torrovo.Netwok_Calling.OkHttp_Call;
import com.torrovo.Pojo.Wishlist_Pojo;
import com.torrovo.Utils.ConnectionDetector;
import com.torrovo.Utils.Picaso_Lib;
import com.torrovo.Utils.Utils;
import com.torrovo.luluandsky.CustomProgressDialog;
import com.torrovo.luluandsky.MyWishListActivity;
import com.torrovo.luluandsky.R;
import com.torrovo.support.AppConstant;
import com.torrovo.support.SessionManager;

import java.util.ArrayList;

import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class WishlistGridImageAdapter extends BaseAdapter {

    /**
     * Optional; move-to-bag clicks do nothing until Intialize_Interface sets it.
     */
    private IntializeInteface intializeInteface;
    private Context mContext;
    private ArrayList<Wishlist_Pojo> productlist;
    /**
     * Set by the last remove click and read again in Delete_Wishlist_Task.onPostExecute, where it
     * is removed from AppConstant.Wishlist.
     */
    private String product_id = "";
    private SessionManager sessionManager;
    private Typeface face_one_text;
    private boolean success;
    /**
     * The caller's counter view. After each removal it shows productlist.size(), and it is hidden
     * when the list empties.
     */
    private TextView wishlist_count;
    private ConnectionDetector cd;

    public WishlistGridImageAdapter(Context c, ArrayList<Wishlist_Pojo> productlist, TextView wishlist_counter) {
        mContext = c;
        this.productlist = productlist;
        notifyDataSetChanged();
        cd = new ConnectionDetector(mContext);
        wishlist_count = wishlist_counter;
        sessionManager = new SessionManager(mContext);
    }

    public void Intialize_Interface(IntializeInteface intializeInteface) {
        this.intializeInteface = intializeInteface;
    }

    public int getCount() {
        return productlist.size();
    }

    public Object getItem(int position) {
        return productlist.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * A new cell is inflated on every call and the passed-in view is not reused, so the ViewHolder
     * is only a local bundle of lookups. If an exception is thrown, it is printed and the method
     * returns the cell built so far, or the incoming view.
     */
    public View getView(final int position, View grid, ViewGroup parent) {
        try {
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            face_one_text = Typeface.createFromAsset(mContext.getAssets(), "fonts/source-sans-pro.regular.ttf");
            ViewHolder holder = new ViewHolder();

            grid = inflater.inflate(R.layout.custom_wishlist, null);
            holder.itemName = (TextView) grid.findViewById(R.id.grid_text);
            holder.itemImage = (ImageView) grid.findViewById(R.id.grid_image);
            holder.itemPrice = (TextView) grid.findViewById(R.id.price);
            holder.special_price = (TextView) grid.findViewById(R.id.price1);
            holder.rs = (TextView) grid.findViewById(R.id.rs);
            holder.percent = (TextView) grid.findViewById(com.payu.ui.R.id.percent);
            holder.movetobag = (TextView) grid.findViewById(R.id.movetobag);
            holder.remove = (TextView) grid.findViewById(R.id.remove);
            holder.itemPrice.setTypeface(face_one_text);
            holder.percent.setTypeface(face_one_text);
            holder.itemName.setTypeface(Utils.SettingTypeFace(mContext));

            try {
                // Positions are stored as view tags so the shared click listeners know which item
                // was tapped; the Integer tag is unboxed on click.
                holder.movetobag.setTag(position);
                holder.remove.setTag(position);


                // An empty image URL hides the image and leaves the name and prices unset. A
                // non-empty one fills them and loads the image through Picaso_Lib, which shows the
                // default drawable while loading and on error.
                if (!productlist.get(position).getImage().equals("")) {

                    holder.itemPrice.setText(mContext.getString(R.string.Rs) + (productlist.get(position).getPrice()));
                    holder.itemName.setText(productlist.get(position).getName());
                    holder.special_price.setText(productlist.get(position).getSpecial_price());

                    try {
                        Picaso_Lib.getsInstance().Getting_Data()
                                .load(productlist.get(position).getImage())
                                .placeholder(R.drawable.category_default_img)
                                .error(R.drawable.category_default_img)
                                .into(holder.itemImage);

                    } catch (Exception e) {

                    }

                    holder.itemImage.setVisibility(View.VISIBLE);
                    holder.rs.setVisibility(View.VISIBLE);

                } else {
                    holder.rs.setVisibility(View.VISIBLE);
                    holder.itemImage.setVisibility(View.GONE);
                }


                // Any special price other than "0" marks the regular price with the back drawable
                // and grey text, e.g. price 1500 with special price 1200.
                if (!productlist.get(position).getSpecial_price().equals("0")) {
                    holder.itemPrice.setBackground(mContext.getResources().getDrawable(R.drawable.back));
                    holder.itemPrice.setTextColor(Color.GRAY);
                }

                productlist.get(position).getStock().equals("0");

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Either "0" or "" counts as no discount. INVISIBLE rather than GONE keeps the view's
            // space in the layout.
            if (productlist.get(position).getOff().equals("0") || productlist.get(position).getOff().equals("")) {
                holder.percent.setVisibility(View.INVISIBLE);
            } else {
                holder.percent.setVisibility(View.VISIBLE);
                holder.percent.setText("(" + productlist.get(position).getOff() + "% Off)");
            }


            holder.movetobag.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();

                    try {

                        if (intializeInteface != null) {
                            intializeInteface.size1(pos);
                        }
                    } catch (Exception e) {
                    }
                }
            });

            holder.remove.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final int pos = (int) v.getTag();

                    try {
                        // The id is read only when pos is inside the list; otherwise product_id
                        // keeps its earlier value.
                        if (productlist != null && productlist.size() > pos) {
                            product_id = productlist.get(pos).getId();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    showDialog(mContext, "Remove item from wishlist?", product_id, pos);
                }
            });


        } catch (Exception e) {
            e.printStackTrace();
        }
        return grid;
    }

    static class ViewHolder {

        TextView itemName, remove, movetobag, itemPrice, percent, rs;
        TextView special_price;
        ImageView itemImage;
    }

    public interface IntializeInteface {

        void size1(int pos);
        void size(int pos);

    }

    public void showDialog(Context activity, String msg, final String product_id, final int position) {
        try {
            final Dialog dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back presses and outside touches don't close it; only yes or
            // cancel do.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.alert_screen);
            TextView text = (TextView) dialog.findViewById(com.payu.ui.R.id.text);
            text.setText(msg);
            TextView y = (TextView) dialog.findViewById(R.id.yes);
            TextView n = (TextView) dialog.findViewById(R.id.cancel);

            y.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The dialog closes before the connectivity check, so it goes away whether or
                    // not the request starts.
                    dialog.dismiss();
                    try {
                        if (cd.isConnectingToInternet()) {
                            // Arguments are positional: user id, product id, then the position as
                            // a string, matching params[0] to params[2] in doInBackground.
                            new Delete_Wishlist_Task().execute(sessionManager.getUserId(), product_id, String.valueOf(position));
                        } else {
                            // When offline, nothing is sent and the item stays in the list.
                            cd.showSettingsAlert();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            n.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A new instance is made for each confirmed removal, so its progress dialog and pos belong to
     * that one request.
     */
    private class Delete_Wishlist_Task extends AsyncTask<String, String, String> {
        Response response;
        ProgressDialog progressDialog;

        int pos;

        protected void onPreExecute() {
            // A fresh task has no dialog yet, so this branch creates and shows one.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(mContext);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... params) {
            // The position is parsed back from its string form; a non-numeric value throws here,
            // before the request is sent.
            pos = Integer.valueOf(params[2]);

            JSONObject jsonObject = new JSONObject();
            try {
                // The request body is {"customerid": ..., "productid": ...}, built from the first
                // two params.
                jsonObject.put("customerid", params[0]);
                jsonObject.put("productid", params[1]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                response = OkHttp_Call.Calling_Network_WithJSONObj("https://apiv3.shop.example/rest/V1/doWishlistRemove", jsonObject, sessionManager.getHeaderAuth());
                // Returns the raw body text, or null when there is no response or the call throws;
                // on null, onPostExecute only closes the progress dialog.
                return response != null ? response.body().string() : null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        protected void onPostExecute(String temp) {
            if (temp != null) {
                try {
                    JSONObject obb = new JSONObject(temp);
                    // getBoolean throws if "success" is missing or is not a boolean, and the catch
                    // below shows that message in a toast.
                    success = obb.getBoolean("success");
                    if (success) {
                        // An expanded bottom sheet is closed first. setHideable(true) comes before
                        // STATE_HIDDEN because BottomSheetBehavior will not hide a sheet that
                        // isn't hideable.
                        if(MyWishListActivity.Companion.getBehavior().getState()==BottomSheetBehavior.STATE_EXPANDED){
                            MyWishListActivity.Companion.getBehavior().setHideable(true);
                            MyWishListActivity.Companion.getBehavior().setState(BottomSheetBehavior.STATE_HIDDEN);
                        }
                        Toast.makeText(mContext, obb.optString("data"), Toast.LENGTH_LONG).show();
                        // Removing at pos from both productlist and the activity's list_size keeps
                        // the two lists index-aligned. With 3 items and pos 1, both shrink to 2,
                        // and the counter and the session value become 2.
                        productlist.remove(pos);
                        MyWishListActivity.Companion.getList_size().remove(pos);
                        AppConstant.Wishlist.remove(product_id);
                        wishlist_count.setText("" + productlist.size());
                        sessionManager.setWishListCounter(productlist.size());
                        notifyDataSetChanged();
                        // At zero items the counter is hidden and the activity shows its
                        // empty-list text.
                        if (productlist.size() == 0) {
                            wishlist_count.setVisibility(View.GONE);
                            MyWishListActivity.Companion.showText();
                        }
                    } else {
                        Toast.makeText(mContext, obb.optString("data"), Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }

            // Dismissed on every path, including a null response or a failed parse.
            progressDialog.dismiss();

            super.onPostExecute(temp);
        }
    }
}
