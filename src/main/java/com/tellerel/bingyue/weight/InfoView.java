/*
 * Lays out a horizontal row of three TextViews made in code: a title, an info text and a clickable
 * edit text at the end. The info text takes the remaining width. Callers set each text, one shared
 * color and the click listener of the edit text.
 */
package com.tellerel.bingyue.weight;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of the about page: a title, its information and an edit marker at the end.
 */
public class InfoView extends LinearLayout {
    private final TextView titleView;
    private final TextView infoView;
    private final TextView editView;

    public InfoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The order of the addText calls fixes the child indexes: 0 is the title, 1 the info and 2
        // the edit text, which the about-page test reads by index.
        titleView = addText(0);
        infoView = addText(1);
        editView = addText(0);
    }

    private TextView addText(float weight) {
        TextView view = new TextView(getContext());
        // The padding is in pixels, not dp.
        view.setPadding(16, 16, 16, 16);
        // Weight 0 gives a wrap-content child. Any other weight gets width 0, so the weight alone
        // sizes it and the info text fills what the title and the edit text leave.
        addView(view, new LayoutParams(weight == 0 ? LayoutParams.WRAP_CONTENT : 0, LayoutParams.WRAP_CONTENT, weight));
        return view;
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setInfo(String info) {
        infoView.setText(info);
    }

    public void setEdit(String edit) {
        editView.setText(edit);
    }

    public void setColor(int color) {
        titleView.setTextColor(color);
        infoView.setTextColor(color);
        editView.setTextColor(color);
    }

    public void setOnEditClickListener(View.OnClickListener listener) {
        editView.setOnClickListener(listener);
    }
}
