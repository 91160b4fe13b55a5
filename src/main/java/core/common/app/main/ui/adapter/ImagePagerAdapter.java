/*
 * Each page is inflated fresh when the pager asks for it, added to the container and returned as
 * its own key. So isViewFromObject is an identity check and destroyItem just removes that view.
 * Items must be CalveRelFile or String: any other type throws ClassCastException when its page is
 * built.
 */
package core.common.app.main.ui.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.viewpager.widget.PagerAdapter;

import cn.com.jalnenor.azdome.constant.CalveRelFile;
import cn.com.jalnenor.azdome.ui.widgets.view.ScaleImageView;

import com.blackview.calverel.vietmap.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.List;

/**
 * Full-screen pages of photos, each with a spinner until its photo is there: a camera file
 * (CalveRelFile) loads from its URL on the camera, a text item is the local path or URL itself.
 */
public class ImagePagerAdapter extends PagerAdapter {

    private final Context context;
    private final List<?> items;

    public ImagePagerAdapter(Context context, List<?> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        // The count is read live from the caller's list, so changing that list needs
        // notifyDataSetChanged before the pager sees it.
        return items.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Inflated with no parent; the view gets its layout params when it is added to the
        // container below.
        View itemView = View.inflate(context, R.layout.item_cam_picture, null);
        ScaleImageView imageView = itemView.findViewById(R.id.pv_pic);
        final ProgressBar progressBar = itemView.findViewById(R.id.pb_pic_browse);
        Object item = items.get(position);
        // A camera file loads from its getUrl(), while a String is handed to Glide as it is, so it
        // may be a local path or a URL.
        Glide.with(context).load(item instanceof CalveRelFile ? ((CalveRelFile) item).getUrl() : (String) item)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // Returning false lets Glide still put the image into the view; the
                        // listener only hides the spinner.
                        return false;
                    }

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        progressBar.setVisibility(View.GONE);
                        // On failure the spinner is hidden too, so a photo that cannot load leaves
                        // a page with no spinner rather than one that spins forever.
                        return false;
                    }
                })
                .into(imageView);
        // The view must be in the container before it is returned, or the pager has nothing to
        // show for this position.
        container.addView(itemView);
        return itemView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // object is the view that instantiateItem returned for this position.
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
