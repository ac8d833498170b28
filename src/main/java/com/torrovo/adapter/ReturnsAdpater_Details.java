/*
 * Shows one product per list row in a return's detail screen, binding each row from the
 * ReturnsModel list passed in. getView inflates returns_item_list_detail on every call, loads
 * regular and semibold fonts, and fills name, price, color, size, ordered and returned quantity,
 * and reason. Values are shown bare, without labels. The image is loaded through Picaso_Lib, and
 * tapping it starts ProductDetailsActivity with that row's id under "product_id". A binding
 * exception is printed and the partly filled row, or null, is returned.
 */
package com.torrovo.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torrovo.Pojo.ReturnsModel;
import com.torrovo.Utils.Picaso_Lib;
import com.torrovo.luluandsky.ProductDetailsActivity;
import com.torrovo.luluandsky.R;
import com.torrovo.support.SessionManager;

import java.util.ArrayList;

public class ReturnsAdpater_Details extends BaseAdapter {

  /**
   * Held as given; count, item lookup and the image tap all read it live.
   */
  private final ArrayList<ReturnsModel> listData;
  private final LayoutInflater layoutInflater;
  SessionManager sessionManager;
  Context context;
  private Typeface face_one_text;
  private Typeface face_one_text1;


  public ReturnsAdpater_Details(Context context, ArrayList<ReturnsModel> listData) {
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
    try {
        Holder holder = new Holder();
        // A null parent is passed, so the inflated root's layout parameters are not resolved
        // against the list.
        view = layoutInflater.inflate(R.layout.returns_item_list_detail, null);
        face_one_text = Typeface.createFromAsset(context.getAssets(), "fonts/source-sans-pro.regular.ttf");
        face_one_text1 = Typeface.createFromAsset(context.getAssets(), "fonts/source-sans-pro.semibold.ttf");

        holder.productName = (TextView) view.findViewById(R.id.productName);
        holder.ret_quantity = (TextView) view.findViewById(R.id.return_qty);
        holder.prices = (TextView) view.findViewById(R.id.prices);
        holder.color = (TextView) view.findViewById(R.id.color);
        holder.quantity = (TextView) view.findViewById(R.id.quantity);
        holder.sizes = (TextView) view.findViewById(R.id.sizes);
        holder.price_name = (TextView) view.findViewById(R.id.price);
        holder.reason_refund = (TextView) view.findViewById(R.id.reason_refund);
        holder.imageOrder = (ImageView) view.findViewById(R.id.imageOrder);
        holder.productName.setText(listData.get(position).getName());
        // Concatenating "" converts the price to a string before setText.
        holder.prices.setText(listData.get(position).getPrice() + "");
        holder.view = view.findViewById(R.id.view_line);

        holder.productName.setTypeface(face_one_text1);
        holder.prices.setTypeface(face_one_text);
        holder.color.setTypeface(face_one_text);
        holder.sizes.setTypeface(face_one_text);
        holder.color.setTypeface(face_one_text);
        holder.price_name.setTypeface(face_one_text);
        holder.quantity.setTypeface(face_one_text);
        holder.reason_refund.setTypeface(face_one_text);
        holder.ret_quantity.setTypeface(face_one_text);

        // The returned quantity goes through the same "" conversion, so a numeric value shows as
        // its decimal text.
        holder.ret_quantity.setText(listData.get(position).getRetqty() + "");
        if (listData.get(position).getColor() != null) {
          // A null color leaves the field with its layout default rather than the text "null".
          holder.color.setText("" + listData.get(position).getColor());
        }
        holder.sizes.setText("" + listData.get(position).getSize());
        // A null size throws here after "null" was already written above; the catch then skips
        // quantity, reason, image and the click handler.
        if (listData.get(position).getSize().equals("")) {
          holder.sizes.setVisibility(View.GONE);
        } else {
          holder.sizes.setVisibility(View.VISIBLE);
        }

        holder.quantity.setText(listData.get(position).getQty());
        holder.reason_refund.setText(listData.get(position).getReason());


        // Loads asynchronously, with the default thumbnail shown while loading and on error,
        // cropped to fill the view.
        Picaso_Lib.getsInstance()
                .Getting_Data()
                .load(listData.get(position).getImage())
                .placeholder(R.drawable.category_default_thumb_img)
                .error(R.drawable.category_default_thumb_img)
                .fit().centerCrop()
                .into(holder.imageOrder);

        // The listener reads listData when tapped, using the position captured at bind time, and
        // runs outside this method's try block.
        holder.imageOrder.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(context, ProductDetailsActivity.class);
            intent.putExtra("product_id",listData.get(position).getId() );
            // Starting an activity from a Context that is not an Activity, without
            // FLAG_ACTIVITY_NEW_TASK, throws on Android, so the adapter expects an Activity
            // context.
            context.startActivity(intent);
          }
        });
    } catch (Exception e) {
      e.printStackTrace();
    }

    return view;
  }

  /**
   * Instantiated per getView call and not stored on the row, so it only groups this call's view
   * references.
   */
  public class Holder {
    TextView grandText, color_text,ret_quantity, reason_refund;
    ImageView imageOrder;
    TextView productName;
    TextView prices;
    TextView sizes;
    TextView color;
    TextView quantity;
    TextView sizes_text;
    View view;
    TextView price_name;
  }
}
