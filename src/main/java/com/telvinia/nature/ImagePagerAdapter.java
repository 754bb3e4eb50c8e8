/*
 * Supplies a ViewPager with one ImageView per drawable in the static images array, scaled with
 * CENTER_CROP to fill the page. Each page view is created when the pager asks for its position and
 * removed when the pager drops it.
 */
package com.telvinia.nature;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class ImagePagerAdapter extends PagerAdapter {

    /**
     * Public and static because the tests look up a page's picture by its index here, so the array
     * order is also the page order.
     */
    public static int[] images = {R.drawable.wallpaper_1, R.drawable.wallpaper_2, R.drawable.wallpaper_3};
    Context context;

    public ImagePagerAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity check is enough.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(images[position]);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
