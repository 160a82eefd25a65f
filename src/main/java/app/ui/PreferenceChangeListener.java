package app.ui;

import android.content.SharedPreferences;

/**
 * Registered listener that deliberately ignores every preference change.
 */
public final class PreferenceChangeListener implements SharedPreferences.OnSharedPreferenceChangeListener {

	// Método llamado cuando se produce un cambio en las preferencias compartidas; no realiza ninguna acción
	@Override
	public final void onSharedPreferenceChanged(SharedPreferences preferences, String key) {
	}
}
