package com.callano.xsehlzn;

import com.callano.global.Global;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/** The bundled book's bytes, and where a line of it begins. */
final class BookAsset {
	static byte[] bytes() throws IOException {
		try (InputStream in = RuntimeEnvironment.getApplication().getAssets().open(Global.filePath)) {
			return in.readAllBytes();
		}
	}

	/** The byte position of the first line that starts with the given text. */
	static int offsetOf(String line) throws IOException {
		String text = new String(bytes(), StandardCharsets.ISO_8859_1);
		String latin = new String(line.getBytes(StandardCharsets.UTF_8), StandardCharsets.ISO_8859_1);
		return text.indexOf("\r\n" + latin) + 2;
	}
}
