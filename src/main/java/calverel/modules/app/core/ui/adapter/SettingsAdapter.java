package calverel.modules.app.core.ui.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import calverel.lib.base.util.PrefsHelper;
import common.core.app.data.util.NovaSettingUtils;

import cn.com.jalnenor.azdome.global.CalveRelApplication;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamRecyItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.NovaCamSettingItemBean;
import cn.com.jalnenor.azdome.model.bean.cam.NovaSetting.getbean.NovaCamGetItem;

import com.blackview.calverel.vietmap.R;

import java.util.List;

/**
 * The Nova settings list: one row per item with its title and the option the camera is set to.
 * The current value is the option index stored in the preferences under the cmd (written from the
 * 3014 status and by the option screen), shown as that option's label.
 */
public class SettingsAdapter extends RecyclerView.Adapter<SettingsAdapter.SettingViewHolder> {

    private final List<NovaCamGetItem> items;
    private final List<NovaCamSettingBean> settings;
    private final PrefsHelper prefs = new PrefsHelper(CalveRelApplication.getAppContext(), true);
    private OnItemClickListener listener;

    public SettingsAdapter(List<NovaCamGetItem> items, List<NovaCamSettingBean> settings) {
        this.items = items;
        this.settings = settings;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public SettingViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_setting_value, parent, false);
        return new SettingViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(SettingViewHolder holder, int position) {
        NovaCamGetItem item = items.get(position);
        holder.title.setText(item.getNova_Name());
        holder.value.setText(currentValue(item.getNova_Cmd()));
        // position is the row in this adapter, taken at bind time: the list is wrapped with a
        // header, so the holder's own position would be shifted.
        holder.itemView.setOnClickListener(v -> {
            if (listener != null) {
                listener.onItemClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * The label of the stored option, or "" when nothing is stored or no option has that index.
     */
    private String currentValue(int cmd) {
        String stored = prefs.getString(Integer.toString(cmd), null);
        if (stored == null) {
            return "";
        }
        NovaCamSettingItemBean option = NovaSettingUtils.getItem(settings, cmd, Integer.parseInt(stored));
        if (option == null || option.getId() == null) {
            return "";
        }
        return new NovaCamRecyItemBean(option.getIndex(), option.getId(), false).getmId();
    }

    public interface OnItemClickListener {
        void onItemClick(int pos);
    }

    static class SettingViewHolder extends RecyclerView.ViewHolder {
        final TextView title;
        final TextView value;

        SettingViewHolder(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.tv_setting_title);
            value = itemView.findViewById(R.id.tv_setting_value);
        }
    }
}
