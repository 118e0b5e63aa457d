/*
 * Shows an array of characters in a RecyclerView, one cell per character, in one of two modes. In
 * MODE_LEFT cells map directly to chars at 16sp; in MODE_RIGHT an extra first cell shows an icon,
 * each char moves one position later at 20sp, and clicks are reported through OnThinkItemClick.
 * setData and clear replace the array with a full refresh, while setDiffData computes
 * per-character changes with DiffUtil and shifts them by the icon offset.
 */
package com.qualavel.client.pinyin.cloud;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;
import androidx.recyclerview.widget.RecyclerView;

import com.innotech.inputmethod.R;

public class TextViewAdapter extends RecyclerView.Adapter<TextViewAdapter.RecyclerHolder> {
    private Context mContext;
    /**
     * setData and setDiffData expect a non-null array, since getItemCount and onBindViewHolder
     * read it without checks.
     */
    private char[] strList;
    public static int MODE_LEFT = 0;
    public static int MODE_RIGHT = 1;
    private int mode = MODE_LEFT;

    public TextViewAdapter(Context context) {
        this.mContext = context;
        strList = new char[0];
    }

    /**
     * Notifies nothing, so the item count and layout change only after a later full refresh such
     * as setData or clear.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setData(char[] strList) {
        this.strList = strList;
        notifyDataSetChanged();
    }

    public void setDiffData(char[] newList) {
        // detectMoves is true, so reordered characters arrive as moves. Example: old "ab" and new
        // "abc" report one insertion at 2, which in MODE_RIGHT becomes cell 3.
        DiffUtil.DiffResult diffResult = DiffUtil.calculateDiff(new DiffCallBack(this.strList, newList), true);
        // The diff counts chars only; in MODE_RIGHT each char's cell is one position later.
        final int offset = mode == MODE_LEFT ? 0 : 1;
        diffResult.dispatchUpdatesTo(new ListUpdateCallback() {
            @Override
            public void onInserted(int position, int count) {
                notifyItemRangeInserted(position + offset, count);
            }

            @Override
            public void onRemoved(int position, int count) {
                notifyItemRangeRemoved(position + offset, count);
            }

            @Override
            public void onMoved(int fromPosition, int toPosition) {
                notifyItemMoved(fromPosition + offset, toPosition + offset);
            }

            @Override
            public void onChanged(int position, int count, Object payload) {
                notifyItemRangeChanged(position + offset, count, payload);
            }
        });
        // Replaced after dispatch; the diff itself compares the arrays held by DiffCallBack, not
        // this field.
        this.strList = newList;
    }

    public void clear() {
        strList = new char[0];
        notifyDataSetChanged();
    }

    @Override
    public TextViewAdapter.RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(mContext).inflate(R.layout.layout_textview, null, false);
        return new TextViewAdapter.RecyclerHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final TextViewAdapter.RecyclerHolder holder, final int position) {
        if (mode == MODE_LEFT) {
            char s = strList[position];
            holder.icYun.setVisibility(View.GONE);
            holder.textView.setVisibility(View.VISIBLE);
            holder.textView.setText(String.valueOf(s));
            holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        } else {
            // Cell 0 is the icon; its text is made INVISIBLE rather than GONE, so it keeps its
            // layout space.
            if (position == 0) {
                holder.textView.setVisibility(View.INVISIBLE);
                holder.icYun.setVisibility(View.VISIBLE);
            } else {
                char s = strList[position - 1];
                holder.icYun.setVisibility(View.GONE);
                holder.textView.setVisibility(View.VISIBLE);
                holder.textView.setText(String.valueOf(s));
                holder.textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            }
            // Only MODE_RIGHT cells get a click listener. The position passed is the cell's current
            // one, which includes the icon cell, so the char index is position - 1.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onItemClick != null) {
                        // The reported position is the adapter position at click time, or -1
                        // (RecyclerView.NO_POSITION) if the holder is no longer bound to an item.
                        onItemClick.onThinksClick(view, holder.getBindingAdapterPosition());
                    }
                }
            });
        }
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    private OnThinkItemClick onItemClick;

    public void setOnItemClick(OnThinkItemClick onItemClick) {
        this.onItemClick = onItemClick;
    }

    public interface OnThinkItemClick {
        void onThinksClick(View view, int position);
    }

    @Override
    public int getItemCount() {
        if (mode == MODE_LEFT) {
            return strList.length;
        } else {
            // One extra cell for the icon, so an empty array still shows the icon alone.
            return strList.length + 1;
        }
    }

    /**
     * Compares characters by value for both identity and contents, so a matched character never
     * yields a change event and repeated letters are interchangeable; a null array counts as
     * empty.
     */
    public class DiffCallBack extends DiffUtil.Callback {

        private char[] oldList;
        private char[] newList;

        public DiffCallBack(char[] oldList, char[] newList) {
            this.oldList = oldList;
            this.newList = newList;
        }

        @Override
        public int getOldListSize() {
            return oldList != null ? oldList.length : 0;
        }

        @Override
        public int getNewListSize() {
            return newList != null ? newList.length : 0;
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList[oldItemPosition] == newList[newItemPosition];
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return oldList[oldItemPosition] == newList[newItemPosition];
        }
    }

    /**
     * Each cell holds both views; binding shows one and hides or blanks the other depending on
     * mode and position.
     */
    class RecyclerHolder extends RecyclerView.ViewHolder {

        private TextView textView;
        private ImageView icYun;

        private RecyclerHolder(View itemView) {
            super(itemView);
            this.textView = itemView.findViewById(R.id.textView);
            this.icYun = itemView.findViewById(R.id.icYun);
        }
    }
}
