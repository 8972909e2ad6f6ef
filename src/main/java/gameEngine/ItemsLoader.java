/*
 * Drives one CollectionLoader per ItemsCollection until every collection reports loaded. load
 * blocks its caller: it waits for the static loading flag to clear, then repeatedly starts all
 * loaders and spins until none is started. If some are still not loaded, it hands control to
 * another thread through yieldRequested and uses retryEnabled to decide whether to go round again.
 * The flags are static, so loads are serialized across all instances.
 */
package gameEngine;

import com.dorrano.items.owned.ItemsCollection;

public class ItemsLoader
{
	public static final int MAX_RETRIES = 2;

	public static volatile boolean loading = false;
	public static volatile boolean yieldRequested = false;
	public static boolean retryEnabled = false;
	public static long lastTickTime = 0;

	private ItemsCollection[] collections = null;
	private CollectionLoader[] loaders = null;

	private int loadCount = 0;

	public ItemsLoader(ItemsCollection[] collections)
	{
		this.collections = collections;
		this.loaders = new CollectionLoader[collections.length];

		for (int i=0;i<this.collections.length;i++)
			this.loaders[i] = new CollectionLoader(this.collections[i]);
	}

	private void updateAll()
	{
		for (int i=0;i<loaders.length;i++)
			loaders[i].load();
	}

	private boolean anyBusy()
	{
		boolean busy = false;
		for (int i=0; i<loaders.length;i++)
		{
			if (loaders[i].isStarted())
			{
				busy = true;
				break;
			}
		}
		return busy;
	}

	private boolean allLoaded()
	{
		boolean loaded = true;
		for (int i=0; i<loaders.length;i++)
		{
			if (!loaders[i].isLoaded())
			{
				loaded = false;
			}
		}
		return loaded;
	}

	public boolean load(String resource)
	{
		synchronized (ItemsLoader.class)
		{
			// wait for any other load in progress
			while (loading)
			{
				Thread.yield();
			}

			lastTickTime = GameMain.currentServerTime();
			loading = true;
		}

		while (!allLoaded()) // load one loop:
		{
			lastTickTime = GameMain.currentServerTime();

			updateAll();

			while (anyBusy())
			{
				Thread.yield();
			}

			if (allLoaded())
			{
				break;
			}
			else
			{
				// wait until the flag is cleared before deciding whether to retry
				yieldRequested = true;
				
				// Another thread must clear yieldRequested; until then this thread spins, and
				// retryEnabled is read only after that.
				while (yieldRequested)
				{
					Thread.yield();
				}

				if (!retryEnabled)
				{
					GameDialogs.showNetworkError();
					break;
				}
			}
			
		}

		boolean success = allLoaded();

		if (success) {
			GameDialogs.showMessage2("加载成功");
		}

		// Cleared whatever the outcome, so the next waiting load can proceed.
		loading = false;

		return success;
	}

}
