/*
 * Fragments get only resume, pause, stop and destroy; the support library also dispatches create
 * and start.
 */
package android.support.v4.app;

import android.app.Activity;

/**
 * Stand-in for the support library's FragmentActivity: an Activity that drives its fragments.
 */
public class FragmentActivity extends Activity {
    private FragmentManager fragmentManager;

    public FragmentManager getSupportFragmentManager() {
        if (fragmentManager == null) {
            fragmentManager = new FragmentManager(this, null);
        }
        return fragmentManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getSupportFragmentManager().dispatchResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getSupportFragmentManager().dispatchPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
        getSupportFragmentManager().dispatchStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        getSupportFragmentManager().dispatchDestroy();
    }
}
