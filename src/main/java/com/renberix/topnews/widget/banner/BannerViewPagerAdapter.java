/*
 * Feeds BannerViewPager a set of pages that looks endless. getCount reports Integer.MAX_VALUE, and
 * each virtual position maps to an image through position modulo the list size. Every
 * instantiateItem call inflates a new page, loads its image with Glide and attaches a click
 * handler. destroyItem removes the page view from the pager, and isViewFromObject matches because
 * the page view itself serves as the key.
 */
package com.renberix.topnews.widget.banner;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.renberix.topnews.R;
import com.renberix.topnews.model.Banner;

import java.util.List;

public class BannerViewPagerAdapter extends PagerAdapter {

    private List<String> imageUrls;
    private Context context;
    private List<String> detailUrls;
    private BannerViewPager.OnItemClickListener onItemClickListener;
    private List<Banner> originData;

    public BannerViewPagerAdapter(Context context, List<String> imageUrls, List<String> detailUrls) {
        this.context = context;
        this.imageUrls = imageUrls;
        this.detailUrls = detailUrls;
    }

    public void setOnItemClickListener(BannerViewPager.OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        ((ViewPager) container).removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = View.inflate(context, R.layout.banner_item, null);
        final ImageView imageView = (ImageView) view.findViewById(R.id.image);

        // The modulo keeps index within imageUrls, and the negative branch keeps it in range
        // should position ever be negative. An empty list divides by zero here.
        int index = position % imageUrls.size();
        if (index < 0)
            index += imageUrls.size();

        String imageUrl = imageUrls.get(index);

        // Glide fills the view with centre crop, shows the loading drawable until the image
        // arrives and skips the fade-in animation.
        Glide.with(context).load(imageUrl).centerCrop().placeholder(R.drawable.loading_webp).dontAnimate().into(imageView);

        // The tag holds the image index, not the virtual position, so the click can index
        // originData directly. For that to work, originData must line up with imageUrls entry for
        // entry.
        imageView.setTag(index);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = (int) imageView.getTag();
                // Clicks do nothing until both a listener and originData are set. The listener is
                // then given the Banner at the same index.
                if (onItemClickListener != null && originData != null) {
                    onItemClickListener.onItem(originData.get(position));
                }
            }
        });

        ((ViewPager) container).addView(view);
        return view;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages is what makes the banner look endless, and BannerViewPager
        // starts near the middle so there is room in both directions.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    public void setOriginData(List<Banner> originData) {
        this.originData = originData;
    }
}
