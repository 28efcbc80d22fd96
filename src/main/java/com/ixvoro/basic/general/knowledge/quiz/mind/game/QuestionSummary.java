/*
 * Shows the player a list of per-question results read from the local database. onCreate builds
 * the full-screen screen and starts a background thread that refills five parallel lists from the
 * summary cursor. The thread then posts message 0 (loaded) or 1 (failed) to a handler on the main
 * thread. On 0 the handler attaches an adapter that reads all five lists at the same position, so
 * the lists must always grow together and stay the same length.
 */
package com.ixvoro.basic.general.knowledge.quiz.mind.game;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.basic.general.knowledge.quiz.mind.game.SQLite.DBclass;

import java.util.ArrayList;

public class QuestionSummary extends Activity
{
	private Button btn_Back;
	private TextView Title_Text;
	private DBclass db;
	/**
	 * Array List Section
	 */
	private ArrayList<String> arl_Question_Name;
	private ArrayList<String> arl_Right_Answer;
	private ArrayList<String> arl_Timer;
	private ArrayList<String> arl_Wrong_Answer;

	private ListView Question_Result_List;
	private ArrayList<String> arl_Right_or_Wrong_Check;
	private AdView mAdView;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.questionsummary);

		btn_Back = (Button) findViewById(R.id.btn_back);
		/**
		 * Array List initialize
		 */
		arl_Question_Name = new ArrayList<String>();
		arl_Right_Answer = new ArrayList<String>();
		arl_Right_or_Wrong_Check = new ArrayList<String>();
		arl_Wrong_Answer = new ArrayList<String>();
		arl_Timer = new ArrayList<String>();

		Title_Text = (TextView) findViewById(R.id.title_text);
		Question_Result_List = (ListView) findViewById(R.id.question_results_list);
		Typeface tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.btn_font));
		Title_Text.setTypeface(tf);
		btn_Back.setTypeface(tf);

		btn_Back.setOnClickListener(new OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				finish();
			}

		});

		// The query runs off the main thread, and the list only gets an adapter once the handler
		// receives message 0, so the list stays empty until loading succeeds.
		Question_Summary_Section Summary = new Question_Summary_Section();
		Summary.start();

		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * Created during field initialisation, which happens on the main thread, so handleMessage runs
	 * there and may touch the ListView; message 1 only logs and leaves the list without an
	 * adapter.
	 */
	final Handler handler_Summary_Section = new Handler()
	{
		public void handleMessage(Message msg)
		{
			if (msg.what == 0)
			{
				Question_Result_List.setAdapter(new Question_Summary_Adapter(QuestionSummary.this));
			}
			else if (msg.what == 1)
			{
				Log.v("log_tag", "Error");
			}
		}
	};

	class Question_Summary_Section extends Thread
	{
		// Runs in a background thread
		public void run()
		{
			// Clearing first means a second run replaces rows instead of appending duplicates.
			arl_Question_Name.clear();
			arl_Right_Answer.clear();
			arl_Right_or_Wrong_Check.clear();
			arl_Timer.clear();
			arl_Wrong_Answer.clear();

			db = new DBclass(QuestionSummary.this);
			try
			{
				db.open();
				Cursor cur = db.getAllQuestionSummary();
				// Cursor column 0 is skipped and columns 1 to 5 are read. Each row adds exactly
				// one entry to every list, which keeps index i pointing at the same question in
				// all five lists.
				while (cur.moveToNext())
				{
					String QuestionName = cur.getString(1);
					String Right_Ans = cur.getString(2);
					String Wrong_Ans = cur.getString(3);
					String Check_Right_Wrong = cur.getString(4);
					String Timer = cur.getString(5);

					arl_Question_Name.add(QuestionName);
					arl_Right_Answer.add(Right_Ans);
					arl_Right_or_Wrong_Check.add(Check_Right_Wrong);
					arl_Timer.add(Timer);
					arl_Wrong_Answer.add(Wrong_Ans);
				}
				cur.close();
				handler_Summary_Section.sendEmptyMessage(0);// 0 for Successfully Completed Code
			}
			catch (Exception e)
			{
				e.printStackTrace();
				handler_Summary_Section.sendEmptyMessage(1);// 1 for Error in Code Retrieving Data
			}
			finally
			{
				// Runs on success and on failure, including when open() itself throws, so the
				// database is always closed.
				db.close();
			}
		}
	}


	public class Question_Summary_Adapter extends BaseAdapter
	{
		private Context mContext;
		private Activity activity;

		public Question_Summary_Adapter(Activity a)
		{
			activity = a;
		}

		public int getCount()
		{
			// The question-name list sets the row count; the other lists are indexed with the same
			// positions and must be at least as long.
			return arl_Question_Name.size();
		}

		public Object getItem(int position)
		{
			// Returns the position itself, boxed as an Integer, rather than a row object.
			return position;
		}

		public long getItemId(int position)
		{
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			View v = convertView;
			if (convertView == null)
			{
				// Inflates only when there is no recycled row, so every setter below must reset
				// what a previous row may have changed.
				v = getLayoutInflater().inflate(R.layout.custom_summary_questions, null);
			}

			RelativeLayout Rlt_Right_Wrong = (RelativeLayout) v.findViewById(R.id.wrong_ans_rela);

			TextView txt_Question_Name = (TextView) v.findViewById(R.id.Question_Name);
			TextView txt_Right_Answer = (TextView) v.findViewById(R.id.Right_Answer);
			TextView txt_Wrong_Answer = (TextView) v.findViewById(R.id.Wrong_Answer);
			TextView txt_Question_Result = (TextView) v.findViewById(R.id.question_result);
			TextView txt_Question_Timer = (TextView) v.findViewById(R.id.question_timer);

			txt_Question_Name.setText(arl_Question_Name.get(position));
			txt_Right_Answer.setText(arl_Right_Answer.get(position));
			txt_Wrong_Answer.setText(arl_Wrong_Answer.get(position));
			txt_Question_Result.setText(arl_Right_or_Wrong_Check.get(position));
			txt_Question_Timer.setText(arl_Timer.get(position));

			// A value other than Right or Wrong leaves visibility and result colors as they were on
			// a recycled row.
			if (arl_Right_or_Wrong_Check.get(position).equals("Right"))
			{
				Rlt_Right_Wrong.setVisibility(View.GONE);
				txt_Question_Result.setTextColor(Color.GREEN);
			}
			else if (arl_Right_or_Wrong_Check.get(position).equals("Wrong"))
			{
				Rlt_Right_Wrong.setVisibility(View.VISIBLE);
				txt_Question_Result.setTextColor(Color.RED);
				txt_Wrong_Answer.setTextColor(Color.RED);
			}

			// This check runs after the Right/Wrong branch, so a timeout overrides it. For
			// example, a row with "Wrong" and "Sorry... Your Time is UP" ends with the
			// wrong-answer block hidden, red result text and the shorter red timeout message.
			if (arl_Timer.get(position).equals("Sorry... Your Time is UP"))
			{
				Rlt_Right_Wrong.setVisibility(View.GONE);
				txt_Question_Timer.setText("Sorry... Time is UP");
				txt_Question_Timer.setTextColor(Color.RED);
			}
			else
			{
				// Resets the colour so a recycled row that showed a red timeout does not stay red.
				txt_Question_Timer.setTextColor(Color.BLACK);
			}

			return v;
		}
	}

	@Override
	public void onBackPressed()
	{
		// Behaves the same as the back button: it closes this screen and returns to whatever
		// started it.
		finish();
	}

}
