/*
 * Runs a word-study screen. Each tap on either of two full-width image buttons, or each shake of
 * the device, picks a random row from the LEVEL1 table through DataBaseHelper. It shows the row's
 * description image, then either shows its word image and plays its sound, or speaks its English
 * word. A three-minute countdown, restarted after every new word, opens ScreenSaverActivity if no
 * word is shown in time. Three MediaPlayer fields and the TextToSpeech engine are created and
 * released across the lifecycle callbacks, and keep_current_index lets the Repeat menu item show
 * the last row again.
 */
package mobile.stury.kidpad;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.AssetFileDescriptor;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Movie;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.SystemClock;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;
import java.util.Random;

/**
 * Listens to the accelerometer for shakes and to TextToSpeech for engine readiness, and both are
 * delivered to this same activity.
 */
public class StudyPadActivity extends Activity implements SensorEventListener, TextToSpeech.OnInitListener {

	ImageButton Description_Button;
	ImageButton Word_Button;
	/**
	 * Shows the English word only while a spoken-English row is displayed, and is set to an empty
	 * string otherwise.
	 */
	TextView Eng_word_view;

	private CountDownTimer _timer;
	private Display display;
	private Window window;
	/**
	 * Player for the current row's sound. Each of the three players is stopped, released and set
	 * to null before it is replaced, and again in onPause and onDestroy.
	 */
	MediaPlayer mediaPlayer = null;
	MediaPlayer back_mediaPlayer = null;
	MediaPlayer Fore_mediaPlayer = null;
	/**
	 * Flipped on every tick of the idle timer; no other code in this class reads it.
	 */
	boolean timerflag = true;
	boolean b_HomeKeyPressed = false;
	/**
	 * True while the word button shows the English-mode drawable, which turns on the pressed and
	 * released image swap in the touch listener.
	 */
	boolean b_EnglishButton = false;

	int screenWidth;
	int screenHeight;
	private TextToSpeech mTts;
	private TextView screensize;

	/**
	 * Copies of the two first-run preference flags, read once in onCreate.
	 */
	boolean b_first_run_check = false;
	boolean b_n_first_run_check = false;
	private Vibrator tvib;

	// ///////////////////////// KEEP DATA
	private int keep_current_index = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tvib = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);

		setContentView(R.layout.main);
		ImageView asb = (ImageView) findViewById(R.id.asb);
		// Alpha runs from 0 to 255, so 150 leaves this menu image partly see-through.
		asb.getBackground().setAlpha(150);
		m_senMng = (SensorManager) getSystemService(SENSOR_SERVICE);
		m_senAccelerometer = m_senMng.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);

		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		window = getWindow();
		display = getWindowManager().getDefaultDisplay();

		screenWidth = display.getWidth();
		screenHeight = display.getHeight();

		Word_Button = (ImageButton) findViewById(R.id.button1);

		Description_Button = (ImageButton) findViewById(R.id.button2);
		// Sizes the buttons from the display: the word button gets two fifths of the height and
		// the description button half of it, e.g. 320 and 400 pixels on an 800-pixel screen, both
		// at full width.
		ViewGroup.LayoutParams param = Word_Button.getLayoutParams();
		param.width = screenWidth;
		param.height = (screenHeight * 2) / 5;

		ViewGroup.LayoutParams param1 = Description_Button.getLayoutParams();
		param1.width = screenWidth;
		param1.height = screenHeight / 2;

		Eng_word_view = (TextView) findViewById(R.id.text1);

		// Engine setup is asynchronous; onInit sets the language and pitch once the engine reports
		// back.
		mTts = new TextToSpeech(this, this);

		Word_Button.getBackground().setAlpha(500);
		Description_Button.getBackground().setAlpha(500);

		// Both flags live in the private "pref" file. Each is written true the first time it is
		// found false, so each branch runs on one launch only.
		SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);
		SharedPreferences.Editor edit = pref.edit();

		b_first_run_check = pref.getBoolean("FLAG_FIRST_RUN", false);
		b_n_first_run_check = pref.getBoolean("FLAG_N_FIRST_RUN", false);

		// on the first launch, delete all previously extracted files
		if (b_n_first_run_check == false) {
			clearApplicationData(); // delete all the extracted file
			edit.putBoolean("FLAG_N_FIRST_RUN", true);
			edit.commit();
		}

		if (b_first_run_check == false) {
			edit.putBoolean("FLAG_FIRST_RUN", true);
			edit.commit();

			Intent i = new Intent(this, GuideScreenActivity.class);
			startActivity(i);
		}

		// Runs here and again in onResume; playBackgroundMp3 releases any earlier player first, so
		// only one background track plays.
		playBackgroundMp3();

		Word_Button.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ReadDatafromDBandSet();
			}
		});

		// Returns false so the touch still reaches the click listener. The image swap happens only
		// in English mode, where the button shows a drawable instead of a row image.
		Word_Button.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {

				if (b_EnglishButton) {
					if (event.getAction() == MotionEvent.ACTION_DOWN)
						Word_Button.setImageResource(R.drawable.push_3);
					else if (event.getAction() == MotionEvent.ACTION_UP)
						Word_Button.setImageResource(R.drawable.push_1);
				}
				return false;
			}
		});
		Description_Button.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				ReadDatafromDBandSet();
			}

		});

		// Idle timer of 180000 ms (three minutes) with a tick every 60000 ms. Each new word
		// cancels and restarts it, so the screen saver opens only after three minutes without one.
		_timer = new CountDownTimer(180000, 60000) {

			public void onTick(long millisUntilFinished) {
				if (timerflag) {

					timerflag = false;
				} else {

					timerflag = true;
				}
			}

			public void onFinish() {
				Call_screensaver();
			}
		};
		_timer.start();
		// Called directly so the window type is also set during creation.
		onAttachedToWindow();
		
		// Enables the SettingmenuActivity component on every creation; DONT_KILL_APP keeps this
		// process alive through the change.
		PackageManager pm = getPackageManager();
		ComponentName name = new ComponentName(getApplicationContext(), SettingmenuActivity.class);
		pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);

	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The method returns false for every key, including the keys it acts on.
		if (keyCode == KeyEvent.KEYCODE_MENU)
			openOptionsMenu();

		// Back and Clear both ask for confirmation. OK sends the task to the background and ends
		// the process, and CANCEL only closes the dialog.
		if ((keyCode == KeyEvent.KEYCODE_BACK) || (keyCode == KeyEvent.KEYCODE_CLEAR)) {
			new AlertDialog.Builder(this)
			.setMessage(R.string.exit_popup_title)
			.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {
			    	dialog.dismiss();
			 		moveTaskToBack(true);
			 		System.exit(0);
			 		finish();
			 		ActivityManager am = (ActivityManager)getSystemService(ACTIVITY_SERVICE);
			 		am.restartPackage(getPackageName());
		            }})
		            .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
		        	public void onClick(DialogInterface dialog, int whichButton) {
		                
		            }}).show();
		}
		return false;
	}

	/**
	 * Copies the database if needed and opens it, then walks a cursor to a random row and loads
	 * that row's images and sound. Failures from createDataBase and openDataBase are ignored, and
	 * the query still runs. It finishes by either speaking the English word or showing the word
	 * image and playing its sound, then restarts the idle timer.
	 */
	public void ReadDatafromDBandSet() {

	
		DataBaseHelper myDbHelper = new DataBaseHelper(this);

		byte[] imageByteArray = null;
		byte[] imageByteArray2 = null;
		byte[] soundByteArray = null;
		String eng_word = null;

		SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);

		try {

			myDbHelper.createDataBase();

		} catch (IOException ioe) {

		}

		try {

			myDbHelper.openDataBase();

		}catch(SQLException sqle){

		}

		SQLiteDatabase db = myDbHelper.getReadableDatabase();

		Cursor cursor = db.rawQuery("SELECT * from LEVEL1", null);
		int num_Rec = cursor.getCount();

		Random myRandom = new Random();
		// nextInt(num_Rec) already returns 0 to num_Rec-1, so the result is a 1-based position
		// from 1 to num_Rec; with 10 rows it ranges from 1 to 10. An empty table gives num_Rec 0,
		// which nextInt rejects with an exception.
		int Random_index = (myRandom.nextInt(num_Rec) % num_Rec) + 1;

		// Saved so Repeat can walk to the same position later.
		keep_current_index = Random_index;

		// nextInt() can be negative, so the remainder is -1, 0 or 1. Only 1 selects English, which
		// makes roughly one pick in four spoken when English is enabled.
		int Sel_lang = myRandom.nextInt() % 2;
		int k = 0;
		boolean b_english_use = pref.getBoolean("USE_ENGLISH", false);

		if (cursor.moveToFirst()) {
			do {
				// Otherwise the loop stops after Random_index - 1 moves, so the cursor sits on
				// 0-based position Random_index - 1. For example, index 3 moves twice and lands on
				// the third row. Index 1 stays on the first row.
				if (Random_index == 1) {
					break;
				}
				cursor.moveToNext();
				k++;
				if (k == Random_index - 1)
					break;
			} while (true);

			// Columns 1 and 3 hold asset names for the word and description images. Column 5 holds
			// a file path on storage, which is tried first for the sound.
			imageByteArray = GetDatafromFS(cursor.getString(1));
			imageByteArray2 = GetDatafromFS(cursor.getString(3));
			soundByteArray = GetDatafromFS_F(cursor.getString(5));
			// With English off, or on but not drawn, a missing stored sound falls back to the
			// asset named in column 4. When English is drawn, the fallback is skipped.
			if (b_english_use == false) {
				if(soundByteArray == null)
					soundByteArray = GetDatafromFS(cursor.getString(4));
			} else{
				if (Sel_lang == 1)
					eng_word = cursor.getString(cursor.getColumnIndex("WORD_ENGLISH"));
				else{
					if(soundByteArray == null)
						soundByteArray = GetDatafromFS(cursor.getString(4));
				}
			}
		}
		cursor.close();
		myDbHelper.close();

		

		// The description image is decoded for every row, in both modes.
		ByteArrayInputStream imageStream2 = new ByteArrayInputStream(imageByteArray2);
		Bitmap theImage2 = BitmapFactory.decodeStream(imageStream2);
		Description_Button.setImageBitmap(theImage2);

		// English mode replaces the row image with a drawable button and speaks the word instead
		// of playing an mp3.
		if (b_english_use && (Sel_lang == 1)){
			b_EnglishButton = true;
			Word_Button.setImageResource(R.drawable.push_1);
			Word_Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.android_button));
			TTSstartEngine(eng_word);
			Eng_word_view.setText(eng_word);
		}else{

			b_EnglishButton = false;
			Eng_word_view.setText("");
			ByteArrayInputStream imageStream = new ByteArrayInputStream(imageByteArray);
			Bitmap theImage = BitmapFactory.decodeStream(imageStream);
			Word_Button.setImageBitmap(theImage);
			playMp3(soundByteArray);
		}

		// Cancelling and then starting resets the three-minute idle countdown from now.
		_timer.cancel();
		_timer.start();
		
		new GIFView(getApplicationContext(), imageStream2);
	}
	
	/**
	 * Draws an animated image. The first onDraw stores the start time, and each frame sets the
	 * movie to the elapsed time modulo its duration so it loops: 2500 ms into a 1000 ms movie
	 * shows time 500. invalidate() asks for the next frame at once.
	 */
	private static class GIFView extends View {
		Movie movie;

		public GIFView(Context context, InputStream ism) {
			super(context);
			movie = Movie.decodeStream(ism);
		}
		long moviestart;

		@Override
		protected void onDraw(Canvas canvas) {
			canvas.drawColor(Color.LTGRAY);
			super.onDraw(canvas);

			long now = SystemClock.uptimeMillis();
			System.out.println("now=" + now);
			if (moviestart == 0) {
				moviestart = now;
			}
			System.out.println("\tmoviestart=" + moviestart);
			int relTime = (int) ((now - moviestart) % movie.duration());
			System.out.println("time=" + relTime + "\treltime=" + movie.duration());
			movie.setTime(relTime);

			movie.draw(canvas, 10f, 600f);
			this.invalidate();
		}
	}
	

	/**
	 * The player is fed a file descriptor, so the bytes are first written to a temporary file in
	 * the cache directory. The previous word sound is released before a new player starts, so word
	 * sounds never overlap.
	 */
	public void playMp3(byte[] mp3SoundByteArray) {

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		try {
			// Empties the cache directory first, so temp files from earlier words do not pile up.
			trimCache(this);
			// create temp file that will hold byte array
			File tempMp3 = File.createTempFile("kurchina", "mp3", getCacheDir());
			tempMp3.deleteOnExit();
			FileOutputStream fos = new FileOutputStream(tempMp3);
			fos.write(mp3SoundByteArray);
			fos.close();

			mediaPlayer = new MediaPlayer();

			// play from the temp file through its file descriptor
			FileInputStream fis = new FileInputStream(tempMp3);
			mediaPlayer.setDataSource(fis.getFD());
			fis.close();

			// prepare() blocks until the file is ready, so start() can follow at once.
			mediaPlayer.prepare();
			mediaPlayer.start();

		} catch (IOException ex) {
			ex.printStackTrace();
		}

	}

	@Override
	public void onPause() {
		super.onPause();
		_timer.cancel();

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (back_mediaPlayer != null) {
			back_mediaPlayer.stop();
			back_mediaPlayer.release();
			back_mediaPlayer = null;
		}

		if (Fore_mediaPlayer != null) {
			Fore_mediaPlayer.stop();
			Fore_mediaPlayer.release();
			Fore_mediaPlayer = null;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// start() begins the full three minutes again.
		_timer.start();
		playBackgroundMp3();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		unbindDrawables(findViewById(R.id.RootView));
		System.gc();
		
		_timer.cancel();

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		if (back_mediaPlayer != null) {
			back_mediaPlayer.stop();
			back_mediaPlayer.release();
			back_mediaPlayer = null;
		}

		if (Fore_mediaPlayer != null) {
			Fore_mediaPlayer.stop();
			Fore_mediaPlayer.release();
			Fore_mediaPlayer = null;
		}
		
		if (mTts != null) {
			mTts.stop();
			mTts.shutdown();
		}

	}

	/**
	 * Deletes the whole cache directory tree. Any exception is swallowed, so a failure only leaves
	 * files behind.
	 */
	public static void trimCache(Context context) {
		try {
			File dir = context.getCacheDir();
			if (dir != null && dir.isDirectory()) {
				deleteDir(dir);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Deletes depth-first, because File.delete only removes empty directories. The first child
	 * that fails stops the walk and returns false, leaving the rest in place. A plain file skips
	 * the loop and is deleted directly.
	 */
	public static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}

	/**
	 * Shake-detection state: the last accepted sample's time and axis values are carried to the
	 * next sample.
	 */
	private SensorManager m_senMng;
	private Sensor m_senAccelerometer;
	private long m_lLastTime;
	private float m_fLastX;
	private float m_fLastY;
	private float m_fLastZ;
	private float m_fCurX;
	private float m_fCurY;
	private float m_fCurZ;
	private float m_fSpeed;
	/**
	 * Compared against the scaled change rate computed in onSensorChanged.
	 */
	private static final int SHAKE_THRESHOLD = 2000;

	@Override
	public void onStart() {
		super.onStart();

		if (m_senAccelerometer != null) {
			// Registered at game rate while the activity is started; onStop removes it, so shakes
			// are ignored in the background.
			m_senMng.registerListener(this, m_senAccelerometer, SensorManager.SENSOR_DELAY_GAME);
		}
	}

	@Override
	public void onStop() {
		super.onStop();

		if (m_senMng != null) {
			m_senMng.unregisterListener(this);
		}
	}

	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	/**
	 * Samples within 100 ms of the last accepted one are dropped. The speed is the absolute change
	 * of the three-axis sum divided by the gap, times 10000: a change of 30 over 120 ms gives
	 * 2500, which is above 2000, so a new word is shown. The first sample is always accepted and
	 * compared against zero values.
	 */
	public void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
			long lCurTime = System.currentTimeMillis();
			long lGapOfTime = (lCurTime - m_lLastTime);
			if (lGapOfTime > 100) {
				m_lLastTime = lCurTime;
				m_fCurX = event.values[SensorManager.DATA_X];
				m_fCurY = event.values[SensorManager.DATA_Y];
				m_fCurZ = event.values[SensorManager.DATA_Z];

				m_fSpeed = (Math.abs(m_fCurX + m_fCurY + m_fCurZ - m_fLastX - m_fLastY - m_fLastZ) / lGapOfTime) * 10000;
				if (m_fSpeed > SHAKE_THRESHOLD) {
					// shake detected: show another word
					ReadDatafromDBandSet();
				}
				// Stored after the check, so the next accepted sample measures change from this
				// one.
				m_fLastX = event.values[SensorManager.DATA_X];
				m_fLastY = event.values[SensorManager.DATA_Y];
				m_fLastZ = event.values[SensorManager.DATA_Z];
			}
		}

	}

	/**
	 * Plays background.mp3 from the assets, looping at volume 0.1 on both channels. Any earlier
	 * background player is released first. Load errors are printed and prepare errors are ignored,
	 * and start() is still called.
	 */
	public void playBackgroundMp3() {

		if (back_mediaPlayer != null) {
			back_mediaPlayer.stop();
			back_mediaPlayer.release();
			back_mediaPlayer = null;
		}

		back_mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor afd = getAssets().openFd("background.mp3");
			back_mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			back_mediaPlayer.prepare();
		}catch(Exception e){

		}

		back_mediaPlayer.setVolume(0.1f, 0.1f);
		back_mediaPlayer.setLooping(true);
		back_mediaPlayer.start();
	}

	/**
	 * Same steps as the background player, but plays KAKOONG.mp3 once with volume values of 5 on
	 * both channels.
	 */
	public void playForegroundMp3() {

		if (Fore_mediaPlayer != null) {
			Fore_mediaPlayer.stop();
			Fore_mediaPlayer.release();
			Fore_mediaPlayer = null;
		}

		Fore_mediaPlayer = new MediaPlayer();
		try {
			AssetFileDescriptor afd = getAssets().openFd("KAKOONG.mp3");
			Fore_mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			Fore_mediaPlayer.prepare();
		}catch(Exception e){

		}

		Fore_mediaPlayer.setVolume(5f, 5f);
		Fore_mediaPlayer.setLooping(false);
		Fore_mediaPlayer.start();
	}

	/**
	 * Opened when the idle timer finishes; this activity stays underneath it.
	 */
	public void Call_screensaver() {
		Intent i = new Intent(this, ScreenSaverActivity.class);
		startActivity(i);
	}

	/**
	 * On failure nothing is set, and the engine keeps its defaults.
	 */
	public void onInit(int status) {
		if (status == TextToSpeech.SUCCESS) {

			mTts.setLanguage(Locale.ENGLISH);
			float pitch = 1.0f;
			mTts.setPitch(pitch);
		}
	}

	/**
	 * Stops any word mp3 first so it does not overlap the speech; QUEUE_FLUSH drops whatever is
	 * still being spoken.
	 */
	public void TTSstartEngine(String token) {

		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}

		mTts.speak(token, TextToSpeech.QUEUE_FLUSH, null);
	}

	protected void onUserLeaveHint() {
		super.onUserLeaveHint();
	}

	/**
	 * Acts only when both the request code and the result code are 2: it shows a short toast,
	 * finishes and ends the process.
	 */
	protected void onActivityResult(int requestcode, int resultcode, Intent data) {
		super.onActivityResult(requestcode, resultcode, data);

		if (requestcode == 2 && resultcode == 2) {
			Toast.makeText(this, "Bye!!!!!", 1000).show();
			finish();
			int pid = android.os.Process.myPid();
			android.os.Process.killProcess(pid);
			System.exit(0);
		}
	}

	/**
	 * Sets the window type to the keyguard type before the superclass handles the attach; onCreate
	 * also calls this directly.
	 */
	public void onAttachedToWindow() {

		this.getWindow().setType(WindowManager.LayoutParams.TYPE_KEYGUARD);
		super.onAttachedToWindow();
	}

	/**
	 * Looks up the current home activity and prints its package, then disables this activity's
	 * component without killing the app.
	 */
	public void ResetClearHomeLauncher() {
		Intent i = new Intent();
		i.setAction(Intent.ACTION_MAIN);
		i.addCategory(Intent.CATEGORY_HOME);
		PackageManager pm = getPackageManager();
		ResolveInfo ri = pm.resolveActivity(i, 0);
		ActivityInfo ai = ri.activityInfo;

		System.out.print("HOME PKG NAME + " + ai.packageName);

		ComponentName name = new ComponentName(getApplicationContext(), StudyPadActivity.class);
		pm.setComponentEnabledSetting(name, PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
				PackageManager.DONT_KILL_APP);
	}

	/**
	 * Reads a whole asset into an array sized by available(), using a single read call. Returns
	 * null for a null name or when opening or reading fails, and callers treat null as no data.
	 */
	byte[] GetDatafromFS(String filename) {
		byte[] buffer = null;
		if (filename != null) {
			InputStream is;
			try {
				is = getAssets().open(filename);
				int size = is.available();

				buffer = new byte[size];
				is.read(buffer);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer;
	}

	/**
	 * Same as GetDatafromFS but opens a file path on storage instead of an asset. A null result
	 * lets callers fall back to the asset sound.
	 */
	byte[] GetDatafromFS_F(String filename) {
		byte[] buffer = null;
		if (filename != null) {
			InputStream is;
			try {
				is = new FileInputStream(filename);
				int size = is.available();

				buffer = new byte[size];
				is.read(buffer);
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer;
	}

	/**
	 * Deletes every entry in the app's data directory, the parent of the cache directory, except
	 * the one named lib.
	 */
	public void clearApplicationData() {
		File cache = getCacheDir();
		File appDir = new File(cache.getParent());
		if (appDir.exists()) {
			String[] children = appDir.list();
			for (String s : children) {
				if (!s.equals("lib")) {
					deleteDir2(new File(appDir, s));
				}
			}
		}
	}

	/**
	 * Walks only the top level itself and hands each child to deleteDir, stopping at the first
	 * failure.
	 */
	public static boolean deleteDir2(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; i < children.length; i++) {
				boolean success = deleteDir(new File(dir, children[i]));
				if (!success) {
					return false;
				}
			}
		}

		// The directory is now empty so delete it
		return dir.delete();
	}
	
	
	/**
	 * Item ids 1 to 3 are the cases handled in onOptionsItemSelected.
	 */
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);

		menu.add(Menu.NONE, 1, Menu.NONE, "Guide");
		menu.add(Menu.NONE, 2, Menu.NONE, "Setting");
		menu.add(Menu.NONE, 3, Menu.NONE, "Repeat");

		return result;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = false;
		// Every menu choice vibrates for 50 ms, including ids the switch does not handle.
		tvib.vibrate(50);

		switch (item.getItemId()) {
		case 1: {
			Intent intent = new Intent(this, GuideScreenActivity.class);
			startActivity(intent);
			intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			result = true;
			break;
		}
		case 2: {
			Intent intent2 = new Intent(this, LockSettingActivity.class);
			startActivity(intent2);
			intent2.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_CLEAR_TASK);
			intent2.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			result = true;
			break;
		}
		case 3: {
			RepeatReadDatafromDBandSet();
			result = true;
			break;
		}
		}
		return result;
	}
	
	/**
	 * Opens the options menu only when the clicked view is the asb image.
	 */
	public void myClickHandler(View v) throws IllegalStateException {
		if (v == findViewById(R.id.asb)) {
			openOptionsMenu();
		}
	}
	
	/**
	 * Shows the row at keep_current_index again with the same steps as ReadDatafromDBandSet. The
	 * language is drawn anew, so a repeat may switch between spoken English and the picture with
	 * its sound. Does nothing before the first word.
	 */
	public void RepeatReadDatafromDBandSet() {

        
        DataBaseHelper myDbHelper = new DataBaseHelper(this);

        byte[] imageByteArray = null;
        byte[] imageByteArray2 = null;
        byte[] soundByteArray = null;
        String eng_word = null;
        

        SharedPreferences pref = getSharedPreferences("pref", Activity.MODE_PRIVATE);

        // replay the record shown last
        if(keep_current_index != 0){
        
	        try {
	
	                myDbHelper.createDataBase();
	
	        } catch (IOException ioe) {
	
	        }
	
	        try {
	
	                myDbHelper.openDataBase();
	
	        }catch(SQLException sqle){
	
	        }
	
	        SQLiteDatabase db = myDbHelper.getReadableDatabase();
	
	        Cursor cursor = db.rawQuery("SELECT * from LEVEL1", null);
	        int num_Rec = cursor.getCount();
	        
	        
	        Random myRandom = new Random();
	        int Random_index =  keep_current_index;
	        
	        // Same draw as for a new word: only a result of 1 picks English.
	        int Sel_lang = myRandom.nextInt()%2;
	        int k = 0;
	        boolean b_english_use = pref.getBoolean("USE_ENGLISH", false);
	
	        if (cursor.moveToFirst()) {
	                do{
	                        if (Random_index == 1){
	                        	break;
	                        }
	                        cursor.moveToNext();
	                      k++;
	                      if(k == Random_index - 1)
	                              break;
	                }while(true);
	               
	                imageByteArray = GetDatafromFS(cursor.getString(1));
	                imageByteArray2 = GetDatafromFS(cursor.getString(3));
	                soundByteArray = GetDatafromFS_F(cursor.getString(5));
	                if (b_english_use == false){                
	                	if(soundByteArray == null)
		                	soundByteArray = GetDatafromFS(cursor.getString(4));
	                }
	                else{
		                if (Sel_lang == 1)
		                	eng_word = cursor.getString(cursor.getColumnIndex("WORD_ENGLISH"));
		                else{
		                	if(soundByteArray == null)
		                		soundByteArray = GetDatafromFS(cursor.getString(4));
		                }
	                }

	        }
	        
	        cursor.close();
	        myDbHelper.close();
	        
	        ByteArrayInputStream imageStream2 = new ByteArrayInputStream(imageByteArray2);
	        Bitmap theImage2 = BitmapFactory.decodeStream(imageStream2);
	        Description_Button.setImageBitmap(theImage2);
	        
	        if (b_english_use == true && (Sel_lang == 1)) {
	                b_EnglishButton = true;
		        	Word_Button.setImageResource(R.drawable.push_1);
		        	Word_Button.setBackgroundDrawable(getResources().getDrawable(R.drawable.android_button));
		            TTSstartEngine(eng_word);
		            Eng_word_view.setText(eng_word);
	        }else{
	                
	        	b_EnglishButton = false;
	        	Eng_word_view.setText("");
	            ByteArrayInputStream imageStream = new ByteArrayInputStream(imageByteArray);
	            Bitmap theImage = BitmapFactory.decodeStream(imageStream);
	            Word_Button.setImageBitmap(theImage);	            
	            playMp3(soundByteArray);
	        }
	          
	        // A repeat also resets the idle countdown.
	        _timer.cancel();
	        _timer.start();
	
	        new GIFView(getApplicationContext(), imageStream2);
        }
	}

	 /**
	  * Recursively clears each background drawable's callback, then empties each ViewGroup after
	  * its children are processed, so the drawables no longer refer to their views.
	  */
	 private void unbindDrawables(View view) {
		 if (view.getBackground() != null) {
		 view.getBackground().setCallback(null);
		 }
		 if (view instanceof ViewGroup) {
		 for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
		 unbindDrawables(((ViewGroup) view).getChildAt(i));
		 }
		 ((ViewGroup) view).removeAllViews();
		 }
		 }

}
