/*
 * Calls update on its ModelDownloader in both modes; ConnectivityReceiver posts mode 1 to the main
 * thread when connectivity changes.
 */
package translate;

public final class TaskRunnable implements Runnable {
	public final int mode;
	public final ModelDownloader owner;

	public TaskRunnable(ModelDownloader downloader, int i) {
		this.mode = i;
		this.owner = downloader;
	}

	@Override // java.lang.Runnable
	public final void run() {
		switch (this.mode) {
			case 0:
				this.owner.update();
				return;
			default:
				this.owner.update();
				return;
		}
	}
}
