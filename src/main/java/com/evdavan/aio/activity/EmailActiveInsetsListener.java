/*
 * Stateless window-insets listener that delegates to EmailActiveActivity.onApplyImeInsets and
 * returns whatever WindowInsetsCompat that method gives back, so any consuming of insets happens
 * there.
 */
package com.evdavan.aio.activity;

import android.view.View;

import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class EmailActiveInsetsListener implements OnApplyWindowInsetsListener {
    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat compat) {
        return EmailActiveActivity.onApplyImeInsets(view, compat);
    }
}
