/*
 * Wires AboutActivity's rate view so that a click calls target.onRateClicked() through a
 * debouncing listener. unbind detaches that listener and drops both references.
 */
package com.pellerio.crew.ui.about;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pellerio.crew.R;

public class AboutActivity_ViewBinding implements Unbinder {
    private AboutActivity target;

    private View rateView;

    public AboutActivity_ViewBinding(AboutActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public AboutActivity_ViewBinding(final AboutActivity target, View source) {
        this.target = target;

        View view;
        // Throws if the layout has no rate_view, so a layout without that view fails as soon as it
        // is bound.
        view = Utils.findRequiredView(source, R.id.rate_view, "method 'onRateClicked'");
        rateView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onRateClicked();
            }
        });
    }

    @Override
    public void unbind() {
        // unbind may run only once; a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        rateView.setOnClickListener(null);
        rateView = null;
    }
}
