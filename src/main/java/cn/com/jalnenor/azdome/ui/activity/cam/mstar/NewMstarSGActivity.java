package cn.com.jalnenor.azdome.ui.activity.cam.mstar;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.blackview.calverel.vietmap.R;

/**
 * The GPS information page for the other MStar cameras: the same as NewMstarGPSInfoActivity,
 * plus the camera's speed unit from the "SPEED_UNIT" extra when it is known.
 */
public class NewMstarSGActivity extends NewMstarGPSInfoActivity {

    @Override
    protected void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        String speedUnit = getIntent().getStringExtra("SPEED_UNIT");
        if (speedUnit != null) {
            TextView speedUnitView = findViewById(R.id.tv_speed_unit);
            speedUnitView.setText(speedUnit);
            findViewById(R.id.rl_speed_unit).setVisibility(View.VISIBLE);
        }
    }
}
