/*
 * Shows one returned product per list row, taking each row from the ReturnsModel list passed in.
 * getCount, getItem and getItemId read that list directly, and a row's position doubles as its id.
 * getView inflates returned_items on every call, loads two fonts from assets, fills the text
 * fields and hands the image URL to the shared Picaso_Lib loader. An exception thrown while
 * binding is printed, and the row is returned as far as it got, or null if inflation itself threw.
 */
package com.torrovo.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovo.Pojo.ReturnsModel;
import com.torrovo.Utils.Picaso_Lib;
import com.torrovo.luluandsky.R;
import com.torrovo.support.SessionManager;

import java.util.ArrayList;

public class Returned_ItemsAdpater_Details extends BaseAdapter {
  /**
   * The list is stored as given and read on every call, so the caller's later edits to it show up
   * in rows built afterwards.
   */
  private final ArrayList<ReturnsModel> listData;
  private final LayoutInflater layoutInflater;
  SessionManager sessionManager;
  /**
   * Both typeface fields are overwritten in every getView call; they only carry the loaded fonts
   * between statements within one call.
   */
  private Typeface face_one_text;
  private Typeface face_one_text1;
  Context context;

  public Returned_ItemsAdpater_Details(Context context, ArrayList<ReturnsModel> listData) {
    this.listData = listData;
    layoutInflater = LayoutInflater.from(context);
    this.context = context;
    sessionManager = new SessionManager(context);
  }

   @Override
  public int getCount() {
    return listData.size();
  }

   @Override
  public Object getItem(int position) {
    return listData.get(position);
  }

   @Override
  public long getItemId(int position) {
    return position;
  }

   @Override
  public View getView(final int position, View convertView, ViewGroup parent) {
    // A fresh row is inflated on every call; convertView is not reused.
    View view = null;
    try{
        Holder holder = new Holder();
        // Inflating with a null parent means the row's root layout parameters are not resolved
        // against the list.
        view = layoutInflater.inflate(R.layout.returned_items, null);
        face_one_text = Typeface.createFromAsset(context.getAssets(), "fonts/source-sans-pro.regular.ttf");
        face_one_text1 = Typeface.createFromAsset(context.getAssets(), "fonts/source-sans-pro.semibold.ttf");
        holder.productName = (TextView) view.findViewById(R.id.productName);
        holder.prices = (TextView) view.findViewById(R.id.prices);
        holder.color = view.findViewById(R.id.color);
        holder.quantity = view.findViewById(R.id.quantity);
        holder.returned_qty = view.findViewById(R.id.return_qty);
        holder.sizes = view.findViewById(R.id.sizes);
        holder.price_name = view.findViewById(R.id.price);
        holder.reason_refund = view.findViewById(R.id.reason_refund);
        holder.imageOrder = (ImageView) view.findViewById(R.id.imageOrder);
        holder.productName.setText(listData.get(position).getName());
        // Appending "" turns the price into text whatever its type, so setText receives a string.
        holder.prices.setText(listData.get(position).getPrice() + "");
        holder.view = view.findViewById(R.id.view_line);

        holder.productName.setTypeface(face_one_text1);
        holder.prices.setTypeface(face_one_text);
        holder.color.setTypeface(face_one_text);
        holder.sizes.setTypeface(face_one_text);
        holder.color.setTypeface(face_one_text);
        holder.returned_qty.setTypeface(face_one_text);
        holder.price_name.setTypeface(face_one_text);
        holder.quantity.setTypeface(face_one_text);
        holder.reason_refund.setTypeface(face_one_text);

        // When color is null, the color view keeps whatever text the layout gives it.
        if (listData.get(position).getColor() != null) {
          holder.color.setText("Color: " + listData.get(position).getColor());
        }
        holder.sizes.setText("Size : " + listData.get(position).getSize());
        // getSize() must not be null; a null size first yields "Size : null" on the line above,
        // then throws here, and the catch leaves returned quantity, quantity, reason and image
        // unset.
        if (listData.get(position).getSize().equals("")) {
          holder.sizes.setVisibility(View.GONE);
        } else {
          holder.sizes.setVisibility(View.VISIBLE);
        }
        holder.returned_qty.setText("Returned quantity : " + listData.get(position).getRetqty());

        // Ordered quantity is shown bare, without the label the returned quantity gets.
        holder.quantity.setText(listData.get(position).getQty());

        holder.reason_refund.setText(listData.get(position).getReason());
        // The image loads asynchronously; the same default thumbnail is shown while loading and on
        // failure, and fit with centerCrop scales it to the ImageView's bounds.
        Picaso_Lib.getsInstance()
                .Getting_Data()
                .load(listData.get(position).getImage())
                .placeholder(R.drawable.category_default_thumb_img)
                .error(R.drawable.category_default_thumb_img)
                .fit().centerCrop()
                .into(holder.imageOrder);

        holder.imageOrder.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
          }
        });
    }catch(Exception e){
      e.printStackTrace();
    }
    return view;
  }

  /**
   * A Holder is built fresh per row and never attached to the view, so it only groups the view
   * lookups within one getView call.
   */
  public class Holder {
    TextView grandText, color_text, qty_text,returned_qty,reason_refund;
    ImageView imageOrder;
    TextView productName;
    TextView prices;
    TextView color;
    TextView quantity;
    TextView sizes;
    View view;
    TextView price_name;
  }
}
