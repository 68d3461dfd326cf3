/*
 * commit runs the steps at once and returns 0; the support library runs them later and returns a
 * back-stack id or a negative number.
 */
package android.support.v4.app;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the support library's FragmentTransaction: add, show and hide run on commit.
 */
public class FragmentTransaction {
    private final FragmentManager manager;
    private final List<Runnable> ops = new ArrayList<>();

    FragmentTransaction(FragmentManager manager) {
        this.manager = manager;
    }

    public FragmentTransaction add(final int containerViewId, final Fragment fragment) {
        ops.add(new Runnable() {
            @Override
            public void run() {
                manager.addFragment(containerViewId, fragment);
            }
        });
        return this;
    }

    public FragmentTransaction show(final Fragment fragment) {
        ops.add(new Runnable() {
            @Override
            public void run() {
                manager.setHidden(fragment, false);
            }
        });
        return this;
    }

    public FragmentTransaction hide(final Fragment fragment) {
        ops.add(new Runnable() {
            @Override
            public void run() {
                manager.setHidden(fragment, true);
            }
        });
        return this;
    }

    public int commit() {
        for (Runnable op : ops) {
            op.run();
        }
        ops.clear();
        return 0;
    }
}
