/*
 * Runs the payment step of checkout: it shows the saved shipping address and order totals, lets
 * the user apply wallet balance and reward points, lets them pick online payment or cash on
 * delivery, then places the order and, for online payment, opens the PayU Checkout Pro screen.
 * onResume starts Get_Addresses_Task, and its result triggers GettingWalletAmount, which loads
 * balances and resets the wallet, points and payment-option selections. The two checkbox listeners
 * and the radio listener keep the shared fields wallet_amt_use, lulu_points_use, grand_total and
 * paymentMethod in step, and every handler recomputes the displayed totals from them. Pressing pay
 * validates the address and runs AddPlaceOrder, which sends those fields to the server. For "payu"
 * it fills mPaymentParams, fetches hashes through calculateServerSideHashAndInitiatePayment and
 * hands off to initUiSdk, whose callbacks report the outcome through PaymnetStatus.
 */
package com.torrovo.luluandsky;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import com.payu.base.models.ErrorResponse;
import com.payu.base.models.PayUPaymentParams;
import com.payu.base.models.PaymentMode;
import com.payu.base.models.PaymentType;
import com.payu.checkoutpro.PayUCheckoutPro;
import com.payu.checkoutpro.models.PayUCheckoutProConfig;
import com.payu.ui.model.listeners.PayUCheckoutProListener;
import com.payu.ui.model.listeners.PayUHashGenerationListener;
import com.torrovo.Netwok_Calling.OkHttp_Call;
import com.torrovo.Netwok_Calling.Volley_Singleton;
import com.torrovo.Pojo.AddressPojo;
import com.torrovo.Utils.ConnectionDetector;
import com.torrovo.Utils.CustomTypefaceSpan;
import com.torrovo.Utils.PaymentParams;
import com.torrovo.support.SessionManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The activity is also the click listener for the pay button, and that button is the only view
 * registered with this, so onClick below needs no view-id check.
 */
public class Select_Payment_Option extends AppCompatActivity implements View.OnClickListener {
    static {
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    private RadioGroup radioGroup;
    /**
     * online and cod are the two options inside radioGroup. default_address is checked whenever an
     * address result arrives, whether or not a matching address was found.
     */
    private RadioButton online, cod, default_address;
    private TextView name, address1, state, citystate, mobile, pincode, totalCharge, totalRsText, couponDiscount,
            deliveryCharges, lulu_points_info;

    private Button pay;
    /**
     * Holds "payu", "cashondelivery" or "walletsystem". It stays null until a radio option or a
     * full-coverage checkbox sets it, and AddPlaceOrder sends it as paymethod.
     */
    private String paymentMethod;
    /**
     * checkvalue turns true once a radio option is picked. bol_wallet and bol_lulu are true only
     * while the wallet or the points alone cover the whole total, and they let onClick skip the
     * radio check. bol_wallet_use and bol_points_use follow the checked state of the two
     * checkboxes. success is written by Get_Addresses_Task.
     */
    private boolean checkvalue, success,wallet_bol,bol_wallet,bol_lulu,bol_wallet_use,bol_points_use;
    private SessionManager sessionManager;
    private ProgressDialog progressDialog;
    private ConnectionDetector detector;
    private AddressPojo obj1;
    private Toolbar toolbar;
    /**
     * Order_Id and final_amount come from the "Order Id" and "Grand Total" keys of the order
     * response. PaymnetStatus reads Order_Id later, so it must be set before any payment callback
     * fires.
     */
    private String Order_Id = "", final_amount = "", amount = "";

    private TextView tv_balance_amt,tv_wallet_amt, tv_final_amt;
    /**
     * Whole-rupee amounts, because every source value is cast to int after Float.parseFloat.
     * total_amt is the order total before deductions. The *_use fields are the parts taken from
     * wallet and points, and grand_total is what remains to be paid. For total 1000 with 300
     * points and 200 wallet, grand_total is 500.
     */
    private int wallet_amt = 0, total_amt = 0, lulu_points=0, wallet_amt_use = 0, grand_total = 0, lulu_points_use = 0,grand_total1 = 0;
    private TextView payment_amount, tv_wallet, tv_final;
    private FrameLayout linear_address;
    private CardView wallet_card,card_lulu_points;
    private CheckBox checkBox,check_box_lulupoints;
    private TextView shipping_address, tv_balance_points,tv_lulu_points,tv_lulu_points_amount;
    private RelativeLayout addoredit, rl_remain_amount, relative_final_amount,relative_lulu_total;
    private View view1;
    private TextView suspenTv1, suspenTv2, suspenTv3;
    private RelativeLayout codDelRl;
    private TextView codDelVal;
    private ConstraintLayout suspensionCl;
    private LinearLayout hideLayoutBottom;
    /**
     * Taken from the wallet response. The value "1" makes the cash-on-delivery option show the
     * suspension notice and disable the pay button.
     */
    private String block_cod;
    /**
     * REQUEST_CODE tags the address-screen launch so onActivityResult can recognise its return.
     * cod_charge is the server's cash-on-delivery fee, and it is added only to the displayed total
     * while COD is selected.
     */
    private int REQUEST_CODE = 1,cod_charge=0;
    /**
     * Filled by AddPlaceOrder for online orders and read by
     * calculateServerSideHashAndInitiatePayment, so it is null until an online order has been
     * placed.
     */
    private PaymentParams mPaymentParams;
    /**
     * Both are assigned in AddPlaceOrder. userCredentials is the merchant key and the customer
     * email joined by a colon.
     */
    private String userCredentials,merchantKey;
    private Typeface face_one_text;

    /*for formatiing - ','*/
    public static String rupeeFormat(String value) {
        // Strips existing commas and then applies Indian digit grouping: the last three digits
        // form one group and earlier digits go in pairs. The final digit is set aside, and the
        // loop walks the rest from right to left. For "123456" it builds "1,23,45" and then
        // appends "6" to give "1,23,456". "1000" becomes "1,000", and "100" is returned unchanged.
        // The input must hold at least one character, because charAt(-1) throws on an empty
        // string.
        value = value.replace(",", "");
        char lastDigit = value.charAt(value.length() - 1);
        String result = "";
        int len = value.length() - 1;
        int nDigits = 0;

        // Starts one left of the set-aside final digit. A comma is added after every second
        // prepended digit, so with that digit counted back in, the first group holds three digits.
        for (int i = len - 1; i >= 0; i--)
        {
            result = value.charAt(i) + result;
            nDigits++;
            // The i > 0 test stops a leading comma when the digit count is even, so "10" followed
            // by "0" stays "100" rather than ",100".
            if (((nDigits % 2) == 0) && (i > 0))
            {
                result = "," + result;
            }
        }
        return (result + lastDigit);
    }

    /**
     * Builds the screen: it looks up views, assigns fonts and wires the wallet, points and
     * payment-option listeners. Balances and totals are not known here. GettingWalletAmount fills
     * total_amt, wallet_amt and lulu_points later, after onResume has loaded addresses.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_payment_option);
        try {
            // On API 21 and above, the window needs FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS before
            // setStatusBarColor has any effect, so the flag is added first.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                // Do something for lollipop and above versions
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                getWindow().setStatusBarColor(ContextCompat.getColor(this, R.color.header_status_bar));
            } else {
                // do something for phones running an SDK before lollipop
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            }
        } catch (Exception ignored) {
        }
        // Only NumberFormatException and Resources.NotFoundException are caught. If the
        // grand-total parse below fails, every listener and view set up after it is skipped, and
        // the screen stays partly wired.
        try {
            // face_one_text is kept in a field and is used only for tv_final below.
            face_one_text = Typeface.createFromAsset(getAssets(), "fonts/source-sans-pro.regular.ttf");
            toolbar = findViewById(R.id.toolbar);
            wallet_card = findViewById(R.id.card_wallet);
            checkBox = findViewById(R.id.checkbox);
            tv_balance_amt = findViewById(R.id.tv_balance_amt);
            tv_wallet_amt = findViewById(R.id.tv_wallet_amount);
            tv_final_amt = findViewById(R.id.tv_final_amount);
            rl_remain_amount = findViewById(R.id.rl_remain_amount);
            payment_amount = findViewById(R.id.payment_amount);
            card_lulu_points = findViewById(R.id.card_lulu_points);
            check_box_lulupoints = findViewById(R.id.checkbox_lulu_points);
            tv_balance_points = findViewById(R.id.tv_balance_points);
            relative_lulu_total = findViewById(R.id.relative_lulu_total);
            tv_lulu_points = findViewById(R.id.tv_Lulu_points);
            tv_lulu_points_amount = findViewById(R.id.tv_lulu_points_amount);
            totalCharge = findViewById(R.id.totalCharge);
            totalRsText = findViewById(R.id.totalRsText);
            totalRsText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));
            TextView rsTv = findViewById(R.id.ship_text);
            rsTv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));
            couponDiscount = findViewById(R.id.rs_sign1);
            couponDiscount.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));
            TextView deliveryTv = findViewById(R.id.delivery);
            deliveryTv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));
            deliveryCharges = findViewById(R.id.fdfd);
            deliveryCharges.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));
            codDelRl = findViewById(R.id.codDelRl);
            TextView codTv = findViewById(R.id.codDelTv);
            codTv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));
            codDelVal = findViewById(R.id.codDelVal);
            codDelVal.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));
            lulu_points_info = findViewById(R.id.lulu_points_info);
            lulu_points_info.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));
            hideLayoutBottom = findViewById(R.id.hideLayout);
            suspensionCl = findViewById(R.id.suspensionCl);
            suspenTv1 = findViewById(R.id.suspenTv1);
            suspenTv2 = findViewById(R.id.suspenTv2);
            suspenTv3 = findViewById(R.id.suspenTv3);
            // The span ranges depend on this exact text. 0 to 15 covers "Pay on Delivery" in the
            // regular face, and 16 to 40 covers the bracketed part in bold, where 40 is the string
            // length. If the wording changes, the indices must change too, or setSpan throws.
            SpannableStringBuilder strBuilder = new SpannableStringBuilder("Pay on Delivery (Temporarily Suspended!)");
            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/LuluSaansRegular.ttf");
            strBuilder.setSpan(new CustomTypefaceSpan("", typeface), 0, 15, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            strBuilder.setSpan(new CustomTypefaceSpan("", Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Bold.ttf")), 16, 40, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            suspenTv1.setText(strBuilder);
            suspenTv2.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSaansRegular.ttf"));
            suspenTv3.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSaansRegular.ttf"));
            name = findViewById(R.id.name);
            address1 = findViewById(R.id.address1);
            state = findViewById(R.id.state);
            citystate = findViewById(R.id.cityState);
            mobile = findViewById(R.id.mobile);
            pincode = findViewById(R.id.pincode);
            linear_address = findViewById(R.id.linear_address1);
            default_address = findViewById(R.id.default_address);
            addoredit = findViewById(R.id.addoredit);
            ImageView logo = findViewById(R.id.logo_img);
            logo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Calling_Home.Calling_home_Fun(Select_Payment_Option.this);
                }
            });
            view1 = findViewById(R.id.view);
            relative_final_amount = findViewById(R.id.relative_final_amount);
            shipping_address = findViewById(R.id.shipping_address);
            shipping_address.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Bold.ttf"));
            TextView orderDetTv = findViewById(R.id.orderDetTv);
            orderDetTv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSaansRegular.ttf"));
            TextView grandTotalText = findViewById(R.id.grandTotalText);
            grandTotalText.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Bold.ttf"));
            totalCharge.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Bold.ttf"));
            TextView grandTotTv = findViewById(R.id.grand_tot);
            grandTotTv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));
            this.tv_wallet = findViewById(R.id.tv_wallet);
            this.tv_final = findViewById(R.id.tv_final);
            this.tv_wallet.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));
            this.tv_final.setTypeface(face_one_text);
            detector = new ConnectionDetector(this);
            sessionManager = new SessionManager(this);
            // Opens the address list for result with pos 0. When it returns, onActivityResult
            // reloads the addresses.
            addoredit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(Select_Payment_Option.this, MyAddress_Activity.class);
                    intent.putExtra("pos", 0);
                    startActivityForResult(intent, REQUEST_CODE);
                }
            });
            //For payment amount formatiing - ','
            String amount = sessionManager.getGrand_Total().replace(",", "");
            grand_total = (int) Float.parseFloat(amount);
            grand_total1 = (int) Float.parseFloat(amount);
            amount = sessionManager.getGrand_Total().replace(",", "");
            payment_amount.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf(amount)));

            this.checkBox.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSaansRegular.ttf"));
            this.check_box_lulupoints.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSaansRegular.ttf"));
            this.tv_balance_points.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));

            this.tv_lulu_points.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));
            this.tv_lulu_points_amount.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));

            this.tv_balance_amt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));
            this.tv_wallet_amt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSans-Light.ttf"));
            // Applies or removes reward points, and respects whatever the wallet checkbox has
            // already taken. Each branch recomputes lulu_points_use, the displayed totals and
            // grand_total from total_amt, wallet_amt_use and cod_charge, so these fields must
            // already hold values from GettingWalletAmount.
            this.check_box_lulupoints.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    if (z) {
                        bol_points_use = true;
                        rl_remain_amount.setVisibility(View.VISIBLE);
                        int remain_lulu_points;
                        int lulu_points_value;
                        // When the points cover the whole order, payment options are hidden and
                        // paymentMethod is forced to "cashondelivery", because no radio choice
                        // remains. With total 1000 and 1200 points, the display shows 0 and
                        // bol_lulu lets onClick place the order without a radio selection.
                        if (lulu_points >= total_amt) {
                            bol_lulu = true;
                            int amount1 = 0;
                            totalCharge.setText(getResources().getString(R.string.Rs) + amount1);
                            tv_final_amt.setText(getResources().getString(R.string.Rs) + amount1);
                            radioGroup.setVisibility(View.GONE);
                            // When the wallet is already applied, points cover only the rest. For
                            // total 1000 with 400 taken from the wallet, lulu_points_use becomes
                            // 600. Without the wallet, the wallet checkbox is disabled because
                            // points alone settle the total.
                            if (bol_wallet_use) {
                                checkBox.setEnabled(true);

                                lulu_points_value = total_amt - wallet_amt_use;
                                lulu_points_use = lulu_points_value;
                                paymentMethod="cashondelivery";
                            } else {
                                paymentMethod="cashondelivery";
                                checkBox.setEnabled(false);
                                lulu_points_use = total_amt;
                            }
                            // Equals zero. Points and wallet together cover total_amt here.
                            grand_total = total_amt-total_amt;
                            tv_lulu_points_amount.setText("-"+getResources().getString(R.string.Rs)+lulu_points_use);
                            tv_wallet_amt.setText("-"+getResources().getString(R.string.Rs)+wallet_amt_use);

                            Log.d("TOTAL AMOUNT", String.valueOf(grand_total));
                        } else {
                            bol_lulu =false;
                            if (wallet_amt>0){
                                checkBox.setEnabled(true);
                            }
                            if (bol_wallet_use){

                                remain_lulu_points = total_amt-wallet_amt_use;
                                if (lulu_points>=remain_lulu_points){
                                    lulu_points_use = remain_lulu_points;

                                }else {
                                    lulu_points_use = lulu_points;

                                }
                            }else {

                                lulu_points_use = lulu_points;

                            }
                            view1.setVisibility(View.GONE);
                            relative_final_amount.setVisibility(View.GONE);
                            tv_wallet_amt.setText("-"+getResources().getString(R.string.Rs)+wallet_amt_use);
                            radioGroup.setVisibility(View.VISIBLE);
                            // tv_final_amt never includes the cash-on-delivery fee. Only
                            // totalCharge adds cod_charge, and only while paymentMethod is
                            // "cashondelivery".
                            tv_final_amt.setText(getResources().getString(R.string.Rs)+rupeeFormat(String.valueOf((total_amt - lulu_points_use) - wallet_amt_use)));
                            // For total 1000, 300 points and a 50 COD fee, totalCharge shows 750
                            // under COD and 700 otherwise.
                            if (paymentMethod!=null) {
                                if (paymentMethod.equals("cashondelivery")) {
                                    totalCharge.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf((total_amt + cod_charge) - lulu_points_use - wallet_amt_use)));
                                } else {
                                    totalCharge.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf(total_amt - lulu_points_use - wallet_amt_use)));
                                }
                            }else {
                                totalCharge.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf(total_amt - lulu_points_use - wallet_amt_use)));
                            }
                            tv_lulu_points_amount.setText("-"+getResources().getString(R.string.Rs)+lulu_points_use);
                            // grand_total leaves out cod_charge, so it is the 700 in the example
                            // above even when COD is selected.
                            grand_total = total_amt - lulu_points_use - wallet_amt_use;
                            Log.d("TOTAL AMOUNT", String.valueOf(grand_total));
                        }

                    }else {
                        // Unchecking releases the points. The wallet checkbox is re-enabled only
                        // if there is a balance to apply.
                        bol_lulu = false;
                        if (wallet_amt>0){
                            checkBox.setEnabled(true);
                        }
                        lulu_points_use = 0;
                        // The deductions block stays visible only while the wallet still
                        // contributes something.
                        if (wallet_amt_use>0){
                            rl_remain_amount.setVisibility(View.VISIBLE);
                        }else{
                            rl_remain_amount.setVisibility(View.GONE);
                        }
                        // With points released, the wallet portion grows back to the full balance,
                        // capped at the total. For total 1000 and wallet 1500, wallet_amt_use
                        // becomes 1000 and the points checkbox is disabled. For wallet 400 it
                        // becomes 400.
                        if (bol_wallet_use){
                            if (wallet_amt>=total_amt){
                                check_box_lulupoints.setEnabled(false);
                                wallet_amt_use = total_amt;
                                tv_wallet_amt.setText("-"+getResources().getString(R.string.Rs)+wallet_amt_use);
                            }else{
                                wallet_amt_use = wallet_amt;
                                tv_wallet_amt.setText("-"+getResources().getString(R.string.Rs)+wallet_amt_use);
                            }
                        }else{
                            tv_wallet_amt.setText("-"+getResources().getString(R.string.Rs)+wallet_amt_use);
                        }
                        radioGroup.setVisibility(View.VISIBLE);
                        tv_lulu_points_amount.setText("-"+getResources().getString(R.string.Rs)+"0");
                        bol_points_use=false;
                        if (paymentMethod!=null) {
                            if (paymentMethod.equals("cashondelivery")) {
                                totalCharge.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf(((total_amt + cod_charge) - lulu_points_use)- wallet_amt_use)));
                            } else {
                                totalCharge.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf((total_amt-wallet_amt_use) - lulu_points_use)));
                            }
                        }else {
                            totalCharge.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf((total_amt-wallet_amt_use) - lulu_points_use)));
                        }
                        tv_final_amt.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf((total_amt - wallet_amt_use) - lulu_points_use)));
                        grand_total = (total_amt - lulu_points_use) - wallet_amt_use;
                        Log.d("TOTAL AMOUNT", String.valueOf(grand_total));
                    }


                }
            });
            // Applies or removes the wallet balance, mirroring the points listener. Each branch
            // recomputes wallet_amt_use and grand_total from total_amt and lulu_points_use, and
            // may set paymentMethod.
            this.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                public void onCheckedChanged(CompoundButton compoundButton, boolean z) {
                    if (z) {
                        bol_wallet_use = true;
                        rl_remain_amount.setVisibility(View.VISIBLE);
                        // The wallet alone covers the order, so the payment options are hidden and
                        // the displayed totals are set to 0.
                        if (wallet_amt >= total_amt) {
                            bol_wallet = true;
                            int amount = 0;
                            totalCharge.setText(getResources().getString(R.string.Rs) + amount);
                            tv_final_amt.setText(getResources().getString(R.string.Rs) + amount);
                            radioGroup.setVisibility(View.GONE);
                            // When online was not already checked, this fires the radio listener
                            // at once, which sets paymentMethod to "payu" and checkvalue to true.
                            // The assignments below must come after it so they replace "payu".
                            online.setChecked(true);
                            // If points are also applied, the wallet covers only what they leave.
                            // For total 1000 and 300 points, wallet_amt_use is 700. Otherwise the
                            // method becomes "walletsystem", the wallet takes the full total and
                            // the points checkbox is disabled.
                            if (bol_points_use){
                                paymentMethod="cashondelivery";
                                wallet_amt_use=(total_amt - lulu_points_use);

                            }else{
                                paymentMethod = "walletsystem";

                                check_box_lulupoints.setEnabled(false);
                                wallet_amt_use = total_amt;
                            }

                            wallet_bol = true;
                            grand_total = total_amt-total_amt;

                            tv_lulu_points_amount.setText("-"+getResources().getString(R.string.Rs)+lulu_points_use);
                            tv_wallet_amt.setText("-"+getResources().getString(R.string.Rs)+wallet_amt_use);
                            Log.d("TOTAL AMOUNT", String.valueOf(grand_total));
                        } else{
                            int remain_amount;
                            wallet_amt_use=wallet_amt;
                            tv_lulu_points_amount.setText("-"+getResources().getString(R.string.Rs)+lulu_points_use);
                            view1.setVisibility(View.GONE);
                            relative_final_amount.setVisibility(View.GONE);
                            bol_wallet = false;
                            radioGroup.setVisibility(View.VISIBLE);

                            // With points applied, the wallet is capped at what the points leave.
                            // For total 1000, 300 points and wallet 900, the remainder is 700, so
                            // 700 is used. With wallet 500, all 500 are used and 200 remain.
                            if (bol_points_use) {
                                remain_amount = total_amt - lulu_points_use;
                                if (wallet_amt >= remain_amount) {
                                    wallet_amt_use = remain_amount;
                                } else {
                                    wallet_amt_use = wallet_amt;
                                }
                            } else{
                                wallet_amt_use = wallet_amt;
                            }
                                if (paymentMethod!=null) {
                                    if (paymentMethod.equals("cashondelivery")) {
                                        totalCharge.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf(((total_amt + cod_charge) - lulu_points_use)- wallet_amt_use)));
                                    } else {
                                        totalCharge.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf(total_amt - wallet_amt_use - lulu_points_use)));
                                    }
                                }else {
                                    totalCharge.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf(total_amt - wallet_amt_use - lulu_points_use)));
                                }

                            tv_final_amt.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf(total_amt - wallet_amt_use - lulu_points_use)));
                            wallet_bol = true;
                            tv_wallet_amt.setText("-"+getResources().getString(R.string.Rs)+wallet_amt_use);
                            grand_total = total_amt-lulu_points_use- wallet_amt_use;
                            Log.d("TOTAL AMOUNT", String.valueOf(grand_total));
                        }
                    }else{
                        // Unchecking clears every wallet flag and the wallet portion before the
                        // points portion is recomputed.
                        bol_wallet_use = false;
                        wallet_amt_use = 0;
                        wallet_bol = false;
                        bol_wallet = false;
                        // With the wallet gone, points may now cover more. For total 1000 and 1200
                        // points they take the full 1000 and the wallet checkbox is disabled. For
                        // 300 points they take 300.
                        if (bol_points_use){
                            if (lulu_points>=total_amt){
                                checkBox.setEnabled(false);
                                lulu_points_use = total_amt;
                                tv_lulu_points_amount.setText("-"+getResources().getString(R.string.Rs)+lulu_points_use);
                            }else{
                                lulu_points_use = lulu_points;
                                tv_lulu_points_amount.setText("-"+getResources().getString(R.string.Rs)+lulu_points_use);
                            }
                        }else{
                            tv_lulu_points_amount.setText("-"+getResources().getString(R.string.Rs)+lulu_points_use);
                        }

                        radioGroup.setVisibility(View.VISIBLE);
                        // The deductions block stays visible only while points still contribute.
                        if (lulu_points_use>0){
                            rl_remain_amount.setVisibility(View.VISIBLE);

                        }else {
                            rl_remain_amount.setVisibility(View.GONE);
                        }

                        radioGroup.setVisibility(View.VISIBLE);
                        // The points checkbox can be re-enabled only when there is a positive
                        // points balance.
                        if (lulu_points>0){
                            check_box_lulupoints.setEnabled(true);
                        }else{
                            check_box_lulupoints.setEnabled(false);

                        }

                        if (paymentMethod!=null) {
                            if (paymentMethod.equals("cashondelivery")) {
                                totalCharge.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf(((total_amt + cod_charge) - lulu_points_use)- wallet_amt_use)));
                            } else {
                                totalCharge.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf((total_amt - wallet_amt_use) - lulu_points_use)));
                            }
                        }else {
                            totalCharge.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf((total_amt - wallet_amt_use) - lulu_points_use)));
                        }

                        tv_final_amt.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf((total_amt - wallet_amt_use) - lulu_points_use)));
                        tv_wallet_amt.setText("-"+getResources().getString(R.string.Rs)+wallet_amt_use);
                        grand_total = (total_amt - lulu_points_use) - wallet_amt_use;
                        Log.d("TOTAL AMOUNT", String.valueOf(grand_total));
                    }
                }
            });
            // pay routes to onClick, which validates the address and places the order.
            pay = findViewById(R.id.pay);
            online = findViewById(R.id.onlinePayment);
            cod = findViewById(R.id.cashOnDelivery);
            online.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSaansRegular.ttf"));
            cod.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSaansRegular.ttf"));
            pay.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/LuluSaansRegular.ttf"));
            pay.setOnClickListener(this);
            // The toolbar is raised above sibling views before it becomes the action bar.
            toolbar.bringToFront();
            setSupportActionBar(toolbar);
            // radioGroup is found only here, after the checkbox listeners that use it are
            // registered. That works because those listeners fire only on later user or
            // programmatic changes.
            radioGroup = findViewById(R.id.radioGroup);
            // The stock back arrow is tinted black with SRC_ATOP before it is set as the up
            // indicator.
            Drawable upArrow = getResources().getDrawable(R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // Two hits go to the application's analytics tracker: a plain screen view, then a
            // screen view carrying a checkout product action at step 2.
            MyApplication application = ((MyApplication) getApplication());
            Tracker mTracker = application.getDefaultTracker();
            mTracker.setScreenName("Select Payment Option");
            mTracker.send(new HitBuilders.ScreenViewBuilder().build());

            ProductAction checkoutAction = new ProductAction(ProductAction.ACTION_CHECKOUT).setCheckoutStep(2);
            HitBuilders.ScreenViewBuilder checkout = new HitBuilders.ScreenViewBuilder()
                    .setProductAction(checkoutAction);
            mTracker.setScreenName("Select Payment Option");
            mTracker.send(checkout.build());
            // Reacts to the two payment options. clearCheck in GettingWalletAmount calls this with
            // id -1, which matches neither branch, so nothing changes then.
            this.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                public void onCheckedChanged(RadioGroup radioGroup, int i) {

                    // Online payment never adds the COD fee, so the total falls back to total_amt
                    // minus points and wallet.
                    if (i == R.id.onlinePayment) {
                        checkvalue = true;
                        paymentMethod = "payu";

                        totalCharge.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf((total_amt - lulu_points_use)- wallet_amt_use)));
                        suspensionCl.setVisibility(View.GONE);
                        codDelRl.setVisibility(View.GONE);
                        pay.setEnabled(true);
                    } else if (i == R.id.cashOnDelivery) {
                        // The COD fee row and the higher total appear only when cod_charge is
                        // positive. When it is zero, the displayed total keeps its previous text.
                        checkvalue = true;
                        paymentMethod = "cashondelivery";
                        if (cod_charge > 0) {
                            codDelRl.setVisibility(View.VISIBLE);
                            totalCharge.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf((total_amt + cod_charge)- lulu_points_use- wallet_amt_use)));
                        } else {
                            codDelRl.setVisibility(View.GONE);
                        }

                        // The suspension notice and the disabled pay button depend only on
                        // block_cod being exactly "1". Any other value, including an empty or
                        // missing one, leaves COD payable.
                        if ("1".equals(block_cod)) {
                            suspensionCl.setVisibility(View.VISIBLE);
                            pay.setEnabled(false);
                        } else {
                            suspensionCl.setVisibility(View.GONE);
                            pay.setEnabled(true);
                        }
                    }
                }
            });
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
        } catch (Resources.NotFoundException e1) {
            e1.printStackTrace();
        }
    }


    /**
     * Posts the customer id to the wallet-and-points endpoint and, on success, loads wallet
     * balance, points, COD block flag and COD fee. It rebuilds the cards and totals and resets
     * every wallet, points and payment-option selection. Get_Addresses_Task calls it after it has
     * stored the COD and PREPAID flags in the session, which this method then reads.
     */
    private void GettingWalletAmount() {
        JSONObject jsonObject = new JSONObject();
        try {
            // A JSONException only skips the id. The request is still sent with whatever the
            // object holds.
            jsonObject.put("customerid", sessionManager.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.shop.example/rest/V1/getwalletandlulupoints",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        try {
                            // A missing "success" key makes getString throw. The catch below skips
                            // the update, but the dialog is still dismissed.
                            JSONObject mainObj = new JSONObject(response.toString());
                            if (mainObj.getString("success").equals("true")) {
                                JSONObject jsonObject1 = mainObj.optJSONObject("data");
                                // The wallet amount may arrive as a decimal string and is
                                // truncated, so "249.75" becomes 249. optInt gives 0 when
                                // lulupoints or cod_charge are absent.
                                wallet_amt = (int) Float.parseFloat(jsonObject1.optString("wallet_amount"));
                                lulu_points = jsonObject1.optInt("lulupoints");
                                block_cod = jsonObject1.optString("block_cod");
                                cod_charge = jsonObject1.optInt("cod_charge");
                                codDelVal.setText(getString(R.string.Rs)+cod_charge);
                                tv_balance_points.setText("Available Points: " +lulu_points);
                                // total_amt is re-read from the session here rather than from
                                // grand_total, so it always starts from the undeducted order
                                // total.
                                String amount = sessionManager.getGrand_Total().replace(",", "");
                                payment_amount.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf(amount)));
                                total_amt = (int) Float.parseFloat(amount);
                                grand_total = total_amt;

                                // The points card shows only for a positive balance. Until the
                                // checkbox is ticked, the amount field shows the full points
                                // figure without a minus sign.
                                if (lulu_points > 0) {
                                    card_lulu_points.setVisibility(View.VISIBLE);
                                    rl_remain_amount.setVisibility(View.GONE);
                                    tv_lulu_points_amount.setText(rupeeFormat(String.valueOf(lulu_points)));
                                } else {
                                    card_lulu_points.setVisibility(View.GONE);
                                }

                                // Before the checkbox is ticked, the card previews the possible
                                // deduction. For wallet 1500 and total 1000 it shows -1000 and a
                                // final 0. For wallet 400 it shows -400 and a final 600.
                                if (wallet_amt > 0) {
                                    wallet_card.setVisibility(View.VISIBLE);
                                    rl_remain_amount.setVisibility(View.GONE);
                                    tv_balance_amt.setText("Available Balance: " + getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf(wallet_amt)));
                                    if (wallet_amt >= total_amt){
                                        tv_wallet_amt.setText("-"+getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf(total_amt)));
                                    }else {
                                        tv_wallet_amt.setText("-"+getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf(wallet_amt)));
                                    }

                                    if (wallet_amt >= total_amt){
                                        tv_final_amt.setText(getResources().getString(R.string.Rs) + 0);
                                    }else {
                                        tv_final_amt.setText(getResources().getString(R.string.Rs) + rupeeFormat(String.valueOf(total_amt - wallet_amt)));
                                    }
                                }else {
                                    // Without a balance, the wallet checkbox is made unclickable
                                    // and its card is hidden.
                                    rl_remain_amount.setVisibility(View.GONE);
                                    checkBox.setClickable(false);
                                    wallet_card.setVisibility(View.GONE);
                                }

                               // Both options are shown first so that the PREPAID and COD checks
                               // below can hide whichever the address does not allow.
                               cod.setVisibility(View.VISIBLE);
                               online.setVisibility(View.VISIBLE);

                                // Runs after total_amt and the balances are updated. Unchecking a
                                // ticked checkbox fires its listener, which recomputes with the
                                // new figures, and the use amounts and flags are then zeroed
                                // explicitly.
                                radioGroup.clearCheck();
                                suspensionCl.setVisibility(View.GONE);
                                checkBox.setChecked(false);
                                check_box_lulupoints.setChecked(false);
                                checkvalue = false;
                                lulu_points_use =0;
                                wallet_amt_use =0;
                                bol_wallet=false;
                                bol_lulu=false;

                                // A PREPAID value of "No" hides both the points and the wallet
                                // cards.
                                if (sessionManager.getPREPAID().equalsIgnoreCase("No")) {
                                    card_lulu_points.setVisibility(View.GONE);
                                    wallet_card.setVisibility(View.GONE);
                                }
                                // When both flags are "No", every payment option is hidden and the
                                // non-cancelable delivery-area dialog is shown.
                                if (sessionManager.getPREPAID().equalsIgnoreCase("No") && sessionManager.getCOD().equalsIgnoreCase("No")){
                                    card_lulu_points.setVisibility(View.GONE);
                                    wallet_card.setVisibility(View.GONE);
                                    cod.setVisibility(View.GONE);
                                    online.setVisibility(View.GONE);
                                    showDialog(Select_Payment_Option.this);
                                }

                                // The first matching branch wins. COD "No" hides cod, and
                                // otherwise PREPAID "No" hides online.
                                if (sessionManager.getCOD().equalsIgnoreCase("No")) {
                                    cod.setVisibility(View.GONE);
                                } else if (sessionManager.getPREPAID().equalsIgnoreCase("No")) {
                                    online.setVisibility(View.GONE);
                                } else if (sessionManager.getCOD().equalsIgnoreCase("No") && sessionManager.getPREPAID().equalsIgnoreCase("No")) {
                                    cod.setVisibility(View.GONE);
                                    online.setVisibility(View.GONE);
                                }

                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The dismiss is wrapped on its own, so a parse failure above still closes
                        // the shared dialog.
                        try {
                            progressDialog.dismiss();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // With a connection, the error goes to Calling_Home.Calling_Server1 tagged
                        // with the endpoint name. Without one, the settings prompt is shown.
                        progressDialog.dismiss();
                        if (detector.isConnectingToInternet()) {
                            Calling_Home.Calling_Server1(error, Select_Payment_Option.this, "getwalletandlulupoints", "");

                        } else {
                            detector.showSettingsAlert();
                        }
                    }
                }

        ) {
            // Sends the session's authorization value with each request and asks for an uncached
            // response.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", sessionManager.getHeaderAuth());
                headers.put("Cache-Control", "max-age=0");
                return headers;
            }
        };
        // The activity-level dialog is created once and reused, and PaymnetStatus shares it.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
        // 100-second timeout with Volley's default retry count and backoff multiplier.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley_Singleton.getsInstance().getRequestQueue().add(jsonObjReq);
    }

    /**
     * The toolbar's up arrow closes this screen. Other items go to the default handling.
     */
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (menuItem.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * Handles the pay button. It requires a non-empty shipping id and a mobile number of at least
     * 10 characters after trimming, then places the order through AddPlaceOrder. Every failing
     * check ends with a toast instead.
     */
    public void onClick(View view) {

        try {
            // The shipping id is empty when no saved address matched or the address load failed,
            // because Get_Addresses_Task clears it in those cases.
            if (!sessionManager.getShipping_ID().equals("") && sessionManager.getShipping_ID() != null) {
                if (sessionManager.getMobile_shipping() != null && !sessionManager.getMobile_shipping().equals("")) {
                    // Only the trimmed length is checked, so "  12345678901" passes and
                    // "123456789" fails.
                    if (sessionManager.getMobile_shipping().trim().length()<10) {
                        Toast.makeText(this, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
                    }else {
                        // A SHIPPING_CHARGES value of "free", in any letter case, selects the
                        // free-shipping method code. Any other value selects flat rate.
                        String shipmentMethod = sessionManager.getSHIPPING_CHARGES().equalsIgnoreCase("free") ? "freeshipping_freeshipping" : "flatrate_flatrate";
                        // When the wallet or the points alone cover the order, the radio group is
                        // hidden and paymentMethod was set by a checkbox listener, so no radio
                        // selection is required.
                        if (bol_wallet) {
                            if (detector.isConnectingToInternet()) {
                                new AddPlaceOrder().execute(sessionManager.getUserId(), sessionManager.getEMAIL_ID(),
                                        sessionManager.getBilling_ID(), sessionManager.getShipping_ID(),
                                        shipmentMethod, paymentMethod);
                            } else {
                                detector.showSettingsAlert();
                            }
                        }else  if (bol_lulu){
                            if (detector.isConnectingToInternet()) {
                                new AddPlaceOrder().execute(sessionManager.getUserId(), sessionManager.getEMAIL_ID(),
                                        sessionManager.getBilling_ID(), sessionManager.getShipping_ID(),
                                        shipmentMethod, paymentMethod);
                            } else {
                                detector.showSettingsAlert();
                            }
                        }else {
                            // Otherwise an option must have been picked. checkvalue is cleared by
                            // GettingWalletAmount, so every reload asks again.
                            if (checkvalue) {
                                if (detector.isConnectingToInternet()) {
                                    new AddPlaceOrder().execute(sessionManager.getUserId(), sessionManager.getEMAIL_ID(),
                                            sessionManager.getBilling_ID(), sessionManager.getShipping_ID(),
                                            shipmentMethod, paymentMethod);
                                } else {
                                    detector.showSettingsAlert();
                                }
                            } else {
                                Toast.makeText(this, "Please select payment option", Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                } else {
                    Toast.makeText(this, "Enter valid mobile number", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(this, "Please Add Shipping Address", Toast.LENGTH_SHORT).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Reports the payment outcome for Order_Id to the given endpoint. parameters names the
     * endpoint and selects behaviour: only the failure name adds quoteid, and only a successful
     * reply to the success name opens Home with the order id and payment mode.
     */
    private void PaymnetStatus(String url, final String parameters) {

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("orderid", Order_Id);
            // The quote id is sent only on failure.
            if (parameters.equals("doOrderCommentPayufail")) {
                jsonObject.put("quoteid", sessionManager.getQuoteId());
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }


        JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                Request.Method.POST,
                url,
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {

                        try {
                            progressDialog.dismiss();

                            JSONObject mainObj = new JSONObject(response.toString());
                            // A "success" value other than "true" is ignored silently, and the
                            // user stays on this screen.
                            if (mainObj.optString("success").equals("true")) {
                                if (parameters.equals("doOrderCommentPayusucess")) {
                                    Toast.makeText(Select_Payment_Option.this, "Payment Successful", Toast.LENGTH_SHORT).show();
                                    Intent intent = new Intent(Select_Payment_Option.this, Home.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                    intent.putExtra("order_id", Order_Id);
                                    // Maps paymentMethod to the mode shown on Home: "payu" to
                                    // Online, "walletsystem" to Wallet, and anything else to Cash
                                    // on Delivery.
                                    if (paymentMethod.equals("payu")) {
                                        intent.putExtra("payment_mode", "Online");
                                    } else if (paymentMethod.equals("walletsystem")) {
                                        intent.putExtra("payment_mode", "Wallet");
                                    } else {
                                        intent.putExtra("payment_mode", "Cash on Delivery");
                                    }
                                    startActivity(intent);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();
                        if (detector.isConnectingToInternet()) {
                            Calling_Home.Calling_Server1(error, Select_Payment_Option.this, parameters, "");
                        } else {
                            detector.showSettingsAlert();
                        }
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", sessionManager.getHeaderAuth());
                return headers;
            }
        };
        // Reuses the activity dialog that GettingWalletAmount may already have created.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this);
            progressDialog.show();
        } else {
            progressDialog.show();
        }
        // 100-second timeout, one retry, backoff multiplier 1, so the retry waits the same
        // timeout.
        int socketTimeout = 100000;//100 seconds
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, 1, 1f);
        jsonObjReq.setRetryPolicy(policy);
        // request add
        Volley_Singleton.getsInstance().getRequestQueue().add(jsonObjReq);

    }

    /**
     * REQUEST_CODE marks a return from the address screen, and the addresses are reloaded whatever
     * the result code. onActivityResult runs just before onResume, so returning from that screen
     * starts this task here and again in onResume.
     */
    protected void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == REQUEST_CODE) {
            try {
                if (sessionManager.getLoginState()) {
                    if (detector.isConnectingToInternet()) {
                        new Get_Addresses_Task().execute(sessionManager.getUserId());
                    } else {
                        detector.showSettingsAlert();
                    }
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }

    }

    /**
     * Sends the payment fields from mPaymentParams to the server, which returns the hashes the
     * PayU SDK needs. On success it builds PayUPaymentParams and opens the checkout through
     * initUiSdk. It must run only after AddPlaceOrder has filled mPaymentParams.
     */
    private void calculateServerSideHashAndInitiatePayment() {

        // Uses its own dialog instead of the shared activity field, so it does not disturb the
        // dialog that GettingWalletAmount or PaymnetStatus manage.
        final ProgressDialog progressDialog = new ProgressDialog(this);

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("amount", mPaymentParams.getAmount());
            jsonObject.put("orderid", mPaymentParams.getPayment_order_id());
            // Null optional fields are sent as empty strings.
            jsonObject.put("email", mPaymentParams.getEmail() == null ? "" : mPaymentParams.getEmail());
            jsonObject.put("productinfo", mPaymentParams.getProductInfo());
            jsonObject.put("firstname", mPaymentParams.getFirstName() == null ? "" : mPaymentParams.getFirstName());
            jsonObject.put("udf1", mPaymentParams.getUdf1() == null ? "" : mPaymentParams.getUdf1());
            jsonObject.put("udf2", mPaymentParams.getUdf2() == null ? "" : mPaymentParams.getUdf2());
            jsonObject.put("udf3", mPaymentParams.getUdf3() == null ? "" : mPaymentParams.getUdf3());
            jsonObject.put("udf4", mPaymentParams.getUdf4() == null ? "" : mPaymentParams.getUdf4());
            jsonObject.put("udf5", mPaymentParams.getUdf5() == null ? "" : mPaymentParams.getUdf5());
            jsonObject.put("user_credentials", mPaymentParams.getUserCredentials() == null ? "" : mPaymentParams.getUserCredentials());


        } catch (JSONException e) {
            e.printStackTrace();
        }

        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(
                Request.Method.POST,
                "https://api.shop.example/rest/V1/dogetmyhash",
                jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {


                        try {
                            JSONObject jsonObject = new JSONObject(response.toString());
                            // optBoolean accepts a boolean true or the string "true". Anything
                            // else falls to the error toast.
                            if (jsonObject.optBoolean("success")) {

                                JSONObject object = jsonObject.getJSONObject("data");
                                progressDialog.dismiss();


                                // Carries the server hashes under the keys the SDK reads, along
                                // with empty udf values that match the empty udf fields set on
                                // mPaymentParams.
                                HashMap<String, Object> additionalParam = new HashMap<>();
                                additionalParam.put("vas_for_mobile_sdk", object.optString("vas_for_mobile_sdk_hash"));
                                additionalParam.put("payment_related_details_for_mobile_sdk", object.optString("payment_related_details_for_mobile_sdk_hash"));
                                additionalParam.put("payment_source", object.optString("payment_hash"));
                                additionalParam.put("getEmiAmountAccordingToInterest", object.optString("getEmiAmountAccordingToInterest"));
                                additionalParam.put("eligibleBinsForEMI", object.optString("eligibleBinsForEMI"));
                                additionalParam.put("udf1", "");
                                additionalParam.put("udf2", "");
                                additionalParam.put("udf3", "");
                                additionalParam.put("udf4", "");
                                additionalParam.put("udf5", "");

                                PayUPaymentParams.Builder builder = new PayUPaymentParams.Builder();
                                // The transaction id is the server's payment_order_id, not
                                // Order_Id, and the phone comes from the saved shipping address.
                                builder.setAmount(mPaymentParams.getAmount())
                                        .setIsProduction(true)
                                        .setKey(mPaymentParams.getKey())
                                        .setProductInfo(mPaymentParams.getProductInfo())
                                        .setPhone(sessionManager.getMobile_shipping())
                                        .setTransactionId(mPaymentParams.getPayment_order_id())
                                        .setFirstName(mPaymentParams.getFirstName())
                                        .setEmail(mPaymentParams.getEmail())
                                        .setSurl("https://api.shop.example/customscript/Payu/success.php")
                                        .setFurl("https://api.shop.example/customscript/Payu/failure.php")
                                        .setUserCredential(mPaymentParams.getUserCredentials())
                                        .setAdditionalParams(additionalParam);

                                PayUPaymentParams payUPaymentParams = builder.build();
                                initUiSdk(payUPaymentParams);

                            } else {
                                progressDialog.dismiss();
                                Toast.makeText(Select_Payment_Option.this, "Some error occurred...", Toast.LENGTH_SHORT).show();
                            }
                        } catch (JSONException e) {
                            progressDialog.dismiss();
                            Toast.makeText(Select_Payment_Option.this, "Some error occurred...", Toast.LENGTH_SHORT).show();

                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        progressDialog.dismiss();


                        // A connection failure only shows a toast. Other errors go to
                        // Calling_Home.Calling_Server1 and also toast the Volley message.
                        if (error instanceof NoConnectionError){
                            Toast.makeText(Select_Payment_Option.this, "check internet connection", Toast.LENGTH_SHORT).show();

                        }else {
                            Calling_Home.Calling_Server1(error, Select_Payment_Option.this, "dogetmyhash", "");

                            Toast.makeText(Select_Payment_Option.this, error.getMessage(), Toast.LENGTH_SHORT).show();
                        }

                    }
                }

        ){
            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Authorization", sessionManager.getHeaderAuth());
                headers.put("Cache-Control", "max-age=0");
                return headers;
            }
        };
        // The dialog is shown before the request is queued, so every response path above can
        // dismiss it.
        progressDialog.setMessage("Please wait...");
        progressDialog.show();


        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES,DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley_Singleton.getsInstance().getRequestQueue().add(jsonObjectRequest);


    }



    /**
     * Opens the PayU Checkout Pro screen. Each outcome callback reports to the server through
     * PaymnetStatus, and the SDK asks for extra hashes through generateHash.
     */
    private void initUiSdk(PayUPaymentParams payUPaymentParams) {

        PayUCheckoutPro.open(
                this,
                payUPaymentParams,
                getCheckoutProConfig(),
                new PayUCheckoutProListener() {
                    @Override
                    public void onPaymentSuccess(Object response) {
                        // Only success reports to the success endpoint. That reply leads to Home.
                        if (detector.isConnectingToInternet()) {
                            PaymnetStatus("https://api.shop.example/rest/V1/doOrderCommentPayusucess", "doOrderCommentPayusucess");
                        } else {
                            detector.showSettingsAlert();
                        }
                    }

                    @Override
                    public void onPaymentFailure(Object response) {
                        // Failure, cancellation and SDK errors all report to the same failure
                        // endpoint, which also receives the quote id.
                        if (detector.isConnectingToInternet()) {
                            PaymnetStatus("https://api.shop.example/rest/V1/doOrderCommentPayufail", "doOrderCommentPayufail");
                        } else {
                            detector.showSettingsAlert();
                        }
                        Toast.makeText(Select_Payment_Option.this, "Payment Failed", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onPaymentCancel(boolean isTxnInitiated) {
                        if (detector.isConnectingToInternet()) {
                            PaymnetStatus("https://api.shop.example/rest/V1/doOrderCommentPayufail", "doOrderCommentPayufail");
                        } else {
                            detector.showSettingsAlert();
                        }
                        Toast.makeText(Select_Payment_Option.this, "Transaction cancelled.", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(ErrorResponse errorResponse) {
                        // errorMessage is read but the user sees only a generic toast.
                        String errorMessage = errorResponse.getErrorMessage();
                        if (detector.isConnectingToInternet()) {
                            PaymnetStatus("https://api.shop.example/rest/V1/doOrderCommentPayufail", "doOrderCommentPayufail");
                        } else {
                            detector.showSettingsAlert();
                        }
                        Toast.makeText(Select_Payment_Option.this, "Some error occurred...", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void setWebViewProperties(WebView webView, Object o) {}

                    // Called by the SDK when it needs a hash computed. hashString is posted as
                    // "vpadata", and the returned "validateVPA" goes back under the requested
                    // hashName.
                    @Override
                    public void generateHash(HashMap<String, String> map, PayUHashGenerationListener hashGenerationListener) {

                        String hashName = map.get("hashName");
                        final String hashData = map.get("hashString");
                        // If either value is empty, no request is made and the listener is not
                        // called.
                        if (!TextUtils.isEmpty(hashName) && !TextUtils.isEmpty(hashData)) {

                            // The hash is generated on the server side

                            JSONObject jsonObject = new JSONObject();
                            try {
                                jsonObject.put("vpadata", hashData);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }


                            JsonObjectRequest jsonObjReq = new JsonObjectRequest(
                                    Request.Method.POST,
                                    "https://api.shop.example/rest/V1/dogetvpa",
                                    jsonObject,
                                    new Response.Listener<JSONObject>() {
                                        @Override
                                        public void onResponse(JSONObject response) {
                                            // Stays null if success is not "true", data is missing
                                            // or parsing fails. The listener then receives a null
                                            // hash for hashName.
                                            String validateVPA = null;
                                            try {
                                                JSONObject mainObj = new JSONObject(response.toString());
                                                if (mainObj.getString("success").equals("true")) {
                                                    JSONObject data1 = mainObj.optJSONObject("data");
                                                    validateVPA = data1 !=null ? data1.optString("validateVPA") :null;
                                                }
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                            HashMap<String, String> hashMap = new HashMap<>();
                                            hashMap.put(hashName, validateVPA);
                                            hashGenerationListener.onHashGenerated(hashMap);
                                        }
                                    },
                                    new Response.ErrorListener() {
                                        @Override
                                        public void onErrorResponse(VolleyError error) {
                                            // On a network error the SDK still gets an answer, a
                                            // null hash, before the error is reported or the
                                            // settings prompt appears.
                                            HashMap<String, String> hashMap = new HashMap<>();
                                            hashMap.put(hashName, null);
                                            hashGenerationListener.onHashGenerated(hashMap);
                                            if (detector.isConnectingToInternet()) {
                                                Calling_Home.Calling_Server1(error, Select_Payment_Option.this, "vpadata", "");
                                            } else {
                                                detector.showSettingsAlert();
                                            }
                                        }
                                    }

                            ) {
                                @Override
                                public Map<String, String> getHeaders() {
                                    Map<String, String> headers = new HashMap<String, String>();
                                    headers.put("Authorization", sessionManager.getHeaderAuth());
                                    headers.put("Cache-Control", "max-age=0");
                                    return headers;
                                }
                            };
                            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(100000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                            // request add
                            Volley_Singleton.getsInstance().getRequestQueue().add(jsonObjReq);
                        }
                    }
                }
        );
    }


    /**
     * Builds one query pair with a trailing ampersand. concatParams("amount", "100") gives
     * "amount=100&".
     */
    protected String concatParams(String key, String value) {
        return key + "=" + value + "&";
    }



    /**
     * Shows a non-cancelable message that delivery is not available for the address. Only the
     * button relabelled Ok remains visible, and it closes the dialog.
     */
    public void showDialog(Context context) {
        try {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.alert_screen);
            TextView text = dialog.findViewById(R.id.text);
             View view = dialog.findViewById(R.id.view);
            view.setVisibility(View.GONE);
            text.setText("We don't deliver in your area, please check your pincode or contact at support@shop.example");
            // The cancel button gets a dismiss listener but is then hidden, so the yes button is
            // the only way out.
            final TextView yesBtn = dialog.findViewById(R.id.cancel);
            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            yesBtn.setVisibility(View.GONE);
            final TextView noBtn = dialog.findViewById(R.id.yes);
            noBtn.setText("Ok");
            noBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the customer's saved addresses over OkHttp, fills the address and summary views from
     * the one whose id matches the server's shipping id, and stores its details and the COD and
     * PREPAID flags in the session. It then runs GettingWalletAmount.
     */
    private class Get_Addresses_Task extends AsyncTask<String, String, String> {

        /**
         * Starts null for every new task instance, so onPreExecute always creates a fresh dialog.
         * This field hides the activity's progressDialog, which is left untouched.
         */
        ProgressDialog progressDialog;

        protected void onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(Select_Payment_Option.this);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
            super.onPreExecute();
        }

        /**
         * strArr[0] is the customer id. The body is returned as text, or null when the call
         * returns nothing or throws.
         */
        protected String doInBackground(String... strArr) {


            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("customerid", strArr[0]);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                String response;
                okhttp3.Response response1 = OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/doGetAddress", jsonObject, sessionManager.getHeaderAuth());
                if (response1 != null) {
                    // body() is read once and consumed by string().
                    response = (response1.body()).string();
                } else {
                    response = null;
                }
                return response;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
        }

        /**
         * Runs on the main thread. A null result skips all parsing and also skips
         * GettingWalletAmount, so balances are not loaded then.
         */
        protected void onPostExecute(String result) {
            if (result != null) {
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // getBoolean throws when "success" is absent or not boolean-like, and the
                    // outer catch then skips the update.
                    success = jsonObject.getBoolean("success");
                    if (success) {

                        JSONObject databind = (JSONObject) jsonObject.optJSONObject("databind");
                        JSONArray data = jsonObject.getJSONArray("data");


                        AddressPojo obj = new AddressPojo();
                        String bil_address = databind.optString("biilingid");
                        String ship_address = databind.optString("shippingid");

                        // The flags are stored before GettingWalletAmount runs, because that
                        // method reads them to decide which options to show.
                        sessionManager.setCOD("" + databind.optString("cod"));
                        sessionManager.setPREPAID("" + databind.optString("prepaid"));

                        // Each element gets a new AddressPojo, and only the element whose id
                        // equals the shipping id updates the screen and the session.
                        for (int i = 0; i < data.length(); i++) {
                            obj1 = new AddressPojo();
                            JSONObject primaryobj = (JSONObject) data.getJSONObject(i);

                            if ((primaryobj.optString("id")).equals(ship_address)) {
                                // optString turns a JSON null into the text "null". The anchored
                                // pattern clears only that exact text, so "Nullapur" is kept.
                                obj1.setId((primaryobj.optString("id")).replaceAll("^null$", ""));
                                obj1.setName(primaryobj.optString("name").replaceAll("^null$", ""));
                                obj1.setAddress1(primaryobj.optString("address1").replaceAll("^null$", ""));
                                obj1.setAddress2(primaryobj.optString("address2").replaceAll("^null$", ""));
                                obj1.setMobile(primaryobj.optString("phone").replaceAll("^null$", ""));
                                obj1.setCity(primaryobj.optString("city").replaceAll("^null$", ""));
                                obj1.setState(primaryobj.optString("state").replaceAll("^null$", ""));
                                obj1.setPincode(primaryobj.optString("postcode").replaceAll("^null$", ""));
                                try {
                                    name.setText("" + obj1.getName());
                                    address1.setText(obj1.getAddress1() + "," + obj1.getAddress2());
                                    state.setText("" + obj1.getCity());
                                    citystate.setText("" + obj1.getState());
                                    mobile.setText("" + obj1.getMobile());
                                    pincode.setText("" + obj1.getPincode());
                                    linear_address.setVisibility(View.GONE);
                                    default_address.setChecked(true);
                                    shipping_address.setVisibility(View.VISIBLE);
                                } catch (Exception e2) {
                                    e2.printStackTrace();
                                }

                                // The session now holds the matched shipping address, which
                                // onClick checks and AddPlaceOrder sends.
                                sessionManager.setShipping_ID(ship_address);
                                sessionManager.setShippingName(obj1.getName());
                                sessionManager.setAddress1_shipping(obj1.getAddress1());
                                sessionManager.setAddress2_shipping(obj1.getAddress2());
                                sessionManager.setCity_shipping(obj1.getCity());
                                sessionManager.setState_Shipping(obj1.getState());
                                sessionManager.setMobile_shipping(obj1.getMobile());
                                sessionManager.setPincode_shipping(obj1.getPincode());

                                sessionManager.setBilling_ID(bil_address);

                                // The summary rows take the session strings unparsed, so their
                                // commas and decimals show as stored.
                                totalCharge.setText(getString(R.string.Rs) + sessionManager.getGrand_Total());
                                totalRsText.setText(sessionManager.getSUB_TOTAL());
                                couponDiscount.setText(sessionManager.getDISCOUNT_AMOUNT_CHECKOUT());

                                // An empty value leaves the delivery row untouched, and "free" in
                                // any letter case shows FREE.
                                if (!sessionManager.getSHIPPING_CHARGES().equals("")) {
                                    if (sessionManager.getSHIPPING_CHARGES().equalsIgnoreCase("free")) {
                                        deliveryCharges.setText("FREE");
                                    } else {
                                        deliveryCharges.setText(getString(R.string.Rs) + sessionManager.getSHIPPING_CHARGES());
                                    }
                                }
                                if (!sessionManager.getEARNED_LULUPOINTS().equals("")) {
                                    lulu_points_info.setText("Reward points earned on this purchase " + getString(R.string.Rs) + sessionManager.getEARNED_LULUPOINTS());
                                    lulu_points_info.setVisibility(View.VISIBLE);
                                }
                                hideLayoutBottom.setVisibility(View.VISIBLE);

                            } else if (ship_address != null && ship_address.equalsIgnoreCase("null")) {

                                sessionManager.setCOD("Yes");
                                sessionManager.setPREPAID("Yes");
                                sessionManager.setBilling_ID("");
                                sessionManager.setShipping_ID("");
                                linear_address.setVisibility(View.GONE);
                                default_address.setChecked(true);
                                shipping_address.setVisibility(View.GONE);
                            }
                        }

                        // Runs after the loop has stored the flags and ids for all entries.
                        GettingWalletAmount();
                    } else {
                        // On an unsuccessful reply, the flags and ids are reset and balances are
                        // still loaded, so the options are shown even without an address.
                        sessionManager.setCOD("Yes");
                        sessionManager.setPREPAID("Yes");
                        sessionManager.setBilling_ID("");
                        sessionManager.setShipping_ID("");
                        GettingWalletAmount();

                        linear_address.setVisibility(View.GONE);
                        default_address.setChecked(true);
                        shipping_address.setVisibility(View.GONE);
                    }


                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            }
            // Always dismissed, even for a null result. onPreExecute created the dialog, so it is
            // not null here.
            progressDialog.dismiss();
            super.onPostExecute(result);
        }
    }

    /**
     * Every resume reloads the addresses and, through GettingWalletAmount, clears the wallet,
     * points and payment choices, so the user picks again after returning to this screen.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (sessionManager.getLoginState()) {
            if (detector.isConnectingToInternet()) {
                new Get_Addresses_Task().execute(sessionManager.getUserId());
            } else {
                detector.showSettingsAlert();
            }
        }
    }

    /**
     * Places the order with the server. The string arguments are, in order, customer id, email,
     * billing id, shipping id, shipment method and payment method. For "payu" it then starts
     * online payment, and for other methods it goes straight to Home.
     */
    @SuppressLint("StaticFieldLeak")
    private class AddPlaceOrder extends AsyncTask<String, String, String> {

        ProgressDialog progressDialog;
        /**
         * This success shadows the activity field of the same name. It is set only from the order
         * response.
         */
        boolean success;

        protected void onPreExecute() {
            if (progressDialog == null) {
                progressDialog = CustomProgressDialog.createProgressDialog(Select_Payment_Option.this);
                progressDialog.show();
            } else {
                progressDialog.show();
            }
            super.onPreExecute();
        }

        /**
         * The deductions come from the activity fields at the moment this background step runs,
         * not from the execute arguments.
         */
        protected String doInBackground(String... strings) {
            String result = "";

            JSONObject jsonParams = new JSONObject();
            try {
                jsonParams.put("customerid", strings[0]);
                jsonParams.put("email", strings[1]);
                jsonParams.put("billingid", strings[2]);
                jsonParams.put("shippingid", strings[3]);
                jsonParams.put("shipmethod", strings[4]);
                jsonParams.put("paymethod", strings[5]);
                jsonParams.put("devicetype", "android");
                // Both values are sent as strings of whole rupees, for example "300" and "0".
                jsonParams.put("lulupoints", String.valueOf(lulu_points_use));
                jsonParams.put("walletamount", String.valueOf(wallet_amt_use));

            } catch (JSONException e1) {
                e1.printStackTrace();
            }

            try {
                okhttp3.Response response = OkHttp_Call.Calling_Network_WithJSONObj("https://api.shop.example/rest/V1/doOrderNew", jsonParams, sessionManager.getHeaderAuth());
                // result stays "" when the call returns nothing or throws, and onPostExecute
                // treats that as a failure.
                if (response != null) {
                    result = (response.body()).string();
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            return result;
        }

        /**
         * A missing, empty or unparseable reply goes to Calling_Home.Calling_Server tagged
         * "doOrdernewwithpoints". A reply with success false toasts the server's data message.
         */
        protected void onPostExecute(String s) {
            try {
                progressDialog.dismiss();
                if (s != null) {
                    if (!s.trim().equals("")) {
                        try {
                            progressDialog.dismiss();

                            JSONObject mainObj = new JSONObject(s);
                            success = mainObj.getBoolean("success");

                            if (success) {

                                JSONObject resultObj = (JSONObject) mainObj.optJSONObject("databind");
                                // Order_Id must be set before payment starts, because
                                // PaymnetStatus later posts it.
                                Order_Id = resultObj.optString("Order Id");

                                 final_amount = resultObj.optString("Grand Total");

                                // The order has been created, so the cart count is set to "0"
                                // before any payment result is known.
                                sessionManager.setCART_ITEM_COUNT("0");
                                sessionManager.setApplyCoupon(true);

                                    // Only online payment goes through the payment SDK.
                                    // Wallet-only and COD orders are finished on the server's
                                    // word.
                                    if (paymentMethod.equals("payu")) {
                                        String customer_Name = sessionManager.getUsername();
                                        String txnId = Order_Id;

                                        String customer_Email = sessionManager.getEMAIL_ID();

                                        merchantKey = "YOUR_PAYU_MERCHANT_KEY";
                                        userCredentials = merchantKey + ":" + customer_Email;


                                        mPaymentParams = new PaymentParams();
                                        mPaymentParams.setPayment_order_id(resultObj.optString("payment_order_id"));
                                        mPaymentParams.setKey(merchantKey);
                                        // The server's "Grand Total" is preferred. Only when it is
                                        // empty is the local grand_total used, so a local 700 is
                                        // sent as "700".
                                        amount = String.valueOf(grand_total);
                                        amount = amount.replace(",","");
                                        if (!final_amount.equalsIgnoreCase("")) {
                                            mPaymentParams.setAmount(final_amount);
                                        } else {
                                            mPaymentParams.setAmount(amount);

                                        }
                                        mPaymentParams.setProductInfo("ExampleShop");
                                        mPaymentParams.setFirstName(customer_Name);
                                        mPaymentParams.setEmail(customer_Email);
                                        mPaymentParams.setTxnId(txnId);
                                        mPaymentParams.setSurl("https://api.shop.example/customscript/Payu/success.php");
                                        mPaymentParams.setFurl("https://api.shop.example/customscript/Payu/failure.php");
                                        mPaymentParams.setUdf1("");
                                        mPaymentParams.setUdf2("");
                                        mPaymentParams.setUdf3("");
                                        mPaymentParams.setUdf4("");
                                        mPaymentParams.setUdf5("");

                                        // mPaymentParams is complete at this point, which
                                        // calculateServerSideHashAndInitiatePayment requires
                                        // before it reads it.
                                        mPaymentParams.setUserCredentials(userCredentials);
                                        // The payment hash is generated on the server side
                                        calculateServerSideHashAndInitiatePayment();

                                    } else {
                                        // Non-online orders open Home at once, clearing activities
                                        // above it, with the order id and a payment mode from the
                                        // same mapping PaymnetStatus uses.
                                        Intent intent = new Intent(Select_Payment_Option.this, Home.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                        intent.putExtra("order_id", resultObj.optString("Order Id"));
                                        if (paymentMethod.equals("payu")) {
                                            intent.putExtra("payment_mode", "Online");
                                        } else if (paymentMethod.equals("walletsystem")) {
                                            intent.putExtra("payment_mode", "Wallet");
                                        } else {
                                            intent.putExtra("payment_mode", "Cash on Delivery");
                                        }
                                        startActivity(intent);
                                }
                            } else {

                                // The server's "data" text is shown as the reason the order
                                // failed.
                                Toast.makeText(Select_Payment_Option.this, mainObj.optString("data"), Toast.LENGTH_LONG).show();
                            }
                        } catch (Exception e) {
                            // Any failure while handling the response, including a missing success
                            // key, is reported under the same tag as an empty reply.
                            Calling_Home.Calling_Server(Select_Payment_Option.this, "doOrdernewwithpoints");
                        }
                    } else {

                        Calling_Home.Calling_Server(Select_Payment_Option.this, "doOrdernewwithpoints");
                    }
                } else {
                    Calling_Home.Calling_Server(Select_Payment_Option.this, "doOrdernewwithpoints");
                }
                super.onPostExecute(s);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Checkout screen options: a fixed order for payment modes, the toolbar shown, OTP auto-select
     * and auto-approve off, and an exit confirmation on both the payment and the checkout screens.
     */
    private PayUCheckoutProConfig getCheckoutProConfig() {
        PayUCheckoutProConfig checkOutConfig = new PayUCheckoutProConfig();

        checkOutConfig.setPaymentModesOrder(getCheckoutOrderList());

        checkOutConfig.setShowCbToolbar(true);

        checkOutConfig.setAutoSelectOtp(false);
        checkOutConfig.setAutoApprove(false);
        // Sets the SDK's SurePay count to 1.
        checkOutConfig.setSurePayCount(1);
        checkOutConfig.setShowExitConfirmationOnPaymentScreen(true);
        checkOutConfig.setShowExitConfirmationOnCheckoutScreen(true);
        checkOutConfig.setMerchantName("Example Shop");
        checkOutConfig.setMerchantLogo(R.drawable.app_icon_t1);

        return checkOutConfig;
    }

    /**
     * The three entries, two wallets and one UPI app, are listed in the order the checkout should
     * show them, ahead of other modes.
     */
    private ArrayList<PaymentMode> getCheckoutOrderList() {
        ArrayList<PaymentMode> paymentModes = new ArrayList<>();
        paymentModes.add(new PaymentMode(PaymentType.WALLET, "PhonePe"));
        paymentModes.add(new PaymentMode(PaymentType.WALLET, "PAYTM"));
        paymentModes.add(new PaymentMode(PaymentType.UPI, "Google Pay"));
        return paymentModes;
    }

}
