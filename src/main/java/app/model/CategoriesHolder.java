package app.model;

import com.futuremind.recyclerviewfastscroll.viewprovider.DefaultScrollerViewProvider;

/**
 * The fast scroller look of the Search result list (kind 0): the library's default handle and
 * bubble.
 */
public final class CategoriesHolder extends DefaultScrollerViewProvider {
    public final int kind;

    public CategoriesHolder(int kind) {
        this.kind = kind;
    }
}
