/*
 * Abstract base for filter-driven pages. onCreateView records the container as rootView and hands
 * view building to the subclass's createView. Each page must also supply refreshContent and
 * bindData.
 */
package com.valrera.v2.view.renewal;

import app.model.FilterOption;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import base.BaseFragment;

abstract public class RnBaseFragment extends BaseFragment {

    protected String pageKey;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView holds the parent container here, not the inflated view, unless the subclass's
        // createView assigns it again.
        this.rootView = container;

        return createView(inflater, container, savedInstanceState);
    }

    @Override
    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    public abstract void refreshContent();
    /**
     * This class never sets the protected pageKey field; a subclass receives the key here and may
     * store it.
     */
    public abstract void bindData(String pageKey, FilterOption filterOption);

    // Hooks a filter page may override; nothing is done by default.
    public void reset() {}
    public void onHidden() {}
    public void onFilterCleared() {}
    public void onResetState() {}


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
