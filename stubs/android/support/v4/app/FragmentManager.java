/*
 * Adding a fragment takes it from attach to view creation at once, with no saved state and no back
 * stack, unlike the support library's staged, state-saving lifecycle.
 */
package android.support.v4.app;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's FragmentManager: keeps the added fragments, puts their views
 * in their containers, and passes the host's life on to them.
 */
public class FragmentManager {
    private final FragmentActivity activity;
    private final Fragment parent;
    private final List<Fragment> fragments = new ArrayList<>();
    private boolean resumed;

    FragmentManager(FragmentActivity activity, Fragment parent) {
        this.activity = activity;
        this.parent = parent;
        this.resumed = parent != null ? parent.resumed : false;
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(this);
    }

    public List<Fragment> getFragments() {
        return new ArrayList<>(fragments);
    }

    public Fragment findFragmentById(int id) {
        for (Fragment fragment : fragments) {
            if (fragment.containerId == id) {
                return fragment;
            }
        }
        return null;
    }

    void addFragment(int containerViewId, Fragment fragment) {
        fragment.activity = activity;
        fragment.containerId = containerViewId;
        fragments.add(fragment);
        fragment.onAttach((android.content.Context) activity);
        fragment.onCreate(null);
        // Here a container id that finds no view leaves the fragment's view unattached and raises
        // no error, while the support library throws IllegalArgumentException for a missing
        // container.
        ViewGroup container = (ViewGroup) (parent != null ? parent.view.findViewById(containerViewId)
                : activity.findViewById(containerViewId));
        View view = fragment.onCreateView(LayoutInflater.from(activity), container, null);
        fragment.view = view;
        if (view != null) {
            if (container != null) {
                container.addView(view);
            }
            fragment.onViewCreated(view, null);
        }
        if (resumed) {
            resume(fragment);
        }
    }

    void setHidden(Fragment fragment, boolean hidden) {
        if (fragment.hidden == hidden) {
            return;
        }
        fragment.hidden = hidden;
        if (fragment.view != null) {
            fragment.view.setVisibility(hidden ? View.GONE : View.VISIBLE);
        }
        fragment.onHiddenChanged(hidden);
    }

    private void resume(Fragment fragment) {
        fragment.resumed = true;
        fragment.onResume();
        if (fragment.childManager != null) {
            fragment.childManager.dispatchResume();
        }
    }

    void dispatchResume() {
        resumed = true;
        for (Fragment fragment : getFragments()) {
            resume(fragment);
        }
    }

    void dispatchPause() {
        resumed = false;
        for (Fragment fragment : getFragments()) {
            fragment.resumed = false;
            fragment.onPause();
            if (fragment.childManager != null) {
                fragment.childManager.dispatchPause();
            }
        }
    }

    void dispatchStop() {
        for (Fragment fragment : getFragments()) {
            fragment.onStop();
            if (fragment.childManager != null) {
                fragment.childManager.dispatchStop();
            }
        }
    }

    void dispatchDestroy() {
        for (Fragment fragment : getFragments()) {
            if (fragment.childManager != null) {
                fragment.childManager.dispatchDestroy();
            }
            fragment.onDestroy();
        }
    }
}
