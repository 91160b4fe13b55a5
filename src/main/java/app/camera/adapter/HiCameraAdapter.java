/*
 * Shows a camera's file list in a RecyclerView in which date-title entries and file entries sit in
 * one list, with isTime() telling them apart. getItemViewType maps each entry to 0 or 1,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder fills it. Title rows get
 * only their text. File rows get a Glide thumbnail, lock, live and front/rear icons, and click
 * forwarding to the listener. The shared selectMode flag, flipped by setSelectMode, swaps the
 * front/rear icon for a check mark and shows a label when the file already exists under
 * FileUtils.ROOT_PATH, in a folder chosen from the hosting activity's current fragment name.
 */
package app.camera.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.common.util.FileUtils;

import cn.com.jalnenor.azdome.constant.AppConstants;
import cn.com.jalnenor.azdome.model.bean.hi.HiCameraDevice;
import cn.com.jalnenor.azdome.ui.activity.cam.hi.HiCameraPhotosActivity;

import com.blackview.calverel.vietmap.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;
import java.util.List;

public class HiCameraAdapter extends RecyclerView.Adapter<HiCameraAdapter.HiBaseViewHolder> {
    /**
     * When true, file rows show the selection check and the already-saved label instead of the
     * front/rear icon; it changes only through setSelectMode, which rebinds every row.
     */
    private boolean selectMode;
    private Context context;
    private OnHiItemClickListener listener;
    /**
     * Backing list shared with the caller; title entries and file entries are interleaved, so
     * positions count both kinds.
     */
    private List<HiCameraDevice> devices;
    /**
     * Checked with contains, so one filter string can name several file types; it must be non-null
     * for any file row to bind.
     */
    private String typeFilter;

    public HiCameraAdapter(Context context, List<HiCameraDevice> devices, String typeFilter) {
        this.context = context;
        this.devices = devices;
        this.typeFilter = typeFilter;
    }

    /**
     * Swaps a null list for a new empty one and keeps it, so callers always get a list they can
     * add to; they still have to notify the adapter after changing it.
     */
    public List<HiCameraDevice> getDevices()
    {
        if(devices == null)
        {
            devices = new ArrayList<>();
        }
        return devices;
    }

    @Override
    public void onBindViewHolder(HiBaseViewHolder holder, final int position) {
        final HiCameraDevice device = devices.get(position);
        // Title rows carry only titleText, so nothing else is bound for them; their other holder
        // fields are null.
        if (device.isTime()) {
            holder.titleText.setText(device.getStrNameTime());
        } else {
            // The placeholder fills the cell while loading and stays if the load fails; results
            // are cached both on disk and in memory.
            RequestOptions options = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.mipmap.ic_placeholder)
                    .error(R.mipmap.ic_placeholder)
                    .skipMemoryCache(false)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .priority(Priority.HIGH);
            RequestBuilder<Drawable> requestBuilder = Glide.with(context).load(device.getStrUrlImg());
            requestBuilder.apply(options);
            // Glide first shows a copy at 20 percent of the target size, then replaces it with the
            // full image.
            requestBuilder.thumbnail(0.2f);
            requestBuilder.into(holder.thumbnail);

            if (device.isLock()) {
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lockIcon.setVisibility(View.GONE);
            }

            // The plain video badge is always hidden here, but the view is still passed to the
            // click listener.
            holder.videoIcon.setVisibility(View.GONE);

            // The live badge shows when the filter names the video or emergency type, and is
            // hidden for other lists such as photos.
            if (typeFilter.contains(AppConstants.FileTypeNames.VIDEO) || typeFilter.contains(AppConstants.FileTypeNames.EMERGENCY)) {
                holder.hiLiveIcon.setVisibility(View.VISIBLE);
            } else {
                holder.hiLiveIcon.setVisibility(View.GONE);
            }
            holder.liveTimeText.setVisibility(View.VISIBLE);
            holder.liveTimeText.setText(device.getStrLiveTime());
            // For this model the front/rear icon comes from the file name: a name ending in
            // _b.mp4, in any letter case, gets the rear icon, and any other name gets the front
            // icon. A null name leaves the icon as the recycled view had it.
            if ("VIETMAP_R99".equals(AppConstants.deviceName)) {
                if (device.getStrFileName() != null) {
                    if (device.getStrFileName().toLowerCase().endsWith("_b.mp4")) {
                        holder.hiIcon.setImageResource(R.mipmap.ic_hifile_r);
                    } else {
                        holder.hiIcon.setImageResource(R.mipmap.ic_hifile_f);
                    }
                }
            } else {
                // Other models pick the icon from the camera index instead: 0 gets the front icon,
                // and any value other than 0 or 3 gets the rear icon.
                if (device.getCamera() == 3) {
                    // 3 hides the icon
                    holder.hiIcon.setVisibility(View.GONE);
                }
                else {
                    holder.hiIcon.setVisibility(View.VISIBLE);
                    if (device.getCamera() == 0) {
                        holder.hiIcon.setImageResource(R.mipmap.ic_hifile_f);
                    } else {
                        holder.hiIcon.setImageResource(R.mipmap.ic_hifile_r);
                    }
                }

            }
            // Outside select mode the check and repeat label are hidden and the front/rear icon
            // comes back, except for camera index 3, which stays hidden.
            if (!selectMode) {
                holder.selectIcon.setVisibility(View.GONE);
                holder.repeatLabel.setVisibility(View.GONE);
                if (device.getCamera() != 3) {
                    holder.hiIcon.setVisibility(View.VISIBLE);
                }
            } else {
                // In select mode the check mark takes the front/rear icon's place and shows
                // checked or unchecked from the device's own select flag.
                holder.selectIcon.setVisibility(View.VISIBLE);
                holder.hiIcon.setVisibility(View.GONE);

                if (device.getSelect()) {
                    holder.selectIcon.setImageResource(R.mipmap.cycle_checked);
                } else {
                    holder.selectIcon.setImageResource(R.mipmap.cycle_uncheck);
                }

                // Requires the adapter's context to be this activity; any other context throws
                // ClassCastException when a file row binds in select mode.
                HiCameraPhotosActivity activity = (HiCameraPhotosActivity) this.context;
                if ("VIETMAP_R99".equals(AppConstants.deviceName)) {
                    // Fragment names map to tab indexes. A name not listed leaves curItem at -1,
                    // so no case runs and repeatLabel keeps whatever visibility the recycled view
                    // had.
                    int curItem = -1;
                    switch (activity.getCurrentFragmentName()) {
                        case "G110_fragment_0":
                            curItem = 0;
                            break;
                            case "G110_fragment_1":
                                curItem = 1;
                                break;
                        case "G110_fragment_2":
                            curItem = 2;
                            break;
                        case "G110_fragment_3":
                            curItem = 3;
                            break;
                    }
                    // The label marks files already saved locally, and each tab checks its own
                    // folder, with tabs 2 and 3 adding a P_ prefix. Example: on G110_fragment_2, a
                    // file named A.mp4 is looked up as ROOT_PATH + /Movie/P_A.mp4.
                    switch (curItem) {
                        case 0:
                            holder.repeatLabel.setVisibility(FileUtils.fileExists(FileUtils.ROOT_PATH + "/Movie/" + device.getStrFileName()) ? View.VISIBLE : View.GONE);
                            break;
                        case 1:
                            holder.repeatLabel.setVisibility(FileUtils.fileExists(FileUtils.ROOT_PATH + "/Ro/" + device.getStrFileName()) ? View.VISIBLE : View.GONE);
                            break;
                        case 2:
                            holder.repeatLabel.setVisibility(FileUtils.fileExists(FileUtils.ROOT_PATH + "/Movie/P_" + device.getStrFileName()) ? View.VISIBLE : View.GONE);
                            break;
                        case 3:
                            holder.repeatLabel.setVisibility(FileUtils.fileExists(FileUtils.ROOT_PATH + "/Ro/P_" + device.getStrFileName()) ? View.VISIBLE : View.GONE);
                            break;
                    }
                } else {
                    // G40 models have two tabs, mapped to the Movie and Ro folders.
                    if (AppConstants.deviceName.contains("G40")) {
                        int curItem = -1;
                        switch (activity.getCurrentFragmentName()) {
                            case "CameraFragment":
                                curItem = 0;
                                break;
                            case "VideoFragment":
                                curItem = 1;
                                break;
                        }
                        switch (curItem) {
                            case 0:
                                holder.repeatLabel.setVisibility(FileUtils.fileExists(FileUtils.ROOT_PATH + "/Movie/" + device.getStrFileName()) ? View.VISIBLE : View.GONE);
                                break;
                            case 1:
                                holder.repeatLabel.setVisibility(FileUtils.fileExists(FileUtils.ROOT_PATH + "/Ro/" + device.getStrFileName()) ? View.VISIBLE : View.GONE);
                                break;
                        }
                    } else {
                        // All remaining models have three tabs: camera photos in Photo, videos in
                        // Movie and emergency files in Ro.
                        int curItem = -1;
                        switch (activity.getCurrentFragmentName()) {
                            case "CameraFragment":
                                curItem = 0;
                                break;
                            case "VideoFragment":
                                curItem = 1;
                                break;
                            case "EmergencyFragment":
                                curItem = 2;
                                break;
                        }
                        switch (curItem) {
                            case 0:
                                holder.repeatLabel.setVisibility(FileUtils.fileExists(FileUtils.ROOT_PATH + "/Photo/" + device.getStrFileName()) ? View.VISIBLE : View.GONE);
                                break;
                            case 1:
                                holder.repeatLabel.setVisibility(FileUtils.fileExists(FileUtils.ROOT_PATH + "/Movie/" + device.getStrFileName()) ? View.VISIBLE : View.GONE);
                                break;
                            case 2:
                                holder.repeatLabel.setVisibility(FileUtils.fileExists(FileUtils.ROOT_PATH + "/Ro/" + device.getStrFileName()) ? View.VISIBLE : View.GONE);
                                break;
                        }
                    }
                }
            }
            // The position is read at click time with getAdapterPosition rather than captured at
            // bind time, so it follows later inserts or removals. The listener must be set before
            // the first click.
            holder.itemView.setOnClickListener(v -> {
                listener.onItemClicked(holder.getAdapterPosition(), devices, holder.thumbnail, holder.videoIcon);
            });
        }
    }

    @Override
    public HiBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Types come from getItemViewType: 0 inflates a title row and 1 inflates a file row.
        LayoutInflater inflater = LayoutInflater.from(context);
        switch (viewType) {
            case 0:
                return new HiTitleViewHolder(inflater.inflate(R.layout.item_recycler_camera_title, parent, false));
            case 1:
                return new HiItemViewHolder(inflater.inflate(R.layout.item_recycler_camera_title_, parent, false));
            default:
                break;
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        // Title entries get type 0 and files get type 1, which must stay in step with the cases in
        // onCreateViewHolder.
        if (devices.get(position).isTime()) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public void onBindViewHolder(HiBaseViewHolder holder, int position, List<Object> payloads) {
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            onBindViewHolder(holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return devices.size();
    }

    public void setOnItemClickListener(OnHiItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Unboxes the Boolean, so passing null throws; notifyDataSetChanged rebinds every visible row
     * so the icons switch at once.
     */
    public void setSelectMode(Boolean selectMode) {
        this.selectMode = selectMode;
        notifyDataSetChanged();
    }

    /**
     * Receives the adapter position, the full list, and the row's thumbnail and video badge views.
     */
    public interface OnHiItemClickListener {
        void onItemClicked(int position, List<?> devices, ImageView imageView, ImageView videoIcon);
    }

    /**
     * Holds the view references for both row kinds; each subclass fills only the fields its layout
     * has and leaves the others null.
     */
    public class HiBaseViewHolder extends RecyclerView.ViewHolder {
        TextView repeatLabel;
        TextView titleText;
        TextView liveTimeText;
        ImageView thumbnail;
        ImageView videoIcon;
        ImageView lockIcon;
        ImageView selectIcon;
        ImageView hiIcon;
        ImageView hiLiveIcon;


        HiBaseViewHolder(View itemView) {
            super(itemView);
        }
    }

    public class HiTitleViewHolder extends HiBaseViewHolder {
        HiTitleViewHolder(View itemView) {
            super(itemView);
            this.titleText = itemView.findViewById(R.id.item_title_time);
        }
    }

    /**
     * Looks up all file-row views once at creation, so binding does not repeat findViewById calls.
     */
    public class HiItemViewHolder extends HiBaseViewHolder {
        HiItemViewHolder(View itemView) {
            super(itemView);
            this.thumbnail = itemView.findViewById(R.id.iv_item_image);
            this.videoIcon = itemView.findViewById(R.id.gallery_video);
            this.selectIcon = itemView.findViewById(R.id.gallery_selected);
            this.repeatLabel = itemView.findViewById(R.id.gallery_rep);
            this.liveTimeText = itemView.findViewById(R.id.gallery_hi_live_time);
            this.hiIcon = itemView.findViewById(R.id.gallery_hi);
            this.hiLiveIcon = itemView.findViewById(R.id.gallery_hi_live);
            this.lockIcon = itemView.findViewById(R.id.gallery_video_lock);
        }
    }

}
