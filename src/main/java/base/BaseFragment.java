/*
 * Fragment base for the app's pages: onCreateView forwards to the abstract createView, the
 * protected fields give subclasses one place to keep their page arguments and views, and the empty
 * hooks let a host call refresh, back or scroll actions on any page without knowing its type.
 */
package base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

/**
 * Base for the app's fragments: subclasses build their view in createView. The String fields
 * hold what a subclass reads from its arguments.
 */
public abstract class BaseFragment extends Fragment {

    /**
     * Not assigned here. A subclass stores its inflated view here if it needs it later.
     */
    protected View rootView;
    protected String argsKey;
    protected String argsRequestUrl;
    protected String requestUrl;
    protected String menuKey;
    protected String key;
    protected String argument;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The arguments are passed through unchanged, and the result may be null like any
        // onCreateView.
        return createView(inflater, container, savedInstanceState);
    }

    protected abstract View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState);

    /** The "argsKey" argument the fragment was made with. */
    public String getPageKey() {
        // Gives null both when the fragment has no arguments bundle and when the bundle lacks the
        // key.
        return getArguments() != null ? getArguments().getString("argsKey") : null;
    }

    // Hooks a page may override; nothing is done by default.
    public void scrollToTop() {}
    public void onBackToTop() {}
    public void refresh() {}
    public void onRefresh() {}
    public void initData() {}
    public void onContentReady() {}
    public void handleBack() {}
}
