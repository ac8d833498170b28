package com.torrovo.luluandsky

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.torrovo.Controller.Controller
import com.torrovo.Netwok_Calling.RetrofitClient
import com.torrovo.Pojo.Pojo_Wallet
import com.torrovo.Pojo.ProfileInfoRequest
import com.torrovo.Pojo.ProfileInfoResponse
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.adapter.View_Codes_Adapter
import com.torrovo.support.SessionManager
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The coupon codes the customer can use, from the profile info call (couponcode, coupontext). A
 * tapped code goes back to the cart under "code".
 */
class View_Codes_Activity : AppCompatActivity(), View_Codes_Adapter.Click {

    private val codes = ArrayList<Pojo_Wallet>()
    private var recyclerView: RecyclerView? = null
    private var empty: TextView? = null
    private var sessionManager: SessionManager? = null
    private var progressDialog: ProgressDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.view_codes)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)
        sessionManager = SessionManager(this)
        empty = findViewById(R.id.empty)
        recyclerView = findViewById(R.id.recycler_view)
        recyclerView?.layoutManager = LinearLayoutManager(this)
        val adapter = View_Codes_Adapter(this, codes)
        adapter.SetClick(this)
        recyclerView?.adapter = adapter
        val detector = ConnectionDetector(this)
        if (detector.isConnectingToInternet()) getCodes() else detector.showSettingsAlert()
    }

    private fun getCodes() {
        progressDialog = CustomProgressDialog.createProgressDialog(this)
        progressDialog?.show()
        val request = ProfileInfoRequest()
        request.customerid = sessionManager?.userId
        RetrofitClient.getRetrofitClientUser(sessionManager?.headerAuth).create(Controller::class.java)
                .getProfileInfo(request).enqueue(object : Callback<ProfileInfoResponse> {
                    override fun onResponse(call: Call<ProfileInfoResponse>, response: Response<ProfileInfoResponse>) {
                        progressDialog?.dismiss()
                        val data = response.body()?.data
                        codes.clear()
                        if (response.body()?.success.equals("true", true) && !data?.couponcode.isNullOrEmpty()) {
                            codes.add(Pojo_Wallet(data!!.couponcode!!, data.coupontext ?: ""))
                        }
                        recyclerView?.adapter?.notifyDataSetChanged()
                        empty?.visibility = if (codes.isEmpty()) View.VISIBLE else View.GONE
                    }

                    override fun onFailure(call: Call<ProfileInfoResponse>, t: Throwable) {
                        progressDialog?.dismiss()
                        empty?.visibility = View.VISIBLE
                    }
                })
    }

    override fun Clicking(pos: Int) {
        setResult(Activity.RESULT_OK, Intent().putExtra("code", codes[pos].id))
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) finish()
        return super.onOptionsItemSelected(item)
    }
}
