/*
 * Empty subclass: all of its behavior comes from FlagsModule.
 */
package app.ui.anim;

import app.base.FlagsModule;

public final class CardViewTransition extends FlagsModule {
}
