/*
 * Supplies banner pages to a ViewPager. Each page inflates the banner layout, loads its image with
 * Picasso and, on tap, opens either a promotion screen or a product list. The pager calls
 * instantiateItem to build a page, which adds the view to the container and returns that same view
 * as the page key. isViewFromObject matches pages by identity, and destroyItem removes the view
 * when the page leaves.
 */
package com.torrovo.adapter.home;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.squareup.picasso.Picasso;
import com.torrovo.Pojo.home.MainimagesItem;
import com.torrovo.luluandsky.ProductListActivity;
import com.torrovo.luluandsky.PromotionActivity;
import com.torrovo.luluandsky.R;

import java.util.List;

public class SlidePagerAdapter extends PagerAdapter {

    private Context mContext;
    private List<MainimagesItem> bannerImages;


    public SlidePagerAdapter(Context mContext, List<MainimagesItem> slideModelList) {
        this.mContext = mContext;
        this.bannerImages = slideModelList;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent because the view is added to the pager's container by hand
        // further down.
        View itemView = inflater.inflate(R.layout.home_banner_view1, null);

        ImageView imageView = itemView.findViewById(R.id.bannerImage);

        try {
            Picasso.get()
                    .load(bannerImages.get(position).getImg())
                    .placeholder(R.drawable.category_default_img) //optional
                    .error(R.drawable.category_default_img)         //optional
                    .into(imageView);
        } catch (Exception e) {
            // Each page is freshly inflated, so there is no earlier request to cancel, and a
            // failed load is only logged.
            e.printStackTrace();
        }

        // Banners with a promotion open the promotion page, others open the product list
        imageView.setOnClickListener(view -> {
            // The item is read at tap time. A null or empty promotion falls to the product-list
            // branch, which passes the banner's id and an empty title. Any other value is passed
            // to the promotion screen as promotionId.
            String promo = bannerImages.get(position).getPromotion();
            if (promo != null && !promo.equalsIgnoreCase("")) {
                Intent intent = new Intent(mContext, PromotionActivity.class);
                intent.putExtra("promotionId", promo);
                mContext.startActivity(intent);
            } else {
                Intent intent = new Intent(mContext, ProductListActivity.class);
                intent.putExtra("id", bannerImages.get(position).getId());
                intent.putExtra("titleName", "");
                mContext.startActivity(intent);
            }
        });

        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return bannerImages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
