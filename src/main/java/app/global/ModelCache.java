/*
 * Caches models by their model id and serves them as a list that is rebuilt only after a new id is
 * added or the cache is cleared. Updates to a known id are copied into the existing object, so
 * references held elsewhere see the new values.
 */
package app.global;

import app.model.IndexedModel;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ModelCache<T extends IndexedModel> {
    private boolean dirty = true;
    private List<T> items;
    private Map<Integer, T> models;

    private Map<Integer, T> ensureMap() {
        if (this.models == null) {
            this.models = new HashMap<>();
        }
        return this.models;
    }

    public final T getById(Integer id) {
        return this.ensureMap().get(id);
    }

    // The list is rebuilt from the map only after it has changed
    public final List<T> getItems() {
        if (this.dirty) {
            this.dirty = false;

            try {
                this.items = new ArrayList<>(this.ensureMap().values());
            } catch (ConcurrentModificationException e) {
                this.items = new ArrayList<>();
            }
        }
        // The same list instance is returned until the next rebuild, so callers see in-place
        // updates but not ids added later.
        return this.items;
    }

    public final void put(T item) {
        IndexedModel currentValue = this.ensureMap().get(item.getModelId());

        if (currentValue != null) {
            // No rebuild is needed here, since the list still holds this same object.
            currentValue.copyFrom(item);
        } else {
            this.models.put(item.getModelId(), item);
            this.dirty = true;
        }
    }

    public final void putAll(List<T> list) {
        for (int i = 0; i < list.size(); i++) {
            this.put(list.get(i));
        }
    }

    public final void clear() {
        // Dropping the map lets ensureMap start a fresh one on the next access.
        this.models = null;
        this.items = null;
        this.dirty = true;
    }
}
