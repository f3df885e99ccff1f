/*
 * Stand-in for the AppCompat library's AppCompatActivity, which no registry here serves:
 * a plain subclass of support-v4's FragmentActivity, which gives getSupportFragmentManager().
 */
package android.support.v7.app;

import android.support.v4.app.FragmentActivity;

/**
 * Nothing beyond FragmentActivity; unlike AppCompat, no toolbar or theme delegate.
 */
public class AppCompatActivity extends FragmentActivity {
}
