package com.torrovo.luluandsky

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.ListView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.android.volley.DefaultRetryPolicy
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.JsonObjectRequest
import com.google.gson.Gson
import com.torrovo.Netwok_Calling.Volley_Singleton
import com.torrovo.Pojo.CustomArray
import com.torrovo.Pojo.SearchPojo
import com.torrovo.Pojo.SearchPojoData
import com.torrovo.adapter.CustomSearchAdapter
import com.torrovo.adapter.CustomSearchHintAdapter
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager
import org.json.JSONObject

/**
 * The toolbar's search screen. While the user types, the products matching the text are asked
 * from dosearchterms: the first row offers all results for the text with their count, the rows
 * below are the matching products. The search key (keyboard search, or the first row) opens
 * ProductListActivity with the text under "searchkey"; a product row opens its details.
 */
class Search_list : AppCompatActivity() {

    private var toolbar: Toolbar? = null
    private var etSearch: EditText? = null
    private var listHint: ListView? = null
    private var listSearch: ListView? = null
    private var progressBar: ProgressBar? = null
    private var tvNoResult: TextView? = null
    private var sessionManager: SessionManager? = null

    private val hintList = ArrayList<CustomArray>()
    private val productList = ArrayList<SearchPojoData>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search_list)
        sessionManager = SessionManager(this)

        toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
        upArrow.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
        supportActionBar?.setHomeAsUpIndicator(upArrow)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(false)

        etSearch = findViewById(R.id.et_search)
        listHint = findViewById(R.id.list_hint)
        listSearch = findViewById(R.id.list_search)
        progressBar = findViewById(R.id.progressBar)
        tvNoResult = findViewById(R.id.tv_no_result)

        etSearch?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {}
            override fun afterTextChanged(s: Editable) {
                val text = s.toString().trim()
                // Fewer than two characters match too much to be of use, so the lists are emptied.
                if (text.length >= 2) {
                    searchTerms(text)
                } else {
                    Volley_Singleton.getsInstance().requestQueue.cancelAll("search")
                    progressBar?.visibility = View.GONE
                    showResults(text, null)
                }
            }
        })

        etSearch?.setOnEditorActionListener { _, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_SEARCH ||
                (event != null && event.keyCode == KeyEvent.KEYCODE_ENTER && event.action == KeyEvent.ACTION_DOWN)
            ) {
                openResults(etSearch?.text.toString().trim())
                true
            } else {
                false
            }
        }

        listHint?.setOnItemClickListener { _, _, position, _ ->
            openResults(hintList[position].str_label)
        }

        listSearch?.setOnItemClickListener { _, _, position, _ ->
            val intent = Intent(this@Search_list, ProductDetailsActivityNew::class.java)
            intent.putExtra("product_id", productList[position].product_id)
            startActivity(intent)
        }
    }

    /**
     * Opens the product list for the search key, as a push notification with "search" does. An
     * empty key stays here.
     */
    private fun openResults(searchkey: String) {
        if (searchkey == "") {
            return
        }
        val intent = Intent(this@Search_list, ProductListActivity::class.java)
        intent.putExtra("id", "")
        intent.putExtra("titleName", "")
        intent.putExtra("searchkey", searchkey)
        startActivity(intent)
    }

    /**
     * Asks for the products matching text. An earlier request still in flight is cancelled, so only
     * the answer for the latest text is shown.
     */
    private fun searchTerms(text: String) {
        val jsonBody = JSONObject()
        jsonBody.put("searchkey", text)
        val request: JsonObjectRequest = object : JsonObjectRequest(
            Request.Method.POST,
            AppConstant.DO_SEARCH_TERMS,
            jsonBody,
            Response.Listener<JSONObject> { response ->
                progressBar?.visibility = View.GONE
                try {
                    val searchPojo = Gson().fromJson(response.toString(), SearchPojo::class.java)
                    showResults(text, if (searchPojo.success.equals("true", ignoreCase = true)) searchPojo else null)
                } catch (e: Exception) {
                    e.printStackTrace()
                    showResults(text, null)
                }
            },
            Response.ErrorListener { error ->
                progressBar?.visibility = View.GONE
                error.printStackTrace()
                showResults(text, null)
            }) {

            override fun getHeaders(): Map<String, String> {
                val headers: MutableMap<String, String> = HashMap()
                headers["Authorization"] = sessionManager!!.headerAuth
                headers["Cache-Control"] = "max-age=0"
                return headers
            }
        }
        request.retryPolicy = DefaultRetryPolicy(100000, 1, 1F)
        request.setTag("search")
        val queue = Volley_Singleton.getsInstance().requestQueue
        queue.cancelAll("search")
        progressBar?.visibility = View.VISIBLE
        queue.add(request)
    }

    /**
     * Fills both lists for text from searchPojo; null empties them. "No products found" shows when
     * a search for at least two characters found nothing.
     */
    private fun showResults(text: String, searchPojo: SearchPojo?) {
        hintList.clear()
        productList.clear()
        val data = searchPojo?.data
        if (searchPojo != null && data != null && data.size > 0) {
            hintList.add(CustomArray(text, searchPojo.counts))
            productList.addAll(data)
        }
        listHint?.adapter = CustomSearchHintAdapter(this, hintList, text)
        listSearch?.adapter = CustomSearchAdapter(this, productList, text)
        tvNoResult?.visibility = if (text.length >= 2 && productList.size == 0) View.VISIBLE else View.GONE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onDestroy() {
        Volley_Singleton.getsInstance().requestQueue.cancelAll("search")
        super.onDestroy()
    }
}
