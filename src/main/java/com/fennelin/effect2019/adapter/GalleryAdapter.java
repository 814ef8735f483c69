/*
 * A RecyclerView adapter over an array of strings. Every holder's view comes from createItemView,
 * is padded 4 dp and fixed at itemSize in both directions, and bindItemView then fills it from the
 * string at its position. Subclasses override those two hooks and may set itemSize in their
 * constructors. The size is read each time a holder is created, so it has to be set before the
 * list creates any holder. A tap passes the string at the holder's current position to the single
 * listener, if one is set.
 */
package com.fennelin.effect2019.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fennelin.effect2019.bitmap.BitmapLoader;
import com.fennelin.effect2019.other.DisplayUtil;

/**
 * One square item per string, tapped items reported with their string. Here each item shows the
 * asset thumbnail at that path; the other adapters change what an item shows.
 */
public class GalleryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, String str);
    }

    protected final String[] items;
    protected final Context context;
    /** Width and height of an item in px. */
    protected int itemSize;
    private OnRecyclerViewItemClickListener listener;

    public GalleryAdapter(String[] assetPaths, Context context) {
        this.items = assetPaths;
        this.context = context;
        this.itemSize = DisplayUtil.dip2px(context, 70);
    }

    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.listener = listener;
    }

    protected View createItemView() {
        ImageView image = new ImageView(context);
        image.setScaleType(ImageView.ScaleType.FIT_CENTER);
        return image;
    }

    /**
     * BitmapLoader decodes the asset at about the item's size, possibly up to twice that. If it
     * returns null, setImageBitmap(null) leaves the item empty.
     */
    protected void bindItemView(View view, String item) {
        ((ImageView) view).setImageBitmap(BitmapLoader.loadFromAsset(context, new int[]{itemSize, itemSize}, item));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = createItemView();
        int padding = DisplayUtil.dip2px(context, 4);
        view.setPadding(padding, padding, padding, padding);
        view.setLayoutParams(new RecyclerView.LayoutParams(itemSize, itemSize));
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        bindItemView(holder.itemView, items[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The position is read when the tap happens rather than kept from bind time,
                    // so it follows the holder if the list moves its items.
                    listener.onItemClick(v, items[holder.getAdapterPosition()]);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.length;
    }
}
