/*
 * Opens the recording screen from the settings with storage mounted and records a voice on the
 * second card. It then checks that the path lands in that row only and plays back, and that
 * pausing releases the player that is still playing.
 */
package mobile.stury.kidpad;

import static mobile.stury.kidpad.StudyPadActivityTest.app;
import static mobile.stury.kidpad.StudyPadActivityTest.cards;
import static mobile.stury.kidpad.StudyPadActivityTest.next;
import static mobile.stury.kidpad.StudyPadActivityTest.playAnything;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.Environment;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/**
 * The voice recording screen, opened from the settings with external storage mounted.
 */
@RunWith(RobolectricTestRunner.class)
public class MyrecordActivityTest
{
	@Test
	public void recordsTheShownCardsVoiceStoresItsPathAndPlaysIt() throws Exception
	{
		playAnything();
		ShadowEnvironment.setExternalStorageState( Environment.MEDIA_MOUNTED );
		SettingsTest.openSettings().findViewById( R.id.button1 ).performClick();
		MyrecordActivity record = next( MyrecordActivity.class );
		Button recordButton = (Button) record.findViewById( R.id.button3 );
		Button playButton = (Button) record.findViewById( R.id.button5 );

		// One step forward shows position 1, which the assertions below expect to be the row with
		// _id 2.
		record.findViewById( R.id.button6 ).performClick();
		recordButton.performClick();
		assertEquals( app.getString( R.string.record_stop ), recordButton.getText().toString() );
		// The path is read while recording, because the second click sets the recorder field to
		// null.
		String path = shadowOf( record.recorder ).getOutputPath();
		recordButton.performClick();
		assertNull( record.recorder );
		assertEquals( path, DatabaseUtils.stringForQuery( cards(), "SELECT MYVOICE from LEVEL1 WHERE _id = 2", null ) );
		// Exactly one row has a voice, so the recording changed no other card.
		assertEquals( 1, DatabaseUtils.queryNumEntries( cards(), "LEVEL1", "MYVOICE IS NOT NULL" ) );

		playButton.performClick();
		// The player is kept in a local because pausing sets the field to null.
		MediaPlayer player = record.player;
		assertEquals( DataSource.toDataSource( path ), shadowOf( player ).getDataSource() );
		assertEquals( ShadowMediaPlayer.State.STARTED, shadowOf( player ).getState() );
		assertEquals( app.getString( R.string.play_stop ), playButton.getText().toString() );

		record.onPause();
		assertEquals( ShadowMediaPlayer.State.END, shadowOf( player ).getState() );
		assertEquals( app.getString( R.string.play_start ), playButton.getText().toString() );
	}
}
