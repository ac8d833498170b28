/*
 * Shows a list of return/order rows, each built from a ReturnDataPojo, and lets the user cancel an
 * order from a row. getView inflates a row, colors the status text, fills a horizontal image strip
 * through Custom_Image, turns created_at into a "Placed on" summary, and wires taps that open
 * MyReturnsDetail_Activity with the row's id. A cancel tap goes to showDialog, whose confirm
 * button calls excuteProductlist. That method sends a cancel request through Retrofit and, on
 * success, sets the row's status to "Cancelled" in tracklist and redraws the list. The
 * constructor's list is the one rendering reads and a successful cancel changes.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.torrovo.Controller.Controller;
import com.torrovo.Netwok_Calling.RetrofitClient;
import com.torrovo.Pojo.CancelPojo;
import com.torrovo.Pojo.DoOrderCancelRequest;
import com.torrovo.Pojo.ReturnDataPojo;
import com.torrovo.Utils.ConnectionDetector;
import com.torrovo.Utils.Utils;
import com.torrovo.luluandsky.CustomProgressDialog;
import com.torrovo.luluandsky.MyReturnsDetail_Activity;
import com.torrovo.luluandsky.R;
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

public class CustomTrackReturnsAdapter extends BaseAdapter {
    /**
     * Holds the caller's list by reference, so status changes made after a cancel are visible to
     * the caller, and rows the caller adds appear after notifyDataSetChanged.
     */
    private final ArrayList<ReturnDataPojo> tracklist;
    Context context;
    /**
     * Separate shallow copy of the rows, taken once in the constructor; later additions to or
     * removals from tracklist do not reach it.
     */
    ArrayList<ReturnDataPojo> datacopy;
    private LayoutInflater inflater = null;
    private Retrofit client;
    /**
     * Loading dialog for the cancel request; created on first use in excuteProductlist and shown
     * again on later calls.
     */
    ProgressDialog progressDialog;
    private ProgressDialog serviceProgressDialog;
    private ImageView rowIcon;
    private Typeface face_one_text;
    SessionManager sessionManager;
    /**
     * Assigned on each getView call and read by the confirm button in showDialog, so a dialog
     * opened from a rendered row finds it set.
     */
    ConnectionDetector detector;
    /**
     * Overwritten with each row's created_at inside getView; it carries the value only from the
     * tokenizer check to the date parse of the same call.
     */
    String startTime;

    public CustomTrackReturnsAdapter(Context context, ArrayList<ReturnDataPojo> list) {
        this.context = context;
        tracklist = list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.datacopy = new ArrayList<>();
        this.datacopy.addAll(this.tracklist);
        sessionManager = new SessionManager(context);
    }

    @Override
    public int getCount() {
        return tracklist.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position boxed as an Integer, not the ReturnDataPojo; callers that want the
        // row data must index tracklist themselves.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new row view and Holder are built on every call and convertView is not reused, so
        // nothing from a previously shown row carries over.
        View view = null;
        Holder holder;
        try {
            holder = new Holder();
            view = inflater.inflate(R.layout.returns_list_items, null);

            face_one_text = Typeface.createFromAsset(context.getAssets(), "fonts/source-sans-pro.regular.ttf");
            holder.status = (TextView) view.findViewById(R.id.status);
            detector = new ConnectionDetector(context);

            holder.parent = (RelativeLayout) view.findViewById(R.id.parent);
            holder.orderID = (TextView) view.findViewById(R.id.orderID);
            holder.date = (TextView) view.findViewById(R.id.date);
            holder.status = (TextView) view.findViewById(R.id.status);
            holder.cancelorder = (TextView) view.findViewById(R.id.cancelorder);
            holder.refund_return = (TextView) view.findViewById(R.id.return_order);
            holder.paymentData = (TextView) view.findViewById(R.id.paymentData);
            holder.paymentText = (TextView) view.findViewById(R.id.paymentText);
            holder.recyclerView = view.findViewById(R.id.image_recycle);
            LinearLayoutManager horizontalLayoutManagaer = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
            holder.recyclerView.setLayoutManager(horizontalLayoutManagaer);
            holder.status.setText(tracklist.get(position).getStatus());
            // Status colors are compared without regard to case: "Pending" and "Pending Payment"
            // turn orange, "Cancelled" red, "Processing" orange, "Delivered" and "Solved" green;
            // any other status keeps the layout's color.
            if ((holder.status.getText().toString()).equalsIgnoreCase("Pending") || (holder.status.getText().toString()).equalsIgnoreCase("Pending Payment")) {
                holder.cancelorder.setVisibility(View.VISIBLE);
                holder.status.setTextColor(context.getResources().getColor(R.color.orange));
            } else {
                holder.cancelorder.setVisibility(View.INVISIBLE);
            }

            if ((holder.status.getText().toString()).equalsIgnoreCase("Cancelled")) {
                holder.status.setTextColor(Color.RED);
            }
            if ((holder.status.getText().toString()).equalsIgnoreCase("Processing")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.orange));
            }
            if ((holder.status.getText().toString()).equalsIgnoreCase("Delivered")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.green));
            }
            if ((holder.status.getText().toString()).equalsIgnoreCase("Solved")) {
                holder.status.setTextColor(context.getResources().getColor(R.color.green));
            }
            // These two lines leave the cancel and return labels hidden on every row, whatever
            // visibility the status check above chose.
            holder.cancelorder.setVisibility(View.INVISIBLE);
            holder.refund_return.setVisibility(View.INVISIBLE);
            holder.orderID.setText("ORDER# " + tracklist.get(position).getOrderid());
            holder.status.setText(tracklist.get(position).getStatus());

            holder.paymentData.setTypeface(face_one_text);
            holder.paymentText.setTypeface(face_one_text);
            holder.imageArrow = (TextView) view.findViewById(R.id.imageArrow);

            startTime = tracklist.get(position).getCreated_at();

            // Expects a date and a time part separated by whitespace
            StringTokenizer stringTokenizer = new StringTokenizer(startTime);
            // created_at must hold at least two whitespace-separated tokens, or nextToken throws
            // NoSuchElementException; a null created_at fails in the StringTokenizer constructor.
            // Neither exception is among those caught at the end of this method.
            stringTokenizer.nextToken();
            stringTokenizer.nextToken();

            // Each clickable view carries its row position as a tag, so the listeners below read
            // which row was tapped from the view itself.
            holder.cancelorder.setTag(position);
            holder.parent.setTag(position);
            holder.imageArrow.setTag(position);

            holder.cancelorder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int gettingpos = (Integer) v.getTag();
                    showDialog(context, "Are you sure you want to cancel this order?", tracklist.get(gettingpos).getId(), gettingpos);
                }
            });

            // The nested strip gets a new Custom_Image adapter over this row's image array on
            // every call.
            Custom_Image adapter = new Custom_Image(context, tracklist.get(position).getImagesArray());
            holder.recyclerView.setAdapter(adapter);

            holder.parent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (Integer) v.getTag();
                    Intent intent = new Intent(context, MyReturnsDetail_Activity.class);
                    // The detail screen receives the row's id, not the displayed order number,
                    // under "orderId"; the arrow below opens the same screen in the same way.
                    intent.putExtra("orderId", tracklist.get(i).getId());
                    context.startActivity(intent);
                }
            });

            holder.imageArrow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int i = (Integer) v.getTag();
                    Intent intent = new Intent(context, MyReturnsDetail_Activity.class);
                    intent.putExtra("orderId", tracklist.get(i).getId());
                    context.startActivity(intent);
                }
            });
            // created_at is parsed as "yyyy-MM-dd HH:mm:ss". On a mismatch the ParseException is
            // caught below: the date line keeps its layout text, and the typefaces after the catch
            // are still applied.
            SimpleDateFormat formatDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            SimpleDateFormat sdf = new SimpleDateFormat("dd-MMM-yyyy h:mm a");
            Date startDate = null;
            try {
                startDate = formatDate.parse(startTime);
                String newDateString = sdf.format(startDate);
                Log.e("date", newDateString);
                SimpleDateFormat simpleformat = new SimpleDateFormat("EEEE");
                SimpleDateFormat timetwelve = new SimpleDateFormat("HH:mm a");
                SimpleDateFormat day = new SimpleDateFormat("dd");
                SimpleDateFormat month = new SimpleDateFormat("MMM");
                SimpleDateFormat year = new SimpleDateFormat("yyyy");
                String formatDay = simpleformat.format(startDate);
                String date1 = day.format(startDate);
                String month1 = month.format(startDate);
                String year1 = year.format(startDate);
                timetwelve.format(startDate);
                // The day text such as "22" parses to 22 and gets "nd". The line below then reads
                // "Placed on <weekday>, 22nd <month>'<yy> / <currency><total> / <count> items",
                // with substring(2, 4) cutting a four-digit year to its last two digits.
                String daySuffix = getDayNumberSuffix(Integer.parseInt(date1));
                holder.date.setText("Placed on " + formatDay + ", " + date1 + daySuffix + " " + month1 + "'" + year1.substring(2, 4) + " / " + context.getString(R.string.Rs) + tracklist.get(position).getOrderTotalPrice() + " / " + tracklist.get(position).getOrderCounts() + " items");
                Log.e("date111", formatDay + newDateString);

            } catch (ParseException e) {
                e.printStackTrace();
            }
            holder.orderID.setTypeface(face_one_text);
            holder.date.setTypeface(face_one_text);
            holder.status.setTypeface(face_one_text);
            holder.cancelorder.setTypeface(face_one_text);
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return view;
    }

    public class Holder {
        TextView orderID;
        TextView date;
        TextView size;
        TextView status;
        TextView cancelorder;
        TextView paymentData;
        TextView paymentText;
        RecyclerView recyclerView;
        TextView imageArrow;
        RelativeLayout parent;
        TextView refund_return;
    }

    /**
     * Ordinal suffix for a day of the month. 11, 12 and 13 get "th"; otherwise the last digit
     * decides, so 1 gives "st", 22 gives "nd" and 23 gives "rd". 13 gets "th" through the first
     * check even though it ends in 3.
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
     * Sends the cancel request for ordersID and updates row pos when the server reports success;
     * when Utils reports no connection, nothing happens. The Retrofit client is rebuilt on every
     * call with the session's auth header. The request runs asynchronously, so pos must still
     * point to the same row when the callback arrives.
     */
    public void excuteProductlist(String ordersID, final int pos) {
        if (Utils.isConnectingToInternet(context)) {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(context);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
            client = RetrofitClient.getRetrofitClientUserHeader(sessionManager.getHeaderAuth());
            Controller retrofitInter = client.create(Controller.class);

            Call<CancelPojo> call = retrofitInter.CancelOrder(new DoOrderCancelRequest(ordersID));
            call.enqueue(new Callback<CancelPojo>() {
                @Override
                public void onResponse(Call<CancelPojo> call, Response<CancelPojo> response) {
                    progressDialog.dismiss();
                    // success is compared as the text "true", ignoring case. A missing response
                    // body or success field ends the callback silently once the dialog is
                    // dismissed.
                    if (response != null && response.body() != null && response.body().getSuccess() != null) {
                        if (response.body().getSuccess().equalsIgnoreCase("true")) {
                            try {
                                if (response.body().getData() != null) {
                                    // Only the local row changes; notifyDataSetChanged makes
                                    // getView run again, so the row shows "Cancelled" in red. When
                                    // data is null, a successful cancel is not reflected in the
                                    // list.
                                    tracklist.get(pos).setStatus("Cancelled");
                                    Toast.makeText(context, response.body().getData(), Toast.LENGTH_LONG).show();
                                    notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                e.getMessage();
                            }
                        } else {
                            // For any success value other than "true", the server's data text is
                            // shown as the message.
                            Toast.makeText(context, response.body().getData(), Toast.LENGTH_SHORT).show();
                        }
                    }
                }

                @Override
                public void onFailure(Call<CancelPojo> call, Throwable t) {
                    Log.e("inside failure", "", t);
                    // Network or conversion failures dismiss the dialog and show a fixed retry
                    // message.
                    progressDialog.dismiss();
                    Toast.makeText(context, "Could not cancel the order. Please try again.", Toast.LENGTH_SHORT).show();
                }
            });


        }


    }

    /**
     * Confirmation dialog with no title that back presses and outside touches cannot close; only
     * the cancel and yes views in alert_screen dismiss it. Confirming checks connectivity through
     * detector, then either starts the cancel request or shows the connection settings alert.
     */
    public void showDialog(Context activity, String msg, final String orderid, final int pos) {
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.alert_screen);
        TextView text = (TextView) dialog.findViewById(R.id.text);
        text.setText(msg);
        TextView cancel = (TextView) dialog.findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
        TextView yes = (TextView) dialog.findViewById(R.id.yes);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    // Relies on detector having been assigned in getView. Any exception here,
                    // including one thrown while the request is being set up, is printed and
                    // swallowed.
                    boolean interntConnection = detector.isConnectingToInternet();
                    if (interntConnection) {
                        excuteProductlist(orderid, pos);
                    } else {
                        detector.showSettingsAlert();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        dialog.show();
    }

}
