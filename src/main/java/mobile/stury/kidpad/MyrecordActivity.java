/*
 * Lets a child step through the LEVEL1 cards, record a voice for the shown card and play it back.
 * ShowCard reads the card's id and voice path into fields that the recording and playback methods
 * use. Every card change first calls StopAll, so an unfinished recording is saved to the card it
 * belongs to. The recorder and player fields are null whenever nothing is active, and the two
 * buttons toggle on that.
 */
package mobile.stury.kidpad;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.BitmapFactory;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Records the child's own voice for each LEVEL1 card. The file's path goes into the card's MYVOICE
 * column, and the main screen then plays it in place of the card's sound.
 */
public class MyrecordActivity extends Activity
{
	ImageView Word_Image;
	Button Record_Button;
	Button Play_Button;

	DataBaseHelper db_helper;
	SQLiteDatabase db;
	MediaRecorder recorder = null;
	MediaPlayer player = null;

	/**
	 * Position of the shown card in the query's result order, not its id; 0 shows the first row at
	 * start.
	 */
	int card_index = 0;
	long card_id;
	String voice_path;
	String record_path;

	public void onCreate( Bundle savedInstanceState )
	{
		super.onCreate( savedInstanceState );
		setContentView( R.layout.myrecord_activity );

		Word_Image = (ImageView) findViewById( R.id.imageView1 );
		Record_Button = (Button) findViewById( R.id.button3 );
		Play_Button = (Button) findViewById( R.id.button5 );

		db_helper = new DataBaseHelper( this );
		try {
			db_helper.createDataBase();
		} catch( IOException e ) {
		}
		db = db_helper.getWritableDatabase();
		ShowCard( 0 );

		findViewById( R.id.button4 ).setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				ShowCard( card_index - 1 );
			}
		});

		findViewById( R.id.button6 ).setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				ShowCard( card_index + 1 );
			}
		});

		Record_Button.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				if( recorder == null )
					StartRecording();
				else
					StopRecording();
			}
		});

		Play_Button.setOnClickListener( new View.OnClickListener()
		{
			public void onClick( View v )
			{
				if( player == null )
					StartPlaying();
				else
					StopPlaying();
			}
		});
	}

	/**
	 * Shows the card at a 0-based position; stepping past either end wraps around.
	 */
	void ShowCard( int index )
	{
		StopAll();

		Cursor cursor = db.rawQuery( "SELECT * from LEVEL1", null );
		// Adding the count before the modulo wraps both ways: with 90 rows, index -1 gives 89 % 90
		// = 89 and index 90 gives 180 % 90 = 0.
		card_index = (index + cursor.getCount()) % cursor.getCount();
		cursor.moveToPosition( card_index );
		// SELECT * is read by position: column 0 is the _id that StopRecording updates, column 5
		// is MYVOICE, and column 1 names the picture asset.
		card_id = cursor.getLong( 0 );
		voice_path = cursor.getString( 5 );
		try {
			InputStream is = getAssets().open( cursor.getString( 1 ) );
			Word_Image.setImageBitmap( BitmapFactory.decodeStream( is ) );
			is.close();
		} catch( IOException e ) {
			e.printStackTrace();
		}
		cursor.close();
	}

	void StartRecording()
	{
		// The file is named after the card's row, so a new recording replaces the old one.
		record_path = new File( Environment.getExternalStorageDirectory(), "kidpad_voice_" + card_id + ".3gp" ).getPath();

		recorder = new MediaRecorder();
		recorder.setAudioSource( MediaRecorder.AudioSource.MIC );
		recorder.setOutputFormat( MediaRecorder.OutputFormat.THREE_GPP );
		recorder.setAudioEncoder( MediaRecorder.AudioEncoder.AMR_NB );
		recorder.setOutputFile( record_path );
		try {
			recorder.prepare();
		} catch( IOException e ) {
			e.printStackTrace();
			recorder.release();
			recorder = null;
			return;
		}
		recorder.start();

		Record_Button.setText( R.string.record_stop );
		Toast.makeText( this, R.string.record_started, Toast.LENGTH_SHORT ).show();
	}

	void StopRecording()
	{
		// Callers reach this only with a non-null recorder, from the Record toggle or from
		// StopAll.
		recorder.stop();
		recorder.release();
		recorder = null;

		db.execSQL( "UPDATE LEVEL1 SET MYVOICE = ? WHERE _id = ?", new Object[] { record_path, card_id } );
		// The field is set directly so the Play button plays the new file without querying the
		// card again.
		voice_path = record_path;

		Record_Button.setText( R.string.record_start );
		Toast.makeText( this, R.string.record_save, Toast.LENGTH_SHORT ).show();
	}

	void StartPlaying()
	{
		// Cards with nothing recorded leave the player null, so the Play button stays a start
		// button.
		if( voice_path == null )
			return;

		player = new MediaPlayer();
		try {
			player.setDataSource( voice_path );
			player.prepare();
		} catch( IOException e ) {
			e.printStackTrace();
			player.release();
			player = null;
			return;
		}
		player.setOnCompletionListener( new MediaPlayer.OnCompletionListener()
		{
			public void onCompletion( MediaPlayer mp )
			{
				// Playing to the end releases the player and resets the button, so the next press
				// starts again.
				StopPlaying();
			}
		});
		player.start();

		Play_Button.setText( R.string.play_stop );
	}

	void StopPlaying()
	{
		player.stop();
		player.release();
		player = null;

		Play_Button.setText( R.string.play_start );
	}

	void StopAll()
	{
		if( recorder != null )
			StopRecording();
		if( player != null )
			StopPlaying();
	}

	@Override
	public void onPause()
	{
		super.onPause();
		// Leaving the screen keeps what was recorded so far and frees the recorder and the player.
		StopAll();
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Closing the helper also closes the database it opened in onCreate.
		db_helper.close();
	}
}
