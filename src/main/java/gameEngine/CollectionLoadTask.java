/*
 * Wraps a load of one ItemsCollection. It builds a success listener and a failure listener, each
 * holding this task, and keeps the status number passed in as flag.
 */
package gameEngine;

import com.dorrano.event.IEventListener;
import com.dorrano.items.owned.ItemsCollection;

public class CollectionLoadTask {

    private IEventListener successListener;
    private IEventListener failListener;
    int flag = 0;

    private ItemsCollection collection = null;

    public CollectionLoadTask(final ItemsCollection collection, int status) {
        successListener = new CollectionReloadListener(this);
        failListener = new CollectionReloadErrorListener(this);
        this.collection = collection;
        flag = status;
        System.out.println("load flag= " + status);
    }

    public void load() {
        // Starts the load and hands over both listeners, so the outcome arrives through
        // CollectionReloadListener or CollectionReloadErrorListener rather than as a return value.
        collection.load(successListener, failListener);
    }

}
