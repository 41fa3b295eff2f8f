/*
 * Binds AuthenticateFragment's swipe, recyclerView and add fields by looking up each required view
 * in the inflated layout and casting it to the field's type. ButterKnife reports a missing view
 * using the quoted field description. unbind clears all three fields. The fields are assigned
 * directly, so they cannot be private.
 */
package com.tormevo.jiushuixunjia.authenticate.fragment;

import butterknife.ButterKnife;

import com.tormevo.jiushuixunjia.R;

public class AuthenticateFragment$$ViewBinder<T extends AuthenticateFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.swipe = finder.castView(finder.findRequiredView(source, R.id.swipe, "field 'swipe'"), R.id.swipe, "field 'swipe'");
        target.recyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'"), R.id.recyclerView, "field 'recyclerView'");
        target.add = finder.castView(finder.findRequiredView(source, R.id.add, "field 'add'"), R.id.add, "field 'add'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the fragment's references to the destroyed view hierarchy.
        target.swipe = null;
        target.recyclerView = null;
        target.add = null;
    }
}
