package adapters;

import com.futuremind.recyclerviewfastscroll.viewprovider.DefaultScrollerViewProvider;

/**
 * The handle and bubble of the lists' fast scrollers (kind 0: the library's default look).
 * Also stands for plant.ViewProvider and app.model.CategoriesHolder.
 */
public final class ScrollViewProvider extends DefaultScrollerViewProvider {
    public final int kind;

    public ScrollViewProvider(int kind) {
        this.kind = kind;
    }
}
