/*
 * Lists the voice commands the camera accepts, taken from an intent extra, in a plain vertical
 * RecyclerView. initView turns each setting item into its id string and hands the strings to a
 * small adapter, which puts one string into each row's title view. Rows have no click handling;
 * the back button only finishes the screen.
 */
package cn.com.jalnenor.azdome.ui.activity.cam.setting;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.library.base.activity.BaseCompatActivity;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Read-only list of the spoken commands the MStar camera understands, passed in the "NovaSetting"
 * extra (each entry's id is the command text). Nothing is sent to the camera.
 */
public class VoiceControlDescribeActivity extends BaseCompatActivity {

    /**
     * The layout must contain hi_setting_text, rv and ijk_back, because initView looks up all
     * three.
     */
    @Override
    protected int getLayoutId() {
        return R.layout.activity_hi_resolution_setting;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        mImmersionBar = ImmersionBar.with(this);
        mImmersionBar.statusBarDarkFont(true).fitsSystemWindows(true).statusBarColor(R.color.ic_toolbar_).init();
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void initView(Bundle savedInstanceState) {
        // The cast is unchecked. If the extra holds a list of some other type, the cast itself
        // passes, and the loop then throws ClassCastException on the first element it reads.
        List<NovaCamSettingItemBean> items = (List<NovaCamSettingItemBean>) getIntent().getSerializableExtra("NovaSetting");
        List<String> commands = new ArrayList<>();
        // A missing extra leaves commands empty, so the list shows no rows.
        if (items != null) {
            for (NovaCamSettingItemBean item : items) {
                commands.add(item.getId());
            }
        }
        TextView title = findViewById(R.id.hi_setting_text);
        // The title is fixed text and is not taken from the intent.
        title.setText(R.string.settings_voice_control);
        RecyclerView recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerView.setAdapter(new CommandAdapter(commands));
        findViewById(R.id.ijk_back).setOnClickListener(v -> finish());
    }

    private static class CommandAdapter extends RecyclerView.Adapter<CommandAdapter.CommandViewHolder> {
        /**
         * Kept as passed in, not copied. initView builds it once and never changes it afterwards,
         * so no change notifications are needed.
         */
        private final List<String> commands;

        CommandAdapter(List<String> commands) {
            this.commands = commands;
        }

        @Override
        public CommandViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflated with attachToRoot false because RecyclerView attaches the row itself. The
            // row layout must contain tv_setting_title.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_value, parent, false);
            return new CommandViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(CommandViewHolder holder, int position) {
            holder.text.setText(commands.get(position));
        }

        @Override
        public int getItemCount() {
            return commands.size();
        }

        static class CommandViewHolder extends RecyclerView.ViewHolder {
            /**
             * Looked up once per row view, so each bind only sets the text.
             */
            final TextView text;

            CommandViewHolder(View itemView) {
                super(itemView);
                text = itemView.findViewById(R.id.tv_setting_title);
            }
        }
    }
}
