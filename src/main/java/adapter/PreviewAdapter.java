package adapter;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.sw926.multiVideoSelect.ui.widget.PressedImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import elnolin.rest.phone.tdfwidgetmodule.R;

/**
 * Lists the selected items as thumbnails, the selected position marked. The host fills
 * {@link #selectedItems} and calls PreviewFragment.refresh(); the list is read live on each bind.
 */
public class PreviewAdapter extends RecyclerView.Adapter<PreviewAdapter.ViewHolder> {
    /**
     * The shared list of selected items (image or video Uris) that the host fills.
     */
    public static final List<Uri> selectedItems = new ArrayList<>();

    private final LayoutInflater inflater;
    private final ContentResolver resolver;
    private final OnItemClickListener listener;
    private int selectedPosition = -1;

    public PreviewAdapter(Context context, OnItemClickListener listener) {
        this.inflater = LayoutInflater.from(context);
        this.resolver = context.getContentResolver();
        this.listener = listener;
    }

    /**
     * Marks the item at position; -1 marks none.
     */
    public void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewHolder holder = new ViewHolder(inflater.inflate(R.layout.item_preview, parent, false));
        holder.thumbnail.setOnClickListener(v -> {
            int position = holder.getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                listener.onItemClick(position);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.thumbnail.setImageBitmap(decode(selectedItems.get(position)));
        holder.mark.setVisibility(position == selectedPosition ? View.VISIBLE : View.GONE);
    }

    /**
     * Reads the item's picture through the ContentResolver (file: and content: Uris); an item that
     * can't be read shows an empty thumbnail.
     */
    private Bitmap decode(Uri uri) {
        try (InputStream in = resolver.openInputStream(uri)) {
            return BitmapFactory.decodeStream(in);
        } catch (IOException e) {
            return null;
        }
    }

    @Override
    public int getItemCount() {
        return selectedItems.size();
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        final PressedImageView thumbnail;
        final View mark;

        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.preview_thumbnail);
            mark = itemView.findViewById(R.id.preview_selected_mark);
        }
    }
}
