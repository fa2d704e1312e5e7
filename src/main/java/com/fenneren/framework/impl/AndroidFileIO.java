/*
 * Gives the game read access to its packaged assets, and read and write access to files in the
 * app's private storage, where saved progress lives.
 */
package com.fenneren.framework.impl;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import android.content.Context;

import com.fenneren.framework.FileIO;

/** Assets from the app package; files in the app's private storage. */
public class AndroidFileIO implements FileIO {
	final Context context;

	public AndroidFileIO(Context context) {
		this.context = context;
	}

	@Override
	public InputStream readAsset(String fileName) throws IOException {
		return context.getAssets().open(fileName);
	}

	@Override
	public InputStream readFile(String fileName) throws IOException {
		// A file that does not exist yet throws FileNotFoundException, which is an IOException, so
		// callers handle a first run like any read error.
		return context.openFileInput(fileName);
	}

	@Override
	public OutputStream writeFile(String fileName) throws IOException {
		// MODE_PRIVATE replaces any existing file, so each write stores the whole content again.
		return context.openFileOutput(fileName, Context.MODE_PRIVATE);
	}
}
