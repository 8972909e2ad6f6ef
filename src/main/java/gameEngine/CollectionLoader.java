/*
 * Tracks the load of one ItemsCollection with two volatile flags that other code can poll. load
 * sets started and then asks the collection to load, giving it an EnableFlagListener for success
 * and a ClearFlagsListener for errors; both hold this loader. Outside load, the flags change only
 * through the public setters.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.items.owned.ItemsCollection;

public class CollectionLoader {

    private IEventListener loadedListener;
    private IEventListener errorListener;

    private ItemsCollection collection;
    /**
     * These are volatile, so a write made on the thread that runs a listener is seen by a thread
     * that polls isLoaded or isStarted.
     */
    volatile boolean loaded = false;
    volatile boolean started = false;

    public CollectionLoader(final ItemsCollection collection) {
        loadedListener = new EnableFlagListener(this);
        errorListener = new ClearFlagsListener(this);
        this.collection = collection;
    }

    public void load() {
        // started is set before the load, whose listener (on the request's thread) clears it.
        started = true;
        collection.load(loadedListener, errorListener);
    }

    /**
     * Swapping the collection leaves both flags as they are; load uses whichever collection is set
     * at the time it is called.
     */
    public void setCollection(final ItemsCollection collection) {
        this.collection = collection;
    }

    public void setLoaded(boolean loaded) {
        this.loaded = loaded;
    }

    public ItemsCollection getCollection() {
        return collection;
    }

    public void setStarted(boolean started) {
        this.started = started;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public boolean isStarted() {
        return started;
    }

    public void unregisterListeners() {
        collection.removeEventListener("", null);
    }
}
