/*
 * Checks TextViewAdapter's cells, either by creating and binding holders by hand or through a
 * horizontal RecyclerView that has been laid out. In left mode each character gets one cell with
 * text size 16. In right mode an icon cell comes first and characters show at size 20. setDiffData
 * is checked both for moving cells that are already bound and for the insert and remove ranges it
 * reports.
 */
package com.qualavel.client.pinyin.cloud;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.innotech.inputmethod.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The character cells. */
@RunWith(RobolectricTestRunner.class)
public class TextViewAdapterTest {

    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new test instance for each method, so each test gets a fresh adapter whose
     * mode starts at the default.
     */
    private final TextViewAdapter adapter = new TextViewAdapter(context);

    private View bind(int position) {
        // The parent is an unused FrameLayout and the view type is 0; the holder is not attached
        // to any list.
        TextViewAdapter.RecyclerHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static void assertCell(View cell, String text, float size) {
        TextView textView = cell.findViewById(R.id.textView);
        assertEquals(View.VISIBLE, textView.getVisibility());
        // Every text cell keeps the icon hidden.
        assertEquals(View.GONE, cell.findViewById(R.id.icYun).getVisibility());
        assertEquals(text, textView.getText().toString());
        assertEquals(size, textView.getTextSize(), 0.01f);
    }

    @Test
    public void leftModeShowsOneCellPerChar() {
        // The chars a and b give two cells; position 1 shows b.
        adapter.setData("ab".toCharArray());
        assertEquals(2, adapter.getItemCount());
        assertCell(bind(1), "b", 16);
        adapter.clear();
        assertEquals(0, adapter.getItemCount());
    }

    private static void layOut(RecyclerView list) {
        // Measuring and laying out at 1000 by 1000 px gives the list room to create a holder for
        // every cell.
        int size = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        list.measure(size, size);
        list.layout(0, 0, 1000, 1000);
    }

    @Test
    public void rightModePutsTheIconFirstAndReportsClicks() {
        List<Integer> clicks = new ArrayList<>();
        adapter.setOnItemClick((view, position) -> clicks.add(position));
        adapter.setMode(TextViewAdapter.MODE_RIGHT);
        adapter.setData("bc".toCharArray());
        RecyclerView list = new RecyclerView(context);
        // With no item animator, changes take effect at the next layout without animation.
        list.setItemAnimator(null);
        list.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        list.setAdapter(adapter);
        layOut(list);
        // Two characters plus the icon cell give three items.
        assertEquals(3, adapter.getItemCount());
        // Chars put before the shown ones move those cells without binding them again.
        adapter.setDiffData("abc".toCharArray());
        layOut(list);
        View icon = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals(View.VISIBLE, icon.findViewById(R.id.icYun).getVisibility());
        assertEquals(View.INVISIBLE, icon.findViewById(R.id.textView).getVisibility());
        // After abc replaces bc, position 1 holds a and c moves to 3, with the icon staying at 0.
        assertCell(list.findViewHolderForAdapterPosition(1).itemView, "a", 20);
        View cell = list.findViewHolderForAdapterPosition(3).itemView;
        assertCell(cell, "c", 20);
        // The click is reported with the cell's adapter position, 3.
        cell.findViewById(R.id.textView).performClick();
        assertEquals(List.of(3), clicks);
    }

    @Test
    public void diffDataReportsItsChanges() {
        List<String> changes = new ArrayList<>();
        adapter.setData("abc".toCharArray());
        // The observer is registered after setData, so only the diff's changes are recorded.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                changes.add("inserted " + positionStart + "+" + itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                changes.add("removed " + positionStart + "+" + itemCount);
            }
        });
        adapter.setDiffData("abdd".toCharArray());
        // From abc to abdd the shared prefix ab stays, c at position 2 is removed, and two d cells
        // are inserted at 2.
        assertEquals(List.of("removed 2+1", "inserted 2+2"), changes);
        // This cell is bound by hand in the default left mode, so its size is 16.
        assertCell(bind(3), "d", 16);
    }
}
