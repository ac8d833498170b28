/*
 * Shows a promotion screen whose content comes from a JSON reply fetched for the promotion id
 * passed in the launching Intent. onCreate binds the views, tints the toolbar, sets the cart and
 * wishlist badges and wires the search, cart and wishlist shortcuts, then starts
 * excuteTablist_Thread as its last step. The task posts the session's API credentials to a REST
 * endpoint keyed by that id. It turns the "mainimages" array into DashboardModel entries and hands
 * them to setImageData, which fills five image views and five text views and makes each image open
 * ProductListActivity. The progress bar stays visible and the content hidden until onPostExecute
 * decides which one to show.
 */
package com.torrovo.luluandsky

import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.AsyncTask
import android.os.Build
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.torrovo.Netwok_Calling.OkHttp_Call
import com.torrovo.Pojo.DashboardModel
import com.torrovo.Utils.ConnectionDetector
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.local_date.DatabaseHandler
import com.torrovo.support.SessionManager

import okhttp3.FormBody
import okhttp3.RequestBody
import okhttp3.Response

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

/**
 * View fields are nullable because they are bound only in onCreate, and the task callbacks and
 * setImageData dereference them with !!, so any code path that reads them must run after onCreate
 * binds them.
 */
class PromotionActivity : AppCompatActivity() {
	private var contentLayout: View? = null
	private var imageView3: ImageView? = null
	private var imageView4: ImageView? = null
	private var imageView5: ImageView? = null
	private var imageView6: ImageView? = null
	private var imageView7: ImageView? = null
	private var textView4: TextView? = null
	private var textView5: TextView? = null
	private var textView6: TextView? = null
	private var textView7: TextView? = null
	private var textView8: TextView? = null
	private var mProgressBar: ProgressBar? = null
	/**
	 * Filled from the "promotionId" extra and used as the endpoint path segment in doInBackground;
	 * if it is null, promotionId!! throws there, the exception is caught, and the task returns an
	 * empty string.
	 */
	private var promotionId: String? = null

	private var search: ImageView? = null
	private var cart: ImageView? = null
	private var cart_items: TextView? = null
	private var wishlist: ImageView? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setContentView(R.layout.activity_promotion)

		val mContext: Context = this
		val sessionManager= SessionManager(mContext)

		val toolbar = findViewById<View>(R.id.toolbar) as Toolbar
		setSupportActionBar(toolbar)
		var upArrow: Drawable? = null
		try {
			// getStringExtra yields null when the extra is missing, so promotionId can stay null
			// past this point.
			promotionId = intent.getStringExtra("promotionId")
		} catch (e: Exception) {
			e.printStackTrace()
		}


		try {
			upArrow = resources.getDrawable(R.drawable.abc_ic_ab_back_material)
		} catch (e: Resources.NotFoundException) {
			e.printStackTrace()
		}

		upArrow!!.setColorFilter(resources.getColor(R.color.black), PorterDuff.Mode.SRC_ATOP)
		supportActionBar!!.setHomeAsUpIndicator(upArrow)
		supportActionBar!!.setDisplayHomeAsUpEnabled(true)
		supportActionBar!!.setDisplayShowHomeEnabled(true)
		supportActionBar!!.setDisplayShowTitleEnabled(false)

		contentLayout = findViewById(R.id.contentLayout)
		mProgressBar = findViewById<View>(R.id.progressBar) as ProgressBar
		// Starts in the loading state; onPreExecute sets the same state again before the request
		// runs.
		mProgressBar!!.visibility = View.VISIBLE
		contentLayout!!.visibility = View.INVISIBLE
		textView4 = findViewById(R.id.textView4)
		textView5 = findViewById(R.id.textView5)
		textView6 = findViewById(R.id.textView6)
		textView7 = findViewById(R.id.textView7)
		textView8 = findViewById(R.id.textView8)

		imageView3 = findViewById(R.id.imageView3)
		imageView4 = findViewById(R.id.imageView4)
		imageView5 = findViewById(R.id.imageView5)
		imageView6 = findViewById(R.id.imageView6)
		imageView7 = findViewById(R.id.imageView7)

		val logo_img: View = findViewById(R.id.logo_img)
		logo_img.setOnClickListener {
			Calling_Home.Calling_home_Fun(this)
		}

		// The badge counters and the shortcut icons belong to the toolbar layout, so they are
		// looked up on the toolbar rather than on the activity.
		cart_items = toolbar.findViewById(R.id.item)
		search = toolbar.findViewById(R.id.search)
		cart = toolbar.findViewById(R.id.cart)
		wishlist = toolbar.findViewById(R.id.wishlist1)
		search!!.visibility = View.VISIBLE
		ConnectionDetector(mContext)
		ConnectionDetector(mContext)
		val wishList_items = findViewById<View>(R.id.wishlist_items) as TextView
		// This local shadows the field but finds the same progressBar id, so the grey tint also
		// applies to the bar that the task shows and hides.
		val mProgressBar = findViewById<View>(R.id.progressBar) as ProgressBar
		mProgressBar.indeterminateDrawable.setColorFilter(Color.parseColor("#c3c3c3"), PorterDuff.Mode.SRC_IN)
		mProgressBar.progressDrawable.setColorFilter(Color.parseColor("#c3c3c3"), PorterDuff.Mode.SRC_IN)


		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
				window.statusBarColor = ContextCompat.getColor(this, R.color.header_status_bar)
			} else {
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
			}
		} catch (e: Exception) {
		}

		// Guest users keep their cart in the local database
		if (sessionManager.userId==""){
			val db = DatabaseHandler(mContext)
			cart_items!!.text = db.recordsCount.toString()
		}else{
			cart_items!!.text = sessionManager.getCART_ITEM_COUNT().toString()
		}

		// The badge is hidden only when its text is exactly "0"; for example, a guest with 3 rows
		// in the local database sees "3".
		if (cart_items!!.text.toString().equals("0")) {
			cart_items!!.visibility = View.GONE
		} else {
			cart_items!!.visibility = View.VISIBLE
		}

		if (sessionManager.counterWishlist==0) {
			wishList_items.visibility = View.GONE
		} else {
			wishList_items.visibility = View.VISIBLE
		}
		// The wishlist count is written even when the badge is hidden, so it is already correct if
		// visibility changes later.
		wishList_items.text = "" + sessionManager.counterWishlist

		search!!.setOnClickListener {
			try {
				val intent = Intent(this@PromotionActivity, Search_list::class.java)
				startActivity(intent)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		cart!!.setOnClickListener {
			try {
				val intent = Intent(this@PromotionActivity, AddToCart::class.java)
				startActivity(intent)
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		wishlist!!.setOnClickListener {
			try {
				// Logged-out users are sent to SignIn with login_status "1" instead of opening the
				// wishlist.
				if (sessionManager.loginState) {
					val intent = Intent(this@PromotionActivity, MyWishListActivity::class.java)
					startActivity(intent)
				} else {
					val i = Intent(this@PromotionActivity, com.torrovo.luluandsky.SignIn::class.java)
					i.putExtra("login_status", "1")
					startActivity(i)
				}
			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		setTextFont()
		// The task is started only after every view field is bound, because onPreExecute and
		// onPostExecute dereference them.
		excuteTablist_Thread().execute()
	}


	/**
	 * Titles (textView5, textView7) get the bold face and descriptions get the regular one;
	 * letterSpacing is set only on API 21 and above, where TextView supports it.
	 */
	private fun setTextFont() {
		val typeface_bold = Typeface.createFromAsset(this.assets, "fonts/Lato-Bold.ttf")
		val typeface = Typeface.createFromAsset(this.assets, "fonts/Lato-Regular.ttf")

		textView5!!.typeface=typeface_bold
		textView7!!.typeface=typeface_bold

		textView4!!.typeface=typeface
		textView6!!.typeface=typeface
		textView8!!.typeface=typeface

		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			textView4!!.letterSpacing = 0.1f
			textView5!!.letterSpacing = 0.1f
			textView6!!.letterSpacing = 0.1f
			textView7!!.letterSpacing = 0.1f
			textView8!!.letterSpacing = 0.1f
		}
	}

	/**
	 * Indexes entries 0 to 4 directly, so fewer than five entries throws partway through; for
	 * example, with three entries the first three images start loading, slider_list[3] throws, and
	 * the caller's catch swallows the exception.
	 */
	private fun setImageData(slider_list: List<DashboardModel>) {
		Picaso_Lib.getsInstance().Getting_Data()
				.load("" + slider_list[0].imageUrl)
				.placeholder(R.drawable.category_default_img)
				.error(R.drawable.category_default_img)
				.into(imageView3)

		Picaso_Lib.getsInstance().Getting_Data()
				.load("" + slider_list[1].imageUrl)
				.placeholder(R.drawable.category_default_img)
				.error(R.drawable.category_default_img)
				.into(imageView4)

		Picaso_Lib.getsInstance().Getting_Data()
				.load("" + slider_list[2].imageUrl)
				.placeholder(R.drawable.category_default_img)
				.error(R.drawable.category_default_img)
				.into(imageView5)

		Picaso_Lib.getsInstance().Getting_Data()
				.load("" + slider_list[3].imageUrl)
				.placeholder(R.drawable.category_default_img)
				.error(R.drawable.category_default_img)
				.into(imageView6)

		Picaso_Lib.getsInstance().Getting_Data()
				.load("" + slider_list[4].imageUrl)
				.placeholder(R.drawable.category_default_img)
				.error(R.drawable.category_default_img)
				.into(imageView7)

		// Text comes from three entries: the description of entry 0, the title and description of
		// entry 1, and the title and description of entry 4.
		textView4!!.text="" + slider_list[0].title_description
		textView5!!.text="" + slider_list[1].title
		textView6!!.text="" + slider_list[1].title_description
		textView7!!.text="" + slider_list[4].title
		textView8!!.text="" + slider_list[4].title_description

		imageView3!!.setOnClickListener {
			val mIntent = Intent(this@PromotionActivity, ProductListActivity::class.java)
			val str=  ""+slider_list[0].id
			mIntent.putExtra("id", str)
			mIntent.putExtra("titleName", "")
			// An id that onPostExecute reduced from "null" to "" gives an empty str, so the tap
			// does nothing.
			if(str.length>0) {
				startActivity(mIntent)
			}

		}

		imageView4!!.setOnClickListener {
			val mIntent = Intent(this@PromotionActivity, ProductListActivity::class.java)
			val str=  ""+slider_list[1].id
			mIntent.putExtra("id", str)
			mIntent.putExtra("titleName", "")
			if(str.length>0) {
				startActivity(mIntent)
			}

		}

		imageView5!!.setOnClickListener {
			val mIntent = Intent(this@PromotionActivity, ProductListActivity::class.java)
			val str=  ""+slider_list[2].id
			mIntent.putExtra("id", str)
			mIntent.putExtra("titleName", "")
			if(str.length>0) {
				startActivity(mIntent)
			}

		}

		imageView6!!.setOnClickListener {
			val mIntent = Intent(this@PromotionActivity, ProductListActivity::class.java)
			val str=  ""+slider_list[3].id
			mIntent.putExtra("id", str)
			mIntent.putExtra("titleName", "")
			if(str.length>0) {
				startActivity(mIntent)
			}

		}

		imageView7!!.setOnClickListener {
			val mIntent = Intent(this@PromotionActivity, ProductListActivity::class.java)
			val str=  ""+slider_list[4].id
			mIntent.putExtra("id", slider_list[4].id)
			mIntent.putExtra("titleName", "")
			if(str.length>0) {
				startActivity(mIntent)
			}
		}
	}


	/**
	 * Height is the screen width times aspectRatio; for example, a width of 1080 px and a ratio of
	 * 0.5 give a height of 540 px.
	 */
	private fun setImageSize(img: ImageView, aspectRatio: Float, id: String) {
		val params = img.layoutParams
		val metrics = DisplayMetrics()
		windowManager.defaultDisplay.getMetrics(metrics)
		val width = metrics.widthPixels
		params.height = (width * aspectRatio).toInt()
		img.layoutParams = params
		img.setOnClickListener {
			val mIntent = Intent(this@PromotionActivity, ProductListActivity::class.java)
			mIntent.putExtra("id", "" + id)
			mIntent.putExtra("titleName", "")
		}
	}

	/**
	 * Inner class, so its callbacks read and write the activity's view fields and promotionId
	 * directly; onPreExecute and onPostExecute run on the main thread and doInBackground runs off
	 * it.
	 */
	private inner class excuteTablist_Thread : AsyncTask<String, String, String>() {
		override fun onPreExecute() {
			super.onPreExecute()
			try {
				contentLayout!!.visibility = View.INVISIBLE
				mProgressBar!!.visibility = View.VISIBLE

			} catch (e: Exception) {
				e.printStackTrace()
			}
		}

		/**
		 * The request body carries only the two credential fields from SessionManager; the
		 * promotion id travels in the path.
		 */
		override fun doInBackground(vararg params: String): String? {
			var  res: String? = null
			var response: Response? = null
			try {
				val sessionManager = SessionManager(this@PromotionActivity)
				var formBody: RequestBody? = null
				formBody = FormBody.Builder()
						.add("soapUsernameapi", sessionManager.security_User)
						.add("soapPasswordapi", sessionManager.security_Pass)
						.build()
				try {
					// The base URL and promotionId are passed as separate arguments, with
					// headerAuth supplied as the authorization value.
					response = OkHttp_Call.Calling_Network("https://apiv3.shop.example/rest/V1/", "" + promotionId!!, formBody!!, sessionManager.headerAuth)
					if (response != null) {
						res = response.body!!.string()
					}
					// Returns null when no Response came back; onPostExecute treats null the same
					// as an empty string.
					return res
				} catch (e: Exception) {
					e.printStackTrace()
				}

			} catch (e: Exception) {
				e.printStackTrace()
			}

			// Reached only after an exception was caught, and "" sends onPostExecute to its empty
			// branch.
			return ""
		}

		override fun onPostExecute(res: String?) {
			super.onPostExecute(res)
			// A null or empty reply hides the progress bar and shows the content layout with none
			// of its views filled.
			if (res != null && !res.equals("")) {
				try {
					val jsonObject = JSONObject(res)
					val str = jsonObject.optString("success")
					// The "success" value is compared case-insensitively, so "true" and "TRUE"
					// both pass, while a missing key gives "" and takes the else branch.
					if (str.equals("True", ignoreCase = true)) {
						val dataObj = jsonObject.optJSONObject("data")
						var promotions: JSONArray?=null
						if (dataObj != null) {
							promotions= dataObj.optJSONArray("mainimages")
						}
						if (promotions!= null) {
							val datalist = ArrayList<DashboardModel>()
							val lengthData = promotions!!.length()
							if (lengthData > 0) {
								var i = 0
								while (i < lengthData) {
									val json_objdata = promotions!!.getJSONObject(i)
									val data = DashboardModel()
									data.imageUrl = "" + json_objdata.optString("img")
									data.title = "" + json_objdata.optString("heading")
									data.video_url = "" + json_objdata.optString("video")
									data.title_description = "" + json_objdata.optString("text")
									val id = json_objdata.optString("id")
									// Every "null" substring is removed from the id, so a JSON
									// null (read back as "null") becomes "" and its image does
									// nothing when tapped.
									data.id = "" + id.replace("null", "")
									data.text = "" + json_objdata.optString("name")
									data.promotion = ""+ json_objdata.optString("promotion")
									datalist.add(data)
									i++
								}
							}

							// Only a non-empty list is passed to setImageData, so an empty
							// "mainimages" array leaves the layout untouched.
							if (datalist.size > 0) {
								try {
									setImageData(datalist)
								} catch (e: Exception) {
									e.printStackTrace()
								}

								try {
									contentLayout!!.visibility = View.VISIBLE
									mProgressBar!!.visibility = View.GONE
								} catch (e: Exception) {
									e.printStackTrace()
								}

							} else {
								try {
									contentLayout!!.visibility = View.INVISIBLE
									mProgressBar!!.visibility = View.GONE
								} catch (e: Exception) {
									e.printStackTrace()
								}

							}
						}
					} else {
						try {
							contentLayout!!.visibility = View.INVISIBLE
							mProgressBar!!.visibility = View.GONE
						} catch (e: Exception) {
							e.printStackTrace()
						}

					}

				} catch (e: JSONException) {
					// On malformed JSON the views switch to not-loaded, but execution then
					// continues to the lines that follow this catch.
					e.printStackTrace()
					mProgressBar!!.visibility = View.GONE
					contentLayout!!.visibility = View.INVISIBLE
				}

				// Runs after every branch above unless an exception other than JSONException
				// escapes, so a non-empty reply always ends with the content visible and the
				// progress bar gone.
				mProgressBar!!.visibility = View.GONE
				contentLayout!!.visibility = View.VISIBLE
			} else {
				try {
					contentLayout!!.visibility = View.VISIBLE
					mProgressBar!!.visibility = View.GONE
				} catch (e: Exception) {
					e.printStackTrace()
				}

			}
		}
	}

	/**
	 * The toolbar's up arrow behaves like the back button, and returning true marks the navigation
	 * as handled.
	 */
	override fun onSupportNavigateUp(): Boolean {
		onBackPressed()
		return true
	}

}
