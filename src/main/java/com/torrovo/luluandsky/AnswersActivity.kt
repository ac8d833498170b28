/*
 * Shows one help-centre question and its answer, passed in through the launching Intent, and
 * offers call, mail and call-back contact actions under it. onCreate sets up the toolbar and
 * status bar, then the no-argument findViewById binds the views, fills them from the QaDatum
 * extra, wires the click listeners and finally posts a read-answer request. weWillCallU and
 * readAnswer build the same kind of Volley POST with session headers. The two requests share a
 * single progress dialog field, which is created on first use, shown while a request runs and
 * dismissed by either listener or by onDestroy.
 */
package com.torrovo.luluandsky

import android.app.ProgressDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.RetryPolicy
import com.android.volley.toolbox.JsonObjectRequest
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.helpCentre.QaDatum
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.QusAnsAdapter
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Retrofit

/**
 * Holds nullable view and helper fields that the no-argument findViewById fills once; entity_id
 * comes from the Intent and is sent with both network requests.
 */
class AnswersActivity : AppCompatActivity() {
    private var sessionManager: SessionManager? = null
    private var client: Retrofit? = null
    private var progressDialog: ProgressDialog? = null
    private var toolbar: Toolbar? = null
    private var detector: ConnectionDetector? = null
    private var adapter: QusAnsAdapter? = null
    private var entity_id: String? = null

    private var answerTv: TextView? = null
    private var callUsTv: TextView? = null
    private var callYouTv: TextView? = null
    private var quesTv: TextView? = null
    private var mailUsTv: TextView? = null
    private var shipping_address: TextView? = null
    private var textView9: TextView? = null
    private var textView16: TextView? = null
    private var textView18: TextView? = null
    private var mailCallLL: LinearLayout? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answers)
        // bringToFront draws the toolbar above any sibling views that overlap it in the layout.
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        toolbar?.bringToFront()
        setSupportActionBar(toolbar)
        // On API 21 and up the status bar takes the header colour, and below that only the flag is
        // set; any exception here is dropped so styling cannot stop the screen from opening.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)

            }else{
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        }
        catch (e: Exception) {
        }
        // The stock back arrow is tinted black with SRC_ATOP, which keeps its shape and replaces
        // its colour, and is then used as the Up indicator.
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)


        // Calls the no-argument findViewById declared below, not the framework lookup; it must run
        // after setContentView so the ids resolve.
        findViewById()

    }

    /**
     * The order inside matters: views are bound first, then entity_id is read, and readAnswer runs
     * last because it needs both entity_id and sessionManager.
     */
    fun findViewById() {

        try {
            detector = ConnectionDetector(this)
            sessionManager = SessionManager(this)

            answerTv=findViewById(R.id.answerTv)
            callUsTv=findViewById(R.id.callUsTv)
            quesTv=findViewById(R.id.quesTv)
            // mailUsTv is bound to textView17 and callYouTv to R.id.remove; the layout ids differ
            // from the field names.
            mailUsTv=findViewById(R.id.textView17)
            mailCallLL=findViewById(R.id.linearLayout3)
            callYouTv=findViewById(R.id.remove)
            shipping_address=findViewById(R.id.shipping_address)
            textView9=findViewById(R.id.textView9)
            textView16=findViewById(R.id.textView16)
            textView18=findViewById(R.id.textView18)

            // Each typeface is set only if its view was found, so a layout without one of these
            // ids does not throw here.
            if (shipping_address != null) {
                shipping_address!!.setTypeface(Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf"))
            }
            if(textView9!=null) {
                textView9!!.setTypeface(Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf"))
            }
            if (quesTv != null) {
                quesTv!!.setTypeface(Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf"))
            }
            if (callUsTv != null) {
                callUsTv!!.setTypeface(Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf"))
            }
            if (callYouTv != null) {
                callYouTv!!.setTypeface(Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf"))
            }
            if(textView16!=null){
                textView16!!.setTypeface(Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf"))
            }
            if(mailUsTv!=null){
                mailUsTv!!.setTypeface(Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf"))
            }

            if(textView18!=null){
                textView18!!.setTypeface(Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf"))
            }


       } catch (ex: Exception) {
            ex.printStackTrace()
        }


        // If the QaDatum extra is missing or of another type, the cast throws; the catch prints
        // it, and the question, answer and contact row keep whatever the layout set.
        try {
            val bundle = intent.extras
            // A null entity_id is allowed; org.json's put with a null value removes the key, so
            // that field is left out of both request bodies.
            entity_id = bundle?.getString("entity_id");
            val data = intent.getSerializableExtra("QaDatum") as QaDatum

            // The question is shown with a "< " prefix before its text.
            quesTv!!.setText("< "+data.question)
            // API 24 and up need the flags argument of Html.fromHtml; older versions use the
            // one-argument form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                answerTv!!.setText(Html.fromHtml(data.answer, Html.FROM_HTML_MODE_COMPACT))
            } else {
                answerTv!!.setText(Html.fromHtml(data.answer))
            }

            // Contact options are shown only when call, mail and call-back are all enabled
            if(!data.callUs.equals("0") && !data.emailUs.equals("0") && !data.callMeBack.equals("0")) {
                 if(mailCallLL!=null){
                     mailCallLL!!.visibility=View.VISIBLE
                 }
            }else{
                if(mailCallLL!=null) {
                    mailCallLL!!.visibility = View.GONE
                }
            }

        }catch (e: Exception) {
            e.printStackTrace()
        }

        // Builds an HTML label with two coloured font spans, the "CALL US:" prefix and the support
        // number from AppConstant, which fromHtml renders as styled text.
        var PhoneNumber = "<font color=#F3B4BD>CALL US:</font> <font color=#353434>" + AppConstant.SUPPORT_MOBILE_NUMBER + "</font>"

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            callUsTv!!.setText(Html.fromHtml(PhoneNumber,Html.FROM_HTML_MODE_COMPACT))

        } else {
            callUsTv!!.setText(Html.fromHtml(PhoneNumber))
        }



        if(callYouTv!=null){
            callYouTv!!.setOnClickListener {
                 try{
                   // Checks connectivity before posting; when offline the detector shows its
                   // settings alert and no request is made.
                   var isNetwork : Boolean? = detector?.isConnectingToInternet()
                       if(isNetwork!!){
                          weWillCallU();
                          }else{
                            detector?.showSettingsAlert()
                        }
                }catch( e : Exception){
                  e.printStackTrace()
                }
            }
        }


        if(callUsTv!=null) {
            callUsTv!!.setOnClickListener {
                // ACTION_DIAL opens the dialer with the support number filled in and does not
                // place the call, so no call permission is needed.
                val callIntent = Intent(Intent.ACTION_DIAL)
                callIntent.data = Uri.parse("tel:" + AppConstant.SUPPORT_MOBILE_NUMBER)
                startActivity(callIntent)
            }
        }


        if(mailUsTv!=null){
            mailUsTv!!.setOnClickListener {
                // ACTION_SEND with text/plain lets the user pick any app that handles plain text;
                // EXTRA_EMAIL takes an array of recipient addresses, and subject and body start
                // empty.
                val emailIntent = Intent(Intent.ACTION_SEND)
                emailIntent.setType("text/plain")
                emailIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@shop.example"))

                emailIntent.putExtra(Intent.EXTRA_SUBJECT, "")
                emailIntent.putExtra(Intent.EXTRA_TEXT, "")
                startActivity(emailIntent)
            }
        }
            // Posts the read-answer request as soon as the screen is set up.
            readAnswer()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The Up arrow closes this screen; the item is still passed to super afterwards.
        if (item.itemId == android.R.id.home) {
            finish()

        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // Dismissing the dialog before the activity goes away avoids a leaked window if a request
        // is still running.
        progressDialog?.dismiss()
        progressDialog = null
        super.onDestroy()
    }

    /**
     * Asks the server to call the customer back, sending customerid from the session and entity_id
     * as "type"; on success the server's "data" text is shown in a toast.
     */
    private fun weWillCallU() {

        // params1 stays empty here and is only used for its string form in the error report.
        var params1: MutableMap<String?, String?> = HashMap<String?, String?>()

        val jsonBody = JSONObject()
        jsonBody.put("customerid", sessionManager?.getUserId()!!)
        jsonBody.put("type", entity_id)


        val stringRequest = object : JsonObjectRequest(Method.POST, "https://api.shop.example/rest/V1/helpcentercallme", jsonBody,
            Response.Listener<JSONObject> { response ->

                try {
                    val jObject = JSONObject(response.toString())

                    // optString gives an empty string for a missing key, so the toast appears only
                    // when "success" equals "True" ignoring case, for example "true" or "TRUE".
                    if (jObject.optString("success").equals("True", ignoreCase = true)) {
                        Toast.makeText(this@AnswersActivity, jObject.optString("data"), Toast.LENGTH_SHORT).show()

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // The dialog is dismissed after every response, whether or not it parsed or
                // reported success.
                progressDialog?.dismiss();
            },
            Response.ErrorListener { error ->
                progressDialog?.dismiss();
                var isNetwork : Boolean? = detector?.isConnectingToInternet()
                if(isNetwork!!){
                    // Online failures go to Calling_Home.Calling_Server1 with the Volley error,
                    // this listener, a tag naming the request and the params string.
                    Calling_Home.Calling_Server1(error,this,"HELP_CENTRE_CALLME",params1.toString())
                }else{
                    detector?.showSettingsAlert();
                }
            }) {

            // Every request carries the session's Authorization value, and max-age=0 asks caches
            // to revalidate rather than serve a stored reply.
            override fun getHeaders(): Map<String?, String?>? {
                val headers =
                    HashMap<String?, String?>()
                headers["Authorization"] = sessionManager!!.getHeaderAuth()
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        // The dialog is created once and reused, so later requests only show it again.
        if(progressDialog==null){
            progressDialog= CustomProgressDialog.createProgressDialog(this)
            progressDialog?.show()
        }else{
            progressDialog?.show()
        }
        // Volley's DefaultRetryPolicy adds timeout times multiplier on each retry, so the first
        // attempt waits 100000 ms and the single retry waits 200000 ms.
        val socketTimeout = 100000
        val policy: RetryPolicy = DefaultRetryPolicy(socketTimeout, 1, 1.0f)
        stringRequest.retryPolicy = policy
        val requestQueue =
            Volley_Singleton.getsInstance().getRequestQueue()
        requestQueue.add(stringRequest)
    }



    /**
     * Posts customerid and entity_id as "queryid" to the read-answer endpoint; the reply is parsed
     * but the screen does not change from it.
     */
    private fun readAnswer() {

        var params1: MutableMap<String?, String?> = HashMap<String?, String?>()

        val jsonBody = JSONObject()
        jsonBody.put("customerid", sessionManager?.getUserId()!!)
        jsonBody.put("queryid", entity_id)


        val stringRequest = object : JsonObjectRequest(Method.POST, "https://api.shop.example/rest/V1/helpcenterreadanswer", jsonBody,
            Response.Listener<JSONObject> { response ->

                try {
                    val jObject = JSONObject(response.toString())

                    if (jObject.optString("success").equals("True", ignoreCase = true)) {

                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
                // Dismisses the shared dialog, which may also belong to a call-back request that
                // is still in progress.
                progressDialog?.dismiss();
            },
            Response.ErrorListener { error ->
                progressDialog?.dismiss();
                var isNetwork : Boolean? = detector?.isConnectingToInternet()
                if(isNetwork!!){
                    // Reports the failure with the tag for this endpoint, in the same way as the
                    // call-back request.
                    Calling_Home.Calling_Server1(error,this,"HELPCENTER_READANSWER",params1.toString())
                }else{
                    detector?.showSettingsAlert();
                }
            }) {

            override fun getHeaders(): Map<String?, String?>? {
                val headers =
                    HashMap<String?, String?>()
                headers["Authorization"] = sessionManager!!.getHeaderAuth()
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        // The dialog is usually created here, because this request runs at startup before any
        // call-back tap.
        if(progressDialog==null){
            progressDialog= CustomProgressDialog.createProgressDialog(this)
            progressDialog?.show()
        }else{
            progressDialog?.show()
        }
        val socketTimeout = 100000
        // Same timing as the call-back request: one attempt at 100000 ms, then one retry at 200000
        // ms.
        val policy: RetryPolicy = DefaultRetryPolicy(socketTimeout, 1, 1.0f)
        stringRequest.retryPolicy = policy
        val requestQueue =
            Volley_Singleton.getsInstance().getRequestQueue()
        requestQueue.add(stringRequest)
    }
}
