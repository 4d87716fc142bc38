/*
 * Walks from the main screen's options menu through a multiplication gate into the settings and on
 * to the level chooser. openGate and answer read the gate's question off the screen and type a
 * right or wrong product. openSettings chains them so other test classes can start from the
 * settings. Each test covers one feature: the gate's outcome, the English preference, the voice
 * reset, the storage check before recording, the store links and the back key.
 */
package mobile.stury.kidpad;

import static mobile.stury.kidpad.StudyPadActivityTest.app;
import static mobile.stury.kidpad.StudyPadActivityTest.cards;
import static mobile.stury.kidpad.StudyPadActivityTest.launch;
import static mobile.stury.kidpad.StudyPadActivityTest.next;
import static mobile.stury.kidpad.StudyPadActivityTest.playAnything;
import static mobile.stury.kidpad.StudyPadActivityTest.recordVoices;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Environment;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * The way from the main screen's Setting item through the math gate to the settings and the level
 * chooser.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest
{
	@Before
	public void setUp()
	{
		playAnything();
	}

	static LockSettingActivity openGate() throws Exception
	{
		StudyPadActivity main = launch();
		// The first launch also queues the guide, so the queue is cleared before the menu click
		// adds the gate.
		shadowOf( app ).clearNextStartedActivities();
		shadowOf( main ).clickMenuItem( 2 );
		return next( LockSettingActivity.class );
	}

	/** Types an answer to the gate's question: the product, plus the given error. */
	static void answer( LockSettingActivity gate, int error )
	{
		String question = ((TextView) gate.findViewById( R.id.textView1 )).getText().toString();
		// The question must be the whole text in the form '7 X 8 =': with error 0 that types 56,
		// and with error 1 it types 57.
		Matcher m = Pattern.compile( "(\\d+) X (\\d+) =" ).matcher( question );
		assertTrue( question, m.matches() );
		int product = Integer.parseInt( m.group( 1 ) ) * Integer.parseInt( m.group( 2 ) );
		((EditText) gate.findViewById( R.id.editText1 )).setText( String.valueOf( product + error ) );
		gate.findViewById( R.id.button1 ).performClick();
	}

	static SettingmenuActivity openSettings() throws Exception
	{
		answer( openGate(), 0 );
		return next( SettingmenuActivity.class );
	}

	@Test
	public void gateOpensSettingsOnlyForTheRightProduct() throws Exception
	{
		LockSettingActivity gate = openGate();
		assertEquals( app.getString( R.string.SettingEntryMenuTitle ), ((TextView) gate.findViewById( R.id.textView2 )).getText().toString() );
		answer( gate, 0 );
		// A right answer starts the settings for a result with request code 2 and leaves the gate
		// open.
		assertEquals( 2, shadowOf( gate ).getNextStartedActivityForResult().requestCode );
		assertFalse( gate.isFinishing() );

		gate = openGate();
		answer( gate, 1 );
		assertTrue( gate.isFinishing() );
		assertEquals( Activity.RESULT_CANCELED, shadowOf( gate ).getResultCode() );

		// An empty answer is a wrong one.
		gate = openGate();
		gate.findViewById( R.id.button1 ).performClick();
		assertTrue( gate.isFinishing() );
		assertEquals( Activity.RESULT_CANCELED, shadowOf( gate ).getResultCode() );
	}

	@Test
	public void englishBoxIsStoredAndShownAgain() throws Exception
	{
		CheckBox english = (CheckBox) openSettings().findViewById( R.id.checkBox2 );
		assertFalse( english.isChecked() );
		english.performClick();
		assertTrue( app.getSharedPreferences( "pref", Context.MODE_PRIVATE ).getBoolean( "USE_ENGLISH", false ) );
		english.performClick();
		// Reading with the opposite default proves that false was written, not just left unset.
		assertFalse( app.getSharedPreferences( "pref", Context.MODE_PRIVATE ).getBoolean( "USE_ENGLISH", true ) );
		english.performClick();
		// The third click leaves the box on, and a freshly opened settings screen must show it
		// checked from the stored value.
		assertTrue( ((CheckBox) openSettings().findViewById( R.id.checkBox2 )).isChecked() );
	}

	@Test
	public void resetClearsEveryRecordedVoice() throws Exception
	{
		SettingmenuActivity settings = openSettings();
		// A reset before any voices exist must do no harm; the second reset runs after every row
		// has one.
		settings.findViewById( R.id.button2 ).performClick();
		recordVoices( true );
		settings.findViewById( R.id.button2 ).performClick();
		assertEquals( 0, DatabaseUtils.queryNumEntries( cards(), "LEVEL1", "MYVOICE IS NOT NULL" ) );
		// All 90 rows remain, so reset clears MYVOICE instead of deleting cards.
		assertEquals( 90, DatabaseUtils.queryNumEntries( cards(), "LEVEL1" ) );
	}

	@Test
	public void myVoiceNeedsExternalStorage() throws Exception
	{
		SettingmenuActivity settings = openSettings();
		settings.findViewById( R.id.button1 ).performClick();
		// External storage is not mounted by default here, so the first click only shows a toast.
		assertEquals( app.getString( R.string.checksdcard ), ShadowToast.getTextOfLatestToast() );

		ShadowEnvironment.setExternalStorageState( Environment.MEDIA_MOUNTED );
		settings.findViewById( R.id.button1 ).performClick();
		next( MyrecordActivity.class );
	}

	@Test
	public void levelChooserOpensTheMarketOrSaysSoonAndVibrates() throws Exception
	{
		openSettings().findViewById( R.id.button3 ).performClick();
		LevelActivity level = next( LevelActivity.class );
		Vibrator vibrator = (Vibrator) app.getSystemService( Context.VIBRATOR_SERVICE );
		// Cancelling first means the vibration seen below comes from the level click.
		vibrator.cancel();

		level.findViewById( R.id.level1 ).performClick();
		Intent market = shadowOf( app ).getNextStartedActivity();
		assertEquals( Intent.ACTION_VIEW, market.getAction() );
		assertEquals( "market://details?id=mobile.stury0.kidpad", market.getDataString() );
		// A level click vibrates for 50 ms as well as opening the store page.
		assertTrue( shadowOf( vibrator ).isVibrating() );
		assertEquals( 50, shadowOf( vibrator ).getMilliseconds() );

		level.findViewById( R.id.levelanimal ).performClick();
		assertEquals( "market://details?id=com.jdstar.animal_study", shadowOf( app ).getNextStartedActivity().getDataString() );

		level.findViewById( R.id.level2 ).performClick();
		assertEquals( app.getString( R.string.Seeyousoon ), ShadowToast.getTextOfLatestToast() );
		// Level 2 has no store page: it shows a toast and starts nothing.
		assertEquals( null, shadowOf( app ).getNextStartedActivity() );

		// Without a store app the level buttons do nothing more than vibrate.
		shadowOf( app ).checkActivities( true );
		// With activity checking on, a start that resolves to no activity throws, so these clicks
		// pass only if the level screen handles that failure.
		level.findViewById( R.id.level1 ).performClick();
		level.findViewById( R.id.levelanimal ).performClick();
		assertEquals( null, shadowOf( app ).getNextStartedActivity() );
	}

	@Test
	public void backFromSettingsReturnsToTheMainScreen() throws Exception
	{
		openSettings().onKeyDown( KeyEvent.KEYCODE_BACK, new KeyEvent( KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK ) );
		Intent main = shadowOf( app ).getNextStartedActivity();
		assertEquals( StudyPadActivity.class.getName(), main.getComponent().getClassName() );
		// Only the CLEAR_TOP bit is compared, so other flags on the intent do not matter.
		assertEquals( Intent.FLAG_ACTIVITY_CLEAR_TOP, main.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP );
	}
}
