package com.renmerex.mycosta.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renmerex.mycosta.R;
import com.renmerex.mycosta.repository.ChatRepository;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

public class CostaChatCounterButton extends RelativeLayout {

	private static final String KEY_COUNT = "KEY_COUNT";
	private static final String KEY_PARCELABLE = "KEY_PARCELABLE";

	private View countContainer;
	private ImageView internalImageView;
	private TextView tvCount;

	private int count;

	public CostaChatCounterButton(Context context) {
		super(context);
		init(null);
	}

	public CostaChatCounterButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(attrs);
	}

	public CostaChatCounterButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(attrs);
	}


	private final DisposableObserver<Integer> integerDisposableObserver = new DisposableObserver<Integer>() {
		@Override
		public void onNext(Integer number) {
			setCount(number);
		}

		@Override
		public void onError(Throwable t) {
		}

		@Override
		public void onComplete() {

		}
	};


	private void init(AttributeSet attrs) {
		inflate(getContext(), R.layout.costa_chat_counter_button_layout, this);
		internalImageView = (ImageView) findViewById(R.id.iv_image);
		countContainer = findViewById(R.id.count_container);
		countContainer.setVisibility(GONE);
		tvCount = (TextView) findViewById(R.id.tv_count);
		count = 0;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		ChatRepository.Companion
				.getInstance()
				.numberChatMessageObservable().observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io()).subscribeWith(integerDisposableObserver);
	}

	@Override
	public Parcelable onSaveInstanceState() {
		Bundle outBundle = new Bundle();
		outBundle.putParcelable(KEY_PARCELABLE, super.onSaveInstanceState());
		outBundle.putInt(KEY_COUNT, count);
		return outBundle;
	}

	@Override
	public void onRestoreInstanceState(Parcelable state) {
		if (state instanceof Bundle) {
			Bundle bundle = (Bundle) state;
			count = bundle.getInt(KEY_COUNT);
			state = bundle.getParcelable(KEY_PARCELABLE);
		}
		super.onRestoreInstanceState(state);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (integerDisposableObserver != null && !integerDisposableObserver.isDisposed()) {
			integerDisposableObserver.dispose();
		}
	}

	public void incrementCount() {
		incrementCount(1);
	}

	public void decrementCount() {
		if (count > 0) {
			incrementCount(-1);
		}
	}

	public void decrementCount(int count) {
		this.count = this.count - count;
		setCountText();
	}

	public void updateIconColor(@ColorInt int newColor) {
		Drawable drawable = internalImageView.getDrawable();
		if (drawable == null) return;
		drawable.setColorFilter(newColor, PorterDuff.Mode.SRC_ATOP);
		internalImageView.setImageDrawable(drawable);
	}

	private void incrementCount(int sum) {
		count = count + sum;
		setCountText();
	}

	private void setCount(int count) {
		this.count = count;
		setCountText();
	}

	private void setCountText() {
		if (count > 99) {
			countContainer.setVisibility(VISIBLE);
			tvCount.setText("99+");
		} else if (count > 0) {
			countContainer.setVisibility(VISIBLE);
			tvCount.setText(String.valueOf(count));
		} else {
			countContainer.setVisibility(INVISIBLE);
		}
	}

}
