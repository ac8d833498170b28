/*
 * Builds a home screen from a single request: a square image slider with dot indicators, a
 * three-column coupon grid, and horizontal rows of second banners, categories, flash-sale products
 * and new arrivals. onCreateView creates every row's adapter over a field list that starts empty,
 * then calls getHomePageData. When the response arrives, its callback clears and refills each list
 * in place and notifies that list's adapter. The slider adapter is the one exception: it is
 * created inside the callback, and only when images arrive. The fragment itself is passed as the
 * click listener to each row adapter.
 */
package com.torrovo.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.tbuonomo.viewpagerdotsindicator.SpringDotsIndicator;
import com.torrovo.Controller.Controller;
import com.torrovo.Interface.OnItemClickListenerWithType;
import com.torrovo.Netwok_Calling.RetrofitClient;
import com.torrovo.Pojo.home.CouponDealsItem;
import com.torrovo.Pojo.home.HomePageResponse;
import com.torrovo.Pojo.home.MainimagesItem;
import com.torrovo.Pojo.home.NewarrivalItem;
import com.torrovo.Pojo.home.ProductItem;
import com.torrovo.Pojo.home.SecondbannerItem;
import com.torrovo.Pojo.home.ShopbycategoryItem;
import com.torrovo.Utils.OnItemClick;
import com.torrovo.adapter.home.CategoryAdapter;
import com.torrovo.adapter.home.CouponCodeAdapter;
import com.torrovo.adapter.home.FlashSaleAdapter;
import com.torrovo.adapter.home.NewArrivalAdapter;
import com.torrovo.adapter.home.SecondBannerAdapter;
import com.torrovo.adapter.home.SlidePagerAdapter;
import com.torrovo.luluandsky.R;
import com.torrovo.support.SessionManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

public class HomeFragmentTwo extends Fragment implements OnItemClick, OnItemClickListenerWithType {

    Context context;
    SessionManager sessionManager;
    ViewPager viewPager;
    TabLayout tabLayout;
    SlidePagerAdapter slidePagerAdapter;
    SpringDotsIndicator dotsIndicator;
    CategoryAdapter categoryAdapter;
    CouponCodeAdapter couponCodeAdapter;
    SecondBannerAdapter secondBannerAdapter;
    FlashSaleAdapter flashSaleAdapter;
    NewArrivalAdapter newArrivalAdapter;
    TextView coupon_code;
    /**
     * Each adapter keeps a reference to one of these lists, so updates must clear and addAll, not
     * assign a new list, or the adapter would keep showing the old one.
     */
    List<MainimagesItem> mainimagesItems = new ArrayList<>();
    List<CouponDealsItem> couponDealsItems = new ArrayList<>();
    List<SecondbannerItem> secondBannerItems = new ArrayList<>();
    List<ShopbycategoryItem> shopByCategoryItems = new ArrayList<>();
    List<ProductItem> flashSaleTimerItems = new ArrayList<>();
    List<NewarrivalItem> newArrivalItems = new ArrayList<>();
    RecyclerView recyclerView_CouponCode, recyclerView_second_banner, recyclerView_category, recyclerView_flash_sale, recyclerView_new_arrival;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home_one, container, false);
        context = getActivity();
        sessionManager = new SessionManager(context);
        viewPager = view.findViewById(R.id.viewPager);
        dotsIndicator = view.findViewById(R.id.dots_indicator);
        coupon_code = view.findViewById(R.id.coupon_code);

        recyclerView_CouponCode = view.findViewById(R.id.recyclerView_CouponCode);
        // A grid with 3 columns, so coupon deals appear three to a row.
        couponCodeAdapter = new CouponCodeAdapter(couponDealsItems, this);
        GridLayoutManager coupon_gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView_CouponCode.setLayoutManager(coupon_gridLayoutManager);
        recyclerView_CouponCode.setAdapter(couponCodeAdapter);

        recyclerView_second_banner = view.findViewById(R.id.recyclerView_second_banner);
        secondBannerAdapter = new SecondBannerAdapter(secondBannerItems, this);
        LinearLayoutManager second_banner_linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView_second_banner.setLayoutManager(second_banner_linearLayoutManager);
        recyclerView_second_banner.setAdapter(secondBannerAdapter);


        recyclerView_category = view.findViewById(R.id.recyclerView_category);
        categoryAdapter = new CategoryAdapter(shopByCategoryItems, this);
        LinearLayoutManager category_linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView_category.setLayoutManager(category_linearLayoutManager);
        recyclerView_category.setAdapter(categoryAdapter);

        recyclerView_flash_sale = view.findViewById(R.id.recyclerView_flash_sale);
        flashSaleAdapter = new FlashSaleAdapter(context, flashSaleTimerItems, this);
        LinearLayoutManager flash_sale_linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView_flash_sale.setLayoutManager(flash_sale_linearLayoutManager);
        recyclerView_flash_sale.setAdapter(flashSaleAdapter);

        recyclerView_new_arrival = view.findViewById(R.id.recyclerView_new_arrival);
        newArrivalAdapter = new NewArrivalAdapter(context, newArrivalItems, this);
        LinearLayoutManager new_arrival_linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        recyclerView_new_arrival.setLayoutManager(new_arrival_linearLayoutManager);
        recyclerView_new_arrival.setAdapter(newArrivalAdapter);


        // The catch only covers registering the listener; the lambda runs later during layout,
        // outside this try.
        try {
            // Global layout callbacks fire on every layout pass, so the body must return early
            // once the slider is already square.
            viewPager.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
                // Setting layout params triggers another layout pass; this check stops that pass
                // from setting them again and looping.
                if (viewPager.getLayoutParams().height == viewPager.getWidth()) return;
                // These are RelativeLayout params, so they match the case where the ViewPager sits
                // in a RelativeLayout.
                RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                relativeParams.width = viewPager.getWidth();
                // Multiplying by 1f makes the height equal the width, a 1:1 slider; a width of
                // 1080 px gives a height of 1080 px.
                relativeParams.height = (int) (viewPager.getWidth() * 1f);
                viewPager.setLayoutParams(relativeParams);
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Called after every adapter exists, so the callback can notify each one without a null
        // check.
        getHomePageData();
        return view;
    }

    private void getHomePageData() {
        Retrofit retrofitClientUser = RetrofitClient.getRetrofitClientUser(sessionManager.getHeaderAuth());
        Controller controller = retrofitClientUser.create(Controller.class);
        Call<HomePageResponse> call = controller.getHomePageData();
        call.enqueue(new Callback<HomePageResponse>() {
            @Override
            public void onResponse(Call<HomePageResponse> call, Response<HomePageResponse> response) {
                // A non-2xx response, like a failure, leaves every list as it was, which is empty
                // on the first load.
                if (response.isSuccessful()) {
                    mainimagesItems.clear();
                    mainimagesItems.addAll(response.body().getData().getMainimages());

                    // With no images, the ViewPager keeps no adapter and the dots indicator is
                    // never attached.
                    if (mainimagesItems.size() > 0) {
                        // A new slider adapter is built on each successful response and attached
                        // to the pager, with the indicator re-bound to match.
                        slidePagerAdapter = new SlidePagerAdapter(getContext(), mainimagesItems);
                        viewPager.setAdapter(slidePagerAdapter);
                        dotsIndicator.setViewPager(viewPager);
                    }

                    couponDealsItems.clear();
                    couponDealsItems.addAll(response.body().getData().getCouponDeals());
                    couponCodeAdapter.notifyDataSetChanged();
                    // The heading is built from the fourth coupon deal (index 3), so it is set only
                    // when the response has at least four deals.
                    if (couponDealsItems.size() > 3)
                        coupon_code.setText(couponDealsItems.get(3).getFirstheading() + couponDealsItems.get(3).getSecondheading());

                    secondBannerItems.clear();
                    secondBannerItems.addAll(response.body().getData().getSecondbanner());
                    secondBannerAdapter.notifyDataSetChanged();

                    shopByCategoryItems.clear();
                    shopByCategoryItems.addAll(response.body().getData().getShopbycategory());
                    categoryAdapter.notifyDataSetChanged();

                    flashSaleTimerItems.clear();
                    // Flash-sale products are nested one level deeper, under the flash-sale
                    // object, unlike the other sections.
                    flashSaleTimerItems.addAll(response.body().getData().getFlashSale().getProduct());
                    flashSaleAdapter.notifyDataSetChanged();

                    newArrivalItems.clear();
                    newArrivalItems.addAll(response.body().getData().getNewarrival());
                    newArrivalAdapter.notifyDataSetChanged();

                }
            }

            @Override
            public void onFailure(Call<HomePageResponse> call, Throwable t) {
                // Failure is only logged; nothing retries, and the sections stay as they were.
                t.printStackTrace();
            }
        });

    }

    @Override
    public void onClick(String type, int position) {

    }

    @Override
    public void onItemClick(String type, int position) {

    }
}
