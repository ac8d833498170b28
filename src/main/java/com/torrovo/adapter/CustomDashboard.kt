/*
 * Turns an ordered list of row kinds (view_list) into a home screen of banners, offer cards,
 * carousels, a video tile and an order-tracking card. Each entry of view_list is one of the
 * companion constants and becomes that row's view type. onCreateViewHolder inflates a layout and
 * picks an inner holder for the type, and onBindViewHolder fills it from the matching constructor
 * list, mostly from a fixed index. Carousel rows get a fresh horizontal child adapter on each
 * bind, with this adapter registered as its click target. Clicks start ProductDetailsActivity with
 * a product id or ProductListActivity with a category id and title, or pass a fragment to
 * AddChildFragListener; holders and the pager share the outer lists, fonts and session.
 */
package com.torrovo.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.Typeface
import android.os.Parcelable
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.PagerAdapter
import androidx.viewpager.widget.ViewPager

import com.bumptech.glide.Glide
import com.squareup.picasso.Picasso
import com.torrovo.Pojo.DashboardModel
import com.torrovo.Pojo.ProductDetaillistPojo
import com.torrovo.Pojo.homepagePojo.CouponDeal
import com.torrovo.Pojo.homepagePojo.Dailydrop
import com.torrovo.Pojo.homepagePojo.Dealproduct
import com.torrovo.Pojo.homepagePojo.Editorwishlist
import com.torrovo.Pojo.homepagePojo.Homepagevideo
import com.torrovo.Pojo.homepagePojo.Instagram
import com.torrovo.Pojo.homepagePojo.InstagramTag
import com.torrovo.Pojo.homepagePojo.Lulustory
import com.torrovo.Pojo.homepagePojo.Secondbanner
import com.torrovo.Pojo.homepagePojo.Shopbycategory
import com.torrovo.Pojo.homepagePojo.Sliceurl
import com.torrovo.Pojo.homepagePojo.Specialprice
import com.torrovo.Pojo.homepagePojo.Stylehighlight
import com.torrovo.Pojo.homepagePojo.Todaydeals
import com.torrovo.Pojo.myOrder.ItemsItem
import com.torrovo.Pojo.myOrder.TrackItemItem
import com.torrovo.Utils.Picaso_Lib
import com.torrovo.fragments.CelebsInLuluFragment
import com.torrovo.fragments.EditorslistInternalFragment
import com.torrovo.luluandsky.CirclePageIndicator2
import com.torrovo.luluandsky.MyOrdersActivityNew
import com.torrovo.luluandsky.ProductDetailsActivity
import com.torrovo.luluandsky.ProductListActivity
import com.torrovo.luluandsky.PromotionActivity
import com.torrovo.luluandsky.R
import com.torrovo.luluandsky.YoutubeUrlActivity
import com.torrovo.support.AppConstant
import com.torrovo.support.SessionManager

import java.util.Locale

/**
 * Every list is kept by reference and read by index only when a row binds or a click fires.
 * Single-item rows read element 0. The split banners read indices 0–2 of sliceurlTwoList and 0–1
 * of sliceurlThreeList, and the coupon card reads indices 0–3 of couponDealList. A shorter list
 * throws inside onBindViewHolder or a click handler and is caught there. wishlistitems is an
 * outside badge view this adapter rewrites. orderItems is nullable but is dereferenced with !!
 * whenever the session is logged in.
 */
class CustomDashboard(
    private val context: Context, private val addChildFragListener: AddChildFragListener,
    private val listData: ArrayList<DashboardModel>,
    private val slider_list: List<DashboardModel>,
    private val newarrival_list: ArrayList<ProductDetaillistPojo>,
    private val instagram_list: ArrayList<Instagram>,
    private val specialPriceList: ArrayList<Specialprice>,
    private val editorwishlists: ArrayList<Editorwishlist>,
    private val editorViewType: ArrayList<Int>,
    private val stylehighlightList: ArrayList<Stylehighlight>,
    private val sliceurlList: ArrayList<Sliceurl>,
    private val sliceurlTwoList: ArrayList<Sliceurl>,
    private val secondbannerList: ArrayList<Secondbanner>,
    private val todaydealsList: ArrayList<Todaydeals>,
    private val sliceurlThreeList: ArrayList<Sliceurl>,
    private val homepagevideosList: ArrayList<Homepagevideo>,
    private val view_list: List<Int>,
    private val new_arrivals: String,
    private val twitter: String,
    private val specialpriceheading: String,
    private val editorwishlistheading: String,
    private val stylehighlightheading: String,
    private val styletagline: String,
    private val couponDealList: ArrayList<CouponDeal>,
    private val shopbycategoryList: ArrayList<Shopbycategory>,
    private val dealproductsList: ArrayList<Dealproduct>,
    private val dailydropsList: ArrayList<Dailydrop>,
    private val luluStoryList: ArrayList<Lulustory>,
    private val instagramTagList: ArrayList<InstagramTag>,
    private val dealproducts_categoryid: String,
    private val dealproducts_text: String,
    private val wishlistitems: TextView,
    private val height: Int,
    private val width: Int,
    private val Wish_List: List<String>,
    private var orderItems: List<ItemsItem>?
) : RecyclerView.Adapter<RecyclerView.ViewHolder>(), NewArrivalAdapter.ClickInteface, ShopByCat_Adapter.ShopByCatListener, Instagram_Adapter.ClickInteface, SpecialPricesAdapter.ClickInteface, DealProductAdapter.ClickInteface, LuluStoryListAdapter.StoryClickListener, EditorWishListAdapter.EditorClickListener, InstaTag_Adapter.InstaTagClickListener, StyleHighlightAdapter.StyleHighLishtClickListener {
    // These five non-null fields have no initializer here. The init block at the end of the class
    // assigns each one exactly once during construction, before RecyclerView can call any
    // override.
    private val layoutInflater: LayoutInflater
    private val sessionManager: SessionManager
    // face_one_text and face_one_text_bold are built once per adapter and shared by the slice,
    // banner, video and daily-drop holders. The other holders call Typeface.createFromAsset again
    // each time one of them is created.
    private val face_one_text: Typeface
    private val face_one_text_bold: Typeface
    private val times: Typeface
    // Each carousel field holds the child adapter from the latest bind of its row kind. Binding
    // the row again replaces it with a new instance over the same list.
    private var newArrivalAdapter: NewArrivalAdapter? = null
    private var luluStoryListAdapter: LuluStoryListAdapter? = null
    private var styleHighlightAdapter: StyleHighlightAdapter? = null
    // Rebuilt on every bind of the tracking card from the first order's step list.
    private var trackingItemAdapter: TrackingItemAdapter? = null
    private var youMayAlso_like: Instagram_Adapter? = null
    private var instatagAdapter: InstaTag_Adapter? = null
    private var dealProductAdapter: DealProductAdapter? = null
    private var editorWishListAdapter: EditorWishListAdapter? = null
    private var shopbycatAdapter: ShopByCat_Adapter? = null
    private var specialPricesAdapter: SpecialPricesAdapter? = null
    // Several view types share one holder class but keep distinct view types. RecyclerView pools
    // recycled holders by view type, so for example a story carousel holder is never handed to an
    // editors' wishlist position.
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view: View
        when (viewType) {
            WHAT_NEW_PRODUCTS -> {
                view =
                    LayoutInflater.from(parent.context).inflate(R.layout.style_highlight_main, parent, false)
                // The new-arrivals row reuses the style-highlight layout and holder. Its bind
                // branch writes both header texts, so nothing from the style row carries over.
                return StyleHighLightClass(view, 0)
            }
            EDITORS_WISHLIST -> {
                view =
                    LayoutInflater.from(parent.context).inflate(R.layout.editors_wishlist_main, parent, false)
                return EditorWishListClass(view, 0)
            }
            // The story carousel shares the editors' wishlist layout and holder. Only the header
            // text and the child adapter set at bind time differ.
            LULU_STORY_LIST -> {
                view =
                    LayoutInflater.from(parent.context).inflate(R.layout.editors_wishlist_main, parent, false)
                return EditorWishListClass(view, 0)
            }
            CELEBS_LULU_LIST -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.recyle_layout, parent, false)
                // For RecylceClass, StyleHighLightClass and EditorWishListClass the index only
                // picks header colours. Every call in this method passes 0 or 2, and both take the
                // white-background, black-text branch.
                return RecylceClass(view, 2)
            }
            FIRST_SLICE_URL -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.custom_row_dashboard, parent, false)
                // VHSliceUrl takes no index, because its bind and its click both use element 0 of
                // sliceurlList.
                return VHSliceUrl(view)
            }
            SHOP_BY_CAT_LIST -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.recyle_layout, parent, false)
                return RecylceClass(view, 2)
            }
            SECOND_SLICE_URL_ONE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.custom_row_dashboard, parent, false)
                // The index given to VHSliceUrl2 is the sliceurlTwoList position its click opens.
                // It matches the position the bind branch loads: 0 here, and 1 and 2 for the next
                // two types.
                return VHSliceUrl2(view, 0)
            }
            SECOND_SLICE_URL_TWO -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.custom_row_dashboard, parent, false)
                return VHSliceUrl2(view, 1)
            }
            SECOND_SLICE_URL_THREE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.custom_row_dashboard, parent, false)
                return VHSliceUrl2(view, 2)
            }
            SPECIAL_PRICES_LIST -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.recyle_layout, parent, false)
                return RecylceClass(view, 0)
            }
            PRODUCT_DEALS -> {
                view =
                    LayoutInflater.from(parent.context).inflate(R.layout.deal_product_main, parent, false)
                // The deals row has its own layout with a subtitle and a view-more button wired in
                // the holder.
                return ProductDealClass(view, 1)
            }
            SLICE_URL_THREE_ONE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.custom_row_dashboard, parent, false)
                // ViewholderSliceUrl3 clicks open sliceurlThreeList[index]: 0 for this type, 1 for
                // SLICE_URL_THREE_TWO, the same positions bind loads.
                return ViewholderSliceUrl3(view, 0)
            }
            SLICE_URL_THREE_TWO -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.custom_row_dashboard, parent, false)
                return ViewholderSliceUrl3(view, 1)
            }
            INSTAGRAM_TAG_LIST -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.recyle_layout, parent, false)
                return RecylceClass(view, 2)
            }
            VIEWTYPE_SHOP_IMAGE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.custom_row_dashboard, parent, false)
                // This banner's image and its click both come from secondbannerList[0].
                return ViewholderThird(view)
            }
            VIEWTYPE_SALE_IMAGE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.sale_row_hnew, parent, false)
                // The sale card shows three texts and a fixed terms line from todaydealsList[0].
                return ViewholderTodayDeals(view)
            }
            VIEWTYPE_VIDEO_IMAGE -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.video_row_hnew, parent, false)
                return ViewholderVideo(view)
            }
            COUPON_AND_DEALS -> {
                // A logged-in session with at least one order gets the tracking card, and every
                // other case gets the coupon card. When logged in, orderItems must be non-null,
                // because !! throws here and nothing in this method catches it.
                if (sessionManager.loginState) {
                    if (orderItems!!.size > 0)
                        return TrackingViewHolder(
                            LayoutInflater.from(parent.context).inflate(
                                R.layout.home_track_layout, parent, false
                            )
                        )
                    view = LayoutInflater.from(parent.context).inflate(R.layout.coupon_deals_row, parent, false)
                    return ViewholderCouponD(view)
                } else {
                    view = LayoutInflater.from(parent.context).inflate(R.layout.coupon_deals_row, parent, false)
                    return ViewholderCouponD(view)
                }
            }
            IMAGE_PAGER -> {
                // The slider row is a ViewPager plus page indicator, filled with slider_list at
                // bind time.
                view = LayoutInflater.from(parent.context).inflate(R.layout.pager_layout, parent, false)
                return PagerClass(view)
            }
            DAILY_DROPS -> {
                view = LayoutInflater.from(parent.context).inflate(R.layout.daily_drop_row, parent, false)
                // The daily-drop row uses its own layout. Its image and click come from
                // dailydropsList[0].
                return DailyDropsVH(view)
            }
            STYLE_HIGHLIGHT_LIST -> {
                view =
                    LayoutInflater.from(parent.context).inflate(R.layout.style_highlight_main, parent, false)
                return StyleHighLightClass(view, 0)
            }
            else -> throw IllegalArgumentException("Invalid view type")
        }
    }

    // The row kinds in view_list are used directly as view types
    @SuppressLint("ResourceType")
    override fun getItemViewType(position: Int): Int {
        // Each constant maps to itself. Any other value, say an entry of 22 or 0, becomes -1,
        // which onCreateViewHolder rejects with IllegalArgumentException when that row is first
        // created.
        return when (view_list[position]) {
            IMAGE_PAGER -> IMAGE_PAGER
            COUPON_AND_DEALS -> COUPON_AND_DEALS
            VIEWTYPE_SHOP_IMAGE -> VIEWTYPE_SHOP_IMAGE
            VIEWTYPE_SALE_IMAGE -> VIEWTYPE_SALE_IMAGE

            WHAT_NEW_PRODUCTS -> WHAT_NEW_PRODUCTS
            FIRST_SLICE_URL -> FIRST_SLICE_URL
            SHOP_BY_CAT_LIST -> SHOP_BY_CAT_LIST

            SECOND_SLICE_URL_ONE -> SECOND_SLICE_URL_ONE
            SECOND_SLICE_URL_TWO -> SECOND_SLICE_URL_TWO
            SECOND_SLICE_URL_THREE -> SECOND_SLICE_URL_THREE
            SPECIAL_PRICES_LIST -> SPECIAL_PRICES_LIST
            PRODUCT_DEALS -> PRODUCT_DEALS

            SLICE_URL_THREE_ONE -> SLICE_URL_THREE_ONE
            SLICE_URL_THREE_TWO -> SLICE_URL_THREE_TWO
            INSTAGRAM_TAG_LIST -> INSTAGRAM_TAG_LIST

            STYLE_HIGHLIGHT_LIST -> STYLE_HIGHLIGHT_LIST

            VIEWTYPE_VIDEO_IMAGE -> VIEWTYPE_VIDEO_IMAGE
            LULU_STORY_LIST -> LULU_STORY_LIST
            EDITORS_WISHLIST -> EDITORS_WISHLIST
            CELEBS_LULU_LIST -> CELEBS_LULU_LIST
            DAILY_DROPS -> DAILY_DROPS

            else -> -1
        }
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        try {
            // The type is read from view_list again rather than from holder.itemViewType. Both
            // come from the same entry, so they agree for any position inside getItemCount.
            val type = view_list[position]
            // Each bind builds a new ImagePagerAdapter over slider_list and hands the pager to the
            // indicator again. Scrolling the slider row out and back creates a fresh page adapter
            // each time.
            if (type == IMAGE_PAGER) {
                val hv = holder as PagerClass
                // Visibility is forced on every bind, so a recycled pager row never keeps a hidden
                // state.
                hv.pager.visibility = View.VISIBLE
                hv.indicator.visibility = View.VISIBLE
                try {
                    // The listener removes itself on the first global layout after this bind and
                    // does nothing else. A failure while registering it is printed, and binding
                    // goes on.
                    hv.pager.viewTreeObserver.addOnGlobalLayoutListener(object :
                        ViewTreeObserver.OnGlobalLayoutListener {
                        override fun onGlobalLayout() {
                            hv.pager.viewTreeObserver.removeGlobalOnLayoutListener(this)
                        }
                    })
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The indicator is raised after the pager, so where both share a parent the
                // indicator is drawn above it.
                hv.pager.bringToFront()
                hv.indicator.bringToFront()
                val adapter = ImagePagerAdapter(slider_list, hv.pager)
                hv.pager.adapter = adapter
                hv.indicator.setViewPager(hv.pager)
            } else if (type == COUPON_AND_DEALS) {
                // This branch decides by login and order count, the same tests onCreateViewHolder
                // used. The two tests must agree or the cast below fails. That failure is caught
                // by the inner try and leaves the row unbound. For a logged-in user, a null
                // orderItems throws here and is caught by the outer try.
                if (sessionManager.loginState && orderItems!!.size > 0) {
                    // Only the first order in orderItems is shown on the card.
                    val trackOrder = orderItems!![0]
                    try {
                        val trackingViewHolder = holder as TrackingViewHolder
                        trackingViewHolder.tv_orderId.text = "ORDER ID: " + trackOrder.orderId
                        Picasso.get().load(trackOrder.statusImage)
                            .into(trackingViewHolder.status_img)
                        trackingViewHolder.tv_status.text = trackOrder.status
                        // Color.parseColor throws IllegalArgumentException for a statusColor it
                        // cannot parse. The catch below swallows it, so the product image, status
                        // message, view-more link and step list then stay as the layout or an
                        // earlier bind left them.
                        trackingViewHolder.tv_status.setTextColor(Color.parseColor(trackOrder.statusColor))
                        Picasso.get().load(trackOrder.itemImage)
                            .into(trackingViewHolder.img_product)
                        trackingViewHolder.tv_status_msg.text = trackOrder.statusMsg
                        // The link opens the full order list without passing which order was
                        // shown.
                        trackingViewHolder.tv_view_more.setOnClickListener {
                            val intent = Intent(context, MyOrdersActivityNew::class.java)
                            context.startActivity(intent)
                        }
                        val trackItems: MutableList<TrackItemItem>
                        // trackItem holds the steps reached so far. Sizes 1 to 5 are padded to six
                        // by marking every received step isLastTrackStatus = true and appending
                        // the remaining standard steps with false. Example: three received steps
                        // get "Near You", "Out for delivery" and "Delivered" appended, giving six
                        // entries with the first three marked.
                        if (trackOrder.trackItem.size != 0) {
                            val arrSize = trackOrder.trackItem.size
                            // The padding changes the order's own list. After the first bind its
                            // size is 6, which matches no case, so later binds of the same order
                            // add nothing. Lists longer than five steps are shown as received.
                            when (arrSize) {
                                5 -> {
                                    trackOrder.trackItem[0].isLastTrackStatus = true
                                    trackOrder.trackItem[1].isLastTrackStatus = true
                                    trackOrder.trackItem[2].isLastTrackStatus = true
                                    trackOrder.trackItem[3].isLastTrackStatus = true
                                    trackOrder.trackItem[4].isLastTrackStatus = true
                                    trackOrder.trackItem.add(TrackItemItem("Delivered", false))
                                }
                                4 -> {
                                    trackOrder.trackItem[0].isLastTrackStatus = true
                                    trackOrder.trackItem[1].isLastTrackStatus = true
                                    trackOrder.trackItem[2].isLastTrackStatus = true
                                    trackOrder.trackItem[3].isLastTrackStatus = true
                                    trackOrder.trackItem.add(TrackItemItem("Out for delivery", false))
                                    trackOrder.trackItem.add(TrackItemItem("Delivered", false))
                                }
                                3 -> {
                                    trackOrder.trackItem[0].isLastTrackStatus = true
                                    trackOrder.trackItem[1].isLastTrackStatus = true
                                    trackOrder.trackItem[2].isLastTrackStatus = true
                                    trackOrder.trackItem.add(TrackItemItem("Near You", false))
                                    trackOrder.trackItem.add(TrackItemItem("Out for delivery", false))
                                    trackOrder.trackItem.add(TrackItemItem("Delivered", false))
                                }
                                2 -> {
                                    trackOrder.trackItem[0].isLastTrackStatus = true
                                    trackOrder.trackItem[1].isLastTrackStatus = true
                                    trackOrder.trackItem.add(TrackItemItem("Shipped", false))
                                    trackOrder.trackItem.add(TrackItemItem("Near You", false))
                                    trackOrder.trackItem.add(TrackItemItem("Out for delivery", false))
                                    trackOrder.trackItem.add(TrackItemItem("Delivered", false))
                                }
                                1 -> {
                                    trackOrder.trackItem[0].isLastTrackStatus = true
                                    trackOrder.trackItem.add(TrackItemItem("Confirmed", false))
                                    trackOrder.trackItem.add(TrackItemItem("Shipped", false))
                                    trackOrder.trackItem.add(TrackItemItem("Near You", false))
                                    trackOrder.trackItem.add(TrackItemItem("Out for delivery", false))
                                    trackOrder.trackItem.add(TrackItemItem("Delivered", false))
                                }
                            }
                            // trackItems is the order's own list, not a copy, so the tracking
                            // adapter and the order object see the same entries.
                            trackItems = trackOrder.trackItem
                        } else {
                            // An order with no steps gets a fresh six-step list built with the
                            // one-argument constructor, and the order object is left unchanged.
                            trackItems = ArrayList()
                            trackItems.add(TrackItemItem("Order placed"))
                            trackItems.add(TrackItemItem("Confirmed"))
                            trackItems.add(TrackItemItem("Shipped"))
                            trackItems.add(TrackItemItem("Near You"))
                            trackItems.add(TrackItemItem("Out for delivery"))
                            trackItems.add(TrackItemItem("Delivered"))
                        }
                        // Each bind gives the inner list a new vertical layout manager and
                        // adapter, so a recycled tracking holder never keeps the previous order's
                        // steps.
                        trackingItemAdapter =
                            TrackingItemAdapter(trackItems)
                        val verticalLayoutManager = LinearLayoutManager(context)
                        verticalLayoutManager.orientation = RecyclerView.VERTICAL
                        trackingViewHolder.recyclerView_tracking.layoutManager = verticalLayoutManager
                        trackingViewHolder.recyclerView_tracking.adapter = trackingItemAdapter
                    } catch (e: Exception) {
                    }
                } else {
                    // The cast sits outside the inner try, so a holder of another class falls
                    // through to the outer catch instead of the silent inner one.
                    val hv = holder as ViewholderCouponD
                    try {
                        // The coupon card needs at least four entries. Indices 0–2 each fill one
                        // offer block with four headings, and index 3 feeds the code button. With
                        // fewer entries the first missing index throws and the catch stops there;
                        // for example two entries fill the first two blocks and leave the third
                        // block and the button as they were.
                        hv.upto1.text = couponDealList[0].firstheading
                        hv.firstF.text = couponDealList[0].secondheading
                        hv.firstS.text = couponDealList[0].thirdheading
                        hv.buy3_first.text = couponDealList[0].fourthheading
                        hv.upto2.text = couponDealList[1].firstheading
                        hv.secondF.text = couponDealList[1].secondheading
                        hv.secondS.text = couponDealList[1].thirdheading
                        hv.buy3_second.text = couponDealList[1].fourthheading
                        hv.upto3.text = couponDealList[2].firstheading
                        hv.thirdF.text = couponDealList[2].secondheading
                        hv.thirdS.text = couponDealList[2].thirdheading
                        hv.buy3_third.text = couponDealList[2].fourthheading
                        // The button text joins two headings with a colon: firstheading "CODE" and
                        // secondheading "SAVE10" show as "CODE: SAVE10".
                        hv.codeBtnTv.text =
                            couponDealList[3].firstheading + ": " + couponDealList[3].secondheading
                    } catch (e: Exception) {
                    }
                }
            } else if (type == VIEWTYPE_SHOP_IMAGE) {
                // This cast and the element-0 read are outside the inner try. An empty
                // secondbannerList therefore reaches the outer catch, and the row keeps its layout
                // image.
                val hv = holder as ViewholderThird
                val secondbanner: Secondbanner = secondbannerList[0]
                try {
                    // The same drawable serves as placeholder and error image. A failure thrown
                    // while building the request is logged under the imgEx tag, and the row is not
                    // rebound.
                    Picaso_Lib.getsInstance().Getting_Data().load(secondbanner.img)
                        .placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default)
                        .into(hv.productImage)
                } catch (e: Exception) {
                    Log.d("imgEx", e.toString())
                }
            } else if (type == VIEWTYPE_SALE_IMAGE) {
                val hv = holder as ViewholderTodayDeals
                // An empty todaydealsList throws here into the outer catch, leaving the three
                // texts as the layout sets them.
                val todaydeals: Todaydeals = todaydealsList[0]
                try {
                    hv.text_1.text = todaydeals.text1
                    hv.text_2.text = todaydeals.text2
                    hv.text_3.text = todaydeals.text3
                    // The terms line is fixed text and is written whatever the deal data holds.
                    hv.termsTv.text = "*T&C Applied"
                } catch (e: Exception) {
                }
            } else if (type == WHAT_NEW_PRODUCTS) {
                // The new-arrivals carousel shows newarrival_list. Wish_List is handed to the
                // child adapter along with it.
                newArrivalAdapter = NewArrivalAdapter(context, newarrival_list, Wish_List)
                val viewHolder = holder as StyleHighLightClass
                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL
                viewHolder.recyclerView.layoutManager = linearLayoutManager
                viewHolder.shop_textveiw.visibility = View.VISIBLE
                viewHolder.recyclerView.visibility = View.VISIBLE
                // Both header texts are fixed here, so this row ignores any heading fields in the
                // data.
                viewHolder.shop_textveiw.setText("What's New")
                viewHolder.looksToSwipe.setText("Get ahead of the style our latest arrivals")
                viewHolder.recyclerView.adapter = newArrivalAdapter
                // Registering this adapter as click target routes item taps in the child list to
                // the callback overrides further down. Function reads newarrival_list, the same
                // list shown here.
                newArrivalAdapter!!.IntefaceClick(this)
            } else if (type == FIRST_SLICE_URL) {
                // Fixed at 0, the same element VHSliceUrl's click handler reads.
                val pos = 0
                val hv = holder as VHSliceUrl
                val sliceurl: Sliceurl = sliceurlList[pos]
                try {
                    Picaso_Lib.getsInstance().Getting_Data().load(sliceurl.img)
                        .placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default)
                        .into(hv.productImage)
                } catch (e: Exception) {
                    Log.d("imgEx", e.toString())
                }
            } else if (type == SHOP_BY_CAT_LIST) {
                // The category carousel shows shopbycategoryList. Taps are handled by
                // onShopByCatClick, which reads the same list by position.
                shopbycatAdapter = ShopByCat_Adapter(context, shopbycategoryList, 0)
                val viewHolder = holder as RecylceClass
                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL
                viewHolder.recyclerView.layoutManager = linearLayoutManager
                viewHolder.shop_textveiw.visibility = View.VISIBLE
                viewHolder.shop_textveiw.text = "Shop by Category"
                viewHolder.recyclerView.visibility = View.VISIBLE
                viewHolder.recyclerView.adapter = shopbycatAdapter
                shopbycatAdapter!!.IntefaceClick(this)
            } else if (type == SECOND_SLICE_URL_ONE) {
                // Each split-banner type loads one fixed element of sliceurlTwoList: ONE→0, TWO→1,
                // THREE→2. A list with two entries makes the THREE row throw into the outer catch,
                // and its image is never loaded.
                val pos = 0
                val hv = holder as VHSliceUrl2
                val sliceurl = sliceurlTwoList[pos]
                try {
                    Picaso_Lib.getsInstance().Getting_Data().load(sliceurl.img)
                        .placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default)
                        .into(hv.productImage)
                } catch (e: Exception) {
                    Log.d("imgEx", e.toString())
                }
            } else if (type == SECOND_SLICE_URL_TWO) {
                val pos = 1
                val hv = holder as VHSliceUrl2
                val sliceurl = sliceurlTwoList[pos]
                try {
                    Picaso_Lib.getsInstance().Getting_Data().load(sliceurl.img)
                        .placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default)
                        .into(hv.productImage)
                } catch (e: Exception) {
                    Log.d("imgEx", e.toString())
                }
            } else if (type == SECOND_SLICE_URL_THREE) {
                val pos = 2
                val hv = holder as VHSliceUrl2
                val sliceurl = sliceurlTwoList[pos]
                try {
                    Picaso_Lib.getsInstance().Getting_Data().load(sliceurl.img)
                        .placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default)
                        .into(hv.productImage)
                } catch (e: Exception) {
                    Log.d("imgEx", e.toString())
                }
            } else if (type == PRODUCT_DEALS) {
                // The deals carousel shows dealproductsList. Its header comes from
                // dealproducts_text, and onDealProductClick opens details by each item's
                // productId.
                dealProductAdapter = DealProductAdapter(context, dealproductsList, Wish_List)
                val viewHolder = holder as ProductDealClass
                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL
                viewHolder.recyclerView.layoutManager = linearLayoutManager
                viewHolder.shop_textveiw.visibility = View.VISIBLE
                viewHolder.recyclerView.visibility = View.VISIBLE
                viewHolder.shop_textveiw.setText(dealproducts_text)
                viewHolder.looksToSwipe.text = "*Selected items Only"
                viewHolder.recyclerView.adapter = dealProductAdapter
                dealProductAdapter!!.IntefaceClick(this)
            } else if (type == SLICE_URL_THREE_ONE) {
                // An empty or one-element sliceurlThreeList throws here into the outer catch for
                // the rows that need a missing index.
                val pos = 0
                val hv = holder as ViewholderSliceUrl3
                val sliceurl = sliceurlThreeList[pos]
                try {
                    // img!! throws on a null image URL, and the catch just below swallows it, so
                    // the row keeps whatever image it had. Both the .gif branch and the else
                    // branch send the same Glide request with the same placeholder and error
                    // drawable.
                    if (sliceurl.img!!.contains(".gif")) {
                        Glide.with(context).load(sliceurl.img)
                            .placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default)
                            .into(hv.productImage)
                    } else {
                        Glide.with(context).load(sliceurl.img)
                            .placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default)
                            .into(hv.productImage)
                    }
                } catch (e: Exception) {
                }
            } else if (type == SLICE_URL_THREE_TWO) {
                val pos = 1
                val hv = holder as ViewholderSliceUrl3
                val sliceurl = sliceurlThreeList[pos]
                try {
                    if (sliceurl.img!!.contains(".gif")) {
                        Glide.with(context).load(sliceurl.img)
                            .placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default)
                            .into(hv.productImage)
                    } else {
                        Glide.with(context).load(sliceurl.img)
                            .placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default)
                            .into(hv.productImage)
                    }
                } catch (e: Exception) {
                }
            } else if (type == SPECIAL_PRICES_LIST) {
                // The special-price carousel shows specialPriceList with Wish_List. Its taps are
                // resolved against the same list in Function2.
                specialPricesAdapter = SpecialPricesAdapter(context, specialPriceList, Wish_List)
                val viewHolder = holder as RecylceClass
                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL
                viewHolder.recyclerView.layoutManager = linearLayoutManager
                viewHolder.shop_textveiw.visibility = View.VISIBLE
                viewHolder.recyclerView.visibility = View.VISIBLE
                viewHolder.shop_textveiw.setText("#SpecialPrices")
                viewHolder.recyclerView.adapter = specialPricesAdapter
                specialPricesAdapter!!.IntefaceClick(this)
            } else if (type == DAILY_DROPS) {
                // The header is fixed to "#DailyDrops" before the image load. An image failure
                // therefore still leaves the title set, while an empty dailydropsList throws into
                // the outer catch before it.
                val hv = holder as DailyDropsVH
                val dailydrop: Dailydrop = dailydropsList[0]
                hv.videoTitleTv.text = "#DailyDrops"
                try {
                    if (dailydrop.img!!.contains(".gif")) {
                        Glide.with(context).load(dailydrop.img)
                            .placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default)
                            .into(hv.productImage)
                    } else {
                        Glide.with(context).load(dailydrop.img)
                            .placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default)
                            .into(hv.productImage)
                    }
                } catch (e: Exception) {
                }
            } else if (type == EDITORS_WISHLIST) {
                // editorViewType is passed to the child adapter along with the wishlist entries.
                // Taps come back through onEditorClick, and the view-all action through
                // viewEditorAllClick.
                editorWishListAdapter = EditorWishListAdapter(context, editorwishlists, editorViewType)
                val viewHolder = holder as EditorWishListClass
                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL
                viewHolder.recyclerView.layoutManager = linearLayoutManager
                viewHolder.shop_textveiw.visibility = View.VISIBLE
                viewHolder.recyclerView.visibility = View.VISIBLE
                viewHolder.shop_textveiw.setText("Explore Editor's Wishlist")
                viewHolder.recyclerView.adapter = editorWishListAdapter
                editorWishListAdapter!!.initializeClick(this)
            } else if (type == LULU_STORY_LIST) {
                // The story carousel receives the same editorViewType list as the editors'
                // wishlist. Its taps come back through onStoryClick.
                luluStoryListAdapter = LuluStoryListAdapter(context, luluStoryList, editorViewType)
                val viewHolder = holder as EditorWishListClass
                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL
                viewHolder.recyclerView.layoutManager = linearLayoutManager
                viewHolder.shop_textveiw.visibility = View.VISIBLE
                viewHolder.recyclerView.visibility = View.VISIBLE
                viewHolder.shop_textveiw.text = "#LuluStory"
                viewHolder.recyclerView.adapter = luluStoryListAdapter
                luluStoryListAdapter!!.initializeClick(this)
            } else if (type == CELEBS_LULU_LIST) {
                // The celebrities carousel shows instagram_list in an Instagram_Adapter.
                // clickfunction resolves taps against that list, and clickForCelebsLulu opens the
                // full fragment.
                youMayAlso_like = Instagram_Adapter(context, instagram_list, 0)
                val viewHolder = holder as RecylceClass
                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL
                viewHolder.recyclerView.layoutManager = linearLayoutManager
                viewHolder.shop_textveiw.visibility = View.VISIBLE
                viewHolder.shop_textveiw.text = "#Celebs in Lulu"
                viewHolder.recyclerView.visibility = View.VISIBLE
                viewHolder.recyclerView.adapter = youMayAlso_like
                youMayAlso_like!!.IntefaceClick(this)
            } else if (type == INSTAGRAM_TAG_LIST) {
                // The tag carousel shows instagramTagList. onInstaTagClick opens product details
                // for the tapped entry's productId.
                instatagAdapter = InstaTag_Adapter(context, instagramTagList, 0)
                val viewHolder = holder as RecylceClass
                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL
                viewHolder.recyclerView.layoutManager = linearLayoutManager
                viewHolder.shop_textveiw.visibility = View.VISIBLE
                viewHolder.shop_textveiw.text = "Tag #Luluandsky"
                viewHolder.recyclerView.visibility = View.VISIBLE
                viewHolder.recyclerView.adapter = instatagAdapter
                instatagAdapter!!.IntefaceClick(this)
            } else if (type == STYLE_HIGHLIGHT_LIST) {
                // The header and subtitle come from the constructor strings stylehighlightheading
                // and styletagline, not from the list entries.
                styleHighlightAdapter = StyleHighlightAdapter(context, stylehighlightList, Wish_List)
                val viewHolder = holder as StyleHighLightClass
                val linearLayoutManager = LinearLayoutManager(context)
                linearLayoutManager.orientation = RecyclerView.HORIZONTAL
                viewHolder.recyclerView.layoutManager = linearLayoutManager
                viewHolder.shop_textveiw.visibility = View.VISIBLE
                viewHolder.recyclerView.visibility = View.VISIBLE
                viewHolder.shop_textveiw.text = "" + stylehighlightheading.replace("", "")
                viewHolder.looksToSwipe.text = "" + styletagline
                viewHolder.recyclerView.adapter = styleHighlightAdapter
                styleHighlightAdapter!!.initializeClick(this)
            } else if (type == VIEWTYPE_VIDEO_IMAGE) {
                // The video tile reads only homepagevideosList[0]. The title is upper-cased with
                // the device's default locale, so the result can differ between locales.
                val hv = holder as ViewholderVideo
                val homepagevideo: Homepagevideo = homepagevideosList[0]
                hv.videoTitleTv.text = homepagevideo.title?.uppercase(Locale.getDefault())
                try {
                    Picaso_Lib.getsInstance().Getting_Data().load(homepagevideo.thumbnail)
                        .placeholder(R.drawable.horizontal_default).error(R.drawable.horizontal_default)
                        .into(hv.productImage)
                } catch (e: Exception) {
                }
            }
        } catch (e: Exception) {
            // The outer catch takes any ClassCastException, index error or null failure not caught
            // by the branch's own try. It prints the trace and leaves that row as created or as
            // last bound.
            e.printStackTrace()
        }
    }

    // The row count comes only from view_list. A row kind whose backing list is empty still takes
    // a position and binds to whatever its catch leaves.
    override fun getItemCount(): Int {
        return view_list.size
    }

    // Opens product details for the new-arrival at pos with its id as "product_id". An index
    // outside newarrival_list is swallowed, and nothing opens.
    override fun Function(pos: Int, simpleImageArcView: View) {
        try {
            val intent = Intent(context, ProductDetailsActivity::class.java)
            intent.putExtra("product_id", newarrival_list[pos].id)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    // Same flow for specialPriceList, passing the item's id as "product_id".
    override fun Function2(pos: Int, simpleImageArcView: View) {
        try {
            val intent = Intent(context, ProductDetailsActivity::class.java)
            val item = specialPriceList[pos]
            val id = item.id
            intent.putExtra("product_id", id)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    // Deal items send their productId field rather than an id field. A bad position is swallowed.
    override fun onDealProductClick(pos: Int, view: View) {
        try {
            val intent = Intent(context, ProductDetailsActivity::class.java)
            val item = dealproductsList[pos]
            val id = item.productId
            intent.putExtra("product_id", id)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    // The badge follows the session's wishlist counter: 0 hides it, and any other value shows it.
    // The text is written in both cases, so a counter of 3 shows "3", and 0 sets "0" on a hidden
    // view.
    override fun updateWishlist() {
        try {
            if (sessionManager!!.counterWishlist == 0) {
                wishlistitems!!.visibility = View.GONE
            } else {
                wishlistitems!!.visibility = View.VISIBLE
            }
            wishlistitems!!.text = "" + sessionManager.counterWishlist
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    // Hands a new CelebsInLuluFragment to the host listener with false as addToBackstack.
    override fun clickForCelebsLulu() {
        addChildFragListener.replaceChild(
            CelebsInLuluFragment.newInstance(
                "Test",
                "Test"
            ), false
        )
    }

    // Opens product details only when the tapped post has a non-null, non-empty productId. Posts
    // without one ignore the tap.
    override fun clickfunction(pos: Int, simpleImageArcView: View) {
        try {
            if (!instagram_list[pos].productId.isNullOrEmpty()) {
                val intent = Intent(context, ProductDetailsActivity::class.java)
                val item = instagram_list[pos]
                val id = item.productId
                intent.putExtra("product_id", id)
                context.startActivity(intent)
            }
        } catch (e: Exception) {
        }
    }

    // Empties the shared AppConstant.MainArray, then opens the product list with the entry's
    // categoryId as "id" and its title as "titleName". Every category-list launch in this adapter
    // clears that array first, except the slider pages.
    override fun onEditorClick(pos: Int, view: View) {
        try {
            AppConstant.MainArray.clear()
            val intent = Intent(context, ProductListActivity::class.java)
            intent.putExtra("id", editorwishlists[pos].categoryId)
            intent.putExtra("titleName", editorwishlists[pos].title)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    // Same list launch as onEditorClick, driven by luluStoryList.
    override fun onStoryClick(pos: Int, view: View) {
        try {
            AppConstant.MainArray.clear()
            val intent = Intent(context, ProductListActivity::class.java)
            intent.putExtra("id", luluStoryList[pos].categoryId)
            intent.putExtra("titleName", luluStoryList[pos].title)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    // Unlike clickfunction, this does not check productId, so the extra is put as it is, null or
    // empty included.
    override fun onInstaTagClick(pos: Int, view: View) {
        try {
            val intent = Intent(context, ProductDetailsActivity::class.java)
            val item = instagramTagList[pos]
            val id = item.productId
            intent.putExtra("product_id", id)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    // Hands a new EditorslistInternalFragment to the host listener with false as addToBackstack.
    override fun viewEditorAllClick() {
        addChildFragListener.replaceChild(
            EditorslistInternalFragment.newInstance(
                "Test",
                "Test"
            ), false
        )
    }

    // Same list launch as onEditorClick, driven by stylehighlightList.
    override fun onStyleClicked(pos: Int, view: View) {
        try {
            AppConstant.MainArray.clear()
            val intent = Intent(context, ProductListActivity::class.java)
            intent.putExtra("id", stylehighlightList[pos].categoryId)
            intent.putExtra("titleName", stylehighlightList[pos].title)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    // Same list launch, driven by shopbycategoryList, with taps coming from the category carousel.
    override fun onShopByCatClick(pos: Int, view: View) {
        try {
            AppConstant.MainArray.clear()
            val intent = Intent(context, ProductListActivity::class.java)
            intent.putExtra("id", shopbycategoryList[pos].categoryId)
            intent.putExtra("titleName", shopbycategoryList[pos].title)
            context.startActivity(intent)
        } catch (e: Exception) {
        }
    }

    // Holds the slider's ViewPager and its indicator, looked up in pager_layout. The adapter and
    // indicator wiring are done in onBindViewHolder.
    inner class PagerClass(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        internal var pager: ViewPager
        internal var indicator: CirclePageIndicator2

        init {
            indicator = itemView.findViewById(R.id.myIndicator)
            pager = itemView.findViewById(R.id.pager2)
        }
    }

    // Looks up every view of home_track_layout once. The tracking branch of onBindViewHolder fills
    // them from the first order.
    inner class TrackingViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var tv_orderId: TextView
        var status_img: ImageView
        var tv_status: TextView
        var img_product: ImageView
        var recyclerView_tracking: RecyclerView
        var tv_status_msg: TextView
        var tv_view_more: TextView

        init {
            tv_orderId = itemView.findViewById(R.id.tv_orderId)
            status_img = itemView.findViewById(R.id.status_img)
            tv_status = itemView.findViewById(R.id.tv_status)
            img_product = itemView.findViewById(R.id.img_product)
            recyclerView_tracking = itemView.findViewById(R.id.recyclerView_tracking)
            tv_status_msg = itemView.findViewById(R.id.tv_status_msg)
            tv_view_more = itemView.findViewById(R.id.tv_view_more)
        }
    }

    // Shared by four carousel types. The header gets the bold times font from assets. index 1
    // selects a pink background with white text and any other value white with black, and
    // onCreateViewHolder passes only 0 or 2.
    inner class RecylceClass(itemView: View, index: Int) :
        RecyclerView.ViewHolder(itemView) {
        var shop_textveiw: TextView
        var recyclerView: RecyclerView

        init {
            shop_textveiw = itemView.findViewById(R.id.shopthelook)
            shop_textveiw.setTypeface(
                Typeface.createFromAsset(
                    context.getAssets(),
                    "fonts/times_bold.ttf"
                )
            )
            recyclerView = itemView.findViewById(R.id.shop_recycle)
            if (index == 1) {
                shop_textveiw.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        com.cyranor.scan.R.color.pink
                    )
                )
                shop_textveiw.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.cyranor.media.R.color.white
                    )
                )
            } else {
                shop_textveiw.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        com.cyranor.media.R.color.white
                    )
                )
                shop_textveiw.setTextColor(ContextCompat.getColor(context, com.cyranor.media.R.color.black))
            }
        }
    }

    // Like RecylceClass but with a second header line, looksToSwipe, in the regular times font.
    // Both carousel types that use it pass index 0.
    inner class StyleHighLightClass(itemView: View, index: Int) :
        RecyclerView.ViewHolder(itemView) {
        var shop_textveiw: TextView
        var looksToSwipe: TextView
        var recyclerView: RecyclerView

        init {
            shop_textveiw = itemView.findViewById(R.id.shopthelook)
            looksToSwipe = itemView.findViewById(R.id.looksToSwipe)
            shop_textveiw.setTypeface(
                Typeface.createFromAsset(
                    context.getAssets(),
                    "fonts/times_bold.ttf"
                )
            )
            looksToSwipe.setTypeface(Typeface.createFromAsset(context.assets, "fonts/times.ttf"))
            recyclerView = itemView.findViewById(R.id.shop_recycle)
            if (index == 1) {
                shop_textveiw.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        com.cyranor.scan.R.color.pink
                    )
                )
                shop_textveiw.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.cyranor.media.R.color.white
                    )
                )
            } else {
                shop_textveiw.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        com.cyranor.media.R.color.white
                    )
                )
                shop_textveiw.setTextColor(ContextCompat.getColor(context, com.cyranor.media.R.color.black))
            }
        }
    }

    // The header uses Lato Bold and the subtitle LuluSans Light from assets. The view-more button
    // is wired once here, so it always acts on the current list contents, not on data captured at
    // bind time.
    inner class ProductDealClass(itemView: View, index: Int) :
        RecyclerView.ViewHolder(itemView) {
        var shop_textveiw: TextView
        var looksToSwipe: TextView
        var viewMoreBtn: Button
        var recyclerView: RecyclerView

        init {
            shop_textveiw = itemView.findViewById(R.id.shopthelook)
            looksToSwipe = itemView.findViewById(R.id.looksToSwipe)
            viewMoreBtn = itemView.findViewById(R.id.btnContinue)
            shop_textveiw.setTypeface(Typeface.createFromAsset(context.assets, "fonts/Lato-Bold.ttf"))
            looksToSwipe.setTypeface(
                Typeface.createFromAsset(
                    context.getAssets(),
                    "fonts/LuluSans-Light.ttf"
                )
            )
            recyclerView = itemView.findViewById(R.id.shop_recycle)
            // The first deal's productId only decides whether the button acts; the list opened is
            // dealproducts_categoryid with the first deal's title. An empty or whitespace-only
            // productId, such as "  ", does nothing. A null productId passes both tests and opens
            // the list. An empty dealproductsList throws and is printed.
            viewMoreBtn.setOnClickListener {
                try {
                    val dealSpecial = dealproductsList[0]
                    if (dealSpecial.productId == "" || dealSpecial.productId == "") {
                    } else {
                        val dealId = dealSpecial.productId?.trim { it <= ' ' }
                        if (dealId == "") {
                        } else {
                            AppConstant.MainArray.clear()
                            val intent = Intent(context, ProductListActivity::class.java)
                            intent.putExtra("id", dealproducts_categoryid)
                            intent.putExtra("titleName", dealSpecial.title)
                            context.startActivity(intent)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // Shared by the editors' wishlist and story carousels. Only the header font and colours are
    // set here, and onCreateViewHolder passes index 0, so the header is white with black text.
    inner class EditorWishListClass(itemView: View, index: Int) :
        RecyclerView.ViewHolder(itemView) {
        var shop_textveiw: TextView
        var recyclerView: RecyclerView

        init {
            shop_textveiw = itemView.findViewById(R.id.shopthelook)
            shop_textveiw.typeface =
                Typeface.createFromAsset(context.assets, "fonts/times_bold.ttf")
            recyclerView = itemView.findViewById(R.id.shop_recycle)
            if (index == 1) {
                shop_textveiw.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        com.cyranor.scan.R.color.pink
                    )
                )
                shop_textveiw.setTextColor(
                    ContextCompat.getColor(
                        context,
                        com.cyranor.media.R.color.white
                    )
                )
            } else {
                shop_textveiw.setBackgroundColor(
                    ContextCompat.getColor(
                        context,
                        com.cyranor.media.R.color.white
                    )
                )
                shop_textveiw.setTextColor(ContextCompat.getColor(context, com.cyranor.media.R.color.black))
            }
        }
    }

    // The click handler captures index, the sliceurlThreeList position given at creation, so the
    // banner opens the same entry that bind loads for its view type.
    inner class ViewholderSliceUrl3(itemView: View, index: Int) :
        RecyclerView.ViewHolder(itemView) {
        var productImage: ImageView
        var play_button: ImageView
        var title: TextView
        var title_desc: TextView
        var relativeLayout: RelativeLayout
        var parent: LinearLayout
        var text_title: TextView

        init {
            parent = itemView.findViewById(R.id.parent)
            productImage = itemView.findViewById(R.id.productImage)
            play_button = itemView.findViewById(R.id.play_button)
            title = itemView.findViewById(R.id.title)
            title_desc = itemView.findViewById(R.id.title_desc)
            relativeLayout = itemView.findViewById(R.id.rel)
            text_title = itemView.findViewById(R.id.text_title)
            title.typeface = face_one_text_bold
            title_desc.typeface = face_one_text

            // An empty id returns at once. Otherwise the id is trimmed only for the check, so "  "
            // does nothing, while " 42 " passes and is sent untrimmed as the "id" extra. A null id
            // passes both checks. An index beyond the list is caught and printed.
            parent.setOnClickListener(View.OnClickListener {
                try {
                    val sliceUrl: Sliceurl = sliceurlThreeList[index]
                    if (sliceUrl.id == "") {
                        return@OnClickListener
                    } else {
                        val newArrival_id = sliceUrl.id?.trim { it <= ' ' }
                        if (newArrival_id == "") {
                            return@OnClickListener
                        } else {
                            AppConstant.MainArray.clear()
                            val intent = Intent(context, ProductListActivity::class.java)
                            intent.putExtra("id", sliceUrl.id)
                            intent.putExtra("titleName", sliceUrl.heading)
                            context.startActivity(intent)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }
    }

    // Field names follow the coupon headings they show, not the view ids. For example firstF is
    // R.id.title, secondS is R.id.termsTv and thirdF is R.id.textView30, so check the ids before
    // moving a field.
    inner class ViewholderCouponD(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var firstF: TextView
        var secondF: TextView
        var firstS: TextView
        var secondS: TextView
        var thirdF: TextView
        var thirdS: TextView
        var codeBtnTv: Button
        var upto1: TextView
        var upto2: TextView
        var upto3: TextView
        var buy3_first: TextView
        var buy3_second: TextView
        var buy3_third: TextView
        var parent: LinearLayout

        init {
            firstF = itemView.findViewById(R.id.title)
            secondF = itemView.findViewById(R.id.title_desc)
            firstS = itemView.findViewById(R.id.title2)
            secondS = itemView.findViewById(R.id.termsTv)
            thirdF = itemView.findViewById(R.id.textView30)
            thirdS = itemView.findViewById(R.id.textView31)
            codeBtnTv = itemView.findViewById(R.id.codeBtnTv)
            upto1 = itemView.findViewById(R.id.upto1)
            buy3_first = itemView.findViewById(R.id.buy3_first)
            upto2 = itemView.findViewById(R.id.upto2)
            buy3_second = itemView.findViewById(R.id.buy3_second)
            upto3 = itemView.findViewById(R.id.upto3)
            buy3_third = itemView.findViewById(R.id.buy3_third)
            parent = itemView.findViewById(R.id.parent)
            // Each coupon holder creates its own typefaces from assets, bold for the first-heading
            // views and regular for the rest.
            firstF.setTypeface(Typeface.createFromAsset(context.assets, "fonts/LuluSans-Bold.ttf"))
            firstS.setTypeface(
                Typeface.createFromAsset(
                    context.assets,
                    "fonts/LuluSaansRegular.ttf"
                )
            )
            secondF.setTypeface(Typeface.createFromAsset(context.assets, "fonts/LuluSans-Bold.ttf"))
            secondS.setTypeface(
                Typeface.createFromAsset(
                    context.assets,
                    "fonts/LuluSaansRegular.ttf"
                )
            )
            thirdF.setTypeface(Typeface.createFromAsset(context.assets, "fonts/LuluSans-Bold.ttf"))
            thirdS.setTypeface(
                Typeface.createFromAsset(
                    context.assets,
                    "fonts/LuluSaansRegular.ttf"
                )
            )
            codeBtnTv.setTypeface(
                Typeface.createFromAsset(
                    context.assets,
                    "fonts/LuluSaansRegular.ttf"
                )
            )
            upto1.setTypeface(
                Typeface.createFromAsset(
                    context.assets,
                    "fonts/LuluSaansRegular.ttf"
                )
            )
            buy3_first.setTypeface(
                Typeface.createFromAsset(
                    context.assets,
                    "fonts/LuluSaansRegular.ttf"
                )
            )
            upto2.setTypeface(
                Typeface.createFromAsset(
                    context.assets,
                    "fonts/LuluSaansRegular.ttf"
                )
            )
            buy3_second.setTypeface(
                Typeface.createFromAsset(
                    context.assets,
                    "fonts/LuluSaansRegular.ttf"
                )
            )
            upto3.setTypeface(
                Typeface.createFromAsset(
                    context.assets,
                    "fonts/LuluSaansRegular.ttf"
                )
            )
            buy3_third.setTypeface(
                Typeface.createFromAsset(
                    context.assets,
                    "fonts/LuluSaansRegular.ttf"
                )
            )
            // The empty listener makes the card clickable and takes its taps without doing
            // anything.
            parent.setOnClickListener { }
        }
    }

    // Same slice layout as VHSliceUrl, but image and click come from secondbannerList[0].
    inner class ViewholderThird(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var productImage: ImageView
        var play_button: ImageView
        var title: TextView
        var title_desc: TextView
        var relativeLayout: RelativeLayout
        var parent: LinearLayout
        var text_title: TextView

        init {
            parent = itemView.findViewById(R.id.parent)
            productImage = itemView.findViewById(R.id.productImage)
            play_button = itemView.findViewById(R.id.play_button)
            title = itemView.findViewById(R.id.title)
            title_desc = itemView.findViewById(R.id.title_desc)
            relativeLayout = itemView.findViewById(R.id.rel)
            text_title = itemView.findViewById(R.id.text_title)
            title.setTypeface(face_one_text_bold)
            title_desc.setTypeface(face_one_text)
            parent.setOnClickListener(View.OnClickListener {
                try {
                    val secondBanner = secondbannerList[0]
                    // The banner acts only when its id is non-empty after trimming. A null id
                    // passes, and the untrimmed id is what goes into the "id" extra.
                    if (!(secondBanner.id == "" || secondBanner.id == "")) {
                        val newArrival_id = secondBanner.id?.trim { it <= ' ' }
                        if (newArrival_id == "") {
                            return@OnClickListener
                        }
                        AppConstant.MainArray.clear()
                        val intent = Intent(context, ProductListActivity::class.java)
                        intent.putExtra("id", secondBanner.id)
                        intent.putExtra("titleName", secondBanner.heading)
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }
    }

    // Thumbnail tile for homepagevideosList[0]. text_title1 carries the upper-cased title set at
    // bind time.
    inner class ViewholderVideo(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var productImage: ImageView
        var play_button: ImageView
        var title: TextView
        var videoTitleTv: TextView
        var title_desc: TextView
        var relativeLayout: RelativeLayout
        var parent: LinearLayout
        var text_title: TextView

        init {
            parent = itemView.findViewById(R.id.parent)
            productImage = itemView.findViewById(R.id.productImage)
            play_button = itemView.findViewById(R.id.play_button)
            title = itemView.findViewById(R.id.title)
            videoTitleTv = itemView.findViewById(R.id.text_title1)
            title_desc = itemView.findViewById(R.id.title_desc)
            relativeLayout = itemView.findViewById(R.id.rel)
            text_title = itemView.findViewById(R.id.text_title)
            videoTitleTv.setTypeface(
                Typeface.createFromAsset(
                    context.getAssets(),
                    "fonts/LuluSaansRegular.ttf"
                )
            )
            title.typeface = face_one_text_bold
            title_desc.typeface = face_one_text
            // An empty or whitespace-only url does nothing. A null url passes the checks and
            // starts the activity with a null "video_path".
            parent.setOnClickListener(View.OnClickListener {
                try {
                    val homepageVideo = homepagevideosList[0]
                    if (homepageVideo.url == "" || homepageVideo.url == "") {
                        return@OnClickListener
                    } else {
                        val urlid = homepageVideo.url?.trim { it <= ' ' }
                        if (urlid == "") {
                            return@OnClickListener
                        }
                        val intent = Intent(context, YoutubeUrlActivity::class.java)
                        // Unlike the category handlers, this sends the trimmed value, so " abc "
                        // is passed as "abc".
                        intent.putExtra("video_path", homepageVideo.url?.trim { it <= ' ' })
                        context.startActivity(intent)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }
    }

    // Same field set as ViewholderVideo, but the title uses the bold times font and the click
    // opens a product list instead of a video.
    inner class DailyDropsVH(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var productImage: ImageView
        var play_button: ImageView
        var title: TextView
        var videoTitleTv: TextView
        var title_desc: TextView
        var relativeLayout: RelativeLayout
        var parent: LinearLayout
        var text_title: TextView

        init {
            parent = itemView.findViewById(R.id.parent)
            productImage = itemView.findViewById(R.id.productImage)
            play_button = itemView.findViewById(R.id.play_button)
            title = itemView.findViewById(R.id.title)
            videoTitleTv = itemView.findViewById(R.id.text_title1)
            title_desc = itemView.findViewById(R.id.title_desc)
            relativeLayout = itemView.findViewById(R.id.rel)
            text_title = itemView.findViewById(R.id.text_title)
            videoTitleTv.setTypeface(
                Typeface.createFromAsset(
                    context.getAssets(),
                    "fonts/times_bold.ttf"
                )
            )
            title.typeface = face_one_text_bold
            title_desc.typeface = face_one_text
            parent.setOnClickListener {
                try {
                    val dailyDrop = dailydropsList[0]
                    // Gating matches the banner handlers. An empty or whitespace-only id returns,
                    // a null id passes, and the untrimmed id is sent with the drop's heading as
                    // title.
                    if (dailyDrop.id == "" || dailyDrop.id == "") {
                        return@setOnClickListener
                    }
                    val newArrival_id = dailyDrop.id?.trim { it <= ' ' }
                    if (newArrival_id == "") {
                        return@setOnClickListener
                    }
                    AppConstant.MainArray.clear()
                    val intent = Intent(context, ProductListActivity::class.java)
                    intent.putExtra("id", dailyDrop.id)
                    intent.putExtra("titleName", dailyDrop.heading)
                    context.startActivity(intent)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    // The sale card's text views get three different asset fonts. The whole ConstraintLayout is
    // the tap target.
    inner class ViewholderTodayDeals(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var text_1: TextView
        var text_2: TextView
        var text_3: TextView
        var termsTv: TextView
        var parent: ConstraintLayout

        init {
            text_1 = itemView.findViewById(R.id.title)
            text_2 = itemView.findViewById(R.id.title2)
            text_3 = itemView.findViewById(R.id.title_desc)
            termsTv = itemView.findViewById(R.id.termsTv)
            parent = itemView.findViewById(R.id.linearLayout5)
            text_1.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/times_bold.ttf"))
            text_2.setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/times.ttf"))
            text_3.typeface =
                Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
            termsTv.setTypeface(
                Typeface.createFromAsset(
                    context.getAssets(),
                    "fonts/source-sans-pro.regular.ttf"
                )
            )
            // The list opened uses todaydealsList[0].categoryId, untrimmed, with text1 as its
            // title. An empty or blank categoryId does nothing.
            parent.setOnClickListener(View.OnClickListener {
                try {
                    val todayDealsClick = todaydealsList[0]
                    if (todayDealsClick.categoryId == "") {
                        return@OnClickListener
                    } else {
                        val id = todayDealsClick.categoryId?.trim { it <= ' ' }
                        if (id == "") {
                            return@OnClickListener
                        } else {
                            AppConstant.MainArray.clear()
                            val intent = Intent(context, ProductListActivity::class.java)
                            intent.putExtra("id", todayDealsClick.categoryId)
                            intent.putExtra("titleName", todayDealsClick.text1)
                            context.startActivity(intent)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }
    }

    // Holds index so the click opens sliceurlTwoList[index]. Each of the three split-banner view
    // types creates its own holders with 0, 1 or 2.
    inner class VHSliceUrl2(itemView: View, index: Int) :
        RecyclerView.ViewHolder(itemView) {
        var productImage: ImageView
        var play_button: ImageView
        var title: TextView
        var title_desc: TextView
        var relativeLayout: RelativeLayout
        var parent: LinearLayout
        var text_title: TextView

        init {
            parent = itemView.findViewById(R.id.parent)
            productImage = itemView.findViewById(R.id.productImage)
            play_button = itemView.findViewById(R.id.play_button)
            title = itemView.findViewById(R.id.title)
            title_desc = itemView.findViewById(R.id.title_desc)
            relativeLayout = itemView.findViewById(R.id.rel)
            text_title = itemView.findViewById(R.id.text_title)
            title.setTypeface(face_one_text_bold)
            title_desc.setTypeface(face_one_text)
            parent.setOnClickListener(View.OnClickListener {
                try {
                    val sliceUrl: Sliceurl = sliceurlTwoList[index]
                    if (sliceUrl.id == "") {
                        return@OnClickListener
                    } else {
                        val id = sliceUrl.id?.trim { it <= ' ' }
                        if (id == "") {
                            return@OnClickListener
                        } else {
                            AppConstant.MainArray.clear()
                            val intent = Intent(context, ProductListActivity::class.java)
                            intent.putExtra("id", sliceUrl.id)
                            intent.putExtra("titleName", sliceUrl.heading)
                            context.startActivity(intent)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }
    }

    // Always uses sliceurlList[0], which matches the fixed position the FIRST_SLICE_URL bind
    // branch loads.
    inner class VHSliceUrl(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        var productImage: ImageView
        var play_button: ImageView
        var title: TextView
        var title_desc: TextView
        var relativeLayout: RelativeLayout
        var parent: LinearLayout
        var text_title: TextView

        init {
            parent = itemView.findViewById(R.id.parent)
            productImage = itemView.findViewById(R.id.productImage)
            play_button = itemView.findViewById(R.id.play_button)
            title = itemView.findViewById(R.id.title)
            title_desc = itemView.findViewById(R.id.title_desc)
            relativeLayout = itemView.findViewById(R.id.rel)
            text_title = itemView.findViewById(R.id.text_title)
            title.setTypeface(face_one_text_bold)
            title_desc.setTypeface(face_one_text)
            parent.setOnClickListener(View.OnClickListener {
                try {
                    val sliceUrl: Sliceurl = sliceurlList[0]
                    if (sliceUrl.id == "") {
                        return@OnClickListener
                    } else {
                        val id = sliceUrl.id?.trim { it <= ' ' }
                        if (id == "") {
                            return@OnClickListener
                        } else {
                            AppConstant.MainArray.clear()
                            val intent = Intent(context, ProductListActivity::class.java)
                            intent.putExtra("id", sliceUrl.id)
                            intent.putExtra("titleName", sliceUrl.heading)
                            context.startActivity(intent)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            })
        }
    }

    // Declared as a fun interface so the host can pass a lambda. The adapter calls it only from
    // clickForCelebsLulu and viewEditorAllClick, always with false for addToBackstack.
    fun interface AddChildFragListener {
        fun replaceChild(fragment: Fragment?, addToBackstack: Boolean)
    }

    // Pages for the slider row, one per DashboardModel in images. A new instance is made on each
    // bind of that row, and it reads the outer context for inflation and launches.
    private inner class ImagePagerAdapter(
        private val images: List<DashboardModel>, internal var pager: ViewPager
    ) : PagerAdapter() {
        /**
         * The inflater comes from the outer context's system service rather than from the
         * container.
         */
        private val inflater: LayoutInflater = context.getSystemService(
            Context.LAYOUT_INFLATER_SERVICE
        ) as LayoutInflater

        override fun getCount(): Int {
            return images.size
        }

        /**
         * instantiateItem returns the page view itself as its key, so a page matches its key only
         * when they are the same View object.
         */
        override fun isViewFromObject(view: View, `object`: Any): Boolean {
            return view == `object`
        }

        /**
         * Each page inflates view_pager and sets up a click on its image view. The image is loaded
         * through Picaso_Lib with category_default_img as placeholder and error image.
         */
        @SuppressLint("NewApi", "UseRequireInsteadOfGet")
        override fun instantiateItem(container: ViewGroup, position: Int): Any {
            val view = inflater.inflate(R.layout.view_pager, container, false)!!
            val imageView = view.findViewById<ImageView>(R.id.image_zoom)
            // A null or blank promotion opens the product list for the item's id with an empty
            // title. Any other value opens PromotionActivity with the trimmed promotion, so " P12
            // " is sent as "P12".
            imageView.setOnClickListener {
                val promotionId = images[position].promotion
                if (promotionId == null) {
                    val intent = Intent(context, ProductListActivity::class.java)
                    intent.putExtra("id", images[position].id)
                    intent.putExtra("titleName", "")
                    context.startActivity(intent)
                } else if (promotionId.trim { it <= ' ' }
                        .equals("", ignoreCase = true)) {
                    val intent = Intent(context, ProductListActivity::class.java)
                    intent.putExtra("id", images[position].id)
                    intent.putExtra("titleName", "")
                    context.startActivity(intent)
                } else {
                    val intent = Intent(context, PromotionActivity::class.java)
                    intent.putExtra("promotionId", promotionId.trim { it <= ' ' })
                    context.startActivity(intent)
                }
            }
            // Failures while building the image request are swallowed, and the page keeps its
            // layout image.
            try {
                Picaso_Lib.getsInstance().Getting_Data().load(images[position].imageUrl)
                    .placeholder(R.drawable.category_default_img).error(R.drawable.category_default_img)
                    .into(imageView)
            } catch (e: Exception) {
            }
            // The same view is added to the container and returned as the key that
            // isViewFromObject and destroyItem use.
            container.addView(view, 0)
            return view
        }

        /**
         * The key is always the page view returned by instantiateItem, so the cast back to View
         * holds.
         */
        override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
            container.removeView(`object` as View)
        }

        /**
         * No adapter state is saved, and restoreState ignores whatever it is given.
         */
        override fun saveState(): Parcelable? {
            return null
        }

        override fun restoreState(arg0: Parcelable?, arg1: ClassLoader?) {}


    }

    // Row kinds for view_list and view types at once. The values 1 to 21 are each used exactly
    // once, and -1 is the reply getItemViewType gives for anything else.
    companion object {
        private const val DAILY_DROPS = 15
        private const val IMAGE_PAGER = 1
        private const val COUPON_AND_DEALS = 2
        private const val VIEWTYPE_SHOP_IMAGE = 3
        private const val VIEWTYPE_SALE_IMAGE = 4
        private const val WHAT_NEW_PRODUCTS = 5
        private const val FIRST_SLICE_URL = 6
        private const val SHOP_BY_CAT_LIST = 7
        private const val SECOND_SLICE_URL_ONE = 8
        private const val SECOND_SLICE_URL_TWO = 9
        private const val SECOND_SLICE_URL_THREE = 10
        private const val PRODUCT_DEALS = 11
        private const val SLICE_URL_THREE_ONE = 12
        private const val SLICE_URL_THREE_TWO = 13
        private const val SPECIAL_PRICES_LIST = 14
        private const val LULU_STORY_LIST = 16
        private const val EDITORS_WISHLIST = 17
        private const val CELEBS_LULU_LIST = 18
        private const val INSTAGRAM_TAG_LIST = 20
        private const val VIEWTYPE_VIDEO_IMAGE = 19
        private const val STYLE_HIGHLIGHT_LIST = 21
    }

    // Runs after every property declaration above, during construction. The holders that read
    // face_one_text and face_one_text_bold are created later, so those fonts are always set when
    // they read them.
    init {
        layoutInflater = LayoutInflater.from(context)
        // The adapter keeps this SessionManager and reads loginState and counterWishlist from it
        // at each holder creation, bind and wishlist update, rather than keeping those values
        // itself.
        sessionManager = SessionManager(context)
        face_one_text = Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.regular.ttf")
        face_one_text_bold =
            Typeface.createFromAsset(context.assets, "fonts/source-sans-pro.semibold.ttf")
        times = Typeface.createFromAsset(context.assets, "fonts/times.ttf")
    }
}
