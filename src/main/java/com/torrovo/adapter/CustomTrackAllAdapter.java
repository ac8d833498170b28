/*
 * Binds a list of order records to ListView rows, inflating a fresh row on every getView call.
 * Each row shows the order id, a status coloured by its value, the payment method, a placement
 * line with date, total and item count, and a horizontal strip of product images. Taps on the row,
 * arrow or image strip open order details with a reformatted date, return opens return details,
 * and track opens tracking. Cancel goes through showDialog, then excuteProductlist, whose
 * successful reply sets the item's status to "Cancelled" in tracklist and calls
 * notifyDataSetChanged so the row is rebound. The fields startTime, detector and face_one_text are
 * rewritten on each bind and read later by listeners and the dialog.
 */
package com.torrovo.adapter;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovo.Controller.Controller;
import com.torrovo.Netwok_Calling.RetrofitClient;
import com.torrovo.Pojo.CancelPojo;
import com.torrovo.Pojo.DoOrderCancelRequest;
import com.torrovo.Pojo.MyOrderData1;
import com.torrovo.Utils.ConnectionDetector;
import com.torrovo.Utils.Utils;
import com.torrovo.luluandsky.CustomProgressDialog;
import com.torrovo.luluandsky.OrderdetailActivity;
import com.torrovo.luluandsky.R;
import com.torrovo.luluandsky.Return_OrderDetails;
import com.torrovo.luluandsky.Tracking_Activity;
import com.torrovo.support.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.StringTokenizer;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class CustomTrackAllAdapter extends BaseAdapter {

    /**
     * The caller's list is held by reference, not copied, so the status change made by the cancel
     * callback is seen by the caller and by later binds.
     */
    private final ArrayList<MyOrderData1> tracklist;
    /**
     * Snapshot of the elements present at construction, with the same element objects, since
     * addAll copies references; later additions or removals in tracklist do not reach it.
     */
    private ArrayList<MyOrderData1> datacopy;
    private LayoutInflater inflater = null;
    private Typeface face_one_text;
    private Context context;
    /**
     * Holds the creation string of the row bound most recently; the row's date line parses it, and
     * the click listeners overwrite it with the tapped row's value.
     */
    private String startTime = "";
    /**
     * Assigned inside getView and read by the dialog's confirm button, so showDialog depends on at
     * least one row having been bound.
     */
    private ConnectionDetector detector;
    private Retrofit client;
    private SessionManager sessionManager;
    /**
     * Created the first time a cancel request is sent, then shown again for each later request.
     */
    private ProgressDialog progressDialog;

    public CustomTrackAllAdapter(Context context, ArrayList<MyOrderData1> tracklist) {
        this.context = context;
        this.tracklist = tracklist;
        // Each adapter keeps its own inflater.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        datacopy = new ArrayList<>();
        datacopy.addAll(tracklist);
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        // The row count follows tracklist, not datacopy.
        return tracklist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the MyOrderData1 record, so callers of
        // getItem get the index back.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Stays null only if inflation itself throws one of the caught exceptions; a caught
        // exception thrown later returns the partly bound row.
        View vi = null;
        try {
            Holder holder = new Holder();
            // convertView is ignored, so every call inflates a new row and no views are recycled.
            vi = inflater.inflate(R.layout.tracklistitem1, null);
            // The font is loaded from assets on every bind and stored in a field shared by all
            // rows.
            face_one_text = Typeface.createFromAsset(context.getAssets(), "fonts/source-sans-pro.regular.ttf");
            holder.status = (TextView) vi.findViewById(R.id.status);
            // Rewritten on each bind; showDialog reads whichever instance was set last.
            detector = new ConnectionDetector(context);
            holder.parent = (RelativeLayout) vi.findViewById(com.payu.ui.R.id.parent);
            holder.orderID = (TextView) vi.findViewById(R.id.orderID);
            holder.date = (TextView) vi.findViewById(R.id.date);
            holder.status = (TextView) vi.findViewById(R.id.status);
            holder.return_order = (TextView) vi.findViewById(R.id.return_order);
            holder.cancelorder = (TextView) vi.findViewById(R.id.cancelorder);
            holder.paymentData = (TextView) vi.findViewById(R.id.paymentData);
            holder.paymentText = (TextView) vi.findViewById(R.id.paymentText);
            holder.recyclerView = vi.findViewById(R.id.image_recycle);
            holder.imageArrow = vi.findViewById(R.id.imageArrow);
            holder.track = vi.findViewById(R.id.track);

            if (tracklist.get(position).getStatus() != null) {
                holder.status.setText(tracklist.get(position).getStatus());
            }
            LinearLayoutManager layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(layoutManager);
            holder.return_order.setTextColor(Color.RED);
            if (tracklist.get(position).getStatus() != null) {
                // Cancel is offered only for "Pending" or "Pending Payment", compared
                // case-insensitively; those rows also hide track and show the status in orange.
                // Any other status makes cancel INVISIBLE, so it still takes up its space.
                if (!holder.status.getText().toString().equalsIgnoreCase("Pending") && !holder.status.getText().toString().equalsIgnoreCase("Pending Payment")) {
                    holder.cancelorder.setVisibility(View.INVISIBLE);
                } else {
                    holder.cancelorder.setVisibility(View.VISIBLE);
                    holder.track.setVisibility(View.GONE);
                    holder.status.setTextColor(context.getResources().getColor(com.cyranor.scan.R.color.orange));
                }
            }
            // "Cancelled", "Processing" and "Delivered" each hide track and set their own colour;
            // any other status, or a null one, leaves track as the layout defines it.
            if (tracklist.get(position).getStatus() != null) {
                if (holder.status.getText().toString().equalsIgnoreCase("Cancelled")) {
                    holder.track.setVisibility(View.GONE);
                    holder.status.setTextColor(Color.RED);
                }
                if (holder.status.getText().toString().equalsIgnoreCase("Processing")) {
                    holder.status.setTextColor(context.getResources().getColor(com.cyranor.scan.R.color.orange));
                    holder.track.setVisibility(View.GONE);
                }
                if (holder.status.getText().toString().equalsIgnoreCase("Delivered")) {
                    holder.status.setTextColor(context.getResources().getColor(com.cyranor.scan.R.color.green));
                    holder.track.setVisibility(View.GONE);
                }
            }
            // Return is shown for any value other than "No", case-insensitive; a null value leaves
            // the layout's default visibility.
            if (tracklist.get(position).getReturn_product() != null) {
                if (tracklist.get(position).getReturn_product().equalsIgnoreCase("No")) {
                    holder.return_order.setVisibility(View.INVISIBLE);
                } else {
                    holder.return_order.setVisibility(View.VISIBLE);
                }
            }
            if (tracklist.get(position).getId() != null) {
                holder.orderID.setText("ORDER ID " + tracklist.get(position).getId());
            }
            if (tracklist.get(position).getStatus() != null) {
                holder.status.setText(tracklist.get(position).getStatus());
            }
            holder.paymentData.setTypeface(face_one_text);
            holder.paymentText.setTypeface(face_one_text);
            if (tracklist.get(position).getPayment_method() != null) {
                holder.paymentData.setText(tracklist.get(position).getPayment_method());
            }
            // Each clickable view carries its row position as a tag, and each listener reads it
            // back with v.getTag() to choose the record in tracklist.
            holder.imageArrow.setTag(position);
            holder.track.setTag(position);
            // Reset first so that a row with no creation value parses an empty string rather than
            // the previous row's time.
            startTime = "";
            if (tracklist.get(position).getCreation() != null) {
                startTime = tracklist.get(position).getCreation();
            }
            // Expects startTime to hold a date part then a time part, as in "yyyy-MM-dd HH:mm:ss".
            // When getCreation() is null, startTime is empty.
            StringTokenizer tokens = new StringTokenizer(startTime);
            // Each part falls back to "" when the string has fewer tokens, so an empty startTime
            // yields two empty strings.
            String mydate = tokens.hasMoreTokens() ? tokens.nextToken() : "";
            String mytime = tokens.hasMoreTokens() ? tokens.nextToken() : "";


            holder.cancelorder.setTag(position);
            holder.parent.setTag(position);
            holder.return_order.setTag(position);
            holder.recyclerView.setTag(position);
            // Gives the row's image list to the adapter of the horizontal strip.
            Custom_Image customImage = new Custom_Image(context, tracklist.get(position).getImages());
            holder.recyclerView.setAdapter(customImage);
            holder.cancelorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    // Passes both the order id and the position so that a successful cancel
                    // updates the right item in tracklist.
                    showDialog(context, "Are you sure you want to cancel this order?", tracklist.get(pos).getId(), pos);
                }
            });
            holder.return_order.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    // Forwards id, payment method, raw creation string and status to the return
                    // screen under these extra keys.
                    Intent intent = new Intent(context, Return_OrderDetails.class);
                    intent.putExtra("orderId", tracklist.get(pos).getId());
                    intent.putExtra("payment_status", tracklist.get(pos).getPayment_method());
                    intent.putExtra("placed_order", tracklist.get(pos).getCreation());
                    intent.putExtra("status", tracklist.get(pos).getStatus());
                    context.startActivity(intent);
                }
            });
            holder.recyclerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    Intent intent = new Intent(context, OrderdetailActivity.class);
                    intent.putExtra("orderId", tracklist.get(pos).getId());
                    // Starts empty; it is only sent once the creation string parses.
                    String dateresponce = "";
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat mTxtDate = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
                    try {
                        // Overwrites the shared startTime field, which the next bind sets again.
                        startTime = tracklist.get(pos).getCreation();
                        // A creation string that does not match "yyyy-MM-dd HH:mm:ss" throws
                        // ParseException, which is caught, so the detail screen is not opened.
                        Date date = simpleDateFormat1.parse(startTime);
                        String dateTxt = mTxtDate.format(date);
                        SimpleDateFormat mTxtDay = new SimpleDateFormat("EEEE");
                        SimpleDateFormat mTxtTime = new SimpleDateFormat("HH:mm a");
                        SimpleDateFormat mTxtDate1 = new SimpleDateFormat("dd");
                        SimpleDateFormat mTxtMonth = new SimpleDateFormat("MMMM");
                        SimpleDateFormat mTxtYear = new SimpleDateFormat("yyyy");

                        String mDay = mTxtDay.format(date);
                        String date1 = mTxtDate1.format(date);
                        String mMonth = mTxtMonth.format(date);
                        String mYear = mTxtYear.format(date);

                        // The date extra follows the form "EEEE,MMMM dd, yyyy": weekday, a comma
                        // with no space, full month name, two-digit day, a comma, then the year.
                        dateresponce = mDay + "," + mMonth + " " + date1 + ", " + mYear;
                        intent.putExtra("date", dateresponce);
                        intent.putExtra("paymentmode", tracklist.get(pos).getPayment_method());

                        context.startActivity(intent);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    int pos = (int) v.getTag();
                    Intent intent = new Intent(context, OrderdetailActivity.class);
                    intent.putExtra("orderId", tracklist.get(pos).getId());

                    String dateresponce = "";
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat mTxtDate = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
                    try {
                        // A null creation becomes "", which fails to parse, so tapping such a row
                        // opens nothing.
                        startTime = tracklist.get(pos).getCreation() != null ? tracklist.get(pos).getCreation() : "";
                        Date date = simpleDateFormat1.parse(startTime);
                        String dateTxt = mTxtDate.format(date);
                        SimpleDateFormat mTxtDay = new SimpleDateFormat("EEEE");
                        SimpleDateFormat mTxtTime = new SimpleDateFormat("HH:mm a");
                        SimpleDateFormat mTxtDate1 = new SimpleDateFormat("dd");
                        SimpleDateFormat mTxtMonth = new SimpleDateFormat("MMMM");
                        SimpleDateFormat mTxtYear = new SimpleDateFormat("yyyy");

                        String mDay = mTxtDay.format(date);
                        String date1 = mTxtDate1.format(date);
                        String mMonth = mTxtMonth.format(date);
                        String mYear = mTxtYear.format(date);

                        // Same date extra format as the image strip listener, with the full month
                        // name.
                        dateresponce = mDay + "," + mMonth + " " + date1 + ", " + mYear;

                        intent.putExtra("date", dateresponce);
                        intent.putExtra("paymentmode", tracklist.get(pos).getPayment_method());
                        context.startActivity(intent);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
            // The row's own date line uses the abbreviated month pattern "MMM", unlike the detail
            // extras, which use "MMMM".
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat mTxtDate = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
            try {
                // Parses startTime as set earlier in this bind; an empty or malformed value throws
                // ParseException, and the date text keeps whatever the layout holds.
                Date date = simpleDateFormat.parse(startTime);
                String dateTxt = mTxtDate.format(date);
                SimpleDateFormat mTxtDay = new SimpleDateFormat("EEEE");
                SimpleDateFormat mTxtTime = new SimpleDateFormat("HH:mm a");
                SimpleDateFormat mTxtDate1 = new SimpleDateFormat("dd");
                SimpleDateFormat mTxtMonth = new SimpleDateFormat("MMM");
                SimpleDateFormat mTxtYear = new SimpleDateFormat("yyyy");

                String mDay = mTxtDay.format(date);
                String date1 = mTxtDate1.format(date);
                String mMonth = mTxtMonth.format(date);
                String mYear = mTxtYear.format(date);
                String mTime = mTxtTime.format(date);
                String number = (date1);
                // "dd" always gives two digits, so a day such as "03" parses to 3 and takes the
                // suffix "rd".
                String daySuffix = getDayNumberSuffix(Integer.parseInt(number));
                // Builds "Placed on <weekday>, <day><suffix> <Mon>'<yy> / <currency><total> /
                // <count> items"; substring(2, 4) keeps the last two digits of the four-digit
                // year.
                holder.date.setText("Placed on " + mDay + ", " + date1 + daySuffix + " " + mMonth + "'" + mYear.substring(2, 4) + " / " + context.getString(R.string.Rs) +
                        tracklist.get(position).getOrder_total_price() + " / " + tracklist.get(position).getItemcounts() + " items");

            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.orderID.setTypeface(face_one_text);
            holder.date.setTypeface(face_one_text);
            holder.status.setTypeface(face_one_text);
            holder.cancelorder.setTypeface(face_one_text);
            holder.return_order.setTypeface(face_one_text);
            holder.imageArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    Intent intent = new Intent(context, OrderdetailActivity.class);
                    intent.putExtra("orderId", tracklist.get(pos).getId());
                    String dateresponce = "";
                    SimpleDateFormat simpleDateFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    SimpleDateFormat mTxtDate = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
                    try {
                        // Same lookup and formatting as the row listener, so the arrow and the row
                        // open the same details screen with the same extras.
                        startTime = tracklist.get(pos).getCreation() != null ? tracklist.get(pos).getCreation() : "";
                        Date date = simpleDateFormat1.parse(startTime);
                        String dateTxt = mTxtDate.format(date);
                        SimpleDateFormat mTxtDay = new SimpleDateFormat("EEEE");
                        SimpleDateFormat mTxtTime = new SimpleDateFormat("HH:mm a");
                        SimpleDateFormat mTxtDate1 = new SimpleDateFormat("dd");
                        SimpleDateFormat mTxtMonth = new SimpleDateFormat("MMMM");
                        SimpleDateFormat mTxtYear = new SimpleDateFormat("yyyy");

                        String mDay = mTxtDay.format(date);
                        String date1 = mTxtDate1.format(date);
                        String mMonth = mTxtMonth.format(date);
                        String mYear = mTxtYear.format(date);

                        dateresponce = mDay + "," + mMonth + " " + date1 + ", " + mYear;
                        intent.putExtra("date", dateresponce);
                        intent.putExtra("paymentmode", tracklist.get(pos).getPayment_method());
                        context.startActivity(intent);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            });
            holder.track.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = (int) v.getTag();
                    // Tracking gets only the order id, with no date or payment extras.
                    Intent clickIntent = new Intent(context, Tracking_Activity.class);
                    clickIntent.putExtra("orderId", tracklist.get(pos).getId());
                    context.startActivity(clickIntent);

                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return vi;
    }

    /**
     * Returns the English ordinal suffix for a day number. 11, 12 and 13 take "th". Otherwise the
     * last digit decides: 21 gives "st", 22 gives "nd", 23 gives "rd", 30 gives "th".
     */
    private String getDayNumberSuffix(int day) {
        if (day >= 11 && day <= 13) {
            return "th";
        }
        switch (day % 10) {
            case 1:
                return "st";
            case 2:
                return "nd";
            case 3:
                return "rd";
            default:
                return "th";
        }
    }

    /**
     * Built fresh on every bind and never attached to the row view, so it only groups the view
     * lookups within a single getView call.
     */
    public class Holder {
        TextView orderID, date, status, size, return_order, cancelorder, paymentData, paymentText, imageArrow, track;
        RecyclerView recyclerView;
        RelativeLayout parent;
    }

    /*
     * sends the cancel request for the order to the server
     * and marks it as cancelled on success
     * */
    public void excuteProductlist(final String orderId, final int pos) {

        // With no connection the method returns silently, showing no dialog and no message.
        if (Utils.isConnectingToInternet(context)) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(context);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
            // A client is built for each request, carrying the session's auth header.
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager.getHeaderAuth());
            Controller service = client.create(Controller.class);
            DoOrderCancelRequest response = new DoOrderCancelRequest(orderId);


            Call<CancelPojo> ca = service.CancelOrder(response);
            ca.enqueue(new Callback<CancelPojo>() {
                @Override
                public void onResponse(Call<CancelPojo> call, Response<CancelPojo> response) {
                    // Dismissed before the body is checked; progressDialog is non-null here
                    // because it is assigned before the call is enqueued.
                    progressDialog.dismiss();

                    if (response != null && response.body() != null && response.body().getSuccess() != null) {
                        // The success flag is a string compared case-insensitively with "true";
                        // the status changes only when the reply also carries data, which is shown
                        // as the message.
                        if (response.body().getSuccess().equalsIgnoreCase("true")) {
                            try {
                                if (response.body().getData() != null) {
                                    tracklist.get(pos).setStatus("Cancelled");
                                    Toast.makeText(context, response.body().getData(), Toast.LENGTH_LONG).show();
                                    // Makes the ListView rebind its rows, so this one now shows a
                                    // red "Cancelled" status, hides track and hides cancel.
                                    notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                String message = e.getMessage();
                            }
                        } else {
                            // When the flag is anything other than "true", the server's data text
                            // is shown as the message and tracklist is left unchanged.
                            Toast.makeText(context, response.body().getData(), Toast.LENGTH_SHORT).show();
                        }
                    }

                }

                @Override
                public void onFailure(Call<CancelPojo> call, Throwable t) {
                    // On a transport failure the dialog is closed, a generic message is shown and
                    // tracklist stays as it was.
                    Log.e("inside failure", "", t);
                    progressDialog.dismiss();
                    Toast.makeText(context, "Could not cancel the order. Please try again.", Toast.LENGTH_SHORT).show();

                }
            });
        }

    }

    /*
     * method called for show alert dialog screen
     * with ok/cancel button
     * */
    public void showDialog(Context activity, String msg, final String orderid, final int pos) {
        // The dialog cannot be dismissed with back or an outside tap, so only its two buttons
        // close it.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_screen);
        TextView text = (TextView) dialog.findViewById(com.payu.ui.R.id.text);
        text.setText(msg);

        // The cancel button only closes the dialog.
        TextView dialogButton = (TextView) dialog.findViewById(R.id.cancel);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The same variable is reused for the confirm button after the cancel listener is
        // attached.
        dialogButton = (TextView) dialog.findViewById(R.id.yes);
        dialogButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    // The connection is checked through the detector from the last bind; when
                    // offline, the settings alert appears and no request is sent.
                    if (detector.isConnectingToInternet()) {
                        excuteProductlist(orderid, pos);
                    } else {
                        detector
                                .showSettingsAlert();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialog.show();
    }
}
