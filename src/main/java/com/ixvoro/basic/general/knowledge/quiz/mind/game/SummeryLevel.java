/*
 * Shows the outcome of a finished level and decides whether the next level unlocks. onCreate reads
 * the level id, new and old star counts and level name from the intent extras, then shows the new
 * stars on a read-only rating bar. It looks up the record for the next level in the database and
 * either unlocks it (4 or 5 stars), shows a sorry image, or stores a better rating. The database
 * is opened before these queries and closed after them. StartApp is initialised in onCreate before
 * its ad is shown from the question-summary button, and onResume and onPause are forwarded to it.
 */
package com.ixvoro.basic.general.knowledge.quiz.mind.game;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.basic.general.knowledge.quiz.mind.game.SQLite.DBclass;
import com.ixvoro.basic.general.knowledge.quiz.mind.game.anim.AnimationView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

public class SummeryLevel extends Activity
{
	private Button LevelGame, btn_QuestionSummary;
	private TextView Title_Text, txt_Level_Msg_Eligible_Or_Not;
	private RelativeLayout rlt_Background;
	private RatingBar Summary_Rating;
	AnimationView anim_view;
	private DBclass db;
	private int Level_ID, New_Ratings, Old_Ratings;
	private ImageView Sorry_Img_Dis;
	private String Level_Name;
	private AdView mAdView;
	/**
	 * Constructed with the activity during field initialisation; it is only shown after
	 * StartAppSDK.init has run in onCreate.
	 */
	private StartAppAd startAppAds = new StartAppAd(this);

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.level_summary);

		StartAppSDK.init(this, getResources().getString(R.string.App_ID), true);

		Bundle extras = getIntent().getExtras();
		// Without extras, the ids and ratings keep their default of 0 and Level_Name stays null.
		if (extras != null)
		{
			Level_ID = extras.getInt("Level_ID");
			New_Ratings = extras.getInt("New_Ratings");
			// The old rating is read from the key "Old_Rating", without a trailing s, so the
			// sending screen must use that exact key.
			Old_Ratings = extras.getInt("Old_Rating");
			Level_Name = extras.getString("Level_Name").toString().trim();
		}
		Log.v("log_tag", "Ratings New  " + New_Ratings);
		Log.v("log_tag", "Ratings Old  " + Old_Ratings);
		LevelGame = (Button) findViewById(R.id.Level_Play);
		btn_QuestionSummary = (Button) findViewById(R.id.summary_question);
		anim_view = (AnimationView) findViewById(R.id.anim_view);

		rlt_Background = (RelativeLayout) findViewById(R.id.relative_background);
		Title_Text = (TextView) findViewById(R.id.title_text);
		Sorry_Img_Dis = (ImageView) findViewById(R.id.sorry_img);
		txt_Level_Msg_Eligible_Or_Not = (TextView) findViewById(R.id.msg_level_summary);

		Title_Text.setText(Level_Name);

		Typeface tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.btn_font));
		Title_Text.setTypeface(tf);
		LevelGame.setTypeface(tf);
		btn_QuestionSummary.setTypeface(tf);

		// /Rating Bar Section
		Summary_Rating = (RatingBar) findViewById(R.id.ratingbar);

		LevelGame.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				Intent i = new Intent(SummeryLevel.this, LevelSection.class);
				startActivity(i);
				finish();
			}
		});

		btn_QuestionSummary.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{

				// Shows the already loaded interstitial, then starts loading the next one before
				// opening the question list.
				startAppAds.showAd(); // show the ad
				startAppAds.loadAd(); // load the next ad

				Intent i = new Intent(SummeryLevel.this, QuestionSummary.class);
				startActivity(i);
			}
		});

		Summary_Rating.setRating(New_Ratings);

		Summary_Rating.setOnTouchListener(new View.OnTouchListener()
		{

			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				// Consume touches so the rating stays read-only
				return true;
			}
		});

		// Together with the consumed touches, this stops the rating bar being changed by keys as
		// well as by touch.
		Summary_Rating.setFocusable(false);

		// //Rating Section End

		int DataID = Level_ID + 1;
		Level_ID = DataID;

		db = new DBclass(SummeryLevel.this);
		db.open();
		// With no record for the next level, the else branch shows the spark animation and the
		// congratulation message without unlocking anything.
		boolean dataExists = db.CheckIdDataAlreadyInDBorNot(DataID);
		if (dataExists)
		{
			Log.v("log_tag", "Yes");
			Cursor cur = db.Check_Lock_Or_Unlock(DataID);
			String result;
			if (cur.moveToFirst())
			{
				result = cur.getString(0);
			}
			else
			{
				// This placeholder matches neither "Lock" nor "Unlock", so for an empty cursor no
				// animation, image or message is set.
				result = "result not found";
			}
			cur.close();

			Log.v("log_tag", "Check Data " + result);
			if (result.equals("Lock"))
			{
				// A rating of 4 or 5 unlocks the next level
				if (New_Ratings == 4 || New_Ratings == 5)
				{
					// This unlocks the next level only; this branch writes no rating. With 3
					// stars, for example, the level stays locked and the sorry image and
					// background are shown instead.
					db.Update_Level_Section_Locker(DataID, "Unlock");
					anim_view.setVisibility(View.VISIBLE);
					anim_view.loadAnimation("spark", 18, 0, 0);
					anim_view.playAnimation();
					Sorry_Img_Dis.setVisibility(View.GONE);
					txt_Level_Msg_Eligible_Or_Not.setText("You are eligible for next level. Enjoy your next level");
				}
				else
				{
					Log.v("log_tag", "Needed 4 or 5 Star To unlock Next Level");
					anim_view.setVisibility(View.GONE);
					Sorry_Img_Dis.setVisibility(View.VISIBLE);
					rlt_Background.setBackgroundDrawable(getResources().getDrawable(R.drawable.background));
					Sorry_Img_Dis.setImageDrawable(getResources().getDrawable(R.drawable.sorry_img_dis));
					txt_Level_Msg_Eligible_Or_Not.setText("You are not eligible for next level. Needed 4 or 5 star to eligible for the next level");
				}
			}
			else if (result.equals("Unlock"))
			{
				Log.v("log_tag", "Level Already Unlock");
				anim_view.setVisibility(View.VISIBLE);
				anim_view.loadAnimation("spark", 18, 0, 0);
				anim_view.playAnimation();
				Sorry_Img_Dis.setVisibility(View.GONE);
				txt_Level_Msg_Eligible_Or_Not.setText("Great Nice Level. Enjoy Quiz Game");

				// Ratings are written only in this branch, keyed by the current level's name. Old
				// 3 and new 5 stores 5; a lower or equal new rating is only logged.
				if (New_Ratings > Old_Ratings)
				{
					Log.v("log_tag", "New Rating Max");
					db.Update_Level_Section_Ratings(Level_Name, New_Ratings);
				}
				else if (New_Ratings < Old_Ratings)
				{
					Log.v("log_tag", "New Rating Min");
				}
				else if (New_Ratings == Old_Ratings)
				{
					Log.v("log_tag", "Equal Rating");
				}

			}

		}
		else
		{
			Log.v("log_tag", "No");
			anim_view.setVisibility(View.VISIBLE);
			anim_view.loadAnimation("spark", 18, 0, 0);
			anim_view.playAnimation();
			Sorry_Img_Dis.setVisibility(View.GONE);
			txt_Level_Msg_Eligible_Or_Not.setText("Great Nice Level. Enjoy Quiz Game");
		}
		db.close();

		// Banner ADs Section
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	@Override
	public void onBackPressed()
	{
		// Back always goes to the level list, like the Level_Play button, and finishes this
		// screen.
		Intent i = new Intent(SummeryLevel.this, LevelSection.class);
		startActivity(i);
		finish();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		// Releases the animation view reference after the activity is destroyed.
		anim_view = null;
	}

	@Override
	public void onResume()
	{
		super.onResume();
		startAppAds.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		startAppAds.onPause();
	}
}
