/**
 * Stand-in for the BetterSpinner library, which the registry does not serve: a dropdown text
 * field written from what the app's callers need.
 *
 * <p>It is an auto-complete text field that cannot be typed into. A tap opens the adapter's full
 * list, whatever the current text; picking an item sets the text and reports the pick through the
 * listener given to {@link #setOnItemClickListener}, as any auto-complete text field does.
 */
package com.weiwangcn.betterspinner.library;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatAutoCompleteTextView;

public class BetterSpinner extends AppCompatAutoCompleteTextView {

    public BetterSpinner(Context context) {
        super(context);
        init();
    }

    public BetterSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BetterSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Without a key listener the field takes no typing and raises no keyboard. Removing it
        // also makes the view unclickable, so clicks are switched back on below.
        setKeyListener(null);
        setCursorVisible(false);
        setFocusable(false);
        setFocusableInTouchMode(false);
        setClickable(true);
    }

    @Override
    public boolean enoughToFilter() {
        return true;
    }

    /**
     * Filters the adapter by the empty string whatever the text, so the list always holds every
     * item.
     */
    @Override
    protected void performFiltering(CharSequence text, int keyCode) {
        super.performFiltering("", keyCode);
    }

    /**
     * Opens the full list (or closes it when it is already open), after any click listener ran.
     * A tap ends here too: the view is clickable, so a touch that ends on it performs a click.
     */
    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (!isEnabled() || getAdapter() == null) {
            return handled;
        }
        if (isPopupShowing()) {
            dismissDropDown();
        } else {
            performFiltering("", 0);
            showDropDown();
        }
        return true;
    }
}
