package com.jallatec.hdxw.recyclerview;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Row holder for BaseListAdapter: binding and row clicks are handled by the holder itself.
 */
public abstract class BaseViewHolder extends RecyclerView.ViewHolder {

    public BaseViewHolder(View itemView) {
        super(itemView);
        // A plain listener, not "implements OnClickListener", so a subclass onClick cannot
        // silently replace this wiring.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition is read at click time, not bind time, so a row moved since
                // binding reports where it is now.
                int position = getAdapterPosition();
                // NO_POSITION while the row is being removed or before the next layout
                if (position != RecyclerView.NO_POSITION) {
                    // Every row click reaches subclasses only through onItemClick, already
                    // filtered to a valid position.
                    onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Called by BaseListAdapter with the adapter position of this row.
     */
    public abstract void onBindViewHolder(int position);

    /**
     * Called when the row view is clicked.
     */
    public abstract void onItemClick(View view, int position);
}
