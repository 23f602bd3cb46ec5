/*
 * Drives a horizontal progress bar from a ViewPager2 so the bar fills in steps as pages are
 * selected, and passes drag starts and page changes to an optional listener. setupWithViewPager
 * must be called after construction: it splits 100 percent into per-page steps kept in pageSize
 * and remainder, registers the page callback and shows the first step. calculateProgress turns a
 * page index into a percentage from those two fields.
 */
package com.valrera.v2.widget.indicator;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewpager2.widget.ViewPager2;

import com.valrera.v2.R;

import app.util.AppLog;

public class HLineIndicator extends ConstraintLayout {
    private ViewPager2 viewPager;
    private ProgressBar progressBar;
    private int pageSize;
    private int remainder;
    private IndicatorListener listener;

    public HLineIndicator(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * The remainder is spread one unit per page over the first pages so the last page lands on
     * 100. With count 3, pageSize is 33 and remainder 1, so pages 0, 1 and 2 give 33, 67 and 100.
     * With count 7, pageSize is 14 and remainder 2, so pages 0 and 1 give 14 and 29, and page 6
     * gives 100.
     */
    private int calculateProgress(int count, int position) {
        // indexパラメータと カウントの数格合わせ
        if (position >= count) {
            return 100;
        }
        try {
            int value = (pageSize * (position + 1));
            if (remainder > 0) {
                if (position < remainder) {
                    value = value + position;
                } else {
                    value = value + remainder;
                }
            }
            return value;
        } catch (Exception e) {
            AppLog.warn(e.getMessage());
        }
        return 0;
    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.custom_h_line_indicator, this);
        progressBar = findViewById(R.id.indicator);
    }

    public void setupWithViewPager(ViewPager2 vp, final int count) {
        // A null pager is only logged, so no callback is registered and the bar keeps its current
        // progress.
        if (vp == null) {
            AppLog.warn("ViewPager is not found");
        }
        this.viewPager = vp;
        if (viewPager != null) {
            // count must be above zero, since onPageSelected takes the position modulo count.
            int value = (int) Math.floor(100.0F / count);
            pageSize = value;
            // remainder is how far count equal steps fall short of 100, for example 1 when count
            // is 3.
            remainder = Math.abs((value * count) - 100);
            viewPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    if (state == ViewPager2.SCROLL_STATE_DRAGGING && listener != null) {
                        // the user starts to scroll to the next view
                        listener.onDragging();
                    }
                    super.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageSelected(int position) {
                    // Folds pager positions beyond count back into 0 to count minus 1, for example
                    // position 7 with count 3 gives index 1.
                    int index = position % count;
                    // The animated setProgress overload only exists from API level 24.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        progressBar.setProgress(calculateProgress(count, index), true);
                    } else {
                        progressBar.setProgress(calculateProgress(count, index));
                    }
                    if (listener != null) {
                        listener.onPageChanged(index);
                    }
                }
            });
            updateProgress(count);
        }
    }

    private void updateProgress(int count) {
        progressBar.setProgress(calculateProgress(count, 0));
    }

    public void setListener(IndicatorListener listener) {
        this.listener = listener;
    }

    public interface IndicatorListener {
        void onDragging();

        void onPageChanged(int position);
    }
}
