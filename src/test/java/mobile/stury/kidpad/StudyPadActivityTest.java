/*
 * Holds the main screen's tests and the static helpers that the other test classes import.
 * playAnything stores the application and makes every media source playable, start and launch
 * build the launcher's activity, and next builds whichever activity was started. cards, row,
 * recordVoices, played, asset and shows read and shape the card database and compare what the
 * screen shows and plays. recordVoices writes each row's id into its voice file, so the bytes
 * handed to the player tell which row was chosen.
 */
package mobile.stury.kidpad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.Vibrator;
import android.speech.tts.TextToSpeech;
import android.view.KeyEvent;
import android.widget.ImageButton;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTextToSpeech;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * The main screen as the launcher starts it. The tests play the device's part: every media source
 * can be played, and the TextToSpeech engine reports that it is ready.
 */
@RunWith(RobolectricTestRunner.class)
public class StudyPadActivityTest
{
	/**
	 * Set by playAnything, which every test class calls first; helpers that read it must run after
	 * that.
	 */
	static Application app;

	@Before
	public void setUp()
	{
		playAnything();
	}

	static void playAnything()
	{
		// Reassigned on each call because each test runs with a new application.
		app = RuntimeEnvironment.getApplication();
		// Every source plays for ten minutes, longer than any test waits.
		ShadowMediaPlayer.setMediaInfoProvider( source -> new ShadowMediaPlayer.MediaInfo( 600000, 0 ) );
	}

	/** Starts the app from the manifest's MAIN/LAUNCHER entry, as a launcher does. */
	static ActivityController<? extends Activity> start() throws Exception
	{
		Intent launch = app.getPackageManager().getLaunchIntentForPackage( app.getPackageName() );
		// The class comes from the manifest, so the tests follow whichever activity is the
		// launcher entry.
		Class<? extends Activity> type = Class.forName( launch.getComponent().getClassName() ).asSubclass( Activity.class );
		return Robolectric.buildActivity( type, launch ).setup();
	}

	static StudyPadActivity launch() throws Exception
	{
		return (StudyPadActivity) start().get();
	}

	/** Builds the activity that the last startActivity asked for, after checking its class. */
	static <T extends Activity> T next( Class<T> type )
	{
		// This takes the oldest queued intent off the queue, so a second call sees the next one;
		// with nothing queued the intent is null and the check fails.
		Intent intent = shadowOf( app ).getNextStartedActivity();
		assertEquals( type.getName(), intent.getComponent().getClassName() );
		return Robolectric.buildActivity( type, intent ).setup().get();
	}

	static SQLiteDatabase cards()
	{
		// Opens a separate connection to the file that DataBaseHelper copies, so changes made here
		// reach the app's own connection.
		return SQLiteDatabase.openDatabase( app.getDatabasePath( "kidpad.db" ).getPath(), null, SQLiteDatabase.OPEN_READWRITE );
	}

	/** The bytes that the card's player was given: the one temp file in the cache. */
	static byte[] played() throws Exception
	{
		// Relies on the cache holding exactly one file; the first listed entry is read.
		return Files.readAllBytes( app.getCacheDir().listFiles()[0].toPath() );
	}

	static byte[] asset( String name ) throws Exception
	{
		return app.getAssets().open( name ).readAllBytes();
	}

	/** True when the button shows the picture of the named asset. */
	static boolean shows( ImageButton button, String asset ) throws Exception
	{
		// Only the pixel at 0,0 of each bitmap is compared.
		int shown = ((BitmapDrawable) button.getDrawable()).getBitmap().getPixel( 0, 0 );
		return shown == BitmapFactory.decodeStream( app.getAssets().open( asset ) ).getPixel( 0, 0 );
	}

	static Cursor row( String where, String arg )
	{
		// The where argument goes into the SQL as a column name while the value is bound, and the
		// assertion below fails the test when no row matches.
		Cursor c = cards().rawQuery( "SELECT * from LEVEL1 WHERE " + where + " = ?", new String[] { arg } );
		assertTrue( c.moveToFirst() );
		return c;
	}

	/** Points every row's MYVOICE at a file that holds the row's id, or that is gone. */
	static void recordVoices( boolean readable ) throws Exception
	{
		SQLiteDatabase db = cards();
		// Ids 1 to 90 cover every row the card table holds at the start.
		for( int id = 1; id <= 90; id++ )
		{
			File voice = new File( app.getFilesDir(), "voice" + id );
			if( readable )
				Files.write( voice.toPath(), String.valueOf( id ).getBytes() );
			else
				voice.delete();
			db.execSQL( "UPDATE LEVEL1 SET MYVOICE = ? WHERE _id = ?", new Object[] { voice.getPath(), id } );
		}
		db.close();
	}

	@Test
	public void firstStartWipesDataAndOpensTheGuideOnlyOnce() throws Exception
	{
		File old = new File( app.getFilesDir(), "old" );
		assertTrue( old.createNewFile() );
		StudyPadActivity main = launch();
		// The file made before the first launch is removed, while the one made before the second
		// launch survives, so the wipe happens only once.
		assertFalse( old.exists() );
		next( GuideScreenActivity.class );
		assertEquals( ShadowMediaPlayer.State.STARTED, shadowOf( main.back_mediaPlayer ).getState() );
		assertTrue( main.back_mediaPlayer.isLooping() );

		File kept = new File( app.getFilesDir(), "kept" );
		assertTrue( kept.createNewFile() );
		launch();
		assertTrue( kept.exists() );
		assertNull( shadowOf( app ).getNextStartedActivity() );
	}

	@Test
	public void tapShowsARowWithItsRecordedVoiceOrElseItsSound() throws Exception
	{
		StudyPadActivity main = launch();
		main.Word_Button.performClick();
		recordVoices( true );

		main.Description_Button.performClick();
		// The played bytes are the row's id as text, which finds the row that was shown.
		Cursor c = row( "_id", new String( played() ) );
		assertTrue( shows( main.Word_Button, c.getString( 1 ) ) );
		assertTrue( shows( main.Description_Button, c.getString( 3 ) ) );
		assertEquals( "", main.Eng_word_view.getText().toString() );
		assertEquals( ShadowMediaPlayer.State.STARTED, shadowOf( main.mediaPlayer ).getState() );

		// The files are gone, so each row's own sound asset plays.
		recordVoices( false );
		main.Word_Button.performClick();
		boolean found = false;
		Cursor all = cards().rawQuery( "SELECT * from LEVEL1", null );
		// Some row must match the picture, the description picture and the sound asset all at
		// once.
		while( all.moveToNext() )
			found |= shows( main.Word_Button, all.getString( 1 ) ) && shows( main.Description_Button, all.getString( 3 ) )
					&& java.util.Arrays.equals( asset( all.getString( 4 ) ), played() );
		assertTrue( found );

		// With two cards left, both come up and none is read past the end.
		cards().execSQL( "DELETE FROM LEVEL1 WHERE _id > 2" );
		// Voices are written again for the two rows left, so each click shows which one it chose.
		recordVoices( true );
		java.util.Set<String> ids = new java.util.HashSet<>();
		for( int i = 0; i < 30; i++ )
		{
			main.Word_Button.performClick();
			ids.add( new String( played() ) );
		}
		// Thirty clicks must reach both rows and only those, and a click that read past the last
		// row would fail the test.
		assertEquals( java.util.Set.of( "1", "2" ), ids );
	}

	@Test
	public void englishModeSpeaksAndShowsTheRowsWord() throws Exception
	{
		// The preference is committed before launch so the screen reads English mode when it
		// starts.
		app.getSharedPreferences( "pref", Context.MODE_PRIVATE ).edit().putBoolean( "USE_ENGLISH", true ).commit();
		StudyPadActivity main = launch();
		ShadowTextToSpeech tts = shadowOf( ShadowTextToSpeech.getLastTextToSpeechInstance() );
		// Reports the speech engine as ready, as a device would.
		tts.getOnInitListener().onInit( TextToSpeech.SUCCESS );

		// Clicks until a card puts text in the English view, at most 200 times so the loop always
		// ends.
		for( int i = 0; i < 200 && main.Eng_word_view.getText().length() == 0; i++ )
			main.Word_Button.performClick();
		String word = main.Eng_word_view.getText().toString();
		assertEquals( word, tts.getLastSpokenText() );
		// The spoken word, the shown word and the description picture must all come from the same
		// row.
		assertTrue( shows( main.Description_Button, row( "WORD_ENGLISH", word ).getString( 3 ) ) );
		// In English mode the word button shows the push_1 drawable, not the card's picture.
		assertEquals( R.drawable.push_1, shadowOf( main.Word_Button.getDrawable() ).getCreatedFromResId() );
	}

	@Test
	public void shakeLoadsACard() throws Exception
	{
		SensorManager sensors = (SensorManager) app.getSystemService( Context.SENSOR_SERVICE );
		Sensor accelerometer = ShadowSensor.newInstance( Sensor.TYPE_ACCELEROMETER );
		shadowOf( sensors ).addSensor( accelerometer );
		StudyPadActivity main = launch();

		shadowOf( sensors ).sendSensorEventToListeners( SensorEventBuilder.newBuilder( accelerometer, new float[] { 0, 0, 0 } ).build() );
		assertNull( main.mediaPlayer );
		// Real time passes before the strong reading is sent.
		Thread.sleep( 150 );
		shadowOf( sensors ).sendSensorEventToListeners( SensorEventBuilder.newBuilder( accelerometer, new float[] { 30, 30, 30 } ).build() );
		assertEquals( ShadowMediaPlayer.State.STARTED, shadowOf( main.mediaPlayer ).getState() );
	}

	@Test
	public void menuOpensGuideAndGateAndRepeatsTheLastCard() throws Exception
	{
		StudyPadActivity main = launch();
		shadowOf( app ).clearNextStartedActivities();
		Vibrator vibrator = (Vibrator) app.getSystemService( Context.VIBRATOR_SERVICE );

		main.findViewById( R.id.asb ).performClick();
		// Idling lets the menu's window be added before the views are counted.
		shadowOf( Looper.getMainLooper() ).idle();
		// The options menu opens in a window of its own beside the screen's.
		assertEquals( 2, ((ShadowWindowManagerImpl) Shadow.extract( main.getWindowManager() )).getViews().size() );

		// Menu item 1 vibrates for 50 ms and opens the guide; item 2 opens the math gate.
		shadowOf( main ).clickMenuItem( 1 );
		assertEquals( 50, shadowOf( vibrator ).getMilliseconds() );
		next( GuideScreenActivity.class );
		shadowOf( main ).clickMenuItem( 2 );
		next( LockSettingActivity.class );

		// Repeating before any card was shown plays nothing and leaves the description empty.
		shadowOf( main ).clickMenuItem( 3 );
		assertNull( main.mediaPlayer );
		assertNull( main.Description_Button.getDrawable() );

		main.Word_Button.performClick();
		recordVoices( true );
		main.Word_Button.performClick();
		byte[] shown = played();
		MediaPlayer last = main.mediaPlayer;
		// Repeat builds a new player for the same card, so the played bytes, which are the row's
		// id, stay the same.
		shadowOf( main ).clickMenuItem( 3 );
		assertNotSame( last, main.mediaPlayer );
		assertEquals( new String( shown ), new String( played() ) );
	}

	@Test
	public void guideClosesOnATap() throws Exception
	{
		launch();
		GuideScreenActivity guide = next( GuideScreenActivity.class );
		guide.findViewById( R.id.imageView1 ).performClick();
		assertTrue( guide.isFinishing() );
	}

	@Test
	public void backAsksBeforeLeavingAndCancelStays() throws Exception
	{
		StudyPadActivity main = launch();
		main.onKeyDown( KeyEvent.KEYCODE_BACK, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals( app.getString( R.string.exit_popup_title ), shadowOf( dialog ).getMessage().toString() );
		// The negative button closes the dialog; idling lets the dismissal run before it is
		// checked.
		dialog.getButton( AlertDialog.BUTTON_NEGATIVE ).performClick();
		shadowOf( Looper.getMainLooper() ).idle();
		assertFalse( dialog.isShowing() );
		assertFalse( main.isFinishing() );
	}

	@Test
	public void pauseReleasesPlayersAndStopsTheTimerResumeRestartsThem() throws Exception
	{
		ActivityController<? extends Activity> controller = start();
		StudyPadActivity main = (StudyPadActivity) controller.get();
		shadowOf( app ).clearNextStartedActivities();
		main.Word_Button.performClick();
		MediaPlayer card = main.mediaPlayer;
		MediaPlayer music = main.back_mediaPlayer;

		// Pausing releases both players and stops the timer, so four idle minutes start no screen
		// saver.
		controller.pause();
		assertNull( main.mediaPlayer );
		assertNull( main.back_mediaPlayer );
		assertEquals( ShadowMediaPlayer.State.END, shadowOf( card ).getState() );
		assertEquals( ShadowMediaPlayer.State.END, shadowOf( music ).getState() );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMinutes( 4 ) );
		assertNull( shadowOf( app ).getNextStartedActivity() );

		// Resuming starts new background music and the three-minute timer again.
		controller.resume();
		assertNotSame( music, main.back_mediaPlayer );
		assertEquals( ShadowMediaPlayer.State.STARTED, shadowOf( main.back_mediaPlayer ).getState() );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMinutes( 3 ) );
		next( ScreenSaverActivity.class );
	}

	@Test
	public void threeIdleMinutesStartTheScreenSaverAndANewCardPutsItOff() throws Exception
	{
		StudyPadActivity main = launch();
		shadowOf( app ).clearNextStartedActivities();
		// A card is shown two minutes after launch. Two more minutes, four since launch but two
		// since the card, must not start the saver; one more minute, three since the card, must.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMinutes( 2 ) );
		main.Word_Button.performClick();
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMinutes( 2 ) );
		assertNull( shadowOf( app ).getNextStartedActivity() );
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMinutes( 1 ) );
		next( ScreenSaverActivity.class );
	}
}
