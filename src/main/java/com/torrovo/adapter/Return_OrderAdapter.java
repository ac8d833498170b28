/*
 * Runs the return and exchange screen for one order: each purchased item becomes a list row where
 * the user ticks it, picks a return reason and adjusts the quantity, and the hosting screen's
 * submit action is then validated and posted as a multipart request. The constructor registers the
 * adapter with the hosting Return_OrderDetails screen, which then calls onclick on submit and
 * onsetResult when a reason is chosen. Row state lives in the shared childrenPojo list as string
 * flags: selected_item marks a ticked row, reason_refund "0" means a reason was picked, and
 * is_selected "1" paints the reason text red. The rows and onclick share that list, and onclick
 * also reads the static AppConstant.dataT map of per-item gallery entries. uploadFile sends those
 * entries' photos together with the JSON item list that onclick builds, and then opens the
 * thank-you screen.
 */
package com.torrovo.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.ImageLoader;
import com.torrovo.Controller.Controller;
import com.torrovo.Interface.getReason;
import com.torrovo.Netwok_Calling.RetrofitClient;
import com.torrovo.Pojo.CustomGallery;
import com.torrovo.Pojo.ReturnOrderResponse;
import com.torrovo.Pojo.childrenPojo;
import com.torrovo.Utils.ConnectionDetector;
import com.torrovo.Utils.Picaso_Lib;
import com.torrovo.luluandsky.CustomProgressDialog;
import com.torrovo.luluandsky.ProductDetailsActivity;
import com.torrovo.luluandsky.R;
import com.torrovo.luluandsky.Return_OrderDetails;
import com.torrovo.luluandsky.Returned_Items;
import com.torrovo.luluandsky.ThankYou_Return;
import com.torrovo.support.AppConstant;
import com.torrovo.support.SessionManager;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Return_OrderAdapter extends BaseAdapter implements Return_OrderDetails.ClickInterface {

    /**
     * The caller's list itself, not a copy, so every flag and quantity change made here is visible
     * to the screen that passed it in.
     */
    ArrayList<childrenPojo> Orderlist;
    ConnectionDetector connectionDetector;
    /**
     * Receiver for reason taps on a row; while it is null, taps on the reason text and the arrow
     * do nothing.
     */
    getReason clickInterface;
    private View rowView;
    ImageLoader imageLoader;
    /**
     * Assigned only in getView, so uploadFile depends on at least one row having been bound before
     * a submit.
     */
    SessionManager sessionManager;
    Context context;
    /**
     * JSON array of the ticked items, rebuilt on each onclick pass that gets past the selection
     * checks, and read by uploadFile as the item list field.
     */
    public JSONArray studentIDs;
    String input_value;
    private ProgressDialog progressDialog;
    EditText editText;
    private LayoutInflater inflater;
    private Typeface face_one_text, face_one_text1;


    /**
     * The list is stored by reference and the screen is used both as the Context and as the place
     * to register this adapter, so that screen's submit and reason-result callbacks come back to
     * onclick and onsetResult.
     */
    public Return_OrderAdapter(Return_OrderDetails otherFragment, ArrayList<childrenPojo> list, EditText editText) {
        this.Orderlist = list;
        this.editText = editText;
        this.context = otherFragment;
        inflater = (LayoutInflater) otherFragment.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        otherFragment.SetClickInterface(this);


    }

    /**
     * Set by the owner to receive getReasonid calls carrying the row position and the current
     * reason text.
     */
    public void SetClickInterface(getReason reason) {
        this.clickInterface = reason;

    }

    @Override
    public int getCount() {
        return Orderlist.size();
    }

    @Override
    public Object getItem(int position) {

        // Returns the position boxed as an Integer rather than the childrenPojo, so callers of
        // getItem get no row data.
        return position;
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public void onclick(String type, String mode, String text, String bank_name, String account_holder_name, String bank_account_number, String ifsc, String payment_method, String item, String et_descripton, String et_size, String bitmap) {

        try {
            AppConstant.dataT.size();


            int select_item = 0, reason = 1;
            // Marks each ticked row that still has no reason (reason "0") with is_selected "1" so
            // getView paints its reason text red, clears the mark on ticked rows that do have one,
            // and records whether any row is ticked and whether all ticked rows have a reason.
            for (int i = 0; i < Orderlist.size(); i++) {
                if (Orderlist.get(i).getSelected_item().equals("1")) {
                    select_item = 1;
                    if (!Orderlist.get(i).getReason().equals("0")) {
                        Orderlist.get(i).setIs_selected("0");
                    } else {
                        reason = 0;
                        Orderlist.get(i).setIs_selected("1");
                    }


                }

            }

            if (select_item == 0) {
                Toast.makeText(context, "Select product(s) to return", Toast.LENGTH_SHORT).show();
                // With nothing ticked, every red mark is cleared before the list is redrawn.
                for (int i = 0; i < Orderlist.size(); i++) {

                    Orderlist.get(i).setIs_selected("0");
                }
                notifyDataSetChanged();
            } else {
                if (reason == 0) {
                    Toast.makeText(context, "Select reason for return", Toast.LENGTH_SHORT).show();
                    // Clears marks only on unticked rows, so ticked rows that lack a reason stay
                    // red after the redraw.
                    for (int i = 0; i < Orderlist.size(); i++) {
                        if (Orderlist.get(i).getSelected_item().equals("0")) {
                            Orderlist.get(i).setIs_selected("0");
                        }

                    }
                    notifyDataSetChanged();
                } else {
                    // Each ticked row becomes an object with key, reason, qty, size and comment;
                    // rows with no gallery entry, or an empty map, get empty size and comment.
                    studentIDs = new JSONArray();
                    for (int i = 0; i < Orderlist.size(); i++) {
                        if (Orderlist.get(i).getSelected_item().equals("1")) {
                            JSONObject popupItemsJSONObject = null;
                            try {
                                popupItemsJSONObject = new JSONObject();

                                popupItemsJSONObject.put("key", Orderlist.get(i).getItem_id());
                                popupItemsJSONObject.put("reason", Orderlist.get(i).getReason_id());
                                popupItemsJSONObject.put("qty", Orderlist.get(i).getQty());
                                if (AppConstant.dataT.size() > 0) {
                                    if (AppConstant.dataT.containsKey(Orderlist.get(i).getItem_id())) {
                                        // yes, key is here!
                                        ArrayList<CustomGallery> data = AppConstant.dataT.get(Orderlist.get(i).getItem_id());
                                        // Gallery entries with an empty sdcardPath carry the typed
                                        // size and comment. Entries with a path are photos and
                                        // keep any size and comment already written, or write
                                        // empty strings.
                                        for (int k = 0; k < data.size(); k++) {
                                            if (data.get(k).sdcardPath.equalsIgnoreCase("")) {
                                                popupItemsJSONObject.put("size", data.get(k).size);
                                                popupItemsJSONObject.put("comment", data.get(k).comment);
                                            } else {
                                                // optString returns "" for a missing key, so a photo
                                                // entry that comes before the text entry writes
                                                // empty values that the text entry later overwrites,
                                                // and a photo after it keeps the typed values; for
                                                // entries [text "M", photo], size ends as "M".
                                                popupItemsJSONObject.put("size", popupItemsJSONObject.optString("size"));
                                                popupItemsJSONObject.put("comment", popupItemsJSONObject.optString("comment"));
                                            }
                                        }

                                    } else {
                                        // Sorry, key is not here!
                                        popupItemsJSONObject.put("size", "");
                                        popupItemsJSONObject.put("comment", "");
                                    }
                                } else {
                                    popupItemsJSONObject.put("size", "");
                                    popupItemsJSONObject.put("comment", "");
                                }

                                studentIDs.put(popupItemsJSONObject);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }

                    // Read from the shared EditText but not passed on; the text sent to the server
                    // comes from the text, item or bank parameters.
                    input_value = editText.getText().toString();

                    // The policy flag is static on the screen's companion and is reset to false by
                    // a successful upload, so the next return must tick it again.
                    if (Return_OrderDetails.Companion.getChecked_policy()) {


                        if (type.equals("")) {

                            Toast.makeText(context, "Please Select Retrun Type", Toast.LENGTH_SHORT).show();
                        } else if (type.equals("0")) {

                            // Type "0" is a refund: mode "0" sends the given text as is, and mode
                            // "1" with Cash On Delivery requires all four bank fields and sends
                            // them folded into one labelled string instead.
                            if (mode.equals("0")) {
                                ConfirmRefund(type, text, et_descripton, et_size, bitmap);
                            } else if (mode.equals("1")) {
                                if (payment_method.equals("Cash On Delivery")) {
                                    if (checkingBankConditon(bank_name, account_holder_name, bank_account_number, ifsc)) {
                                        ConfirmRefund(type, "Bank Name:" + bank_name + " Account Holder Name:" + account_holder_name + " Account Number:" + bank_account_number + " Ifsc Code:" + ifsc, et_descripton, et_size, bitmap);
                                    }
                                } else {
                                    ConfirmRefund(type, text, et_descripton, et_size, bitmap);
                                }

                            } else {
                                Toast.makeText(context, "Select Refund Mode", Toast.LENGTH_SHORT).show();
                            }

                        } else if (type.equals("1")) {
                            // Type "1" is an exchange; an empty item or the spinner's placeholder
                            // label "Reason For Exchange" both count as no reason chosen.
                            if (item.length() != 0) {
                                if (item.equals("Reason For Exchange")) {
                                    Toast.makeText(context, "Select Reason For Exchange", Toast.LENGTH_SHORT).show();
                                } else {
                                    ConfirmRefund(type, item.toString(), et_descripton, et_size, bitmap);
                                }
                            } else {
                                Toast.makeText(context, "Select Reason For Exchange", Toast.LENGTH_SHORT).show();
                            }


                        }
                    } else {

                        // Policy not accepted: unticked rows lose their red mark before the
                        // redraw, while ticked rows lacking a reason keep it.
                        for (int i = 0; i < Orderlist.size(); i++) {
                            if (Orderlist.get(i).getSelected_item().equals("0")) {
                                Orderlist.get(i).setIs_selected("0");
                            }

                        }
                        notifyDataSetChanged();
                        Toast.makeText(context, "Select return policy", Toast.LENGTH_SHORT).show();
                    }

                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }

    }


    /**
     * Forwards to uploadFile; the last argument is not passed on.
     */
    private void ConfirmRefund(String type, String view, String et_description, String et_size, String bitmap) {

        uploadFile(type, view, et_description, et_size);


    }


    /**
     * Sends the return as one multipart call: photo parts from AppConstant.dataT, then text parts
     * for the order id, the user id, the studentIDs JSON, the return type, the refund or exchange
     * text, and the literal "android". The progress dialog is created once, reused on later
     * submits, and dismissed in both callbacks.
     */
    private void uploadFile(String type, String view, String et_description, String et_size) {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(context);
        }
        progressDialog.show();

        //creating retrofit object

        Retrofit retrofit = RetrofitClient.getRetrofitClientUserHeader(sessionManager.getHeaderAuth());
        //creating our interface
        Controller service = retrofit.create(Controller.class);
        // Stays an empty array when the gallery map is empty, so the call is still made with no
        // file parts.
        MultipartBody.Part[] body = {};


        try {
            if (AppConstant.dataT.size() > 0) {
                ArrayList<MultipartBody.Part> parts = new ArrayList<>();
                for (Map.Entry<String, ArrayList<CustomGallery>> entry : AppConstant.dataT.entrySet()) {
                    String key = entry.getKey();
                    ArrayList<CustomGallery> data = entry.getValue();
                    // Only entries with a file path become parts; the part name keeps the entry's
                    // index in the whole list, so for [text, photo] under key "17" the single part
                    // is named "17[1]".
                    for (int k = 0; k < data.size(); k++) {


                        if (!data.get(k).sdcardPath.equalsIgnoreCase("")) {
                            File file = new File(data.get(k).sdcardPath);
                            RequestBody requestFile = RequestBody.create(file, MediaType.parse("*/*"));
                            // MultipartBody.Part is used to send also the actual file name
                            parts.add(MultipartBody.Part.createFormData(key + "[" + k + "]", file.getName(), requestFile));
                        }


                    }
                }
                body = parts.toArray(new MultipartBody.Part[0]);
            }

        } catch (Exception e) {

            e.printStackTrace();
        }


        String clickId = Return_OrderDetails.Companion.getOrderId();
        // Throws NullPointerException when no order id is stored, which aborts the upload before
        // the request is built.
        Objects.requireNonNull(clickId);


        Call<ReturnOrderResponse> filecall = service.returnOrder(body, RequestBody.create(clickId,
                MediaType.parse("text/plain")), RequestBody.create(sessionManager.getUserId(),
                MediaType.parse("text/plain")), RequestBody.create(studentIDs.toString(),
                MediaType.parse("text/plain")), RequestBody.create(type,
                MediaType.parse("text/plain")), RequestBody.create(view,
                MediaType.parse("text/plain")), RequestBody.create("android",
                MediaType.parse("text/plain")));
        filecall.enqueue(new Callback<ReturnOrderResponse>() {
            @Override
            public void onResponse(Call<ReturnOrderResponse> call, Response<ReturnOrderResponse> response) {
                // On success only a non-null body leads on: the server's message is shown, the
                // policy flag is reset, the thank-you screen opens and this screen is finished.
                // The cast to Activity holds because the constructor stores the hosting screen as
                // the context.
                progressDialog.dismiss();
                if (response.body() != null) {

                    Toast.makeText(context, response.body().getData(), Toast.LENGTH_SHORT).show();

                    Return_OrderDetails.Companion.setChecked_policy(false);

                    Intent intent = new Intent(context, ThankYou_Return.class);
                    context.startActivity(intent);
                    ((Activity) context).finish();
                }
            }

            @Override
            public void onFailure(Call<ReturnOrderResponse> call, Throwable t) {
                progressDialog.dismiss();


            }
        });

    }


    @Override
    public void onsetResult(int id, String result, int position) {
        Orderlist.get(position).setReason_refund("0");
        Orderlist.get(position).setReason(result);
        Orderlist.get(position).setReason_id(id);

        // Clears the red mark on every ticked row after a reason arrives, including rows that
        // still lack one, until the next submit sets the marks again.
        for (int i = 0; i < Orderlist.size(); i++) {
            if (Orderlist.get(i).getSelected_item().equals("1")) {
                Orderlist.get(i).setIs_selected("0");
            }


        }
        notifyDataSetChanged();


    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        try {
            sessionManager = new SessionManager(context);
            connectionDetector = new ConnectionDetector(context);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        try {
            final Return_OrderAdapter.Holder holder;

            if (convertView == null) {
                // Fonts are loaded from assets only when a new row is inflated; recycled rows keep
                // the typefaces already set on their views.
                convertView = inflater.inflate(R.layout.return_list_item, null);
                holder = new Return_OrderAdapter.Holder();

                face_one_text = Typeface.createFromAsset(context.getAssets(), "fonts/source-sans-pro.regular.ttf");

                face_one_text1 = Typeface.createFromAsset(context.getAssets(), "fonts/source-sans-pro.semibold.ttf");


                holder.productName = (TextView) convertView.findViewById(R.id.productName);
                holder.prices = (TextView) convertView.findViewById(R.id.prices);

                holder.right_layout = (LinearLayout) convertView.findViewById(R.id.right_layout);
                holder.color = (TextView) convertView.findViewById(R.id.color);
                holder.color1 = (TextView) convertView.findViewById(R.id.color1);
                holder.quantity = (TextView) convertView.findViewById(R.id.quantity);
                holder.sizes = (TextView) convertView.findViewById(R.id.sizes);
                holder.sizes1 = (TextView) convertView.findViewById(R.id.sizes1);
                holder.price_name = (TextView) convertView.findViewById(R.id.price);
                holder.return_qty = (TextView) convertView.findViewById(R.id.return_qty);
                holder.reason_refund = (TextView) convertView.findViewById(R.id.reason_refund);

                holder.view_details = (TextView) convertView.findViewById(R.id.view_details);


                holder.plus_quantity = (ImageView) convertView.findViewById(R.id.plus);
                holder.checkBox = (ImageView) convertView.findViewById(R.id.item_check);
                holder.image_forward = (ImageView) convertView.findViewById(R.id.image_for);
                holder.imageOrder = (ImageView) convertView.findViewById(R.id.imageOrder);


                holder.productName.setText(Orderlist.get(position).getName());
                holder.prices.setText(Orderlist.get(position).getPrice() + "");

                holder.view = (View) convertView.findViewById(R.id.view_line);

                holder.minus_view = (ImageView) convertView.findViewById(R.id.minus);


                holder.productName.setTypeface(face_one_text);
                holder.prices.setTypeface(face_one_text);
                holder.color.setTypeface(face_one_text);
                holder.sizes.setTypeface(face_one_text);
                // Overrides the regular face set on productName a few steps earlier, so the name
                // ends up semibold.
                holder.productName.setTypeface(face_one_text1);
                holder.return_qty.setTypeface(face_one_text);
                holder.view_details.setTypeface(face_one_text1);
                holder.quantity.setTypeface(face_one_text);
                holder.reason_refund.setTypeface(face_one_text);


                convertView.setTag(holder);
            } else {

                holder = (Return_OrderAdapter.Holder) convertView.getTag();
            }
            holder.productName.setText(Orderlist.get(position).getName());
            holder.prices.setText(Orderlist.get(position).getPrice() + "");
            // The is_selected colour is set first and can be overridden below: a row that has no
            // reason yet and no existing return turns red whenever it is ticked, and resets to
            // dark when unticked.
            if (Orderlist.get(position).getIs_selected().equals("1")) {
                holder.reason_refund.setTextColor(Color.RED);
            } else {
                holder.reason_refund.setTextColor(Color.parseColor("#231f20"));
            }


            // Hides the divider under the last row only; for 3 items it is hidden at position 2.
            if (Orderlist.size() == position + 1) {
                holder.view.setVisibility(View.GONE);
            } else {
                holder.view.setVisibility(View.VISIBLE);
            }


            // A null colour keeps the label and blanks the value, and any other value only fills
            // the value view.
            if (Orderlist.get(position).getColor() == null) {
                holder.color.setText("Color : ");
                holder.color1.setText("");

            } else {
                holder.color1.setText(Orderlist.get(position).getColor());

            }


            // A quantity of exactly "1" hides both steppers, so rows ordered in a single unit
            // cannot be adjusted.
            if (Orderlist.get(position).getQty().equals("1")) {
                holder.plus_quantity.setVisibility(View.GONE);
                holder.minus_view.setVisibility(View.GONE);
            } else {
                holder.plus_quantity.setVisibility(View.VISIBLE);
                holder.minus_view.setVisibility(View.VISIBLE);
            }
            holder.quantity.setText(Orderlist.get(position).getQty());

            // Without a size the forward arrow is moved to the top with a 25 pixel top margin;
            // with a size it is centred with a 50 pixel margin. setMargins takes raw pixels, not
            // dp.
            if (Orderlist.get(position).getSize().equals("")) {
                holder.sizes.setVisibility(View.GONE);
                holder.sizes1.setVisibility(View.GONE);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image_forward.getLayoutParams();
                params.gravity = Gravity.TOP;
                params.setMargins(5, 25, 30, 0);
                holder.image_forward.setLayoutParams(params);
            } else {
                holder.sizes.setVisibility(View.VISIBLE);
                holder.sizes1.setVisibility(View.VISIBLE);
                holder.sizes1.setText(Orderlist.get(position).getSize());
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.image_forward.getLayoutParams();
                params.gravity = Gravity.CENTER;
                params.setMargins(5, 50, 30, 0);
                holder.image_forward.setLayoutParams(params);
            }

            // The label is always filled with the returned quantity but shown only when that value
            // is non-empty.
            if (!Orderlist.get(position).getRetqty().equals("")) {
                holder.return_qty.setVisibility(View.VISIBLE);
            } else {
                holder.return_qty.setVisibility(View.GONE);
            }
            holder.return_qty.setText("Returned Quantity : " + Orderlist.get(position).getRetqty());
            // A chosen reason is shown as is, and the other states are left as bound for this
            // recycled view.
            if (Orderlist.get(position).getReason_refund().equals("0")) {
                holder.reason_refund.setText(Orderlist.get(position).getReason());


            } else {

                // A non-empty rmaavilreason means the item already has a return on file: the
                // picker, arrow and stepper area are hidden, the reason text is disabled and shows
                // that reason, and View details opens the existing return.
                if (!Orderlist.get(position).getRmaavilreason().equals("")) {
                    holder.image_forward.setVisibility(View.GONE);
                    holder.view_details.setVisibility(View.VISIBLE);
                    holder.reason_refund.setEnabled(false);
                    holder.right_layout.setVisibility(View.GONE);
                    holder.reason_refund.setText(Orderlist.get(position).getRmaavilreason());

                } else {
                    holder.reason_refund.setEnabled(true);
                    holder.image_forward.setVisibility(View.VISIBLE);
                    holder.view_details.setVisibility(View.GONE);
                    holder.right_layout.setVisibility(View.VISIBLE);
                    holder.reason_refund.setText("Select reason for return*");


                    if (Orderlist.get(position).getSelected_item().equals("0")) {
                        holder.checkBox.setImageResource(R.drawable.uncheck);
                        holder.reason_refund.setTextColor(Color.parseColor("#231f20"));
                        holder.reason_refund.setText("Select reason for return*");

                    } else {
                        holder.checkBox.setImageResource(R.drawable.check);
                        if (Orderlist.get(position).getReason_refund().equals("0")) {
                            holder.reason_refund.setTextColor(Color.parseColor("#231f20"));
                        } else {
                            holder.reason_refund.setTextColor(Color.RED);
                        }
                    }


                }

            }

            // Only items whose inrma value is exactly "No" can be ticked; any other value hides
            // the checkbox.
            if (Orderlist.get(position).getInrma().equals("No")) {
                holder.checkBox.setVisibility(View.VISIBLE);
            } else {
                holder.checkBox.setVisibility(View.GONE);
            }


            holder.view_details.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the row's rma id under the key "orderId" along with its price to the
                    // returned-items screen.
                    Intent intent = new Intent(context, Returned_Items.class);
                    intent.putExtra("orderId", Orderlist.get(position).getRmaid());
                    intent.putExtra("price", Orderlist.get(position).getPrice());
                    context.startActivity(intent);
                }
            });

            // The default thumbnail is shown while loading and on error, and the image is cropped
            // to fill the view.
            Picaso_Lib.getsInstance().Getting_Data().load(Orderlist.get(position).getImage())
                    .placeholder(R.drawable.category_default_thumb_img)
                    .error(R.drawable.category_default_thumb_img)
                    .fit()
                    .centerCrop()
                    .into(holder.imageOrder);


            holder.imageOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent mIntent = new Intent(context, ProductDetailsActivity.class);
                    mIntent.putExtra("product_id", Orderlist.get(position).getId());
                    context.startActivity(mIntent);
                }
            });

            holder.reason_refund.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickInterface != null) {
                        // The reason picker opens only for a ticked row; the forward arrow below
                        // calls the same picker without this check.
                        if (Orderlist.get(position).getSelected_item().equalsIgnoreCase("1")) {
                            clickInterface.getReasonid(position, holder.reason_refund.getText().toString());
                        } else {
                            Toast.makeText(context, "Select product first", Toast.LENGTH_SHORT).show();
                        }
                    }


                }
            });

            holder.image_forward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (clickInterface != null) {
                        clickInterface.getReasonid(position, holder.reason_refund.getText().toString());
                    }


                }
            });

            holder.plus_quantity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Raises the quantity one step while it is below update_qty; with update_qty
                    // "3" and qty "2" one tap gives 3 and further taps do nothing. Only the model
                    // and the quantity text are updated, with no list redraw.
                    int quantity = Integer.parseInt(Orderlist.get(position).getQty());

                    if (Integer.parseInt(Orderlist.get(position).getUpdate_qty()) > quantity) {


                        quantity = quantity + 1;
                        Orderlist.get(position).setQty(quantity + "");
                        holder.quantity.setText(quantity + "");

                    }


                }
            });

            holder.minus_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Lowers the quantity one step but never below 1.
                    int quantity = Integer.parseInt(Orderlist.get(position).getQty());

                    if (quantity > 1) {

                        quantity = quantity - 1;
                        Orderlist.get(position).setQty(quantity + "");
                        holder.quantity.setText(quantity + "");

                    }


                }
            });

            holder.checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the ticked flag between "1" and "0" and redraws, so getView
                    // refreshes the reason colour and prompt for the new state.
                    if (Orderlist.get(position).getSelected_item().equals("1")) {
                        holder.checkBox.setImageResource(R.drawable.uncheck);
                        Orderlist.get(position).setSelected_item("0");
                    } else {
                        holder.checkBox.setImageResource(R.drawable.check);
                        Orderlist.get(position).setSelected_item("1");
                    }

                    notifyDataSetChanged();
                }
            });


        } catch (Exception e){
            e.printStackTrace();
        }
        return convertView;

    }


    /**
     * Checks the four bank fields in order (bank name, holder, account number, IFSC) and reports
     * only the first empty one; a value made of spaces counts as filled.
     */
    private boolean checkingBankConditon(String bank_name, String account_holder_name, String bank_account_number, String ifsc) {
        if (bank_name.length() > 0) {
            if (account_holder_name.length() > 0) {
                if (bank_account_number.length() > 0) {
                    if (ifsc.length() > 0) {
                        return true;
                    } else {
                        Toast.makeText(context, "Enter IFSC Code", Toast.LENGTH_SHORT).show();
                        return false;
                    }
                } else {
                    Toast.makeText(context, "Enter Account Number", Toast.LENGTH_SHORT).show();
                    return false;
                }

            } else {
                Toast.makeText(context, "Enter Holder Name", Toast.LENGTH_SHORT).show();
                return false;
            }

        } else {
            Toast.makeText(context, "Enter Bank Name", Toast.LENGTH_SHORT).show();
            return false;
        }
    }


    /**
     * Caches one row's views; it is stored as the row's tag when the row is inflated and read back
     * when a row is recycled.
     */
    public class Holder {

        TextView sizes, sizes1;
        TextView productName, color1, reason_refund;
        TextView prices, return_qty;
        ImageView image_forward;
        ImageView imageOrder;
        TextView quantity, view_details;
        ImageView plus_quantity;
        ImageView minus_view;
        TextView color;
        TextView price_name;
        View view;
        LinearLayout right_layout;
        ImageView checkBox;
    }
}
