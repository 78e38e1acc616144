package app.view;

import android.support.v4.util.Pools;

import app.features.VideoVerificationFeature;

/**
 * <p>
 * A very simple pool of objects with a fixed maximum size.
 * </p>
 * <p>
 * Whenever {@link #acquire()} is called this implementation tries to get one item from the pool.
 * If there are no available items then null is returned.
 * If there are some available items then the most recently released object is handed to the caller.
 * </p>
 * Whenever a user is finished with an item, it returns to the pool by calling
 * {@link #release(Object)}.
 */
public class ObjectPool<T> implements Pools.Pool<T> {

    /**
     * items[0..size) hold the pooled objects and the rest are null; it works as a stack with size
     * as the top.
     */
    private final Object[] items;
    private int size;

    /**
     * @param maxPoolSize The maximum number of items to keep in the pool.
     */
    public ObjectPool(int maxPoolSize) {
        // Zero or negative sizes throw, so the pool always has at least one slot.
        if (maxPoolSize <= 0) {
            throw new IllegalArgumentException("The max pool size must be > 0");
        }
        this.items = new Object[maxPoolSize];
    }

    // Setters that supply the dependencies of a UserVerificationBannerView.

    public static void setVerificationFeature(UserVerificationBannerView banner,
                                              VideoVerificationFeature videoVerificationFeature) {
        // Static setters write the banner's fields directly.
        banner.verificationFeature = videoVerificationFeature;
    }

    public static void setEventBus(UserVerificationBannerView banner,
                                   org.greenrobot.eventbus.EventBus eventBus) {
        banner.eventBus = eventBus;
    }

    /**
     * @return A pooled instance or null if the pool is empty.
     */
    @Override
    @SuppressWarnings("unchecked")
    public T acquire() {
        if (size > 0) {
            // Take the most recently released item from the top of the stack.
            final int lastPooledIndex = size - 1;
            final T item = (T) items[lastPooledIndex];
            // Clears the slot so the pool keeps no reference to a handed-out item.
            items[lastPooledIndex] = null;
            size--;
            return item;
        }
        return null;
    }

    /**
     * @return false if the {@code item} could not be added because the pool is full.
     * @throws IllegalStateException if the {@code item} is already in the pool.
     */
    @Override
    public boolean release(T item) {
        // Ensure the item is not already in the pool.
        boolean alreadyInPool = false;
        // Identity check over pooled items only, so equal but distinct objects can both be pooled;
        // the cost is linear in size.
        for (int i = 0; i < size; i++) {
            if (items[i] == item) {
                alreadyInPool = true;
                break;
            }
        }
        if (alreadyInPool) {
            throw new IllegalStateException("Already in the pool!");
        }

        // With max 2: releasing A and B fills the pool, releasing C returns false and drops it,
        // and the next acquire gives B.
        if (size < items.length) {
            items[size] = item;
            size++;
            return true;
        }
        return false;
    }
}
