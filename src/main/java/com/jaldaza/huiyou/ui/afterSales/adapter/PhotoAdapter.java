/*
 * Shows the chosen photos followed, while fewer than maxCount, by an add tile. setImages copies
 * the given list and appends a blank ImageItem to stand for the add tile, and getImages strips it
 * again. Each holder records its index at bind time, or -1 for the add tile, and passes it to
 * OnPhotoClickListener on tap. Photos are drawn through ImagePicker's configured image loader,
 * which is given the context cast to an Activity.
 */
package com.jaldaza.huiyou.ui.afterSales.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.qlkj.shoper.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoAdapter extends RecyclerView.Adapter<PhotoAdapter.PhotoViewHolder>
{
    private Context context;
    private LayoutInflater inflater;
    private OnPhotoClickListener listener;
    private List<ImageItem> images;
    private int maxCount;
    private boolean hasAddButton;

    public void setListener(OnPhotoClickListener listener)
    {
        this.listener = listener;
    }

    public void setImages(List<ImageItem> files)
    {
        // Copied so that appending the placeholder does not change the caller's list.
        images = new ArrayList<>(files);
        // Below the limit an empty placeholder item is appended to show the add button
        if (getItemCount() < maxCount)
        {
            images.add(new ImageItem());
            hasAddButton = true;
        }
        else
        {
            hasAddButton = false;
        }
        notifyDataSetChanged();
    }

    public List<ImageItem> getImages()
    {
        // Drops the trailing placeholder; without the add tile the internal list itself is
        // returned.
        return hasAddButton ? new ArrayList<>(images.subList(0, images.size() - 1)) : images;
    }

    public PhotoAdapter(Context context, List<ImageItem> files, int maxCount)
    {
        this.context = context;
        this.maxCount = maxCount;
        this.inflater = LayoutInflater.from(context);
        // maxCount must be set before this call, since setImages compares against it to decide on
        // the add tile.
        setImages(files);
    }

    @Override
    public PhotoViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        return new PhotoViewHolder(inflater.inflate(R.layout.item_regoods_photo, parent, false));
    }

    @Override
    public void onBindViewHolder(PhotoViewHolder holder, int position)
    {
        holder.bind(position);
    }

    @Override
    public int getItemCount()
    {
        return images.size();
    }

    public class PhotoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private ImageView image;
        private int position;

        public PhotoViewHolder(View itemView)
        {
            super(itemView);
            image = (ImageView) itemView.findViewById(R.id.iv_item_photo);
        }

        /**
         * The click listener is attached on each bind, and the position stored below decides what
         * a tap reports.
         */
        public void bind(int position)
        {
            itemView.setOnClickListener(this);
            ImageItem file = images.get(position);
            // The last item is the add tile only when hasAddButton is true; at maxCount the last
            // item is a real photo.
            if (hasAddButton && position == getItemCount() - 1)
            {
                image.setImageResource(R.mipmap.ic_image_add);
                // -1 tells the listener the add tile was tapped rather than a photo.
                this.position = -1;
            }
            else
            {
                // The cast requires the adapter's context to be an Activity.
                ImagePicker.getInstance().getImageLoader().displayImage((Activity)context, file.path, image, 0, 0);
                this.position = position;
            }
        }

        @Override
        public void onClick(View v)
        {
            if (listener != null)
            {
                // Reports the index captured at bind time, or -1 for the add tile.
                listener.onItemClick(v, position);
            }
        }
    }

    /**
     * Receives taps on a photo, with its index into getImages, or on the add tile, with -1.
     */
    public interface OnPhotoClickListener
    {
        void onItemClick(View view, int position);
    }
}
