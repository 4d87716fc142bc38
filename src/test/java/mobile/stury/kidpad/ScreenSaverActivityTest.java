/*
 * Brings the app to its screen saver by launching the main screen and letting three minutes of
 * looper time pass. It then checks what the saver shows, how it alerts, and that any touch or key
 * ends it. The idle helper serves both tests and starts from a fresh launch each time.
 */
package mobile.stury.kidpad;

import static mobile.stury.kidpad.StudyPadActivityTest.app;
import static mobile.stury.kidpad.StudyPadActivityTest.launch;
import static mobile.stury.kidpad.StudyPadActivityTest.next;
import static mobile.stury.kidpad.StudyPadActivityTest.playAnything;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

/**
 * The screen saver, as the main screen starts it after three idle minutes.
 */
@RunWith(RobolectricTestRunner.class)
public class ScreenSaverActivityTest
{
	/**
	 * The exact vibration pattern the saver must hand to the vibrator, compared as a whole array.
	 */
	static final long[] SOS = { 0, 200, 200, 200, 200, 200, 500, 500, 200, 500, 200, 500, 500, 200, 200, 200, 200, 200, 1000 };

	static ScreenSaverActivity idle() throws Exception
	{
		playAnything();
		launch();
		// Launching may queue other activities such as the guide, so the queue is emptied and next
		// then sees only the saver.
		shadowOf( app ).clearNextStartedActivities();
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMinutes( 3 ) );
		return next( ScreenSaverActivity.class );
	}

	@Test
	public void showsABackgroundAndAlertsAtOnceAndEveryThreeMinutes() throws Exception
	{
		ScreenSaverActivity saver = idle();
		int shown = shadowOf( saver.findViewById( R.id.customimage ).getBackground() ).getCreatedFromResId();
		// The background may be any entry of bg_array, so the test only checks membership.
		assertTrue( Arrays.stream( saver.bg_array ).anyMatch( id -> id == shown ) );

		Vibrator vibrator = (Vibrator) app.getSystemService( Context.VIBRATOR_SERVICE );
		assertArrayEquals( SOS, shadowOf( vibrator ).getPattern() );
		MediaPlayer first = saver.Fore_mediaPlayer;
		assertEquals( ShadowMediaPlayer.State.STARTED, shadowOf( first ).getState() );

		// Three more minutes make the saver alert again with a new player after releasing the old
		// one.
		shadowOf( Looper.getMainLooper() ).idleFor( Duration.ofMinutes( 3 ) );
		assertNotSame( first, saver.Fore_mediaPlayer );
		assertEquals( ShadowMediaPlayer.State.END, shadowOf( first ).getState() );
		assertEquals( ShadowMediaPlayer.State.STARTED, shadowOf( saver.Fore_mediaPlayer ).getState() );
	}

	@Test
	public void aTouchOrAKeyClosesIt() throws Exception
	{
		ScreenSaverActivity saver = idle();
		saver.onTouchEvent( MotionEvent.obtain( SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, 1, 1, 0 ) );
		assertTrue( saver.isFinishing() );

		// A second saver is needed because the first one is already finishing.
		saver = idle();
		saver.onKeyDown( KeyEvent.KEYCODE_A, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A ) );
		assertTrue( saver.isFinishing() );
	}
}
