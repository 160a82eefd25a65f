/*
 * Loads remote-config defaults and activates fetched values. Built with mode 1, it only keeps the
 * config. Any other mode also parses the app's defaults XML into key/value pairs and merges them
 * into config.defaults. As a task continuation, activate copies the fetched values into the active
 * slot, times the copy and logs it as a REMOTE_CONFIG_ACTIVATE event.
 */
package translate;

import android.content.Context;
import android.content.res.Resources;
import android.util.Log;

import internal.EventType;
import internal.RemoteConfig;
import internal.Stopwatch;

import java.io.IOException;
import java.util.HashMap;
import java.util.TreeMap;

import metrics.MetricsLogger;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import task.TaskContinuation;
import task.TaskResult;

import taskutil.TaskFactory;

public final class RemoteConfigDefaults implements TaskContinuation {
	public final RemoteConfig remoteConfig;

	public RemoteConfigDefaults(RemoteConfig config, int i) {
		switch (i) {
			case 1:
				this.remoteConfig = config;
				return;
			default:
				this.remoteConfig = config;
				TreeMap treeMap = config.defaults;
				Context context = config.context;
				// Entries are gathered in a local map first, so the shared defaults map is locked
				// only once, for the merge.
				HashMap hashMap = new HashMap();
				try {
					Resources resources = context.getResources();
					if (resources == null) {
						Log.e("DefaultsXmlParser", "Could not find the resources of the current context while trying to set defaults from an XML.");
					} else {
						// Defaults XML resource of the app.
						XmlPullParser xml = resources.getXml(2132213764);
						String key = null;
						String value = null;
						String tagName = null;
						// XmlPullParser event codes: 1 is END_DOCUMENT and ends the loop, 2 is
						// START_TAG, 3 is END_TAG and 4 is TEXT.
						for (int eventType = xml.getEventType(); eventType != 1; eventType = xml.next()) {
							if (eventType == 2) {
								// Remembers the open tag, so the next text event knows whether it
								// holds a key or a value.
								tagName = xml.getName();
							} else if (eventType != 3) {
								if (eventType == 4 && tagName != null) {
									int hashCode = tagName.hashCode();
									int tagType = -1;
									// The hash code picks a candidate and equals confirms it, so
									// only the exact tag names key and value match.
									switch (hashCode) {
										case 106079:
											if (tagName.equals("key")) {
												tagType = 0;
											}
											break;
										case 111972721:
											if (tagName.equals("value")) {
												tagType = 1;
											}
											break;
									}
									switch (tagType) {
										case 0:
											key = xml.getText();
											break;
										case 1:
											value = xml.getText();
											break;
										// Text inside any other tag is logged and dropped.
										default:
											Log.w("DefaultsXmlParser", "Encountered an unexpected tag while parsing the defaults XML.");
											break;
									}
								}
							} else {
								if (xml.getName().equals("entry")) {
									// An entry missing its key or value is skipped; when a key
									// repeats, the last value read wins.
									if (key != null && value != null) {
										hashMap.put(key, value);
									} else {
										Log.w("DefaultsXmlParser", "An entry in the defaults XML has an invalid key and/or value tag.");
									}
									// Reset after each entry, so a key from one entry never pairs
									// with a value from the next.
									key = null;
									value = null;
								}
								// Cleared on every end tag, so text after a closing tag is not
								// read as that tag's content.
								tagName = null;
							}
						}
					}
				} catch (XmlPullParserException | IOException e) {
					// Parse errors are only logged; entries read before the error are still merged
					// below.
					Log.e("DefaultsXmlParser", "Encountered an error while parsing the defaults XML file.", e);
				}
				synchronized (treeMap) {
					// Values from the XML overwrite any existing entries with the same key.
					treeMap.putAll(hashMap);
				}
		}
	}

	@Override // task.TaskContinuation
	public final TaskResult activate(Object result) {
		RemoteConfig config = this.remoteConfig;
		Stopwatch stopwatch = new Stopwatch();
		stopwatch.start();
		// The continuation's input is ignored, and only this swap is timed.
		config.active = config.fetched;
		stopwatch.stop();
		MetricsLogger logger = config.logger;
		logger.log(EventType.REMOTE_CONFIG_ACTIVATE, stopwatch);
		// Returns a task that is already complete with a null result, so the chain continues at
		// once.
		return TaskFactory.completed(null);
	}
}
