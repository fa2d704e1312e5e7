package com.fenneren.framework;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Assets shipped with the game, and files in the app's own storage. */
public interface FileIO {

	/**
	 * The caller closes each returned stream, as Texture does in finally.
	 */
	public InputStream readAsset(String fileName) throws IOException;

	public InputStream readFile(String fileName) throws IOException;

	public OutputStream writeFile(String fileName) throws IOException;
}
