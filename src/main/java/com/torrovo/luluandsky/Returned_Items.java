/*
 * Shows the details of one return request: the activity reads an order id and price from its
 * launching intent, posts the id to the return-detail endpoint, and fills a header (return date,
 * status, order number, total) plus a list of returned items from the reply. Setup runs in a fixed
 * order: onCreate loads the fonts, then findViewById binds the views, applies the fonts and starts
 * the request, so the views already exist when the asynchronous callback writes to them. onResume
 * refreshes the toolbar cart badge, and onClick routes the cart and wishlist icons. dateFormat and
 * getDayNumberSuffix build the "Returned on" line, and rupeeFormat regroups digit strings with
 * commas.
 */
package com.torrovo.luluandsky;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.torrovo.Controller.Controller;
import com.torrovo.Netwok_Calling.RetrofitClient;
import com.torrovo.Pojo.RMADetailReq;
import com.torrovo.Pojo.Retrun_model_refund;
import com.torrovo.Pojo.ReturnsModel;
import com.torrovo.Pojo.return_data_model;
import com.torrovo.Utils.ConnectionDetector;
import com.torrovo.adapter.Returned_ItemsAdpater_Details;
import com.torrovo.local_date.DatabaseHandler;
import com.torrovo.support.SessionManager;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class Returned_Items extends AppCompatActivity implements View.OnClickListener{
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }
    /**
     * Holds the last item built in the response loop; after the loop, its additional info decides
     * whether the refund note is shown.
     */
    private ReturnsModel contact;
    /**
     * Backs the list adapter. It is cleared before each refill, so a repeated response never
     * leaves duplicate rows.
     */
    private final ArrayList<ReturnsModel> Orderlist = new ArrayList<>();
    /**
     * Local cart store, consulted only for guests, whose cart count is not kept in the session.
     */
    private final DatabaseHandler db = new DatabaseHandler(this);
    private Typeface face_one_text,face_one_text1;
    private CustomListView listOrder;
    private SessionManager sessionManager;
    Returned_ItemsAdpater_Details addToCartAdaptor;
    private ImageView search;
    private Retrofit client;
    private String status,timings,orderId,grandText_input;
    private TextView cartItems, cart_items;
    private ImageView cart, wishlitItem;
    private Toolbar toolbar;
    TextView time, grandText, return_status, orderId_input;
    ProgressDialog progressDialog;
    private String orderid; ConnectionDetector detector;
    RelativeLayout all_layout;
    EditText edit_refund;
    LinearLayout linearLayout,rel,visible_bottom;
    TextView empty_text;
    private ProgressDialog serviceProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The fonts are loaded before findViewById because that method applies them to the header
        // text views.
        super.onCreate(savedInstanceState);
        try {
            setContentView(R.layout.returned_list);
            face_one_text = Typeface.createFromAsset(getAssets(), "fonts/source-sans-pro.regular.ttf");
            face_one_text1 = Typeface.createFromAsset(getAssets(), "fonts/source-sans-pro.semibold.ttf");
            sessionManager = new SessionManager(this);
            try {
                // The status bar color can only be set from Lollipop onward, and failures here are
                // swallowed so that view binding still runs.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Window window = this.getWindow();
                    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                    window.setStatusBarColor(ContextCompat.getColor(this, R.color.header_status_bar));
                }
                else{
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
            // An empty user id marks a guest, whose cart count comes from the local database;
            // signed-in users get the count stored in the session.
            if (sessionManager.getUserId().equals("")) {
                int count = db.getRecordsCount();
                cart_items.setText(String.valueOf(count));
            } else {
                cart_items.setText(String.valueOf(sessionManager.getCART_ITEM_COUNT()));
            }

            // The badge is hidden when the count is zero, and shown otherwise.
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
     * Binds every view and sets up the toolbar before the request starts, because the response
     * callback writes to time, return_status, orderId_input, grandText, linearLayout, edit_refund,
     * listOrder and all_layout.
     */
    public void findViewById() {
        try {
            rel=findViewById(R.id.rel);
            linearLayout=findViewById(R.id.lin);
            all_layout=findViewById(R.id.rel_main);
            time=findViewById(R.id.time);
            grandText=findViewById(R.id.grandText);
            return_status=findViewById(R.id.return_status);
            orderId_input=findViewById(R.id.order_id_);
            listOrder = (CustomListView) findViewById(R.id.listOrder);
            toolbar=findViewById(R.id.toolbar1);
            cart_items=findViewById(R.id.cart_items);
            empty_text=findViewById(R.id.empty_data);
            edit_refund=findViewById(R.id.edit_refund);

            search = (ImageView) toolbar.findViewById(R.id.search);
            search.setVisibility(View.VISIBLE);
            search.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(Returned_Items.this, Search_list.class);
                    startActivity(intent);
                }
            });

            cart = (ImageView) toolbar.findViewById(R.id.cart);
            cartItems = (TextView) toolbar.findViewById(R.id.item);
            wishlitItem = (ImageView) toolbar.findViewById(R.id.wishlist);
            cart.setOnClickListener(this);


            wishlitItem.setOnClickListener(this);

            time.setTypeface(face_one_text1);
            orderId_input.setTypeface(face_one_text1);
            return_status.setTypeface(face_one_text);
            grandText.setTypeface(face_one_text);

            detector = new ConnectionDetector(Returned_Items.this);

            setSupportActionBar(toolbar);
            // The stock back arrow is tinted black with SRC_ATOP so that it shows on the toolbar;
            // it replaces the default up indicator.
            final Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            try {
                // If the intent has no extras, the exception is caught here, orderId stays null
                // and the request is still sent with it.
                Intent i = getIntent();
                Bundle extras = i.getExtras();
                orderId = extras.getString("orderId");
                grandText_input=extras.getString("price");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Without a connection, only the settings alert is shown; no request is made and the
            // main layout is never made visible.
            if (detector.isConnectingToInternet()) {
                getReturnDetails();
            } else {
                detector.showSettingsAlert();
            }

        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }

    }

    private void getReturnDetails(){
        // The dialog is created once and reused, so a second call shows the same instance.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(Returned_Items.this);
            progressDialog.show();
        } else {
            progressDialog.show();
        }


        // The client carries the session's auth header, and the body holds only the order id from
        // the intent.
        Controller apiInterface = RetrofitClient.getRetrofitClientUserHeader(sessionManager.getHeaderAuth()).create(Controller.class);
        Call<Retrun_model_refund> call = apiInterface.getReturnDetail(new RMADetailReq(orderId));
        call.enqueue(new Callback<Retrun_model_refund>() {
            @Override
            public void onResponse(Call<Retrun_model_refund> call, Response<Retrun_model_refund> response) {
                try {
                    // Nothing is rendered unless the body has a success flag equal to the string
                    // "true"; in every other case the dialog is just dismissed.
                    if(response!=null && response.body()!=null && response.body().getSuccess()!=null){

                        if(response.body().getSuccess().equals("true")){
                            int length = response.body().getData().size();
                            ArrayList<return_data_model> cartLists = response.body().getData();
                            Orderlist.clear();
                            for (int i = 0; i < length; i++) {
                                // The header fields are rewritten for each return record, so with
                                // several records the date, status and order number come from the
                                // last one.
                                dateFormat(cartLists.get(i).getCreated_at());
                                return_status.setText("Return Status: "+cartLists.get(i).getStatus());
                                orderId_input.setText("ORDER# "+cartLists.get(i).getOrderid());
                                // Items from all records are flattened into one list, each copied
                                // field by field into a ReturnsModel.
                                for (int j = 0; j < cartLists.get(i).getItems().size(); j++) {
                                    contact = new ReturnsModel();
                                    contact.setName(cartLists.get(i).getItems().get(j).getName());
                                    contact.setPrice(cartLists.get(i).getItems().get(j).getPrice());
                                    contact.setQty(cartLists.get(i).getItems().get(j).getQty());
                                    contact.setReason(cartLists.get(i).getItems().get(j).getReason());
                                    contact.setImage(cartLists.get(i).getItems().get(j).getImage());
                                    contact.setAdditional_info(cartLists.get(i).getItems().get(j).getAdditional_info());
                                    contact.setRetqty(cartLists.get(i).getItems().get(j).getRetqty());
                                    String add_info;
                                    add_info=cartLists.get(i).getItems().get(j).getSize();
                                    // A null size becomes an empty string before it reaches the
                                    // adapter.
                                    if(add_info==null){
                                        add_info="";
                                    }
                                    contact.setSize(add_info);
                                    contact.setColor(cartLists.get(i).getItems().get(j).getColor());
                                    Orderlist.add(contact);
                                }

                            }
                            // The total is the price string passed in the intent, shown as is; it
                            // is not computed from the items.
                            grandText.setText(grandText_input);

                            // The refund note follows the last item added. With no items at all,
                            // contact stays null and the note section is hidden.
                            if(contact == null || contact.getAdditional_info().equals("")){
                                linearLayout.setVisibility(View.GONE);
                            }
                            else{
                                linearLayout.setVisibility(View.VISIBLE);
                                edit_refund.setText(contact.getAdditional_info());
                            }
                            addToCartAdaptor = new Returned_ItemsAdpater_Details(Returned_Items.this, Orderlist);
                            listOrder.setAdapter(addToCartAdaptor);
                            // The main layout is revealed only after a successful parse, so a
                            // failed or non-success reply leaves it in its initial state.
                            all_layout.setVisibility(View.VISIBLE);
                        }
                    }
                    // Dismissal sits inside the try, after the rendering, so it runs for both
                    // success and non-success replies.
                    progressDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<Retrun_model_refund> call, Throwable t) {
                // A transport failure shows the throwable's message as a toast and leaves the
                // screen unfilled.
                Toast.makeText(Returned_Items.this, t.getMessage(), Toast.LENGTH_SHORT).show();
                progressDialog.dismiss();
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The toolbar's up arrow simply finishes this activity and returns to the caller.
        if (id == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cart:
                Intent ii = new Intent(Returned_Items.this, AddToCart.class);
                startActivity(ii);
                break;
            case R.id.wishlist:
                // Guests are sent to sign-in with login_status "1" instead of the wishlist.
                if (!sessionManager.getLoginState()) {
                    Intent i = new Intent(Returned_Items.this, SignIn.class);
                    i.putExtra("login_status","1");
                    startActivity(i);
                } else {
                    Intent in = new Intent(Returned_Items.this, MyWishListActivity.class);
                    startActivity(in);
                }
                break;
        }
    }

    /**
     * Regroups a digit string with commas, keeping the last three digits together and pairing the
     * digits before them. For "1234567", the commas are first stripped and the final '7' set
     * aside; walking back from index 5 adds a comma after every second digit while i > 0, giving
     * "12,34,56", and appending '7' gives "12,34,567". A one-character value skips the loop and
     * returns unchanged, while an empty or all-comma value makes charAt(-1) throw.
     */
    public static String rupeeFormat(String value) {
        value = value.replace(",", "");
        char lastDigit = value.charAt(value.length() - 1);
        String result = "";
        int len = value.length() - 1;
        int nDigits = 0;

        for (int i = len - 1; i >= 0; i--) {
            result = value.charAt(i) + result;
            nDigits++;
            if (((nDigits % 2) == 0) && (i > 0)) {
                result = "," + result;
            }
        }
        return (result + lastDigit);
    }
    /**
     * Parses a "yyyy-MM-dd HH:mm:ss" timestamp and writes "Returned on <weekday>, <day><suffix>
     * <month>'<two-digit year>" into the time view, e.g. day 22 gives "22nd". If parsing fails,
     * the ParseException is printed and the text is left unchanged.
     */
    public void dateFormat(String createdAt) {
        SimpleDateFormat inputDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat outputDateFormat = new SimpleDateFormat("dd-MMM-yyyy h:mm a");

        try {
            Date inputDate = inputDateFormat.parse(createdAt);
            String formattedDate = outputDateFormat.format(inputDate);

            // Separate formatters for different parts
            SimpleDateFormat dayOfWeekFormat = new SimpleDateFormat("EEEE");
            SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm a");
            SimpleDateFormat dayFormat = new SimpleDateFormat("dd");
            SimpleDateFormat monthFormat = new SimpleDateFormat("MMM");
            SimpleDateFormat yearFormat = new SimpleDateFormat("yyyy");

            // Formatting each part separately
            String dayOfWeekFormatted = dayOfWeekFormat.format(inputDate);
            String dayFormatted = dayFormat.format(inputDate);
            String monthFormatted = monthFormat.format(inputDate);
            String yearFormatted = yearFormat.format(inputDate);
            String timeFormatted = timeFormat.format(inputDate);

            // Getting correct day with suffix (e.g., 15th)
            String dayWithSuffix = dayFormatted + getDayNumberSuffix(Integer.parseInt(dayFormatted));

            // substring(2, 4) keeps the last two digits of the four-digit year.
            time.setText("Returned on " + dayOfWeekFormatted + ", " + dayWithSuffix + " " + monthFormatted + "'" + yearFormatted.substring(2, 4));
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    // Helper method to get day number with suffix (1st, 2nd, 3rd, 4th, ...)
    private String getDayNumberSuffix(int day) {
        // The days 11, 12 and 13 are checked first, because by last digit alone they would get
        // "st", "nd" and "rd".
        if (day >= 11 && day <= 13) {
            return "th";
        }
        // Other days go by their last digit: 21 gives "st", 23 gives "rd", and 30 falls to the
        // default "th".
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

}
