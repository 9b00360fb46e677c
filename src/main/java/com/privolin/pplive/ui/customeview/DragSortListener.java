/*
 * Declares two no-argument callbacks, onDragItem and onSortFinish, for a drag-and-sort listener.
 */
package com.privolin.pplive.ui.customeview;

public interface DragSortListener {

	void onDragItem();
	
	void onSortFinish();
}
