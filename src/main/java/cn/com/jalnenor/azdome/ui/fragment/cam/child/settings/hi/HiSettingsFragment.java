/*
 * initData flattens hiSettingTopics into rows: a header for each topic, followed by its items. The
 * Wi-Fi pair goes where the camera lists Wifi, or at the end under topic 0. RowAdapter chooses a
 * layout for each row and wires its clicks. Switches go to onSwitchChanged; value rows go to
 * onRowClicked, which opens HiSSIDActivity or a choice dialog. A change is written into
 * changedValues and onto the row before it is sent. A putBack snapshot taken just before that
 * write restores both if the camera refuses.
 */
package cn.com.jalnenor.azdome.ui.fragment.cam.child.settings.hi;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.calverel.setting.CalveRelSettingsPresenter;
import app.camera.adapter.ResolutionAdapter;
import calverel.lib.app.camera.model.wifi.WifiSettingsHolder;
import calverel.modules.common.mvp.base.BaseFragment;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiGetSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.HiSettingListBean;
import cn.com.jalnenor.azdome.model.bean.cam.HiSetting.ResolutionBean;
import cn.com.jalnenor.azdome.ui.activity.cam.setting.HiSSIDActivity;

import com.blackview.calverel.vietmap.R;
import com.gyf.barlibrary.ImmersionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Settings screen for a Hi camera. The rows are the topics and items the live screen loaded into
 * CalveRelApplication.hiSettingTopics, with the values of hiCurrentValues. An item whose Switch is
 * "1" is an on/off switch; the other items show their value and, where the choices are known,
 * open a list to pick from. A change goes to the camera through CalveRelSettingsPresenter, which
 * shows the result; a row the camera does not take goes back to its value. The camera's "Wifi"
 * item becomes two rows, Wi-Fi name and Wi-Fi password, which open HiSSIDActivity.
 */
public class HiSettingsFragment extends BaseFragment {

    private static final int TYPE_HEADER = 0;
    private static final int TYPE_VALUE = 1;
    private static final int TYPE_SWITCH = 2;

    /**
     * Flat list shown by RowAdapter, in topic order; every position used by clicks and putBack
     * indexes into it.
     */
    private final List<HiSettingBean> rows = new ArrayList<>();
    /**
     * Values set from this screen, by cmd; they replace the ones in hiCurrentValues.
     */
    private final Map<Integer, String> changedValues = new HashMap<>();
    private final CalveRelSettingsPresenter presenter = new CalveRelSettingsPresenter();
    private RowAdapter adapter;
    /**
     * These two rows are recognised by reference, since both are built with cmd 0.
     */
    private HiSettingBean wifiNameRow;
    private HiSettingBean wifiPasswordRow;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_hi_setting;
    }

    @Override
    protected void initImmersionBar() {
        super.initImmersionBar();
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(false)
                .fitsSystemWindows(true)
                .statusBarColor(R.color.ic_connection_cam).init();
    }

    @Override
    protected void initData() {
        super.initData();
        // Resetting rows and wifiNameRow lets initData run again without appending a second copy.
        rows.clear();
        wifiNameRow = null;
        for (HiSettingListBean.MainTopicBean topic : CalveRelApplication.hiSettingTopics) {
            HiSettingBean header = new HiSettingBean(topic.getSubTopic());
            rows.add(header);
            if (topic.getSubItem() == null) {
                continue;
            }
            for (HiSettingListBean.SubItemBean item : topic.getSubItem()) {
                if ("Wifi".equals(item.getName())) {
                    // The camera's own Wifi item is not shown; the two Wi-Fi rows take its place
                    // under the same header.
                    addWifiRows(header.getId());
                } else {
                    rows.add(new HiSettingBean(header.getId(), item.getItem(), item.getCmd(), item.getName(), item.getSwitch()));
                }
            }
        }
        // If no topic listed Wifi, the Wi-Fi rows are still added, at the end with topic id 0.
        if (wifiNameRow == null) {
            addWifiRows(0);
        }
    }

    private void addWifiRows(int topicId) {
        // Switch "0" makes both value rows; the last argument is the SSID from WifiSettingsHolder
        // for the name row and null for the password row.
        wifiNameRow = new HiSettingBean(topicId, 0, 0, getString(R.string.layout_wifi_name_hint), "0",
                WifiSettingsHolder.wifiSettings.getWifissid());
        wifiPasswordRow = new HiSettingBean(topicId, 0, 0, getString(R.string.layout_wifi_password_title), "0", null);
        rows.add(wifiNameRow);
        rows.add(wifiPasswordRow);
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        RecyclerView recyclerView = view.findViewById(R.id.rv_hi_setting);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        adapter = new RowAdapter();
        recyclerView.setAdapter(adapter);
    }

    /**
     * The camera's value of the setting: the one set here, else the last entry with this cmd in
     * hiCurrentValues, else null.
     */
    private String currentValue(int cmd) {
        // A value set on this screen wins over the camera's list until putBack removes it.
        if (changedValues.containsKey(cmd)) {
            return changedValues.get(cmd);
        }
        String value = null;
        for (HiGetSettingBean.CurrentValuesBean currentValue : CalveRelApplication.hiCurrentValues) {
            if (currentValue.getCmd() == cmd) {
                value = currentValue.getId();
            }
        }
        return value;
    }

    private void onRowClicked(int position) {
        HiSettingBean row = rows.get(position);
        // Reference comparison: the two Wi-Fi rows open HiSSIDActivity in name or password mode,
        // and every other value row tries the choice dialog.
        if (row == wifiNameRow) {
            openSsidScreen("ssidactivity");
        } else if (row == wifiPasswordRow) {
            openSsidScreen("passwordactivity");
        } else {
            showChoices(position, row);
        }
    }

    private void openSsidScreen(String mode) {
        Intent intent = new Intent(activity, HiSSIDActivity.class);
        intent.putExtra("arg_key_hi_setting", mode);
        startActivity(intent);
        activity.overridePendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_from_left);
    }

    private void onSwitchChanged(int position, boolean checked) {
        HiSettingBean row = rows.get(position);
        String value = checked ? "1" : "0";
        // The snapshot is taken before changedValues is written, so it holds the state from before
        // this click.
        Runnable putBack = putBack(position, row);
        changedValues.put(row.getCmd(), value);
        // The switch has already flipped on screen; if the camera refuses, putBack redraws the row
        // from the restored value.
        presenter.setSetting(row.getCmd(), position, value, checked, putBack);
    }

    /** Puts the row back to the value it shows now; run when the camera does not take a new one. */
    private Runnable putBack(int position, HiSettingBean row) {
        // changed records whether an entry existed, so that put-back can either restore it or
        // remove it and let currentValue fall back to hiCurrentValues.
        boolean changed = changedValues.containsKey(row.getCmd());
        String value = changedValues.get(row.getCmd());
        String title = row.getItem_title();
        // Example: the camera reports "0" and the switch is turned on; changed was false, so a
        // refusal removes the "1" entry and the row redraws as off.
        return () -> {
            if (changed) {
                changedValues.put(row.getCmd(), value);
            } else {
                changedValues.remove(row.getCmd());
            }
            row.setItem_title(title);
            adapter.notifyItemChanged(position);
        };
    }

    /**
     * The values the camera takes for the setting, or null when they are not known here: the
     * resolutions the live screen read from the camera, and the value lists it compares the
     * camera's REC_SPLIT_TIME, SCREEN_DORMANT, GSR_SENSITIVITY, GSR_PARKING and LAPSE_INTERVAL with.
     */
    private String[] choicesOf(int cmd) {
        switch (cmd) {
            case 1002:
                return AppConstants.CameraConfig.resolutionList;
            case 1013:
            case 1014:
                return getResources().getStringArray(R.array.hi_sensitivity_list_en);
            case 1017:
                return getResources().getStringArray(R.array.hi_reduction_list_s);
            case 1018:
            case 1021:
                return getResources().getStringArray(R.array.hi_duration_list_en);
            default:
                return null;
        }
    }

    private void showChoices(int position, HiSettingBean row) {
        int cmd = row.getCmd();
        String[] values = choicesOf(cmd);
        // A setting with no known list ignores the click, so its row only shows its value.
        if (values == null) {
            return;
        }
        String current = currentValue(cmd);
        // For 1002, the resolution, with no value yet, the live screen's current resolution marks
        // the choice instead.
        if (current == null && cmd == 1002) {
            current = AppConstants.CameraConfig.resolution;
        }
        List<ResolutionBean> choices = new ArrayList<>();
        for (String value : values) {
            // The live screen's resolution array has empty slots until the camera has answered.
            if (value != null) {
                // equals is false when current is null, so then no choice is marked.
                choices.add(new ResolutionBean(activity, value, value.equals(current)));
            }
        }
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        ResolutionAdapter choiceAdapter = new ResolutionAdapter(choices);
        list.setAdapter(choiceAdapter);
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(row.getName())
                .setView(list)
                .create();
        choiceAdapter.setOnResolutionSelectedListener((beans, view, index) -> {
            // The dialog closes first; the row changes at once and the camera's answer arrives
            // later.
            dialog.dismiss();
            ResolutionBean choice = beans.get(index);
            String value = choice.getResolution();
            // One model shows 2160P30 under this label; the camera takes the value (as on the live
            // screen).
            if ("4K UHD".equals(value)) {
                value = "2160P30";
            }
            if (cmd == 1002) {
                // The picked index also becomes the live screen's resolutionPos.
                AppConstants.CameraConfig.resolutionPos = index;
            }
            // Snapshot before the writes below, so a refusal brings back the old title and
            // changedValues entry.
            Runnable putBack = putBack(position, row);
            changedValues.put(cmd, value);
            // The row shows the choice's display text, while changedValues keeps the value sent,
            // which differs for 4K UHD.
            row.setItem_title(choice.getResolutionText());
            adapter.notifyItemChanged(position);
            // The fourth argument is true unless the value is "OFF", matching checked for a
            // switch.
            presenter.setSetting(cmd, index, value, !"OFF".equals(value), putBack);
        });
        dialog.show();
    }

    private class RowAdapter extends RecyclerView.Adapter<RowHolder> {

        @Override
        public int getItemViewType(int position) {
            HiSettingBean row = rows.get(position);
            if (row.getSubTopic() != null) {
                return TYPE_HEADER;
            }
            return "1".equals(row.getSwitch()) ? TYPE_SWITCH : TYPE_VALUE;
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            int layout;
            if (viewType == TYPE_HEADER) {
                layout = R.layout.item_setting_header;
            } else if (viewType == TYPE_SWITCH) {
                layout = R.layout.item_setting_switch;
            } else {
                layout = R.layout.item_setting_value;
            }
            return new RowHolder(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
        }

        @Override
        public void onBindViewHolder(RowHolder holder, int position) {
            HiSettingBean row = rows.get(position);
            // The type is recomputed from the row, so it matches the layout onCreateViewHolder
            // inflated for this position.
            int viewType = getItemViewType(position);
            if (viewType == TYPE_HEADER) {
                holder.header.setText(row.getSubTopic());
                return;
            }
            holder.title.setText(row.getName());
            if (viewType == TYPE_SWITCH) {
                String value = currentValue(row.getCmd());
                // "1", or "ON" in any case, counts as on; a null value, when the camera sent none,
                // shows off.
                holder.switchView.setChecked("1".equals(value) || "ON".equalsIgnoreCase(value));
                // A click listener rather than a change listener, so the setChecked above sends
                // nothing when rows are rebound.
                holder.switchView.setOnClickListener(v -> onSwitchChanged(position, holder.switchView.isChecked()));
                return;
            }
            // A null item_title shows as blank, so a recycled view keeps no old text.
            holder.value.setText(row.getItem_title() != null ? row.getItem_title() : "");
            holder.itemView.setOnClickListener(v -> onRowClicked(position));
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final TextView header;
        final TextView title;
        final TextView value;
        final SwitchCompat switchView;

        /**
         * A field whose id is not in the inflated layout stays null; onBindViewHolder uses only
         * the fields of the row's type.
         */
        RowHolder(View itemView) {
            super(itemView);
            header = itemView.findViewById(R.id.tv_setting_header);
            title = itemView.findViewById(R.id.tv_setting_title);
            value = itemView.findViewById(R.id.tv_setting_value);
            switchView = itemView.findViewById(R.id.sc_setting_switch);
        }
    }
}
