package cn.com.jalnenor.azdome.ui.widgets;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.blackview.calverel.vietmap.R;

/**
 * Shown in a dialog window when the camera reboots; OK closes it.
 */
public class DialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dialog);
        findViewById(R.id.dialog_activity_ok).setOnClickListener(v -> finish());
    }
}
