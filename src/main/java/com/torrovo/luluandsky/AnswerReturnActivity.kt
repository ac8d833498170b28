/*
 * Shows one help-centre question with its HTML answer for a returned order item, together with
 * that item's name, dates, price, status and image, and offers call, e-mail and call-back contact
 * actions. onCreate sets up the toolbar and status bar, then findViewById binds the views and
 * reads three intent extras: "entity_id", the serialized Return under "order_item" and the
 * serialized QaDatum under "QaDatum". The call-back action posts the session's user id and
 * entity_id through the shared Volley queue and shows a progress dialog until the response or the
 * error arrives. Each request is tagged with the activity, so onDestroy can cancel it and dismiss
 * the dialog.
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
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.android.volley.DefaultRetryPolicy
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.helporders.QaDatum
import com.torrovo.Pojo.helporders.Return
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.adapter.QusAnsAdapter
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import java.util.HashMap

import org.json.JSONException
import org.json.JSONObject

import retrofit2.Retrofit

class AnswerReturnActivity : AppCompatActivity() {

    private var toolbar: Toolbar? = null
    private var quesTv: TextView? = null
    private var answerTv: TextView? = null
    private var callUsTv: TextView? = null
    private var callYouTv: TextView? = null
    private var mailUsTv: TextView? = null
    private var productName: TextView? = null
    private var productImage: ImageView? = null
    /**
     * These four fields are bound to views whose ids differ from their names: date to
     * outOfStockTv, status_date to discount, status to productPrice and price to lulu_points.
     */
    private var date: TextView? = null
    private var status_date: TextView? = null
    private var price: TextView? = null
    private var status: TextView? = null
    private var textView9: TextView? = null
    private var textView16: TextView? = null
    private var textView18: TextView? = null
    private var shipping_address: TextView? = null
    private var sessionManager: SessionManager? = null
    /**
     * Checked before a call-back request is sent and again inside the error listener to choose
     * between error reporting and the settings alert.
     */
    private var detector: ConnectionDetector? = null
    private var mainLL: LinearLayout? = null
    private var mailCallLL: LinearLayout? = null
    /**
     * Created on the first call-back request and reused after that; the response listener, the
     * error listener and onDestroy all dismiss it.
     */
    private var progressDialog: ProgressDialog? = null
    private var client: Retrofit? = null
    private val adapter: QusAnsAdapter? = null
    /**
     * Taken from the "entity_id" extra and sent as "type" in the call-back body; it is null when
     * the extra is absent.
     */
    private var entity_id: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_answer_return)

        // The cast is nullable, so a layout without this id leaves toolbar null; bringToFront
        // keeps it drawn above overlapping siblings.
        toolbar = findViewById<View>(R.id.toolbar) as Toolbar?
        if (toolbar != null) {
            toolbar!!.bringToFront()
        }

        setSupportActionBar(toolbar)

        try {
            // statusBarColor needs API 21; any exception in this block is swallowed so the screen
            // still loads with the default bar.
            if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
                window.statusBarColor = ContextCompat.getColor(this@AnswerReturnActivity, R.color.header_status_bar)
            } else {
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            }
        } catch (ex: Exception) {
        }

        // SRC_ATOP keeps the arrow's shape and replaces its colour with black.
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)

        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        // Calls the no-argument overload declared below, not the platform's findViewById(int).
        findViewById()

    }

    fun findViewById() {
        try {
            detector = ConnectionDetector(this@AnswerReturnActivity)
            sessionManager = SessionManager(this@AnswerReturnActivity)
            answerTv = findViewById<View>(R.id.answerTv) as TextView?
            callUsTv = findViewById<View>(R.id.callUsTv) as TextView?
            callYouTv = findViewById<View>(R.id.remove) as TextView?
            quesTv = findViewById<View>(R.id.quesTv) as TextView?
            mailUsTv = findViewById<View>(R.id.mailUsTv) as TextView?
            mailCallLL = findViewById<View>(R.id.linearLayout3) as LinearLayout?
            mainLL = findViewById<View>(R.id.mainLL) as LinearLayout?
            productName = findViewById<View>(R.id.productName) as TextView?
            productImage = findViewById<View>(R.id.productImage) as ImageView?
            date = findViewById<View>(R.id.outOfStockTv) as TextView?
            status_date = findViewById<View>(R.id.discount) as TextView?
            status = findViewById<View>(R.id.productPrice) as TextView?
            price = findViewById<View>(R.id.lulu_points) as TextView?
            shipping_address = findViewById<View>(R.id.shipping_address) as TextView?
            textView9 = findViewById<View>(R.id.textView9) as TextView?
            textView16 = findViewById<View>(R.id.textView16) as TextView?
            textView18 = findViewById<View>(R.id.textView18) as TextView?

            shipping_address?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
            textView9?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            quesTv?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            callUsTv?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
            callYouTv?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
            textView16?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            mailUsTv?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            textView18?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            productName?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            date?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Light.ttf")
            status_date?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Light.ttf")
            status?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSaansRegular.ttf")
            price?.typeface = Typeface.createFromAsset(assets, "fonts/LuluSans-Bold.ttf")
            status?.isAllCaps = true

            val b = intent.extras
            entity_id = b?.getString("entity_id")
            // A missing or wrongly typed "order_item" extra throws here, and the enclosing catch
            // only prints it, so the remaining product fields stay unset.
            val r = intent.getSerializableExtra("order_item") as Return
            productName?.text = r.name
            date?.text = r.date
            status_date?.text = r.statusDate
            // The price gets the currency string and a space in front, so a price of "499" shows
            // as that string, a space, then 499.
            price?.text = resources.getString(R.string.Rs) + " " + r.price
            status?.text = r.status
            // The placeholder and error calls show category_default_img while the image loads and
            // when loading fails.
            Picaso_Lib.getsInstance().Getting_Data().load(r.image).placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img).into(productImage)

        } catch (e: Exception) {
            e.printStackTrace()
        }

        // This read sits outside the try above, so a missing "QaDatum" extra makes the cast throw
        // out of onCreate.
        val b = intent.getSerializableExtra("QaDatum") as QaDatum
        quesTv!!.text = b.question
        // The two-argument fromHtml exists from API 24; older versions use the single-argument
        // form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            answerTv!!.text = Html.fromHtml(b.answer, Html.FROM_HTML_MODE_COMPACT)
        } else {
            answerTv!!.text = Html.fromHtml(b.answer)
        }

        // The font tags colour the label and the number separately inside one TextView.
        val call = "<font color=#F3B4BD>CALL US:</font> <font color=#353434>${AppConstant.SUPPORT_MOBILE_NUMBER}</font>"
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            callUsTv!!.text = Html.fromHtml(call, Html.FROM_HTML_MODE_COMPACT)
        } else {
            callUsTv!!.text = Html.fromHtml(call)
        }
        if (callYouTv != null) {
            callYouTv!!.setOnClickListener {
                try {
                    // When detector is null, the !! throws, and the catch around it swallows the
                    // exception, so a tap does nothing.
                    if (detector?.isConnectingToInternet()!!) {
                        weWillCallU()
                    } else {
                        detector?.showSettingsAlert()
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        // Contact options are shown only when call, e-mail and call-back are all enabled
        if (b.callUs != "0" && b.emailUs != "0" && b.callMeBack != "0") {
            if (mailCallLL != null) {
                mailCallLL!!.visibility = View.VISIBLE
            }
        } else {
            // A "0" in any one flag hides the whole row; for example callUs "1", emailUs "0" and
            // callMeBack "1" set it to GONE.
            if (mailCallLL != null) {
                mailCallLL!!.visibility = View.GONE
            }
        }
        if (callUsTv != null) {
            callUsTv!!.setOnClickListener {
                // ACTION_DIAL only opens the dialer with the number filled in, so the user still
                // places the call and no call permission is needed.
                val callIntent = Intent(Intent.ACTION_DIAL)
                callIntent.data = Uri.parse("tel:" + AppConstant.SUPPORT_MOBILE_NUMBER)
                this@AnswerReturnActivity.startActivity(callIntent)
            }
        }
        if (mailUsTv != null) {
            mailUsTv!!.setOnClickListener {
                // ACTION_SEND with text/plain lets the user choose any app that accepts text;
                // EXTRA_EMAIL takes an array of recipients, and the subject and body start empty.
                val shareIntent = Intent(Intent.ACTION_SEND)
                shareIntent.type = "text/plain"
                shareIntent.putExtra(Intent.EXTRA_EMAIL, arrayOf("support@shop.example"))
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, "")
                shareIntent.putExtra(Intent.EXTRA_TEXT, "")
                startActivity(shareIntent)
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {

        when (item.itemId) {
            android.R.id.home -> finish()
        }
        // After finish() the item still goes to super, and the result of super is returned.
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        // The tag matches myReq.tag set in weWillCallU, so call-back requests still pending are
        // dropped and their listeners do not run after destruction.
        Volley_Singleton.getsInstance().requestQueue.cancelAll(this@AnswerReturnActivity)
        progressDialog?.dismiss()
        super.onDestroy()
    }

    @Throws(JSONException::class)
    private fun weWillCallU() {
        val sentHeaders = HashMap<String, String>()
        val jsonBody = JSONObject()
        jsonBody.put("customerid", sessionManager?.userId!!)
        jsonBody.put("type", entity_id)
        val myReq: JsonObjectRequest
        val listener = Response.Listener<JSONObject> { response ->
            try {
                val ob = JSONObject(response.toString())
                // "success" is compared to "True" ignoring case, and only then is "data" shown as
                // a toast; any other response only closes the dialog.
                if (ob.optString("success").equals("True", ignoreCase = true)) {

                    Toast.makeText(this@AnswerReturnActivity, ob.optString("data"), Toast.LENGTH_SHORT).show()

                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // This runs after the try/catch, so the dialog closes even when the response fails to
            // parse.
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }

        }

        val errorListener = Response.ErrorListener { error ->
            if (progressDialog != null) {
                progressDialog!!.dismiss()
            }
            // When online, the error goes to Calling_Server1 with a screen key and the text of the
            // headers last copied into sentHeaders; when offline, the settings alert appears
            // instead.
            if (detector?.isConnectingToInternet()!!) {
                Calling_Home.Calling_Server1(error, this@AnswerReturnActivity, "HELP_CENTRE_CALLME", sentHeaders.toString())
            } else {
                detector?.showSettingsAlert()
            }

        }
        myReq = object : JsonObjectRequest(com.android.volley.Request.Method.POST, "https://api.shop.example/rest/V1/helpcentercallme", jsonBody, listener, errorListener) {
            // Volley calls this while building the network request, not on the main thread. The
            // headers are copied into sentHeaders under a lock so the error listener can report
            // what was actually sent.
            override fun getHeaders(): MutableMap<String, String> {

                val headers = HashMap<String, String>()
                val headerAuth = sessionManager!!.headerAuth
                headers.put("Authorization", headerAuth)
                headers.put("Cache-Control", "max-age=0")
                synchronized(sentHeaders) {
                    sentHeaders.clear()
                    sentHeaders.putAll(headers)
                }
                return headers

            }
        }
        // The dialog is created on the first call and reused on later calls, so repeated taps
        // never stack dialogs.
        if (progressDialog == null) {
            progressDialog = CustomProgressDialog.createProgressDialog(this@AnswerReturnActivity)
            progressDialog?.show()
        } else {
            progressDialog?.show()
        }
        // The first attempt waits 100000 ms. With DEFAULT_MAX_RETRIES (1) and multiplier 1f,
        // Volley adds the current timeout times 1, so the single retry waits 200000 ms.
        myReq.setRetryPolicy(DefaultRetryPolicy(100000,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES, 1f))
        // This tag is what onDestroy passes to cancelAll.
        myReq.tag = this@AnswerReturnActivity
        Volley_Singleton.getsInstance().requestQueue.add(myReq)
    }
}
