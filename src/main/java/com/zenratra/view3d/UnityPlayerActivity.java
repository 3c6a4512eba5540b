/*
 * Shows a 3D model through an embedded Unity player under a toolbar with back and favorite
 * buttons. onCreate first applies the saved app language to the resources. It then takes the
 * model's id, path and titles from intent extras, or, when no id extra is present, from the data
 * URI and the favorites content provider. It builds the row used to add or remove this model as a
 * favorite, and queries whether that row already exists. It then inflates the layout, inserts the
 * player view, and sends camera settings and the model path to Unity. Lifecycle, key and motion
 * events are forwarded to the player.
 */
package com.zenratra.view3d;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Locale;

public class UnityPlayerActivity extends Activity {

	/**
	 * Created in onCreate before the layout is set; every lifecycle and input override below
	 * dereferences it.
	 */
	protected MyUnityPlayer mUnityPlayer;
	private View mAnchor;
	private ImageView mRightIcon;
	/**
	 * True when the provider holds a row with this id and model "model3d"; it changes only after
	 * an insert or delete succeeds.
	 */
	private boolean mHasFavorite;
	/**
	 * Row inserted when adding a favorite; its id and model values also form the delete selection.
	 */
	private ContentValues mValues;
	/**
	 * Only set from the "cover" extra, so on the data-URI path the stored image column is null.
	 */
	private String mCover;
	private String mUrl;
	private String mTitle;
	private String mTitle_en;
	private final static String CONTENT_URL = "content://com.zenratra.gxmb/favorite/";

	private class DistanceMode {
		float max;
		float min;

		DistanceMode(float max, float min) {
			this.max = max;
			this.min = min;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A missing preference falls back to simplified Chinese, and so does any value other than
		// the traditional Chinese ("zh_TW") or English ("en") locale strings.
		SharedPreferences sharedPreferences = getSharedPreferences("common_log",Activity.MODE_PRIVATE);
		String language = sharedPreferences.getString("app_language", null);
		Resources resources = getResources();
		DisplayMetrics dm = resources.getDisplayMetrics();
		Configuration config = resources.getConfiguration();
		if(language == null) language = Locale.SIMPLIFIED_CHINESE.toString();
		if(language.equals(Locale.TRADITIONAL_CHINESE.toString())) {
			config.locale = Locale.TRADITIONAL_CHINESE;
		} else if(language.equals(Locale.ENGLISH.toString())) {
			config.locale = Locale.ENGLISH;
		} else  {
			config.locale = Locale.SIMPLIFIED_CHINESE;
		}
		// Runs before setContentView and any getString, so the layout and toasts use the chosen
		// locale.
		resources.updateConfiguration(config, dm);

		Intent intent = this.getIntent();
		if(intent != null) {
			// -1 marks a missing extra and selects the data-URI path.
			int id = intent.getIntExtra("id",-1);
			if(id == -1) {
				//web link will auto into this Activity
				id = getIdFromIntent(intent);
				Cursor cursor = queryFavorite(String.valueOf(id), "model3d");
				if(cursor.moveToNext()) {
					int pos = cursor.getColumnIndex("path");
					mUrl = cursor.getString(pos);
					pos = cursor.getColumnIndex("title");
					mTitle = cursor.getString(pos);
					pos = cursor.getColumnIndex("title_en");
					mTitle_en = cursor.getString(pos);
				}
				cursor.close();
			} else {
				mCover = intent.getStringExtra("cover");
				mUrl = intent.getStringExtra("path");
				mTitle = intent.getStringExtra("title");
				mTitle_en = intent.getStringExtra("title_en");
			}
			mValues = new ContentValues();
			mValues.put("id",String.valueOf(id));
			mValues.put("path",mUrl);
			mValues.put("title",mTitle);
			mValues.put("title_en",mTitle_en);
			mValues.put("model","model3d");
			mValues.put("image",mCover);
			//查看是否加入了收藏夹
			Cursor cursor = getContentResolver().query(Uri.parse(CONTENT_URL), null, "id=? and model=?", new String[]{String.valueOf(id), "model3d"}, null);
			if (cursor!=null) {
				mHasFavorite = cursor.getCount() > 0;
				cursor.close();
			}
		}

		// The player is built before the layout, then added to the R.id.content container once
		// findViewById can locate it.
		mUnityPlayer = new MyUnityPlayer(this);

		setContentView(R.layout.activity_view3d);
		mAnchor = findViewById(R.id.anchor);

		TextView tvTitle = (TextView)findViewById(R.id.title);
		mRightIcon = (ImageView)findViewById(R.id.right_icon);
		if(mTitle != null) {
			tvTitle.setText(mTitle);
		}
		findViewById(R.id.left_icon).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		mRightIcon.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				toggleFavorite();
			}
		});
		ViewGroup parent = (ViewGroup)findViewById(R.id.content);
		parent.addView(mUnityPlayer);
		mUnityPlayer.requestFocus();

		try {
			if (mUrl != null) {
				// Messages target the Unity object "VanGogh" with string arguments; the distance
				// and zoom settings are sent before loadModel.
				MyUnityPlayer.UnitySendMessage("VanGogh", "setMaxDistance", "1.2f");
				MyUnityPlayer.UnitySendMessage("VanGogh", "setMinDistance", "1.0f");
				MyUnityPlayer.UnitySendMessage("VanGogh", "setZoomSpeed", "0.3f");
				MyUnityPlayer.UnitySendMessage("VanGogh", "loadModel", mUrl);
			}
		}catch(Exception  ex) {
			ex.printStackTrace();
			// On failure a toast says 3D browsing is not supported.
			Toast.makeText(this,"不支持3D浏览",Toast.LENGTH_SHORT).show();
		}

		if(mHasFavorite)
			mRightIcon.setImageResource(R.mipmap.ic_favorite_true);
		else
			mRightIcon.setImageResource(R.mipmap.ic_favorite_false);
	}

	/**
	 * The URI path must be "/" followed by digits; for example, "/42" gives 42. Any other
	 * non-empty path leaves the id at -1.
	 */
	private int getIdFromIntent(Intent intent) {
		int id = -1;
		if(intent == null) return id;
		// An "id" extra takes precedence over the URI; the URI is parsed only when the extra is
		// absent.
		id = intent.getIntExtra("id",-1);
		if(id == -1) {
			Uri uri = intent.getData();
			if(uri != null) {
				String param = uri.getPath().trim();
				if(param.length() > 0) {
					try {
						id = Integer.parseInt(param.substring(1));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
			}
		}
		// Also -1 when the intent is null, it has no data URI, or the path is empty.
		return id;
	}

	private void toggleFavorite() {
		// Passing the current state makes updateFavorite delete when already a favorite and insert
		// otherwise.
		updateFavorite(mHasFavorite);
	}

	private void updateFavorite(boolean hasFavorite) {
		if(!hasFavorite) {
			Uri uri = getContentResolver().insert(
					Uri.parse(CONTENT_URL),
					mValues);
			// A null URI counts as failure; the icon and flag stay unchanged so the next tap
			// retries the insert.
			if(uri != null) {
				mRightIcon.setImageResource(R.mipmap.ic_favorite_true);
				Toast.makeText(this,getString(R.string.favorite_add_success),Toast.LENGTH_SHORT).show();
				mHasFavorite = true;
			} else {
				Toast.makeText(this,getString(R.string.favorite_add_failed),Toast.LENGTH_SHORT).show();
			}
		} else {
			// Uses the same id and model pair as the existence query in onCreate; more than zero
			// deleted rows counts as success.
			int rows = getContentResolver().delete(
					Uri.parse(CONTENT_URL),
					"id=? and model=?",
					new String[] { mValues.get("id").toString(), mValues.get("model").toString() });
			if(rows > 0) {
				mRightIcon.setImageResource(R.mipmap.ic_favorite_false);
				mHasFavorite = false;
				Toast.makeText(this,getString(R.string.favorite_del_success),Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this,getString(R.string.favorite_del_failed),Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * The caller owns and must close the returned cursor.
	 */
	private Cursor queryFavorite(String id, String type) {
		Cursor cursor = getContentResolver().query(
				Uri.parse(CONTENT_URL),
				null,
				"id = ? and model = ?",
				new String[]{ id, type }, null);
		return cursor;
	}

	private int getStatusBarHeight() {
		int result = 0;
		// getIdentifier returns 0 when the platform dimension is absent, so the height then stays
		// 0.
		int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
		if (resourceId > 0) {
			result = getResources().getDimensionPixelSize(resourceId);
		}
		return result;
	}

	/**
	 * Height is in pixels; on versions below KitKat (API 19) this does nothing. mAnchor is only
	 * available after onCreate.
	 */
	public void setAnchorHeight(int height) {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			ViewGroup.LayoutParams params = mAnchor.getLayoutParams();
			params.height = height;
			mAnchor.setLayoutParams(params);
		}
	}

	// Quit Unity
	@Override protected void onDestroy ()
	{
		// The player quits before the activity's own teardown.
		mUnityPlayer.quit();
		super.onDestroy();
	}

	// Pause Unity
	@Override protected void onPause()
	{
		super.onPause();
		mUnityPlayer.pause();
	}

	// Resume Unity
	@Override protected void onResume()
	{
		super.onResume();
		mUnityPlayer.resume();
	}

	@Override public void onConfigurationChanged(Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);
		mUnityPlayer.configurationChanged(newConfig);
	}

	@Override public void onWindowFocusChanged(boolean hasFocus)
	{
		super.onWindowFocusChanged(hasFocus);
		mUnityPlayer.windowFocusChanged(hasFocus);
	}

	@Override public boolean dispatchKeyEvent(KeyEvent event)
	{
		// Only ACTION_MULTIPLE events go straight to the player; others take default dispatch,
		// which reaches onKeyDown and onKeyUp.
		if (event.getAction() == KeyEvent.ACTION_MULTIPLE)
			return mUnityPlayer.injectEvent(event);
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Every key-up, including back, goes to the player.
	 */
	@Override public boolean onKeyUp(int keyCode, KeyEvent event) {return mUnityPlayer.injectEvent(event);}
	@Override public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		boolean result;
		// Back is handled by the activity instead of Unity, closing the viewer.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			result = true;
		} else {
			result = mUnityPlayer.injectEvent(event);
		}
		return result;
	}
	/**
	 * The player's return value tells whether the touch was consumed.
	 */
	@Override public boolean onTouchEvent(MotionEvent event) {return mUnityPlayer.injectEvent(event);}
	@Override public boolean onGenericMotionEvent(MotionEvent event) {return mUnityPlayer.injectEvent(event);}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
}
