/*
 * Pages exactly two fixed demo views that are created once in the constructor and reused.
 * instantiateItem adds the existing instance to the container instead of building a new one, and
 * destroyItem takes it out again. Any position other than 0 gives the second view. The getters
 * return those same instances, so callers can drive the views the pager shows.
 */
package com.ralrefen.openlauncher.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.ralrefen.openlauncher.customview.TransformerDemoView0;
import com.ralrefen.openlauncher.customview.TransformerDemoView1;

public class HomePagerAdapter extends PagerAdapter {

    private TransformerDemoView0 firstView;
    private TransformerDemoView1 secondView;

    public HomePagerAdapter(Context context) {
        super();
        firstView = new TransformerDemoView0(context);
        secondView = new TransformerDemoView1(context);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position == 0) {
            container.addView(firstView);
            return firstView;
        } else {
            container.addView(secondView);
            return secondView;
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by the view itself, since instantiateItem returns the view it added.
        return view == object;
    }

    public TransformerDemoView0 getFirstView() {
        return firstView;
    }

    public TransformerDemoView1 getSecondView() {
        return secondView;
    }
}
