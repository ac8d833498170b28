/*
 * Shows a checkout screen offering payment through a bank app or continuing with net banking, and
 * fetches the bank app launch credentials in the background as soon as the fragment is created.
 * onCreate starts loader 12, whose factory posts an ENTRY landing screen event and whose result
 * handler stores the encryption key and aggregator id. The pay button and the loader result meet
 * in launchBankApp: a tap sets bankAppPending, and the app is launched only when that flag and
 * both credentials are present, whichever arrives second. Close and net banking taps go to the
 * listener as screen events, and failure codes end the activity in onError.
 */
package branotia;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.minkasu.android.twofa.R;
import com.minkasu.android.twofa.model.MinkasuButton;
import com.minkasu.android.twofa.model.MinkasuTextView;

import java.util.Map;

import org.json.JSONObject;

public class BankAppCheckoutFragment extends BaseCheckoutFragment {

    public static final String LOG_TAG = BankAppCheckoutFragment.class.getSimpleName() + "-Minkasu";

    /**
     * Filled by a successful loader result and read by launchBankApp; both must be non-empty
     * before the bank app is launched.
     */
    public String aggregatorId;
    public String encKey;
    /**
     * Set when the user taps the pay button; launchBankApp does nothing until this is true, so a
     * loader result that arrives before the tap only stores the credentials.
     */
    public boolean bankAppPending = false;
    /**
     * True after a credential request that gave no usable data; the pay button then shows the
     * error dialog instead of waiting or launching.
     */
    public boolean bankAppError = false;
    /**
     * Filled in onCreateView and used for the alert, the error dialog and the logged failure
     * event.
     */
    public String errorMessage = null;

    public final CheckoutLoader.CheckoutLoaderFactory<CheckoutResult> checkoutCallback = new CheckoutLoader.CheckoutLoaderFactory<CheckoutResult>() {

        @Override
        public CheckoutResult create(final Context context, final int id, final Bundle args) {
            CheckoutResult result = null;
            // loader id of the bank app checkout request
            if (id == 12) {
                String screenEvent = null;
                if (args != null) {
                    screenEvent = args.getString("event_type", null);
                }
                if (StringUtils2.isNotEmpty(screenEvent) && listener != null) {
                    // The request names the landing screen and carries the event taken from the
                    // loader arguments, such as ENTRY from onCreate.
                    JSONObject requestValues = CheckoutJsonBuilder.buildRequest(BankAppCheckoutFragment.this.getActivity(), null,
                            config, sessionId, userId, "NB_LANDING_SCREEN", screenEvent, null, true);
                    result = checkoutParser.post(BankAppCheckoutFragment.this.context, requestValues);
                }
            }
            return result;
        }

    };

    public final LoaderManager.LoaderCallbacks<CheckoutResult> loaderCallbacks = new LoaderManager.LoaderCallbacks<CheckoutResult>() {

        @Override
        public Loader<CheckoutResult> onCreateLoader(final int id, final Bundle args) {
            // Hands the loader id, its arguments and the factory above to each new loader.
            return new CheckoutLoader<CheckoutResult>(getActivity(), id, args, checkoutCallback);
        }

        @Override
        public void onLoadFinished(final Loader<CheckoutResult> loader, final CheckoutResult result) {
            // The progress dialog is hidden first because the pay button may have opened it while
            // waiting for the key; the rest is skipped once the fragment is detached.
            hideProgressDialog();
            if (getActivity() == null) {
                return;
            }
            if (loader.getId() == 12) {
                // Failure is assumed and cleared only on status 0 with non-null data, so a null
                // result leaves the error set without showing any dialog.
                bankAppError = true;
                if (result != null) {
                    final int resultCode = result.getStatus();
                    Log.i(LOG_TAG, "in onLoadFinished() GET BANK_APP_CHECKOUT_CRED STATUS: " + resultCode);
                    if (resultCode == 0) {
                        Map<String, String> params = (Map<String, String>) result.getData();
                        if (params != null) {
                            bankAppError = false;
                            encKey = params.get("bank_app_checkout_enc_key");
                            aggregatorId = params.get("bank_app_checkout_aggregator_id");
                            // Launches at once only if the user already tapped pay; otherwise the
                            // stored credentials wait for the next tap.
                            launchBankApp();
                        }
                    } else {
                        // Any status other than 1, and any error code other than 4500 or 3000,
                        // falls back to 1; for example status 1 with error code 4500 passes 4500
                        // to the alert. All three values are ones onError handles by logging and
                        // closing the activity.
                        int errorCode = 1;
                        if (resultCode == 1) {
                            final CheckoutError error = result.getError();
                            if (error != null && (error.getCode() == 4500 || error.getCode() == 3000)) {
                                errorCode = error.getCode();
                            }
                        }

                        DialogHelper.showAlertDialog(getActivity(), getString(R.string.branotia_alert_title),
                                errorMessage, cancelable, true, errorCode);
                    }
                }
            }
        }

        @Override
        public void onLoaderReset(final Loader<CheckoutResult> loader) {

        }

    };

    /**
     * Stores the config under CONFIG and the session id under session_id in the fragment's
     * argument bundle.
     */
    public static BankAppCheckoutFragment newInstance(final CheckoutConfig config, final String sessionId) {
        BankAppCheckoutFragment bankAppCheckoutFragment = new BankAppCheckoutFragment();
        Bundle arguments = new Bundle();
        arguments.putSerializable("CONFIG", config);
        arguments.putString("session_id", sessionId);
        bankAppCheckoutFragment.setArguments(arguments);
        return bankAppCheckoutFragment;
    }

    public final void sendScreenEvent(final String eventType) {
        if (listener != null) {
            listener.activityAction(1256, eventType);
        }
    }

    /**
     * Called from both the pay button and the loader result; it needs the pending flag and both
     * credentials, so whichever caller finds all three sends action 1255 with them to the
     * listener.
     */
    public final void launchBankApp() {
        if (bankAppPending) {
            if (StringUtils2.isNotEmpty(aggregatorId) && StringUtils2.isNotEmpty(encKey)) {
                if (listener != null) {
                    ActivityActionData activityActionData = new ActivityActionData(aggregatorId, encKey);
                    listener.activityAction(1255, activityActionData);
                }
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = new Bundle();
        arguments.putString("event_type", "ENTRY");
        // restartLoader replaces any earlier loader 12 and forceLoad starts the request right
        // away.
        loaderManager.restartLoader(12, arguments,
                loaderCallbacks).forceLoad();
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Without a host no view is created.
        if (host == null) {
            return null;
        }

        final View view = inflater.inflate(R.layout.mk_fragment_checkout, container, false);

        Toolbar myToolbar = (Toolbar) view.findViewById(R.id.my_toolbar);
        myToolbar.setBackgroundColor(getResources().getColor(R.color.mk_checkout_bg_color));

        // Built here from string resources, so errorMessage stays null until the view exists.
        errorMessage = getString(R.string.branotia_ultra_checkout_error, getString(R.string.branotia_icici_imobile));

        final MinkasuTextView titleTextView = (MinkasuTextView) view.findViewById(R.id.txttitlepay);
        titleTextView.setVisibility(View.GONE);
        final ImageView titleImageView = (ImageView) view.findViewById(R.id.titleImageView);
        // The resource name comes from the lowercased bank enum constant: a constant named ABC
        // selects co_title_abc.
        setImageByName(titleImageView, "co_title_" + config.getBank().name().toLowerCase(),
                1);
        titleImageView.setVisibility(View.VISIBLE);

        final Button closeButton = (Button) view.findViewById(R.id.btnClose);
        closeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendScreenEvent("SCREEN_CLOSED_EVENT");
            }
        });

        final AppCompatButton iMobileButton = (MinkasuButton) view.findViewById(R.id.btnPayIMobile);
        iMobileButton.setText(getString(R.string.branotia_lbl_pay_bank_app, getString(R.string.branotia_icici_imobile)));
        iMobileButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // After a failed fetch a tap only shows the error; before the fetch ends, or after
                // it succeeds, the tap marks the launch pending and either launches now or shows a
                // progress dialog that onLoadFinished later hides.
                if (bankAppError) {
                    DialogHelper.showErrorDialog(getActivity(), getString(R.string.branotia_error_title),
                            errorMessage, null, null, null, true, true, true, null);
                } else {
                    bankAppPending = true;
                    if (StringUtils2.isEmpty(encKey)) {
                        showProgressDialog(getString(R.string.branotia_progress_message_1));
                    } else {
                        launchBankApp();
                    }
                }
            }
        });

        final AppCompatButton cbButton = (MinkasuButton) view.findViewById(R.id.btnContinueNetBanking);
        cbButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                sendScreenEvent("NET_BANKING");
            }
        });

        return view;
    }

    @Override
    public void onError(int actionType, final Object data) {
        // Codes 1, 3000 and 4500, the values onLoadFinished passes to its alert, log a bank app
        // checkout failure with the config's merchant, customer and transaction ids and close the
        // activity; other codes go to the base class.
        switch (actionType) {
            case 1:
            case 3000:
            case 4500:
                StringUtils2.logEvent(config.getMerchantId(), new EventData(AnalyticsConstants.BANK_LOGIN_MINKASU_ENABLED,
                        ErrorCode.BANK_APP_CHECKOUT_FAILED, errorMessage), config.getCustomerId(), config.getTransactionId());
                if (getActivity() != null) {
                    getActivity().finish();
                }
                break;
            default:
                super.onError(actionType, data);
                break;
        }
    }

}
