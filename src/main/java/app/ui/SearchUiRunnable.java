package app.ui;

import android.animation.LayoutTransition;
import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.quanevo.minecraftvn123.theplantae.MainActivity;
import com.quanevo.minecraftvn123.theplantae.R;
import com.quanevo.minecraftvn123.theplantae.SearchActivity;

import app.helper.ViewHelper;
import app.model.ResultCardAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Objects;

/**
 * Runs one of several UI steps on the SearchActivity, chosen by the action code given at
 * construction.
 */
public final class SearchUiRunnable implements Runnable {
	public final int action;
	public final SearchActivity activity;

	public SearchUiRunnable(SearchActivity activity, int action) {
		this.action = action;
		this.activity = activity;
	}

	@Override
	public final void run() {
		SearchActivity activity = this.activity;
		// Actions 0, 10 and any unknown code all fall through to the placeholder adapter, so a
		// wrong code never throws here.
		switch (action) {
			case 0: {
				// Establecer el adaptador inicial en la lista de resultados
				activity.detailsRecycler.setAdapter(activity.plantListAdapter);
			} break;

			// Actions 1, 2 and 3 are the same; the caller decides which code to send.
			case 1: {
				// Finalizar la actividad con una transición específica
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
					// The shared-element exit is only attempted on API 22 and up; older devices
					// just finish.
					activity.finishAfterTransition();
				} else {
					activity.finish();
				}
				// This runs after finish so the fade/scale pair replaces the default exit
				// animation.
				activity.overridePendingTransition(R.anim.fade_in, R.anim.scale_out);
			} break;

			case 2: {
				// Finalizar la actividad con una transición específica
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
					activity.finishAfterTransition();
				} else {
					activity.finish();
				}
				activity.overridePendingTransition(R.anim.fade_in, R.anim.scale_out);
			} break;

			case 3: {
				// Finalizar la actividad con una transición específica
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
					activity.finishAfterTransition();
				} else {
					activity.finish();
				}
				activity.overridePendingTransition(R.anim.fade_in, R.anim.scale_out);
			} break;

			case 4: {
				// Crear y configurar el adaptador para la lista de resultados
				activity.adapter = new ResultCardAdapter(activity.recentList, 2);
				activity.recyclerView.setAdapter(activity.adapter);
				activity.fastScroller.setRecyclerView(activity.recyclerView);
				// Collections.sort is stable, so the second sort decides the final order and the
				// first only breaks ties within equal keys of the second.
				Collections.sort(activity.recentList, new SortComparator(0));
				Collections.sort(activity.recentList, new SortComparator(1));

				// Establecer listeners para eventos de clic en los elementos de la lista
				activity.adapter.clickListener = new SearchResultsController(activity, 1);
				activity.adapter.longClickListener = new SearchResultsController(activity, 2);
			} break;

			case 5: {
				// Establecer el texto en la vista de error
				((TextView) activity.findViewById(R.id.error_text)).setText(activity.getString(R.string.error_unknown));
				((TextView) activity.findViewById(R.id.error_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (16.00f * MainActivity.density));
			} break;

			case 6: {
				// Mostrar la vista de error con una animación
				((TextView) activity.findViewById(R.id.error_text)).setText(activity.getString(R.string.error_unknown));
				((TextView) activity.findViewById(R.id.error_text)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (16.00f * MainActivity.density));
				activity.findViewById(R.id.error_text).animate().alpha(1.0f).setDuration(150);

				// Cargar la imagen de error del servidor desde el enlace guardado
				com.bumptech.glide.RequestBuilder glide_image_error = com.bumptech.glide.Glide.with(activity).as(Drawable.class).load(MainActivity.prefs.getString("dataLink_Icons_server_data_error", ""));
				glide_image_error.into(new DrawableTarget(activity, 3));

				// Crear un cuadro de diálogo con un mensaje de error personalizado
				View contentViewDialog = LayoutInflater.from(activity).inflate(R.layout.bottomsheet, null);
				((ImageView) contentViewDialog.findViewById(R.id.content_image)).setImageDrawable(activity.getResources().getDrawable(R.drawable.error_image));
				ViewHelper.setTextAndVisibility((TextView) ViewHelper.setTextAndFind(activity, R.string.no_plants_here_title, ((TextView) contentViewDialog.findViewById(R.id.content_title)), contentViewDialog, R.id.content_text), (activity.getString(R.string.error_server) + " " + activity.getString(R.string.no_plants_here_contact)), contentViewDialog, R.id.dialog_badge_text, View.GONE);
				((RelativeLayout) ViewHelper.enableScrollTransitionAndGetGrandParent((ScrollView) ViewHelper.enableLayoutTransitionAndGetParent((LinearLayout) contentViewDialog.findViewById(R.id.linearlayout), 4, contentViewDialog, R.id.linearlayout), 4, contentViewDialog, R.id.linearlayout)).getLayoutTransition().enableTransitionType(LayoutTransition.CHANGING);

				AlertDialog.Builder builder_bottom = new AlertDialog.Builder(activity);
				builder_bottom.setView(contentViewDialog);
				builder_bottom.setCancelable(false);
				// Not cancelable, so the only way out is the content_cancel button wired below.
				AlertDialog bottom_dialog = builder_bottom.create();
				// The window animation is set after create() and before show(); setting it later
				// would not affect the entry animation.
				bottom_dialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimations_SlideFromBottom;
				bottom_dialog.show();

				// Configurar un listener de clic en el botón del cuadro de diálogo
				contentViewDialog.findViewById(R.id.content_cancel).setOnClickListener(new SearchDialogClickListener(activity, bottom_dialog, 17));
			} break;

			case 7: {
				// Crear y configurar el adaptador para la lista de resultados
				activity.adapter = new ResultCardAdapter(activity.recentList, 2);
				activity.recyclerView.setAdapter(activity.adapter);
				activity.fastScroller.setRecyclerView(activity.recyclerView);
				// As in action 4, the second comparator dominates and the first acts as tie-break.
				Collections.sort(activity.recentList, new SortComparator(2));
				Collections.sort(activity.recentList, new SortComparator(3));
				ViewHelper.animateAlpha(activity.recyclerView, 1.0f, 150);
				ViewHelper.animateAlpha(activity.fastScroller, 1.0f, 150);
				activity.findViewById(R.id.error_view).animate().alpha(0.0f).setDuration(150);

				// Iniciar la búsqueda si se proporciona una URI de planta desde el intent
				try {
					// Auto-search only runs when a plant URI was passed and no query is already
					// pending.
					if (activity.getIntent().getStringExtra("plantUri") != null) {
						if (activity.pendingQuery.equals("")) {
							// Skips the first three characters, uppercases the fourth and turns
							// hyphens into spaces, e.g. "ab/rose-bush" becomes "Rose bush". A URI
							// shorter than four characters throws and falls back to the keyboard
							// path below.
							activity.searchField.setText(Character.toUpperCase(activity.getIntent().getStringExtra("plantUri").substring((3)).charAt(0)) + activity.getIntent().getStringExtra("plantUri").substring(4).replaceAll("-", " "));
							activity.searchButton.performClick();
						}
					} else {
						activity.inputMethodManager.showSoftInput(activity.searchField, InputMethodManager.SHOW_IMPLICIT);
						activity.searchField.requestFocus();
					}
				} catch (Exception e) {
					e.printStackTrace();
					activity.inputMethodManager.showSoftInput(activity.searchField, InputMethodManager.SHOW_IMPLICIT);
					activity.searchField.requestFocus();
				}

				// Establecer listeners para eventos de clic en los elementos de la lista
				activity.adapter.clickListener = new SearchResultsController(activity, 3);
				activity.adapter.longClickListener = new SearchResultsController(activity, 4);
			} break;

			case 8: {
				// Inicializar una lista vacía y establecerla como adaptador en la lista de resultados
				ArrayList empty_list = new ArrayList<>();
				// A fresh empty list clears the results without touching recentList.
				ResultCardAdapter empty_adap = new ResultCardAdapter(empty_list, 1);
				activity.recyclerView.setAdapter(empty_adap);
			} break;

			case 9: {
				// Realizar una acción en el primer elemento de la lista
				Objects.requireNonNull(activity.recyclerView.findViewHolderForAdapterPosition(0)).itemView.findViewById(2131361964).performClick();
			} break;

			case 10: {
				// Establecer el adaptador inicial en la lista de resultados
				activity.detailsRecycler.setAdapter(activity.plantListAdapter);
			} break;

			default: {
				// Establecer el adaptador inicial en la lista de resultados
				activity.detailsRecycler.setAdapter(activity.plantListAdapter);
			} break;
		}
	}
}
