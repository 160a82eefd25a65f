/*
 * Writes text-encoded data to disk and builds underscore-joined names. writeEncodedFile decodes
 * its input with the standard Encodings decoder and replaces the file's contents. When the input
 * is null or empty, it deletes the file instead. The instance fields only hold the remote config,
 * its defaults, the loggers and the storage passed at construction.
 */
package translate;

import internal.Decoder;
import internal.DecodingException;
import internal.Encodings;
import internal.RemoteConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import model.ModelStorage;

import text.TextUtil;

public final class ModelFileWriter {
	public final RemoteConfig remoteConfig;
	public final RemoteConfigDefaults defaults;
	public final TranslateLoggers modelStore;
	public final ModelStorage fileSystem;

	public ModelFileWriter(RemoteConfig remoteConfig, RemoteConfigDefaults remoteConfigDefaults, TranslateLoggers loggers, ModelStorage modelStorage) {
		this.remoteConfig = remoteConfig;
		this.defaults = remoteConfigDefaults;
		this.modelStore = loggers;
		this.fileSystem = modelStorage;
	}

	// Decodes the content into the named file; empty content removes the file instead.
	public static final void writeEncodedFile(File directory, String fileName, String encoded) throws IOException {
		File target = new File(directory, fileName);
		// With empty content and no existing file, nothing happens, so repeating an empty write
		// does no harm.
		if (encoded == null || encoded.isEmpty()) {
			if (target.exists()) {
				target.delete();
				return;
			}
			return;
		}
		// The stream opens, truncating any existing file, before decoding starts, so a decoding
		// failure leaves the file empty; try-with-resources closes the stream on every path.
		try (OutputStream outputStream = new FileOutputStream(target)) {
			Decoder decoder = Encodings.STANDARD;
			byte[] bytes;
			try {
				CharSequence input = decoder.normalize(encoded);
				int length = input.length();
				// Upper bound on the decoded size, rounded up to whole bytes and computed in long
				// so large inputs cannot overflow int; for example, 4 characters at 6 bits each
				// give (24 + 7) / 8 = 3.
				int maxLength = (int) (((long) decoder.alphabet.bitsPerChar * length + 7L) / 8L);
				bytes = new byte[maxLength];
				int decodedLength = decoder.decodeTo(bytes, input);
				// decodeTo can return fewer bytes than the bound, so the array is cut to exactly
				// the bytes written.
				if (decodedLength != maxLength) {
					byte[] trimmed = new byte[decodedLength];
					System.arraycopy(bytes, 0, trimmed, 0, decodedLength);
					bytes = trimmed;
				}
			} catch (DecodingException e) {
				// Malformed input surfaces as an unchecked IllegalArgumentException rather than an
				// IOException.
				throw new IllegalArgumentException(e);
			}
			outputStream.write(bytes);
		}
	}

	public static String joinWithUnderscore(String first, String second) {
		// Puts "_" between the two parts, the separator ModelDownloaderFactory splits pair names
		// on.
		return TextUtil.concat(first, "_", second);
	}
}
