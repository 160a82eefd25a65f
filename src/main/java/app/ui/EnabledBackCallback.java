package app.ui;

import androidx.activity.OnBackPressedCallback;

/// Enabled back callback that swallows back presses.
public final class EnabledBackCallback extends OnBackPressedCallback { public EnabledBackCallback() { super(true); } @Override public void handleOnBackPressed() {} }
