package com.lorsaria.photovideolocker.utils.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.lorsaria.photovideolocker.R;

/**
 * RecyclerView that swaps itself with an empty view while its adapter has no items. The adapter is
 * observed, so the swap follows every change the adapter reports.
 */
public class CustomRecyclerView extends RecyclerView {

    @Nullable
    private View emptyView;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkIfEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkIfEmpty();
        }
    };

    public CustomRecyclerView(@NonNull Context context) {
        super(context);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecyclerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Moves the observer from the old adapter to the new one, then updates the empty view.
     */
    @Override
    public void setAdapter(@Nullable Adapter adapter) {
        final Adapter<?> oldAdapter = getAdapter();
        if (oldAdapter != null) {
            oldAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        super.setAdapter(adapter);
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkIfEmpty();
    }

    /**
     * Sets the view shown instead of the list while there is nothing to show. Null removes it.
     */
    public void setEmptyView(@Nullable View emptyView) {
        this.emptyView = emptyView;
        checkIfEmpty();
    }

    /**
     * Fills the empty view's title, message and image, found by id inside the empty view. Does
     * nothing to the texts and image when no empty view is set.
     *
     * @param title     text for R.id.tvEmptyTitle
     * @param message   text for R.id.tvEmptyMessage
     * @param imageRes  drawable for R.id.ivEmptyImage
     * @param hideImage true to hide the image instead
     */
    public void setEmptyData(String title, String message, int imageRes, boolean hideImage) {
        if (emptyView != null) {
            final AppCompatTextView tvTitle = emptyView.findViewById(R.id.tvEmptyTitle);
            final AppCompatTextView tvMessage = emptyView.findViewById(R.id.tvEmptyMessage);
            final AppCompatImageView ivImage = emptyView.findViewById(R.id.ivEmptyImage);
            if (tvTitle != null) {
                tvTitle.setText(title);
            }
            if (tvMessage != null) {
                tvMessage.setText(message);
            }
            if (ivImage != null) {
                if (hideImage) {
                    ivImage.setVisibility(GONE);
                } else {
                    ivImage.setImageResource(imageRes);
                    ivImage.setVisibility(VISIBLE);
                }
            }
        }
        checkIfEmpty();
    }

    /**
     * With no adapter the list counts as empty. Without an empty view the list stays visible.
     */
    private void checkIfEmpty() {
        if (emptyView == null) {
            return;
        }
        final Adapter<?> adapter = getAdapter();
        final boolean empty = adapter == null || adapter.getItemCount() == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }
}
