/*
 * Turns single taps on RecyclerView children into item-click callbacks. A GestureDetector whose
 * only overridden handler, onSingleTapUp, returns true decides when a tap has finished.
 * onInterceptTouchEvent then passes the tapped child view and its position to the
 * OnItemClickListener.
 */
package com.fennonix.photo.editor;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class ItemClickTouchListener implements RecyclerView.OnItemTouchListener {
        private OnItemClickListener itemClickListener;
        GestureDetector gestureDetector;

        public ItemClickTouchListener(GalleryFragment fragment, final OnItemClickListener listener) {
            itemClickListener = listener;
            gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    return true;
                }
            });
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e){
            View childView = rv.findChildViewUnder(e.getX(), e.getY());
            // The && order means the detector only sees events that land on a child while a
            // listener is set. It reports true on the up event of a single tap, and returning true
            // then intercepts that event.
            if (childView != null && itemClickListener != null && gestureDetector.onTouchEvent(e)){
                itemClickListener.onItemClick(childView, rv.getChildPosition(childView));
                return true;
            }
            return false;
        }



        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e){
        }

        public static interface OnItemClickListener{
            public void onItemClick(View childView, int position);
        }
}
