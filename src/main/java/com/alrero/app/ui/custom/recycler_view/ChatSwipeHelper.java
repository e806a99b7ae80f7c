package com.alrero.app.ui.custom.recycler_view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.button.ActionButton;
import app.chat.groupchannellist.GroupChannelListFragment;
import app.ui.chat.ChannelListSection;

/**
 * Swiping a channel row to the left uncovers the buttons that instantiateUnderlayButton supplies
 * (leave, mute), each buttonWidth wide; a tap on an uncovered button runs its action, a tap
 * elsewhere closes the row.
 */
public abstract class ChatSwipeHelper extends ItemTouchHelper.SimpleCallback {
    public final GroupChannelListFragment fragment;
    public final ChannelListSection section;
    public final RecyclerView recyclerView;
    public final int buttonWidth;
    public final Map<Integer, List<ActionButton>> buttonsBuffer = new HashMap<>();
    public List<ActionButton> buttons = new ArrayList<>();
    public int swipedPosition = -1;
    public float swipeThreshold = 0.5f;
    public final GestureDetector gestureDetector;

    @SuppressLint("ClickableViewAccessibility")
    public ChatSwipeHelper(Context context, RecyclerView recyclerView, int buttonWidth,
                           GroupChannelListFragment fragment, ChannelListSection section) {
        super(0, ItemTouchHelper.LEFT);
        this.recyclerView = recyclerView;
        this.buttonWidth = buttonWidth;
        this.fragment = fragment;
        this.section = section;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                for (ActionButton button : buttons) {
                    if (button.handleTap(e.getX(), e.getY())) {
                        break;
                    }
                }
                return true;
            }
        });
        recyclerView.setOnTouchListener((view, event) -> onTouch(event));
        new ItemTouchHelper(this).attachToRecyclerView(recyclerView);
    }

    public abstract void instantiateUnderlayButton(RecyclerView.ViewHolder viewHolder, List<ActionButton> buffer);

    /**
     * Taps go to the uncovered buttons; a touch outside the swiped row closes it.
     */
    public final boolean onTouch(MotionEvent event) {
        if (swipedPosition < 0) {
            return false;
        }
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(swipedPosition);
        if (holder == null) {
            return false;
        }
        View row = holder.itemView;
        if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_UP
                || event.getAction() == MotionEvent.ACTION_MOVE) {
            if (event.getY() >= row.getTop() && event.getY() <= row.getBottom()) {
                gestureDetector.onTouchEvent(event);
            } else {
                recoverSwipedItem();
            }
        }
        return false;
    }

    public final void recoverSwipedItem() {
        int position = swipedPosition;
        swipedPosition = -1;
        buttons = new ArrayList<>();
        swipeThreshold = 0.5f;
        if (position >= 0 && recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyItemChanged(position);
        }
    }

    @Override
    public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                          @NonNull RecyclerView.ViewHolder target) {
        return false;
    }

    /**
     * Only channel rows swipe.
     */
    @Override
    public int getSwipeDirs(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
        return viewHolder instanceof ChannelListSection.ChannelViewHolder ? super.getSwipeDirs(recyclerView, viewHolder) : 0;
    }

    @Override
    public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
        int position = viewHolder.getAdapterPosition();
        if (swipedPosition != position) {
            recoverSwipedItem();
        }
        swipedPosition = position;
        buttons = buttonsBuffer.containsKey(position) ? buttonsBuffer.get(position) : new ArrayList<ActionButton>();
        buttonsBuffer.clear();
        int rowWidth = viewHolder.itemView.getWidth();
        swipeThreshold = rowWidth > 0 ? 0.5f * buttons.size() * buttonWidth / rowWidth : 0.5f;
    }

    @Override
    public float getSwipeThreshold(@NonNull RecyclerView.ViewHolder viewHolder) {
        return swipeThreshold;
    }

    @Override
    public void onChildDraw(@NonNull Canvas canvas, @NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                            float dX, float dY, int actionState, boolean isCurrentlyActive) {
        int position = viewHolder.getAdapterPosition();
        float translationX = dX;
        View row = viewHolder.itemView;
        if (position < 0) {
            swipedPosition = position;
            return;
        }
        if (actionState == ItemTouchHelper.ACTION_STATE_SWIPE && dX < 0) {
            List<ActionButton> buffer = buttonsBuffer.get(position);
            if (buffer == null) {
                buffer = new ArrayList<>();
                instantiateUnderlayButton(viewHolder, buffer);
                buttonsBuffer.put(position, buffer);
            }
            if (!buffer.isEmpty() && row.getWidth() > 0) {
                translationX = dX * buffer.size() * buttonWidth / row.getWidth();
                drawButtons(canvas, row, buffer, position, translationX);
            }
        }
        super.onChildDraw(canvas, recyclerView, viewHolder, translationX, dY, actionState, isCurrentlyActive);
    }

    public final void drawButtons(Canvas canvas, View row, List<ActionButton> buffer, int position, float dX) {
        float right = row.getRight();
        float width = -1 * dX / buffer.size();
        for (ActionButton button : buffer) {
            float left = right - width;
            button.draw(canvas, new RectF(left, row.getTop(), right, row.getBottom()), position);
            right = left;
        }
    }
}
