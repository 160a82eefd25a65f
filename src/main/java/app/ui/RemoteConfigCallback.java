/*
 * Copies remote asset links and settings from a Firestore document into MainActivity's shared
 * preferences. Each image group is stored as a two-element JSON array, light first and then dark,
 * picked by the device language. Icon entries are stored as plain strings, useTranslator as a
 * boolean, and lastUpdate in milliseconds. Each entry sits in its own try block, so a missing or
 * mistyped field is printed and skipped without stopping the others.
 */
package app.ui;

import android.util.Log;

import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.EventListener;
import com.google.firebase.firestore.FirebaseFirestoreException;
import com.quanevo.minecraftvn123.theplantae.MainActivity;

import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;

public final class RemoteConfigCallback implements EventListener<DocumentSnapshot> {

	@Override
	public final void onEvent(DocumentSnapshot result, FirebaseFirestoreException error) {
		DocumentSnapshot document = result;

		if (error != null) {
			Log.e("Database", "Error getting documents: " + error);
		} else if (document != null && document.exists()) {
			try {
				// If Images is absent, scan_tips and donate_benefit each fail inside their own try
				// block with a NullPointerException, and neither preference is written.
				Map Images = (Map) document.get("Images");
				// Imágenes de consejos de escaneo
				try {
					Map scan_tips = (Map) Images.get("scan_tips");
					JSONArray scan_tips_array = new JSONArray();
					// The key is the bare language code, for example "es" for a Spanish locale. A
					// language with no entry makes the lookup return null, and that null is placed
					// in the array.
					scan_tips_array.put(((Map) scan_tips.get("light")).get(Locale.getDefault().getLanguage()));
					scan_tips_array.put(((Map) scan_tips.get("dark")).get(Locale.getDefault().getLanguage()));
					MainActivity.prefs.edit().putString("dataLink_Tips_scan", scan_tips_array.toString()).apply();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Imagen de donaciones
				try {
					Map donate_benefit = (Map) Images.get("donate_benefit");
					JSONArray donate_benefit_array = new JSONArray();
					donate_benefit_array.put(((Map) donate_benefit.get("light")).get(Locale.getDefault().getLanguage()));
					donate_benefit_array.put(((Map) donate_benefit.get("dark")).get(Locale.getDefault().getLanguage()));
					MainActivity.prefs.edit().putString("dataLink_Donate_benefit", donate_benefit_array.toString()).apply();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				Map Icons = (Map) document.get("Icons");
				// Ícono de añadir a la colección
				try {
					MainActivity.prefs.edit().putString("dataLink_Icons_add_collection", (String) Icons.get("add_collection")).apply();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Imagen para cuando no hay ningún elemento
				try {
					MainActivity.prefs.edit().putString("dataLink_Icons_no_device_image", (String) Icons.get("no_device_image")).apply();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Imagen de error de búsqueda
				try {
					MainActivity.prefs.edit().putString("dataLink_Icons_search_error", (String) Icons.get("search_error")).apply();
				} catch (Exception e) {
					e.printStackTrace();
				}

				// Imagen de error de datos del servidor
				try {
					MainActivity.prefs.edit().putString("dataLink_Icons_server_data_error", (String) Icons.get("server_data_error")).apply();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			try {
				Map Setting = (Map) document.get("Settings");
				try {
					// A missing flag fails on unboxing inside the inner catch, which leaves the
					// previously stored value in place.
					MainActivity.prefs.edit().putBoolean("useTranslator", (boolean) Setting.get("useTranslator")).apply();
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// Guardar la marca de tiempo de la actualización del servidor
			MainActivity.prefs.edit().putLong("dataLink_ServerUpdate", document.getTimestamp("lastUpdate").getSeconds() * 1000L).apply();
			Log.e("Database", "Updated data links. Restart to update database.");
		}
	}
}
