/*
 * Shows the details of one return request, picked by the "orderId" intent extra, and lets the user
 * choose how its refund is paid. onCreate binds the refund-option views, then findViewById() binds
 * the rest, wires the toolbar and radio buttons, and starts getReturnDetails(). That method's
 * Retrofit callback fills in the status line, the return date, the item list and which refund
 * options show. The submit button builds a remarks string from the chosen option and hands it to
 * RefundAPI, which posts it with the order id in the background and closes the screen on success.
 * Both network paths share one lazily created progress dialog, and flagString, set while loading,
 * decides whether bank details are asked for.
 */
package com.torrovo.luluandsky;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.torrovo.Controller.Controller;
import com.torrovo.Netwok_Calling.OkHttp_Call;
import com.torrovo.Netwok_Calling.RetrofitClient;
import com.torrovo.Pojo.ItemsModel;
import com.torrovo.Pojo.RMADetailReq;
import com.torrovo.Pojo.Retrun_model_refund;
import com.torrovo.Pojo.ReturnsModel;
import com.torrovo.Pojo.return_data_model;
import com.torrovo.Utils.ConnectionDetector;
import com.torrovo.adapter.ReturnsAdpater_Details;
import com.torrovo.local_date.DatabaseHandler;
import com.torrovo.support.SessionManager;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class MyReturnsDetail_Activity extends AppCompatActivity implements View.OnClickListener {
    static {
        // Runs once when the class loads, before any instance exists, so the vector drawables in
        // the layout can be inflated through resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Holds one ReturnsModel per returned item across every record in the response. It is cleared
     * before each fill, so a repeated load does not duplicate rows.
     */
    private final ArrayList<ReturnsModel> Orderlist = new ArrayList<>();
    /**
     * Local store that is read only for the guest cart count in onResume, when no user id is in
     * the session.
     */
    private final DatabaseHandler db = new DatabaseHandler(this);
    ReturnsAdpater_Details addToCartAdaptor;
    ConnectionDetector detector;
    TextView time, empty_text, return_status;
    LinearLayout rel, visible_bottom;
    RadioGroup radioGroup;
    RadioButton radio_refund_money, radio_wallet_credit;
    /**
     * Stays empty unless getReturnDetails meets a record that is neither form type "1" nor cash on
     * delivery. It is then set to the saved-card phrase, which makes the radio listener and the
     * submit button skip the bank-detail form.
     */
    String flagString = "";
    LinearLayout linear_bank_details, linear_refund_mode;
    EditText bank_name, account_holder_name, bank_account_number, ifsc_code;
    private TextView cart_items;
    private ListView listOrder;
    private String orderId;
    private ProgressDialog serviceProgressDialog;
    private ImageView search;
    private SessionManager sessionManager;
    private ImageView cart;
    private TextView cartItems;
    private ImageView wishlitItem;
    private Toolbar toolbar;
    private String orderid;
    private String status;
    private String timings;
    private Typeface face_one_text;
    private Typeface face_one_text1;
    /**
     * Rebuilt on every submit from the chosen option and sent as the "remarks" field of the refund
     * request.
     */
    String remarks = null;
    private Retrofit client;
    /**
     * Shared by getReturnDetails and RefundAPI. It is created on first use and then only shown and
     * dismissed, so both paths show the same dialog instance.
     */
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.refund_list);
            face_one_text = Typeface.createFromAsset(getAssets(), "fonts/source-sans-pro.regular.ttf");
            face_one_text1 = Typeface.createFromAsset(getAssets(), "fonts/source-sans-pro.semibold.ttf");
            sessionManager = new SessionManager(this);
            radioGroup = (RadioGroup) findViewById(R.id.radiogroup_refund_mode);
            TextView wishlist_items = (TextView) findViewById(R.id.wishlist_items);
            linear_refund_mode = (LinearLayout) findViewById(R.id.linear_refund_mode);
            linear_bank_details = (LinearLayout) findViewById(R.id.linear_bank_details);
            radio_wallet_credit = (RadioButton) findViewById(R.id.radio_wallet_credit);
            radio_refund_money = (RadioButton) findViewById(R.id.radio_refund_money);
            bank_name = (EditText) findViewById(R.id.bank_name);
            account_holder_name = (EditText) findViewById(R.id.account_holder_name);
            bank_account_number = (EditText) findViewById(R.id.bank_account_number);
            ifsc_code = (EditText) findViewById(R.id.ifsc_code);
            // A wishlist count of zero hides the badge; any other count shows it with the number
            // as text.
            if (sessionManager.getCounterWishlist() == 0) {
                wishlist_items.setVisibility(View.GONE);
            } else {
                wishlist_items.setVisibility(View.VISIBLE);
            }
            wishlist_items.setText("" + sessionManager.getCounterWishlist());
            try {
                // On API 21 and above the status bar is tinted with the header color. Below that
                // only the flag is added, since setStatusBarColor needs API 21.
                if (Build.VERSION.SDK_INT >= 21) {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.header_status_bar));
                } else {
                    getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                }
            } catch (Exception e) {

            }
            findViewById();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (sessionManager.getUserId().equals("")) {
                cart_items.setText(String.valueOf(db.getRecordsCount()));
            } else {
                cart_items.setText(String.valueOf(sessionManager.getCART_ITEM_COUNT()));
            }
            if (cart_items.getText().toString().equals("0")) {
                cart_items.setVisibility(View.GONE);
            } else {
                cart_items.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Despite its name, this binds the toolbar and list views, sets up the back arrow, reads the
     * order id and starts the detail request when online. It then attaches the radio and submit
     * listeners, which rely on the views bound in onCreate.
     */
    public void findViewById() {
        try {
            rel = (LinearLayout) findViewById(R.id.rel);
            time = (TextView) findViewById(R.id.time);
            return_status = (TextView) findViewById(R.id.return_status);
            listOrder = (ListView) findViewById(R.id.listOrder);
            toolbar = (Toolbar) findViewById(R.id.toolbar1);
            cart_items = (TextView) findViewById(R.id.cart_items);
            empty_text = (TextView) findViewById(R.id.empty_data);
            // Search, cart and wishlist icons are looked up inside the toolbar rather than the
            // whole layout. Cart and wishlist clicks go to this activity's onClick.
            search = (ImageView) toolbar.findViewById(R.id.search);
            search.setVisibility(View.VISIBLE);
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(MyReturnsDetail_Activity.this, Search_list.class);
                    startActivity(intent);                }
            });
            cart = (ImageView) toolbar.findViewById(R.id.cart);
            cartItems = (TextView) toolbar.findViewById(R.id.item);
            wishlitItem = (ImageView) toolbar.findViewById(R.id.wishlist);
            cart.setOnClickListener(this);
            wishlitItem.setOnClickListener(this);
            time.setTypeface(face_one_text1);
            return_status.setTypeface(face_one_text);
            detector = new ConnectionDetector(this);
            setSupportActionBar(toolbar);

            // The stock back arrow is tinted black with SRC_ATOP before it is set as the home
            // indicator, so it keeps its shape but takes the new color.
            final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            try {
                // If the intent has no extras, getExtras() returns null, the exception is printed
                // and orderId stays null for both requests.
                Intent intent = getIntent();
                orderId = intent.getExtras().getString("orderId");

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Without a connection, no request is made and the list stays empty; the detector
            // shows its settings prompt instead.
            if (detector.isConnectingToInternet()) {
                getReturnDetails();
            } else {
                detector.showSettingsAlert();
            }
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // The two radio buttons uncheck each other by hand. Choosing refund money shows the
        // bank-detail form unless flagString marks a saved-card refund, in which case the form
        // stays hidden. Unchecking it hides the form.
        radio_refund_money.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {

                    if (flagString.equalsIgnoreCase("Transfer amount to saved card")) {
                        radio_wallet_credit.setChecked(false);
                        linear_bank_details.setVisibility(View.GONE);
                        linear_refund_mode.invalidate();
                        linear_bank_details.setVisibility(View.GONE);
                    } else {
                        radio_wallet_credit.setChecked(false);
                        linear_bank_details.setVisibility(View.VISIBLE);
                        linear_refund_mode.invalidate();
                        linear_bank_details.setVisibility(View.VISIBLE);
                    }
                } else {
                    linear_bank_details.setVisibility(View.GONE);
                    linear_bank_details.requestLayout();
                }
            }
        });
        // Choosing wallet credit unchecks refund money and hides the bank-detail form. Unchecking
        // wallet credit changes nothing here, because the other listener handles that case.
        radio_wallet_credit.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    radio_refund_money.setChecked(false);
                    linear_bank_details.setVisibility(View.GONE);

                    linear_refund_mode.invalidate();
                    linear_bank_details.invalidate();
                    linear_bank_details.setVisibility(View.GONE);
                    linear_bank_details.setVisibility(View.GONE);
                    linear_bank_details.requestLayout();


                }
            }
        });
        Button imageArrow = (Button) findViewById(R.id.imageArrow);
        // Picks the remarks text from the selected option and starts RefundAPI. When no option is
        // checked, only a toast is shown.
        imageArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (radio_refund_money.isChecked()) {
                    if (flagString.equalsIgnoreCase("Transfer amount to saved card")) {
                        remarks = "Transfer amount to saved card";
                        new RefundAPI().execute(remarks.toString());
                    } else {
                        // Fields are checked in form order, and the first blank one gets focus and
                        // a toast, so only one message shows per tap. The IFSC code must be
                        // exactly 11 characters after trimming, so "ABCD0123456" passes and a
                        // 10-character code is rejected.
                        if (bank_name.getText().toString().trim().isEmpty()) {
                            bank_name.requestFocus();
                            Toast.makeText(getApplicationContext(), "Please enter bank name.", Toast.LENGTH_LONG).show();
                        } else if (account_holder_name.getText().toString().trim().isEmpty()) {
                            account_holder_name.requestFocus();
                            Toast.makeText(getApplicationContext(), "Please enter account holder name.", Toast.LENGTH_LONG).show();
                        } else if (bank_account_number.getText().toString().trim().isEmpty()) {
                            bank_account_number.requestFocus();
                            Toast.makeText(getApplicationContext(), "Please enter account number.", Toast.LENGTH_LONG).show();
                        } else if (ifsc_code.getText().toString().trim().isEmpty() || ifsc_code.getText().toString().trim().length() != 11) {
                            ifsc_code.requestFocus();
                            Toast.makeText(getApplicationContext(), "Please enter 11 digit IFSC code.", Toast.LENGTH_LONG).show();
                        } else {
                            // All four fields are sent trimmed, as checked above; bank name and
                            // holder name are also upper-cased.
                            remarks = "Bank Name:" + bank_name.getText().toString().trim().toUpperCase() + " Account Holder Name:" + account_holder_name.getText().toString().trim().toUpperCase() + " Account Number:" + bank_account_number.getText().toString().trim() + " Ifsc Code:" + ifsc_code.getText().toString().trim();
                            new RefundAPI().execute(remarks.toString());
                        }
                    }
                } else if (radio_wallet_credit.isChecked()) {
                    remarks = "Wallet Credit In Account";
                    new RefundAPI().execute(remarks.toString());
                } else {
                    Toast.makeText(MyReturnsDetail_Activity.this, "Please select any one option", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }


    /**
     * Fetches the return record for orderId through Retrofit with the session auth header and
     * fills the screen in the callback on the main thread. The dialog is shown first and dismissed
     * on every callback path, including parse errors.
     */
    private void getReturnDetails() {
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
        Controller service = RetrofitClient.getRetrofitClientUserHeader(sessionManager.getHeaderAuth()).create(Controller.class);
        Call<Retrun_model_refund> call = service.getReturnDetail(new RMADetailReq(orderId));
        call.enqueue(new Callback<Retrun_model_refund>() {
            @Override
            public void onResponse(Call<Retrun_model_refund> call, Response<Retrun_model_refund> response) {
                try {
                    // A null response, a null body or a null success flag skips all updates but
                    // still dismisses the dialog. A success value other than "true" does the same.
                    if (response != null && response.body() != null && response.body().getSuccess() != null) {
                        List<return_data_model> dataArrayList = response.body().getData();
                        if (response.body().getSuccess().equals("true")) {
                            Orderlist.clear();
                            // The date, status, panel visibility and radio visibility are
                            // overwritten for each record, so the last record decides them. Items
                            // from every record are added to the same list.
                            for (int i = 0; i < response.body().getData().size(); i++) {

                                dateFormat(response.body().getData().get(i).getCreated_at());


                                // "Cancelled" in any letter case turns the status text red; every
                                // other status is shown in green.
                                if (response.body().getData().get(i).getStatus().equalsIgnoreCase("Cancelled")) {
                                    return_status.setTextColor(getResources().getColor(R.color.red1));
                                    return_status.setText("Return Status :  " + response.body().getData().get(i).getStatus());

                                } else {
                                    return_status.setTextColor(getResources().getColor(R.color.green));
                                    return_status.setText("Return Status :  " + response.body().getData().get(i).getStatus());

                                }

                                // An allow_form of "1" shows the refund-option panel. Any other
                                // value hides both that panel and the bank-detail form, so nothing
                                // can be submitted from a hidden form.
                                if (dataArrayList.get(i).getAllow_form().equalsIgnoreCase("1")) {
                                    linear_refund_mode.setVisibility(View.VISIBLE);
                                } else {
                                    linear_refund_mode.setVisibility(View.GONE);
                                    linear_bank_details.setVisibility(View.GONE);
                                }


                                // Form type "1" offers only refund money. Otherwise
                                // cash-on-delivery orders get both options, and all remaining
                                // orders get both options plus the saved-card flag.
                                if (dataArrayList.get(i).getForm_type().equalsIgnoreCase("1")) {
                                    radio_refund_money.setVisibility(View.VISIBLE);
                                    radio_wallet_credit.setVisibility(View.GONE);

                                } else if (dataArrayList.get(i).getPayment_method().equalsIgnoreCase("Cash On Delivery")) {
                                    radio_refund_money.setVisibility(View.VISIBLE);
                                    radio_wallet_credit.setVisibility(View.VISIBLE);
                                } else {
                                    // Prepaid orders are refunded to the saved card, no bank details needed
                                    radio_refund_money.setVisibility(View.VISIBLE);
                                    flagString = "Transfer amount to saved card";
                                    radio_wallet_credit.setVisibility(View.VISIBLE);
                                }
                                for (int j = 0; j < response.body().getData().get(i).getItems().size(); j++) {
                                    ReturnsModel returnsModel = new ReturnsModel();
                                    returnsModel.setName(response.body().getData().get(i).getItems().get(j).getName());
                                    returnsModel.setPrice(response.body().getData().get(i).getItems().get(j).getPrice());
                                    returnsModel.setQty(response.body().getData().get(i).getItems().get(j).getQty());
                                    returnsModel.setReason(response.body().getData().get(i).getItems().get(j).getReason());
                                    returnsModel.setImage(response.body().getData().get(i).getItems().get(j).getImage());
                                    returnsModel.setRetqty(response.body().getData().get(i).getItems().get(j).getRetqty());
                                    // A null size becomes an empty string before it reaches the
                                    // adapter; the other item fields are copied as they come.
                                    returnsModel.setSize(response.body().getData().get(i).getItems().get(j).getSize()==null?"":response.body().getData().get(i).getItems().get(j).getSize());
                                    returnsModel.setColor(response.body().getData().get(i).getItems().get(j).getColor());
                                    Orderlist.add(returnsModel);
                                }

                            }
                            // The adapter is built once after every record is read, over the full
                            // Orderlist.
                            addToCartAdaptor = new ReturnsAdpater_Details(MyReturnsDetail_Activity.this, Orderlist);
                            listOrder.setAdapter(addToCartAdaptor);

                        }
                    }
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    progressDialog.dismiss();
                }
            }

            @Override
            public void onFailure(Call<Retrun_model_refund> call, Throwable t) {
                // A network or conversion failure shows the throwable's message and dismisses the
                // dialog; the list is left as it was.
                Toast.makeText(MyReturnsDetail_Activity.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();

            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View view) {
        Intent intent;
        // The cart opens the cart screen directly. The wishlist goes to sign-in, with
        // "login_status" set to "1", when the user is not logged in, and to the wishlist
        // otherwise.
        switch (view.getId()) {
            case R.id.cart:
                intent = new Intent(this, AddToCart.class);
                startActivity(intent);
                break;
            case R.id.wishlist:
                if (!sessionManager.getLoginState()) {
                    intent = new Intent(MyReturnsDetail_Activity.this, SignIn.class);
                    intent.putExtra("login_status", "1");
                    startActivity(intent);
                } else {
                    intent = new Intent(MyReturnsDetail_Activity.this, MyWishListActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Commas are stripped first, the last character is set aside, and the loop works leftward over
     * the rest, adding a comma after every second character. For "1234567" the loop yields
     * "12,34,56" and the result is "12,34,567". A one-character input returns itself. An empty
     * string makes charAt(-1) throw.
     */
    public static String rupeeFormat(String value){
        value=value.replace(",","");
        char lastDigit=value.charAt(value.length()-1);
        String result = "";
        int len = value.length()-1;
        int nDigits = 0;

        // Indian grouping: the last three digits, then groups of two
        for (int i = len - 1; i >= 0; i--)
        {
            result = value.charAt(i) + result;
            nDigits++;
            if (((nDigits % 2) == 0) && (i > 0))
            {
                result = "," + result;
            }
        }
        return (result+lastDigit);
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp and writes "Returned on <weekday>, <day><suffix>
     * <month>'<two-digit year>" into the time view. On a parse failure the error is printed and
     * the text is left unchanged. A null input is not a ParseException and propagates to the
     * caller's catch.
     */
    public void dateFormat(String date_time) {
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy h:mm a");

        Date date = null;
        try {
            date = inputFormat.parse(date_time);
            outputFormat.format(date);
            SimpleDateFormat dayFormat = new SimpleDateFormat("EEEE");
            SimpleDateFormat timeHour = new SimpleDateFormat("HH:mm a");
            SimpleDateFormat dateFormat = new SimpleDateFormat("dd");
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");
            String day = dayFormat.format(date);
            String _date = dateFormat.format(date);
            String _month = monthFormat.format(date);
            String _year = yearFormat.format(date);
            timeHour.format(date);

            // The day is parsed from its two-digit "dd" form, so "02" becomes 2 and gets "nd".
            String day_status = getDayNumberSuffix(Integer.parseInt(_date));
            // substring(2, 4) keeps the last two digits of the four-digit year for the apostrophe
            // form.
            time.setText("Returned on " + day + ", " + _date + "" + day_status + " " + _month + "'" + _year.substring(2, 4));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /**
     * Days 11 to 13 are checked first so that they get "th" rather than the suffix their last
     * digit would give. For example, 21 gives "st", 22 gives "nd", 23 gives "rd" and 12 gives
     * "th".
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
     * Sends the refund choice for orderId. The first execute argument is used as the remarks, the
     * request runs off the main thread, and the result string is handled on the main thread.
     */
    private class RefundAPI extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses the shared dialog if getReturnDetails already created it; otherwise it is
            // created here.
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(MyReturnsDetail_Activity.this);
                progressDialog.show();
            } else {
                progressDialog.show();
            }

        }

        @Override
        protected String doInBackground(String... msg) {
            // The body has two keys: "rmaid" with the order id and "remarks" with the first
            // argument. A JSONException is only printed, so the request still goes out with
            // whatever was put.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("rmaid", orderId);
                jsonObject.put("remarks", msg[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            okhttp3.Response response1 = null;
            try {
                // The JSON body is posted with the session auth header. The raw body string is
                // returned for onPostExecute to parse. A null response or an IOException returns
                // null, which becomes the generic error toast.
                response1 = OkHttp_Call.Calling_Network_WithJSONObj("https://api.store.example/rest/V1/dormaUpdate", jsonObject, sessionManager.getHeaderAuth());
                if (response1 != null) {
                    return response1.body().string();
                }
                return null;
            } catch (IOException e) {
                e.getMessage();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String result) {
            // The dialog is dismissed before the result is checked, so it closes on every outcome.
            progressDialog.dismiss();
            if (result != null && !result.equalsIgnoreCase("")) {
                try {
                    // A "success" of "true" shows the "data" text and closes the screen. Any other
                    // value shows the same text and keeps the form open for another try.
                    // Unparseable JSON gets the generic toast.
                    JSONObject json = new JSONObject(result);
                    String message = json.optString("data");
                    String status = json.optString("success");
                    if (status.equals("true")) {
                        Toast.makeText(MyReturnsDetail_Activity.this, "" + message, Toast.LENGTH_SHORT).show();
                        finish();
                    } else {
                        Toast.makeText(MyReturnsDetail_Activity.this, "" + message, Toast.LENGTH_SHORT).show();
                    }

                } catch (Exception e) {
                    Toast.makeText(MyReturnsDetail_Activity.this, "Some went wrong", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(MyReturnsDetail_Activity.this, "Some went wrong", Toast.LENGTH_SHORT).show();
            }
        }
    }


}
