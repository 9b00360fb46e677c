/*
 * Cycles a TextSwitcher through a list of strings, showing the next one every 2000 ms with
 * slide-in and slide-out animations. init stores the list. On its first call with a non-null list
 * it also installs the view factory and the animations. startSwitchText creates a Handler whose
 * callback is this view and posts message 0. handleMessage shows the next string and posts itself
 * again, so the loop runs until stopSwichText removes the pending message.
 */
package com.privolin.pplive.ui.customeview;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextSwitcher;

import com.privolin.pplive.R;
import com.privolin.pplive.util.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AutoSwitchTextSwitcher extends TextSwitcher implements Handler.Callback{

	private static final String TAG = AutoSwitchTextSwitcher.class.getSimpleName();
	List<String> texts;
	private Handler handler;
	private int currentIndex;
	/**
	 * Starts true so that the first startSwitchText call schedules the loop. Further calls while
	 * it is running do nothing.
	 */
	private boolean stopped = true;
	
	private ViewFactory viewFactory;
	public AutoSwitchTextSwitcher(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AutoSwitchTextSwitcher(Context context) {
		super(context);
	}
	
	public void init(List<String> texts){
		if(texts == null) {
			this.texts = new ArrayList<String>();
			stopSwichText();
		} else {
			// A list of a different size replaces the current one and stops cycling. currentIndex
			// is kept here and clamped to the new size inside stopSwichText.
			if(this.texts == null || this.texts.size() != texts.size()) {
				this.texts = texts;
				stopSwichText();
			} else {
				// Lists of equal size are compared by membership, so the same strings in a new
				// order count as unchanged. A real change resets the index to 0 and shows the
				// first string.
				boolean isAllTheSame = true;
				if(this.texts.size() == texts.size()) {
					for (int m = 0; m < texts.size(); m++) {
						if(!this.texts.contains(texts.get(m))) {
							isAllTheSame = false;
							break;
						}
					}
				}
				if(!isAllTheSame) {
					this.texts = texts;
					currentIndex = 0;
					stopSwichText();
					setText(this.texts.get(0));
				}
			}
			// The factory and the animations are installed only once.
			if(viewFactory==null){
				viewFactory = new SwitcherViewFactory(this);
				setFactory(viewFactory);
				Animation in = AnimationUtils.loadAnimation(getContext(),R.anim.slide_in_bottom);
				Animation out = AnimationUtils.loadAnimation(getContext(),R.anim.slide_out_top);
				setInAnimation(in);
				setOutAnimation(out);
			}
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		currentIndex++;
		// Wraps around: with 3 texts the index runs 0, 1, 2, 0.
		if(currentIndex>=texts.size()){
			currentIndex = 0;
		}
		// Guards against an empty list, where the index is 0 and no string exists.
		if(currentIndex < texts.size()) {
			setText(texts.get(currentIndex));
		}
		setVisibility(View.VISIBLE);
		handler.sendEmptyMessageDelayed(0, 2000);
		return true;
	}
	
	public void stopSwichText(){
		// Before startSwitchText has created the handler this does nothing. After that it shows
		// the current string and cancels the next switch.
		if(handler != null) {
			stopped = true;
			if(texts.size() > 0) {
				if(currentIndex >= texts.size()) {
					currentIndex = 0;
				}
				setText(texts.get(currentIndex));
			}
			handler.removeMessages(0);
		}
	}
	
	public void startSwitchText(){
		if(stopped) {
			stopped = false;
			if(handler == null){
				handler = new Handler(this);
			}
			handler.sendEmptyMessageDelayed(0, 2000);
			LogUtils.i(TAG, "startSwitchText()： " + currentIndex);
		}
	}
	
	
	
}
