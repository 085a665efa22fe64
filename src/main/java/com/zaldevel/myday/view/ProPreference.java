/*
 * Applies the same Pro marking to a plain Preference, putting the pro_preference layout in its
 * widget slot and setting a fixed summary.
 */
package com.zaldevel.myday.view;

import android.content.Context;
import android.support.v7.preference.Preference;
import android.util.AttributeSet;

import com.zaldevel.myday.R;

public class ProPreference extends Preference {
    public ProPreference(Context context, AttributeSet attrs) {
        // Uses the default preference style attribute, so XML entries without a style look like
        // ordinary preferences.
        this(context, attrs, R.attr.preferenceStyle);
    }

    public ProPreference(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Free builds show the preference as a Pro-only feature.
        if ("free".equals("free")) {
            setWidgetLayoutResource(R.layout.pro_preference);
            setSummary(R.string.password_setting_fingerprint_not_free);
        }
    }
}
