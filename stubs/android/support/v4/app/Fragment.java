package android.support.v4.app;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Stand-in for the support library's Fragment (no registry serves a version with these members):
 * a piece of a screen whose life its FragmentManager drives.
 */
public class Fragment {
    FragmentActivity activity;
    FragmentManager childManager;
    View view;
    int containerId;
    boolean hidden;
    boolean resumed;

    public final FragmentActivity getActivity() {
        return activity;
    }

    public Context getContext() {
        return activity;
    }

    public final Resources getResources() {
        // Before attach this throws NullPointerException; the support library throws
        // IllegalStateException there.
        return activity.getResources();
    }

    /** The app hands its fragments no arguments. */
    public Bundle getArguments() {
        return null;
    }

    public View getView() {
        return view;
    }

    public final boolean isHidden() {
        return hidden;
    }

    /** Hosts child fragments inside this fragment's view. */
    public final FragmentManager getChildFragmentManager() {
        if (childManager == null) {
            childManager = new FragmentManager(activity, this);
        }
        return childManager;
    }

    public void onAttach(Context context) {
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return null;
    }

    public void onViewCreated(View view, Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onDestroy() {
    }

    public void onHiddenChanged(boolean hidden) {
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
