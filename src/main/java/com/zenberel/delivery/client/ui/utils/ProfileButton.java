/*
 * A composite button: the profile_button layout is inflated into this RelativeLayout, and its
 * hint, title and image views are filled from the view's XML attributes. Attributes are read once,
 * in init, from the constructors. The view keeps no state after that.
 */
package com.zenberel.delivery.client.ui.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zenberel.delivery.client.R;

/**
 * Кнопка с картинкой, заголовком и подсказкой.
 */
public class ProfileButton extends RelativeLayout {
    private ImageView imageView;

    private TextView titleTextView;
    private TextView hintTextView;

    public ProfileButton(Context context) {
        super(context);
        init(context, null);
    }

    public ProfileButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public ProfileButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        // attachToRoot is true, so the inflated views become children of this layout. This lets
        // the findViewById calls below find them.
        LayoutInflater.from(context).inflate(R.layout.profile_button, this, true);

        String hintText = null;
        String titleText = null;
        int imgRes = 0;

        // Styleable entries are read by index: 0 is the hint, 2 the title, 1 the image resource.
        // Each is read only if it is present, so the defaults null, null and 0 stay otherwise,
        // which includes the case where attrs is null.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ProfileButton, 0, 0);
        try {
            if (a.hasValue(0)) {
                hintText = a.getString(0);
            }
            if (a.hasValue(2)) {
                titleText = a.getString(2);
            }
            if (a.hasValue(1)) {
                imgRes = a.getResourceId(1, 0);
            }
        } finally {
            a.recycle();
        }

        imageView = (ImageView) findViewById(R.id.imageView);
        // This id comes from a different R class than the other two lookups. The id must still
        // match a view in the inflated layout, or the cast result is null.
        titleTextView = (TextView) findViewById(mx.delivery.client.R.id.titleTextView);
        hintTextView = (TextView) findViewById(R.id.hintTextView);

        // The hint view is hidden (GONE, so it takes no space) when the hint is null or empty, and
        // shown otherwise.
        if (!TextUtils.isEmpty(hintText)) {
            hintTextView.setVisibility(VISIBLE);
        } else {
            hintTextView.setVisibility(GONE);
        }
        hintTextView.setText(hintText);
        titleTextView.setText(titleText);
        // A resource id of 0 means no image was given, so the layout's own image stays.
        if (imgRes != 0) {
            imageView.setImageResource(imgRes);
        }
    }
}
