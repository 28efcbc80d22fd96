/*
 * Runs one timed quiz level and scores it. onCreate reads the level's id, old star rating, name
 * and question URL from the intent extras, then GK_Questions fetches the questions as JSON on a
 * background thread into parallel lists. GK_Handler then shows the first question on the UI
 * thread. Each question gets a 30-second MyCount timer; tapping an option pauses it behind a
 * Yes/No dialog, and Yes scores the tap against the answer code and appends one row to five
 * parallel summary lists. The congratulations, sorry or time-up dialog then moves every index
 * forward together, or after the question at index 9 stores the star rating and summary rows and
 * opens SummeryLevel.
 */
package com.ixvoro.basic.general.knowledge.quiz.mind.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.basic.general.knowledge.quiz.mind.game.Json.AllWebservice;
import com.ixvoro.basic.general.knowledge.quiz.mind.game.SQLite.DBclass;
import com.ixvoro.basic.general.knowledge.quiz.mind.game.custom.dialog.CustomDialog;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends Activity {

	/**
	 * The current question's text, the whole seconds left on the running timer, and the level name
	 * shown as the title.
	 */
	private TextView txt_Question,txt_CountDownTimer,Title_Text;
	/**
	 * OptionA to OptionD, Question, Answer and Question_ID are parallel lists filled by
	 * GK_Questions in JSON order, so entry i of every list belongs to question i.
	 */
	private ArrayList<String> OptionA;
	private ArrayList<String> OptionB;
	private ArrayList<String> OptionC;
	private ArrayList<String> OptionD;
	private Button btn_OptionA,btn_OptionB,btn_OptionC,btn_OptionD;
	private ArrayList<String> Question;
	/**
	 * Each entry is an answer code "1" to "4" naming which of OptionA, OptionB, OptionC or OptionD
	 * holds the right text for that question.
	 */
	private ArrayList<String> Answer;
	/**
	 * Only read for logging; it never affects scoring or the summary.
	 */
	private ArrayList<String> Question_ID;
	/**
	 * The five summary lists hold one row per finished question at the same position.
	 * Summary_Question gets its entry when a question is shown, and the other four get theirs when
	 * it is answered or times out.
	 */
	private ArrayList<String> Summary_Question;
	private ArrayList<String> Summary_Right_Answer;
	private ArrayList<String> Summary_Wrong_Answer;
	private ArrayList<String> Summary_Timer;
	private ArrayList<String> Summary_Right_Or_Wrong;
	/**
	 * All start at 0 and point into the fetched lists. Each move to the next question
	 * pre-increments the question, option and answer indexes together, so they stay equal and run
	 * from 0 to 9.
	 */
	private int questionIndex,optionAIndex,optionBIndex,optionCIndex,optionDIndex,questionIdIndex;
	/**
	 * Updated on every timer tick; used to restart the timer from the same point after "No" and to
	 * work out the seconds taken after "Yes".
	 */
	private Long remainingMillis;
	private int answerIndex = 0;
	/**
	 * Right_Count decides the star rating at the end; Wrong_Count is only logged.
	 */
	private int Right_Count;
	final Context context = this;
	/**
	 * Timer for the question on screen. A new MyCount replaces it for each question and after each
	 * "No", because a cancelled CountDownTimer is restarted here by building a new one.
	 */
	MyCount counter;
	/**
	 * Indeterminate progress dialog shown while the questions download; the handler, the JSON
	 * error path or the no-connection branch dismisses it.
	 */
	ProgressDialog dialog;
	private DBclass db;
	private int Wrong_Count = 0;
	/**
	 * Star count from 1 to 5 worked out from Right_Count at the end. With no right answers no
	 * branch sets it, so it keeps its default 0.
	 */
	private int Ratings;
	/**
	 * Seconds spent on the question: 30 minus the whole seconds left, e.g. remainingMillis 17400
	 * gives 17, so 13 is stored.
	 */
	private Long Final_Timer;
	private AdView mAdView;
	/**
	 * The URL is what GK_Questions downloads. The name is shown as the title, passed to the
	 * database as the level key for the rating update, and forwarded to SummeryLevel.
	 */
	private String Call_Question_URL,Call_Level_Name;
	/**
	 * Call_Level_Ratings is the level's earlier star count. A new rating is written to the
	 * database only when it is higher than this.
	 */
	private int Call_Level_ID,Call_Level_Ratings;
	 /**
	  * Interstitial ad shown just before SummeryLevel is opened. Its lifecycle follows this
	  * activity through onResume and onPause.
	  */
	 private StartAppAd startAppAds = new StartAppAd(this);

	 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires window features to be requested before setContentView adds content, so
		// this call and the fullscreen flags come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);  
	    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_main);
		 //-------------------------Initialize StartApp SDK-----------------------------
		 StartAppSDK.init(this, getResources().getString(R.string.App_ID), true);
		//-------------------------Received Level Section ID Or Ratings-----------------
		Bundle extras = getIntent().getExtras(); 
		// Without extras the level fields keep their defaults: ids and ratings 0, name and URL
		// null.
		if(extras!=null)
		{
			Call_Level_ID = extras.getInt("LevelID");
			Call_Level_Ratings = extras.getInt("SectionRating");
			// A missing SectionName or SectionURL extra makes getString return null, and the
			// toString call then throws.
			Call_Level_Name = extras.getString("SectionName").toString();
			Call_Question_URL = extras.getString("SectionURL").toString();
		
		}
		Log.v("log_tag", "Level Rating "+Call_Level_Name);
		btn_OptionA=(Button)findViewById(R.id.optionA);
		btn_OptionB=(Button)findViewById(R.id.optionB);
		btn_OptionC=(Button)findViewById(R.id.optionC);
		btn_OptionD=(Button)findViewById(R.id.optionD);
		txt_Question=(TextView)findViewById(R.id.question_name);
		txt_CountDownTimer=(TextView)findViewById(R.id.countdown_timer);
		Title_Text=(TextView)findViewById(R.id.title_text);
		Title_Text.setText(Call_Level_Name);
		// The font file path comes from a string resource and is loaded from the app's assets.
		Typeface tf=Typeface.createFromAsset(getAssets(),getResources().getString(R.string.btn_font));
		Title_Text.setTypeface(tf);
		// All lists are created before the fetch thread starts, because that thread appends to
		// them straight away.
		Question = new ArrayList<String>();
		OptionA = new ArrayList<String>();
		OptionB = new ArrayList<String>();
		OptionC = new ArrayList<String>();
		OptionD = new ArrayList<String>();
		Answer = new ArrayList<String>();
		Question_ID =new ArrayList<String>();
		Summary_Question = new ArrayList<String>();
		Summary_Right_Answer = new ArrayList<String>();
		Summary_Wrong_Answer = new ArrayList<String>();
		Summary_Timer = new ArrayList<String>();
		Summary_Right_Or_Wrong = new ArrayList<String>();
		dialog=ProgressDialog.show(MainActivity.this, "", "Please Wait......", true);
		// The fetch starts only when a connection is reported. Otherwise the error alert is shown,
		// and its OK closes the screen.
		if(Internet_Check.checkInternetConnection(getApplicationContext()))
		{
				// The download runs off the UI thread; its result comes back through GK_Handler.
				GK_Questions Questions = new GK_Questions();
				Questions.start();
		}
		else
		{
			Alert_dialog();
			dialog.dismiss();
		}
		
		
		// Option A tap: stops the timer and asks for confirmation. "No" resumes the countdown and
		// "Yes" scores OptionA against answer code "1".
		btn_OptionA.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				btn_OptionA.setClickable(true);
				btn_OptionB.setClickable(true);
				btn_OptionC.setClickable(true);
				btn_OptionD.setClickable(true);
				// Cancelling here freezes the countdown while the confirmation dialog is open;
				// remainingMillis keeps the last tick's value.
				counter.cancel();
				 CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							MainActivity.this);
					customBuilder
							.setTitle(getResources().getString(R.string.freeze_title));
					customBuilder
							.setMessage(getResources().getString(R.string.freeze_msg));
				 
					customBuilder
					.setNegativeButton("No",new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							// Starts a new timer from the stored remaining time, so with 17400 ms
							// left the display continues from 17 rather than 30.
							counter = new MyCount(remainingMillis, 1000);
							counter.start();
						}
					});
					
					customBuilder.setPositiveButton("Yes",new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								// Computed before scoring so the same seconds value goes into the
								// summary row on both the right and the wrong path.
								Final_Timer = 30 - (remainingMillis/1000);
								// Code "1" means OptionA's text at the current index is the right
								// answer.
								if (Answer.get(answerIndex).equals("1")) {
									Right_Count = Right_Count + 1;
									Log.v("log_tag", "Right "+ Right_Count);
									Summary_Right_Or_Wrong.add("Right");
									Summary_Right_Answer.add(OptionA.get(optionAIndex));
									Summary_Wrong_Answer.add("---");
									Summary_Timer.add(Long.toString(Final_Timer));
									// questionIndex only rises while it is below 9, so this test
									// holds for every question played.
									if(questionIndex<10)
									{
										showCongratulationsQuestionDialog(getResources().getString(R.string.congo_title),getResources().getString(R.string.congo_msg),getResources().getString(R.string.congo_next_btn_msg));
										
									}
								} else {
									Wrong_Count = Wrong_Count + 1;
									Log.v("log_tag", "Wrong "+ Wrong_Count);
									if (Answer.get(answerIndex).equals("1")) {
										Log.v("log_tag","Answer.get(answerIndex) "+ Answer.get(answerIndex));
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionA.get(optionAIndex));
									    Summary_Wrong_Answer.add(btn_OptionA.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									} else if (Answer.get(answerIndex).equals("2")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionB.get(optionBIndex));
									    Summary_Wrong_Answer.add(btn_OptionA.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									} else if (Answer.get(answerIndex).equals("3")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionC.get(optionCIndex));
									    Summary_Wrong_Answer.add(btn_OptionA.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									} else if (Answer.get(answerIndex).equals("4")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionD.get(optionDIndex));
									    Summary_Wrong_Answer.add(btn_OptionA.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									}
								}

							}
						});
					 // Not cancellable, so the player must pick Yes or No. The timer stays stopped
					 // until one of them runs.
					 Dialog freeze = customBuilder.create();
						freeze.setCancelable(false);
					 freeze.show();
			}
		});
		
		
		// Option B tap: the same confirm-then-score flow as option A, with answer code "2" as the
		// right case.
		btn_OptionB.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				btn_OptionA.setClickable(true);
				btn_OptionB.setClickable(true);
				btn_OptionC.setClickable(true);
				btn_OptionD.setClickable(true);
				counter.cancel();
				 CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							MainActivity.this);
					customBuilder
							.setTitle(getResources().getString(R.string.freeze_title));
					customBuilder
							.setMessage(getResources().getString(R.string.freeze_msg));
				 
					customBuilder
					.setNegativeButton("No",new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							counter = new MyCount(remainingMillis,1000);
							counter.start();
						}
					});
					
					customBuilder.setPositiveButton("Yes",new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								Final_Timer = 30 - (remainingMillis/1000);
								// Code "2" means OptionB's text is right. The row gets "Right",
								// that text, "---" as the wrong answer and the seconds taken.
								if (Answer.get(answerIndex).equals("2")) {
									Summary_Right_Or_Wrong.add("Right");
									Summary_Right_Answer.add(OptionB.get(optionBIndex));
									Summary_Wrong_Answer.add("---");
									Summary_Timer.add(Long.toString(Final_Timer));
									Right_Count = Right_Count + 1;
									Log.v("log_tag", "Right "+ Right_Count);
									if(questionIndex<10)
									{
										showCongratulationsQuestionDialog(getResources().getString(R.string.congo_title),getResources().getString(R.string.congo_msg),getResources().getString(R.string.congo_next_btn_msg));
										
									}
								} else {
									// The right text comes from whichever option list the answer
									// code names; the wrong text is OptionB's button label.
									Wrong_Count = Wrong_Count + 1;
									Log.v("log_tag", "Wrong "+ Wrong_Count);
									if (Answer.get(answerIndex).equals("1")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionA.get(optionAIndex));
									    Summary_Wrong_Answer.add(btn_OptionB.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									} else if (Answer.get(answerIndex).equals("2")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionB.get(optionBIndex));
									    Summary_Wrong_Answer.add(btn_OptionB.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									} else if (Answer.get(answerIndex).equals("3")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionC.get(optionCIndex));
									    Summary_Wrong_Answer.add(btn_OptionB.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									} else if (Answer.get(answerIndex).equals("4")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionD.get(optionDIndex));
									    Summary_Wrong_Answer.add(btn_OptionB.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									}
								}

							}
						});
					 Dialog freeze = customBuilder.create();
						freeze.setCancelable(false);
					 freeze.show();
			}
		});
		
	// Option C tap: the same flow, with answer code "3" as the right case.
	btn_OptionC.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				btn_OptionA.setClickable(true);
				btn_OptionB.setClickable(true);
				btn_OptionC.setClickable(true);
				btn_OptionD.setClickable(true);
				counter.cancel();
				 CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							MainActivity.this);
					customBuilder
							.setTitle(getResources().getString(R.string.freeze_title));
					customBuilder
							.setMessage(getResources().getString(R.string.freeze_msg));
				 
					customBuilder
					.setNegativeButton("No",new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							counter = new MyCount(remainingMillis,1000);
							counter.start();
						}
					});
					
					customBuilder.setPositiveButton("Yes",new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								Final_Timer = 30 - (remainingMillis/1000);
								// Code "3" means OptionC's text is right. The summary row is
								// filled before the congratulations dialog advances the indexes.
								if (Answer.get(answerIndex).equals("3")) {
									Summary_Right_Or_Wrong.add("Right");
									Summary_Right_Answer.add(OptionC.get(optionCIndex));
									Summary_Wrong_Answer.add("---");
									Summary_Timer.add(Long.toString(Final_Timer));
									Right_Count = Right_Count + 1;
									Log.v("log_tag", "Right "+ Right_Count);
									if(questionIndex<10)
									{
										showCongratulationsQuestionDialog(getResources().getString(R.string.congo_title),getResources().getString(R.string.congo_msg),getResources().getString(R.string.congo_next_btn_msg));
										
									}
								} else {
									// The right text is chosen by answer code; the wrong text is
									// OptionC's button label.
									Wrong_Count = Wrong_Count + 1;
									Log.v("log_tag", "Wrong "+ Wrong_Count);
									if (Answer.get(answerIndex).equals("1")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionA.get(optionAIndex));
									    Summary_Wrong_Answer.add(btn_OptionC.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									} else if (Answer.get(answerIndex).equals("2")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionB.get(optionBIndex));
									    Summary_Wrong_Answer.add(btn_OptionC.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									} else if (Answer.get(answerIndex).equals("3")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionC.get(optionCIndex));
									    Summary_Wrong_Answer.add(btn_OptionC.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									} else if (Answer.get(answerIndex).equals("4")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionD.get(optionDIndex));
									    Summary_Wrong_Answer.add(btn_OptionC.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									}
								}

							}
						});
					 Dialog freeze = customBuilder.create();
						freeze.setCancelable(false);
					 freeze.show();
			}
		});
	
	// Option D tap: the same flow, with answer code "4" as the right case.
	btn_OptionD.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				btn_OptionA.setClickable(true);
				btn_OptionB.setClickable(true);
				btn_OptionC.setClickable(true);
				btn_OptionD.setClickable(true);
				counter.cancel();
				 CustomDialog.Builder customBuilder = new CustomDialog.Builder(
							MainActivity.this);
					customBuilder
							.setTitle(getResources().getString(R.string.freeze_title));
					customBuilder
							.setMessage(getResources().getString(R.string.freeze_msg));
				 
					customBuilder
					.setNegativeButton("No",new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,int which) {
							dialog.dismiss();
							counter = new MyCount(remainingMillis,1000);
							counter.start();
						}
					});
					
					customBuilder.setPositiveButton("Yes",new android.content.DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {
								dialog.dismiss();
								Final_Timer = 30 - (remainingMillis/1000);
								// Code "4" means OptionD's text is right.
								if (Answer.get(answerIndex).equals("4")) {
									Right_Count = Right_Count + 1;
									Log.v("log_tag", "Right "+ Right_Count);
									Summary_Right_Or_Wrong.add("Right");
									Summary_Right_Answer.add(OptionD.get(optionDIndex));
									Summary_Wrong_Answer.add("---");
									Summary_Timer.add(Long.toString(Final_Timer));
									if(questionIndex<10)
									{
										showCongratulationsQuestionDialog(getResources().getString(R.string.congo_title),getResources().getString(R.string.congo_msg),getResources().getString(R.string.congo_next_btn_msg));
										
									}
								} else {
									// The right text is chosen by answer code; the wrong text is
									// OptionD's button label.
									Wrong_Count = Wrong_Count + 1;
									Log.v("log_tag", "Wrong "+ Wrong_Count);
									if (Answer.get(answerIndex).equals("1")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionA.get(optionAIndex));
									    Summary_Wrong_Answer.add(btn_OptionD.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									} else if (Answer.get(answerIndex).equals("2")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionB.get(optionBIndex));
									    Summary_Wrong_Answer.add(btn_OptionD.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									} else if (Answer.get(answerIndex).equals("3")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionC.get(optionCIndex));
									    Summary_Wrong_Answer.add(btn_OptionD.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									} else if (Answer.get(answerIndex).equals("4")) {
										Summary_Right_Or_Wrong.add("Wrong");
										Summary_Right_Answer.add(OptionD.get(optionDIndex));
									    Summary_Wrong_Answer.add(btn_OptionD.getText().toString());
									    Summary_Timer.add(Long.toString(Final_Timer));
									    showSorryQuestionDialog(getResources().getString(R.string.sorry_title),getResources().getString(R.string.sorry_msg),getResources().getString(R.string.sorry_next_btn_msg));
									}
								}

							}
						});
					 Dialog freeze = customBuilder.create();
						freeze.setCancelable(false);
					 freeze.show();
			}
		});
  //----------------Admob Code-------------------
	    mAdView = (AdView) findViewById(R.id.adView);
	    // A default ad request loads the banner declared in the layout.
	    AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest);
	}
	
	/**
	 * Created while the activity is constructed on the main thread, so handleMessage runs on that
	 * thread and may touch views posted from GK_Questions.
	 */
	final Handler GK_Handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// what == 0 shows question 0, records it in the summary, starts its timer and dismisses
			// the progress dialog. Any other value shows the connection alert.
			if (msg.what == 0) {
				// Every index is still 0 here, so this shows the first fetched question. An empty
				// fetch would make these get(0) calls throw.
				txt_Question.setText(Question.get(questionIndex));
				btn_OptionA.setText(OptionA.get(optionAIndex));
				btn_OptionB.setText(OptionB.get(optionBIndex));
				btn_OptionC.setText(OptionC.get(optionCIndex));
				btn_OptionD.setText(OptionD.get(optionDIndex));
				Log.v("log_tag", "Answer  - - -  "+ Answer.get(answerIndex));
				Log.v("log_tag", "QuestionID  - - -  "+ Question_ID.get(questionIdIndex));
				// Only the first question's summary entry is added here; later ones are added when
				// a dialog moves to the next question.
				Summary_Question.add(Question.get(questionIndex));
				// A 30-second countdown ticking once per second, e.g. the display goes 29, 28 and
				// so on down to 0 before onFinish.
				counter = new MyCount(30000, 1000);
				counter.start();
				dialog.dismiss();
			} else {
				Alert_dialog();
			}
		}
	};
	
	/**
	 * Countdown for one question. onTick publishes the time left, and onFinish treats running out
	 * as a wrong answer.
	 */
	public class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			CustomDialog.Builder customBuilder = new CustomDialog.Builder(
					MainActivity.this);
			customBuilder
					.setTitle(getResources().getString(R.string.timeup_title));
			customBuilder
					.setMessage(getResources().getString(R.string.timeup_msg));

			customBuilder.setPositiveButton("OK",
					new android.content.DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// A level is fixed at 10 questions, indexes 0 to 9. Below 9 there is a
							// next question; at 9 the level ends. With fewer than 10 fetched
							// questions the pre-increment reads past the end and throws.
							if(questionIndex<9)
							{
								// A time-up row still needs the right answer text, so the current
								// answer code picks which option list to read.
								if (Answer.get(answerIndex).equals("1")) {
									Summary_Right_Answer.add(OptionA.get(optionAIndex));
									
								} else if (Answer.get(answerIndex).equals("2")) {
									Summary_Right_Answer.add(OptionB.get(optionBIndex));
								} else if (Answer.get(answerIndex).equals("3")) {
									Summary_Right_Answer.add(OptionC.get(optionCIndex));
								} else if (Answer.get(answerIndex).equals("4")) {
									Summary_Right_Answer.add(OptionD.get(optionDIndex));
								}
								// The timer column holds a message instead of a number of seconds
								// for a timed-out question.
								Summary_Timer.add("Sorry... Your Time is UP");
								Summary_Wrong_Answer.add("---");
								Summary_Right_Or_Wrong.add("Wrong");
								// The pre-increments move to the next question. All option indexes
								// and answerIndex must move together or the texts and answer code go out
								// of step.
								txt_Question.setText(Question.get(++questionIndex));
								Summary_Question.add(Question.get(questionIndex));
								btn_OptionA.setText(OptionA.get(++optionAIndex));
								btn_OptionB.setText(OptionB.get(++optionBIndex));
								btn_OptionC.setText(OptionC.get(++optionCIndex));
								btn_OptionD.setText(OptionD.get(++optionDIndex));
								// The ++answerIndex inside this log call is what advances the answer
								// index. Removing the log line would leave answerIndex behind.
								Log.v("log_tag", "Answer "+Answer.get(++answerIndex));
								// The next question gets a fresh full 30 seconds.
								counter = new MyCount(30000, 1000);
								counter.start();
							}
							else
							{
								Log.v("log_tag", "Final Wrong "+Wrong_Count);
								Log.v("log_tag", "Final Right "+Right_Count);
								// The last question timed out; its row is completed before
								// anything is written to the database.
								if (Answer.get(answerIndex).equals("1")) {
									Summary_Right_Answer.add(OptionA.get(optionAIndex));
									
								} else if (Answer.get(answerIndex).equals("2")) {
									Summary_Right_Answer.add(OptionB.get(optionBIndex));
								} else if (Answer.get(answerIndex).equals("3")) {
									Summary_Right_Answer.add(OptionC.get(optionCIndex));
								} else if (Answer.get(answerIndex).equals("4")) {
									Summary_Right_Answer.add(OptionD.get(optionDIndex));
								}
								Summary_Timer.add("Sorry... Your Time is UP");
								Summary_Wrong_Answer.add("---");
								Summary_Right_Or_Wrong.add("Wrong");
								// Opens the database for the rating update, which happens before
								// the summary rows are written.
								db = new DBclass(MainActivity.this);
								db.open();
								//----------------------Star Rating-----------------------------------------------
								if(Right_Count==1||Right_Count==2)
								{
									Ratings = 1;
									if(Call_Level_Ratings==1)
									{
										Log.v("log_tag", "Ratings 1");
									}
									else if(Call_Level_Ratings>1)
									{
										Log.v("log_tag", "Ratings Greater 1");
									}
									else if(Call_Level_Ratings<1)
									{
										Log.v("log_tag", "Ratings Less Than 1");
										db.Update_Level_Section_Ratings(Call_Level_Name, 1);
									}
									
								}
								else if(Right_Count==3||Right_Count==4)
								{
									Ratings = 2;
									if(Call_Level_Ratings==2)
									{
										Log.v("log_tag", "Ratings 2");
									}
									else if(Call_Level_Ratings>2)
									{
										Log.v("log_tag", "Ratings Greater 2");
									}
									else if(Call_Level_Ratings<2)
									{
										Log.v("log_tag", "Ratings Less Than 2");
										db.Update_Level_Section_Ratings(Call_Level_Name, 2);
									}
									
								}
								else if(Right_Count==5||Right_Count==6)
								{
									Ratings = 3;
									if(Call_Level_Ratings==3)
									{
										Log.v("log_tag", "Ratings 3");
									}
									else if(Call_Level_Ratings>3)
									{
										Log.v("log_tag", "Ratings Greater 3");
									}
									else if(Call_Level_Ratings<3)
									{
										Log.v("log_tag", "Ratings Less Than 3");
										db.Update_Level_Section_Ratings(Call_Level_Name, 3);
									}
									
								}
								else if(Right_Count==7||Right_Count==8)
								{
									Ratings = 4;
									if(Call_Level_Ratings==4)
									{
										Log.v("log_tag", "Ratings 4");
									}
									else if(Call_Level_Ratings>4)
									{
										Log.v("log_tag", "Ratings Greater 4");
									}
									else if(Call_Level_Ratings<4)
									{
										Log.v("log_tag", "Ratings Less Than 4");
										db.Update_Level_Section_Ratings(Call_Level_Name, 4);
									}
									
								}
								else if(Right_Count==9||Right_Count==10)
								{
									Ratings = 5;
									if(Call_Level_Ratings==5)
									{
										Log.v("log_tag", "Ratings 5");
									}
									else if(Call_Level_Ratings>5)
									{
										Log.v("log_tag", "Ratings Greater 5");
									}
									else if(Call_Level_Ratings<5)
									{
										Log.v("log_tag", "Ratings Less Than 5");
										db.Update_Level_Section_Ratings(Call_Level_Name, 5);
									}
								}
								db.close();
								//--------------------Insert Question Summary Data------------------------------
								 db = new DBclass(MainActivity.this);
								 db.open();
								 db.DeleteAll();
								// Each row reads index i from all five summary lists, which must
								// therefore be the same length as Summary_Question.
								for (int i = 0; i < Summary_Question.size(); i++) {
									
									db.InsertQuestionSummary(Summary_Question.get(i),Summary_Right_Answer.get(i),Summary_Wrong_Answer.get(i),Summary_Timer.get(i),Summary_Right_Or_Wrong.get(i));

								}
								db.close();
								// Shows the interstitial and then loads the next one before moving
								// on.
								startAppAds.showAd();
								startAppAds.loadAd();
								// SummeryLevel receives the new and old ratings to compare.
								// finish() keeps this level off the back stack.
								Intent i = new Intent(MainActivity.this,SummeryLevel.class);
								i.putExtra("Level_ID", Call_Level_ID);
								i.putExtra("Level_Name", Call_Level_Name);
								i.putExtra("New_Ratings", Ratings);
								i.putExtra("Old_Rating", Call_Level_Ratings);
							    startActivity(i);
								finish();
							}
						}
					});

			Dialog timeup = customBuilder.create();
			// Not cancellable, so OK is the only way on and the summary row is always completed.
			timeup.setCancelable(false);
			timeup.show();
			// The wrong tally rises as soon as the time-up dialog is shown, before OK is pressed.
			Wrong_Count = Wrong_Count + 1;
			Log.v("log_tag", "Wrong "+ Wrong_Count);

		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Kept so a tap can compute the seconds taken and a "No" can resume from here. The
			// display shows whole seconds, e.g. 17400 becomes "17".
			remainingMillis = millisUntilFinished;
			txt_CountDownTimer.setText(millisUntilFinished / 1000 + "");
		}
	}
	
	/**
	 * Connection error alert; OK closes this screen without recording anything.
	 */
	private void Alert_dialog() {
		
		AlertDialog.Builder alertbox = new AlertDialog.Builder(MainActivity.this);
		
		alertbox.setTitle("Connection Error");
		alertbox.setMessage("Please Check your internet connection");
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			
			public void onClick(DialogInterface arg0, int arg1) {
				finish();
				
			}
		});
		// Not cancellable, so no option can be tapped while no question or timer is running.
		alertbox.setCancelable(false);
		alertbox.show();
	}
	
	/**
	 * Shown after a right answer. Its single button shows the next question with a new timer, or
	 * after the question at index 9 saves the rating and summary and opens SummeryLevel.
	 */
	private void showCongratulationsQuestionDialog(String Title,String Messeage,String YesBtn) {
		 CustomDialog.Builder customBuilder = new CustomDialog.Builder(
					MainActivity.this);
			customBuilder
					.setTitle(Title);
			customBuilder
					.setMessage(Messeage);
		 
			
			customBuilder.setPositiveButton(YesBtn,new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						// The same 10-question limit as the time-up path: below index 9 move on,
						// otherwise finish the level.
						if(questionIndex<9)
						{
							txt_Question.setText(Question.get(++questionIndex));
							btn_OptionA.setText(OptionA.get(++optionAIndex));
							btn_OptionB.setText(OptionB.get(++optionBIndex));
							btn_OptionC.setText(OptionC.get(++optionCIndex));
							btn_OptionD.setText(OptionD.get(++optionDIndex));
							// The ++answerIndex here advances the answer index, not just the log output.
							Log.v("log_tag", "Answer " + Answer.get(++answerIndex));
							// Added after questionIndex moves, so the next summary row starts with
							// the new question's text.
							Summary_Question.add(Question.get(questionIndex));
							counter = new MyCount(30000, 1000);
							counter.start();
							// Question_ID's index moves forward only on this path, and only for
							// logging.
							Log.v("log_tag", "ID "+ Question_ID.get(++questionIdIndex));
						}
						else
						{
							Log.v("log_tag", "Final Wrong "+Wrong_Count);
							Log.v("log_tag", "Final Right "+Right_Count);
							// End of level after a right last answer: the rating, summary and
							// navigation steps match the time-up path.
							db = new DBclass(MainActivity.this);
							db.open();
							//----------------------Star Rating-----------------------------------------------
							if(Right_Count==1||Right_Count==2)
							{
								Ratings = 1;
								if(Call_Level_Ratings==1)
								{
									Log.v("log_tag", "Ratings 1");
								}
								else if(Call_Level_Ratings>1)
								{
									Log.v("log_tag", "Ratings Greater 1");
								}
								else if(Call_Level_Ratings<1)
								{
									Log.v("log_tag", "Ratings Less Than 1");
									db.Update_Level_Section_Ratings(Call_Level_Name, 1);
								}
								
							}
							else if(Right_Count==3||Right_Count==4)
							{
								Ratings = 2;
								if(Call_Level_Ratings==2)
								{
									Log.v("log_tag", "Ratings 2");
								}
								else if(Call_Level_Ratings>2)
								{
									Log.v("log_tag", "Ratings Greater 2");
								}
								else if(Call_Level_Ratings<2)
								{
									Log.v("log_tag", "Ratings Less Than 2");
									db.Update_Level_Section_Ratings(Call_Level_Name, 2);
								}
								
							}
							else if(Right_Count==5||Right_Count==6)
							{
								Ratings = 3;
								if(Call_Level_Ratings==3)
								{
									Log.v("log_tag", "Ratings 3");
								}
								else if(Call_Level_Ratings>3)
								{
									Log.v("log_tag", "Ratings Greater 3");
								}
								else if(Call_Level_Ratings<3)
								{
									Log.v("log_tag", "Ratings Less Than 3");
									db.Update_Level_Section_Ratings(Call_Level_Name, 3);
								}
								
							}
							else if(Right_Count==7||Right_Count==8)
							{
								Ratings = 4;
								if(Call_Level_Ratings==4)
								{
									Log.v("log_tag", "Ratings 4");
								}
								else if(Call_Level_Ratings>4)
								{
									Log.v("log_tag", "Ratings Greater 4");
								}
								else if(Call_Level_Ratings<4)
								{
									Log.v("log_tag", "Ratings Less Than 4");
									db.Update_Level_Section_Ratings(Call_Level_Name, 4);
								}
								
							}
							else if(Right_Count==9||Right_Count==10)
							{
								Ratings = 5;
								if(Call_Level_Ratings==5)
								{
									Log.v("log_tag", "Ratings 5");
								}
								else if(Call_Level_Ratings>5)
								{
									Log.v("log_tag", "Ratings Greater 5");
								}
								else if(Call_Level_Ratings<5)
								{
									Log.v("log_tag", "Ratings Less Than 5");
									db.Update_Level_Section_Ratings(Call_Level_Name, 5);
								}
							}
							db.close();
							// Reopened for the summary: DeleteAll comes first, then one
							// InsertQuestionSummary call per row in question order.
							db = new DBclass(MainActivity.this);
							db.open();
							db.DeleteAll();
							//--------------------Insert Question Summary Data------------------------------

							for (int i = 0; i < Summary_Question.size(); i++) {
								
								db.InsertQuestionSummary(Summary_Question.get(i),Summary_Right_Answer.get(i),Summary_Wrong_Answer.get(i),Summary_Timer.get(i),Summary_Right_Or_Wrong.get(i));

							}
							db.close();
							// Ad shown and the next one loaded just before SummeryLevel starts.
							startAppAds.showAd();
							startAppAds.loadAd();
							Intent i = new Intent(MainActivity.this,SummeryLevel.class);
							i.putExtra("Level_ID", Call_Level_ID);
							i.putExtra("Level_Name", Call_Level_Name);
							i.putExtra("New_Ratings", Ratings);
							i.putExtra("Old_Rating", Call_Level_Ratings);
						    startActivity(i);
							finish();
						}
					

					}
				});
			 Dialog freeze = customBuilder.create();
				freeze.setCancelable(false);
			 freeze.show();
	}
	
	/**
	 * Shown after a wrong answer. It matches the congratulations dialog, advancing to the next
	 * question or finishing the level, except that Question_ID's index is not moved.
	 */
	private void showSorryQuestionDialog(String Title,String Messeage,String YesBtn) {
		 CustomDialog.Builder customBuilder = new CustomDialog.Builder(
					MainActivity.this);
			customBuilder
					.setTitle(Title);
			customBuilder
					.setMessage(Messeage);
		 
			
			customBuilder.setPositiveButton(YesBtn,new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,int which) {
						dialog.dismiss();
						// Below index 9 there is a next question; at 9 the level ends.
						if(questionIndex<9)
						{
							txt_Question.setText(Question.get(++questionIndex));
							btn_OptionA.setText(OptionA.get(++optionAIndex));
							btn_OptionB.setText(OptionB.get(++optionBIndex));
							btn_OptionC.setText(OptionC.get(++optionCIndex));
							btn_OptionD.setText(OptionD.get(++optionDIndex));
							// The ++answerIndex here advances the answer index, not just the log output.
							Log.v("log_tag", "Answer " + Answer.get(++answerIndex));
							// The new question's text starts the next summary row.
							Summary_Question.add(Question.get(questionIndex));
							counter = new MyCount(30000, 1000);
							counter.start();
						}
						else
						{
							Log.v("log_tag", "Final Wrong "+Wrong_Count);
							Log.v("log_tag", "Final Right "+Right_Count);
							// End of level after a wrong last answer; it uses the same rating rule
							// and summary write as the other end paths.
							db = new DBclass(MainActivity.this);
							db.open();
							//----------------------Star Rating-----------------------------------------------
							if(Right_Count==1||Right_Count==2)
							{
								Ratings = 1;
								if(Call_Level_Ratings==1)
								{
									Log.v("log_tag", "Ratings 1");
								}
								else if(Call_Level_Ratings>1)
								{
									Log.v("log_tag", "Ratings Greater 1");
								}
								else if(Call_Level_Ratings<1)
								{
									Log.v("log_tag", "Ratings Less Than 1");
									db.Update_Level_Section_Ratings(Call_Level_Name, 1);
								}
								
							}
							else if(Right_Count==3||Right_Count==4)
							{
								Ratings = 2;
								if(Call_Level_Ratings==2)
								{
									Log.v("log_tag", "Ratings 2");
								}
								else if(Call_Level_Ratings>2)
								{
									Log.v("log_tag", "Ratings Greater 2");
								}
								else if(Call_Level_Ratings<2)
								{
									Log.v("log_tag", "Ratings Less Than 2");
									db.Update_Level_Section_Ratings(Call_Level_Name, 2);
								}
								
							}
							else if(Right_Count==5||Right_Count==6)
							{
								Ratings = 3;
								if(Call_Level_Ratings==3)
								{
									Log.v("log_tag", "Ratings 3");
								}
								else if(Call_Level_Ratings>3)
								{
									Log.v("log_tag", "Ratings Greater 3");
								}
								else if(Call_Level_Ratings<3)
								{
									Log.v("log_tag", "Ratings Less Than 3");
									db.Update_Level_Section_Ratings(Call_Level_Name, 3);
								}
								
							}
							else if(Right_Count==7||Right_Count==8)
							{
								Ratings = 4;
								if(Call_Level_Ratings==4)
								{
									Log.v("log_tag", "Ratings 4");
								}
								else if(Call_Level_Ratings>4)
								{
									Log.v("log_tag", "Ratings Greater 4");
								}
								else if(Call_Level_Ratings<4)
								{
									Log.v("log_tag", "Ratings Less Than 4");
									db.Update_Level_Section_Ratings(Call_Level_Name, 4);
								}
								
							}
							else if(Right_Count==9||Right_Count==10)
							{
								Ratings = 5;
								if(Call_Level_Ratings==5)
								{
									Log.v("log_tag", "Ratings 5");
								}
								else if(Call_Level_Ratings>5)
								{
									Log.v("log_tag", "Ratings Greater 5");
								}
								else if(Call_Level_Ratings<5)
								{
									Log.v("log_tag", "Ratings Less Than 5");
									db.Update_Level_Section_Ratings(Call_Level_Name, 5);
								}
							}
							db.close();
							// DeleteAll runs before the loop inserts this level's rows.
							db = new DBclass(MainActivity.this);
							db.open();
							db.DeleteAll();
							//--------------------Insert Question Summary Data------------------------------

							for (int i = 0; i < Summary_Question.size(); i++) {
								
								db.InsertQuestionSummary(Summary_Question.get(i),Summary_Right_Answer.get(i),Summary_Wrong_Answer.get(i),Summary_Timer.get(i),Summary_Right_Or_Wrong.get(i));

							}
							db.close();
							startAppAds.showAd();
							startAppAds.loadAd();
							// Opens the summary screen with the level id, name and both ratings,
							// then closes this one.
							Intent i = new Intent(MainActivity.this,SummeryLevel.class);
							i.putExtra("Level_ID", Call_Level_ID);
							i.putExtra("Level_Name", Call_Level_Name);
							i.putExtra("New_Ratings", Ratings);
							i.putExtra("Old_Rating", Call_Level_Ratings);
						    startActivity(i);
							finish();
						}
					

					}
				});
			 Dialog freeze = customBuilder.create();
				freeze.setCancelable(false);
			 freeze.show();
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    startAppAds.onResume();
	  }

	  @Override
	  public void onPause() {
	    super.onPause();
	    startAppAds.onPause();
	  }
	  @Override
		public void onBackPressed() {
		  // counter is still null if back is pressed before the first question appears. Cancelling
		  // stops a later onFinish from opening the time-up dialog after this screen has closed.
		  if (counter != null) {
			  counter.cancel();
		  }
			// Back always returns to LevelSection and drops this level's progress; nothing is
			// saved.
			Intent i = new Intent(MainActivity.this,LevelSection.class);
			startActivity(i);
			finish();
		}

	//---------------------------Question Fetch-------------------------------
	class GK_Questions extends Thread {
		@Override
		public void run() {
		JSONArray jArray;
			try {
				
						// The download runs on this worker thread, keeping the network call off
						// the UI thread.
						jArray = AllWebservice.getJSONfromURL(Call_Question_URL);
	
						for (int i = 0; i < jArray.length(); i++) {
							JSONObject json_data = jArray.optJSONObject(i);
							// optJSONObject gives null for an entry that is not an object; the
							// loop stops there and keeps the questions read before it.
							if (json_data == null) {
								break;

							} 
							else 
							{
								// getString throws JSONException for a missing key. The fields are
								// added one at a time, so a failure part way through an object
								// leaves the lists at different lengths, but the catch below never
								// shows them.
								Question_ID.add(json_data.getString("QuestionID"));
								Question.add(json_data.getString("Question"));
								OptionA.add(json_data.getString("OptionA"));
								OptionB.add(json_data.getString("OptionB"));
								OptionC.add(json_data.getString("OptionC"));
								OptionD.add(json_data.getString("OptionD"));
								Answer.add(json_data.getString("Answer"));
							}

						}
					// Sent only after every list is filled, so the handler reads complete data on
					// the UI thread.
					GK_Handler.sendEmptyMessage(0);
						
				} catch (JSONException e) {
					// A parse failure is logged; the handler's alert then lets the player close
					// this screen.
					Log.e("log_tag", "Error parsing data " + e.toString());
					// On a parse error the progress dialog is dismissed, and no question or timer
					// is started; GK_Handler shows the alert whose OK closes this screen.
					dialog.dismiss();
					GK_Handler.sendEmptyMessage(1);
				}
		}
	}
}
