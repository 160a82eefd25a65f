/*
 * Filters directory entries by name against a fixed string: an exact match in mode 0, a prefix
 * match in any other mode.
 */
package translate;

import java.io.File;
import java.io.FilenameFilter;

public final class NameMatchFilter implements FilenameFilter {
	public final int matchMode;
	public final String expectedName;

	public NameMatchFilter(String expectedName, int matchMode) {
		this.matchMode = matchMode;
		this.expectedName = expectedName;
	}

	@Override // java.io.FilenameFilter
	public final boolean accept(File file, String name) {
		switch (this.matchMode) {
			case 0:
				return name.equals(this.expectedName);
			default:
				return name.startsWith(this.expectedName);
		}
	}
}
