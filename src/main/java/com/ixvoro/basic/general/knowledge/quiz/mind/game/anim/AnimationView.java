package com.ixvoro.basic.general.knowledge.quiz.mind.game.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;

/**
 * Plays a frame animation made of the drawables prefix0 to prefixN, drawn one after the other at
 * a given position.
 */
public class AnimationView extends View {
	private static final long FRAME_DELAY = 50;
	private ArrayList<Drawable> frames = new ArrayList<>();
	private int frame;

	private final Runnable nextFrame = new Runnable() {
		@Override
		public void run() {
			if (frame < frames.size() - 1) {
				frame++;
				invalidate();
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public AnimationView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Loads the frames prefix0 to prefix+lastFrame from the drawables, to be drawn with their top
	 * left corner at (x, y).
	 */
	public void loadAnimation(String prefix, int lastFrame, int x, int y) {
		frames.clear();
		for (int i = 0; i <= lastFrame; i++) {
			int id = getResources().getIdentifier(prefix + i, "drawable", getContext().getPackageName());
			Drawable drawable = getResources().getDrawable(id);
			drawable.setBounds(x, y, x + drawable.getIntrinsicWidth(), y + drawable.getIntrinsicHeight());
			frames.add(drawable);
		}
		frame = 0;
	}

	public void playAnimation() {
		removeCallbacks(nextFrame);
		frame = 0;
		invalidate();
		postDelayed(nextFrame, FRAME_DELAY);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (!frames.isEmpty()) {
			frames.get(frame).draw(canvas);
		}
	}
}
