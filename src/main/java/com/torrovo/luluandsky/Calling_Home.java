/*
 * Sends the app back to MainActivity and turns failed network requests into either a
 * connection-settings prompt or the Server_Error screen. When SessionManager's getAkamai_bol is
 * "1", a GET to getAkamai_Url runs first. html2text strips that page to plain text, which
 * Server_Error receives in the Akamai extra beside the error, headers, Api and parameters extras.
 * gettingWishlist refreshes the shared AppConstant.Wishlist list and sends its own failures to
 * Calling_Server1. All requests use the queue from Volley_Singleton, and screens start with
 * FLAG_ACTIVITY_NEW_TASK so a non-Activity Context works.
 */
package com.torrovo.luluandsky;

import android.content.Context;
import android.content.Intent;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.torrovo.Netwok_Calling.Volley_Singleton;
import com.torrovo.Utils.ConnectionDetector;
import com.torrovo.support.AppConstant;
import com.torrovo.support.SessionManager;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;

public class Calling_Home {
    ConnectionDetector cd;

    /**
     * Opens MainActivity with the notification extra set to "false". Android requires the new-task
     * flag when the Context is not an Activity.
     */
    public static void Calling_home_Fun(Context context) {
        Intent calling = new Intent(context, MainActivity.class);
        calling.putExtra("notification", "false");
        calling.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(calling);
    }

    /**
     * Handles a failure that has no VolleyError. The getAkamai_bol check comes before any
     * connectivity test, so with the flag at "1" the page fetch runs even offline, and its error
     * listener still opens Server_Error. Otherwise a connected device gets Server_Error with only
     * Api filled, and a disconnected one gets the settings alert. An exception, including one from
     * the session lookups, is printed and nothing is shown.
     */
    public static void Calling_Server(final Context context, final String API) {
        final SessionManager session = new SessionManager(context);
        try {
            final ConnectionDetector con = new ConnectionDetector(context);
            if (session.getAkamai_bol().equalsIgnoreCase("1")) {
                CallingAkami(context, API);
            } else {
                if (con.isConnectingToInternet()) {
                    Intent intent = new Intent(context, Server_Error.class);
                    intent.putExtra("error", "");
                    intent.putExtra("headers", "");
                    intent.putExtra("Api", API);
                    intent.putExtra("parameters", "");
                    intent.putExtra("Akamai", "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else {
                    try {
                        if (context != null) {
                            con.showSettingsAlert();
                        }
                    } catch (Exception E) {
                        E.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A NoConnectionError shows the settings alert without reading the getAkamai_bol flag. Any
     * other error needs isConnectingToInternet to be true before the page fetch or Server_Error is
     * used; otherwise the settings alert appears.
     */
    public static void Calling_Server1(VolleyError error1, final Context context, final String API, String parameters) {
        try {
            final SessionManager session = new SessionManager(context);
            ConnectionDetector con = new ConnectionDetector(context);
            if (error1 instanceof NoConnectionError) {
                con.showSettingsAlert();
            } else if (con.isConnectingToInternet()) {
                if (session.getAkamai_bol().equalsIgnoreCase("1")) {
                    CallingAkami(context, error1, API, parameters);
                } else {
                    Intent intent = new Intent(context, Server_Error.class);
                    try {
                        // The headers extra is added only when a response body came back, so an
                        // error without networkResponse sends no headers extra at all. A null
                        // error1 throws here, and the catch lets the code below still run.
                        if (error1.networkResponse != null && error1.networkResponse.data != null) {
                            intent.putExtra("headers", error1.networkResponse.headers.toString());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (error1 != null) {
                        intent.putExtra("error", error1.toString());
                    } else {
                        // Reached only when error1 is null; the parameters text is then sent as
                        // the error.
                        intent.putExtra("error", parameters.toString());
                    }
                    intent.putExtra("Api", API);
                    // On this path the parameters argument appears only in the error text above,
                    // and this extra is always empty.
                    intent.putExtra("parameters", "");
                    intent.putExtra("Akamai", "");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            } else {
                try {
                    if (context != null) {
                        con.showSettingsAlert();
                    }
                } catch (Exception E) {
                    E.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts {"customerid": userId} with the session's Authorization header. If the reply's success
     * field is the string "true", AppConstant.Wishlist is cleared and refilled with each entry of
     * data as a string; a missing data array leaves it empty. Any other reply leaves the list
     * unchanged. Failures go to Calling_Server1 under the name dowishlistproductids with empty
     * parameters.
     */
    public static void gettingWishlist(final Context context) {
        final SessionManager sessionManager = new SessionManager(context);
        JSONObject js = new JSONObject();
        try {
            js.put("customerid", sessionManager.getUserId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        JsonObjectRequest wishlist = new JsonObjectRequest(Request.Method.POST, "https://apiv3.store.example/rest/V1/dowishlistproductids",
                js, new com.android.volley.Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                try {
                    JSONObject js = new JSONObject(response.toString());
                    if (js.optString("success").equals("true")) {
                        // Clearing before the loop makes the list hold only this reply's ids. A
                        // JSONException partway through keeps the ids added so far.
                        AppConstant.Wishlist.clear();
                        JSONArray jsonArray = js.optJSONArray("data");
                        if (jsonArray != null)
                            for (int i = 0; i < jsonArray.length(); i++) {
                                AppConstant.Wishlist.add(jsonArray.getString(i));
                            }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Calling_Server1(error, context, "dowishlistproductids","");
            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<>();
                headers.put("Authorization", sessionManager.getHeaderAuth());
                return headers;
            }
        };
        // The first attempt may wait 100000 ms (100 seconds), after which Volley's default retry
        // count and backoff apply.
        wishlist.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT
        ));
        Volley_Singleton.getsInstance().getRequestQueue().add(wishlist);

    }

    /**
     * Fetches the page at getAkamai_Url, reduces it to plain text, and opens Server_Error with
     * that text together with the original error and parameters. If this fetch fails, Server_Error
     * opens with the original error and parameters and an empty page text.
     */
    public static void CallingAkami(final Context context, final VolleyError error_header, final String API, final String parameters) {
        final SessionManager session = new SessionManager(context);
        final StringRequest strReq = new StringRequest(Request.Method.GET, session.getAkamai_Url(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String Akamai = html2text(response);
                Intent intent = new Intent(context, Server_Error.class);
                try {
                    // A null error_header makes this line throw. The catch lets the intent still
                    // open, with the error extra set to "" below.
                    if (error_header.networkResponse != null && error_header.networkResponse.data != null) {
                        intent.putExtra("headers", error_header.networkResponse.headers.toString());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (error_header != null) {
                    intent.putExtra("error", error_header.toString());
                } else {
                    intent.putExtra("error", "");
                }
                intent.putExtra("Api", API);
                intent.putExtra("Akamai", Akamai);
                intent.putExtra("parameters", parameters);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Intent intent = new Intent(context, Server_Error.class);
                // Unlike the success path, no headers extra is sent, and the VolleyError of this
                // fetch is not passed on.
                intent.putExtra("error", error_header != null ? error_header.toString() : "");
                intent.putExtra("Api", API);
                intent.putExtra("Akamai", "");
                intent.putExtra("parameters", parameters);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }) {

            /**
             * Passing some request headers
             * */
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // Only a Content-Type header is sent, with no Authorization, for this page fetch.
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        // Same 100-second initial timeout as the wishlist request.
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley_Singleton.getsInstance().getRequestQueue().
                add(strReq);
    }

    /**
     * Used by Calling_Server for failures without a VolleyError. On success only Api and the page
     * text carry values; on failure the Akamai extra is empty too. In both cases error, headers
     * and parameters are "", so Server_Error always receives the same five keys.
     */
    public static void CallingAkami(final Context context, final String API) {
        final SessionManager session = new SessionManager(context);
        final StringRequest strReq = new StringRequest(Request.Method.GET, session.getAkamai_Url(), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                String Akamai = html2text(response);
                Intent intent = new Intent(context, Server_Error.class);
                intent.putExtra("error", "");
                intent.putExtra("headers", "");
                intent.putExtra("Api", API);
                intent.putExtra("Akamai", Akamai);
                intent.putExtra("parameters", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Intent intent = new Intent(context, Server_Error.class);
                intent.putExtra("error", "");
                intent.putExtra("headers", "");
                intent.putExtra("Api", API);
                intent.putExtra("Akamai", "");
                intent.putExtra("parameters", "");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        }) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> headers = new HashMap<String, String>();
                headers.put("Content-Type", "application/json");
                return headers;
            }

        };
        strReq.setRetryPolicy(new DefaultRetryPolicy(
                100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        Volley_Singleton.getsInstance().getRequestQueue().
                add(strReq);
    }

    /**
     * Jsoup parses the page into a document, and text() returns its text with tags removed and
     * whitespace collapsed. For example, "<p>Access <b>denied</b></p>" becomes "Access denied".
     */
    public static String html2text(String html) {
        return Jsoup.parse(html)
                .text();
    }
}
