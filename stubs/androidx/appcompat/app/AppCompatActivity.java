package androidx.appcompat.app;

import android.app.Activity;

/**
 * Stand-in for androidx.appcompat's AppCompatActivity, which is served only as an Android archive
 * that Maven cannot put on a class path. The framework's Activity does all the app asks of it.
 */
public class AppCompatActivity extends Activity {
}
