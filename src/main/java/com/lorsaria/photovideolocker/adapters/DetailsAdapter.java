/*
 * Shows vault entries as rows of the item_detail layout, each with a Glide-loaded thumbnail, a
 * type icon and a selection overlay driven by the entry's checked flag. Two lists are kept:
 * allData, the full list, and visibleItems, the rows the RecyclerView shows. They are the same
 * list object until a non-empty search through getFilter narrows visibleItems, and setItems joins
 * them again. Taps and long taps on a row go to ItemActionListener with the entry's index in
 * allData, and taps on the type icon go to IdentifierClickListener only when viewType is 0. Static
 * comparators order entries by name, size or creation time.
 */
package com.lorsaria.photovideolocker.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;
import com.lorsaria.photovideolocker.R;
import com.lorsaria.photovideolocker.datalayers.model.VaultData;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class DetailsAdapter extends RecyclerView.Adapter<DetailsAdapter.ViewHolder> implements Filterable {

    /**
     * Full list that searches run against; clearItems and removeItem change only this list.
     */
    private List<VaultData> allData = new ArrayList<>();
    /**
     * Rows shown and counted by getItemCount; this is allData itself except after a non-empty
     * search, when it is a new filtered list.
     */
    private List<VaultData> visibleItems = new ArrayList<>();
    private Context context;
    /**
     * Picks the binding branch in onBindViewHolder: 0 sets the icon from the extension, 1 always
     * shows the image icon, 2 the video icon, and any other value the document icon with a fixed
     * thumbnail.
     */
    private int viewType;
    private IdentifierClickListener identifierListener;
    private ItemActionListener itemActionListener;

    /**
     * Compares file names with String.compareTo, which is case-sensitive, so "Zoo" sorts before
     * "apple".
     */
    public static Comparator<VaultData> nameAscending = new Comparator<VaultData>() {
        public int compare(VaultData lhs, VaultData rhs) {
            return lhs.getFileName().compareTo(rhs.getFileName());
        }
    };


    /**
     * Swapping the arguments of nameAscending reverses the order, so names a, b, c come out c, b,
     * a.
     */
    public static Comparator<VaultData> nameDescending = new Comparator<VaultData>() {
        public int compare(VaultData object1, VaultData object2) {
            return object2.getFileName().compareTo(object1.getFileName());
        }
    };


    /**
     * Orders by the size value's own compareTo, largest first, since the right-hand argument is
     * compared first.
     */
    public static Comparator<VaultData> sizeDescending = new Comparator<VaultData>() {
        public int compare(VaultData left, VaultData right) {
            return right.getSize().compareTo(left.getSize());
        }
    };

    public static Comparator<VaultData> sizeAscending = new Comparator<VaultData>() {
        public int compare(VaultData left, VaultData right) {
            return left.getSize().compareTo(right.getSize());
        }
    };

    /**
     * Newest first, by the creation value's own compareTo; createdAscending below gives the
     * opposite order.
     */
    public static Comparator<VaultData> createdDescending = new Comparator<VaultData>() {
        public int compare(VaultData left, VaultData right) {
            return right.getCreatedAt().compareTo(left.getCreatedAt());
        }

    };
    public static Comparator<VaultData> createdAscending = new Comparator<VaultData>() {
        public int compare(VaultData left, VaultData right) {
            return left.getCreatedAt().compareTo(right.getCreatedAt());
        }

    };

    /**
     * Keeps the caller's list by reference for both allData and visibleItems, not a copy, so
     * clearItems and removeItem also change the caller's list.
     */
    public DetailsAdapter(Context context, List<VaultData> allData, int viewType, DetailsAdapter.IdentifierClickListener identifierClickListener, ItemActionListener itemActionListener) {
        this.context = context;
        this.allData = allData;

        this.visibleItems = allData;
        this.viewType = viewType;
        this.identifierListener = identifierClickListener;
        this.itemActionListener = itemActionListener;

    }

    /**
     * Leaves identifierListener null; its only user is the icon click that the viewType 0 branch
     * sets up.
     */
    public DetailsAdapter(Context context, List<VaultData> allData, int viewType, ItemActionListener itemActionListener) {
        this.context = context;
        this.allData = allData;
        this.visibleItems = allData;
        this.viewType = viewType;
        this.itemActionListener = itemActionListener;
    }

    /**
     * Picks the icon from how the extension string ends, case-sensitively: "mp4" gets the video
     * icon and "pdf" the document icon, and "JPG" also gets the document icon because only
     * lowercase endings are tested. The position captured for the click is the entry's index in
     * allData, as onBindViewHolder passes it.
     */
    private void bindIdentifier(final DetailsAdapter.ViewHolder holder, VaultData data, final int position) {
        String extension = data.getExtension();
        if (extension.endsWith("jpg")
                || extension.endsWith("jpeg")
                || extension.endsWith("bmp")
                || extension.endsWith("png")
                || extension.endsWith("gif")
                || extension.endsWith("tiff")
                || extension.endsWith("webp")
                || extension.endsWith("ico")) {
            holder.ivIdentifier.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_image_identifier));
        } else if (extension.endsWith("avi")
                || extension.endsWith("asf")
                || extension.endsWith("mov")
                || extension.endsWith("flv")
                || extension.endsWith("swf")
                || extension.endsWith("mpg")
                || extension.endsWith("mpeg")
                || extension.endsWith("mp4")
                || extension.endsWith("wmv")
                || extension.endsWith("3gp")
                || extension.endsWith("mkv")) {
            holder.ivIdentifier.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_video_identifier));
        } else {
            holder.ivIdentifier.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_document_identifier));
        }
        // The click reports the captured index to identifierListener, which only the five-argument
        // constructor sets.
        holder.ivIdentifier.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                identifierListener.onIdentifierClick(position);
            }
        });
    }

    /**
     * These three setters ignore data and position and set a fixed icon; unlike bindIdentifier,
     * they add no click handler.
     */
    private void setDocumentIdentifier(ViewHolder holder, VaultData data, final int position) {
        holder.ivIdentifier.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_document_identifier));
    }

    private void setImageIdentifier(ViewHolder holder, VaultData data, final int position) {
        holder.ivIdentifier.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_image_identifier));
    }

    private void setVideoIdentifier(ViewHolder holder, VaultData data, final int position) {
        holder.ivIdentifier.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_video_identifier));
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new Filter; android.widget.Filter runs performFiltering on a worker
        // thread and publishResults on the main thread.
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults results = new FilterResults();
                ArrayList<VaultData> filteredItems = new ArrayList<VaultData>();

                // If allData is null, it is rebuilt as a copy of the shown rows before matching.
                if (allData == null) {
                    allData = new ArrayList<VaultData>(visibleItems);
                }

                // An empty or null query returns allData itself, so after publishing, the shown
                // list is again the same object as the full list.
                if (constraint == null || constraint.length() == 0) {
                    results.count = allData.size();
                    results.values = allData;

                } else {
                    // Matching is a lowercase substring test on the file name: for the query "Im",
                    // "IMG_01.jpg" and "my_img.png" match and "photo.png" does not. Any name that
                    // passes startsWith also passes contains, so each entry is added at most once.
                    constraint = constraint.toString().toLowerCase();
                    for (int i = 0; i < allData.size(); i++) {
                        String fileName = allData.get(i).getFileName();
                        if (fileName.toLowerCase().startsWith(constraint.toString())) {
                            filteredItems.add(allData.get(i));
                        } else if (fileName.toLowerCase().contains(constraint.toString())) {
                            filteredItems.add(allData.get(i));
                        }
                    }

                    results.count = filteredItems.size();
                    results.values = filteredItems;
                }
                return results;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Swaps in the result list and redraws every row; allData is not changed.
                visibleItems = (ArrayList<VaultData>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    @Override
    public int getItemCount() {
        return visibleItems.size();
    }

    public interface ItemActionListener {
        void onItemClick(int position, View viewSelection);

        void onItemLongClick(int position, View viewSelection);
    }

    /**
     * While a search result is shown, visibleItems is a separate list and keeps its rows.
     */
    public void clearItems() {
        allData.clear();
        notifyDataSetChanged();
    }

    /**
     * Removes the first entry in allData that equals data by VaultData.equals; as with clearItems,
     * a separate search-result list is not changed.
     */
    public void removeItem(VaultData data) {
        allData.remove(data);
        notifyDataSetChanged();
    }

    /**
     * Returns the full list, not the searched one, and the adapter's own object, so the caller's
     * edits change the adapter's data.
     */
    public List<VaultData> getItems() {
        return allData;
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        final VaultData data = visibleItems.get(position);
        // The listeners index the whole list, which a search may have narrowed down.
        final int index = allData.indexOf(data);

        // Every branch loads into ivDetailImage with the no-document placeholder shown until Glide
        // finishes. Only viewType 0 wires the icon click with the allData index; branches 1 and 2
        // pass position to setters that ignore it.
        if (viewType == 0) {
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(holder.itemView.getContext()).load(data.getFilePath());
            requestBuilder.apply(new RequestOptions().placeholder(R.drawable.img_no_document_thumbnail));
            requestBuilder.into(holder.ivDetailImage);
            bindIdentifier(holder, data, index);

        } else if (viewType == 1) {
            setImageIdentifier(holder, data, position);
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(holder.itemView.getContext()).load(data.getFilePath());
            requestBuilder.apply(new RequestOptions().placeholder(R.drawable.img_no_document_thumbnail));
            requestBuilder.into(holder.ivDetailImage);
        } else if (viewType == 2) {
            setVideoIdentifier(holder, data, position);
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(holder.itemView.getContext()).load(data.getFilePath());
            requestBuilder.apply(new RequestOptions().placeholder(R.drawable.img_no_document_thumbnail));
            requestBuilder.into(holder.ivDetailImage);
        } else {
            // Document rows load the placeholder drawable itself in place of the file, so the
            // file's content is never read.
            setDocumentIdentifier(holder, data, position);
            RequestBuilder<Drawable> requestBuilder =
                    Glide.with(holder.itemView.getContext()).load(R.drawable.img_no_document_thumbnail);
            requestBuilder.apply(new RequestOptions().placeholder(R.drawable.img_no_document_thumbnail));
            requestBuilder.into(holder.ivDetailImage);
        }
        // Both branches set the visibility because holders are recycled; a reused row would
        // otherwise keep the overlay state of the entry it showed before.
        if (!data.isChecked()) {
            holder.viewSelection.setVisibility(View.GONE);
        } else {
            holder.viewSelection.setVisibility(View.VISIBLE);
        }
        // Listeners are set again on every bind so that a recycled row reports the index of its
        // current entry, not the one captured for its earlier entry.
        holder.ivIdentifierArc.setOnClickListener(null);
        holder.ivIdentifierArc.setOnLongClickListener(null);
        holder.ivIdentifierArc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemActionListener.onItemClick(index, holder.viewSelection);
            }
        });

        holder.ivIdentifierArc.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                itemActionListener.onItemLongClick(index, holder.viewSelection);
                // Returning true consumes the long press, so no click follows it.
                return true;
            }
        });

    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Every row uses the same layout; the viewType parameter is RecyclerView's and hides the
        // adapter's viewType field here.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_detail, parent, false);
        return new ViewHolder(view);
    }

    public interface IdentifierClickListener {
        void onIdentifierClick(int position);
    }

    /**
     * The shown list becomes dataList too, so rows never show entries that a reload has replaced,
     * and a search shown before is dropped.
     */
    public void setItems(List<VaultData> dataList) {
        allData = dataList;
        visibleItems = dataList;
        notifyDataSetChanged();
    }

    /**
     * The four fields are package-visible so DetailsAdapter$ViewHolder_ViewBinding can assign
     * them.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.ivDetailImage)
        AppCompatImageView ivDetailImage;

        @BindView(R.id.ivIdentifierArc)
        AppCompatImageView ivIdentifierArc;

        @BindView(R.id.ivIdentifier)
        AppCompatImageView ivIdentifier;

        @BindView(R.id.viewSelection)
        View viewSelection;

        public ViewHolder(View itemView) {
            super(itemView);
            // Binding runs here, before onBindViewHolder reads any field; without it the fields
            // would stay null.
            ButterKnife.bind(this, itemView);

        }
    }
}
