/*
 * Holds a replaceable reference to a list of Layer with a plain getter and setter and no defaults.
 */
package judi.com.kottlinbase.model;

import java.util.List;

public final class LayerWrapper {

    private List<Layer> layers;

    public LayerWrapper(List<Layer> layers) {
        this.layers = layers;
    }

    public final List<Layer> getLayers() {
        return layers;
    }

    public final void setLayers(List<Layer> list) {
        this.layers = list;
    }
}
