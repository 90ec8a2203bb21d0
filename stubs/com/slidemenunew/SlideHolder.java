// Stand-in for the slide-menu library's SlideHolder: a FrameLayout whose last child is the menu,
// hidden at start and shown over the content by toggle().
package com.slidemenunew;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class SlideHolder extends FrameLayout {
    public SlideHolder(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        menu().setVisibility(GONE);
    }

    public void toggle() {
        // Switches at once, while the library's SlideHolder animates the slide.
        menu().setVisibility(menu().getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    private View menu() {
        return getChildAt(getChildCount() - 1);
    }
}
