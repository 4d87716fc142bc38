/*
 * Gives the app one SQLite connection to a card database that arrives prebuilt. createDataBase
 * copies the packaged asset into the platform's database path, and the inherited SQLiteOpenHelper
 * then opens that file at version 1. Callers must run createDataBase before the first
 * get...Database call. onCreate and onUpgrade add no tables, so an open that comes first leaves a
 * file that the copy then skips.
 */
package mobile.stury.kidpad;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Opens the card database. The database ships in the assets and is copied to the app's database
 * path the first time it is needed.
 */
public class DataBaseHelper extends SQLiteOpenHelper
{
	private static final String DB_NAME = "kidpad.db";

	private final Context myContext;

	public DataBaseHelper( Context context )
	{
		super( context, DB_NAME, null, 1 );
		this.myContext = context;
	}

	/**
	 * Copies the database from the assets unless the app already has it.
	 */
	public void createDataBase() throws IOException
	{
		File dbFile = myContext.getDatabasePath( DB_NAME );
		// An existing file is never replaced, so the asset is copied at most once.
		if( dbFile.exists() )
			return;

		dbFile.getParentFile().mkdirs();
		InputStream is = myContext.getAssets().open( DB_NAME );
		OutputStream os = new FileOutputStream( dbFile );
		byte[] buffer = new byte[1024];
		int length;
		while( (length = is.read( buffer )) > 0 )
		{
			os.write( buffer, 0, length );
		}
		os.close();
		is.close();
	}

	/**
	 * Opens the copied database through the helper, so the get...Database call that follows reuses
	 * this connection and close() closes it.
	 */
	public void openDataBase() throws SQLException
	{
		getWritableDatabase();
	}

	@Override
	public void onCreate( SQLiteDatabase db )
	{
	}

	@Override
	public void onUpgrade( SQLiteDatabase db, int oldVersion, int newVersion )
	{
	}
}
