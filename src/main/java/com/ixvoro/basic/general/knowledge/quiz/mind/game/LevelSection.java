/*
 * Shows the quiz's levels as a grid of images, backed by a local SQLite table that is refreshed
 * from a web service. On start a worker thread fetches the server's update number. Its handler
 * compares that number with the one kept in shared preferences, then either downloads the whole
 * level list and inserts the missing levels, or goes straight to reading the local rows. Each
 * stage runs on a Thread and reports back to a Handler with message 0 for success or 1 for
 * failure, so dialogs and the adapter are touched only on the main thread. Coming back from a
 * level with 4 or 5 stars unlocks the next level id and reloads the grid.
 */
package com.ixvoro.basic.general.knowledge.quiz.mind.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ixvoro.basic.general.knowledge.quiz.mind.game.Json.AllWebservice;
import com.ixvoro.basic.general.knowledge.quiz.mind.game.Json.URLS;
import com.ixvoro.basic.general.knowledge.quiz.mind.game.SQLite.DBclass;
import com.ixvoro.basic.general.knowledge.quiz.mind.game.custom.dialog.CustomDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LevelSection extends Activity {
	private TextView Title_Text;

	/**
	 * Parallel lists filled by Level_Section, one entry per JSON object, so index i in all six
	 * lists describes the same level; the insert handler walks them by that index.
	 */
	private ArrayList<String> Server_Section_ID, Server_Section_Level, Server_Section_Ratings, Server_Section_Locker;
	private ArrayList<String> Server_Section_URL, Server_Section_Image_URL;

	/**
	 * Parallel lists created once in onCreate, then cleared and refilled from the database by
	 * Local_Level_Section; the adapter reads the same position from each, so all six must keep the
	 * same length.
	 */
	private ArrayList<String> Local_Section_ID, Local_Section_Level, Local_Section_Ratings, Local_Section_Locker;
	private ArrayList<String> Local_Section_URL, Local_Section_Image_URL;
	private GridView customGridView;
	/**
	 * Both script names are appended to URLS.webservice_path to build the request URL.
	 */
	private String Level_PHP = "GK2_Level_Sections.php";
	private String Update_PHP = "GK2_Update.php";
	/**
	 * Shared by both download threads; each sets it before choosing which handler message to send.
	 */
	boolean valid_json = true;
	/**
	 * Progress dialog shown in onCreate or on Retry and dismissed by whichever handler ends the
	 * chain.
	 */
	ProgressDialog dialogs;
	private DBclass db;
	/**
	 * Set only in onActivityResult: the next level's id and the rating earned on the finished
	 * level.
	 */
	private int Level_ID_Check, Old_Level_Rating;
	/**
	 * Check_Update holds the server's number; stored_Update holds the "Update" int from the
	 * "Updation" preferences, which is 0 if it was never written.
	 */
	private int Check_Update, stored_Update;
	private AdView mAdView;;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.levelsection);
		// The image loader must be initialised here, before any adapter calls displayImage;
		// options shows the same placeholder while loading, for an empty URI and on failure, and
		// caches in memory and on disc.
		StartAppSDK.init(this, getResources().getString(R.string.App_ID), true);
		imageLoader.init(ImageLoaderConfiguration.createDefault(getBaseContext()));
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.level_btns_bg).showImageForEmptyUri(R.drawable.level_btns_bg).showImageOnFail(R.drawable.level_btns_bg).cacheInMemory(true)
				.cacheOnDisc(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build();
		customGridView = (GridView) findViewById(R.id.gridView1);
		Title_Text = (TextView) findViewById(R.id.title_text);
		Local_Section_ID = new ArrayList<>();
		Local_Section_Level = new ArrayList<>();
		Local_Section_Ratings = new ArrayList<>();
		Local_Section_Locker = new ArrayList<>();
		Local_Section_URL = new ArrayList<>();
		Local_Section_Image_URL = new ArrayList<>();
		Typeface tf = Typeface.createFromAsset(getAssets(), getResources().getString(R.string.btn_font));
		Title_Text.setTypeface(tf);
		SharedPreferences Update = getSharedPreferences("Updation", MODE_PRIVATE);
		stored_Update = Update.getInt("Update", 0);
		// The dialog is shown before the check; when offline it is dismissed at once and
		// Alert_dialog closes the screen when OK is pressed.
		dialogs = ProgressDialog.show(LevelSection.this, "", "Check Updation......", true);
		if (Internet_Check.checkInternetConnection(getApplicationContext())) {
			Level_Update_Section Update_Section_of_Level = new Level_Update_Section();
			Update_Section_of_Level.start();
		} else {
			Alert_dialog();
			dialogs.dismiss();
		}
		mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
	}

	/**
	 * Connection alert whose only button finishes the activity.
	 */
	private void Alert_dialog() {
		AlertDialog.Builder alertbox = new AlertDialog.Builder(LevelSection.this);
		alertbox.setTitle("Connection Error");
		alertbox.setMessage("Please Check your internet connection");
		alertbox.setPositiveButton("OK", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				finish();
			}
		});
		alertbox.show();
	}

	/**
	 * Handles a result for request code 1 with the extras Check_Level_ID and Ratings, each
	 * defaulting to -1. Example: finishing level 3 with 5 stars gives Level_ID_Check 4, so if id 4
	 * exists its locker becomes "Unlock". A missing id extra gives -1 + 1 = 0.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK && requestCode == 1) {
			Level_ID_Check = data.getIntExtra("Check_Level_ID", -1);
			Old_Level_Rating = data.getIntExtra("Ratings", -1);
			Level_ID_Check = Level_ID_Check + 1;
			Log.v("log_tag", "Level Data Old_Level_Rating " + Old_Level_Rating);
			db = new DBclass(this);
			db.open();
			boolean dataExists = DBclass.CheckIdDataAlreadyInDBorNot(Level_ID_Check);
			if (dataExists) {
				Log.v("log_tag", "Yes");
				// The next level is unlocked only after a 4 or 5 star result
				if (Old_Level_Rating == 4 || Old_Level_Rating == 5) {
					db.Update_Level_Section_Locker(Level_ID_Check, "Unlock");
				} else {
					Log.v("log_tag", "Needed 4 or 5 Star To unlock Next Level");
				}
			} else {
				Log.v("log_tag", "No");
			}
			db.close();
			// The grid is rebuilt from the database so that the new lock state shows.
			Local_Level_Section Level_Sections = new Local_Level_Section();
			Level_Sections.start();
		}
	}

	/**
	 * Non-cancelable dialog shown when the update check fails, so the user must pick Home, which
	 * closes the screen, or Retry, which repeats the check from onCreate.
	 */
	private void Alert_Dialog_Connection() {
		CustomDialog.Builder customBuilder = new CustomDialog.Builder(LevelSection.this);
		customBuilder.setTitle(getResources().getString(R.string.Alert_Dialog_Connection));
		customBuilder.setMessage(getResources().getString(R.string.Alert_Dialog_Msg));
		customBuilder.setNegativeButton("Home", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				finish();
			}
		});
		customBuilder.setPositiveButton("Retry", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				dialogs = ProgressDialog.show(LevelSection.this, "", "Check Updation......", true);
				if (Internet_Check.checkInternetConnection(getApplicationContext())) {
					Level_Update_Section Update_Section_of_Level = new Level_Update_Section();
					Update_Section_of_Level.start();
				} else {
					Alert_dialog();
					dialogs.dismiss();
				}
			}
		});
		Dialog dialog = customBuilder.create();
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Reads only the first JSON object and parses its "Updation" string as an int. A missing
	 * object or a JSONException, such as a missing key, sends message 1, which leads to the retry
	 * dialog.
	 */
	class Level_Update_Section extends Thread {

		@Override
		public void run() {
			try {
				JSONArray jArray = AllWebservice.getJSONfromURL(URLS.webservice_path + Update_PHP);
				if (jArray.optJSONObject(0) == null) {
					valid_json = false;
				} else {
					valid_json = true;
					JSONObject json_data = jArray.optJSONObject(0);
					if (json_data != null) {
						Check_Update = Integer.parseInt(json_data.getString("Updation"));
						valid_json = true;
					} else {
						valid_json = false;
					}
				}
				if (valid_json) {
					Update_handler.sendEmptyMessage(0);
				} else {
					Update_handler.sendEmptyMessage(1);
				}

			} catch (JSONException e) {

				Log.e("log_tag", "Error parsing data " + e.toString());
				Update_handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Runs on the main thread. Message 0 decides between a full download and a local read; message
	 * 1 offers Home or Retry.
	 */
	final Handler Update_handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				// stored_Update was read in onCreate, so this compares the stored number with the
				// server's. On a first run the stored default is 0, so any positive server number
				// triggers a full download.
				if (stored_Update < Check_Update) {
					Log.v("log_tag", "Update ");
					if (Internet_Check.checkInternetConnection(getApplicationContext())) {
						Level_Section Final_Level_Section = new Level_Section();
						Final_Level_Section.start();
					} else {
						Alert_dialog();
						dialogs.dismiss();
					}
				} else {
					// When the stored number is not lower, for example stored 3 and server 3, no
					// download happens; the server's number is written anyway and the local rows
					// are shown.
					Log.v("log_tag", "Not Update ");
					SharedPreferences myPrefs = getSharedPreferences("Updation", MODE_PRIVATE);
					SharedPreferences.Editor prefsEditor = myPrefs.edit();
					prefsEditor.putInt("Update", Check_Update);
					prefsEditor.commit();
					Local_Level_Section Level_Sections = new Local_Level_Section();
					Level_Sections.start();
				}
			} else if (msg.what == 1) {
				Alert_Dialog_Connection();
				Log.v("log_tag", " Not Final SQLite Data");
				dialogs.dismiss();
			}
		}
	};

	/**
	 * Downloads every level object. The lists are made anew on each run, so nothing from an
	 * earlier attempt is mixed in. A null element stops the loop and marks the JSON invalid, so
	 * message 1 is sent even if earlier rows were read.
	 */
	class Level_Section extends Thread {

		@Override
		public void run() {
			try {
				JSONArray jArray = AllWebservice.getJSONfromURL(URLS.webservice_path + Level_PHP);
				if (jArray.optJSONObject(0) != null) {
					valid_json = true;
					Server_Section_ID = new ArrayList<>();
					Server_Section_URL = new ArrayList<>();
					Server_Section_Level = new ArrayList<>();
					Server_Section_Locker = new ArrayList<>();
					Server_Section_Ratings = new ArrayList<>();
					Server_Section_Image_URL = new ArrayList<>();
					for (int i = 0; i < jArray.length(); i++) {
						JSONObject json_data = jArray.optJSONObject(i);
						if (json_data != null) {
							Server_Section_ID.add(json_data.getString("ID"));
							Server_Section_URL.add(json_data.getString("URL"));
							Server_Section_Level.add(json_data.getString("Level"));
							Server_Section_Locker.add(json_data.getString("Locker"));
							Server_Section_Ratings.add(json_data.getString("Ratings"));
							Server_Section_Image_URL.add(json_data.getString("Level_Image"));
							valid_json = true;
						} else {
							valid_json = false;
							break;
						}
					}
				} else {
					valid_json = false;
				}
				if (valid_json) {
					handler.sendEmptyMessage(0);
				} else {
					handler.sendEmptyMessage(1);
				}

			} catch (JSONException e) {

				Log.e("log_tag", "Error parsing data " + e.toString());
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Message 0 inserts each downloaded level that the database check does not find. On message 1
	 * only the log and the dismissal happen, so no grid is built and no retry dialog is shown.
	 */
	final Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Log.v("log_tag", "Final SQLite Data");
				db = new DBclass(LevelSection.this);
				db.open();
				for (int i = 0; i < Server_Section_Level.size(); i++) {
					// Presence is checked by level name, not by ID, so a level whose name already
					// exists is skipped even if its ID differs.
					boolean dataExists = DBclass.CheckIsDataAlreadyInDBorNot(Server_Section_Level.get(i));
					if (dataExists) {
						Log.v("log_tag", "Yes");
					} else {
						// Arguments go in the order ID, level, URL, locker, image URL, ratings;
						// the Server_ lists are read at the same index.
						db.InsertLevel(Server_Section_ID.get(i), Server_Section_Level.get(i), Server_Section_URL.get(i), Server_Section_Locker.get(i), Server_Section_Image_URL.get(i), Server_Section_Ratings.get(i));
						Log.v("log_tag", "No");
					}
				}
				db.close();
				// The server's number is stored only once its levels are in, so a failed download
				// is tried again at the next start.
				SharedPreferences myPrefs = getSharedPreferences("Updation", MODE_PRIVATE);
				SharedPreferences.Editor prefsEditor = myPrefs.edit();
				prefsEditor.putInt("Update", Check_Update);
				prefsEditor.commit();
				Local_Level_Section Level_Sections = new Local_Level_Section();
				Level_Sections.start();
			} else if (msg.what == 1) {
				Log.v("log_tag", " Not Final SQLite Data");
			}
			// Dismissed on both outcomes.
			dialogs.dismiss();
		}
	};

	/**
	 * Rebuilds the Local_ lists from the level table off the main thread. Cursor columns 0 to 5
	 * are read as ID, name, locker, image URL, level URL and ratings. Any exception sends message
	 * 1, and finally closes the database on both paths.
	 */
	class Local_Level_Section extends Thread {

		@Override
		public void run() {

			Local_Section_ID.clear();
			Local_Section_Level.clear();
			Local_Section_URL.clear();
			Local_Section_Ratings.clear();
			Local_Section_Locker.clear();
			Local_Section_Image_URL.clear();
			db = new DBclass(LevelSection.this);
			try {
				db.open();
				String ID, LevelName, Locker, Level_URL;
				String Ratings, Level_Image_URL;
				Cursor cur = db.getAllLevelSection();
				while (cur.moveToNext()) {
					ID = cur.getString(0);
					LevelName = cur.getString(1);
					Locker = cur.getString(2);
					Level_Image_URL = cur.getString(3);
					Level_URL = cur.getString(4);
					Ratings = cur.getString(5);
					Local_Section_ID.add(ID);
					Local_Section_Level.add(LevelName);
					Local_Section_URL.add(Level_URL);
					Local_Section_Locker.add(Locker);
					Local_Section_Image_URL.add(Level_Image_URL);
					Local_Section_Ratings.add(Ratings);
				}
				cur.close();

				// Sent only after the cursor is closed and every list is filled, so the adapter
				// sees complete lists.
				handler_Local_Section.sendEmptyMessage(0);

			} catch (Exception e) {
				e.printStackTrace();
				handler_Local_Section.sendEmptyMessage(1);
			} finally {
				db.close();
			}
		}
	}

	/**
	 * A new adapter is set each time, so the grid shows the lists as they are when the message
	 * arrives; the progress dialog is dismissed either way.
	 */
	final Handler handler_Local_Section = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				customGridView.setAdapter(new ImageAdapter());
			} else if (msg.what == 1) {
				Log.v("log_tag", "Error");
			}
			dialogs.dismiss();
		}
	};

	@Override
	public void onBackPressed() {
		finish();
	};

	/**
	 * The loader's single shared instance, initialised in onCreate.
	 */
	protected ImageLoader imageLoader = ImageLoader.getInstance();
	DisplayImageOptions options;

	/**
	 * Rows come from the Local_ lists. getCount uses the URL list, so the other five lists must be
	 * at least as long.
	 */
	public class ImageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return Local_Section_URL.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns no item; the click handler reads the lists by position instead.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			View bi = convertView;
			ViewHolder Holder;
			if (bi == null) {
				bi = getLayoutInflater().inflate(R.layout.customrow_grid, parent, false);
				Holder = new ViewHolder();
				assert bi != null;
				Holder.Level_Image = (ImageView) bi.findViewById(R.id.item_image);
				Holder.Lock_Image = (ImageView) bi.findViewById(R.id.lock_image);
				Holder.custom_Ratings = (RatingBar) bi.findViewById(R.id.ratingbar);
				bi.setTag(Holder);
			} else {
				Holder = (ViewHolder) bi.getTag();
			}

			// Ratings is stored as text and parsed as a float; a value that is not numeric throws
			// NumberFormatException. The touch listener returns true, so it consumes every touch
			// and the stars only display the rating.
			Holder.custom_Ratings.setRating(Float.parseFloat(Local_Section_Ratings.get(position)));
			Holder.custom_Ratings.setOnTouchListener(new View.OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			Holder.custom_Ratings.setFocusable(false);
			// "Unlock" shows the stars and hides the lock, "Lock" does the opposite, and any other
			// value leaves both visibilities unchanged.
			if (Local_Section_Locker.get(position).equals("Unlock")) {
				Holder.custom_Ratings.setVisibility(View.VISIBLE);
				Holder.Lock_Image.setVisibility(View.INVISIBLE);
			} else if (Local_Section_Locker.get(position).equals("Lock")) {
				Holder.custom_Ratings.setVisibility(View.INVISIBLE);
				Holder.Lock_Image.setVisibility(View.VISIBLE);
			}
			bi.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View view) {
					Log.v("log_tag", "Gridview Click");
					if (Local_Section_Locker.get(position).equals("Unlock")) {
						// Passes the level's ID and rating as ints, parsed from the stored
						// strings, plus its name and URL. Example: a row with ID "7" and Ratings
						// "3" gives LevelID 7 and SectionRating 3. finish() removes this screen
						// from the back stack.
						Intent i = new Intent(LevelSection.this, MainActivity.class);
						i.putExtra("LevelID", Integer.parseInt(Local_Section_ID.get(position)));
						i.putExtra("SectionRating", Integer.parseInt(Local_Section_Ratings.get(position)));
						i.putExtra("SectionName", Local_Section_Level.get(position));
						i.putExtra("SectionURL", Local_Section_URL.get(position));
						startActivity(i);
						finish();

					} else if (Local_Section_Locker.get(position).equals("Lock")) {
						Log.v("log_tag", "Section " + Local_Section_Locker.get(position));
					}

				}
			});
			// The listener callbacks are empty, so all loading feedback comes from the placeholder
			// images set in options.
			imageLoader.displayImage(Local_Section_Image_URL.get(position), Holder.Level_Image, options, new SimpleImageLoadingListener() {
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}

				@Override
				public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
				}

				@Override
				public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
				}
			}, new ImageLoadingProgressListener() {
				@Override
				public void onProgressUpdate(String imageUri, View view, int current, int total) {
				}
			});
			return bi;
		}

		/**
		 * Keeps the three child views found when a row is inflated, so recycled rows skip
		 * findViewById.
		 */
		class ViewHolder {
			ImageView Level_Image, Lock_Image;
			RatingBar custom_Ratings;
		}
	}
}
