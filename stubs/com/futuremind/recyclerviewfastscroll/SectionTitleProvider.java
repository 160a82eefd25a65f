// Stand-in for the RecyclerView fast scroller (com.futuremind.recyclerviewfastscroll), written from the app's callers.
package com.futuremind.recyclerviewfastscroll;

/** An adapter that implements this gives the text of the scroller's bubble. */
public interface SectionTitleProvider {
    String getSectionTitle(int position);
}
