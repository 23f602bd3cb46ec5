/*
 * Links a ScrollingPagerIndicator to a ViewPager2 by tracking the pager's adapter item count and
 * current page. attachToPager requires the adapter to be set already; it fills the indicator once,
 * then registers an adapter observer and a page callback. The fields keep those listeners so
 * detachFromPager can unregister the same instances later. While the pager is scrolling, the dots
 * follow onPageScrolled offsets; a full refresh on selection happens only when the pager is idle.
 */
package app.ui;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;
import ru.tinkoff.scrollingpagerindicator.AbstractViewPagerAttacher;

public class ViewPagerAttacher extends AbstractViewPagerAttacher<ViewPager2> {
    private RecyclerView.Adapter adapter;
    private RecyclerView.AdapterDataObserver adapterObserver;
    private ViewPager2.OnPageChangeCallback pageChangeCallback;
    private ViewPager2 viewPager;

    /**
     * Sets the dot count from the adapter and the selected dot from the pager; both fields must
     * already be set.
     */
    private void refreshIndicator(ScrollingPagerIndicator indicator) {
        indicator.setDotCount(adapter.getItemCount());
        indicator.setCurrentPosition(viewPager.getCurrentItem());
    }

    /**
     * This undoes the registrations made in attachToPager, so it must only run after attachToPager has completed.
     */
    @Override
    public void detachFromPager() {
        adapter.unregisterAdapterDataObserver(adapterObserver);
        viewPager.unregisterOnPageChangeCallback(pageChangeCallback);
    }

    @Override
    public void attachToPager(@NonNull final ScrollingPagerIndicator indicator, @NonNull ViewPager2 viewPager) {
        this.adapter = viewPager.getAdapter();
        // This check runs before anything is stored or registered, so a failed attach leaves no
        // listener behind.
        if (this.adapter == null) {
            throw new IllegalStateException("Set adapter before call attachToPager() method");
        }

        this.viewPager = viewPager;
        this.refreshIndicator(indicator);

        // Any adapter data change makes the indicator rebuild its attachment, which picks up a new
        // item count.
        adapterObserver = new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                indicator.reattach();
            }
        };

        this.adapter.registerAdapterDataObserver(adapterObserver);

        pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            // Starts as true so a selection made before any scroll still refreshes the indicator.
            boolean idle = true;

            @Override
            public void onPageSelected(int position) {
                // During a drag or settle the dots are already driven by onPageScrolled, so a full
                // refresh here is skipped to avoid a jump.
                if (idle) {
                    refreshIndicator(indicator);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                this.idle = state == ViewPager2.SCROLL_STATE_IDLE;
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Passes the fractional offset on so the dots move smoothly between positions.
                ViewPagerAttacher.this.updateIndicatorOnPagerScrolled(indicator, position, positionOffset);
            }
        };

        viewPager.registerOnPageChangeCallback(pageChangeCallback);
    }
}
