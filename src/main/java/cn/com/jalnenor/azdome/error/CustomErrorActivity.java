package cn.com.jalnenor.azdome.error;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blackview.calverel.vietmap.R;

import cat.ereza.customactivityoncrash.CustomActivityOnCrash;
import cat.ereza.customactivityoncrash.config.CaocConfig;

/**
 * The crash screen: a short message and a button that restarts the app.
 */
public class CustomErrorActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_error);
        final CaocConfig config = CustomActivityOnCrash.getConfigFromIntent(getIntent());
        if (config == null) {
            // Not started by the crash screen library.
            finish();
            return;
        }
        findViewById(R.id.error_restart).setOnClickListener(
                v -> CustomActivityOnCrash.restartApplication(CustomErrorActivity.this, config));
    }
}
