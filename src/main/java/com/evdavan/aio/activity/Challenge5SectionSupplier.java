/*
 * No-argument callback that defers a section sync: it holds a Challenge5Activity and one
 * SectionModel and, when invoked, returns whatever Challenge5Activity.handleSectionSync produces
 * for them.
 */
package com.evdavan.aio.activity;

import com.evdavan.aio.bean.SectionModel;

import callback.NoArgCallback;

public final class Challenge5SectionSupplier implements NoArgCallback {
    public final Challenge5Activity activity;
    public final SectionModel section;

    public Challenge5SectionSupplier(Challenge5Activity activity, SectionModel section) {
        this.activity = activity;
        this.section = section;
    }

    @Override
    public final Object invoke() {
        return Challenge5Activity.handleSectionSync(activity, section);
    }
}
