/*
 * copyFrom accepts any IndexedModel, not only the implementing type.
 */
package app.model;

/**
 * A model kept in a ModelCache: found by its id and updated in place from a newer copy.
 */
public interface IndexedModel {

    Integer getModelId();

    void copyFrom(IndexedModel other);
}
