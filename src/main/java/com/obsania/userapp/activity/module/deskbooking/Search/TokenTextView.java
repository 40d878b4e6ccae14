/*
 * A text view used as a token that shows the platform's close icon at its end while selected and
 * no end drawable otherwise, so selection state is visible at a glance.
 */
package com.obsania.userapp.activity.module.deskbooking.Search;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class TokenTextView extends AppCompatTextView {


    public TokenTextView(Context context) {
        super(context);
    }

    public TokenTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        setCompoundDrawablesWithIntrinsicBounds(0, 0, selected ? android.R.drawable.ic_menu_close_clear_cancel : 0, 0);
    }
}
