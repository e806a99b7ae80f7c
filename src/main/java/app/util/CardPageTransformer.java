/*
 * Scales and elevates the two cards involved in a ViewPager swipe, taking them from the adapter by
 * page index. It registers itself as the pager's page-change listener, does all its work in
 * onPageScrolled, and keeps the previous offset between calls to tell which way the swipe is
 * going.
 */
package app.util;

import android.view.View;

import androidx.cardview.widget.CardView;
import androidx.viewpager.widget.ViewPager;

import app.ui.points.CardPagerSource;

public class CardPageTransformer implements ViewPager.PageTransformer, ViewPager.OnPageChangeListener {

    public final CardPagerSource adapter;
    public float lastOffset;
    public boolean scaleEnabled;

    public CardPageTransformer(ViewPager pager, CardPagerSource adapter) {
        pager.addOnPageChangeListener(this);
        this.adapter = adapter;
    }

    @Override
    public void transformPage(View page, float position) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // An offset lower than on the last call is read as moving left.
        boolean goingLeft = lastOffset > positionOffset;

        int next;
        float offset;

        if (goingLeft) {
            next = position + 1;
            offset = 1F - positionOffset;
        } else {
            // Example moving right at position 2 with offset 0.3: next stays 2, position becomes
            // 3, so card 2 scales to 1.07 and card 3 to 1.03; moving left, next is 3 with offset
            // 0.7, giving the same two scales.
            next = position;
            offset = positionOffset;
            position += 1;
        }

        // Near the last page there is no second card, so nothing changes, and this early return
        // also leaves lastOffset as it was.
        if (position > adapter.getCount() - 1
                || next > adapter.getCount() - 1) {
            return;
        }

        final CardView cardNext = adapter.getCardView(next);

        if (cardNext != null) {
            // Elevation works out to 4 at any offset.
            float elevation = 4 + (0F * (1F - offset));
            // Scaling applies only when scaleEnabled is true; the field starts out false.
            if (scaleEnabled) {
                double scale = 1 + (0.1 * (1F - offset));
                cardNext.setScaleX((float) scale);
                cardNext.setScaleY((float) scale);
            }
            cardNext.setCardElevation(elevation);
        }

        final CardView cardPrev = adapter.getCardView(position);

        if (cardPrev != null) {
            float elevation = 4 + (0F * offset);
            if (scaleEnabled) {
                double scale = 1 + (0.1 * offset);
                cardPrev.setScaleX((float) scale);
                cardPrev.setScaleY((float) scale);
            }
            cardPrev.setCardElevation(elevation);
        }

        lastOffset = positionOffset;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageSelected(int position) {

    }
}
